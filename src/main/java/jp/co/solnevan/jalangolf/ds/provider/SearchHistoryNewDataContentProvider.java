/*
 * Exposes the single SQLite table SEARCH_HISTORY_NEW through a ContentProvider, using a static
 * UriMatcher to turn each request URI into an integer code that picks the operation. Queries go
 * through getQuerySelection, which can swap the caller's selection for a fixed WHERE clause while
 * keeping the caller's selectionArgs, so those arguments must line up with that clause's
 * placeholders. Delete and update each accept one URI code, while insert accepts any URI. Every
 * write notifies observers of the request URI, and query registers its cursor on its own URI. The
 * open helper is built in onCreate, which the platform runs before any of the other methods.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.ds.columns.SearchHistoryNewDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.SearchHistoryNewSQLiteOpenHelper;

import calvizo.core.util.StringUtil;

public class SearchHistoryNewDataContentProvider extends ContentProvider {

    /**
     * Has 39 placeholders in this exact order: the 19 plain columns, the four START_PLACE_LAT_LNG
     * values, the twelve PLACE_WAY_POINT values and the four VIA_PLACE names. A SAME query must
     * pass 39 selectionArgs in that order. Under SQL comparison, a column holding NULL never
     * equals a bound value, so such a row cannot match.
     */
    private static final String CHECK_SAME_SEARCH_CONDITION =
            "PLAY_DATE=? AND PLAY_AROUND_DAYS=? AND SEARCH_YMD_TYPE=? AND PREFECTURE_CODE=? AND MAX_PRICE=? AND MINIMUM_PRICE=? AND SEQUENCY=? AND START_TIME_CODE=? AND HIGHWAY_CODE=? AND DISTANCE_CODE=? AND CATEGORY_CODE=? AND EXCLUDES_OPTION_CODE=? AND DISCOUNT_CODE=? AND LATITUDE=? AND LONGITUDE=? AND MOVE_TIME=? AND MOVE_TIME_DESCRIPTION=? AND IS_MOVE_TIME=? AND START_PLACE_NAME=? AND START_PLACE_LAT_LNG_1=? AND START_PLACE_LAT_LNG_2=? AND START_PLACE_LAT_LNG_3=? AND START_PLACE_LAT_LNG_4=? AND PLACE_WAY_POINT_LAT_LNG_1_1=? AND PLACE_WAY_POINT_LAT_LNG_1_2=? AND PLACE_WAY_POINT_LAT_LNG_1_3=? AND PLACE_WAY_POINT_LAT_LNG_2_1=? AND PLACE_WAY_POINT_LAT_LNG_2_2=? AND PLACE_WAY_POINT_LAT_LNG_2_3=? AND PLACE_WAY_POINT_LAT_LNG_3_1=? AND PLACE_WAY_POINT_LAT_LNG_3_2=? AND PLACE_WAY_POINT_LAT_LNG_3_3=? AND PLACE_WAY_POINT_LAT_LNG_4_1=? AND PLACE_WAY_POINT_LAT_LNG_4_2=? AND PLACE_WAY_POINT_LAT_LNG_4_3=? AND VIA_PLACE_1_NAME=? AND VIA_PLACE_2_NAME=? AND VIA_PLACE_3_NAME=? AND VIA_PLACE_4_NAME=? ";

    /**
     * Codes returned by URIMATCHER for the paths registered below; each one only has to differ
     * from the others and from UriMatcher.NO_MATCH.
     */
    private static final int MASTER = 1;
    private static final int MASTER_ID = 2;
    private static final int INIT = 4;
    private static final int DELETE = 5;
    private static final int UPDATE = 6;
    private static final int SAME = 7;
    private static final int FUTURE = 8;
    private static final int SAVED = 9;

    /**
     * Built with NO_MATCH, so any unregistered URI matches as -1 and falls into the default
     * branches, which throw IllegalArgumentException.
     */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Binds one argument, the row _id. Rows with IS_SAVED=1 survive a delete even when their id is
     * given.
     */
    private static final String NO_SAVED_SEARCH_CONDITION = "_id = ? AND IS_SAVED=0";
    private static final String SAVED_SEARCH_CONDITION = "IS_SAVED=1";

    /**
     * Used for MASTER_ID; the id is bound from the caller's selectionArgs, not read from the path
     * segment.
     */
    private static final String SEARCH_BY_ID = "_id = ?";

    static {
        // The "#" in the MASTER_ID pattern matches only a numeric last segment, so
        // SEARCH_HISTORY_NEW/12 matches and SEARCH_HISTORY_NEW/abc does not.
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "SEARCH_HISTORY_NEW", MASTER);
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "SEARCH_HISTORY_NEW/#", MASTER_ID);
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "jalangolf_search_history_new_init", INIT);
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "jalangolf_search_history_new_delete_all", DELETE);
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "jalangolf_search_history_new_update", UPDATE);
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "jalangolf_search_history_new_same_condition", SAME);
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "jalangolf_search_history_new_recent_condition", FUTURE);
        URIMATCHER.addURI(SearchHistoryNewDataBaseColumns.AUTHORITY, "jalangolf_search_history_new_saved_condition", SAVED);
    }

    private SearchHistoryNewSQLiteOpenHelper searchHistoryNewSQLiteOpenHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The database is opened before the URI is checked, so an unknown URI still opens it
        // before the exception is thrown.
        SQLiteDatabase db = searchHistoryNewSQLiteOpenHelper.getWritableDatabase();

        switch (URIMATCHER.match(uri)) {

            case DELETE:
                // The caller's selection is ignored, and selectionArgs must hold exactly one
                // value, the _id. For example, {"3"} removes row 3 only if it is not saved.
                int count = db.delete("SEARCH_HISTORY_NEW", NO_SAVED_SEARCH_CONDITION, selectionArgs);
                // Observers of this exact delete URI are told about the change.
                getContext().getContentResolver().notifyChange(uri, null);
                return count;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No URI matching happens here, so any URI writes to SEARCH_HISTORY_NEW. A failed insert
        // is only logged inside insertRecord, and the request URI is returned as given.
        insertRecord(values, "SEARCH_HISTORY_NEW");
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database lazily on the first get*Database call, so nothing
        // touches the disk here.
        searchHistoryNewSQLiteOpenHelper = new SearchHistoryNewSQLiteOpenHelper(getContext());

        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // An unknown URI throws here, before any database access.
        selection = getQuerySelection(uri, selection);

        // Covers both null and "" and gives ascending _id order by default.
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = BaseColumns._ID;
        }

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("SEARCH_HISTORY_NEW");

        Cursor c = qb.query(searchHistoryNewSQLiteOpenHelper.getReadableDatabase(),
                projection, selection, selectionArgs,
                null, null, sortOrder);

        // The cursor is told to refresh when a change is notified for this same URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Picks the WHERE clause for a query code. MASTER and FUTURE keep the caller's selection, and
     * a null there returns every row. MASTER_ID, SAVED and SAME replace it: a query on
     * SEARCH_HISTORY_NEW/5 becomes "_id = ?" and needs selectionArgs {"5"}, while SAVED takes no
     * arguments.
     */
    private String getQuerySelection(@NonNull Uri uri, @Nullable String selection) {
        switch (URIMATCHER.match(uri)) {
            case MASTER:
                break;

            case MASTER_ID:
                selection = SEARCH_BY_ID;
                break;

            case SAVED:
                selection = SAVED_SEARCH_CONDITION;
                break;

            case SAME:
                selection = CHECK_SAME_SEARCH_CONDITION;
                break;

            case FUTURE:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return selection;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the UPDATE code is accepted.
        SQLiteDatabase db = searchHistoryNewSQLiteOpenHelper.getWritableDatabase();

        switch (URIMATCHER.match(uri)) {

            case UPDATE:
                // The caller's selection is passed straight through, and with a null selection
                // SQLite updates every row. The return value is the number of rows changed.
                int count = db.update("SEARCH_HISTORY_NEW",
                        values,
                        selection,
                        selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Reads the column names of tableName by querying all of its rows, then closes the cursor
     * right away because only the column metadata is used. Every name except _id goes to
     * StringUtil.join with the separator " ,", and the result is wrapped in " ( " and " ) ".
     */
    public static String getColStr(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        String[] colStrs = cursor.getColumnNames();
        cursor.close();

        List<String> strList = new ArrayList<>();

        for (String col : colStrs) {
            if (!col.equals(BaseColumns._ID)) {
                strList.add(col);
            }
        }
        return " ( " + StringUtil.join(strList, " ,") + " ) ";
    }


    /**
     * Runs one insert inside a transaction. setTransactionSuccessful is reached only if insert
     * does not throw, so endTransaction in finally commits in that case and rolls back otherwise.
     * Exceptions go to Crashlytics and are not rethrown, and the row id returned by insert is
     * discarded.
     */
    private void insertRecord(ContentValues contentValues, String tableName) {
        SQLiteDatabase db = searchHistoryNewSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            db.insert(tableName, null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }
}
