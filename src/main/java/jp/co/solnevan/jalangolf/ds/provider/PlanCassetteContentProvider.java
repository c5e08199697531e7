/*
 * Serves the PLAN_CASSETTE table, opened through PlanCassetteSQLiteOpenHelper, as a content
 * provider. insert, update and delete accept only the PLAN_CASSETTE URI, while query also accepts
 * the SAME path, which matches rows on CODE and KIND. A volatile onDelete flag is raised for the
 * span of a delete, and while it is up query returns null, update returns 0 and inserts are
 * dropped. Writes notify observers of the given URI, and query cursors are registered on it;
 * failed inserts are passed to LogoutUtils.logout under TAG instead of being rethrown.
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

import jp.co.solnevan.jalangolf.ds.columns.PlanCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.PlanCassetteSQLiteOpenHelper;
import jp.co.solnevan.jalangolf.util.LogoutUtils;

/**
 * プランカセットテーブルプロバイダ.
 */
public class PlanCassetteContentProvider extends ContentProvider {
    /**
     * Class Name for Util Class.
     */
    private static final String TAG = "PlanCassetteContentProvider";

    /**
     * ユリ含む
     */
    private static final UriMatcher URIMATCHER;

    /**
     * カセット
     */
    private static final int DEFAULT = 1;

    /**
     * カセット内 個別
     */
    private static final int DEFAULT_ID = 2;

    /**
     * 同じカセット取得
     */
    private static final int SAME = 7;

    /**
     * 同じカセット取得用WHERE句
     */
    private static final String CHECK_SAME = "CODE=? AND "
            + "KIND=?";
    /**
     * UriMatcherの作成.
     */
    static {
        // The matcher is built inside the static block, so it is complete before any instance
        // callback runs; PLAN_CASSETTE/# is registered but no method accepts its code.
        URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URIMATCHER.addURI(PlanCassetteBaseColumns.AUTHORITY, "PLAN_CASSETTE", DEFAULT);
        URIMATCHER.addURI(PlanCassetteBaseColumns.AUTHORITY, "PLAN_CASSETTE/#", DEFAULT_ID);
        URIMATCHER.addURI(PlanCassetteBaseColumns.AUTHORITY, "jalangolf_plan_cassette_same", SAME);
    }

    /**
     * Assigned in onCreate; every callback opens the database through it.
     */
    private PlanCassetteSQLiteOpenHelper mPlanCassetteSQLiteOpenHelper;

    /**
     * 削除の最中は query / update / insert を行わないためのフラグ.
     */
    private volatile boolean onDelete;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

        final SQLiteDatabase db = mPlanCassetteSQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Raised only once the URI has been accepted, and cleared in finally even if db.delete
        // throws.
        onDelete = true;

        try {
            // Only delete synchronizes on the database object, so it serializes deletes alone, not
            // reads or other writes.
            synchronized (db) {
                count = db.delete("PLAN_CASSETTE", selection, selectionArgs);
            }
        } finally {
            onDelete = false;
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        insertRecord(values, "PLAN_CASSETTE");
        // Observers are notified even when insertRecord returned early or rolled back.
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public boolean onCreate() {

        mPlanCassetteSQLiteOpenHelper = new PlanCassetteSQLiteOpenHelper(this.getContext());

        return true;
    }

    @Override
    public Cursor query(final Uri uri,
                        final String[] projection,
                        final String selection,
                        final String[] selectionArgs,
                        final String sortOrder) {

        // Tested before URI matching, so during a delete an unknown URI returns null rather than
        // throwing.
        if (onDelete) {
            return null;
        }

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("PLAN_CASSETTE");

        // selection is final here, so the WHERE clause chosen for the URI is held in this local.
        String select = selection;
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            case SAME:
                // The caller's selection is ignored; selectionArgs must be {code, kind}, binding
                // to the two ? marks from left to right.
                select = CHECK_SAME;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null or empty sortOrder falls back to ordering by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        final Cursor cursor = qb.query(mPlanCassetteSQLiteOpenHelper.getReadableDatabase(),
                projection, select, selectionArgs, null, null, orderBy);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(final Uri uri,
                      final ContentValues values,
                      final String selection,
                      final String[] selectionArgs) {

        // During a delete this reports 0 rows before the URI is checked.
        if (onDelete) {
            return 0;
        }

        final SQLiteDatabase db = mPlanCassetteSQLiteOpenHelper.getWritableDatabase();
        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null selection updates every row in the table.
        count = db.update("PLAN_CASSETTE", values, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * Insertの挙動をまとめた.
     *
     * @param values    ContentValues
     * @param labelName テーブル名
     */
    private void insertRecord(final ContentValues values, final String labelName) {

        // Skips the insert while a delete runs, and the caller is not told.
        if (onDelete) {
            return;
        }

        final SQLiteDatabase db = mPlanCassetteSQLiteOpenHelper.getWritableDatabase();

        db.beginTransaction();
        // An exception is passed to LogoutUtils.logout and not rethrown; since
        // setTransactionSuccessful is skipped, endTransaction rolls the insert back.
        try {
            db.insert(labelName, null, values);
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            LogoutUtils.logout(TAG, e);
        } finally {
            db.endTransaction();
        }
    }
}
