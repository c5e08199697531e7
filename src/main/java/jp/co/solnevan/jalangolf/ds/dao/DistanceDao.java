/*
 * Reads and fills the IC_DISTANCE code table through a ContentResolver. merge overrides the
 * EnumMasterDataLoader hook: it picks out the enum master entries of type "SearchIcDistance" and
 * inserts each code and name through the merge URI. findAll reads all rows sorted by _id and maps
 * them to CodeEnumDto objects by column position.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.EnumMasterDto;
import jp.co.solnevan.jalangolf.ws.EnumMasterDataLoader;
import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto;

import calvizo.core.util.DbUtil;

/**
 * 距離のDAOクラス<br>
 *
 */
public class DistanceDao extends EnumMasterDataLoader {
	private final static Uri DISTANCE_URI = EnumMasterDataBaseColumns.findUriByTableName("IC_DISTANCE");
	private final static Uri DISTANCE_MERGE_URI = Uri.parse(DISTANCE_URI.toString() + "/merge_jalangolf");
	/**
	 * cursor2Dto reads these columns by index 0 to 2, so the order here must match it.
	 */
	private static final String[] COLUMNS = new String[] {
		"CODE", "NAME", "CREATE_DATE"
	};

	private ContentResolver resolver;

	public DistanceDao(Context context) {
		this.resolver = context.getContentResolver();
	}

	/**
	 * 全ての距離を所得します.
	 * @return 距離のリスト
	 */
	public ArrayList<CodeEnumDto> findAll() {
		Cursor cursor = null;
		try {
			cursor = resolver.query(DISTANCE_URI, COLUMNS, null, null , "_id");
			return cursor2DtoLIst(cursor);
		} finally {
			DbUtil.closeQuietly(cursor);
		}
	}

    /**
     * Cursorを配列へ変換します。
     * @param cursor カーソル
     */
    private ArrayList<CodeEnumDto> cursor2DtoLIst(Cursor cursor){
    	if (cursor != null) {
			cursor.moveToFirst();
			int size = cursor.getCount();
		    // Null and empty cursors both give an empty list.
		    if (size == 0) {
		        return new ArrayList<CodeEnumDto>(size);
		    }
			ArrayList<CodeEnumDto> list = new ArrayList<CodeEnumDto>(size);
			for (int i = 0; i < size; i++) {
				list.add(cursor2Dto(cursor));
				cursor.moveToNext();
			}
			return list;
		} else {
    		return new ArrayList<CodeEnumDto>(0);
    	}
    }

    /**
     * Cursorからオブジェクトへ変換します。
     * @param cursor カーソル
     */
    private CodeEnumDto cursor2Dto(final Cursor cursor) {
		final CodeEnumDto obj = new CodeEnumDto();
		obj.code = cursor.getString(0);
		obj.name = cursor.getString(1);
		obj.createDate = cursor.getLong(2);
		return obj;
	}

	@Override
	protected void merge(EnumMasterWsResponseDto enumWsResponseDto) {
		// One ContentValues is reused, and all three keys are overwritten on each pass. This
		// method deletes no rows before inserting.
		ContentValues values = new ContentValues();
		for (EnumMasterDto dto : enumWsResponseDto.enumMasterList) {
			// Entries of any other type are skipped, so a response without "SearchIcDistance"
			// inserts nothing.
			if (dto.type.equals("SearchIcDistance")) {
				for (CodeEnumDto codeEnumDto : dto.codeEnumList) {
					values.put("CODE", codeEnumDto.code);
					values.put("NAME", codeEnumDto.name);
					values.put("CREATE_DATE", System.currentTimeMillis());
					resolver.insert(DISTANCE_MERGE_URI, values);
				}
			}
		}
	}
}
