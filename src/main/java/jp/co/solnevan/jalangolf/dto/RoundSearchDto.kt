/*
 * Holds one round search result that Gson fills from the JSON keys named in its annotations, and
 * that can be passed between Activities as a Parcelable. The Parcel constructor and writeToParcel
 * share one fixed order: seven strings, then the Int suspend. CREATOR is a @JvmField property of
 * an unnamed companion, which exposes it as the static field that Parcelable needs.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RoundSearchDto : Parcelable
{
    @JvmField
    @SerializedName("id")
    var id: String? = null

    @JvmField
    @SerializedName("clubId")
    var clubId: String? = null

    // Unlike its neighbours it has no @JvmField, so Java callers must use getUrlCd and setUrlCd.
    @SerializedName("urlCd")
    var urlCd: String? = null

    @JvmField
    @SerializedName("clubName")
    var clubName: String? = null

    @JvmField
    @SerializedName("playDate")
    var playDate: String? = null

    @JvmField
    @SerializedName("score")
    var score: String? = null

    @JvmField
    @SerializedName("putt")
    var putt: String? = null

    // Has no @SerializedName and defaults to 0; it is the only Int in the Parcel layout and is
    // written last.
    @JvmField
    var suspend: Int = 0

    constructor()

    //ParcelでActivity間でデータを渡す--------------------------------------
    constructor(source: Parcel)
    {
        // Reads mirror writeToParcel: id, clubId, urlCd, clubName, playDate, score, putt, then
        // suspend through readInt.
        id = source.readString()
        clubId = source.readString()
        urlCd = source.readString()
        clubName = source.readString()
        playDate = source.readString()
        score = source.readString()
        putt = source.readString()
        suspend = source.readInt()
    }
    // Keep this order in step with the Parcel constructor.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)
        dest.writeString(clubId)
        dest.writeString(urlCd)
        dest.writeString(clubName)
        dest.writeString(playDate)
        dest.writeString(score)
        dest.writeString(putt)
        dest.writeInt(suspend)
    }
    override fun describeContents(): Int
    {
        return 0
    }

    companion object
    {
        // @JvmField turns this property into a public static field, the form that Android's
        // Parcelable lookup expects.
        @JvmField
        val CREATOR: Parcelable.Creator<RoundSearchDto> = object : Parcelable.Creator<RoundSearchDto>
        {
            override fun createFromParcel(source: Parcel): RoundSearchDto
            {
                return RoundSearchDto(source)
            }

            override fun newArray(size: Int): Array<RoundSearchDto?>
            {
                return arrayOfNulls(size)
            }
        }
    }
    //ParcelでActivity間でデータを渡す--------------------------------------
}
