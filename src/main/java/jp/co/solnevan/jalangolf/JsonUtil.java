/*
 * Turns API response JSON text into DTOs mapped by Gson. JsonManager parses the text, moves into
 * the "results" member when there is one, and maps the result onto a class such as AccountAuth.
 * Empty input and parse or mapping errors come back as null rather than as exceptions.
 */
package jp.co.solnevan.jalangolf;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import calvizo.core.util.StringUtil;

/**
 * netWorkManagerで受信したAPIレスポンス(JSON文字列)を扱うクラス.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * JSON文字列をDTOへ変換する.
     */
    public static final class JsonManager {

        private JsonManager() {
        }

        /**
         * APIの結果(JSON文字列)を指定クラスのオブジェクトへ変換する.<br>
         * 変換するのはレスポンスの"results"部分(netWorkManagerがstatusCodeを埋め込む部分)。<br>
         * 受信できなかった(空)場合、JSONとして解釈できない場合はnullを返す.
         * 呼び出し元はnullを通信異常として扱う.
         *
         * @param json APIのレスポンス
         * @param clazz 変換先のクラス
         * @return 変換したオブジェクト
         */
        public static <T> T apiObjectResultCallback(String json, Class<T> clazz) {
            // Null or empty input returns null without parsing.
            if (StringUtil.isEmpty(json)) {
                return null;
            }
            try {
                JsonElement root = JsonParser.parseString(json);
                // Only the "results" member is mapped when the top level holds one; otherwise the
                // whole document is mapped. So {"results":{"compeCampaign":null}} and
                // {"compeCampaign":null} both give an AccountAuth with a null compeCampaign.
                if (root.isJsonObject() && root.getAsJsonObject().has("results")) {
                    root = root.getAsJsonObject().get("results");
                }
                // A new Gson is made on each call. Members missing from the JSON leave the fields
                // null, and members the class does not declare are ignored.
                return new Gson().fromJson(root, clazz);
            } catch (JsonParseException e) {
                return null;
            }
        }
    }

    /**
     * APIのレスポンスをマッピングするクラス群.
     */
    public static final class JsonMappingUtil {

        private JsonMappingUtil() {
        }

        /**
         * 会員認証API(/accountAuth/)のレスポンス.
         */
        public static class AccountAuth {

            /** コンペキャンペーン(イベントバナー). 対象外の会員はnull */
            @SerializedName("compeCampaign")
            public CompeCampaign compeCampaign;
        }

        /**
         * イベントバナーの表示内容.
         */
        public static class CompeCampaign {

            /** バナータップ時の遷移先URL */
            @SerializedName("moveUrl")
            public String moveUrl;

            /** バナー画像URL */
            @SerializedName("bannerUrl")
            public String bannerUrl;

            /** バナー文言 */
            @SerializedName("bannerText")
            public String bannerText;
        }
    }
}
