/*
 * Holds an optional one-time-token response parsed from the JSON key "results". It round-trips
 * that response through a Parcel by writing it with writeParcelable and reading it back with
 * readParcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto

class OnetimeTokenResponseResults() : Parcelable {
    @SerializedName("results")
    @JvmField
    var results: OnetimeTokenWsResponseDto? = null

    /**
     * Runs the no-arg constructor first, so results stays null when the parcel holds only a null
     * marker.
     */
    private constructor(parcel: Parcel) : this() {
        // The class loader lets readParcelable find the class whose name was stored in the parcel
        // with the payload.
        results = parcel.readParcelable(OnetimeTokenWsResponseDto::class.java.getClassLoader())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable stores the class name and then the object, or only a null marker when
        // results is null.
        dest.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    object CREATOR : Parcelable.Creator<OnetimeTokenResponseResults> {
        override fun createFromParcel(parcel: Parcel): OnetimeTokenResponseResults {
            return OnetimeTokenResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<OnetimeTokenResponseResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes this as a static CREATOR field, which is the name Android looks up when
         * it unparcels this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OnetimeTokenResponseResults> = object : Parcelable.Creator<OnetimeTokenResponseResults> {
            override fun createFromParcel(parcel: Parcel): OnetimeTokenResponseResults {
                return OnetimeTokenResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<OnetimeTokenResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
