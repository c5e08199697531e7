/*
 * Wraps an optional plan-check result from the JSON key "results" and moves it through an Android
 * Parcel. writeToParcel writes a presence flag and then the nested payload, and Creator reads them
 * back in the same order.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanCheckResponseType

class NewPlanCheckResponseResults(
        @SerializedName("results")
        @JvmField
        var results: NewPlanCheckResponseType? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 1 marks a present result, 0 a missing one
        results?.let {
            dest.writeInt(1)
            // The payload is written inline without its class name, so reading it back has to go
            // through NewPlanCheckResponseType.CREATOR.
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<NewPlanCheckResponseResults> {
        override fun createFromParcel(parcel: Parcel): NewPlanCheckResponseResults {
            // A flag of 0 gives null results, and any other value lets the nested CREATOR read the
            // bytes that remain.
            return NewPlanCheckResponseResults(if (parcel.readInt() == 0) null else NewPlanCheckResponseType.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<NewPlanCheckResponseResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewPlanCheckResponseResults> = Creator()
    }

}
