/*
 * Wraps an optional rating-history payload from the JSON key "results" and moves it through a
 * Parcel as one parcelable value, which the private constructor reads back.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingHistoryResponseType

class RatingHistoryResponseResults(
        @SerializedName("results")
        var results: RatingHistoryResponseType?) : Parcelable {

    private constructor(parcel: Parcel) : this(
            parcel.readParcelable<RatingHistoryResponseType>(RatingHistoryResponseType::class.java.getClassLoader()))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a null marker for null results, and otherwise writes the class name and the
        // payload for the constructor above to read back.
        dest.writeParcelable(results, flags)
    }

    /**
     * The companion object named CREATOR becomes a static CREATOR field, which Android uses to
     * rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<RatingHistoryResponseResults> {
        override fun createFromParcel(parcel: Parcel): RatingHistoryResponseResults {
            return RatingHistoryResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<RatingHistoryResponseResults?> {
            return arrayOfNulls(size)
        }
    }
}
