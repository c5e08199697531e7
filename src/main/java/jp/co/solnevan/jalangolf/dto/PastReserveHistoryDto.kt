/*
 * Holds one past-play history entry as Gson maps it from JSON, with every value kept as a nullable
 * string. It also implements Parcelable by hand: writeToParcel writes the thirteen fields as
 * strings in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is how Android rebuilds instances, and it delegates to that constructor. Adding a field means
 * adding it at the same position in both methods.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets Gson create instances and fill fields by key, and the Parcel
 * constructor builds on it.
 */
class PastReserveHistoryDto() : Parcelable {

    @JvmField
    @SerializedName("clubId")
    var clubId: String? = null

    @JvmField
    @SerializedName("urlCd")
    var urlCd: String? = null

    @JvmField
    @SerializedName("clubName")
    var clubName: String? = null

    @JvmField
    @SerializedName("path")
    var path: String? = null

    @JvmField
    @SerializedName("score")
    var score: String? = null

    @JvmField
    @SerializedName("practice")
    var practice: String? = null

    @JvmField
    @SerializedName("pointUsable")
    var pointUsable: String? = null

    @JvmField
    @SerializedName("prefectureName")
    var prefectureName: String? = null

    @JvmField
    @SerializedName("access")
    var access: String? = null

    /**
     * 平日使用価格
     */
    @JvmField
    @SerializedName("weekdayTotalPriceMin")
    var weekdayTotalPriceMin: String? = null

    /**
     * 休日使用価格
     */
    @JvmField
    @SerializedName("holidayTotalPriceMin")
    var holidayTotalPriceMin: String? = null

    /**
     * 同伴スコアの是非
     */
    @JvmField
    @SerializedName("goingWithFlg")
    var goingWithFlg: String? = null

    /**
     * ラウンドした日
     */
    @JvmField
    @SerializedName("playYmd")
    var playYmd: String? = null

    /**
     * Each readString call takes the next string slot, so this order must match writeToParcel
     * exactly; otherwise values land in the wrong fields.
     */
    constructor(source: Parcel) : this() {
        clubId = source.readString()
        urlCd = source.readString()
        clubName = source.readString()
        path = source.readString()
        score = source.readString()
        practice = source.readString()
        pointUsable = source.readString()
        prefectureName = source.readString()
        access = source.readString()
        weekdayTotalPriceMin = source.readString()
        holidayTotalPriceMin = source.readString()
        goingWithFlg = source.readString()
        playYmd = source.readString()
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags are ignored, and a null field is written as a null string, which readString later
     * returns as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(clubId)
            writeString(urlCd)
            writeString(clubName)
            writeString(path)
            writeString(score)
            writeString(practice)
            writeString(pointUsable)
            writeString(prefectureName)
            writeString(access)
            writeString(weekdayTotalPriceMin)
            writeString(holidayTotalPriceMin)
            writeString(goingWithFlg)
            writeString(playYmd)
        }
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which is what
     * Android's Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<PastReserveHistoryDto> {
        override fun createFromParcel(parcel: Parcel): PastReserveHistoryDto = PastReserveHistoryDto(parcel)
        /**
         * Returns an array of nulls of the requested size for Android to fill with rebuilt
         * instances.
         */
        override fun newArray(size: Int): Array<PastReserveHistoryDto?> = arrayOfNulls(size)
    }

}
