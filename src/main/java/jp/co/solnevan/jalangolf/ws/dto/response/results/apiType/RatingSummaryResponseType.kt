/*
 * Holds a summary availability flag and a rating summary object from a Gson-decoded response, and
 * parcels them for passing between Android components. writeToParcel writes the flag string before
 * the summary, and the private constructor reads them in that same order, so any change to one
 * side must be mirrored in the other.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.RatingSummaryDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class RatingSummaryResponseType : RetroFitWsResponseDto, Parcelable {

    /**
     * レスポンス項目：サマリー表示可否フラグ
     */
    @SerializedName("summaryAvailableFlg")
    var summaryAvailableFlg: String? = null

    /**
     * レスポンス項目：レーティングサマリー
     */
    @SerializedName("ratingSummary")
    var ratingSummary: RatingSummaryDto? = null

    constructor(prmStatusCode: Int) {
        statusCode = prmStatusCode
    }

    @Suppress("unused")
    private constructor(parcel: Parcel) {
        summaryAvailableFlg = parcel.readString()
        // A null summary written by writeParcelable reads back as null, and the class loader lets
        // the parcel find RatingSummaryDto.
        ratingSummary = parcel.readParcelable(RatingSummaryDto::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(summaryAvailableFlg)
        dest.writeParcelable(ratingSummary, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingSummaryResponseType> {
        override fun createFromParcel(parcel: Parcel): RatingSummaryResponseType {
            return RatingSummaryResponseType(parcel)
        }

        override fun newArray(size: Int): Array<RatingSummaryResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
