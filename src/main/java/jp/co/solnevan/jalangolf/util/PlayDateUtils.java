/*
 * Stores one set of search conditions in a private SharedPreferences file and copies it back into
 * a ClubSearchDto: a date string, a nearby-days value and a date type. set writes the three dto
 * fields and removes the key for any field that is empty. get reads them back, and clears the two
 * dependent fields when no value was saved or when the date lies before today. clear removes all
 * three keys, while get and set do nothing when the context or the dto is null.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;

import java.util.Date;

import jp.co.solnevan.jalangolf.dto.ClubSearchDto;

import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;

public final class PlayDateUtils {

  private PlayDateUtils() {
    // ユーティリティクラスのため、インスタンス生成不可
  }

  /** 選択日時を保持する共通プリファレンス名 */
  private static final String PREF_NAME = "oJ6d169EO1";

  /** 共通プリファレンスのキー：日時 */
  private static final String KEY_PREF_DATE = "0XyESUVbas";

  /** 共通プリファレンスのキー：日時付近 */
  private static final String KEY_PREF_NEARBY = "BTOJclnon";

  /** 共通プリファレンスのキー：日時種類 */
  private static final String KEY_PREF_DATE_TYPE = "392CvCLKmF";

  /**
   * 選択日時をSharedPreferencesから取得し反映する.<br />
   * 過去日付が設定済の場合は、searchDate以外の条件をクリア.<br />
   */
  public static void get(Context context, ClubSearchDto dto) {
    // A null context or dto leaves the dto untouched instead of throwing. When nothing is stored
    // under the date key, the date defaults to today truncated to midnight, moved to the next day
    // and formatted as yyyyMMdd. So searchDate is non-empty unless an empty string was stored.
    if (!check(context, dto)) {
      return;
    }
    // 日時
    dto.searchDate = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getString(KEY_PREF_DATE, JGFDateUtils.format(
            JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyyMMdd")); //デフォルトは翌日

    // 日時付近
    String savedNearby = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getString(KEY_PREF_NEARBY, null);
    // With a date present, a saved nearby value replaces the dto's value, and a missing one clears
    // it. With no date, the dto's existing value is kept as is.
    if (StringUtil.isNotEmpty(dto.searchDate)) {
      if (StringUtil.isNotEmpty(savedNearby)) {
        dto.playAroundDays = savedNearby;
      } else {
        if (StringUtil.isNotEmpty(dto.playAroundDays)) {
          dto.playAroundDays = null;
        }
      }
    }
    // 日時種類
    String savedDateType = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getString(KEY_PREF_DATE_TYPE, null);
    // The date type follows the same rule as the nearby value: a saved value wins, a missing value
    // clears it, and an empty date leaves it alone.
    if (StringUtil.isNotEmpty(dto.searchDate)) {
      if (StringUtil.isNotEmpty(savedDateType)) {
        dto.searchYmdType = savedDateType;
      } else {
        if (StringUtil.isNotEmpty(dto.searchYmdType)) {
          dto.searchYmdType = null;
        }
      }
    }

    // The dates are compared as strings, which orders them by time only when both sides use the
    // same fixed-width digit format such as yyyyMMdd. A saved date earlier than today keeps only
    // searchDate and drops the other two conditions.
    if (StringUtil.isNotBlank(dto.searchDate) && dto.searchDate.compareTo(
        DateFormatUtils.getNowDateString()) < 0) {
      dto.playAroundDays = null;
      dto.searchYmdType = null;
    }

  }

  /**
   * 選択日時をSharedPreferencesに保存する.<br />
   */
  public static void set(Context context, ClubSearchDto dto) {
    if (!check(context, dto)) {
      return;
    }
    // 日時
    if (StringUtil.isNotEmpty(dto.searchDate)) {
      // Each key is written with its own synchronous commit. An empty field removes its key rather
      // than storing an empty string, so get later falls back to the next-day default for the date
      // and to null for the others.
      context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
          .putString(KEY_PREF_DATE, dto.searchDate).commit();
    } else {
      context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PREF_DATE)
          .commit();
    }
    // 日時付近
    if (StringUtil.isNotEmpty(dto.playAroundDays)) {
      context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
          .putString(KEY_PREF_NEARBY, dto.playAroundDays).commit();
    } else {
      context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PREF_NEARBY)
          .commit();
    }
    // 日時種類
    if (StringUtil.isNotEmpty(dto.searchYmdType)) {
      context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
          .putString(KEY_PREF_DATE_TYPE, dto.searchYmdType).commit();
    } else {
      context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PREF_DATE_TYPE)
          .commit();
    }
  }

  /**
   * SharedPreferencesをクリアする.
   */
  public static void clear(Context context) {
    // 日時
    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PREF_DATE)
        .commit();
    // 日時付近
    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PREF_NEARBY)
        .commit();
    // 日時種類
    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PREF_DATE_TYPE)
        .commit();
  }

  /**
   * 入力値チェック.
   */
  private static boolean check(Context context, ClubSearchDto dto) {
    if (dto == null || context == null) {
      return false;
    } else {
      return true;
    }
  }

}
