/*
 * Holds an optional rating past-reservation payload from the JSON key "results" and carries it
 * through a Parcel with writeParcelable and readParcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingPastReserveResponseType

class RatingPastReserveResponseResults : Parcelable {
    @SerializedName("results")
    @SuppressSonar
    @JvmField
    var results: RatingPastReserveResponseType? = null

    /**
     * This private constructor is the only one declared, so outside code gets instances through
     * CREATOR rather than by calling a constructor.
     */
    private constructor(parcel: Parcel) {
        // A null marker in the parcel leaves results null.
        results = parcel.readParcelable<RatingPastReserveResponseType>(RatingPastReserveResponseType::class.java.getClassLoader())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null results is written as a null marker and is read back as null by the constructor
        // above.
        dest.writeParcelable(results, flags)
    }

    companion object CREATOR : Parcelable.Creator<RatingPastReserveResponseResults> {
        override fun createFromParcel(parcel: Parcel): RatingPastReserveResponseResults {
            return RatingPastReserveResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<RatingPastReserveResponseResults?> {
            return arrayOfNulls(size)
        }
    }
}
