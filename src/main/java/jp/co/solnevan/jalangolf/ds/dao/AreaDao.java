/*
 * Keeps the AREA master table in sync with area data from a web service and reads it back as
 * AreaDto lists through a ContentResolver. findTime hands loading to the inherited asyncLoadJson.
 * merge overrides the loader's hook for an AreaWsResponseDto: it wipes the table through the merge
 * URI, inserts one row per area, stores mAreaNowVersion under the "areaMasterVersion" preference
 * and then reports to the Callbacks given to setAreaCallbacks. findAll and findPrefecture query
 * the plain table URI and turn each row into a DTO by column position.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.ws.AreaDataLoader;
import jp.co.solnevan.jalangolf.ws.dto.response.AreaWsResponseDto;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

/**
 * Areaに関するDAOクラス
 *
 */
public final class AreaDao extends AreaDataLoader {
	public static final String TAG = "AreaDao";
	public final static Uri AREA_URI = EnumMasterDataBaseColumns.findUriByTableName("AREA");
	/**
	 * Writes during merge go to the table URI with "/merge_jalangolf" appended, while reads use
	 * AREA_URI.
	 */
	private final static Uri AREA_MERGE_URI = Uri.parse(AREA_URI.toString() + "/merge_jalangolf");
	/**
	 * Order matters here: cursor2Dto reads these columns by index 0 to 4, so reordering them
	 * changes which DTO field each value lands in.
	 */
	private static final String[] COLUMNS = new String[] {
			"AREA_CODE", "AREA_NAME",
			"PREFECTURE_CODE", "PREFECTURE_NAME",
			"CREATE_DATE"
	};

	private Context context;
	private ContentResolver resolver;
	/**
	 * This is zero when the one-argument constructor is used, and merge then stores that zero as
	 * the area master version.
	 */
	private int mAreaNowVersion;
	/**
	 * This must be set with setAreaCallbacks before merge runs, because merge calls it without a
	 * null check.
	 */
	private Callbacks mCallbacks;

	/**
	 * コンストラクタです.
	 * @param context コンテキスト
	 */
	public AreaDao(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	/**
	 * コンストラクタです.
	 * @param context コンテキスト
	 * @param areaNowVaersion 設定されたエリアバージョン(最新)
	 */
	public AreaDao(Context context, int areaNowVaersion) {
		this.context = context;
		this.resolver = context.getContentResolver();
		this.mAreaNowVersion = areaNowVaersion;
	}

	// エリアマスタの更新完了を通知するコールバック
	public interface Callbacks {
		void endAreaSignal(boolean result, ArrayList<String> dtd);
	}

	@Override
	protected void merge(AreaWsResponseDto areaWsResponseDto) {
		// Collects the prefecture codes of the inserted areas, one entry per area row, so
		// duplicates are kept. It stays empty when the response is null.
		ArrayList<String> prefList = new ArrayList<String>();
		if (areaWsResponseDto != null) {
		    //エリアをオールクリア
		    resolver.delete(AREA_MERGE_URI,"", new String[0]);
        	// One ContentValues is reused, and every key is overwritten on each pass, so each
        	// insert carries only the current area's values.
        	ContentValues values = new ContentValues();

        	// 都道府県コードリスト(特記事項があるかどうか用で都道府県コードを格納)
			for (AreaDto areaDto : areaWsResponseDto.areaDtoList) {
				values.put("AREA_CODE", areaDto.id);
				values.put("PREFECTURE_NAME", areaDto.prefectureName);
				values.put("AREA_NAME", areaDto.name);
				values.put("PREFECTURE_CODE", areaDto.prefectureId);


				values.put("CREATE_DATE", System.currentTimeMillis());
				resolver.insert(AREA_MERGE_URI, values);
				log(areaDto.id + "," + areaDto.name + "," + areaDto.prefectureId + "," + areaDto.prefectureName + ",1322476726");

				//都道府県コードが正しく切り取られているか判定
				if (StringUtil.isNotEmpty(areaDto.prefectureId))
					prefList.add(areaDto.prefectureId);
			}

			// This is reached only for a non-null response, so a null response leaves the stored
			// version unchanged. commit writes synchronously.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt("areaMasterVersion", mAreaNowVersion);
			editor.commit();
		}

		// Always signals true, even for a null response, in which case the list is empty.
		mCallbacks.endAreaSignal(true, prefList);
	}

	/**
	 * 全てのエリア情報を所得します.
	 * @return エリア情報のリスト
	 */
	public ArrayList<AreaDto> findAll() {
		Cursor cursor = null;
		try {
			cursor = resolver.query(AREA_URI, COLUMNS, null, null , null);
			return cursor2DtoLIst(cursor);
		} finally {
			DbUtil.closeQuietly(cursor);
		}
	}

	/**
	 * 都道府県コードより、エリア情報を所得します.
	 * @return エリア情報のリスト
	 */
	public ArrayList<AreaDto> findPrefecture(String[] select) {
		Cursor cursor = null;
		try {
			// No selection string is given, so select reaches the provider only as selection
			// arguments.
			cursor = resolver.query(AREA_URI, COLUMNS, null, select , null);
			return cursor2DtoLIst(cursor);
		} finally {
			DbUtil.closeQuietly(cursor);
		}
	}

	/**
	 * エリア情報を非同期で読み込みます.
	 */
	public void findTime(int timeMs, int maxTimeout) {
		// timeMs and maxTimeout are passed unchanged to the inherited asyncLoadJson together with
		// the stored context.
		this.asyncLoadJson(context, timeMs, maxTimeout);
	}

	/**
	 * Callbacksをセットします.
	 * @param callbacks コールバック
	 * @return このDAO
	 */
	public AreaDao setAreaCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
		return this;
	}

	/**
	 * Cursorをリストへ変換します。
	 * @param cursor カーソル
	 */
	private ArrayList<AreaDto> cursor2DtoLIst(Cursor cursor){
		if (cursor != null) {
			// Positions on the first row before reading, then reads each row once and moves
			// forward after each read; for example, 3 rows give 3 DTOs.
			cursor.moveToFirst();
			int size = cursor.getCount();
			if (size == 0) {
				return new ArrayList<AreaDto>(size);
			}
			ArrayList<AreaDto> list = new ArrayList<AreaDto>(size);
			for (int i = 0; i < size; i++) {
				list.add(cursor2Dto(cursor));
				cursor.moveToNext();
			}
			return list;
		} else {
			// A null cursor from the resolver gives an empty list instead of null.
			return new ArrayList<AreaDto>(0);
		}
	}

	/**
	 * Cursorからオブジェクトへ変換します。
	 * @param cursor カーソル
	 */
	private AreaDto cursor2Dto(final Cursor cursor) {
		final AreaDto obj = new AreaDto();
		obj.id = cursor.getString(0);
		obj.name = cursor.getString(1);
		obj.prefectureId = cursor.getString(2);
		obj.prefectureName = cursor.getString(3);
		obj.createDate = cursor.getLong(4);
		return obj;
	}

	/**
	 * ログを出力します。
	 * @param msg メッセージ
	 */
	private void log(final String msg) {
		DebugLogUtils.print(context, TAG, msg);
	}

}
