/*
 * Holds a round analysis object, an auth element and a list of year strings from a Gson-decoded
 * response, and parcels them as one Parcelable. The three values are written and read in the order
 * analysis, auth, years. The public no-arg constructor leaves all of them null, and the private
 * constructor is reached only through CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.dto.RoundAnalysisDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto

class RoundAnalysisResponseType : RetroFitWsResponseDto, Parcelable {

    @JvmField
    @SerializedName("analysis")
    var roundAnalysis: RoundAnalysisDto? = null

    /**
     * Unlike roundAnalysis, this property has no JvmField, so Java callers reach it through its
     * getter and setter.
     */
    @SerializedName("auth")
    var mAuthDto: AuthDto? = null

    @SerializedName("yearList")
    var yearList: List<String>? = null

    constructor()

    @Suppress("unused")
    private constructor(parcel: Parcel) {
        roundAnalysis = parcel.readParcelable(RoundAnalysisDto::class.java.classLoader)
        mAuthDto = parcel.readParcelable(AuthDto::class.java.classLoader)
        // createStringArrayList pairs with writeStringList and returns null when a null list was
        // written.
        yearList = parcel.createStringArrayList()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(roundAnalysis, flags)
        dest.writeParcelable(mAuthDto, flags)
        dest.writeStringList(yearList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoundAnalysisResponseType> {
        override fun createFromParcel(parcel: Parcel): RoundAnalysisResponseType {
            return RoundAnalysisResponseType(parcel)
        }

        override fun newArray(size: Int): Array<RoundAnalysisResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
