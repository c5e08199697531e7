/*
 * Lists play-time choices from the TIME table through a ContentResolver, and writes the
 * "SearchTime" entries of a master-data response back through a separate merge URI. The resolver
 * taken in the constructor is shared by both paths. findAll queries in _ID order and turns the
 * rows into CodeEnumDto objects, with a placeholder entry at the front. merge is the hook
 * overridden from EnumMasterDataLoader.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.EnumMasterDto;
import jp.co.solnevan.jalangolf.ws.EnumMasterDataLoader;
import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto;

import calvizo.core.util.DbUtil;

/**
 * プレーする時間テーブルへのDaoクラスです。<br />
 *
 */
public final class TimeDao extends EnumMasterDataLoader {

    /**
     * cursor2Dto reads these by index 0, 1 and 2, so changing this order needs matching changes
     * there.
     */
    private static final String[] COLUMNS = {
            "CODE",
            "NAME",
            "CREATE_DATE"
        };

    public static final Uri TIME_URI = EnumMasterDataBaseColumns.findUriByTableName("TIME");
    /**
     * Inserts go to the table URI's string with "/merge_jalangolf" appended, not to TIME_URI
     * itself.
     */
    private static final Uri TIME_MERGE_URI = Uri.parse(TIME_URI.toString() + "/merge_jalangolf");

    private ContentResolver resolver;

    public TimeDao(Context context){
        resolver = context.getContentResolver();
    }

    public ArrayList<CodeEnumDto> findAll() {
        Cursor cursor = null;
        try {
            cursor = resolver.query(TIME_URI, COLUMNS, null, null, BaseColumns._ID);
            return cursor2DtoLIst(cursor);
        } finally {
            // Runs even when the query or the conversion throws, so the cursor is released on
            // every path.
            DbUtil.closeQuietly(cursor);
        }
    }

    private ArrayList<CodeEnumDto> cursor2DtoLIst(Cursor cursor) {
        // A null cursor or zero rows gives an empty list with no placeholder. Otherwise the
        // placeholder sits at index 0, followed by every row, so three rows give a four-element
        // list.
        if (cursor != null) {
            cursor.moveToFirst();

            int count = cursor.getCount();
            if (count == 0) {
                return new ArrayList<CodeEnumDto>(count);
            }
            ArrayList<CodeEnumDto> timeDtoList = new ArrayList<CodeEnumDto>(count);

            timeDtoList.add(defaultDto());

            for (int i = 0; i < count; i++) {
                timeDtoList.add(cursor2Dto(cursor));
                cursor.moveToNext();
            }
            return timeDtoList;
        }
        return  new ArrayList<CodeEnumDto>(0);
    }

    private CodeEnumDto cursor2Dto(Cursor cursor) {
        CodeEnumDto dto = new CodeEnumDto();

        dto.code = cursor.getString(0);
        dto.name = cursor.getString(1);
        dto.createDate = cursor.getLong(2);

        return dto;
    }

    /**
     * The placeholder has a null code and only a fixed name; createDate is left at the CodeEnumDto
     * default.
     */
    private CodeEnumDto defaultDto() {
        CodeEnumDto dto = new CodeEnumDto();
        dto.code = null;
        dto.name = "指定なし";
        return dto;
    }

    @Override
    protected void merge(EnumMasterWsResponseDto wsResponseDto) {
        ContentValues values = new ContentValues();
        // Only entries whose type is "SearchTime" are written. The single ContentValues is reused,
        // and each put overwrites the same three keys, so every insert carries just the current
        // entry, stamped with the time of that insert.
        for(EnumMasterDto enumMasterDto : wsResponseDto.enumMasterList){
            if (enumMasterDto.type.equals("SearchTime")) {
                for(CodeEnumDto codeEnumDto : enumMasterDto.codeEnumList){
                    values.put("CODE", codeEnumDto.code);
                    values.put("NAME", codeEnumDto.name);
                    values.put("CREATE_DATE", System.currentTimeMillis());
                    resolver.insert(TIME_MERGE_URI, values);
                }
            }
        }
    }
}
