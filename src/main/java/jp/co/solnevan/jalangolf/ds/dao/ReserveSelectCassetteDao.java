/*
 * Persists ReserveSelectDto objects as serialized blobs with a reserveKbn value, reserve id and
 * play date, through a content provider. insert serializes the DTO via a shared Bundle and Parcel,
 * looks up an existing row with the same play date, reserve id and reserveKbn through findBySame,
 * deletes it if present, then inserts. findByAll and findByCount work on one reserveKbn at a time,
 * with rows in ascending play date order.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import jp.co.solnevan.jalangolf.ds.columns.ReserveSelectCassetteBaseColumns;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

/**
 * Each reserveKbn value forms its own list: matching, listing and counting all include it, while
 * deleteAll passes no reserveKbn filter.
 */
public class ReserveSelectCassetteDao {

    /** prject columns **/
    private static final String[] COLUMNS = new String[] {
        "_id",
        "reserveKbn",
        "CODE",
        "PLAYDATE",
        "DATA",
        "CREATE_DATE"
    };

    /** URI **/
    public static final Uri URI =
            ReserveSelectCassetteBaseColumns.findUriByTableName("RESERVE_SELECT_CASSETTE");

    /** 同一データ検索用URI **/
    public static final Uri SAME_URI =
            Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ReserveSelectCassetteContentProvider"
                    + "/jalangolf_reserve_select_cassette_same");

    private ContentResolver resolver;

    /**
     * Shared by inserts; the single key is overwritten each time.
     */
    private Bundle bandle;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public ReserveSelectCassetteDao(final Context context) {
        resolver = context.getContentResolver();
        bandle = new Bundle(context.getClassLoader());
    }

    /**
     * 登録
     * @param dto 画面表示DTO
     * @param reserveKbn 予約区分
     */
    public void insert(ReserveSelectDto dto, String reserveKbn) {
        ContentValues values = new ContentValues();

        bandle.putParcelable(ReserveSelectDto.class.getCanonicalName(), dto);
        Parcel parcel = Parcel.obtain();
        bandle.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();

        values.put("reserveKbn", reserveKbn);

        values.put("CODE", dto.reserveId);
        // The play date is stored as milliseconds parsed from the yyyyMMdd string.
        values.put("PLAYDATE", JGFDateUtils.parse(
                dto.ymd, "yyyyMMdd").getTime());
        values.put("DATA", data);
        values.put("CREATE_DATE", System.currentTimeMillis());

        String id = findBySame(values);


        // No id means no row shares this play date, reserve id and reserveKbn; otherwise the
        // matched row is deleted and the new one is inserted in its place.
        if (StringUtil.isEmpty(id)) {
            //同じデータは存在しない場合
            //新規のデータ
            resolver.insert(URI, values);
        } else {
            //同じデータは存在する場合
            //データ削除してから新しいものを追加する
            deleteId(id);
            resolver.insert(URI, values);
        }
    }

    public String findBySame(ContentValues values) {

        Cursor cursor = null;
        // The arguments go in the order play date, reserve id, reserveKbn, each as text; the
        // provider behind SAME_URI receives them with no selection string.
        String[] param = new String[] {
                values.getAsString("PLAYDATE"),
                values.getAsString("CODE"),
                values.getAsString("reserveKbn"),
        };

        String id = null;
        try {
            cursor = resolver.query(SAME_URI,
                    COLUMNS, null, param, null);

            if (cursor != null && cursor.getCount() != 0) {
                //同じデータがある
                cursor.moveToNext();

                int index = cursor.getColumnIndex("_id");
                id = cursor.getString(index);
            }

        } finally {

            if (cursor != null) {
                 DbUtil.closeQuietly(cursor);
            }
        }

        return id;
    }

    /**
     * 削除
     * @param id idのValue
     * @return int
     */
    public int deleteId(String id) {

        return resolver.delete(URI, "_id" + " = ?", new String[] {id});

    }

    /**
     * 全データを取得
     * @return Cursor
     */
    public Cursor findByAll (String reserveKbn) {
        // Filters to one reserveKbn, oldest play date first; the returned cursor stays open and
        // must be closed by the caller, as findByCount does.
        return resolver.query(URI,
                COLUMNS,                                     //columns
                "reserveKbn" + " = ?",
                new String[] {reserveKbn},
                "PLAYDATE" + " ASC"); //sortOrder
    }

    /**
     * 件数を取得
     * @return int
     */
    public int findByCount (String reserveKbn) {
        Cursor cursor = null;
        try {
            cursor = findByAll(reserveKbn);
            if (cursor == null) {
                return 0;
            } else {
                return cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                DbUtil.closeQuietly(cursor);
            }
        }
    }

    /**
     * 全件削除
     * @return int
     */
    public int deleteAll() {
        // Unlike findByAll, this passes no reserveKbn filter: an empty selection and no arguments,
        // returning the provider's deleted-row count.
        return resolver.delete(URI, "", new String[] {});
    }

}
