/*
 * Holds one past reservation as Gson maps it from JSON, with each property bound to a JSON key by
 * @SerializedName and kept mostly as a nullable string. Because every constructor parameter has a
 * default, Kotlin also emits a no-argument constructor, so Gson can start from these defaults and
 * leave absent keys at null, 0 or false. @JvmField exposes most properties to Java as plain
 * fields, while the rest go through getters and setters. personButtonMode and isSuspend carry no
 * @SerializedName, so Gson matches them by their property names.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class PastReserveDto(
    @JvmField
    @SerializedName("reserveId")
    var reserveId: String? = null,

    @JvmField
    @SerializedName("reserveNo")
    var reserveNo: String? = null,

    @JvmField
    @SerializedName("clubId")
    var clubId: String? = null,

    @JvmField
    @SerializedName("urlCd")
    var urlCd: String? = null,

    @JvmField
    @SerializedName("clubName")
    var clubName: String? = null,

    @SerializedName("openFlg")
    var openFlg: String? = null,

    @JvmField
    @SerializedName("pointUse")
    var pointUse: String? = null,

    @JvmField
    @SerializedName("pointGive")
    var pointGive: String? = null,

    @SerializedName("poinGiveFlg")
    var poinGiveFlg: String? = null,

    @JvmField
    @SerializedName("ymd")
    var ymd: String? = null,

    @JvmField
    @SerializedName("path")
    var path: String? = null,

    @JvmField
    @SerializedName("groupCount")
    var groupCount: String? = null,

    @JvmField
    @SerializedName("playerAmount")
    var playerAmount: String? = null,

    @JvmField
    @SerializedName("price")
    var price: String? = null,

    @JvmField
    @SerializedName("totalPrice")
    var totalPrice: String? = null,

    @JvmField
    @SerializedName("reviewPostFlg")
    var reviewPostFlg: String? = null,

    @JvmField
    @SerializedName("scoreKbn")
    var scoreKbn: String? = null,

    @SerializedName("consumptionTaxType")
    var consumptionTaxType: String? = null,

    @JvmField
    @SerializedName("planType")
    var planType: String? = null,

    var personButtonMode: Int = 0,

    @JvmField
    var isSuspend : Int = 0,

    @JvmField
    @SerializedName("mainPoint")
    var mainPoint: String? = null,

    @JvmField
    @SerializedName("limitedPoint")
    var limitedPoint: String? = null,

    @SerializedName("isPointUp")
    var isPointUp: Boolean = false,

    @JvmField
    @SerializedName("goingWithFlg")
    var goingWithFlg: String? = null,

    @SerializedName("planDetailId")
    var planDetailId: String? = null,

    @SerializedName("planDetailName")
    var planDetailName: String? = null
) : Parcelable
