/*
 * Serves the NOTIFICATION_INFO table, opened through NotificationInfoSQLiteOpenHelper, as a
 * content provider. insert, update and delete accept only the NOTIFICATION_INFO URI, while query
 * also accepts the SAME path, which looks rows up by CODE. A volatile onDelete flag is held up for
 * the span of a delete; while it is up, query returns null, update returns 0 and inserts are
 * skipped, so callers must handle those results. Every write notifies observers of the given URI,
 * and query cursors are registered on that URI.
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

import jp.co.solnevan.jalangolf.ds.columns.NotificationInfoBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.NotificationInfoSQLiteOpenHelper;

/**
 * 通知テーブルプロバイダ.
 */
public class NotificationInfoContentProvider extends ContentProvider {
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
    private static final String CHECK_SAME = "CODE=? ";

    // マッチャに追加
    static {
        URIMATCHER.addURI(NotificationInfoBaseColumns.AUTHORITY, "NOTIFICATION_INFO", DEFAULT);
        URIMATCHER.addURI(NotificationInfoBaseColumns.AUTHORITY, "NOTIFICATION_INFO/#", DEFAULT_ID);

        URIMATCHER.addURI(NotificationInfoBaseColumns.AUTHORITY, "jalangolf_notificationinfo_cassette_same", SAME);
    }

    /**
     * Set in onCreate; every callback opens the database through it.
     */
    private NotificationInfoSQLiteOpenHelper mNotificationInfoSQLiteOpenHelper;

    /**
     * 削除の最中は query / update / insert を行わないためのフラグ.
     */
    private volatile boolean onDelete;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

        final SQLiteDatabase db = mNotificationInfoSQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        // NOTIFICATION_INFO/# is registered but falls to default here and throws, as it does in
        // every other method.
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Raised only after the URI has passed the check, and lowered in finally so a failing
        // delete does not leave query, update and insert switched off.
        onDelete = true;

        try {
            // Only delete takes this lock, so two deletes on the same database object run one
            // after the other; query, update and insert do not wait on it.
            synchronized (db) {
                count = db.delete("NOTIFICATION_INFO", selection, selectionArgs);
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

        insertRecord(values, "NOTIFICATION_INFO");
        // Runs even when insertRecord returned early because a delete was in progress.
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public boolean onCreate() {

        mNotificationInfoSQLiteOpenHelper = new NotificationInfoSQLiteOpenHelper(this.getContext());

        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, String selection, final String[] selectionArgs,
                        final String sortOrder) {

        // Checked before URI matching, so during a delete even an unknown URI yields null rather
        // than an exception.
        if (onDelete) {
            return null;
        }

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("NOTIFICATION_INFO");

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            case SAME:
                // Replaces the caller's selection, so selectionArgs must hold exactly one value,
                // the CODE.
                selection = CHECK_SAME;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null or empty sortOrder falls back to ordering by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        final Cursor cursor = qb.query(mNotificationInfoSQLiteOpenHelper.getReadableDatabase(), projection, selection,
                selectionArgs, null, null, orderBy);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {

        // Returns 0 rows while a delete runs, before the URI is checked.
        if (onDelete) {
            return 0;
        }

        final SQLiteDatabase db = mNotificationInfoSQLiteOpenHelper.getWritableDatabase();
        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Uri 全体
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null selection updates every row in the table.
        count = db.update("NOTIFICATION_INFO", values, selection, selectionArgs);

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

        // Drops the insert while a delete runs, and the caller gets no sign of it.
        if (onDelete) {
            return;
        }

        final SQLiteDatabase db = mNotificationInfoSQLiteOpenHelper.getWritableDatabase();

        db.beginTransaction();
        // Exceptions are reported to Crashlytics and swallowed; without setTransactionSuccessful,
        // endTransaction rolls the insert back.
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
