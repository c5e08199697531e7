/*
 * Keeps a history of club search conditions in a content provider, storing each ClubSearchDto as
 * one row; list fields are joined with commas and split back when read. isSame, insert and delete
 * build the same ContentValues and pass them to findBySameSearchCondition, which matches rows on
 * eight code columns only and ignores names, IS_CHECKED and CREATE_DATE. insert keeps at most one
 * row per condition by deleting a match before reinserting. When there is no match, it removes the
 * oldest row once 50 or more exist. IS_CHECKED is a "0"/"1" string flag set by insert and changed
 * by the update methods, which, like the deletes, go through MYSEARCH_CONDITION_DELETE_URI.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.ds.columns.MySearchConditionDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

public class MySearchConditionDao {

	//入れ物
	private ContentResolver resolver;

	/**
	 * Includes _id, which findBySameSearchCondition, insert and cursor2Dto read by name. Every
	 * read in this class looks columns up by name, so the order here does not affect them.
	 */
	private static final String[] COLUMNS = {
		"_id",
		"MYSEARCH_CONDITION_NAME",
		"AREA_CODE",
		"AREA_NAME",
		"MAX_PRICE",
		"MINIMUM_PRICE",
		"SEQUENCY",
		"START_TIME_CODE",
		"START_TIME_NAME",
		"HIGHWAY_CODE",
		"HIGHWAY_NAME",
		"DISTANCE_CODE",
		"DISTANCE_NAME",
		"CATEGORY_CODE",
		"CATEGORY_NAME",
		"IS_CHECKED",
		"CREATE_DATE"
	};

	public static final Uri MYSEARCH_CONDITION_URI = MySearchConditionDataBaseColumns.findUriByTableName("MYSEARCH_CONDITION");
	/**
	 * Insert target built by adding a path segment to the table URI; both insert paths use it.
	 */
	public static final Uri MYSEARCH_CONDITION_INSERT_URI = Uri.parse(MYSEARCH_CONDITION_URI.toString() + "/jalangolf_mysearch_condition_init");
	/**
	 * Target of every delete and update in this class, including the flag updates.
	 */
	public static final Uri MYSEARCH_CONDITION_DELETE_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.MySearchConditionDataContentProvider/jalangolf_mysearch_condition_delete_all");
	/**
	 * Queried with the eight code values as selection arguments to find an existing identical
	 * condition.
	 */
	public static final Uri MYSEARCH_CONDITION_SAME_CONDITION_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.MySearchConditionDataContentProvider/jalangolf_mysearch_condition_same_condition");


	/**
	 * コンストラクタ
	 * @param context
	 */
	public MySearchConditionDao(final Context context) {
		resolver = context.getContentResolver();
	}

	/**
     * MySEARCH条件の同じデータがないかチェック
     * データない場合はfalse
     * データある場合はtrue
	 * @param clubSearchDto
	 * @return
	 */
	public boolean isSame(final ClubSearchDto clubSearchDto) {

		// Name columns, IS_CHECKED and CREATE_DATE are filled but unused by the match, which reads
		// only the code columns.
		ContentValues cv = new ContentValues();
		// A null list becomes "", and setStringConcatenation also turns an empty list into "".
		// Null and empty selections therefore produce the same stored value.
		cv.put("AREA_CODE", (clubSearchDto.prefecture == null ? "" : setStringConcatenation(clubSearchDto.prefecture)));//エリア
		cv.put("AREA_NAME", (setStringConcatenation(clubSearchDto.prefectureNameList)));//エリア名
		cv.put("MAX_PRICE", (clubSearchDto.maxPrice == null ? "" : clubSearchDto.maxPrice));
		cv.put("MINIMUM_PRICE", (clubSearchDto.minimumPrice == null ? "" : clubSearchDto.minimumPrice));
		cv.put("SEQUENCY", (clubSearchDto.sequency == null ? "" : clubSearchDto.sequency));//並び順
		cv.put("START_TIME_CODE", (clubSearchDto.startTime == null ? "" : setStringConcatenation(clubSearchDto.startTime)));
		cv.put("START_TIME_NAME", (setStringConcatenation(clubSearchDto.startTimeNameList)));//スタート時間名
		cv.put("HIGHWAY_CODE", (clubSearchDto.highway == null ? "" : clubSearchDto.highway));//高速・IC
		cv.put("HIGHWAY_NAME", (clubSearchDto.highwayName));//高速・IC名
		cv.put("DISTANCE_CODE", (clubSearchDto.distance == null ? "" : clubSearchDto.distance));//距離
		cv.put("DISTANCE_NAME", (clubSearchDto.distanceName));//距離名
		cv.put("CATEGORY_CODE", (clubSearchDto.option != null ? setStringConcatenation(clubSearchDto.option) : ""));//カテゴリ
		cv.put("CATEGORY_NAME", (setStringConcatenation(clubSearchDto.optionNameList)));//カテゴリ名

		cv.put("IS_CHECKED", "0");
		cv.put("CREATE_DATE", System.currentTimeMillis());
		// 同じ検索条件がある場合
		if (!StringUtil.isEmpty(findBySameSearchCondition(cv))) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * MySEARCH条件をインサートする
	 * @param clubSearchDto
	 * @param searchConditionName
	 */
	public void insert(final ClubSearchDto clubSearchDto, final String searchConditionName) {
		ContentValues cv = new ContentValues();
		cv.put("MYSEARCH_CONDITION_NAME", searchConditionName);
		cv.put("AREA_CODE", (clubSearchDto.prefecture == null ? "" : setStringConcatenation(clubSearchDto.prefecture)));//エリア
		cv.put("AREA_NAME", (setStringConcatenation(clubSearchDto.prefectureNameList)));//エリア名
		cv.put("MAX_PRICE", (clubSearchDto.maxPrice == null ? "" : clubSearchDto.maxPrice));
		cv.put("MINIMUM_PRICE", (clubSearchDto.minimumPrice == null ? "" : clubSearchDto.minimumPrice));
		cv.put("SEQUENCY", (clubSearchDto.sequency == null ? "" : clubSearchDto.sequency));//並び順
		cv.put("START_TIME_CODE", (clubSearchDto.startTime == null ? "" : setStringConcatenation(clubSearchDto.startTime)));
		cv.put("START_TIME_NAME", (setStringConcatenation(clubSearchDto.startTimeNameList)));//スタート時間名
		cv.put("HIGHWAY_CODE", (clubSearchDto.highway == null ? "" : clubSearchDto.highway));//高速・IC
		cv.put("HIGHWAY_NAME", (clubSearchDto.highwayName));//高速・IC名
		cv.put("DISTANCE_CODE", (clubSearchDto.distance == null ? "" : clubSearchDto.distance));//距離
		cv.put("DISTANCE_NAME", (clubSearchDto.distanceName));//距離名
		cv.put("CATEGORY_CODE", (clubSearchDto.option != null ? setStringConcatenation(clubSearchDto.option) : ""));//カテゴリ
		cv.put("CATEGORY_NAME", (setStringConcatenation(clubSearchDto.optionNameList)));//カテゴリ名

		// New or re-saved conditions are stored checked, unlike the "0" used for the lookups in
		// isSame and delete.
		cv.put("IS_CHECKED", "1");
		cv.put("CREATE_DATE", System.currentTimeMillis());
		// 同じ検索条件がある場合に_id値を格納
		String strId = findBySameSearchCondition(cv);
		// データないかチェック
		if (StringUtil.isEmpty(strId)) {
			// データ最大数(50件)を超えた場合は最初の値削除
			Cursor c = null;
			try {
				// Ascending CREATE_DATE puts the oldest row first.
				c = findByMySearchConditionOrderByAscCreatedate();
				int cnt = c.getCount();
				// With 50 rows, the oldest is removed before the insert, so the count stays at 50.
				// With 49, nothing is removed and the insert makes 50.
				if (cnt >= 50) {
					// From the initial position before the first row, one moveToNext lands on the
					// oldest row.
					c.moveToNext();
					deleteIdByMySearchCondition(c.getString(c.getColumnIndex("_id")));
				}
			} finally {
				DbUtil.closeQuietly(c);
			}
			//インサート
			resolver.insert(MYSEARCH_CONDITION_INSERT_URI, cv);

		} else {// データあった場合は一旦削除してインサート
			// Deleting and reinserting gives the condition a fresh _id and CREATE_DATE, so it
			// moves to the top of the newest-first listings. The row count does not grow on this
			// path, so the 50-row cap is not checked here.
			deleteIdByMySearchCondition(strId);
			resolver.insert(MYSEARCH_CONDITION_INSERT_URI, cv);

		}
	}

	/**
     * 全てのMYSEARCH条件を取得
     * @return Cursor
     */
    public Cursor findByMySearchCondition() {
        // The caller owns the returned cursor and must close it.
        return resolver.query(MYSEARCH_CONDITION_URI, COLUMNS, null, null, "CREATE_DATE DESC");
    }

    /**
	 * 同じインサート用のMYSEARCH条件(エリア、最安料金、最高料金、並び順、
	 * スタート時間、高速・IC、距離、カテゴリ)をインサートする前にある場合に_IDを求める
	 * @param contentValues
	 * @return _ID
	 */
	public String findBySameSearchCondition(ContentValues contentValues) {
		String id = null;
		Cursor cursor = null;
		try {
			// Values go in a fixed order: area, max price, minimum price, sequency, start time,
			// highway, distance, category. The provider receives them positionally, so this order
			// has to stay in step with it.
			String[] cs = {
					contentValues.getAsString("AREA_CODE"),
					contentValues.getAsString("MAX_PRICE"),
					contentValues.getAsString("MINIMUM_PRICE"),
					contentValues.getAsString("SEQUENCY"),
					contentValues.getAsString("START_TIME_CODE"),
					contentValues.getAsString("HIGHWAY_CODE"),
					contentValues.getAsString("DISTANCE_CODE"),
					contentValues.getAsString("CATEGORY_CODE")
			};
			cursor = resolver.query(MYSEARCH_CONDITION_SAME_CONDITION_URI, COLUMNS, null, cs, null);
			// カーソルがあり、データが1件以上ある場合
			if (cursor != null &&  cursor.getCount() != 0) {
				cursor.moveToNext();
				id = cursor.getString(cursor.getColumnIndex("_id"));
			}
		} finally {
			//カーソルクローズ
			DbUtil.closeQuietly(cursor);
		}

		return id;
	}

	/**
	 * 作成日でアセンディングしたMySEARCH条件の一覧を取得
	 * @return Cursor
	 */
	public Cursor findByMySearchConditionOrderByAscCreatedate() {
		// The caller must close the returned cursor; insert does so in its finally block.
		return resolver.query(MYSEARCH_CONDITION_URI, COLUMNS, null, null, "CREATE_DATE ASC");
	}

	/**
	 * すべてのMYSEARCH条件を削除
	 * @return int
	 */
	public int deleteAllByMySearchCondition() {
		// An empty selection with no arguments targets all rows.
		return resolver.delete(MYSEARCH_CONDITION_DELETE_URI, "", new String[0]);
	}

	/**
	 * チェックありの履歴をすべて削除
	 * @return int
	 */
	public int deleteCheckedByMySearchCondition() {
		// Removes only rows flagged "1", leaving unchecked history.
		return resolver.delete(MYSEARCH_CONDITION_DELETE_URI, "IS_CHECKED = ?", new String[] {"1"});
	}

	/**
	 * _IDでMYSEARCH条件を削除
	 * @param id
	 * @return int
	 */
	public int deleteIdByMySearchCondition(String id) {
		return resolver.delete(MYSEARCH_CONDITION_DELETE_URI, "_id = ?", new String[] {id});
	}

	/**
	 * 同じMYSEARCH条件を削除する
	 * @param clubSearchDto
	 */
	public void delete(final ClubSearchDto clubSearchDto) {
		// Same field mapping as isSame and insert, so the lookup matches rows saved by insert.
		ContentValues cv = new ContentValues();
		cv.put("AREA_CODE", (clubSearchDto.prefecture == null ? "" : setStringConcatenation(clubSearchDto.prefecture)));//エリア
		cv.put("AREA_NAME", (setStringConcatenation(clubSearchDto.prefectureNameList)));//エリア名
		cv.put("MAX_PRICE", (clubSearchDto.maxPrice == null ? "" : clubSearchDto.maxPrice));
		cv.put("MINIMUM_PRICE", (clubSearchDto.minimumPrice == null ? "" : clubSearchDto.minimumPrice));
		cv.put("SEQUENCY", (clubSearchDto.sequency == null ? "" : clubSearchDto.sequency));//並び順
		cv.put("START_TIME_CODE", (clubSearchDto.startTime == null ? "" : setStringConcatenation(clubSearchDto.startTime)));
		cv.put("START_TIME_NAME", (setStringConcatenation(clubSearchDto.startTimeNameList)));//スタート時間名
		cv.put("HIGHWAY_CODE", (clubSearchDto.highway == null ? "" : clubSearchDto.highway));//高速・IC
		cv.put("HIGHWAY_NAME", (clubSearchDto.highwayName));//高速・IC名
		cv.put("DISTANCE_CODE", (clubSearchDto.distance == null ? "" : clubSearchDto.distance));//距離
		cv.put("DISTANCE_NAME", (clubSearchDto.distanceName));//距離名
		cv.put("CATEGORY_CODE", (clubSearchDto.option != null ? setStringConcatenation(clubSearchDto.option) : ""));//カテゴリ
		cv.put("CATEGORY_NAME", (setStringConcatenation(clubSearchDto.optionNameList)));//カテゴリ名

		cv.put("IS_CHECKED", "0");
		cv.put("CREATE_DATE", System.currentTimeMillis());
		// 同じ検索条件がある場合に_IDを取得
		String strId = findBySameSearchCondition(cv);
		// Deletes only the first matching row; when none matches, nothing is removed.
		if (!StringUtil.isEmpty(strId)) {
			deleteIdByMySearchCondition(strId);
		}
	}


	/**
	 * チェック設定を反転する
	 * (チェック無しの場合は1)
	 * (チェックありの場合は0)
	 * @param id
	 * @param isChecked
	 * @return
	 */
	public int updateByMySearchConditionFlipFlap(final int id, final String isChecked) {
		ContentValues contentValues = new ContentValues();
		// "0" becomes "1" and any other value becomes "0", e.g. "1" gives "0". isChecked must not
		// be null because equals is called on it.
		contentValues.put("IS_CHECKED", isChecked.equals("0") ? "1" : "0");
		return resolver.update(MYSEARCH_CONDITION_DELETE_URI, contentValues, "_id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * チェック設定を引数通りに設定する
	 * @param id
	 * @param isChecked
	 * @return
	 */
	public int updateByMySearchCondition( final int id, final String isChecked ) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("IS_CHECKED", isChecked);
		// Stores isChecked as given, with no check that it is "0" or "1".
		return resolver.update(MYSEARCH_CONDITION_DELETE_URI, contentValues, "_id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * すべてのチェック設定をfalseにする
	 * @return
	 */
	public int updateIsChecked() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("IS_CHECKED", "0");
		// Touches only rows currently "1" and returns how many were changed.
		return resolver.update(MYSEARCH_CONDITION_DELETE_URI, contentValues, "IS_CHECKED = ?", new String[]{"1"});
	}

	/**
	 * 全てのMYSEARCH条件をリスト化して取得
	 *
	 * @return
	 */
	public ArrayList<ClubSearchDto> findByAll() {
		Cursor cursor = null;
		try {
			// Newest first. cursor2DtoLIst also closes the cursor in its own finally block.
			cursor = resolver.query(MYSEARCH_CONDITION_URI, COLUMNS, null, null, "CREATE_DATE DESC");
			return cursor2DtoLIst(cursor);
		} finally {
			//カーソルクローズ
			DbUtil.closeQuietly(cursor);
		}
	}

	/**
	 * エリアなど、","区切りのDB用文字列にするメソッド
	 * @param prefectures
	 * @return
	 */
	private String setStringConcatenation(List<String> prefectures) {
		// A null or empty list gives "".
		if(prefectures == null || prefectures.isEmpty()){
			return "";
		}else {
			StringBuilder sb_list = new StringBuilder();
			for(String str : prefectures) {
				sb_list.append(str+",");
			}
			// Each element gets a trailing comma, then the last character is cut. For example,
			// ["13","14"] gives "13,14".
			return sb_list.toString().substring(0, sb_list.toString().length()-1);
		}
	}

	/**
	 * カーソルをMYSEARCH条件(ClubSearchDto)のリストに変換する
	 * @return List
	 */
	private ArrayList<ClubSearchDto> cursor2DtoLIst(Cursor cursor) {

		try {
			// Positions on the first row before the count-driven loop. An empty cursor returns an
			// empty list.
			cursor.moveToFirst();
			int cnt = cursor.getCount();
			if (cnt == 0) {
				return new ArrayList<ClubSearchDto>(cnt);
			}
			final ArrayList<ClubSearchDto> dtoList = new ArrayList<ClubSearchDto>(cnt);
			// Reads getCount rows in order, advancing in the loop update.
			for (int i = 0; i < cnt; i++, cursor.moveToNext()) {
				dtoList.add(cursor2Dto(cursor));

			}
			return dtoList;
		} finally {
			//カーソルクローズ
			DbUtil.closeQuietly(cursor);
		}


	}

	/**
	 * カーソルをMYSEARCH条件(ClubSearchDto)に変換する
	 * @param cursor
	 * @return ClubSearchDto
	 */
	private ClubSearchDto cursor2Dto(final Cursor cursor) {

		final ClubSearchDto clubSearchDto = new ClubSearchDto();
		// Columns are found by name, so projection order does not affect this mapping.
		clubSearchDto.id = cursor.getInt(cursor.getColumnIndex("_id"));//ID
		// Stored empty lists come back as null, not as empty lists. For example, an AREA_CODE of
		// "" gives prefecture null.
		clubSearchDto.prefecture = changeArrayListFromString(cursor.getString(cursor.getColumnIndex("AREA_CODE")));//エリア
		clubSearchDto.prefectureNameList = changeArrayListFromString(cursor.getString(cursor.getColumnIndex("AREA_NAME")));//エリア名
		clubSearchDto.minimumPrice = cursor.getString(cursor.getColumnIndex("MINIMUM_PRICE"));//最安料金
		clubSearchDto.maxPrice = (cursor.getString(cursor.getColumnIndex("MAX_PRICE")));//最高料金
		clubSearchDto.sequency = cursor.getString(cursor.getColumnIndex("SEQUENCY"));//並び順
		clubSearchDto.startTime = changeArrayListFromString(cursor.getString(cursor.getColumnIndex("START_TIME_CODE")));//スタート時間
		clubSearchDto.startTimeNameList = changeArrayListFromString(cursor.getString(cursor.getColumnIndex("START_TIME_NAME")));//スタート時間名
		clubSearchDto.highway = (cursor.getString(cursor.getColumnIndex("HIGHWAY_CODE")));//高速・IC
		clubSearchDto.highwayName = cursor.getString(cursor.getColumnIndex("HIGHWAY_NAME"));//高速・IC名
		clubSearchDto.distance = (cursor.getString(cursor.getColumnIndex("DISTANCE_CODE")));//距離
		clubSearchDto.distanceName = (cursor.getString(cursor.getColumnIndex("DISTANCE_NAME")));//距離名
		clubSearchDto.option = changeArrayListFromString(cursor.getString(cursor.getColumnIndex("CATEGORY_CODE")));//カテゴリ
		clubSearchDto.optionNameList = changeArrayListFromString(cursor.getString(cursor.getColumnIndex("CATEGORY_NAME")));//カテゴリ名
		clubSearchDto.historyChecked = cursor.getString(cursor.getColumnIndex("IS_CHECKED"));
		// Every row read from history gets these fixed markers: sectionStatus "2" and
		// historyKeeped "1".
		clubSearchDto.sectionStatus = "2";
		clubSearchDto.historyKeeped = "1";
		return clubSearchDto;
	}
	/**
	 * データベース上でStringで保持している項目をArrayListに変換する
	 * ","にて区切って文字列配列格納
	 * @param str
	 * @return ArrayList<String>
	 */
	private ArrayList<String> changeArrayListFromString(String str) {
		// Null or empty text returns null rather than an empty list.
		if(StringUtil.isNotEmpty(str)) {
			List<String> list = new ArrayList<String>();
			// String.split drops trailing empty pieces, so "13,14" gives ["13","14"] and "13,"
			// gives ["13"].
			String[] dbStrings = str.split(",");
			for(String strWord : dbStrings) {
				list.add(strWord);
			}
			return (ArrayList<String>)list;
		}else {
			return null;
		}

	}


}
