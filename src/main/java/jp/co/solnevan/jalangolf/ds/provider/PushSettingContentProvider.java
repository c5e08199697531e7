/*
 * Exposes the PUSH_SETTING table of the database opened by PushSettingSQLiteOpenHelper through the
 * ContentResolver API. Each public method first resolves the URI with the shared static UriMatcher
 * and accepts only the bare table path; any other URI throws IllegalArgumentException. Query
 * registers the request URI on the cursor it returns, and insert, update and delete call
 * notifyChange on that URI, so observers of those cursors learn of every write. Inserts go through
 * insertRecord, which runs one insert in a transaction and sends thrown exceptions to Crashlytics
 * instead of the caller.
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

import jp.co.solnevan.jalangolf.ds.columns.PushSettingDataBaseColumns;
import jp.co.solnevan.jalangolf.ds.db.PushSettingSQLiteOpenHelper;

/**
 * プッシュ設定テーブル(PUSH_SETTING)プロバイダ. The table holds one settings row.
 */
public class PushSettingContentProvider extends ContentProvider {

    /** ユリ含む */
    private static final UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** 全体 */
    private static final int DEFAULT = 1;
    /** 個別 */
    private static final int DEFAULT_ID = 2;

    // マッチャに追加
    static {
        // The bare table path maps to DEFAULT, the one code that every method here accepts.
        URIMATCHER.addURI(PushSettingDataBaseColumns.AUTHORITY, "PUSH_SETTING", DEFAULT);
        // The # wildcard matches a numeric segment, so a path such as PUSH_SETTING/3 resolves to
        // DEFAULT_ID; no switch below has that case, so such a URI throws IllegalArgumentException
        // just like an unknown one.
        URIMATCHER.addURI(PushSettingDataBaseColumns.AUTHORITY, "PUSH_SETTING/#", DEFAULT_ID);
    }

    /**
     * Created in onCreate and shared by every call; the helper opens the database only on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    private PushSettingSQLiteOpenHelper pushSettingSQLiteOpenHelper;

    @Override
    public boolean onCreate() {
        this.pushSettingSQLiteOpenHelper = new PushSettingSQLiteOpenHelper(this.getContext());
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
        qb.setTables("PUSH_SETTING");

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Without a sort order, rows come back ordered by _id.
        final String orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;

        // Group-by and having are null, so each matching row comes back on its own; selection and
        // selectionArgs pass straight through to SQLite.
        final Cursor cursor = qb.query(this.pushSettingSQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);

        // Ties the cursor to the request URI, so the notifyChange calls in insert, update and
        // delete mark it as changed.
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
        insertRecord(values, "PUSH_SETTING");
        // Observers are told of a change even when insertRecord stored nothing; the null observer
        // argument excludes no observer.
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = this.pushSettingSQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null or empty selection removes every row.
                count = db.delete("PUSH_SETTING", selection, selectionArgs);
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
        final SQLiteDatabase db = this.pushSettingSQLiteOpenHelper.getWritableDatabase();

        int count = 0;

        switch (URIMATCHER.match(uri)) {
            case DEFAULT:
                // A null selection updates every row.
                count = db.update("PUSH_SETTING", values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private void insertRecord(final ContentValues values, final String tableName) {

        final SQLiteDatabase db = this.pushSettingSQLiteOpenHelper.getWritableDatabase();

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
