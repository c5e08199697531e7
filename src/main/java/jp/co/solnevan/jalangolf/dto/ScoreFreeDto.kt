/*
 * Holds one hole's number, par and yardage for a free (non-reserved) round. Gson fills it from the
 * annotated JSON keys, and it can be passed between Activities as a Parcelable. Its three nullable
 * strings are written and read in the same order.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * フリー時スコア情報 Entity
 *
 */
class ScoreFreeDto : Parcelable
{
    //ホールナンバ
    @SerializedName("holeNo")
    var holeNo: String? = null

    //パー
    @SerializedName("par")
    var par: String? = null

    //ヤーデージ
    @SerializedName("yardage")
    var yardage: String? = null

    // Leaves all three fields null for the caller or Gson to fill.
    constructor()

    //ParcelでActivity間でデータを渡す--------------------------------------
    constructor(source: Parcel)
    {
        // Read order must match writeToParcel: holeNo, par, yardage.
        holeNo = source.readString()
        par = source.readString()
        yardage = source.readString()
    }
    // Changing this order without changing the Parcel constructor would swap values on read.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(holeNo)
        dest.writeString(par)
        dest.writeString(yardage)
    }
    override fun describeContents(): Int
    {
        return 0
    }

    // The named companion is exposed as the static CREATOR field that Android uses to rebuild the
    // object.
    companion object CREATOR : Parcelable.Creator<ScoreFreeDto>
    {
        override fun createFromParcel(source: Parcel): ScoreFreeDto
        {
            return ScoreFreeDto(source)
        }
        override fun newArray(size: Int): Array<ScoreFreeDto?>
        {
            return arrayOfNulls(size)
        }
    }
    //ParcelでActivity間でデータを渡す--------------------------------------
}
