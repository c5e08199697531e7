/*
 * Wraps the "results" object of a coupon obtain response. @Parcelize supplies parceling and the
 * CREATOR from the constructor property, so the ParcelCreator lint check is suppressed. results
 * has no default, so callers must pass it, and null is allowed.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.annotation.SuppressLint
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponObtainResponseType

import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class CouponObtainResponseResults(
    @JvmField
    @SerializedName("results")
    var results: CouponObtainResponseType?
) : Parcelable
