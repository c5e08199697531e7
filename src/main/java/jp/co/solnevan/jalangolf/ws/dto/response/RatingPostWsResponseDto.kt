/*
 * Holds the auth block from a rating post response under the "auth" key and parcels only that
 * block; the protected parcel constructor reads it back, and CREATOR exposes that constructor to
 * Android's Parcelable machinery.
 */
package jp.co.solnevan.jalangolf.ws.dto.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.AuthDto

class RatingPostWsResponseDto : RetroFitWsResponseDto, Parcelable {

    @SerializedName("auth")
    var mAuthDto: AuthDto? = null

    /**
     * Reads just the auth object, which may be null, matching writeToParcel's single write.
     */
    protected constructor(`in`: Parcel) {
        mAuthDto = `in`.readParcelable(AuthDto::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mAuthDto, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RatingPostWsResponseDto> = object : Parcelable.Creator<RatingPostWsResponseDto> {
            override fun createFromParcel(`in`: Parcel): RatingPostWsResponseDto {
                return RatingPostWsResponseDto(`in`)
            }

            override fun newArray(size: Int): Array<RatingPostWsResponseDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
