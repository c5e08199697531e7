/*
 * Holds one round's detail as Gson maps it from JSON, and can be passed between Android components
 * as a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them: twelve strings, the nested analysis object, the course array, two handicap strings and the
 * trend array. Any field that is added, removed or moved must change at the same position in both
 * places, or later reads pick up the wrong values.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// 集計関連
class NewRoundDetailDto : Parcelable {

    @JvmField
    @SerializedName("roundId")
    var id: String? = null
    @SerializedName("clubId")
    var clubId: String? = null
    @SerializedName("urlCd")
    var urlCd: String? = null
    @JvmField
    @SerializedName("clubName")
    var clubName: String? = null
    @SerializedName("path")
    var path: String? = null
    @JvmField
    @SerializedName("playDate")
    var playDate: String? = null
    @JvmField
    @SerializedName("weather")
    var weather: String? = null
    @JvmField
    @SerializedName("wind")
    var wind: String? = null
    @JvmField
    @SerializedName("memo")
    var memo: String? = null
    @SerializedName("reserveId")
    var reserveId: String? = null
    @SerializedName("scoreInsertType")
    var scoreInsertType: String? = null
    @SerializedName("device")
    var device: String? = null
    @SerializedName("roundAnalisis")
    var roundAnalisis: ScoreRemainedDto? = null

    // Parcel から配列を読み込む際の一時領域
    private var parcelableList:Array<Parcelable>? = null
    @JvmField
    @SerializedName("roundCourse")
    var roundCourseList: Array<NewRoundCourseDto>? = null

    @JvmField
    @SerializedName("handicap")
    var handicap: String? = null

    /**
     * Has no SerializedName, so Gson matches it under its own field name; it is still carried
     * through the Parcel, right after handicap.
     */
    @JvmField
    var friendHandicap: String? = null

    @SerializedName("scoreTrend")
    var scoreTrendList: Array<TrendDto>? = null

    /**
     * The companion is named CREATOR, which gives Android the static CREATOR field it needs to
     * rebuild this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<NewRoundDetailDto> {
        override fun createFromParcel(parcel: Parcel): NewRoundDetailDto = NewRoundDetailDto(parcel)
        override fun newArray(size: Int): Array<NewRoundDetailDto?> = arrayOfNulls<NewRoundDetailDto>(size)
    }

    /**
     * Lets Gson and callers build an empty instance, with every field null until set.
     */
    constructor()

    constructor(source: Parcel) {
        this.id = source.readString()
        this.clubId = source.readString()
        this.urlCd = source.readString()
        this.clubName = source.readString()
        this.path = source.readString()
        this.playDate = source.readString()
        this.weather = source.readString()
        this.wind = source.readString()
        this.memo = source.readString()
        this.reserveId = source.readString()
        this.scoreInsertType = source.readString()
        this.device = source.readString()
        // The class loader is passed so the nested object's own creator can be found; a null
        // written by writeParcelable comes back as null.
        this.roundAnalisis = source.readParcelable<ScoreRemainedDto>(ScoreRemainedDto::class.java.classLoader)
        // readParcelableArray returns an untyped Parcelable array, so each element is cast into a
        // new typed array; if null was written, roundCourseList keeps its null default.
        this.parcelableList = source.readParcelableArray(NewRoundCourseDto::class.java.classLoader)
        this.parcelableList?.let {
            this.roundCourseList = Array(it.size) { index -> (it[index] as NewRoundCourseDto) }
        }
        // The scratch field is cleared after each copy so it keeps no reference, and it is then
        // reused for the trend array.
        this.parcelableList = null
        this.handicap = source.readString()
        this.friendHandicap = source.readString()
        this.parcelableList = source.readParcelableArray(TrendDto::class.java.classLoader)
        this.parcelableList?.let {
            this.scoreTrendList = Array(it.size) { index -> (it[index] as TrendDto) }
        }
        this.parcelableList = null

    }

    override fun describeContents() = 0
    /**
     * flag is passed down to the nested analysis object and to every element of both arrays.
     */
    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(this.id)
        dest.writeString(this.clubId)
        dest.writeString(this.urlCd)
        dest.writeString(this.clubName)
        dest.writeString(this.path)
        dest.writeString(this.playDate)
        dest.writeString(this.weather)
        dest.writeString(this.wind)
        dest.writeString(this.memo)
        dest.writeString(this.reserveId)
        dest.writeString(this.scoreInsertType)
        dest.writeString(this.device)
        dest.writeParcelable(this.roundAnalisis, flag)
        dest.writeParcelableArray(this.roundCourseList, flag)
        dest.writeString(this.handicap)
        dest.writeString(this.friendHandicap)
        dest.writeParcelableArray(this.scoreTrendList, flag)
    }


}
