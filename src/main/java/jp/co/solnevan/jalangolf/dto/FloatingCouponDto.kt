/*
 * Holds two optional coupon entries that Gson fills from the JSON keys rCoupon and clCoupon, and
 * lets the pair travel through an Android Parcel. Each coupon is written as an int presence flag
 * followed, when set, by that coupon's own fields. createFromParcel reads them back in the same
 * order, so writeToParcel and createFromParcel must change together.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// クーポン情報 親クラス
data class FloatingCouponDto(
        @JvmField
        @SerializedName("rCoupon")
        var rCoupon: FloatingCouponInfoDto? = null,
        @SerializedName("clCoupon")
        var clCoupon: FloatingCouponInfoDto? = null
):Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // A 0 flag marks a null coupon, and the reader then passes null without reading any coupon
        // fields.
        if (this.rCoupon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.rCoupon!!.writeToParcel(dest, flags)
        }

        if (this.clCoupon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.clCoupon!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FloatingCouponDto> = object : Parcelable.Creator<FloatingCouponDto> {
            override fun createFromParcel(source: Parcel): FloatingCouponDto {
                return FloatingCouponDto(
                        if (source.readInt() == 0) null else FloatingCouponInfoDto.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) null else FloatingCouponInfoDto.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<FloatingCouponDto?> {
                return arrayOfNulls(size)
            }
        }
    }

}
