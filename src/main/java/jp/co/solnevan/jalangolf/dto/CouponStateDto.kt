/*
 * Carries the last coupon update date and the usable coupon count, both kept as strings from JSON,
 * and parcels them as two strings.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO：獲得したクーポン
 *
 */
data class CouponStateDto(
        /** クーポン最終更新日 */
        @JvmField @SerializedName("latestCouponUpdatedDate") var latestCouponUpdatedDate: String? = null,
        /** クーポン使用可能数 */
        @JvmField @SerializedName("usableCouponCount") var usableCouponCount: String? = null
) : Parcelable {
    /**
     * Reads latestCouponUpdatedDate, then usableCouponCount, the order writeToParcel writes them;
     * swapping either side would silently swap the two values.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(latestCouponUpdatedDate)
        writeString(usableCouponCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponStateDto> = object : Parcelable.Creator<CouponStateDto> {
            override fun createFromParcel(source: Parcel): CouponStateDto = CouponStateDto(source)
            override fun newArray(size: Int): Array<CouponStateDto?> = arrayOfNulls(size)
        }
    }
}
