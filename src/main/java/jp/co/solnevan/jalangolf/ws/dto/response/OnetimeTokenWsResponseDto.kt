/*
 * Carries the auth block and the one-time token block of a token response, plus a plain token
 * string, and parcels all three after the base response fields. writeToParcel and the private
 * parcel constructor must keep the same order: base fields, auth, onetime, then the string.
 * CREATOR builds instances through that constructor and hands them back as the base type.
 */
package jp.co.solnevan.jalangolf.ws.dto.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.OnetimeTokenDto

class OnetimeTokenWsResponseDto : RetroFitWsResponseDto, Parcelable {

    @SerializedName("auth")
    var mAuthDto: AuthDto? = null

    @JvmField
    @SerializedName("onetime")
    var mOnetimeTokenDto: OnetimeTokenDto? = null

    /**
     * Written as a plain string, so a null value comes back from the parcel as null.
     */
    @JvmField
    var onetimeToken: String? = null

    /**
     * コンストラクタ
     */
    constructor() {
        // ignore
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mAuthDto, flags)
        dest.writeParcelable(mOnetimeTokenDto, flags)
        dest.writeString(onetimeToken)
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // Either nested object may be null; readParcelable returns null where null was written, so
        // no !! is applied.
        mAuthDto = parcel.readParcelable<AuthDto>(AuthDto::class.java!!.classLoader)
        mOnetimeTokenDto = parcel.readParcelable<OnetimeTokenDto>(OnetimeTokenDto::class.java!!.classLoader)
        onetimeToken = parcel.readString()
    }

    /**
     * このParcelableのcontentsの説明
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RetroFitWsResponseDto> = object : Parcelable.Creator<RetroFitWsResponseDto> {
            override fun createFromParcel(parcel: Parcel): RetroFitWsResponseDto {
                return OnetimeTokenWsResponseDto(parcel)
            }

            override fun newArray(size: Int): Array<RetroFitWsResponseDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
