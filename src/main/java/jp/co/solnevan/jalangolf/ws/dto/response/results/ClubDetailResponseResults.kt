/*
 * Wraps the "results" object of a club detail response and passes it between components as a
 * Parcelable, leaving the inner object to parcel itself.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.ClubDetailWsResponseDto

class ClubDetailResponseResults() : Parcelable {

    @SerializedName("results")
    lateinit var results: ClubDetailWsResponseDto

    private constructor(parcel: Parcel) : this() {
        // The !! turns a null read into a NullPointerException, because lateinit results cannot
        // hold null.
        results = parcel.readParcelable<ClubDetailWsResponseDto>(ClubDetailWsResponseDto::class.java.classLoader)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Throws UninitializedPropertyAccessException if results was never set, for example when
        // the JSON had no "results" key.
        parcel.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClubDetailResponseResults> {
        override fun createFromParcel(parcel: Parcel): ClubDetailResponseResults {
            return ClubDetailResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<ClubDetailResponseResults?> {
            return arrayOfNulls(size)
        }
    }
}
