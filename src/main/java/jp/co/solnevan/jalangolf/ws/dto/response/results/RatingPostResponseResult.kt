/*
 * Wraps an optional rating-post response from the JSON key "results" for transport in a Parcel. It
 * writes the response with writeParcelable and rebuilds it through the static CREATOR field in the
 * companion object.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.ws.dto.response.RatingPostWsResponseDto

class RatingPostResponseResult() : Parcelable {
    @SerializedName("results")
    @SuppressSonar
    @JvmField
    var results: RatingPostWsResponseDto? = null

    /**
     * Delegates to the no-arg constructor, so results starts out null before the parcel is read.
     */
    private constructor(parcel: Parcel) : this() {
        // Reads back the one value that writeToParcel wrote, and the class loader resolves the
        // class name stored with it.
        results = parcel.readParcelable<RatingPostWsResponseDto>(RatingPostWsResponseDto::class.java.getClassLoader())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // When results is null, only a null marker is written.
        dest.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    object CREATOR : Parcelable.Creator<RatingPostResponseResult> {
        override fun createFromParcel(parcel: Parcel): RatingPostResponseResult {
            return RatingPostResponseResult(parcel)
        }

        override fun newArray(size: Int): Array<RatingPostResponseResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes this as the static CREATOR field that Android looks up by name when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RatingPostResponseResult> = object : Parcelable.Creator<RatingPostResponseResult> {
            override fun createFromParcel(parcel: Parcel): RatingPostResponseResult {
                return RatingPostResponseResult(parcel)
            }

            override fun newArray(size: Int): Array<RatingPostResponseResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
