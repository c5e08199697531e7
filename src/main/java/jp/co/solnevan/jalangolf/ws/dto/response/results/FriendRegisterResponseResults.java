/*
 * Holds the Friend user registration result parsed by Gson from the JSON key "results"; it has no
 * Parcel support.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendRegisterResponseType;

/**
 * Friendユーザー情報登録
 */
public class FriendRegisterResponseResults {


    @SerializedName("results")
    public FriendRegisterResponseType results;

}
