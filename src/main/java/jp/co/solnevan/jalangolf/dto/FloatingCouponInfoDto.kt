/*
 * Carries one coupon's details as nullable strings that Gson fills from the JSON keys named in
 * each SerializedName, and flattens them into an Android Parcel and back. writeToParcel writes the
 * nine fields in declaration order. createFromParcel passes nine readString results by position to
 * the constructor, so the write order, the read order and the constructor's parameter order must
 * all match. Fields marked JvmField are exposed to Java as plain fields instead of getters and
 * setters.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// クーポン情報 子クラス
data class FloatingCouponInfoDto(

        @JvmField
        @SerializedName("couponId")
        var couponId: String? = null,
        @SerializedName("couponCd")
        var couponCd: String? = null,
        @JvmField
        @SerializedName("discountPrice")
        var discountPrice: String? = null,
        @JvmField
        @SerializedName("obtainStatus")
        var obtainStatus: String? = null,
        @JvmField
        @SerializedName("resourceType")
        var resourceType: String? = null,
        @SerializedName("obtainDate")
        var obtainDate: String? = null,
        @JvmField
        @SerializedName("obtainTermTo")
        var obtainTermTo: String? = null,
        @JvmField
        @SerializedName("reserveTermTo")
        var reserveTermTo: String? = null,
        @JvmField
        @SerializedName("targetUrl")
        var targetUrl: String? = null
):Parcelable {
    /**
     * No presence flags are needed here, because writeString records null itself and readString
     * returns it as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(couponId)
        dest.writeString(couponCd)
        dest.writeString(discountPrice)
        dest.writeString(obtainStatus)
        dest.writeString(resourceType)
        dest.writeString(obtainDate)
        dest.writeString(obtainTermTo)
        dest.writeString(reserveTermTo)
        dest.writeString(targetUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FloatingCouponInfoDto> = object : Parcelable.Creator<FloatingCouponInfoDto> {
            override fun createFromParcel(source: Parcel): FloatingCouponInfoDto {
                // Adding a field means adding one readString at the matching position here, or
                // every later value shifts into the wrong property.
                return FloatingCouponInfoDto(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<FloatingCouponInfoDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
