/*
 * Holds an optional plan-list payload from the JSON key "results" and passes it through a Parcel.
 * writeToParcel and the private constructor exchange one parcelable value in matching order.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType

class PlanListResponseResults(
        @SerializedName("results") @JvmField var results: PlanListResponseType?) : Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.readParcelable<PlanListResponseType>(ReserveDetailResponseType::class.java.getClassLoader()))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null results becomes a null marker in the parcel and comes back as null when read.
        dest.writeParcelable(results, flags)
    }

    /**
     * A companion object named CREATOR is compiled to a static CREATOR field, which is the field
     * Android reads.
     */
    companion object CREATOR : Parcelable.Creator<PlanListResponseResults> {
        override fun createFromParcel(parcel: Parcel): PlanListResponseResults {
            return PlanListResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<PlanListResponseResults?> {
            return arrayOfNulls(size)
        }
    }
}
