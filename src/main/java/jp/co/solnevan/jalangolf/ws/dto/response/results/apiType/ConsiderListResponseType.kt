/*
 * Carries the comparison entries that Gson fills from the "comparisonInfo" JSON key, and moves
 * them through an Android Parcel. writeToParcel emits a presence flag, then a count, then each
 * entry written inline. The private constructor reads that same layout back, so any change to one
 * side must be matched on the other. The nested Creator, exposed as the static CREATOR field, is
 * what the platform calls to rebuild instances.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class ConsiderListResponseType : RetroFitWsResponseDto, Parcelable {

    @JvmField
    @SerializedName("comparisonInfo")
    var mComparisonInfoDtoList: List<ComparisonInfoDto>? = null

    private constructor(`in`: Parcel) : super() {
        this.mComparisonInfoDtoList = null
        // Flag 0 means the list was null when written, so the field stays null rather than empty;
        // an empty list writes flag 1 and count 0.
        if (`in`.readInt() != 0) {
            var cnt = `in`.readInt()
            val comparisonInfoDtoList = ArrayList<ComparisonInfoDto>(cnt)
            // Post-decrement runs the body once per written entry: cnt 3 reads three entries, then
            // the test sees 0 and stops.
            while (cnt-- > 0) {
                comparisonInfoDtoList.add(ComparisonInfoDto.CREATOR.createFromParcel(`in`))
            }

            this.mComparisonInfoDtoList = comparisonInfoDtoList
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.mComparisonInfoDtoList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.mComparisonInfoDtoList!!.size)
            for (data in this.mComparisonInfoDtoList!!) {
                data.writeToParcel(dest, flags)
            }
        }
    }

    constructor(mComparisonInfoDtoList: List<ComparisonInfoDto>? = null) : super() {
        this.mComparisonInfoDtoList = mComparisonInfoDtoList
    }

    class Creator : Parcelable.Creator<ConsiderListResponseType> {
        override fun createFromParcel(`in`: Parcel): ConsiderListResponseType {
            return ConsiderListResponseType(`in`)
        }

        override fun newArray(size: Int): Array<ConsiderListResponseType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConsiderListResponseType> = Creator()
    }
}
