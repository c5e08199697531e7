/*
 * Holds a set of offer conditions: date ranges for obtaining, reserving and playing, a lowest plan
 * fee, usage and group/person limits, excluded dates, weekdays, a start time, play counts, a
 * last-play date range and a target club. Every value is a string or a string array, taken from
 * JSON by Gson as received. The object also travels between Android components as a Parcelable.
 * writeToParcel, createFromParcel and the full constructor list the same 19 fields in one order. A
 * field added or moved in only one of them shifts every later value.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Condition information
 */
class ConditionInfoDto() : Parcelable{

    /**
     * Every field is JvmField, so Java code reads and writes them directly, and each one starts
     * null until Gson or the constructor sets it.
     */
    @JvmField
    @SerializedName("obtainTermFrom")
    var obtainTermFrom: String? = null
    @JvmField
    @SerializedName("obtainTermTo")
    var obtainTermTo: String? = null
    @JvmField
    @SerializedName("reservationTermFrom")
    var reservationTermFrom: String? = null
    @JvmField
    @SerializedName("reservationTermTo")
    var reservationTermTo: String? = null
    /**
     * The fee is kept as text, so callers must parse it themselves before comparing or doing
     * arithmetic.
     */
    @JvmField
    @SerializedName("lowestPlanFee")
    var lowestPlanFee: String? = null
    @JvmField
    @SerializedName("usableTimes")
    var usableTimes: String? = null
    @JvmField
    @SerializedName("usableType")
    var usableType: String? = null
    @JvmField
    @SerializedName("playGroupLimited")
    var playGroupLimited: String? = null
    @JvmField
    @SerializedName("playPersonLimited")
    var playPersonLimited: String? = null
    @JvmField
    @SerializedName("playTermFrom")
    var playTermFrom: String? = null
    @JvmField
    @SerializedName("playTermTo")
    var playTermTo: String? = null
    /**
     * Unlike the lists in ComparisonInfoDto, these arrays default to null rather than empty, so
     * readers must check for null.
     */
    @JvmField
    @SerializedName("playExclusionDate")
    var playExclusionDate: Array<String>? = null
    @JvmField
    @SerializedName("playWeekDays")
    var playWeekDays: Array<String>? = null
    @JvmField
    @SerializedName("startTime")
    var startTime: String? = null
    @JvmField
    @SerializedName("jalanGolfPlayCount")
    var jalanGolfPlayCount: String? = null
    @JvmField
    @SerializedName("clubPlayCount")
    var clubPlayCount: String? = null
    @JvmField
    @SerializedName("lastPlayDateFrom")
    var lastPlayDateFrom: String? = null
    @JvmField
    @SerializedName("lastPlayDateTo")
    var lastPlayDateTo: String? = null
    @JvmField
    @SerializedName("targetClub")
    var targetClub: String? = null

    /**
     * Called only from createFromParcel here; the parameter order mirrors the parcel layout, with
     * the two arrays in 12th and 13th position.
     */
    constructor(obtainTermFrom: String?,obtainTermTo: String?,
                reservationTermFrom: String?,reservationTermTo: String?,
                lowestPlanFee: String?,usableTimes: String?,
                usableType: String?,playGroupLimited: String?,
                playPersonLimited: String?,playTermFrom: String?,
                playTermTo: String?,playExclusionDate: Array<String>?,
                playWeekDays: Array<String>?,startTime: String?,
                jalanGolfPlayCount: String?,clubPlayCount: String?,
                lastPlayDateFrom: String?,lastPlayDateTo: String?,
                targetClub: String?) : this(){

        this.obtainTermFrom = obtainTermFrom
        this.obtainTermTo = obtainTermTo
        this.reservationTermFrom = reservationTermFrom
        this.reservationTermTo = reservationTermTo
        this.lowestPlanFee = lowestPlanFee
        this.usableTimes = usableTimes
        this.usableType = usableType
        this.playGroupLimited = playGroupLimited
        this.playPersonLimited = playPersonLimited
        this.playTermFrom = playTermFrom
        this.playTermTo = playTermTo
        this.playExclusionDate = playExclusionDate
        this.playWeekDays = playWeekDays
        this.startTime = startTime
        this.jalanGolfPlayCount = jalanGolfPlayCount
        this.clubPlayCount = clubPlayCount
        this.lastPlayDateFrom = lastPlayDateFrom
        this.lastPlayDateTo = lastPlayDateTo
        this.targetClub = targetClub

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written one after another with no field tags, so the reader depends entirely on
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(obtainTermFrom)
        parcel.writeString(obtainTermTo)
        parcel.writeString(reservationTermFrom)
        parcel.writeString(reservationTermTo)
        parcel.writeString(lowestPlanFee)
        parcel.writeString(usableTimes)
        parcel.writeString(usableType)
        parcel.writeString(playGroupLimited)
        parcel.writeString(playPersonLimited)
        parcel.writeString(playTermFrom)
        parcel.writeString(playTermTo)
        // writeStringArray stores a length before the items, and a null array is written with a
        // marker that createStringArray turns back into null; an empty array comes back empty.
        parcel.writeStringArray(playExclusionDate)
        parcel.writeStringArray(playWeekDays)
        parcel.writeString(startTime )
        parcel.writeString(jalanGolfPlayCount)
        parcel.writeString(clubPlayCount)
        parcel.writeString(lastPlayDateFrom)
        parcel.writeString(lastPlayDateTo)
        parcel.writeString(targetClub)
    }

    companion object CREATOR : Parcelable.Creator<ConditionInfoDto> {
        override fun createFromParcel(parcel: Parcel): ConditionInfoDto {
            // Arguments are evaluated left to right, so the read calls run in write order, with
            // createStringArray exactly where writeStringArray was used.
            return ConditionInfoDto(
                parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.createStringArray(),
                parcel.createStringArray(),parcel.readString(),
                parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),
                parcel.readString())
        }

        /**
         * Required by the Parcelable contract; arrays of this type are created unfilled.
         */
        override fun newArray(size: Int): Array<ConditionInfoDto?> {
            return arrayOfNulls(size)
        }
    }
}
