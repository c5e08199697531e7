/*
 * Carries the club returned by a club detail call, filled by Gson from the "club" key, and makes
 * the whole response a Parcelable that holds just that club, so it can travel between Android
 * components.
 */
package jp.co.solnevan.jalangolf.ws.dto.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.ClubDto

class ClubDetailWsResponseDto() : RetroFitWsResponseDto(), Parcelable {

    /**
     * Must be set, by Gson or by the parcel constructor, before writeToParcel runs, or the
     * lateinit access throws.
     */
    @SerializedName("club")
    lateinit var club: ClubDto

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(club, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(source: Parcel) : this() {
        club = source.readParcelable<ClubDto>(ClubDto::class.java!!.classLoader)!!
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ClubDetailWsResponseDto> = object : Parcelable.Creator<ClubDetailWsResponseDto> {

            override fun newArray(size: Int): Array<ClubDetailWsResponseDto?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): ClubDetailWsResponseDto {
                return ClubDetailWsResponseDto(parcel)
            }
        }
    }
}
