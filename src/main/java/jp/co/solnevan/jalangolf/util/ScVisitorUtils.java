/*
 * Records in the sc_setting preferences whether the user is a New or Repeat visitor, along with
 * the previous and current visit times. get returns the stored status, or an empty string before
 * put has ever run.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;
import android.content.SharedPreferences;

import calvizo.core.util.StringUtil;

/**
 * ScVisitorUtils.
 */

public final class ScVisitorUtils {

  /** New. */
  private static final String NEW = "New";
  /** Repeat. */
  private static final String REPEAT = "Repeat";
  private static final String KEY = "scVisitorStatus";
  private static final String OLD_KEY = "nrif";

  private ScVisitorUtils() {
    // ユーティリティクラスのため、インスタンス生成不可
  }

  /**
   * 値の取得.
   *
   * @param context コンテキスト
   * @return {@link ScVisitorUtils} ステータス
   */
  public static String get(Context context) {
    // 値取得
    return context.getSharedPreferences("sc_setting", Context.MODE_PRIVATE)
        .getString(KEY, "");
  }

  /**
   * 値の設定.
   *
   * @param context コンテキスト
   */
  public static void put(Context context) {

    SharedPreferences sharedPreferences = context.getSharedPreferences("sc_setting",
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    // 現在のステータスを判定（既定はRepeat）
    String repeatFlag = REPEAT;
    // The status is New only when neither the old key nor the status key holds a value. A value
    // under the old key is removed and counts as Repeat. So the first put gives New, and later
    // calls give Repeat because the status key is then filled.
    if (StringUtil.isNotEmpty(sharedPreferences.getString(OLD_KEY, ""))) {
      // nrifが存在するとき、nrifを削除
      editor.remove(OLD_KEY);
    } else if (!StringUtil.isNotEmpty(sharedPreferences.getString(KEY, ""))) {
      // scVisitorStatusが存在しないとき、Newを設定
      repeatFlag = NEW;
    }

    // lvtsの算出
    long visitDay = sharedPreferences.getLong("visitDay", 0);
    // lvts takes the previous visitDay, or the current time when none is stored, so on the first
    // call both stamps are about equal. All of these edits are saved by the single commit at the
    // end.
    long lvts = (visitDay == 0) ? System.currentTimeMillis() : visitDay;
    // visitDayの更新
    editor.putLong("visitDay", System.currentTimeMillis());
    // lvtsの更新
    editor.putLong("lvts", lvts);
    // ユーザーステータス
    editor.putString(KEY, repeatFlag);
    editor.commit();
  }
}
