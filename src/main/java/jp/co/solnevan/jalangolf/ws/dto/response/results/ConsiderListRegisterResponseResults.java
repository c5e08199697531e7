/*
 * Holds the NG list registration result parsed from the JSON key "results"; it is a plain Gson
 * target and cannot be placed in a Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;

/**
 * NGリスト登録レスポンスデータ用(results)
 *
 */
public class ConsiderListRegisterResponseResults {
    @SerializedName("results")
    public ConsiderListRegisterResponseType results;

    /**
     * コンストラクタ
     */
    public ConsiderListRegisterResponseResults() {
    }
}
