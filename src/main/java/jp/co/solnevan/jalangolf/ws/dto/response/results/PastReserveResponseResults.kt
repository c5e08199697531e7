/*
 * Wraps an optional past-reservation payload from the JSON key "results" for transport in a
 * Parcel. writeToParcel stores it with its class name, and the private parcel constructor, reached
 * through the CREATOR field, restores it.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PastReserveResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType

class PastReserveResponseResults(
        @SerializedName("results")
        @SuppressSonar
        @JvmField
        var results: PastReserveResponseType?) : Parcelable {

    /**
     * Reads the single value that writeToParcel wrote, and a null marker produces null results.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readParcelable<PastReserveResponseType>(ReserveDetailResponseType::class.java.getClassLoader()))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a null marker when results is null, and otherwise writes the class name followed
        // by the payload's own fields.
        dest.writeParcelable(results, flags)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android requires when unparceling this
         * type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PastReserveResponseResults> = object : Parcelable.Creator<PastReserveResponseResults> {
            override fun createFromParcel(parcel: Parcel): PastReserveResponseResults {
                return PastReserveResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<PastReserveResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
