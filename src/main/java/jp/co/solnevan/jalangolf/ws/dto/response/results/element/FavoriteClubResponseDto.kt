/*
 * Holds one favorite club record from a web service response as nullable strings, filled by Gson
 * through the SerializedName keys, built empty through the public constructor, or rebuilt from a
 * Parcel. The private Parcel constructor and writeToParcel handle the same fourteen fields in the
 * same order, and that order is the Parcel format.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar

/**
 * Unlike DirectoryClubWsDto, this class also has a public no-argument constructor, so code can
 * build an empty instance and set fields itself.
 */
class FavoriteClubResponseDto : Parcelable {


    @JvmField
    @SerializedName("count")
    var count: String?=null

    @JvmField
    @SerializedName("datetime")
    var datetime: String?=null

    @JvmField
    @SerializedName("clubId")
    var clubId: String?=null

    @SerializedName("urlCd")
    var urlCd: String?=null

    @SerializedName("clubName")
    var clubName: String?=null

    @SerializedName("path")
    var path: String?=null

    @SerializedName("score")
    var score: String?=null

    @SerializedName("prefectureId")
    var prefectureId: String?=null

    @SerializedName("prefectureName")
    var prefectureName: String?=null

    @SerializedName("access")
    var access: String?=null

    @SerializedName("pointUsable")
    var pointUsable: String?=null

    @SerializedName("practice")
    var practice: String?=null

    @JvmField
    @SerializedName("clubIdHash")
    var clubIdHash: String?=null

    /**
     * Carries no SerializedName, so Gson matches it by its own name "isPush"; it is still written
     * to and read from the Parcel last.
     */
    @JvmField
    @SuppressSonar
    var isPush: String?=null

    /**
     * Leaves every field null.
     */
    constructor() {}

    /**
     * Reads follow the order of writeToParcel field by field; a mismatch shifts values into the
     * wrong properties without any error.
     */
    private constructor(source: Parcel) {
        this.count = source.readString()
        this.datetime = source.readString()
        this.clubId = source.readString()
        this.urlCd = source.readString()
        this.clubName = source.readString()
        this.path = source.readString()
        this.score = source.readString()
        this.prefectureId = source.readString()
        this.prefectureName = source.readString()
        this.access = source.readString()
        this.pointUsable = source.readString()
        this.practice = source.readString()
        this.clubIdHash = source.readString()
        this.isPush = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.count)
        dest.writeString(this.datetime)
        dest.writeString(this.clubId)
        dest.writeString(this.urlCd)
        dest.writeString(this.clubName)
        dest.writeString(this.path)
        dest.writeString(this.score)
        dest.writeString(this.prefectureId)
        dest.writeString(this.prefectureName)
        dest.writeString(this.access)
        dest.writeString(this.pointUsable)
        dest.writeString(this.practice)
        dest.writeString(this.clubIdHash)
        dest.writeString(this.isPush)
    }
    companion object CREATOR : Parcelable.Creator<FavoriteClubResponseDto> {
        override fun createFromParcel(parcel: Parcel): FavoriteClubResponseDto {
            return FavoriteClubResponseDto(parcel)
        }

        override fun newArray(size: Int): Array<FavoriteClubResponseDto?> {
            return arrayOfNulls(size)
        }
    }
}
