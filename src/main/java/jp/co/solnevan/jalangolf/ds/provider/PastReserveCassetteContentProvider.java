/*
 * Serves the PAST_RESERVE_CASSETTE table, opened through PastReserveCassetteSQLiteOpenHelper, as a
 * content provider. insert, update and delete accept only the PAST_RESERVE_CASSETTE URI; query
 * also accepts the SAME path, which matches rows on PLAYDATE and CODE. While a delete runs, a
 * volatile onDelete flag makes query return null, update return 0 and inserts be skipped. Each
 * write notifies observers of the given URI, and query cursors watch that URI for those
 * notifications.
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

import jp.co.solnevan.jalangolf.ds.columns.PastReserveCassetteBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.PastReserveCassetteSQLiteOpenHelper;

/**
 * 過去予約記録テーブルプロバイダ.
 */
public class PastReserveCassetteContentProvider extends ContentProvider {
    /**
     * ユリ含む
     */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);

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
    private static final String CHECK_SAME = "PLAYDATE=? AND " + "CODE=? ";

    // マッチャに追加
    static {
        URIMATCHER.addURI(PastReserveCassetteBaseColumns.AUTHORITY, "PAST_RESERVE_CASSETTE", DEFAULT);
        URIMATCHER.addURI(PastReserveCassetteBaseColumns.AUTHORITY, "PAST_RESERVE_CASSETTE/#", DEFAULT_ID);

        URIMATCHER.addURI(PastReserveCassetteBaseColumns.AUTHORITY, "jalangolf_past_reserve_cassette_same", SAME);
    }

    /**
     * Created in onCreate; all database access goes through it.
     */
    private PastReserveCassetteSQLiteOpenHelper mPastReserveCassetteSQLiteOpenHelper;

    /**
     * 削除の最中は query / update / insert を行わないためのフラグ.
     */
    private volatile boolean onDelete;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

        final SQLiteDatabase db = mPastReserveCassetteSQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        // Only the table URI is allowed; PAST_RESERVE_CASSETTE/# and SAME both throw here.
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Set after the URI check and cleared in finally, so an exception from db.delete still
        // lets the other operations run again.
        onDelete = true;

        try {
            // The lock is taken only by delete, so it orders deletes against each other, not
            // against reads or other writes.
            synchronized (db) {
                count = db.delete("PAST_RESERVE_CASSETTE", selection, selectionArgs);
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

        insertRecord(values, "PAST_RESERVE_CASSETTE");
        // Observers are notified even if insertRecord skipped or failed the insert.
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public boolean onCreate() {

        mPastReserveCassetteSQLiteOpenHelper = new PastReserveCassetteSQLiteOpenHelper(this.getContext());

        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, String selection, final String[] selectionArgs,
                        final String sortOrder) {

        // This check comes before URI matching, so during a delete any URI, valid or not, yields a
        // null cursor.
        if (onDelete) {
            return null;
        }

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("PAST_RESERVE_CASSETTE");

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            case SAME:
                // Overrides the caller's selection; selectionArgs must be {playdate, code} in that
                // order, e.g. two values bound to the two ? marks from left to right.
                selection = CHECK_SAME;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null or empty sortOrder falls back to ordering by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        final Cursor cursor = qb.query(mPastReserveCassetteSQLiteOpenHelper.getReadableDatabase(), projection, selection,
                selectionArgs, null, null, orderBy);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {

        // While a delete runs, this returns 0 before the URI is validated.
        if (onDelete) {
            return 0;
        }

        final SQLiteDatabase db = mPastReserveCassetteSQLiteOpenHelper.getWritableDatabase();
        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // With a null selection every row in the table is updated.
        count = db.update("PAST_RESERVE_CASSETTE", values, selection, selectionArgs);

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

        // While a delete runs, the insert is skipped without any error reaching the caller.
        if (onDelete) {
            return;
        }

        final SQLiteDatabase db = mPastReserveCassetteSQLiteOpenHelper.getWritableDatabase();

        db.beginTransaction();
        // A thrown exception is reported to Crashlytics and not rethrown, and the skipped
        // setTransactionSuccessful makes endTransaction roll back.
        try {
            db.insert(labelName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }
}
