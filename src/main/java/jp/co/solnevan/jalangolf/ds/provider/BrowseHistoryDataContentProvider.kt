/*
 * Exposes the BROWSE_HISTORY table of BrowseHistorySQLiteOpenHelper's database through a
 * ContentProvider. Each call matches its URI with URIMATCHER. The BROWSE_HISTORY path passes the
 * caller's selection through, while the club-id search path replaces it with CLUB_ID=? and takes
 * the id from the arguments. Each successful write calls notifyChange on the request URI, and
 * query registers its cursors on that same URI, so observers of that URI see the change. The
 * helper is built in onCreate, which the framework runs before the other methods.
 */
package jp.co.solnevan.jalangolf.ds.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.ds.columns.BrowseHistoryDataBaseColumns
import jp.co.solnevan.jalangolf.ds.db.BrowseHistorySQLiteOpenHelper

/**
 * 閲覧履歴データのContentProvider
 */
class BrowseHistoryDataContentProvider : ContentProvider() {

    /**
     * Set in onCreate; the !! uses below rely on that having run first.
     */
    private var browseHistorySQLiteOpenHelper: BrowseHistorySQLiteOpenHelper? = null

    override fun onCreate(): Boolean {
        browseHistorySQLiteOpenHelper = BrowseHistorySQLiteOpenHelper(context)
        return true
    }

    /**
     * データ削除
     */
    override fun delete(uri: Uri, where: String?, whereArgs: Array<String>?): Int {
        val db = browseHistorySQLiteOpenHelper!!.writableDatabase
        // Only the BROWSE_HISTORY path deletes; the club-id path and any other URI throw before
        // notifyChange is reached.
        val `val`: Int = when (URIMATCHER.match(uri)) {
            DEFAULT -> db.delete("BROWSE_HISTORY", where, whereArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        context!!.contentResolver.notifyChange(uri, null)
        return `val`
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * データインサート
     * Returns null when the row could not be stored; the failure is recorded to Crashlytics.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        when (URIMATCHER.match(uri)) {
            DEFAULT -> if (!insertRecord(values, "BROWSE_HISTORY")) return null
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        context!!.contentResolver.notifyChange(uri, null)
        return uri
    }

    /**
     * データ取得
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortNull: String?): Cursor? {
        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = "BROWSE_HISTORY"

        // コンテントプロバイダのURIを特定メソッドに割り振る
        val sortOrder: String?
        val selectionFilter: String?
        when (URIMATCHER.match(uri)) {
            DEFAULT -> {
                // An empty string counts as no order, so rows fall back to ascending _id.
                sortOrder = if (sortNull.isNullOrEmpty()) {
                    "_id"
                } else {
                    sortNull
                }
                selectionFilter = selection
            }
            // The caller's selection and sort are ignored here, and selectionArgs must hold the
            // one club id that fills the placeholder; for example, arrayOf("123") gives
            // CLUB_ID='123' ordered by _id.
            SEARCH_BY_CLUB_ID -> {
                sortOrder = "_id"
                selectionFilter = "CLUB_ID=?"
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        val db = browseHistorySQLiteOpenHelper!!.readableDatabase

        val cursor = queryBuilder.query(db, projection, selectionFilter, selectionArgs, null, null, sortOrder)
        // Cursors from this URI are refreshed by notifyChange on the same URI from insert, delete
        // or update.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * データ更新
     */
    override fun update(uri: Uri, values: ContentValues?, where: String?, whereArgs: Array<String>?): Int {
        val db = browseHistorySQLiteOpenHelper!!.writableDatabase
        val `val`: Int
        when (URIMATCHER.match(uri)) {
            DEFAULT -> `val` = db.update("BROWSE_HISTORY", values, where, whereArgs)
            // As in query, where is replaced by CLUB_ID=? and whereArgs supplies the id;
            // notifyChange then goes to the club-id URI, not to the BROWSE_HISTORY one.
            SEARCH_BY_CLUB_ID -> `val` = db.update("BROWSE_HISTORY", values, "CLUB_ID=?", whereArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        context!!.contentResolver.notifyChange(uri, null)
        return `val`
    }

    /**
     * レコード挿入
     * @param values データ
     * @param table テーブル名
     */
    private fun insertRecord(values: ContentValues?, table: String): Boolean {
        val db = browseHistorySQLiteOpenHelper!!.writableDatabase
        // insertOrThrow raises constraint errors, which the catch records and turns into false;
        // without setTransactionSuccessful, the endTransaction in finally rolls the insert back.
        db.beginTransaction()
        try {
            db.insertOrThrow(table, null, values)
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return false
        } finally {
            db.endTransaction()
        }
    }

    // コンテントプロバイダのURI判別用定数
    companion object {
        /**
         * With NO_MATCH, any unregistered path matches -1, which falls to the else branches that
         * throw IllegalArgumentException.
         */
        private val URIMATCHER = UriMatcher(UriMatcher.NO_MATCH)
        private const val DEFAULT = 1
        private const val DEFAULT_ID = 2
        private const val SEARCH_BY_CLUB_ID = 3

        init {
            URIMATCHER.addURI(BrowseHistoryDataBaseColumns.AUTHORITY, "BROWSE_HISTORY", DEFAULT)
            URIMATCHER.addURI(BrowseHistoryDataBaseColumns.AUTHORITY, "BROWSE_HISTORY/#", DEFAULT_ID)
            URIMATCHER.addURI(BrowseHistoryDataBaseColumns.AUTHORITY, "jalangolf_browse_history_search_by_clubid", SEARCH_BY_CLUB_ID)
        }
    }
}
