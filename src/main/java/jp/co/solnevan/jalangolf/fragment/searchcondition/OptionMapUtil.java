/*
 * Holds constant lookup tables keyed by Japanese display label with option codes as values, for
 * the search-condition screens. OptionFragment.onSearch walks OPTION_MAP, so its insertion order
 * sets the order of the selected codes and names it returns.
 */
package jp.co.solnevan.jalangolf.fragment.searchcondition;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OptionMapUtil {
    /**
     * Private so the class, which has only static members, is never instantiated.
     */
    private OptionMapUtil(){

    }

    /** オプションマップ */
    public static final Map<String, String> OPTION_MAP = new LinkedHashMap<String, String>() {
        {
            // 入ってる順番　=  検索条件に追加される順番
            put("昼食付", "2");
            put("2サム保証", "1");
            put("2B追加料金なし", "5");
            put("3B追加料金なし", "6");
            put("2サム予約可", "26");
            put("追加R無料", "99");
            put("乗用カート有", "7");
            put("宿泊プラン", "8");
            put("キャディ付", "4");
            put("コンペ", "51");
            put("オープンコンペ", "3");
            put("9Hプレー", "16");
            put("スループレー", "19");
            put("ポイント利用可能", "18");
            put("クーポン利用可能", "50");
            put("温泉あり", "29");
            put("練習場あり", "30");
        }
    };

    /** オプション指定のデフォルトマップ */
    public static final Map<String, String> OPTION_DEFAULT_MAP = new HashMap<String, String>() {
        {
            put("昼食付", "2");
            put("2サム保証", "1");
            put("2B追加料金なし", "5");
            put("乗用カート有", "7");
            put("スループレー", "19");
            put("クーポン利用可能", "50");
            put("ポイント利用可能", "18");
        }
    };

    /** 除外オプションマップ */
    public static final Map<String, String> EXCLUDE_OPTION_MAP = new HashMap<String, String>() {
        {
            put("9Hプレーを除く", "44");
            put("ジュニアプランを除く", "47");
            put("レディスプランを除く", "46");
            put("コンペを除く", "43");
            put("オープンコンペを除く", "42");
            put("レッスンを除く", "41");
            put("キャディ付を除く", "37");
            put("宿泊プランを除く", "40");
        }
    };
}
