/*
 * Backs a content provider over the MYSEARCH_CONDITION table, opened through
 * MySearchConditionSQLiteOpenHelper. URIMATCHER classifies each incoming URI; query, update and
 * delete accept only certain codes and throw IllegalArgumentException for the rest, while insert
 * accepts any URI. Every write notifies observers of the given URI, and query registers its cursor
 * on that URI so observers can re-read after a change. The helper is built in onCreate, which the
 * platform calls before the other callbacks. Two static helpers build SQL text: a parenthesised
 * column list without _id, and a parenthesised, quoted value list.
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

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.ds.columns.MySearchConditionDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.MySearchConditionSQLiteOpenHelper;

import calvizo.core.util.StringUtil;

/**
 * MY検索条件記録テーブルプロバイダ
 */
public class MySearchConditionDataContentProvider extends ContentProvider {

    /** ユリ含む */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** 全体 */
    private static final int MASTER = 1;
    /** 個別 */
    private static final int MASTER_ID = 2;
    /** 初期化 */
    private static final int INIT = 4;
    /** 削除 */
    private static final int DELETE = 5;
    /** 更新 */
    private static final int UPDATE = 6;
    /** 同じの拾う */
    private static final int SAME = 7;

    /**
     * WHERE clause for SAME queries; it replaces the caller's selection, so selectionArgs must
     * hold eight values in this column order, AREA_CODE first and CATEGORY_CODE last.
     */
    private static final String CHECK_SAME_SEARCH_CONDITION
            = "AREA_CODE=? AND "
            + "MAX_PRICE=? AND "
            + "MINIMUM_PRICE=? AND "
            + "SEQUENCY=? AND "
            + "START_TIME_CODE=? AND "
            + "HIGHWAY_CODE=? AND "
            + "DISTANCE_CODE=? AND "
            + "CATEGORY_CODE=?";

    // マッチャに追加
    static {
        URIMATCHER.addURI(MySearchConditionDataBaseColumns.AUTHORITY, "MYSEARCH_CONDITION", MASTER);
        URIMATCHER.addURI(MySearchConditionDataBaseColumns.AUTHORITY, "MYSEARCH_CONDITION/#", MASTER_ID);

        URIMATCHER.addURI(MySearchConditionDataBaseColumns.AUTHORITY, "/jalangolf_mysearch_condition_init", INIT);
        // 同じパスに二度登録しているため、後の UPDATE が有効になる
        URIMATCHER.addURI(MySearchConditionDataBaseColumns.AUTHORITY, "jalangolf_mysearch_condition_delete_all", DELETE);
        URIMATCHER.addURI(MySearchConditionDataBaseColumns.AUTHORITY, "jalangolf_mysearch_condition_delete_all", UPDATE);

        URIMATCHER.addURI(MySearchConditionDataBaseColumns.AUTHORITY, "jalangolf_mysearch_condition_same_condition", SAME);
    }

    /**
     * Set in onCreate; every instance method opens the database through it.
     */
    private MySearchConditionSQLiteOpenHelper mySearchHistorySQLiteOpenHelper;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

        final SQLiteDatabase db = this.mySearchHistorySQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        // Only the delete_all path reaches the UPDATE case, and a null selection there removes
        // every row; MYSEARCH_CONDITION and MYSEARCH_CONDITION/# fall to default and throw.
        switch (URIMATCHER.match(uri)) {

            case UPDATE:
                count = db.delete("MYSEARCH_CONDITION", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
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

        // No URI matching happens here, so any URI routed to this provider inserts into
        // MYSEARCH_CONDITION and gets the same URI back, not a row URI; observers are notified
        // even when insertRecord swallowed a failure.
        insertRecord(values, "MYSEARCH_CONDITION");

        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public boolean onCreate() {

        this.mySearchHistorySQLiteOpenHelper = new MySearchConditionSQLiteOpenHelper(this.getContext());

        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, String selection, final String[] selectionArgs, final String sortOrder) {

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("MYSEARCH_CONDITION");

        // MASTER keeps the caller's selection; MASTER_ID, INIT and the delete_all path are
        // rejected here.
        switch (URIMATCHER.match(uri)) {

            case MASTER:
                break;

            case SAME:
                // Any caller selection is discarded; e.g. selectionArgs {area, max, min, sequency,
                // start, highway, distance, category} bind to the eight ? marks from left to
                // right.
                selection = CHECK_SAME_SEARCH_CONDITION;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null or empty sortOrder falls back to ordering by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        final Cursor cursor = qb.query(this.mySearchHistorySQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);

        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.mySearchHistorySQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        // As in delete, only the delete_all path (code UPDATE) is accepted; a null selection
        // updates every row.
        switch (URIMATCHER.match(uri)) {

            case UPDATE:
                count = db.update("MYSEARCH_CONDITION", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Reads the table's column names through an unrestricted query and closes the cursor at once,
     * since only its metadata is used. _id is left out, so columns [_id, AREA_CODE, MAX_PRICE]
     * keep AREA_CODE and MAX_PRICE, joined with " ," inside " ( " and " ) ".
     */
    public static String getColStr(final SQLiteDatabase db, final String tableName) {
        final Cursor c = db.query(tableName, null, null, null, null, null, null);

        final String[] cols = c.getColumnNames();

        c.close();
        final List<String> colList = new ArrayList<String>();

        for (final String col : cols) {

            if (!col.equals("_id")) {
                colList.add(col);
            }
        }
        return " ( " + StringUtil.join(colList, " ,") + " ) ";
    }

    /**
     * Splits on commas and wraps each trimmed piece in single quotes, except NULL or null, which
     * stay bare; "1, abc ,null" gives '1', 'abc' and null, joined by commas in parentheses.
     * String.split drops trailing empty pieces, an empty input gives one piece that becomes '',
     * and a null input throws NullPointerException.
     */
    public static String getValueStr(final String value) {

        final String[] v = value.split(",");

        final List<String> valList = new ArrayList<String>();

        for (String val : v) {
            val = val.trim();
            if (!(val.equals("NULL") || val.equals("null"))) {
                val = "'" + val + "'";
            }
            valList.add(val);
        }

        return "(" + StringUtil.join(valList, ",") + ")";
    }

    /**
     * An exception inside the transaction is reported to Crashlytics and not rethrown; because
     * setTransactionSuccessful is then skipped, endTransaction rolls the insert back.
     */
    private void insertRecord(final ContentValues values, final String tableName) {

        final SQLiteDatabase db = this.mySearchHistorySQLiteOpenHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }
}
