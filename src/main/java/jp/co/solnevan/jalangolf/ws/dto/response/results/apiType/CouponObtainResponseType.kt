/*
 * Carries an auth element and a coupon taken from the "auth" and "coupon" JSON keys, and sends
 * them through an Android Parcel. The auth object uses writeParcelable, so its class name is
 * stored and it may be null. The coupon follows as a presence flag and, when present, its inline
 * fields. The private constructor reads auth, then the flag, then the coupon, in the same sequence
 * that writeToParcel writes them.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.CouponInfoDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto

class CouponObtainResponseType : RetroFitWsResponseDto, Parcelable{

    @JvmField
    @SerializedName("auth")
    var mAuthDto: AuthDto? = null

    @JvmField
    @SerializedName("coupon")
    var couponInfo: CouponInfoDto? = null

    private constructor(`in`: Parcel) : super() {
        // Loads the recorded auth class through this class's loader; a null auth written earlier
        // reads back as null here.
        this.mAuthDto = `in`.readParcelable(CouponObtainResponseType::class.java.classLoader)
        this.couponInfo = null
        // Only a nonzero flag means coupon fields follow; with 0 the parcel holds nothing more for
        // this object.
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

    class Creator : Parcelable.Creator<CouponObtainResponseType> {
        override fun createFromParcel(`in`: Parcel): CouponObtainResponseType {
            return CouponObtainResponseType(`in`)
        }

        override fun newArray(size: Int): Array<CouponObtainResponseType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CouponObtainResponseType> = Creator()
    }
}
