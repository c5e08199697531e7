package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.jalangolf.dto.ClubSearchDto;

import calvizo.core.util.StringUtil;

/**
 * 選択エリア・都道府県の保持ユーティリティ.<br>
 * 検索条件で選んだエリアと都道府県(コードと名称)をSharedPreferencesに保存し、次の検索条件に反映する.
 */
public final class AreaPrefectureUtils {

  private AreaPrefectureUtils() {
    // ユーティリティクラスのため、インスタンス生成不可
  }

  /** 選択エリアを保持する共通プリファレンス名 */
  private static final String PREF_NAME = "area_prefecture";

  /** 共通プリファレンスのキー：エリアコード */
  private static final String KEY_PREF_AREA = "area";

  /** 共通プリファレンスのキー：エリア名称 */
  private static final String KEY_PREF_AREA_NAME = "area_name";

  /** 共通プリファレンスのキー：都道府県コード */
  private static final String KEY_PREF_PREFECTURE = "prefecture";

  /** 共通プリファレンスのキー：都道府県名称 */
  private static final String KEY_PREF_PREFECTURE_NAME = "prefecture_name";

  /** 保存時の区切り文字 */
  private static final String SEPARATOR = ",";

  /**
   * 保存済みのエリア・都道府県を取得し反映する.<br>
   * 保存されていない項目はdtoの値をそのまま残す.
   */
  public static void get(Context context, ClubSearchDto dto) {
    if (!check(context, dto)) {
      return;
    }
    SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    // エリア
    if (pref.contains(KEY_PREF_AREA)) {
      dto.area = toList(pref.getString(KEY_PREF_AREA, null));
      dto.areaNameList = toList(pref.getString(KEY_PREF_AREA_NAME, null));
    }
    // 都道府県
    if (pref.contains(KEY_PREF_PREFECTURE)) {
      dto.prefecture = toList(pref.getString(KEY_PREF_PREFECTURE, null));
      dto.prefectureNameList = toList(pref.getString(KEY_PREF_PREFECTURE_NAME, null));
    }
  }

  /**
   * 選択エリア・都道府県をSharedPreferencesに保存する.<br>
   * null・空のリストは「指定なし」として保存する.
   */
  public static void set(Context context, ClubSearchDto dto) {
    if (!check(context, dto)) {
      return;
    }
    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_PREF_AREA, join(dto.area))
        .putString(KEY_PREF_AREA_NAME, join(dto.areaNameList))
        .putString(KEY_PREF_PREFECTURE, join(dto.prefecture))
        .putString(KEY_PREF_PREFECTURE_NAME, join(dto.prefectureNameList))
        .commit();
  }

  /**
   * 入力値チェック.
   */
  private static boolean check(Context context, ClubSearchDto dto) {
    return dto != null && context != null;
  }

  private static String join(List<String> list) {
    if (list == null || list.isEmpty()) {
      return "";
    }
    return StringUtil.join(list, SEPARATOR);
  }

  private static ArrayList<String> toList(String value) {
    if (StringUtil.isEmpty(value)) {
      return new ArrayList<>();
    }
    return new ArrayList<>(Arrays.asList(value.split(SEPARATOR)));
  }
}
