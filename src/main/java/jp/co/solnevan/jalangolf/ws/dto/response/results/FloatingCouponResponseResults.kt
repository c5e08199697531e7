/*
 * Wraps the "results" object of a floating coupon response and passes it between components as a
 * Parcelable. results is nullable, so a missing "results" key, or a null written to the parcel,
 * comes back as null rather than failing.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType

class FloatingCouponResponseResults : Parcelable {

    @JvmField
    @SerializedName("results")
    var results: FloatingCouponResponseType? = null

    /**
     * This is the only declared constructor, and it is private and reads from a Parcel, so Kotlin
     * code outside the class gets instances through CREATOR.
     */
    private constructor(parcel: Parcel) {
        results = parcel.readParcelable<FloatingCouponResponseType>(FloatingCouponResponseType::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    object CREATOR : Parcelable.Creator<FloatingCouponResponseResults> {

        override fun createFromParcel(parcel: Parcel): FloatingCouponResponseResults {
            return FloatingCouponResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<FloatingCouponResponseResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FloatingCouponResponseResults> = object : Parcelable.Creator<FloatingCouponResponseResults> {
            override fun createFromParcel(parcel: Parcel): FloatingCouponResponseResults {
                return FloatingCouponResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<FloatingCouponResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
