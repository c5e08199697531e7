/*
 * Wraps the "results" object of a club access info response for Gson; reading results before it is
 * set throws UninitializedPropertyAccessException.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType

class ClubAccessInfoResponseResults {
    @SerializedName("results")
    lateinit var results: ClubAccessInfoResponseType
}
