/*
 * Serves the CLIP table through the content resolver, using a ClipSQLiteOpenHelper created in
 * onCreate. The companion object's UriMatcher routes the table path to plain query, insert, update
 * and delete. It sends two search paths to fixed CLUB_ID and IS_PUSHED filters for query, and a
 * delete path to a fixed CLUB_ID filter. Each method picks its filter from the match and runs it
 * on the helper's database; writes then notify the request URI and queries register it on their
 * cursor. A URI that a method does not handle throws IllegalArgumentException.
 */
package jp.co.solnevan.jalangolf.ds.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.ds.columns.ClipDataBaseColumns
import jp.co.solnevan.jalangolf.ds.db.ClipSQLiteOpenHelper

/**
 * クリップ(お気に入り)データのContentProvider
 */
class ClipDataContentProvider : ContentProvider() {

    /**
     * Assigned in onCreate, which runs before any query, insert, update or delete.
     */
    private lateinit var clipSQLiteOpenHelper: ClipSQLiteOpenHelper

    override fun onCreate(): Boolean {
        clipSQLiteOpenHelper = ClipSQLiteOpenHelper(context)
        return true
    }

    /**
     * データ削除
     */
    override fun delete(uri: Uri, where: String?, whereArgs: Array<String>?): Int {
        val db = clipSQLiteOpenHelper.writableDatabase
        // The result is named with backquotes because val is a Kotlin keyword.
        val `val`: Int = when (URIMATCHER.match(uri)) {
            // The caller's where is passed as is; a null where deletes every row.
            DEFAULT -> db.delete(ClipDataBaseColumns.TABLE_NAME_CLIP, where, whereArgs)
            // The caller's where is replaced, so whereArgs must hold exactly the one CLUB_ID.
            DELETE_BY_CLUB_ID -> db.delete(ClipDataBaseColumns.TABLE_NAME_CLIP, CHECK_CLUB_ID, whereArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // The exact request URI is notified for both delete paths, even when nothing was deleted.
        context!!.contentResolver.notifyChange(uri, null)
        return `val`
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * データインサート
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        when (URIMATCHER.match(uri)) {
            // insertRecord keeps failures to itself, so the notification and the returned uri
            // follow either way.
            DEFAULT -> insertRecord(values, ClipDataBaseColumns.TABLE_NAME_CLIP)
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
        queryBuilder.tables = ClipDataBaseColumns.TABLE_NAME_CLIP

        // コンテントプロバイダのURIを特定メソッドに割り振る
        val selectionFilter: String? = when (URIMATCHER.match(uri)) {
            // The caller's selection is used as given; a null selection returns all rows.
            DEFAULT -> selection
            // The caller's selection is ignored. selectionArgs must hold exactly one CLUB_ID.
            SEARCH_BY_CLUB_ID -> CHECK_CLUB_ID
            // The caller's selection is ignored. selectionArgs must hold exactly one IS_PUSHED.
            SEARCH_BY_IS_PUSH -> CHECK_IS_PUSH
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // A null or empty sort means _id order.
        val sortOrder: String? = if (sortNull.isNullOrEmpty()) {
            "_id"
        } else {
            sortNull
        }
        val db = clipSQLiteOpenHelper.readableDatabase

        // Example: on SEARCH_BY_CLUB_ID with selectionArgs {id}, this runs CLUB_ID = ? bound to
        // id, ordered by _id when no sort was given.
        val cursor = queryBuilder.query(db, projection, selectionFilter, selectionArgs, null, null, sortOrder)
        // Later notifyChange calls on this URI reach the cursor.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * データ更新
     */
    override fun update(uri: Uri, values: ContentValues?, where: String?, whereArgs: Array<String>?): Int {
        val db = clipSQLiteOpenHelper.writableDatabase
        val `val`: Int = when (URIMATCHER.match(uri)) {
            // Only the table path accepts updates; the search and delete-by-club paths throw here.
            DEFAULT -> db.update(ClipDataBaseColumns.TABLE_NAME_CLIP, values, where, whereArgs)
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
        val db = clipSQLiteOpenHelper.writableDatabase
        // A failed insert is rolled back by endTransaction and only recorded to Crashlytics.
        db.beginTransaction()
        try {
            // SQLiteDatabase.insert catches SQLException and returns -1, so a rejected row commits
            // nothing and is not recorded.
            db.insert(table, null, values)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            db.endTransaction()
        }
    }

    // コンテントプロバイダのURI判別用定数
    companion object {
        /**
         * Shared by every instance and filled once by the init block below, before any method can
         * match against it.
         */
        private val URIMATCHER = UriMatcher(UriMatcher.NO_MATCH)
        private const val DEFAULT = 1
        private const val DEFAULT_ID = 2
        private const val SEARCH_BY_CLUB_ID = 3
        private const val SEARCH_BY_IS_PUSH = 4
        private const val DELETE_BY_CLUB_ID = 5
        /**
         * Each filter has one placeholder, so its argument array needs exactly one element.
         */
        private const val CHECK_CLUB_ID = "CLUB_ID = ?"
        private const val CHECK_IS_PUSH = "IS_PUSHED = ?"

        init {
            URIMATCHER.addURI(ClipDataBaseColumns.AUTHORITY, ClipDataBaseColumns.TABLE_NAME_CLIP, DEFAULT)
            URIMATCHER.addURI(ClipDataBaseColumns.AUTHORITY, ClipDataBaseColumns.TABLE_NAME_CLIP + "/#", DEFAULT_ID)
            // The three extra paths are defined in ClipDataBaseColumns, alongside the table name
            // and authority.
            URIMATCHER.addURI(ClipDataBaseColumns.AUTHORITY, ClipDataBaseColumns.CLIP_URI_BY_SEARCH_CLUBID_PATH, SEARCH_BY_CLUB_ID)
            URIMATCHER.addURI(ClipDataBaseColumns.AUTHORITY, ClipDataBaseColumns.CLIP_URI_BY_IS_PUSH_PATH, SEARCH_BY_IS_PUSH)
            URIMATCHER.addURI(ClipDataBaseColumns.AUTHORITY, ClipDataBaseColumns.CLIP_URI_BY_DELETE_CLUBID_PATH, DELETE_BY_CLUB_ID)
        }
    }
}
