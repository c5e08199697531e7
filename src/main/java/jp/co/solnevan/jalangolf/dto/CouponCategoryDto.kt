/*
 * Groups obtained coupons under a category name and type, parsed by Gson and sent through Parcels.
 * The coupon list is nested: each CouponInfoDto is written with its own writeToParcel and rebuilt
 * with its CREATOR, behind a presence flag and a count.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO：獲得したクーポン（カテゴリ）
 *
 */
class CouponCategoryDto(
        /** クーポンカテゴリ名 */
        @SerializedName("categoryName") var categoryName: String? = null,
        /** クーポン種類 */
        @SerializedName("categoryType") var categoryType: String? = null,
        /** クーポン一覧 */
        @SerializedName("coupon") var couponInfoList: List<CouponInfoDto>? = ArrayList<CouponInfoDto>()
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            // 0: リストなし、それ以外: 件数と各クーポンが続く
            if (source.readInt() == 0) null else mutableListOf<CouponInfoDto>().apply {
                repeat(source.readInt()) { add(CouponInfoDto.CREATOR.createFromParcel(source)) }
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(categoryName)
        writeString(categoryType)
        // A two-coupon list writes 1, 2, then both coupons; an empty list writes 1, 0 and reads
        // back as an empty list, while null writes only 0 and reads back as null.
        val list = couponInfoList
        if (list == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(list.size)
            list.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponCategoryDto> = object : Parcelable.Creator<CouponCategoryDto> {
            override fun createFromParcel(source: Parcel): CouponCategoryDto = CouponCategoryDto(source)
            override fun newArray(size: Int): Array<CouponCategoryDto?> = arrayOfNulls(size)
        }
    }
}
