/*
 * Saves a reservation detail DTO as a serialized blob keyed only by reserve id, and restores the
 * most recent one. insert marshals the DTO through a Bundle into a Parcel, looks up an existing
 * row with the same reserve id via findBySame, deletes it if present and inserts the new row.
 * getReserveDetailDto reverses the serialization: it takes the newest row by CREATE_DATE,
 * unmarshals the DATA blob and reads the DTO back under the same Bundle key that insert uses.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import jp.co.solnevan.jalangolf.ds.columns.ReserveDetailCassetteBaseColumns;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

/**
 * 予約詳細カセットテーブル(RESERVEDETAIL_CASSETTE)にアクセス
 * するクラスです。<br>
 * 予約ID、画面データ、作成日付などの情報を登録・取得します。<br>
 */
public class ReserveDetailCassetteDao {
    /** project columns **/
    private static final String[] COLUMNS = new String[] {
        "_id",
        "CODE",
        "DATA",
        "CREATE_DATE"
    };

    /** URI **/
    public static final Uri CLUB_LIST_URI =
            ReserveDetailCassetteBaseColumns.findUriByTableName("RESERVEDETAIL_CASSETTE");

    /** 同一データ検索用URI **/
    public static final Uri CLUB_LIST_SAME_URI =
            Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ReserveDetailCassetteContentProvider"
            + "/jalangolf_reservedetail_cassette_same");

    private ContentResolver resolver;

    /**
     * Shared across inserts; putParcelable under the class's canonical name replaces the previous
     * DTO each time.
     */
    private Bundle bandle;

    /**
     * Held so getReserveDetailDto can read the Bundle back with the same class loader that created
     * it.
     */
    private Context context;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public ReserveDetailCassetteDao(final Context context) {
        this.resolver = context.getContentResolver();
        this.bandle = new Bundle(context.getClassLoader());
        this.context = context;
    }

    /**
     * 登録
     *
     * @param dto 予約詳細DTO
     */
    public void insert(ReserveDetailDto dto) {
        ContentValues values = new ContentValues();

        bandle.putParcelable(ReserveDetailDto.class.getCanonicalName(), dto);

        Parcel parcel = Parcel.obtain();
        bandle.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();

        // No play date column is written; CODE alone is what findBySame sends to the provider.
        values.put("CODE", dto.reserveId);

        values.put("DATA", data);
        values.put("CREATE_DATE", System.currentTimeMillis());
        // A null or empty id means no row has this reserve id; otherwise that row is deleted
        // before the insert, so the saved detail is replaced.
        String id = findBySame(values);
        if (StringUtil.isEmpty(id)) {
            //同じデータは存在しない場合
            //新規のデータ
            resolver.insert(CLUB_LIST_URI, values);
        } else {
            //同じデータは存在する場合
            //データ削除してから新しいものを追加する
            deleteId(id);
            resolver.insert(CLUB_LIST_URI, values);
        }
    }

    public String findBySame(ContentValues values) {

        Cursor cursor = null;
        String[] param = new String[] {
                values.getAsString(("CODE")),
        };

        String id = null;
        try {
            // The reserve id is the only selection argument and is passed without a selection
            // string to the provider behind CLUB_LIST_SAME_URI; only the first row's _id is read.
            cursor = resolver.query(CLUB_LIST_SAME_URI,
                    COLUMNS, null, param, null);

            if (cursor != null && cursor.getCount() != 0) {
                //同じデータがある
                cursor.moveToNext();

                int index = cursor.getColumnIndex("_id");
                id = cursor.getString(index);
            }

        } finally {
            DbUtil.closeQuietly(cursor);
        }

        return id;
    }

    public int deleteId(String id ) {

        return resolver.delete(CLUB_LIST_URI,
                "_id" + " = ?", new String[] {id});

    }

    public Cursor findByAll () {
        // Returns an open cursor ordered oldest CREATE_DATE first; the caller must close it.
        return resolver.query(CLUB_LIST_URI,
                COLUMNS,                                     //columns
                null,                                      //selection
                null,                                      //selectionArgs
                "CREATE_DATE" + " ASC"); //sortOrder
    }

    /**
     * 最新の予約詳細DTOを復元
     * @return ReserveDetailDto
     */
    public ReserveDetailDto getReserveDetailDto () {
        Cursor cursor = null;
        ReserveDetailDto dto = null;
        try {
            cursor = resolver.query(CLUB_LIST_URI,
                    COLUMNS,                                    //columns
                    null,                                      //selection
                    null,                                      //selectionArgs
                    "CREATE_DATE" + " DESC");  //sortOrder
            if (cursor != null) {
                // Rows are sorted by CREATE_DATE descending, so position 0 is the latest save; an
                // empty cursor leaves dto null.
                if (cursor.moveToPosition(0)) {
                    int index = cursor.getColumnIndex("DATA");
                    byte[] buffer = cursor.getBlob(index);
                    Parcel parcel = Parcel.obtain();
                    // unmarshall leaves the read position at the end of the data, so
                    // setDataPosition(0) is needed before readBundle or nothing would be read.
                    parcel.unmarshall(buffer, 0, buffer.length);
                    parcel.setDataPosition(0);
                    dto = parcel.readBundle(context.getClassLoader())
                            .getParcelable(ReserveDetailDto.class.getCanonicalName());
                    parcel.recycle();

                }
            }
        } finally {
            DbUtil.closeQuietly(cursor);
        }

        return dto;
    }

    /**
     * 全件削除
     * @return int
     */
    public int deleteAll() {
        // Empty selection and no arguments; returns the number of rows the provider reports
        // deleted.
        return resolver.delete(CLUB_LIST_URI, "", new String[] {});
    }

}
