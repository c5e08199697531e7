/*
 * Holds one player's score totals (nickname, score, putts and three nine-hole subtotals) and
 * passes them between Activities as a Parcelable. All six fields are nullable strings, so no
 * arithmetic is done here. The Parcel constructor and writeToParcel must keep one shared field
 * order, because reads are matched to writes by position only.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

class ScoreFormTotalDto : Parcelable
{

    @JvmField
    var nickname: String? = null
    @JvmField
    var score: String? = null
    @JvmField
    var putt: String? = null
    @JvmField
    var front9: String? = null
    @JvmField
    var back9: String? = null
    @JvmField
    var extra9: String? = null

    constructor()

    //ParcelでActivity間でデータを渡す--------------------------------------
    constructor(source: Parcel)
    {
        // Reads must mirror writeToParcel: nickname, score, putt, front9, back9, extra9.
        nickname = source.readString()
        score = source.readString()
        putt = source.readString()
        front9 = source.readString()
        back9 = source.readString()
        extra9 = source.readString()
    }
    // A null field is written as a null marker and is restored as null.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(nickname)
        dest.writeString(score)
        dest.writeString(putt)
        dest.writeString(front9)
        dest.writeString(back9)
        dest.writeString(extra9)
    }
    override fun describeContents(): Int
    {
        return 0
    }

    // The named companion serves as the static CREATOR field that Parcelable requires.
    companion object CREATOR : Parcelable.Creator<ScoreFormTotalDto>
    {
        override fun createFromParcel(source: Parcel): ScoreFormTotalDto
        {
            return ScoreFormTotalDto(source)
        }
        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<ScoreFormTotalDto?>
        {
            return arrayOfNulls(size)
        }
    }
    //ParcelでActivity間でデータを渡す--------------------------------------
}
