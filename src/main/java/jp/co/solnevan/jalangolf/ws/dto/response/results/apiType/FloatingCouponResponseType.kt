/*
 * Carries coupon state and a floating coupon from the "couponState" and "floatingCoupon" JSON
 * keys, and moves them through an Android Parcel. The primary constructor passes the parcel to the
 * base class first. The init block then reads the two objects in the order writeToParcel writes
 * them after the base fields. The companion object is itself the CREATOR that the platform looks
 * up.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.CouponStateDto
import jp.co.solnevan.jalangolf.dto.FloatingCouponDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class FloatingCouponResponseType private constructor(parcel: Parcel) : RetroFitWsResponseDto(parcel), Parcelable {

    @JvmField
    @SerializedName("couponState")
    var couponState: CouponStateDto? = null

    @JvmField
    @SerializedName("floatingCoupon")
    var floatingCoupon: FloatingCouponDto? = null

    init {
        // The null initializers above run before this init block because they are declared
        // earlier, so the values read here are kept; a null written by writeParcelable reads back
        // as null.
        couponState = parcel.readParcelable(CouponStateDto::class.java?.getClassLoader())
        floatingCoupon = parcel.readParcelable(FloatingCouponDto::class.java?.getClassLoader())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(couponState, flags);
        dest.writeParcelable(floatingCoupon, flags);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FloatingCouponResponseType> {

        /**
         * Dtoの生成
         */
        override fun createFromParcel(parcel: Parcel): FloatingCouponResponseType {
            return FloatingCouponResponseType(parcel)
        }

        /**
         * Dtoの生成(複数)
         */
        override fun newArray(size: Int): Array<FloatingCouponResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
