/*
 * Wraps an optional rating payload from the JSON key "results" so it can be passed in a Parcel.
 * writeToParcel writes one parcelable value, and the private constructor reads it back.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType

class RatingResponseResults(
        @SerializedName("results")
        @SuppressSonar
        @JvmField
        var results: RatingResponseType?) : Parcelable {
    /**
     * Reads the same single value that writeToParcel stores, so if fields are added, both sides
     * must change together and keep the same order.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readParcelable<RatingResponseType>(ReserveDetailResponseType::class.java.getClassLoader()))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null results is written as a null marker, which reads back as null.
        dest.writeParcelable(results, flags)
    }

    object CREATOR : Parcelable.Creator<RatingResponseResults> {
        override fun createFromParcel(parcel: Parcel): RatingResponseResults {
            return RatingResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<RatingResponseResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This JvmField CREATOR in the companion object is the static field Android uses to
         * recreate this class from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RatingResponseResults> = object : Parcelable.Creator<RatingResponseResults> {
            override fun createFromParcel(parcel: Parcel): RatingResponseResults {
                return RatingResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<RatingResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
