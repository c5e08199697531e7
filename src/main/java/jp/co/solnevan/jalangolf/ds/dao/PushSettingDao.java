/*
 * Keeps the push notification settings in a table behind a content provider and maps them to and
 * from PushSettingDto. search queries every row with COLUMNS and converts the rows through
 * cursor2DtoLIst and cursor2Dto, which look columns up by name. insert uses search as an existence
 * check: with no rows it inserts, otherwise it updates with no selection. Each DTO field maps to
 * one column under a different name, so insert and cursor2Dto must be changed together when a
 * setting is added.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.ds.columns.PushSettingDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;

import calvizo.core.util.DbUtil;

/***
 * Push設定データ用Dao<br>
 * PUSH_SETTINGテーブルの登録・更新・検索を行う<br>
 */
public class PushSettingDao {

    private static final String PUSH_SETTING_TABLE_URL = "content://"
            + "jp.co.solnevan.jalangolf.ds.provider.PushSettingContentProvider"
            + "/PushSetting";

    /**
     * Projection for search; cursor2Dto finds each column by name, so the order here can change,
     * but every name it reads must be present or getColumnIndex returns -1.
     */
    private static final String[] COLUMNS = new String[] {
        "_id",
        "PUSH_HOUR_8",
        "PUSH_HOUR_12",
        "PUSH_HOUR_15",
        "PUSH_HOUR_18",
        "ROUND_TYPE_9",
        "ROUND_TYPE_18",
        "PLAY_DATE_NORMAL",
        "PLAY_DATE_HOLIDAY",
        "DISCOUNT_JUST_BEFORE",
        "DISCOUNT_GAIN",
        "DISCOUNT_EARLY",
        "DISCOUNT_TERM_LIMITED"
    };

    private static final Uri PUSH_SETTING_URI =
            PushSettingDataBaseColumns.findUriByTableName("PUSH_SETTING");
    private static final Uri PUSH_SETTING_URI_SEARCH = Uri.parse(PUSH_SETTING_TABLE_URL);

    private ContentResolver resolver;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public PushSettingDao(final Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * 検索
     */
    public ArrayList<PushSettingDto> search() {

        Cursor cursor = null;

        try {

            // No selection and no sort order, so every row comes back in the provider's order.
            cursor = resolver.query(PUSH_SETTING_URI, COLUMNS, null, null, null);

            return this.cursor2DtoLIst(cursor);

        } finally {

            DbUtil.closeQuietly(cursor);

        }
    }

    /**
     * 登録
     * @param dto 登録対象
     */
    public void insert(PushSettingDto dto) {
        ContentValues values = new ContentValues();

        // Field and column names do not line up one to one; for example, discountProfitable goes
        // to DISCOUNT_GAIN and playDateWeekday goes to PLAY_DATE_NORMAL, and cursor2Dto reverses
        // the same pairs.
        values.put("PUSH_HOUR_8", dto.notifyTimeRange08);
        values.put("PUSH_HOUR_12", dto.notifyTimeRange12);
        values.put("PUSH_HOUR_15", dto.notifyTimeRange15);
        values.put("PUSH_HOUR_18", dto.notifyTimeRange18);
        values.put("ROUND_TYPE_9", dto.roundType9h);
        values.put("ROUND_TYPE_18", dto.roundType18h);
        values.put("PLAY_DATE_NORMAL", dto.playDateWeekday);
        values.put("PLAY_DATE_HOLIDAY", dto.playDateWeekendAndHoliday);
        values.put("DISCOUNT_JUST_BEFORE", dto.discountJustBefore);
        values.put("DISCOUNT_GAIN", dto.discountProfitable);
        values.put("DISCOUNT_EARLY", dto.discountEarly);
        values.put("DISCOUNT_TERM_LIMITED", dto.discountTermLimited);

        List<PushSettingDto> list = search();

        // The table is treated as holding one settings record: the first save inserts, and later
        // saves update with a null selection, which applies the values to all rows at
        // PUSH_SETTING_URI.
        if (list.isEmpty()) {
            //同じデータは存在しない場合
            resolver.insert(PUSH_SETTING_URI, values);
        } else {
            //同じデータは存在する場合
            resolver.update(PUSH_SETTING_URI, values, null, null);
        }
    }

    // 値の結合
    private String setStringConcatenation(List<String> StringList) {

        // Joins with commas and drops the trailing one: {"8","12"} builds "8,12," and returns
        // "8,12"; a null or empty list returns an empty string.
        if (StringList == null || StringList.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String string : StringList) {
                sb.append(string).append(",");
            }

            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    private void update() {
    }

    /**
     * カーソル -> Dtoリスト
     * @param cursor カーソル
     * @return Dtoリスト
     */
    private ArrayList<PushSettingDto> cursor2DtoLIst(final Cursor cursor) {

        ArrayList<PushSettingDto> dtoList;

        if (cursor != null) {
            try {
                // Reads exactly getCount() rows starting from the first and advances after each
                // one; a zero count or a null cursor both yield an empty list. The cursor is also
                // closed here in finally.
                cursor.moveToFirst();
                int count = cursor.getCount();

                if (count == 0) {
                    dtoList = new ArrayList<PushSettingDto>(count);
                } else {
                    dtoList = new ArrayList<PushSettingDto>(count);
                    for (int i = 0; i < count; i++) {
                        dtoList.add(cursor2Dto(cursor));
                        cursor.moveToNext();
                    }
                }
            } finally {
                DbUtil.closeQuietly(cursor);
            }
        } else {
            dtoList = new ArrayList<PushSettingDto>(0);
        }

        return dtoList;
    }

    /**
     * カーソル -> Dto
     * @param cursor カーソル
     * @return Dto
     */
    private PushSettingDto cursor2Dto(Cursor cursor) {

        PushSettingDto dto = new PushSettingDto();

        // Each column index is looked up by name, so this mapping does not depend on the order of
        // COLUMNS.
        dto.notifyTimeRange08 = cursor.getString(
                cursor.getColumnIndex("PUSH_HOUR_8"));

        dto.notifyTimeRange12 = cursor.getString(
                cursor.getColumnIndex("PUSH_HOUR_12"));

        dto.notifyTimeRange15 = cursor.getString(
                cursor.getColumnIndex("PUSH_HOUR_15"));

        dto.notifyTimeRange18 = cursor.getString(
                cursor.getColumnIndex("PUSH_HOUR_18"));

        dto.roundType18h = cursor.getString(
                cursor.getColumnIndex("ROUND_TYPE_18"));

        dto.roundType9h = cursor.getString(
                cursor.getColumnIndex("ROUND_TYPE_9"));

        dto.playDateWeekday = cursor.getString(
                cursor.getColumnIndex("PLAY_DATE_NORMAL"));

        dto.playDateWeekendAndHoliday = cursor.getString(
                cursor.getColumnIndex("PLAY_DATE_HOLIDAY"));

        dto.discountJustBefore = cursor.getString(
                cursor.getColumnIndex("DISCOUNT_JUST_BEFORE"));

        dto.discountProfitable = cursor.getString(
                cursor.getColumnIndex("DISCOUNT_GAIN"));

        dto.discountEarly = cursor.getString(
                cursor.getColumnIndex("DISCOUNT_EARLY"));

        dto.discountTermLimited = cursor.getString(
                cursor.getColumnIndex("DISCOUNT_TERM_LIMITED"));

        return dto;
    }
}
