/*
 * Exposes the SEARCH_HISTORY table of SearchHistorySQLiteOpenHelper, and each operation uses its
 * own set of paths. Query accepts the table path, or the same-condition path, which swaps the
 * caller's selection for a 36-column equality test. Insert accepts the table path or the insert
 * path, update only the table path, and delete only the delete-all path. Every write notifies
 * observers of the request URI, and query registers its cursor on that URI. Unlike the cassette
 * providers, there is no in-progress delete flag, so reads and writes are never skipped.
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

import jp.co.solnevan.jalangolf.ds.columns.SearchHistoryDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.SearchHistorySQLiteOpenHelper;

/**
 * 検索履歴テーブル(SEARCH_HISTORY)プロバイダ
 */
public class SearchHistoryDataContentProvider extends ContentProvider {

    /** ユリ含む */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** 全体 */
    private static final int MASTER = 1;
    /** 個別 */
    private static final int MASTER_ID = 2;
    /** 登録 */
    private static final int INIT = 4;
    /** 削除 */
    private static final int DELETE = 5;
    /** 同じの拾う */
    private static final int SAME = 7;

    /**
     * Used by the SAME query in place of any caller selection. selectionArgs must then hold
     * exactly 36 values in this column order, AREA_CODE first and VIA_PLACE_4_NAME last.
     */
    private static final String CHECK_SAME_SEARCH_CONDITION
            = "AREA_CODE=? AND "
            + "MAX_PRICE=? AND "
            + "MINIMUM_PRICE=? AND "
            + "SEQUENCY=? AND "
            + "START_TIME_CODE=? AND "
            + "HIGHWAY_CODE=? AND "
            + "DISTANCE_CODE=? AND "
            + "CATEGORY_CODE=? AND "
            + "EXCLUDES_OPTION_CODE=? AND "
            + "DISCOUNT_CODE=? AND "
            + "LATITUDE=? AND "
            + "LONGITUDE=? AND "
            + "MOVE_TIME=? AND "
            + "MOVE_TIME_DESCRIPTION=? AND "
            + "IS_MOVE_TIME=? AND "
            + "START_PLACE_NAME=? AND "
            + "START_PLACE_LAT_LNG_1=? AND "
            + "START_PLACE_LAT_LNG_2=? AND "
            + "START_PLACE_LAT_LNG_3=? AND "
            + "START_PLACE_LAT_LNG_4=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_1_1=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_1_2=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_1_3=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_2_1=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_2_2=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_2_3=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_3_1=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_3_2=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_3_3=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_4_1=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_4_2=? AND "
            + "PLACE_WAY_POINT_LAT_LNG_4_3=? AND "
            + "VIA_PLACE_1_NAME=? AND "
            + "VIA_PLACE_2_NAME=? AND "
            + "VIA_PLACE_3_NAME=? AND "
            + "VIA_PLACE_4_NAME=?";

    // マッチャに追加
    static {
        // The match codes used are 1, 2, 4, 5 and 7. MASTER_ID (the numeric id path) is handled by
        // no switch below, so it throws like an unknown URI.
        URIMATCHER.addURI(SearchHistoryDataBaseColumns.AUTHORITY, "SEARCH_HISTORY", MASTER);
        URIMATCHER.addURI(SearchHistoryDataBaseColumns.AUTHORITY, "SEARCH_HISTORY/#", MASTER_ID);
        // SEARCH_HISTORY_INSERT_PATH is appended directly to "SEARCH_HISTORY" with no slash added
        // here, so the registered path is whatever that constant makes of it.
        URIMATCHER.addURI(SearchHistoryDataBaseColumns.AUTHORITY,
                "SEARCH_HISTORY" + SearchHistoryDataBaseColumns.SEARCH_HISTORY_INSERT_PATH, INIT);
        URIMATCHER.addURI(SearchHistoryDataBaseColumns.AUTHORITY,
                SearchHistoryDataBaseColumns.SEARCH_HISTORY_DELETE_ALL_PATH, DELETE);
        URIMATCHER.addURI(SearchHistoryDataBaseColumns.AUTHORITY,
                SearchHistoryDataBaseColumns.SEARCH_HISTORY_SAME_CONDITION_PATH, SAME);
    }

    private SearchHistorySQLiteOpenHelper searchHistorySQLiteOpenHelper;

    @Override
    public boolean onCreate() {
        // The helper defers opening the database until the first getReadableDatabase or
        // getWritableDatabase call.
        this.searchHistorySQLiteOpenHelper = new SearchHistorySQLiteOpenHelper(this.getContext());
        return true;
    }

    @Override
    public String getType(final Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, String selection, final String[] selectionArgs, final String sortOrder) {
        // No delete-in-progress check is made here, so a query is always run.
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("SEARCH_HISTORY");

        // MASTER uses the caller's selection unchanged. SAME discards it for
        // CHECK_SAME_SEARCH_CONDITION.
        switch (URIMATCHER.match(uri)) {
            case MASTER:
                break;

            case SAME:
                // Example: the caller passes 36 selectionArgs from AREA_CODE to VIA_PLACE_4_NAME,
                // and rows are returned only where all 36 columns equal them. A different argument
                // count makes the bind fail at query time.
                selection = CHECK_SAME_SEARCH_CONDITION;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Without a sort order, rows come back ordered by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        // The readable database is opened on each call, and the caller's projection and
        // selectionArgs are passed through unchanged.
        final Cursor cursor = qb.query(this.searchHistorySQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);

        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // MASTER and INIT both insert into SEARCH_HISTORY the same way; only the URI that is
        // notified differs.
        switch (URIMATCHER.match(uri)) {
            case MASTER:
            case INIT:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The URI passed in is returned as it is, whether or not a row was written.
        insertRecord(values, "SEARCH_HISTORY");
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // The writable database is opened before the URI is checked, so a rejected URI still opens
        // it.
        final SQLiteDatabase db = this.searchHistorySQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        // Only the delete_all path is accepted. A null or empty selection removes every row.
        switch (URIMATCHER.match(uri)) {
            case DELETE:
                count = db.delete("SEARCH_HISTORY", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the delete-all URI are told even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.searchHistorySQLiteOpenHelper.getWritableDatabase();

        // The initial 0 is never returned, because the only non-throwing branch assigns count.
        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case MASTER:
                // A null selection updates every row.
                count = db.update("SEARCH_HISTORY", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private void insertRecord(final ContentValues values, final String tableName) {

        // Each insert opens its own transaction, so separate inserts are committed one by one.
        final SQLiteDatabase db = this.searchHistorySQLiteOpenHelper.getWritableDatabase();

        // A thrown exception is recorded to Crashlytics and rolls the transaction back instead of
        // reaching the caller.
        db.beginTransaction();
        try {
            // SQLiteDatabase.insert returns -1 instead of throwing on an SQLException. That result
            // is ignored, and the transaction is still marked successful, so the catch only sees
            // other exceptions.
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }
}
