/*
 * Reads option master rows from a content provider into CodeEnumDto lists and, as the merge step
 * of EnumMasterDataLoader, writes web-service option codes back. The three find methods share one
 * path: build a selection, query OPTION_URI with COLUMNS sorted by SECTION_SORT_NO then _id,
 * convert through cursor2DtoLIst, and close the cursor in finally. cursor2Dto reads columns by
 * position, so it depends on the order of COLUMNS. merge writes through a separate merge URI
 * rather than the plain table URI.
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
 * オプションマスターのデータDao
 */
public class OptionDao extends EnumMasterDataLoader {

    /**
     * Projection order matters: cursor2Dto reads index 0 as CODE, 1 as NAME, 2 as CREATE_DATE and
     * 3 as SECTION_FLG, so reordering or inserting a column here shifts every field.
     */
    private static final String[] COLUMNS = new String[] {"CODE", "NAME",
        "CREATE_DATE", "SECTION_FLG" };

    private static final Uri OPTION_URI = EnumMasterDataBaseColumns.findUriByTableName("OPTION");
    /**
     * Built by appending /merge_jalangolf to the table URI; only merge writes through it.
     */
    private static final Uri OPTION_MERGE_URI = Uri.parse(OPTION_URI.toString() + "/merge_jalangolf");

    private ContentResolver resolver;


    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public OptionDao(Context context) {

        this.resolver = context.getContentResolver();
    }


    /**
     * 全データを取得
     * @return 全データ
     */
    public ArrayList<CodeEnumDto> findAll() {

        Cursor cursor = null;

        try {
            String sortOrder = "SECTION_SORT_NO" + "," + "_id";

            cursor = resolver.query(OPTION_URI, COLUMNS, null, null, sortOrder);

            return cursor2DtoLIst(cursor);

        } finally {
            DbUtil.closeQuietly(cursor);
        }
    }


    /**
     * プラン検索オプションデータを取得
     * @return プランオプションデータ
     */
    public ArrayList<CodeEnumDto> findPlanOption() {

        Cursor cursor = null;

        try {
            // Rows whose SECTION_TYPE equals the single argument below are left out; every other
            // row is returned in the same order as findAll.
            String selection = "SECTION_TYPE" + " != ?";

            String sortOrder = "SECTION_SORT_NO" + "," + "_id";

            String[] args = {"SearchEquipmentApi"};
            cursor = resolver.query(OPTION_URI, COLUMNS, selection, args, sortOrder);

            return cursor2DtoLIst(cursor);

        } finally {
            DbUtil.closeQuietly(cursor);
        }
    }

    /**
     * 選択中のオプションコードリストを指定して該当のオプションデータを取得
     * @param codes 選択中のオプションコードリスト
     * @return 選択中のオプションデータ
     */
    public ArrayList<CodeEnumDto> findOption(String[] codes) {

        Cursor cursor = null;

        try {
            StringBuilder sb = new StringBuilder();

            if (codes != null) {
                // Builds one CODE = ? term per code, joined by OR, with each element of codes
                // bound as an argument; for {"A","B"} the selection is "CODE = ?  OR CODE = ? ".
                // With null codes nothing is appended, so the selection is empty and the arguments
                // are null.
                for (int i = 0; i < codes.length; i++) {
                    sb.append("CODE").append(" = ?");
                    sb.append(" ");
                    if (i != codes.length - 1) {
                        sb.append(" OR ");
                    }
                }
            }

            String selection = sb.toString();

            String sortOrder = "SECTION_SORT_NO" + "," + "_id";

            cursor = resolver.query(OPTION_URI, COLUMNS, selection, codes, sortOrder);

            return cursor2DtoLIst(cursor);

        } finally {
            DbUtil.closeQuietly(cursor);
        }

    }


    /**
     * カーソル -> Dto
     * @param cursor カーソル
     * @return Dto
     */
    private CodeEnumDto cursor2Dto(Cursor cursor) {

        CodeEnumDto dto = new CodeEnumDto();

        dto.code = cursor.getString(0);
        dto.name = cursor.getString(1);
        dto.createDate = cursor.getLong(2);
        dto.sectionFlg = cursor.getString(3);

        return dto;
    }


    /**
     * カーソル -> Dtoリスト
     * @param cursor カーソル
     * @return Dtoリスト
     */
    private ArrayList<CodeEnumDto> cursor2DtoLIst(final Cursor cursor) {

        ArrayList<CodeEnumDto> dtoList;

        if (cursor != null) {

            // Starts on the first row, then reads exactly getCount() rows and advances after each
            // one; an empty cursor and a null cursor both yield an empty list.
            cursor.moveToFirst();

            int count = cursor.getCount();

            if (count == 0) {
                dtoList = new ArrayList<CodeEnumDto>(count);

            } else {
                dtoList = new ArrayList<CodeEnumDto>(count);

                for (int i = 0; i < count; i++) {
                    dtoList.add(cursor2Dto(cursor));
                    cursor.moveToNext();
                }
            }

        } else {
            dtoList = new ArrayList<CodeEnumDto>(0);
        }

        return dtoList;
    }

    /* (非 Javadoc)
     * @see EnumMasterDataLoader
     */
    @Override
    protected void merge(EnumMasterWsResponseDto res) {

        ContentValues values = new ContentValues();

        // 区分名SearchOptionのみを処理
        for (EnumMasterDto edto : res.enumMasterList) {

            // Only entries of type SearchOption are written; each entry's type must be non-null
            // because equals is called on it.
            if (edto.type.equals("SearchOption")) {

                // One ContentValues is reused, and every insert overwrites all three keys, so no
                // value carries over from the previous code; CREATE_DATE is taken fresh for each
                // row.
                for (CodeEnumDto cdto : edto.codeEnumList) {
                    values.put("CODE", cdto.code);
                    values.put("NAME", cdto.name);
                    values.put("CREATE_DATE", System.currentTimeMillis());
                    resolver.insert(OPTION_MERGE_URI, values);
                }
            }
        }

    }

}
