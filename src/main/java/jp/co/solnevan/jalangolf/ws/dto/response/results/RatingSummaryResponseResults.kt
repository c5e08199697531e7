/*
 * Carries an optional rating-summary payload from the JSON key "results" in a Parcel.
 * writeToParcel stores it with its class name, and the private constructor, reached through the
 * companion's CREATOR field, restores it.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingSummaryResponseType

class RatingSummaryResponseResults(
        @SerializedName("results")
        @SuppressSonar
        @JvmField
        var results: RatingSummaryResponseType?) : Parcelable {
    /**
     * Reading must mirror writeToParcel exactly, so any field added later needs a matching write
     * and read in the same order.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readParcelable<RatingSummaryResponseType>(RatingSummaryResponseType::class.java.getClassLoader()))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null results is written as a null marker, which reads back as null.
        dest.writeParcelable(results, flags)
    }

    object CREATOR : Parcelable.Creator<RatingSummaryResponseResults> {
        override fun createFromParcel(parcel: Parcel): RatingSummaryResponseResults {
            return RatingSummaryResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<RatingSummaryResponseResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, so Android can find it by name when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RatingSummaryResponseResults> = object : Parcelable.Creator<RatingSummaryResponseResults> {
            override fun createFromParcel(parcel: Parcel): RatingSummaryResponseResults {
                return RatingSummaryResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<RatingSummaryResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
