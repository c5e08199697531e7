/*
 * Exposes the EDIT_HISTORY table of the database behind EditHistorySQLiteOpenHelper through the
 * ContentResolver. URIMATCHER maps an incoming URI to a code, and query, insert, update and delete
 * each switch on that code. The plain table path allows all four operations. The SAME path allows
 * query and update, with the selection forced to CHECK_SAME. Queries set the cursor's notification
 * URI, and each accepted write calls notifyChange on its URI so observers see the change. Inserts
 * run in a transaction inside insertRecord, which records failures to Crashlytics instead of
 * throwing.
 */
package jp.co.solnevan.jalangolf.ds.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.solnevan.jalangolf.ds.columns.EditHistoryDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.EditHistorySQLiteOpenHelper;

/**
 * 入力履歴テーブル(EDIT_HISTORY)プロバイダ
 */
public class EditHistoryDataContentProvider extends ContentProvider {

    /** ユリ含む */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** 全体 */
    private static final int DEFAULT = 1;
    /** 個別 */
    private static final int DEFAULT_ID = 2;
    /** 同じの拾う */
    private static final int SAME = 7;

    /**
     * Used on the SAME path in place of any caller selection. selectionArgs must then hold KIND
     * and EDIT_TEXT, in this order.
     */
    private static final String CHECK_SAME = "KIND=? AND EDIT_TEXT=?";

    // マッチャに追加
    static {
        // Paths are matched under the authority from EditHistoryDataBaseColumns. The # segment
        // matches a numeric id.
        URIMATCHER.addURI(EditHistoryDataBaseColumns.AUTHORITY, "EDIT_HISTORY", DEFAULT);
        URIMATCHER.addURI(EditHistoryDataBaseColumns.AUTHORITY, "EDIT_HISTORY/#", DEFAULT_ID);
        URIMATCHER.addURI(EditHistoryDataBaseColumns.AUTHORITY, EditHistoryDataBaseColumns.EDIT_HISTORY_SAME_PATH, SAME);
    }

    private EditHistorySQLiteOpenHelper editHistorySQLiteOpenHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper. The database is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        this.editHistorySQLiteOpenHelper = new EditHistorySQLiteOpenHelper(this.getContext());
        return true;
    }

    @Override
    public String getType(final Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, String selection, final String[] selectionArgs, final String sortOrder) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("EDIT_HISTORY");

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                break;
            case SAME:
                // The caller's selection is replaced.
                selection = CHECK_SAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Without a sort order, rows come back in _id order.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        // For SAME, selectionArgs must hold KIND then EDIT_TEXT to fill the two placeholders of
        // CHECK_SAME.
        final Cursor cursor = qb.query(this.editHistorySQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);

        // Cursors from this URI are told to refresh when a write calls notifyChange on it.
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // Only the table path accepts inserts.
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The URI passed in is returned as it is, whether or not a row was written.
        insertRecord(values, "EDIT_HISTORY");

        // Observers are notified even when the insert failed and nothing was written.
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.editHistorySQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null or empty selection removes every row.
                count = db.delete("EDIT_HISTORY", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies after the delete whatever the count, including zero.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.editHistorySQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null selection updates every row.
                count = db.update("EDIT_HISTORY", values, selection, selectionArgs);
                break;

            case SAME:
                // The caller's where is replaced, so whereArgs must hold KIND then EDIT_TEXT.
                count = db.update("EDIT_HISTORY", values, CHECK_SAME, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies observers after either kind of update, even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private void insertRecord(final ContentValues values, final String tableName) {

        final SQLiteDatabase db = this.editHistorySQLiteOpenHelper.getWritableDatabase();

        // A thrown exception is recorded to Crashlytics and rolls the transaction back instead of
        // reaching the caller.
        db.beginTransaction();
        try {
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing.
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls the insert back.
            db.endTransaction();
        }
    }
}
