/*
 * Normalises a list of play start time codes: the codes "6" and "11" are expanded into the codes
 * they cover, and repeats of the fixed codes are dropped. Entries keep their first-seen order in
 * the new list, and the input list is not modified. A null list or a null element throws a
 * NullPointerException from the for-each or the string switch.
 */
package jp.co.solnevan.jalangolf.util;

import java.util.ArrayList;
import java.util.List;

public final class RequestParametersUtil {

  private RequestParametersUtil() {
  }

  /**
   * プレイ開始時間リスト.
   *
   * @param list プレイ開始時間リスト
   * @return プレイ開始時間リスト
   */
  public static List<String> getStartTimeList(List<String> list) {

    List<String> startTimeList = new ArrayList<>();
    for (String startTime : list) {
      // Example: ["6","4"] gives 4, 5, 6, and the later "4" is skipped because it is already
      // present. ["12","11"] gives 12, 11, 13, 14, 15_OVER. The codes "6" and "11" and any unknown
      // code are added without a duplicate check, so repeating one of them repeats it in the
      // result.
      switch (startTime) {
        case "4":
          //「4」が未設定であれば追加
          if (!startTimeList.contains("4")) {
            startTimeList.add("4");
          }
          break;

        case "5":
          //「5」が未設定であれば追加
          if (!startTimeList.contains("5")) {
            startTimeList.add("5");
          }
          break;

        case "6":
          //「4」が未設定であれば追加
          if (!startTimeList.contains("4")) {
            startTimeList.add("4");
          }
          //「5」が未設定であれば追加
          if (!startTimeList.contains("5")) {
            startTimeList.add("5");
          }
          startTimeList.add(startTime);
          break;

        case "11":
          //11を追加し、未設定の12~15_OVERも追加
          startTimeList.add(startTime);
          if (!startTimeList.contains("12")) {
            startTimeList.add("12");
          }
          if (!startTimeList.contains("13")) {
            startTimeList.add("13");
          }
          if (!startTimeList.contains("14")) {
            startTimeList.add("14");
          }
          if (!startTimeList.contains("15_OVER")) {
            startTimeList.add("15_OVER");
          }
          break;

        case "12":
          if (!startTimeList.contains("12")) {
            startTimeList.add(startTime);
          }
          break;

        case "13":
          if (!startTimeList.contains("13")) {
            startTimeList.add(startTime);
          }
          break;

        case "14":
          if (!startTimeList.contains("14")) {
            startTimeList.add(startTime);
          }
          break;

        case "15_OVER":
          if (!startTimeList.contains("15_OVER")) {
            startTimeList.add(startTime);
          }
          break;

        default:
          startTimeList.add(startTime);
          break;
      }

    }

    return startTimeList;
  }

}
