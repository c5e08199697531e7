/*
 * Serves the SCOREREQUEST_CASSETTE table from ScoreRequestCassetteSQLiteOpenHelper through the
 * content-provider calls. Insert, update and delete accept only the table path, while query also
 * accepts the SAME path, which looks rows up by CODE. Writes notify observers of the request URI,
 * and query registers its cursor on that URI. The volatile onDelete flag is raised only during
 * delete's database call and makes query return null, update return 0 and insertRecord drop its
 * values.
 */
package jp.co.solnevan.jalangolf.ds.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.ds.columns.ScoreRequestCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.ScoreRequestCassetteSQLiteOpenHelper;

/**
 * スコアリクエストカセットテーブル(SCOREREQUEST_CASSETTE)プロバイダ. While a delete runs, the onDelete
 * flag makes query, update and insert skip their work.
 */
public class ScoreRequestCassetteContentProvider extends ContentProvider {

    // データベースヘルパーオブジェクト
    private ScoreRequestCassetteSQLiteOpenHelper mScoreRequestCassetteSQLiteOpenHelper;

    // ContentProviderの削除中判定
    private volatile boolean onDelete;

    // 定数
    private static final String CHECK_SAME = "CODE=?"; // 同一判定

    /**
     * Match codes. DEFAULT_ID is registered, but every switch rejects it through its default
     * branch.
     */
    private static final int DEFAULT = 1;
    private static final int DEFAULT_ID = 2;
    /**
     * The value 7 only has to differ from the other codes registered on this matcher.
     */
    private static final int SAME = 7;

    /**
     * URIs that are not registered match as NO_MATCH and throw in each switch.
     */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIMATCHER.addURI(ScoreRequestCassetteBaseColumns.AUTHORITY, "SCOREREQUEST_CASSETTE", DEFAULT);
        URIMATCHER.addURI(ScoreRequestCassetteBaseColumns.AUTHORITY, "SCOREREQUEST_CASSETTE/#", DEFAULT_ID);
        // Only query accepts this path.
        URIMATCHER.addURI(ScoreRequestCassetteBaseColumns.AUTHORITY, ScoreRequestCassetteBaseColumns.PARTS_SAME_PATH, SAME);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database itself opens on the first read or write
        // call.
        mScoreRequestCassetteSQLiteOpenHelper = new ScoreRequestCassetteSQLiteOpenHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // getType gives no MIME type for any URI.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Callers get null instead of a cursor while a delete is running.
        if (onDelete) {
            return null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The table is fixed, and for DEFAULT the caller's selection reaches SQL as given.
        qb.setTables("SCOREREQUEST_CASSETTE");

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                break;
            // Example: query(samePathUri, null, "anything", new String[]{"A1"}, null) runs WHERE
            // CODE=? with "A1" bound, ordered by _ID; the selection "anything" is ignored.
            case SAME:
                // Only the selection is replaced. selectionArgs come from the caller and
                // must hold exactly one value, the CODE to match.
                selection = CHECK_SAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;
        // A null or empty sort falls back to _ID.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = BaseColumns._ID;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mScoreRequestCassetteSQLiteOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // The cursor watches the request URI, so notifyChange calls from the write methods on that
        // same URI reach its observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The request URI comes back unchanged, even if the row was not stored.
        insertRecord(values, "SCOREREQUEST_CASSETTE");
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // The database is opened before the URI is checked, so even a rejected URI opens it.
        SQLiteDatabase db = mScoreRequestCassetteSQLiteOpenHelper.getWritableDatabase();
        String table;
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                table = "SCOREREQUEST_CASSETTE";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The flag is set only after the URI is accepted, and the finally block clears it even if
        // the delete throws.
        this.onDelete = true;
        int countDelete;
        try {
            // Only code that locks this same database object waits on this block; query and update
            // here do not lock it.
            synchronized (db) {
                countDelete = db.delete(table, where, whereArgs);
            }
        } finally {
            this.onDelete = false;
        }
        // The notification is sent even when countDelete is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return countDelete;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Returns zero and writes nothing while a delete is running.
        if (onDelete) {
            return 0;
        }
        SQLiteDatabase db = mScoreRequestCassetteSQLiteOpenHelper.getWritableDatabase();
        String table;
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                table = "SCOREREQUEST_CASSETTE";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // With a null where, every row is updated.
        int countUpdate = db.update(table, values, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return countUpdate;
    }

    private void insertRecord(ContentValues values, String tableName) {
        // Values are dropped silently during a delete.
        if (this.onDelete) {
            return;
        }
        SQLiteDatabase db = mScoreRequestCassetteSQLiteOpenHelper.getWritableDatabase();
        // A failed insert is logged to Crashlytics and rolled back.
        db.beginTransaction();
        try {
            // insert reports its own SQLException by returning -1, which is ignored here, and the
            // transaction is still committed. Only other exceptions reach the catch.
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }
}
