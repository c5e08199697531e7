/*
 * Wraps the "results" object of a course info response and passes it between components as a
 * Parcelable, leaving that object to parcel itself. results is lateinit and non-null, so Gson or
 * the parcel constructor must set it before anything reads it.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto

class CourseInfoResponseResults() : Parcelable {

    @SerializedName("results")
    lateinit var results: CourseInfoWsResponseDto

    private constructor(parcel: Parcel) : this() {
        // The !! throws NullPointerException when the parcel holds null, since results cannot be
        // null.
        results = parcel.readParcelable<CourseInfoWsResponseDto>(CourseInfoWsResponseDto::class.java.classLoader)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(results, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    object CREATOR : Parcelable.Creator<CourseInfoResponseResults> {
        override fun createFromParcel(parcel: Parcel): CourseInfoResponseResults {
            return CourseInfoResponseResults(parcel)
        }

        override fun newArray(size: Int): Array<CourseInfoResponseResults?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseInfoResponseResults> = object : Parcelable.Creator<CourseInfoResponseResults> {
            override fun createFromParcel(parcel: Parcel): CourseInfoResponseResults {
                return CourseInfoResponseResults(parcel)
            }

            override fun newArray(size: Int): Array<CourseInfoResponseResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
