/*
 * Carries the new-plan check entries that Gson fills from the "clubList" JSON key, and moves them
 * through an Android Parcel. The layout is a presence flag, then an entry count, then each entry's
 * own inline fields. The private constructor rebuilds the list from that layout in the same order.
 * The static CREATOR field wraps the nested Creator, which the platform uses to restore instances.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.NewPlanCheckDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class NewPlanCheckResponseType : RetroFitWsResponseDto, Parcelable {

    @JvmField
    @SerializedName("clubList")
    var mNewPlanCheckList: List<NewPlanCheckDto>? = null

    private constructor(`in`: Parcel) : super() {
        this.mNewPlanCheckList = null
        // A zero flag leaves the list null, keeping null distinct from an empty list, which is
        // written as flag 1 and count 0.
        if (`in`.readInt() != 0) {
            var cnt = `in`.readInt()
            val newPlanCheckList = ArrayList<NewPlanCheckDto>(cnt)
            // Reads exactly as many entries as were counted: a count of 2 runs the body twice and
            // then stops once cnt reaches 0.
            while (cnt-- > 0) {
                newPlanCheckList.add(NewPlanCheckDto.CREATOR.createFromParcel(`in`))
            }

            this.mNewPlanCheckList = newPlanCheckList
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.mNewPlanCheckList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.mNewPlanCheckList!!.size)
            for (data in this.mNewPlanCheckList!!) {
                data.writeToParcel(dest, flags)
            }
        }
    }

    constructor(mNewPlanCheckList: List<NewPlanCheckDto>? = null) : super() {
        this.mNewPlanCheckList = mNewPlanCheckList
    }

    class Creator : Parcelable.Creator<NewPlanCheckResponseType> {
        override fun createFromParcel(`in`: Parcel): NewPlanCheckResponseType {
            return NewPlanCheckResponseType(`in`)
        }

        override fun newArray(size: Int): Array<NewPlanCheckResponseType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewPlanCheckResponseType> = Creator()
    }
}
