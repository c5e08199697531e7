/*
 * Wraps the "results" object of a minimum price response and passes it between components as a
 * Parcelable. results is lateinit and non-null, so every path that builds an instance must set it
 * before it is read.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.MinPriceResponseType
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType

class MinPriceResponseResults : Parcelable {

    @SerializedName("results")
    lateinit var results: MinPriceResponseType

    private constructor(parcel: Parcel) {
        // The !! throws NullPointerException when the parcel holds null.
        results = parcel.readParcelable<MinPriceResponseType>(ReserveDetailResponseType::class.java.classLoader)!!
    }

    /**
     * When given null, results stays unset, and any later read of it, including in writeToParcel,
     * throws UninitializedPropertyAccessException.
     */
    constructor(minPriceResponseType: MinPriceResponseType?) {
        minPriceResponseType?.let {
            results = it
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MinPriceResponseResults> {
        override fun createFromParcel(parcel: Parcel): MinPriceResponseResults {
            return MinPriceResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<MinPriceResponseResults?> {
            return arrayOfNulls(size)
        }
    }
}
