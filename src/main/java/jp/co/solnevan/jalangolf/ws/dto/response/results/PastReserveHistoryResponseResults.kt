/*
 * Carries an optional past-reservation-history payload from the JSON key "results" and copies it
 * to and from a Parcel with writeParcelable and readParcelable. The named companion object acts as
 * the creator.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PastReserveHistoryResponseType

class PastReserveHistoryResponseResults() : Parcelable {
    @SerializedName("results")
    @JvmField
    var results: PastReserveHistoryResponseType? = null

    /**
     * Must read exactly what writeToParcel wrote, and a null marker leaves results null.
     */
    private constructor(source: Parcel) : this() {
        results = source.readParcelable(PastReserveHistoryResponseType::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(results, flags)
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field holding this object,
     * which Android needs in order to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PastReserveHistoryResponseResults> {
        override fun createFromParcel(parcel: Parcel): PastReserveHistoryResponseResults {
            return PastReserveHistoryResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<PastReserveHistoryResponseResults?> {
            return arrayOfNulls(size)
        }
    }


}
