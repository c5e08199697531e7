/*
 * Stores past reservations as serialized PastReserveDto blobs keyed by reserve id and play date
 * through a content provider. insert marshals the DTO through a shared Bundle and Parcel, asks
 * findBySame for an existing row with the same play date and reserve id, deletes it if one is
 * found, and then inserts the new row. findByAll hands back an open cursor sorted newest play date
 * first; findByCount opens and closes it to count rows.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import jp.co.solnevan.jalangolf.ds.columns.PastReserveCassetteBaseColumns;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

/**
 * 過去の予約カセット(PAST_RESERVE_CASSETTE)のデータDao
 */
public class PastReserveCassetteDao {

    private static final String[] COLUMNS = new String[] {
        "_id",
        "CODE",
        "PLAYDATE",
        "DATA",
        "CREATE_DATE" };

    public static final Uri URI = PastReserveCassetteBaseColumns
            .findUriByTableName("PAST_RESERVE_CASSETTE");

    public static final Uri SAME_URI = Uri.parse("content://"
            + "jp.co.solnevan.jalangolf.ds.provider.PastReserveCassetteContentProvider"
            + "/jalangolf_past_reserve_cassette_same");

    private ContentResolver resolver;

    /**
     * Reused across inserts; each putParcelable under the same key replaces the previous DTO, so
     * the bundle carries only the latest one.
     */
    private Bundle bandle;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public PastReserveCassetteDao(final Context context) {
        this.resolver = context.getContentResolver();
        this.bandle = new Bundle(context.getClassLoader());
    }

    /**
     * 登録
     * @param dto 登録するDTO
     */
    public void insert(PastReserveDto dto) {
        ContentValues values = new ContentValues();

        bandle.putParcelable(PastReserveDto.class.getCanonicalName(), dto);
        // The bytes are copied out with marshall before recycle returns the Parcel to the pool, so
        // the DATA value stays valid after recycling.
        Parcel parcel = Parcel.obtain();
        bandle.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();

        values.put("CODE", dto.reserveId);
        // The yyyyMMdd string is stored as its getTime() millisecond value, so findBySame later
        // sends that number as decimal text.
        values.put("PLAYDATE", JGFDateUtils.parse(
                dto.ymd, "yyyyMMdd").getTime());
        values.put("DATA", data);
        values.put("CREATE_DATE", System.currentTimeMillis());

        // A null or empty id means no match; otherwise the old row is deleted first, so saving the
        // same reservation again replaces that row.
        String id = findBySame(values);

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
        String[] param = new String[] {
                values.getAsString("PLAYDATE"),
                values.getAsString("CODE")
        };

        String id = null;
        try {
            //プレイ日と予約IDで検索
            cursor = resolver.query(SAME_URI,
                    COLUMNS, //columns
                    null,    //selection
                    param,  //selectionArgs
                    null);   //sortOrder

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
    public Cursor findByAll () {
        // Returns an open cursor sorted by PLAYDATE descending; the caller owns it and must close
        // it, as findByCount does.
        return resolver.query(URI,
                COLUMNS,                                   //columns
                null,                                      //selection
                null,                                      //selectionArgs
                "PLAYDATE" + " DESC"); //sortOrder
    }

    /**
     * 件数を取得
     * @return int
     */
    public int findByCount () {
        Cursor cursor = null;
        try {
            cursor = findByAll();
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
    public int deleteAll () {
        // Passes an empty selection and no arguments, and returns the provider's count of deleted
        // rows.
        return resolver.delete(URI, "", new String[] {});
    }

}
