/*
 * Exposes the CONSIDER_LIST table created by ConsiderListSQLiteOpenHelper through a
 * ContentProvider. query picks its WHERE clause by URI. The CONSIDER_LIST path uses the caller's
 * selection, the same path checks club, search date and plan detail together, and the search-date
 * path filters on SEARCH_DATE alone. In each case selectionArgs fills the placeholders. insert,
 * update and delete notify observers of the request URI, which query registers on its cursors, and
 * the helper is created in onCreate before any other call.
 */
package jp.co.solnevan.jalangolf.ds.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.ds.columns.ConsiderListDataBaseColumns
import jp.co.solnevan.jalangolf.ds.db.ConsiderListSQLiteOpenHelper

/**
 * 検討中リストのContentProvider
 */
class ConsiderListContentProvider : ContentProvider() {

    /**
     * Because this is lateinit, reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mConsiderListSQLiteOpenHelper: ConsiderListSQLiteOpenHelper

    override fun onCreate(): Boolean {
        mConsiderListSQLiteOpenHelper = ConsiderListSQLiteOpenHelper(context)
        return true
    }

    /**
     * データ取得
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortNull: String?): Cursor? {
        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = "CONSIDER_LIST"

        // コンテントプロバイダのURIを特定メソッドに割り振る
        val selectionFilter: String?
        when (URIMATCHER.match(uri)) {
            DEFAULT -> {
                selectionFilter = selection
            }
            // For this path selectionArgs must be ordered club id, search date, plan detail id to
            // match CHECK_SAME; for example, ("A1", "S1", "P1") finds the row with those three
            // values.
            SAME -> {
                selectionFilter = CHECK_SAME
            }
            SEARCH_DATE -> {
                selectionFilter = CHECK_SEARCH_DATE
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // Applies to every path; null or empty falls back to ascending _id.
        val sortOrder: String? = if (sortNull.isNullOrEmpty()) {
            "_id"
        } else {
            sortNull
        }
        val db = mConsiderListSQLiteOpenHelper.readableDatabase

        val cursor = queryBuilder.query(db, projection, selectionFilter, selectionArgs, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * データインサート
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // insert accepts any URI without matching it, and it returns the URI passed in rather than
        // a row URI, whatever insertRecord did.
        insertRecord(values, "CONSIDER_LIST")
        context!!.contentResolver.notifyChange(uri, null)
        return uri
    }

    /**
     * データ削除
     */
    override fun delete(uri: Uri, where: String?, whereArgs: Array<String>?): Int {
        // Only the CONSIDER_LIST path is accepted; the same and search-date URIs, though valid for
        // query, throw here.
        val db = mConsiderListSQLiteOpenHelper.writableDatabase
        val `val`: Int
        when (URIMATCHER.match(uri)) {
            DEFAULT -> `val` = db.delete("CONSIDER_LIST", where, whereArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }

        context!!.contentResolver.notifyChange(uri, null)

        return `val`
    }

    /**
     * データ更新
     */
    override fun update(uri: Uri, values: ContentValues?, where: String?, whereArgs: Array<String>?): Int {
        // Like delete, updates go only through the CONSIDER_LIST path with the caller's where
        // clause.
        val db = mConsiderListSQLiteOpenHelper.writableDatabase
        val `val`: Int
        when (URIMATCHER.match(uri)) {
            DEFAULT -> `val` = db.update("CONSIDER_LIST", values, where, whereArgs)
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
    private fun insertRecord(values: ContentValues?, table: String) {
        val db = mConsiderListSQLiteOpenHelper.writableDatabase
        db.beginTransaction()
        try {
            // SQLiteDatabase.insert returns -1 on a constraint failure, for example a row without
            // CREATE_DATE, instead of throwing, and that result is not passed back.
            db.insert(table, null, values)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            db.endTransaction()
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    // コンテントプロバイダのURI判別用定数
    companion object {

        private val URIMATCHER = UriMatcher(UriMatcher.NO_MATCH)
        private const val DEFAULT = 1
        private const val DEFAULT_ID = 2
        private const val SAME = 3
        private const val SEARCH_DATE = 4
        private const val CHECK_SAME = "CLUB_ID = ? AND SEARCH_DATE = ? AND PLAN_DETAIL_ID = ?"
        /**
         * Has a single placeholder, so selectionArgs holds one SEARCH_DATE value.
         */
        private const val CHECK_SEARCH_DATE = "SEARCH_DATE = ? "

        init {
            URIMATCHER.addURI(ConsiderListDataBaseColumns.AUTHORITY, "CONSIDER_LIST", DEFAULT)
            URIMATCHER.addURI(ConsiderListDataBaseColumns.AUTHORITY, "CONSIDER_LIST/#", DEFAULT_ID)
            URIMATCHER.addURI(ConsiderListDataBaseColumns.AUTHORITY, "jalangolf_consider_list_same", SAME)
            URIMATCHER.addURI(ConsiderListDataBaseColumns.AUTHORITY, "jalangolf_consider_list_search_date", SEARCH_DATE)
        }
    }
}
