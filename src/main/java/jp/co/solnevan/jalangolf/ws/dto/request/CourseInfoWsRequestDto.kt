/*
 * Parcelable request payload holding one optional club string, written as a single string and read
 * back by CREATOR into the constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

data class CourseInfoWsRequestDto (@JvmField var club: String? = null) : WsRequestDto(), Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(club)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CourseInfoWsRequestDto> = object : Parcelable.Creator<CourseInfoWsRequestDto> {
            override fun createFromParcel(parcel: Parcel): CourseInfoWsRequestDto {
                return CourseInfoWsRequestDto(parcel.readString())
            }

            // Returns a null-filled array of the requested size, as Parcelable.Creator requires
            // for array creation.
            override fun newArray(size: Int): Array<CourseInfoWsRequestDto?> = arrayOfNulls(size)
        }
    }
}
