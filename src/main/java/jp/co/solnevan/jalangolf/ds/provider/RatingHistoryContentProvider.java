/*
 * Exposes the RATING_HISTORY table of the database opened by RatingHistorySQLiteOpenHelper through
 * the ContentResolver API. Each public method resolves the URI with the shared static UriMatcher
 * and accepts only the bare table path; any other URI throws IllegalArgumentException. Query sets
 * the request URI as the cursor's notification URI, and insert, update and delete call
 * notifyChange on it, so observers of those cursors learn of writes. Inserts go through
 * insertRecord, which runs one insert in a transaction and sends thrown exceptions to Crashlytics
 * rather than to the caller.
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

import jp.co.solnevan.jalangolf.ds.columns.RatingHistoryDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.RatingHistorySQLiteOpenHelper;

/**
 * 評価履歴テーブル(RATING_HISTORY)プロバイダ
 */
public class RatingHistoryContentProvider extends ContentProvider {

    /** ユリ含む */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** 全体 */
    private static final int DEFAULT = 1;
    /** 個別 */
    private static final int DEFAULT_ID = 2;

    // マッチャに追加
    static {
        // The bare table path maps to DEFAULT, the one code every method here accepts.
        URIMATCHER.addURI(RatingHistoryDataBaseColumns.AUTHORITY, "RATING_HISTORY", DEFAULT);
        // A numeric path such as RATING_HISTORY/3 resolves to DEFAULT_ID; no switch below has that
        // case, so it throws IllegalArgumentException like an unknown URI.
        URIMATCHER.addURI(RatingHistoryDataBaseColumns.AUTHORITY, "RATING_HISTORY/#", DEFAULT_ID);
    }

    /**
     * Created in onCreate and shared by every call; the database opens only on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private RatingHistorySQLiteOpenHelper ratingHistorySQLiteOpenHelper;

    @Override
    public boolean onCreate() {
        this.ratingHistorySQLiteOpenHelper = new RatingHistorySQLiteOpenHelper(this.getContext());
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
        qb.setTables("RATING_HISTORY");

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Without a sort order, rows come back ordered by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        // Group-by and having are null; selection and selectionArgs go to SQLite unchanged.
        final Cursor cursor = qb.query(this.ratingHistorySQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);

        // Ties the cursor to the request URI so the write methods' notifyChange calls mark it as
        // changed.
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The URI passed in is returned as it is, whether or not a row was written.
        insertRecord(values, "RATING_HISTORY");
        // Observers are told of a change even when insertRecord stored nothing.
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.ratingHistorySQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null or empty selection removes every row.
                count = db.delete("RATING_HISTORY", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The notification is sent even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.ratingHistorySQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null selection updates every row.
                count = db.update("RATING_HISTORY", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private void insertRecord(final ContentValues values, final String tableName) {

        final SQLiteDatabase db = this.ratingHistorySQLiteOpenHelper.getWritableDatabase();

        // A thrown exception is recorded to Crashlytics and rolls the transaction back instead of
        // reaching the caller.
        db.beginTransaction();
        try {
            // The row id is not kept; SQLiteDatabase.insert returns -1 on an SQL error instead of
            // throwing, so that case never reaches Crashlytics.
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }
}
