/*
 * Wraps the "results" object of a coupon check response. @Parcelize supplies the parcel writing
 * and the CREATOR from the constructor property, so the ParcelCreator lint check is suppressed.
 * The default of null lets it be built with no arguments.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.annotation.SuppressLint
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType

import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class CouponCheckResponseResults(
    @JvmField
    @SerializedName("results")
    var results: CouponCheckResponseType? = null
) : Parcelable
