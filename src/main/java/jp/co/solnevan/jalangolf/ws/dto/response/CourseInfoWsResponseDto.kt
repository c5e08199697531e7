/*
 * Holds the club course returned under the "clubCourse" key and parcels it so the response can be
 * passed between Android components; the parcel carries only that course, written by writeToParcel
 * and read back in one step by the private constructor that CREATOR calls.
 */
package jp.co.solnevan.jalangolf.ws.dto.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.ClubCourseDto

class CourseInfoWsResponseDto() : RetroFitWsResponseDto(), Parcelable {

    @SerializedName("clubCourse")
    lateinit var clubCourse: ClubCourseDto

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(clubCourse, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(source: Parcel) : this() {
        // The !! means a parcel holding a null course fails here with a NullPointerException.
        clubCourse = source.readParcelable<ClubCourseDto>(ClubCourseDto::class.java!!.classLoader)!!
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CourseInfoWsResponseDto> = object : Parcelable.Creator<CourseInfoWsResponseDto> {

            override fun newArray(size: Int): Array<CourseInfoWsResponseDto?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): CourseInfoWsResponseDto {
                return CourseInfoWsResponseDto(parcel)
            }
        }
    }
}
