/*
 * Caches DirectoryClubDto objects as marshalled Bundle bytes in the DIRECTORYCLUB_CASSETTE table,
 * one row per club id. setValues builds a row from a DTO, using a Bundle shared by all calls.
 * insert uses findBySame to look for a row with the same CODE, deletes that row by _id and then
 * inserts the new one, while bulkInsert writes a list without this check. Reads return cursors or
 * counts ordered by CREATE_DATE ascending.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.BaseColumns;

import java.util.List;

import jp.co.solnevan.jalangolf.ds.columns.DirectoryClubCassetteBaseColumns;
import jp.co.solnevan.jalangolf.dto.DirectoryClubDto;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

/**
 * クラブリストキャッシュ用DAOクラスです.<br>
 * 詳細:全件取得、指定のIDを取得、IDの削除、登録<br>
 *
 */
public class DirectoryClubCassetteDao {
	public static final Uri CLUB_LIST_URI = DirectoryClubCassetteBaseColumns.findUriByTableName("DIRECTORYCLUB_CASSETTE");
	/**
	 * Queried only by findBySame, with the club id as the single selection argument.
	 */
	public static final Uri CLUB_LIST_SAME_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.DirectoryClubCassetteContentProvider/jalangolf_directoryclub_cassette_same");
	private static final String[] COLUMNS = new String[] {
		BaseColumns._ID, "CODE", "DATA", "CREATE_DATE"
	};
	private ContentResolver resolver;
	/**
	 * Shared by setValues for every DTO, which overwrites the same key each time, so each set of
	 * marshalled bytes holds the DTO of that call.
	 */
	private Bundle bandle;

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 */
	public DirectoryClubCassetteDao(Context context){
		this.resolver = context.getContentResolver();
		bandle = new Bundle(context.getClassLoader());
	}

	/**
	 * カセットに情報を登録します。
	 * 同じものがある場合は、削除して最新のものを登録する
	 * @param directoryClubDto
	 */
	public void insert(DirectoryClubDto directoryClubDto) {
		//同じデータがあるかチェック
		ContentValues values = setValues(directoryClubDto);
		String id = findBySame(values);

		if (StringUtil.isEmpty(id)) {
			resolver.insert(CLUB_LIST_URI, values);
		} else {
			// 同じデータがあれば削除して、最新のものを挿入
			deleteId(id);
			// Deleting and reinserting gives the row a new _id and the current CREATE_DATE, so it
			// sorts last in findByAll.
			resolver.insert(CLUB_LIST_URI, values);
		}
	}

	public void bulkInsert(List<DirectoryClubDto> directoryClubDtoList) {
		// Values are built one by one and then written in a single bulkInsert; an empty list
		// produces an empty array.
		final ContentValues[] valuess = new ContentValues[directoryClubDtoList.size()];
		for(int i = 0; i < directoryClubDtoList.size(); i++ ){
			valuess[i] = setValues(directoryClubDtoList.get(i));
		}
		resolver.bulkInsert(CLUB_LIST_URI, valuess);
	}

	/**
	 * ContentValuesへデータを挿入する
	 * @param directoryClubDto
	 * @return 登録用の値
	 */
	private ContentValues setValues(DirectoryClubDto directoryClubDto) {
		final ContentValues values = new ContentValues();
		bandle.putParcelable(DirectoryClubDto.class.getCanonicalName(), directoryClubDto);
		final Parcel parcel = Parcel.obtain();
		bandle.writeToParcel(parcel, 0);
		// The whole Bundle is marshalled into the DATA column, and CODE holds the club id that
		// findBySame matches on.
		final byte[] byteArray = parcel.marshall();
		parcel.recycle();
		values.put("CODE", directoryClubDto.clubId);
		values.put("DATA", byteArray);
		values.put("CREATE_DATE", System.currentTimeMillis());
		return values;
	}

	/**
	 * 同じデータがあればIDを返す
	 */
	public String findBySame(ContentValues values) {
		Cursor cursor = null;
		String result = null;
		try{
			String[] conditionValues = new String[] { values.getAsString("CODE") };
			cursor = resolver.query(CLUB_LIST_SAME_URI, COLUMNS, null, conditionValues, null);
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					cursor.moveToNext();
					// Only the first match's _id is returned, and result stays null when the
					// cursor is null or empty.
					result = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
				}
			}
		} finally {
			if (cursor != null) {
				DbUtil.closeQuietly(cursor);
			}
		}
		return result;
	}

	/**
	 * 指定IDのデータを削除
	 */
	public int deleteId(String deleteId) {
		return resolver.delete(CLUB_LIST_URI, BaseColumns._ID + " = ?", new String[] {deleteId});
	}

	/**
	 * 全て取得します。
	 * @return クラブリスト
	 */
	public Cursor findByAll() {
		// The caller owns the returned cursor and must close it.
		return resolver.query(CLUB_LIST_URI, COLUMNS, null, null , "CREATE_DATE" + " ASC");
	}

	/**
	 * クラブリストを全て取得して、件数を返します。
	 * @return 件数
	 */
	public int findByCount() {
		Cursor cursor = null;
		try{
			cursor = resolver.query(CLUB_LIST_URI, COLUMNS, null, null, "CREATE_DATE" + " ASC");
			if(cursor == null){
				return 0;
			}else{
				return cursor.getCount();
			}
		} finally {
			if(cursor != null){
				DbUtil.closeQuietly(cursor);
			}
		}
	}

	/**
	 * クラブ系を全削除
	 * @return 削除件数
	 */
	public int deleteAll() {
		return resolver.delete(CLUB_LIST_URI, "", new String[0]);
	}
}
