/*
 * Stores reservation score DTOs as serialized blobs, together with their KIND, SCOREKBN, reserve
 * id and play date, in a content-provider table. insert marshals the DTO through a shared Bundle
 * and Parcel, uses findBySame to look for a row with the same play date and reserve id, removes it
 * if found and inserts the new row. findByAll returns an open cursor sorted newest play date
 * first, and findByCount opens and closes it to report the row count.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import jp.co.solnevan.jalangolf.ds.columns.ReserveScoreCassetteBaseColumns;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

/**
 * 予約スコアカセット(RESERVE_SCORE_CASSETTE)のデータDao
 */
public class ReserveScoreCassetteDao {

    private static final String[] COLUMNS = new String[] {
        "_id",
        "KIND",
        "SCOREKBN",
        "CODE",
        "PLAYDATE",
        "DATA",
        "CREATE_DATE"
    };

    public static final Uri RESERVE_NONESCORE_URI = ReserveScoreCassetteBaseColumns.findUriByTableName("RESERVE_SCORE_CASSETTE");

    public static final Uri RESERVE_NONESCORE_SAME_URI = Uri.parse("content://"
            + "jp.co.solnevan.jalangolf.ds.provider.ReserveScoreCassetteContentProvider"
            + "/jalangolf_score_cassette_same");

    private ContentResolver resolver;

    /**
     * Reused for every insert; each DTO is put under the same key and replaces the last one.
     */
    private Bundle bandle;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public ReserveScoreCassetteDao(final Context context) {
        this.resolver = context.getContentResolver();
        this.bandle = new Bundle(context.getClassLoader());
    }

    /**
     * 登録
     * @param dto 画面表示DTO
     * @param kind 種別
     */
    public void insert(ReserveScoreDto dto, String kind) {
        ContentValues values = new ContentValues();

        bandle.putParcelable(ReserveScoreDto.class.getCanonicalName(), dto);
        Parcel parcel = Parcel.obtain();
        bandle.writeToParcel(parcel, 0);
        // marshall copies the bytes out before recycle hands the Parcel back, so data remains
        // usable afterwards.
        byte[] data = parcel.marshall();
        parcel.recycle();

        values.put("KIND", kind);

        values.put("SCOREKBN", dto.scoreKbn);

        values.put("CODE", dto.reserveId);
        // Stored as milliseconds from the parsed yyyyMMdd string; findBySame reads it back as the
        // decimal text of that number.
        values.put("PLAYDATE", JGFDateUtils.parse(
                dto.ymd, "yyyyMMdd").getTime());
        values.put("DATA", data);
        values.put("CREATE_DATE", System.currentTimeMillis());

        String id = findBySame(values);

        if (StringUtil.isEmpty(id)) {
            //同じデータは存在しない場合
            //新規のデータ
            resolver.insert(RESERVE_NONESCORE_URI, values);
        } else {
            //同じデータは存在する場合
            //データ削除してから新しいものを追加する
            deleteId(id);
            resolver.insert(RESERVE_NONESCORE_URI, values);
        }
    }

    public String findBySame(ContentValues values) {

        Cursor cursor = null;
        // Only the play date and reserve id are sent, so KIND and SCOREKBN take no part in the
        // match; insert deletes a matched row whatever its kind.
        String[] param = new String[] {
                values.getAsString("PLAYDATE"),
                values.getAsString("CODE")
        };

        String id = null;
        try {
            cursor = resolver.query(RESERVE_NONESCORE_SAME_URI,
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

        return resolver.delete(RESERVE_NONESCORE_URI, "_id" + " = ?", new String[] {id});

    }

    /**
     * 全データを取得
     * @return Cursor
     */
    public Cursor findByAll () {
        // The caller receives an open cursor, newest play date first, and must close it.
        return resolver.query(RESERVE_NONESCORE_URI,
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
    public int deleteAll() {
        // Empty selection and no arguments; the return value is the provider's deleted-row count.
        return resolver.delete(RESERVE_NONESCORE_URI, "", new String[] {});
    }

}
