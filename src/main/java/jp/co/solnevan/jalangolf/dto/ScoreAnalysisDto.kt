/*
 * Carries the club name, score term and year for score analysis between Activities as a
 * Parcelable. The three nullable strings are written and read back in the same order.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

class ScoreAnalysisDto : Parcelable
{
    // These properties have no @JvmField, so Java code uses their getters and setters.
    var clubName: String? = null
    var scoreTerm: String? = null
    var year: String? = null

    constructor()

    //ParcelでActivity間でデータを渡す--------------------------------------
    constructor(source: Parcel)
    {
        // Read order must match writeToParcel: clubName, scoreTerm, year.
        clubName = source.readString()
        scoreTerm = source.readString()
        year = source.readString()
    }
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(clubName)
        dest.writeString(scoreTerm)
        dest.writeString(year)
    }
    override fun describeContents(): Int
    {
        return 0
    }

    // The named companion becomes the static CREATOR that Android looks up when it rebuilds the
    // object.
    companion object CREATOR : Parcelable.Creator<ScoreAnalysisDto>
    {
        override fun createFromParcel(source: Parcel): ScoreAnalysisDto
        {
            return ScoreAnalysisDto(source)
        }

        override fun newArray(size: Int): Array<ScoreAnalysisDto?>
        {
            return arrayOfNulls(size)
        }
    }
    //ParcelでActivity間でデータを渡す--------------------------------------
}
