/*
 * Builds Japanese display strings for search conditions and course data: play-date ranges,
 * prefecture lists, fee ranges, group counts, tag lists, prices, yardages and start-point names.
 * Each method turns raw codes or numeric strings into text. StringUtil handles empty checks and
 * joining, and DateFormatUtils handles the date part. Where input goes through Integer.parseInt,
 * non-numeric text throws NumberFormatException.
 */
package jp.co.solnevan.jalangolf.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.solnevan.jalangolf.dto.TeeDto;

import calvizo.core.util.StringUtil;

/**
 * 表示用ラベル作成<br>
 */
public final class LabelUtils {

    private LabelUtils() {
    }

    /**
     * プレイ日 + プレイ日数カウント + 平日/土日祝区分のラベルを返す<br>
     * yyyyMMdd形式の日時文字列を指定フォーマットへ変換する<br>
     * @param playDate 例.20150520
     * @param playDayCount 例.2
     * @param holidayType 例."1"
     * @return 3/22(土)～2日間(平日) 例.
     */
    public static String getPlayDateLabel(String playDate, String playDayCount, String holidayType) {
        StringBuilder buff = new StringBuilder();
        // プレイ日(固定)
        Date date = DateFormatUtils.parseDateFromDateFormatStringNoSlash(playDate);
        String sathday = DateFormatUtils.getDateJpnWeekString(date);
        buff.append(sathday);
        // 日数カウント
        if(StringUtil.isNotEmpty(playDayCount)) {
            // The count is shown plus one, so "2" yields ～3日間.
            buff.append("～" + (String.valueOf(Integer.parseInt(playDayCount) + 1)) + "日間");
        }
        // 平日 / 土日祝
        if(StringUtil.isNotEmpty(holidayType)) {
            // "1" adds (平日) and "2" adds (土日祝); any other code adds nothing.
            if("1".equals(holidayType)) {
                buff.append("(平日)");
            } else if("2".equals(holidayType)) {
                buff.append("(土日祝)");
            }
        }
        return buff.toString();
    }

    /**
     * 都道府県指定のラベルを返す<br>
     * @param areaList 都道府県リスト(例.[岡山県,山口県])
     * @return 例."岡山県,山口県" / "全地域"
     */
    public static String getPrefectureLabel(List<String> areaList) {
        // Null and empty lists both produce 全地域.
        if(areaList != null && !areaList.isEmpty()) {
            return StringUtil.join(areaList, ",");
        } else {
            return "全地域";
        }
    }

    /**
     * 料金範囲のラベルを返す<br>
     * @param upperLimit 例.1000
     * @param lowerLimit 例.5000
     * @return 例."1,000円～5,000円"
     */
    public static String getFee(String upperLimit, String lowerLimit) {
        StringBuilder buff = new StringBuilder();
        if(StringUtil.isNotEmpty(upperLimit)) {
            // upperLimit is written first, as the left end of the range. %,3d groups thousands
            // with commas and pads to at least three characters: 1000 becomes 1,000, and 5 becomes
            // two spaces then 5.
            buff.append( String.format("%,3d",Integer.parseInt(upperLimit)) + "円～");
        } else {
            buff.append("下限なし～");
        }
        // An empty lowerLimit gives 上限なし at the right end, just as an empty upperLimit gave 下限なし
        // at the left.
        if(StringUtil.isNotEmpty(lowerLimit)) {
            buff.append(String.format("%,3d",Integer.parseInt(lowerLimit)) + "円");
        } else {
            buff.append("上限なし");
        }
        return buff.toString();
    }

    /**
     * 組数のラベルを返す(例.4→4組)<br>
     * @param groupNum 例."4"
     * @return 例."4組"
     */
    public static String getGroupNum(String groupNum) {
        if (StringUtil.isNotEmpty(groupNum)) {
            // The code 10_OVER maps to 10組以上. Any other non-empty value is shown as is with 組
            // appended, and empty input gives an empty string.
            if ("10_OVER".equals(groupNum)) {
                return "10組以上";
            } else {
                return groupNum + "組";
            }
        } else {
            return"";
        }

    }

    /**
     * 訴求文リストをカンマ区切り文字列に変換して返す<br>
     * 空の場合は空文字を返す
     */
    public static String getContentsListLabel(List<String> contentsList) {
        if (contentsList != null && !contentsList.isEmpty()) {
            // Writes into a new list, so the caller's list is not modified; order and duplicates
            // are kept.
            List<String> list = new ArrayList<String>();
            for (String contents : contentsList) {
                // Only this one fixed phrase is replaced, with おすすめ.
                if ("じゃらんゴルフ限定".equals(contents)) {
                    list.add("おすすめ");
                } else {
                    list.add(contents);
                }
            }
            return StringUtil.join(list, ",");
        } else {
            return "";
        }
    }

    /**
     * 料金のラベルを返す(例.14,800円)<br>
     * @param price 例."14800"
     * @return 例."14,800円"
     */
    public static String getFormattedPrice(final String price) {
        // The pattern groups by thousands and appends 円, so 14800 gives 14,800円 and 0 gives 0円.
        DecimalFormat formatter = new DecimalFormat("#,###,##0円");
        return formatter.format(Integer.parseInt(price));
    }


    public static String buildYardage(TeeDto[] tees, List<TeeDto> yardtDtos) {
        String text = "";
        // The array takes priority; the list is used only when the array is null or empty. Each
        // yardage gets a trailing slash and the regex strips the last one, so 6500 and 6200 give
        // 6500/6200 and no input gives an empty string.
        if(tees != null && tees.length != 0) {
            for(TeeDto tee : tees) {
                text += tee.yardage + "/";
            }
        } else if(yardtDtos != null && !yardtDtos.isEmpty()) {
            for(TeeDto tee : yardtDtos) {
                text += tee.yardage + "/";
            }
        }
        return text.replaceAll("/$", "");
    }

    public static String changeStartPlaceNameListToString(String[] valueList) {
        String name = "";
        // Slots 0 to 3 map to start points A to D. Empty slots are skipped, and 、 is added only
        // once something has been written. For example, x, empty, y gives 出発地点A：x、出発地点C：y.
        for (int i = 0; i < valueList.length; i++) {
            if (!StringUtil.isEmpty(valueList[i])) {
                if (!StringUtil.isEmpty(name)) {
                    name += "、";
                }
                String str = "";
                switch (i) {
                    case 0:
                        str = "出発地点A";
                        break;
                    case 1:
                        str = "出発地点B";
                        break;
                    case 2:
                        str = "出発地点C";
                        break;
                    case 3:
                        str = "出発地点D";
                        break;
                }
                name += str + "：" + valueList[i];
            }
        }
        return name;
    }
}
