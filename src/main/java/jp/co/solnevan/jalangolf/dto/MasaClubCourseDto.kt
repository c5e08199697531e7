/*
 * Wraps the course array that Gson fills from the "course" key, and parcels it with
 * writeParcelableArray, which writes each element together with its class name.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MasaClubCourseDto : Parcelable{
    @SerializedName("course")
    var courseList: Array<MasaCourseDto>? = null

    private var parcelableList: Array<Parcelable>? = null

    companion object CREATOR : Parcelable.Creator<MasaClubCourseDto> {
        override fun createFromParcel(source: Parcel): MasaClubCourseDto = MasaClubCourseDto(source)
        override fun newArray(size: Int): Array<MasaClubCourseDto?> = arrayOfNulls(size)
    }

    constructor()

    constructor(source: Parcel) {
        // The array read back has the runtime type Parcelable[], which cannot be cast to
        // MasaCourseDto[]. The elements are therefore cast one by one into a new typed array, and
        // an element of another type throws ClassCastException.
        this.parcelableList = source.readParcelableArray(CourseDto::class.java.classLoader) as Array<Parcelable>?
        if (parcelableList != null) {
            // filled element by element below
            this.courseList = arrayOfNulls<MasaCourseDto>(parcelableList!!.size) as Array<MasaCourseDto>
            var i = 0
            while (parcelableList!!.size > i) {
                this.courseList!![i] = parcelableList!![i] as MasaCourseDto
                i++
            }
        } else {
            this.courseList = null
        }
        // parcelableList only holds the array during this constructor.
        this.parcelableList = null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelableArray(this.courseList, flags)

    override fun describeContents(): Int = 0
}
