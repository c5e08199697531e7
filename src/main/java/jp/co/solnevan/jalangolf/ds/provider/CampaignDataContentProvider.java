/*
 * Serves the CAMPAIGN table through the content resolver, using a CampaignSQLiteOpenHelper created
 * in onCreate. Each operation first matches the URI; only the bare CAMPAIGN path is handled, and
 * any other URI throws IllegalArgumentException. Queries register the request URI on their cursor,
 * and insert, update and delete notify that same URI afterward, so cursors from earlier queries
 * hear of each write. A query that brings arguments but no selection is narrowed by the OPEN_FLG
 * and publish-date filter.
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

import jp.co.solnevan.jalangolf.ds.columns.CampaignDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.CampaignSQLiteOpenHelper;

/**
 * キャンペーンテーブル(CAMPAIGN)プロバイダ
 */
public class CampaignDataContentProvider extends ContentProvider {

    /** ユリ含む */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** 全体 */
    private static final int DEFAULT = 1;
    /** 個別 */
    private static final int DEFAULT_ID = 2;

    /**
     * Used by a CAMPAIGN query that gives arguments but no selection. selectionArgs must then hold
     * OPEN_FLG and the current date twice ("yyyyMMdd HH:mm:ss", compared as text), in this order.
     */
    private static final String CHECK_OPEN_CAMPAIGN
            = "OPEN_FLG=? AND "
            + "PUBLISH_FROM_DATE<=? AND "
            + "PUBLISH_TO_DATE>=?";

    // マッチャに追加
    static {
        URIMATCHER.addURI(CampaignDataBaseColumns.AUTHORITY, "CAMPAIGN", DEFAULT);
        URIMATCHER.addURI(CampaignDataBaseColumns.AUTHORITY, "CAMPAIGN/#", DEFAULT_ID);
    }

    private CampaignSQLiteOpenHelper campaignSQLiteOpenHelper;

    @Override
    public boolean onCreate() {
        this.campaignSQLiteOpenHelper = new CampaignSQLiteOpenHelper(this.getContext());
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
        qb.setTables("CAMPAIGN");

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // Example: a null selection with args {flag, now, now} runs CHECK_OPEN_CAMPAIGN; a
                // caller's own selection is kept, and a null selection with null args reads all
                // rows.
                if (selection == null && selectionArgs != null) {
                    selection = CHECK_OPEN_CAMPAIGN;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Without a sort order, rows come back ordered by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        // There is no grouping or having clause, and the readable database is fetched from the
        // helper on each call.
        final Cursor cursor = qb.query(this.campaignSQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);

        // Registering the request URI ties this cursor to the notifyChange calls made by insert,
        // update and delete below.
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
        insertRecord(values, "CAMPAIGN");
        // Notification is sent even when insertRecord caught a failure and stored nothing.
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // The writable database is opened before the URI check, so an unknown URI still opens it
        // before throwing.
        final SQLiteDatabase db = this.campaignSQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null or empty selection removes every row.
                count = db.delete("CAMPAIGN", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when zero rows matched.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.campaignSQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null selection updates every row.
                count = db.update("CAMPAIGN", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // This sends the same notification as delete, whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private void insertRecord(final ContentValues values, final String tableName) {

        final SQLiteDatabase db = this.campaignSQLiteOpenHelper.getWritableDatabase();

        // A thrown exception is recorded to Crashlytics and rolls the transaction back instead of
        // reaching the caller.
        db.beginTransaction();
        try {
            // SQLiteDatabase.insert catches SQLException and returns -1, so a constraint failure
            // still reaches setTransactionSuccessful, commits nothing and is not sent to
            // Crashlytics.
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // endTransaction commits when setTransactionSuccessful was reached and rolls back
            // otherwise.
            db.endTransaction();
        }
    }
}
