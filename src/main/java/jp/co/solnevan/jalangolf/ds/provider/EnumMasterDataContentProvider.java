/*
 * Serves a fixed set of enumerated master-data tables held in the SQLite database opened by
 * EnumMasterSQLiteOpenHelper, addressed by URIs of the form table, table/# and
 * table/merge_jalangolf, plus two URIs that reload tables. Callers read whole tables through
 * query, add or remove single rows through the merge URI, and trigger bulk loads through insert on
 * the init URIs. The bulk loads read one asset file per table, turning each comma-separated line
 * into an INSERT statement with getColStr, getInsertSQL and getValueStr. All database access goes
 * through the one helper created in onCreate, so onCreate must run before any other call.
 */
package jp.co.solnevan.jalangolf.ds.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.EnumMasterSQLiteOpenHelper;

import calvizo.core.util.IOUtil;
import calvizo.core.util.StringUtil;

public class EnumMasterDataContentProvider extends ContentProvider {
    /**
     * Match codes returned by URIMATCHER; only MERGE, INIT and OPTION_INIT are accepted by insert,
     * only MERGE by delete and only MASTER by query, while MASTER_ID is registered but every
     * method rejects it.
     */
    private static final int MASTER = 1;
    private static final int MASTER_ID = 2;
    private static final int MERGE = 3;
    private static final int INIT = 4;
    private static final int OPTION_INIT = 5;

    /**
     * Acts both as the allowlist that getTableName checks path segments against and as the order
     * in which the full reload clears and refills tables; a table added here also needs a branch
     * in insert, or merge inserts into it do nothing.
     */
    private static final String[] TABLE_NAMES = {
            "GREENTYPE",
            "ATTENDERTYPE",
            "WEATHER",
            "WIND",
            "MARUBATSU",
            "ROUNDSORTTYPE",
            "HOLEUNIT",
            "SCORECOURSETYPE",
            "HOLEINTYPE",
            "TEE",
            "SCORETERM",
            "HOLETYPE",
            "SCOREINSERTTYPE",
            "TIME",
            "PRICE_FROM",
            "PRICE_TO",
            "SEQUENCY",
            "IC_DISTANCE",
            "OPTION",
            "AREA",
            "HIGHWAY",
            "SEARCHEXCLUDES",
    };

    /**
     * Subset reloaded by the OPTION_INIT URI; each name must also appear in TABLE_NAMES and have
     * an asset file under master_data.
     */
    private static final String[] TABLE_OPTION_NAMES = {
            "OPTION",
            "SEARCHEXCLUDES",
    };

    private static final UriMatcher URIMATCHER;
    static {
        // Registers three patterns per table, so the 22 names give 66 table patterns plus the two
        // init patterns; anything else matches NO_MATCH and falls into the default branches that
        // throw.
        URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        for (String table : TABLE_NAMES) {
            URIMATCHER.addURI(EnumMasterDataBaseColumns.AUTHORITY, table, MASTER);
            URIMATCHER.addURI(EnumMasterDataBaseColumns.AUTHORITY,
                    table + "/#", MASTER_ID);
            URIMATCHER.addURI(EnumMasterDataBaseColumns.AUTHORITY,
                   table + "/merge_jalangolf", MERGE);
        }
        URIMATCHER.addURI(EnumMasterDataBaseColumns.AUTHORITY, "jalangolf_master_init", INIT);
        URIMATCHER.addURI(EnumMasterDataBaseColumns.AUTHORITY, "jalangolf_option_master_only_init", OPTION_INIT);

    }

    private EnumMasterSQLiteOpenHelper enumMasterSQLiteOpenHelper;

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // getTableName runs before the match, so a URI whose first segment is not a known table
        // fails here even if it would have matched.
        SQLiteDatabase db = enumMasterSQLiteOpenHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        int uriType = URIMATCHER.match(uri);
        int ret = 0;
        // Only the merge URI may delete; a plain table URI or table/# throws, and the caller's
        // selection decides how many rows go.
        switch (uriType) {
        case MERGE:
            ret = db.delete(tableName, selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // For the init URIs the first path segment is not a table name, so tableName is null here;
        // that is harmless because those branches do not use it.
        String tableName = getTableName(uri);
        int uriType = URIMATCHER.match(uri);
        switch (uriType) {
        case INIT:
            insertAllRecords();
            break;
        case OPTION_INIT:
            insertOptionRecords();
            break;
        // Every row insert lands in insertRecord through a per-table wrapper, and the result Uri
        // is always null whatever happened, so callers cannot learn the new row id or whether the
        // insert failed.
        case MERGE:
            if ("GREENTYPE".equals(tableName)) {
                insertGreenTypeRecord(values);
            } else if ("ATTENDERTYPE".equals(tableName)) {
                insertAttenderTypeRecord(values);
            } else if ("WEATHER".equals(tableName)) {
                insertWeatherRecord(values);
            } else if ("WIND".equals(tableName)) {
                insertWindRecord(values);
            } else if ("MARUBATSU".equals(tableName)) {
                insertMarubatsuRecord(values);
            } else if ("ROUNDSORTTYPE".equals(tableName)) {
                insertRoundSortTypeRecord(values);
            } else if ("HOLEUNIT".equals(tableName)) {
                insertHoleUnitRecord(values);
            } else if ("SCORECOURSETYPE".equals(tableName)) {
                insertScoreCourseTypeRecord(values);
            } else if ("HOLEINTYPE".equals(tableName)) {
                insertHoleInTypeRecord(values);
            } else if ("TEE".equals(tableName)) {
                insertTeeRecord(values);
            } else if ("SCORETERM".equals(tableName)) {
                insertScoreTermRecord(values);
            } else if ("HOLETYPE".equals(tableName)) {
                insertHoleTypeRecord(values);
            } else if ("SCOREINSERTTYPE".equals(tableName)) {
                insertScoreInsertTypeRecord(values);
            } else if ("AREA".equals(tableName)) {
                insertAreaRecord(values);
            } else if ("HIGHWAY".equals(tableName)) {
                insertHighwayRecord(values);
            } else if ("TIME".equals(tableName)) {
                insertTimeRecord(values);
            } else if ("SEQUENCY".equals(tableName)) {
                insertSearchSequencyRecord(values);
            } else if ("IC_DISTANCE".equals(tableName)) {
                insertSearchIcDistanceRecord(values);
            } else if ("OPTION".equals(tableName)) {
                insertSearchOptionRecord(values);
            } else if ("PRICE_FROM".equals(tableName)) {
                insertSearchPriceFromRecord(values);
            } else if ("PRICE_TO".equals(tableName)) {
                insertSearchPriceToRecord(values);
            } else if ("SEARCHEXCLUDES".equals(tableName)) {
                insertSearchExcludesRecord(values);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file itself is opened lazily on the first
        // getWritableDatabase or getReadableDatabase call.
        enumMasterSQLiteOpenHelper = new EnumMasterSQLiteOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);

        int uriType = URIMATCHER.match(uri);
        Cursor cursor;
        switch (uriType) {
        // The caller's selection is replaced for HIGHWAY and AREA, so only selectionArgs matter
        // for those tables; for example args {"13","14"} on HIGHWAY become two LIKE conditions
        // joined by OR, matching any row whose PREFECTURE_CODE contains either code.
        case MASTER:
            // For HIGHWAY and AREA the selection is rebuilt as one prefecture condition per argument
            if (tableName.equals("HIGHWAY")) {
                StringBuilder sb = new StringBuilder();
                if (selectionArgs != null) {
                    for (int i = 0; i < selectionArgs.length; i++) {
                        sb.append("PREFECTURE_CODE LIKE '%' || ? || '%'");
                        if (i != selectionArgs.length - 1) {
                            sb.append(" OR ");
                        }
                    }
                    selection = sb.toString();
                } else {
                    // With no arguments the selection is empty, so SQLiteQueryBuilder adds no
                    // WHERE clause and every row is returned; an empty array also yields an empty
                    // selection.
                    selection = "";
                }

            }
            if (tableName.equals("AREA")) {
                StringBuilder sb = new StringBuilder();
                if (selectionArgs != null) {
                    for (int i = 0; i < selectionArgs.length; i++) {
                        // Exact match unlike HIGHWAY; args {"13","14"} give "PREFECTURE_CODE = ?
                        // OR PREFECTURE_CODE = ? ", one placeholder per argument so the bound
                        // values line up.
                        sb.append("PREFECTURE_CODE = ? ");
                        if (i != selectionArgs.length - 1) {
                            sb.append(" OR ");
                        }
                    }
                    selection = sb.toString();
                } else {
                    selection = "";
                }
            }
            if (TextUtils.isEmpty(sortOrder)) {
                // Defaults to insertion order by row id, which keeps rows in the order they appear
                // in the asset files.
                sortOrder = "_id";
            }
            cursor = queryBuilder.query(enumMasterSQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Registers for changes on the queried URI; delete notifies on the merge URI it was called
        // with.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Updates are not supported; no rows change and 0 is always returned.
        return 0;
    }

    public static String getColStr(SQLiteDatabase db, String tablename) {
        // Runs a query only to read the column list; for a table with columns _id, CODE and NAME
        // the result is " ( CODE ,NAME ) ". The _id column is left out so SQLite assigns it, which
        // means the asset values must match the remaining columns in table order.
        Cursor cu = db.query(tablename, null, null, null, null, null, null);
        String[] columns = cu.getColumnNames();
        cu.close();
        List<String> out = new ArrayList<String>();
        for (String col : columns) {
            if (!col.equals("_id")) {
                out.add(col);
            }
        }
        return " ( " + StringUtil.join(out, " ,") + " ) ";
    }

    public static String getInsertSQL(String rowText, String tablename, String colStr) {
        // For example row "1,Sunny" on WEATHER with the column string above yields "INSERT INTO
        // WEATHER ( CODE ,NAME )  VALUES ('1','Sunny')".
        return "INSERT INTO " + tablename
                + colStr
                + " VALUES "
                + getValueStr(rowText);
    }

    public static String getValueStr(String rowText) {
        // Every comma separates a value, so a value cannot itself contain a comma; each part is
        // trimmed and single-quoted, except NULL or null which stays a bare SQL NULL, so "1, Sunny
        // ,NULL" becomes "('1','Sunny',NULL)".
        String[] columns = rowText.split(",");
        List<String> out = new ArrayList<String>();
        for (String col : columns) {
            col = col.trim();
            if (!(col.equals("NULL") || col.equals("null"))) {
                col = "'" + col + "'";
            }
            out.add(col);
        }
        return "(" + StringUtil.join(out, ",") + ")";
    }

    private final String getTableName(Uri uri) {
        String uriStr = uri.getPath();
        // A path such as "/TEE/5" splits into "", "TEE" and "5", so the table name is the second
        // element; a path with no segment after the leading slash returns null.
        String[] uriSplit = uriStr.split("/");
        if (uriSplit == null || uriSplit.length < 2) {
            return null;
        }

        String table = uriSplit[1];
        // Returns the constant from TABLE_NAMES rather than the path text, and the comparison is
        // case-sensitive, so "tee" is unknown.
        for (String tablename : TABLE_NAMES) {
            if (table.equals(tablename)) {
                return tablename;
            }
        }
        return null;
    }

    private final void insertGreenTypeRecord(ContentValues values) {
        insertRecord(values, "GREENTYPE");
    }

    private final void insertAttenderTypeRecord(ContentValues values) {
        insertRecord(values, "ATTENDERTYPE");
    }

    private final void insertWeatherRecord(ContentValues values) {
        insertRecord(values, "WEATHER");
    }

    private final void insertWindRecord(ContentValues values) {
        insertRecord(values, "WIND");
    }

    private final void insertMarubatsuRecord(ContentValues values) {
        insertRecord(values, "MARUBATSU");
    }

    private final void insertRoundSortTypeRecord(ContentValues values) {
        insertRecord(values, "ROUNDSORTTYPE");
    }

    private final void insertHoleUnitRecord(ContentValues values) {
        insertRecord(values, "HOLEUNIT");
    }

    private final void insertScoreCourseTypeRecord(ContentValues values) {
        insertRecord(values, "SCORECOURSETYPE");
    }

    private final void insertHoleInTypeRecord(ContentValues values) {
        insertRecord(values, "HOLEINTYPE");
    }

    private final void insertTeeRecord(ContentValues values) {
        insertRecord(values, "TEE");
    }

    private final void insertScoreTermRecord(ContentValues values) {
        insertRecord(values, "SCORETERM");
    }

    private final void insertHoleTypeRecord(ContentValues values) {
        insertRecord(values, "HOLETYPE");
    }

    private final void insertScoreInsertTypeRecord(ContentValues values) {
        insertRecord(values, "SCOREINSERTTYPE");
    }

    private final void insertAreaRecord(ContentValues values) {
        insertRecord(values, "AREA");
    }

    private final void insertHighwayRecord(ContentValues values) {
        insertRecord(values, "HIGHWAY");
    }

    private final void insertTimeRecord(ContentValues values) {
        insertRecord(values, "TIME");
    }

    private final void insertSearchSequencyRecord(ContentValues values) {
        insertRecord(values, "SEQUENCY");
    }

    private final void insertSearchIcDistanceRecord(ContentValues values) {
        insertRecord(values, "IC_DISTANCE");
    }

    private final void insertSearchOptionRecord(ContentValues values) {
        insertRecord(values, "OPTION");
    }

    private final void insertSearchPriceFromRecord(ContentValues values) {
        insertRecord(values, "PRICE_FROM");
    }

    private final void insertSearchPriceToRecord(ContentValues values) {
        insertRecord(values, "PRICE_TO");
    }

    private final void insertSearchExcludesRecord(ContentValues values) {
        insertRecord(values, "SEARCHEXCLUDES");
    }

    private final void insertAllRecords() {
        // One transaction spans all 22 tables, so either every table is cleared and refilled or,
        // on any exception, endTransaction rolls everything back and the old data remains.
        SQLiteDatabase db = enumMasterSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        AssetManager asset = getContext().getResources().getAssets();
        InputStream input = null;
        BufferedReader buffer = null;
        try {
        for (String tablename : TABLE_NAMES) {
            try {
                input = asset.open("master_data/" + tablename + ".sql");
                // Rows are deleted only after the asset opened, so a missing file throws before
                // this table's data is touched, though the whole transaction still rolls back.
                db.execSQL("DELETE FROM " + tablename);
                String colStr = getColStr(db, tablename);
                buffer = new BufferedReader(new InputStreamReader(input));
                String rawText = null;
                while ((rawText = buffer.readLine()) != null) {
                    rawText = rawText.replace("\r\n", "");
                    // Lines that already start with INSERT run unchanged, letting an asset file
                    // mix full statements with plain comma-separated rows.
                    if (!rawText.startsWith("INSERT")) {
                        rawText = getInsertSQL(rawText, tablename, colStr);
                    }
                    try {
                        db.execSQL(rawText);
                    } catch (Exception e) {
                        throw new JalanGolfRuntimeException("Failed Insert " + tablename, e);
                    }
                }
            } catch (Exception e) {
                // Any failure in this table, including an insert failure already wrapped above, is
                // rethrown wrapped with the table name and leaves the loop before
                // setTransactionSuccessful is reached.
                throw new JalanGolfRuntimeException("Failed Delete " + tablename, e);
            } finally {
                IOUtil.closeQuietly(input);
                IOUtil.closeQuietly(buffer);
            }
        }
        db.setTransactionSuccessful();
        // The flag is written only after every table loaded without error; commit writes
        // synchronously, before endTransaction actually commits the database work.
        PreferenceManager.getDefaultSharedPreferences(getContext())
        .edit()
        .putBoolean("masterRecordsInsertFinish", true)
        .commit();
        } finally {
            db.endTransaction();
        }
        IOUtil.closeQuietly(input);
    }

    /**
     * Same load loop as the full reload but limited to TABLE_OPTION_NAMES, and it sets no
     * preference flag.
     */
    private final void insertOptionRecords() {
        SQLiteDatabase db = enumMasterSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        AssetManager asset = getContext().getResources().getAssets();
        InputStream input = null;
        BufferedReader buffer = null;
        try {
        for (String tablename : TABLE_OPTION_NAMES) {
            try {
                input = asset.open("master_data/" + tablename + ".sql");
                db.execSQL("DELETE FROM " + tablename);
                String colStr = getColStr(db, tablename);
                buffer = new BufferedReader(new InputStreamReader(input));
                String rawText = null;
                while ((rawText = buffer.readLine()) != null) {
                    rawText = rawText.replace("\r\n", "");
                    // Unlike the full reload, every line is converted, so these two asset files
                    // must hold plain comma-separated rows; a line starting with INSERT would be
                    // wrapped into a second INSERT and fail.
                    rawText = getInsertSQL(rawText, tablename, colStr);
                    try {
                        db.execSQL(rawText);
                    } catch (Exception e) {
                        throw new JalanGolfRuntimeException("Failed Insert " + tablename, e);
                    }
                }
            } catch (Exception e) {
                throw new JalanGolfRuntimeException("Failed Delete " + tablename, e);
            } finally {
                IOUtil.closeQuietly(input);
                IOUtil.closeQuietly(buffer);
            }
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        IOUtil.closeQuietly(input);
    }

    /**
     * Each row gets its own transaction, so merge inserts are independent of one another.
     */
    private final void insertRecord(ContentValues values, String tableName) {
        SQLiteDatabase db = enumMasterSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint conflict, and
            // that result is ignored, so such a row is silently skipped.
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Exceptions are recorded in Crashlytics and not rethrown, so the caller of insert
            // sees no error and the transaction ends without being marked successful.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

}
