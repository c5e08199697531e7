/*
 * Carries an auth element and a coupon from the "auth" and "coupon" JSON keys, and moves them
 * through an Android Parcel. Auth goes through writeParcelable, which records its class name, so
 * it can be null. The coupon is written inline after a presence flag and read back directly with
 * CouponInfoDto.CREATOR. The parcel constructor reads auth first, then the flag and the coupon,
 * which matches writeToParcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.CouponInfoDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto

class CouponDetailResponseType : RetroFitWsResponseDto, Parcelable{

    @JvmField
    @SerializedName("auth")
    var mAuthDto: AuthDto? = null

    @JvmField
    @SerializedName("coupon")
    var couponInfo: CouponInfoDto? = null

    private constructor(`in`: Parcel) : super() {
        // This class's loader is used to load whatever auth class name writeParcelable recorded; a
        // null written there reads back as null.
        this.mAuthDto = `in`.readParcelable(CouponDetailResponseType::class.java.classLoader)
        this.couponInfo = null
        // Flag 0 means nothing follows for the coupon, so couponInfo stays null.
        if (`in`.readInt() != 0) {
            this.couponInfo = CouponInfoDto.CREATOR.createFromParcel(`in`)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mAuthDto, flags)
        if (this.couponInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.couponInfo!!.writeToParcel(dest, flags)
        }
    }

    constructor(mAuthDto: AuthDto? = null, couponInfo: CouponInfoDto? = null) : super() {
        this.mAuthDto = mAuthDto
        this.couponInfo = couponInfo
    }

    class Creator : Parcelable.Creator<CouponDetailResponseType> {
        override fun createFromParcel(`in`: Parcel): CouponDetailResponseType {
            return CouponDetailResponseType(`in`)
        }

        override fun newArray(size: Int): Array<CouponDetailResponseType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CouponDetailResponseType> = Creator()
    }
}
