/*
 * Creates and opens the local SQLite database that holds the CONSIDER_LIST table, which
 * ConsiderListContentProvider reads and writes. The table is made on first open. On a version
 * upgrade the same IF NOT EXISTS statement runs again, so an existing table keeps its columns and
 * rows.
 */
package jp.co.solnevan.jalangolf.ds.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ConsiderListSQLiteOpenHelper(context: Context?) : SQLiteOpenHelper(context, DATABASE_NAME_CONSIDER_LIST, null, DATABASE_CONSIDER_LIST_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_CONSIDER_LIST_TABLE_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // テーブルが無い場合のみ作成される
        onCreate(db)
    }

    companion object {

        const val DATABASE_NAME_CONSIDER_LIST = "jalangolf_consider_list"
        private const val DATABASE_CONSIDER_LIST_VERSION = 1

        // テーブル作成
        private const val CREATE_CONSIDER_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS CONSIDER_LIST (_id INTEGER NOT NULL PRIMARY KEY," +
                "CLUB_ID TEXT," +
                "SEARCH_DATE TEXT," +
                "PLAN_DETAIL_ID TEXT," +
                "MEMO TEXT," +
                "CREATE_DATE INTEGER NOT NULL)"
    }
}
