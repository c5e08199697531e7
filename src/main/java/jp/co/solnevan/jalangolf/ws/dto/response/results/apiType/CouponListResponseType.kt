/*
 * Carries an auth element and a list of coupon categories from the "auth" and "couponCategory"
 * JSON keys, and moves them through an Android Parcel. writeToParcel writes auth with
 * writeParcelable, then a presence flag, a count and each category inline. The parcel constructor
 * reads them back in that same order. The public constructor defaults the list to an empty
 * ArrayList, not null, so a default-built instance writes flag 1 and count 0.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.CouponCategoryDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto

class CouponListResponseType : RetroFitWsResponseDto, Parcelable{

    @SerializedName("auth")
    var mAuthDto: AuthDto? = null

    @SerializedName("couponCategory")
    var couponCategoryList: List<CouponCategoryDto>? = null

    private constructor(`in`: Parcel) : super() {
        this.mAuthDto = `in`.readParcelable(CouponListResponseType::class.java.classLoader)

        // Stays null when the flag is 0, so a null list comes back null and an empty list comes
        // back empty. With a count of 2, for example, exactly two categories are read.
        var couponCategoryList: ArrayList<CouponCategoryDto>? = null
        if (`in`.readInt() != 0) {
            var cnt = `in`.readInt()
            couponCategoryList = ArrayList(cnt)
            while (cnt-- > 0) {
                val carDto = CouponCategoryDto.CREATOR.createFromParcel(`in`)
                couponCategoryList.add(carDto)
            }
        }
        this.couponCategoryList = couponCategoryList
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mAuthDto, flags)
        if (couponCategoryList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(couponCategoryList!!.size)
            // Each category writes its fields inline with no class name, so the reader has to use
            // CouponCategoryDto.CREATOR for every entry.
            couponCategoryList!!.forEach({ it.writeToParcel(dest, flags) })
        }
    }

    constructor(mAuthDto: AuthDto? = null, couponCategoryList: List<CouponCategoryDto>? = ArrayList()) : super() {
        this.mAuthDto = mAuthDto
        this.couponCategoryList = couponCategoryList
    }

    class Creator : Parcelable.Creator<CouponListResponseType> {
        override fun createFromParcel(`in`: Parcel): CouponListResponseType {
            return CouponListResponseType(`in`)
        }

        override fun newArray(size: Int): Array<CouponListResponseType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CouponListResponseType> = Creator()
    }
}
