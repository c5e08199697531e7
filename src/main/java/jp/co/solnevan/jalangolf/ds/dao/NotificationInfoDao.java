/*
 * Stores notification detail DTOs in a content provider, one row per CODE, with the DTO itself
 * kept as a byte blob. insert places the DTO in a Bundle, writes the Bundle into a Parcel and
 * stores the marshalled bytes; cursor2Dto reverses this using the stored class loader. findBySame
 * decides between insert and update by looking for an existing row with the same CODE. Reads
 * filter by IMPORTANCE and sort by CODE, descending for "1" and ascending otherwise.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.columns.NotificationInfoBaseColumns;
import jp.co.solnevan.jalangolf.dto.NotificationInfoDto;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

public class NotificationInfoDao {

	//入れ物
	private ContentResolver resolver;
	/**
	 * Passed to readBundle in cursor2Dto so the Parcelable DTO can be rebuilt from the blob.
	 */
	ClassLoader classLoader;
	/**
	 * One Bundle is reused for every insert, and each call overwrites the same key before
	 * serialising.
	 */
	private Bundle bandle;

	private static final String[] COLUMNS = {
		"_id",
		"CODE",
		"IMPORTANCE",
		"DATA",
		"CREATE_DATE"
	};

	public static final Uri URI = NotificationInfoBaseColumns.findUriByTableName("NOTIFICATION_INFO");
	public static final Uri SAME_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.NotificationInfoContentProvider/jalangolf_notificationinfo_cassette_same");


	public NotificationInfoDao(final Context context, final ClassLoader classLoader) {
		resolver = context.getContentResolver();
		bandle = new Bundle(context.getClassLoader());
		this.classLoader = classLoader;
	}

	/**
	 * お知らせ詳細情報をインサート
	 * @param notificationInfoDto
	 * @param code
	 * @param importance
	 */
	public void insert(final NotificationInfoDto notificationInfoDto, final int code, final String importance) {
		ContentValues cv = new ContentValues();
		// ParcelableにしたDtoをBLOBに入れる
		bandle.putParcelable(NotificationInfoDto.class.getCanonicalName(), notificationInfoDto);
		Parcel parcel = Parcel.obtain();
	    bandle.writeToParcel(parcel, 0);
	    byte[] data = parcel.marshall();
	    // Recycled once the bytes have been copied out, so the parcel must not be touched after
	    // this.
	    parcel.recycle();

		cv.put("CODE", code);//CODE
		cv.put("IMPORTANCE", importance);//IMPORTANCE
		cv.put("DATA", data);
		cv.put("CREATE_DATE", System.currentTimeMillis());
		// With no stored row for this CODE the row is inserted; otherwise it is updated in place.
		if (StringUtil.isEmpty(findBySame(cv))) {
			resolver.insert(URI, cv);
		} else {
			// Updates by CODE, so every row with that code receives the new blob, importance and
			// timestamp.
			resolver.update(URI, cv, "CODE = ?" , new String[] {String.valueOf(code)});
		}
	}


	/**
	 * お知らせ詳細情報で同じコードがあるかの判定
	 * @param cv
	 * @return
	 */
	public String findBySame(ContentValues cv) {
		String id = null;
		Cursor cursor = null;
		try {
			String[] cs = {
				cv.getAsString("CODE")
			};
			// SAME_URI receives the code as the only selection argument.
			cursor = resolver.query(SAME_URI, COLUMNS, null, cs, null);
			// Returns the first matching _id, or null when there is no match or the cursor is
			// null.
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToNext();
				id = cursor.getString(cursor.getColumnIndex("_id"));
			}
		} finally {
			if (cursor != null) {
				DbUtil.closeQuietly(cursor);
			}
		}
		return id;
	}

	/**
	 * _IDを指定してお知らせ詳細情報を削除
	 * @param id
	 * @return int
	 */
	public int deleteId(String id) {
		return resolver.delete(URI, "_id = ?", new String[] {id});
	}

	/**
	 * 指定IMPORTANCEのお知らせ詳細情報をすべて取得
	 * IMPORTANCE「1」の場合は降順sort
	 * それ以外の場合は昇順sort
	 * @param importance
	 * @return
	 */
	public Cursor findByAll(String importance) {

		// "1" sorts by CODE descending, and any other value sorts ascending, e.g. "2" gives CODE
		// ASC.
		if("1".equals(importance)) {
			return resolver.query(URI, COLUMNS, "IMPORTANCE = ?" , new String[] {importance}, "CODE DESC");
		}else {
			return resolver.query(URI, COLUMNS, "IMPORTANCE = ?" , new String[] {importance}, "CODE ASC");
		}

	}

	/**
	 * すべてのお知らせ詳細情報を削除
	 * @return int
	 */
	public int deleteAll() {
		// An empty selection removes every row regardless of importance.
		return resolver.delete(URI, "", new String[0]);
	}

	/**
	 * 指定IMPORTANCEのお知らせ詳細情報をすべて削除
	 * @return int
	 */
	public int deleteAll(String importance) {
		return resolver.delete(URI, "IMPORTANCE = ?", new String[] {importance});
	}

	/**
	 * 指定IMPORTANCEのお知らせ詳細情報をすべて取得して配列にして返す
	 * @return
	 */
	public ArrayList<NotificationInfoDto> findAll(String importance) {
		Cursor cursor = null;
		try {
			cursor = findByAll(importance);
			// Converts the cursor from findByAll, which is closed here once the list is built.
			return cursor2DtoLIst(cursor);
		} finally {
			//カーソルクローズ
			DbUtil.closeQuietly(cursor);
		}
	}

	/**
	 * カーソルをお知らせ詳細情報のリストに変換する
	 * @return List
	 */
	private ArrayList<NotificationInfoDto> cursor2DtoLIst(final Cursor cursor) {

		// A null cursor gives an empty list.
		if (cursor == null) {
			return new ArrayList<NotificationInfoDto>(0);
		}
		cursor.moveToFirst();
		int cnt = cursor.getCount();
		if (cnt == 0) {
			return new ArrayList<NotificationInfoDto>(cnt);
		}
		final ArrayList<NotificationInfoDto> dtoList = new ArrayList<NotificationInfoDto>(cnt);
		for (int i = 0; i < cnt; i++, cursor.moveToNext()) {
			final NotificationInfoDto dto = cursor2Dto(cursor);
			dtoList.add(dto);
		}
		return dtoList;
	}

	/**
	 * カーソルをお知らせ詳細情報Dtoに変換する
	 * @param cursor
	 * @return NotificationInfoDto
	 */
	private NotificationInfoDto cursor2Dto(final Cursor cursor) {

		// DATA列のBLOBを取得する
		byte[] data = cursor.getBlob(cursor.getColumnIndex("DATA"));
	    // BLOBからBundleを復元してDtoを取り出す
	    Parcel parcel = Parcel.obtain();
	    // Copies the stored bytes into a fresh parcel.
	    parcel.unmarshall(data, 0, data.length);
	    // unmarshall leaves the read position at the end, so it is reset to 0 before the Bundle is
	    // read.
	    parcel.setDataPosition(0);
	    // Reads the Bundle with classLoader and takes the DTO out under the key insert used.
	    NotificationInfoDto notificationInfoDto = (NotificationInfoDto) parcel.readBundle(classLoader)
	    		.getParcelable(NotificationInfoDto.class.getCanonicalName());
	    parcel.recycle();

		return notificationInfoDto;
	}


}
