/*
 * Describes one obtained coupon as eleven string fields from JSON plus an optional condition
 * object, carried between components as a Parcelable. writeToParcel emits the strings in
 * declaration order, then a 0/1 flag and, when the flag is 1, the condition's own parcel data. The
 * Parcel constructor consumes them in exactly that order. CouponCategoryDto writes these records
 * back to back in its parcel, so any layout change here shifts everything written after them.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO：獲得したクーポン
 *
 */
class CouponInfoDto(
        /** クーポンID */
        @JvmField @SerializedName("couponId") var couponId: String? = null,
        /** クーポンコード */
        @JvmField @SerializedName("couponCd") var couponCd: String? = null,
        /** クーポン名 */
        @JvmField @SerializedName("couponName") var couponName: String? = null,
        /** クーポン説明文 */
        @JvmField @SerializedName("description") var description: String? = null,
        /** クーポン割引額 */
        @JvmField @SerializedName("discountPrice") var discountPrice: String? = null,
        /** クーポン状態 */
        @JvmField @SerializedName("couponStatus") var couponStatus: String? = null,
        /** クーポン状態メッセージ */
        @JvmField @SerializedName("terminationMessage") var terminationMessage: String? = null,
        /** クーポン種類 */
        @JvmField @SerializedName("resourceType") var resourceType: String? = null,
        /** 獲得日 */
        @JvmField @SerializedName("obtainDate") var obtainDate: String? = null,
        /** 先着予約数 */
        @JvmField @SerializedName("firstArrivalReservationCount") var firstArrivalReservationCount: String? = null,
        /** クーポン使用回数 */
        @JvmField @SerializedName("usedTimes") var usedTimes: String? = null,
        /** 条件 */
        @JvmField @SerializedName("condition") var conditionInfo: ConditionInfoDto?
) : Parcelable {
    /**
     * The final argument reads the presence flag: 0 gives null, any other value makes
     * ConditionInfoDto.CREATOR read the condition from the bytes that follow. conditionInfo has no
     * default, so every caller must pass it explicitly.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else ConditionInfoDto.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(couponId)
        writeString(couponCd)
        writeString(couponName)
        writeString(description)
        writeString(discountPrice)
        writeString(couponStatus)
        writeString(terminationMessage)
        writeString(resourceType)
        writeString(obtainDate)
        writeString(firstArrivalReservationCount)
        writeString(usedTimes)
        // Copied to a local so the null check and the write see the same value, which lets the
        // smart cast apply to the mutable property.
        val condition = conditionInfo
        if (condition == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Passes the caller's flags through to the nested object unchanged.
            condition.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponInfoDto> = object : Parcelable.Creator<CouponInfoDto> {
            override fun createFromParcel(source: Parcel): CouponInfoDto = CouponInfoDto(source)
            override fun newArray(size: Int): Array<CouponInfoDto?> = arrayOfNulls(size)
        }
    }
}
