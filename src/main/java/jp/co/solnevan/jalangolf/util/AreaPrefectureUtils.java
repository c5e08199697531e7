/*
 * Round-trips the area and prefecture parts of a ClubSearchDto through the default
 * SharedPreferences. set turns each of the four lists into one comma-joined string, and get splits
 * them back onto the DTO passed in. Codes and names sit under separate keys and are split
 * independently.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;

import calvizo.core.util.StringUtil;

/**
 * 検索条件のエリア・都道府県を保存・復元する.<br>
 * 最後に検索したエリア・都道府県(コードと名称)をデフォルトのプリファレンスに保持し、
 * 次の検索条件の初期値にする. 値はカンマ区切りで保存する.
 * <ul>
 * <li>エリアコード: JalanGolfConstants.PREFS_KEY_AREA</li>
 * <li>エリア名称: JalanGolfConstants.PREFS_KEY_AREANAMELIST</li>
 * <li>都道府県コード: JalanGolfConstants.PREFS_KEY_PREFECTURE</li>
 * <li>都道府県名称: JalanGolfConstants.PREFS_KEY_PREFECTURENAMELIST</li>
 * </ul>
 */
public final class AreaPrefectureUtils {

    private static final String SEPARATOR = ",";

    private AreaPrefectureUtils() {
    }

    /**
     * 保存済みのエリア・都道府県を検索条件に設定する. 保存されていない項目はnull(名称は空のリスト).
     * @param context Context
     * @param clubSearchDto 設定先の検索条件
     */
    public static void get(Context context, ClubSearchDto clubSearchDto) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        clubSearchDto.area = toList(preferences.getString(JalanGolfConstants.PREFS_KEY_AREA, null));
        clubSearchDto.prefecture = toList(preferences.getString(JalanGolfConstants.PREFS_KEY_PREFECTURE, null));
        ArrayList<String> areaNameList = toList(preferences.getString(JalanGolfConstants.PREFS_KEY_AREANAMELIST, null));
        clubSearchDto.areaNameList = areaNameList != null ? areaNameList : new ArrayList<String>();
        ArrayList<String> prefectureNameList =
                toList(preferences.getString(JalanGolfConstants.PREFS_KEY_PREFECTURENAMELIST, null));
        clubSearchDto.prefectureNameList = prefectureNameList != null ? prefectureNameList : new ArrayList<String>();
    }

    /**
     * 検索条件のエリア・都道府県を保存する. 条件がnullの場合は何もしない.
     * @param context Context
     * @param clubSearchDto 検索条件
     */
    public static void set(Context context, ClubSearchDto clubSearchDto) {
        if (clubSearchDto == null) {
            return;
        }
        // apply writes asynchronously. A null or empty list is stored as null, which
        // SharedPreferences treats as removing the key, so the key is absent on the next get.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(JalanGolfConstants.PREFS_KEY_AREA, join(clubSearchDto.area))
                .putString(JalanGolfConstants.PREFS_KEY_PREFECTURE, join(clubSearchDto.prefecture))
                .putString(JalanGolfConstants.PREFS_KEY_AREANAMELIST, join(clubSearchDto.areaNameList))
                .putString(JalanGolfConstants.PREFS_KEY_PREFECTURENAMELIST, join(clubSearchDto.prefectureNameList))
                .apply();
    }

    /**
     * Null and empty lists give null so no value is kept for them; any other list is joined with
     * SEPARATOR.
     */
    private static String join(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return StringUtil.join(list, SEPARATOR);
    }

    /**
     * String.split drops trailing empty strings, and an item that itself contains a comma comes
     * back as two items. The result is copied into an ArrayList because Arrays.asList is
     * fixed-size, so callers can add or remove entries.
     */
    private static ArrayList<String> toList(String value) {
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(value.split(SEPARATOR)));
    }
}
