/*
 * Wraps the "results" object of a logout response and passes it between components as a
 * Parcelable. The no-argument primary constructor leaves results null until Gson or the parcel
 * constructor fills it.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto

class LogoutResponseResults() : Parcelable {

    @SerializedName("results")
    var results: LogoutWsResponseDto? = null

    private constructor(parcel: Parcel) : this() {
        // Reads back what writeToParcel wrote, and a null written there is read as null.
        results = parcel.readParcelable<LogoutWsResponseDto>(LogoutWsResponseDto::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogoutResponseResults> = object : Parcelable.Creator<LogoutResponseResults> {
            override fun createFromParcel(parcel: Parcel): LogoutResponseResults {
                return LogoutResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<LogoutResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
