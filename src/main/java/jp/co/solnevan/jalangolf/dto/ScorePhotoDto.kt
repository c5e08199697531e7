/*
 * Carries a score record between Android components as a Parcelable. It holds an image string, a
 * Long, club and course strings, and per-hole string arrays with totals for the front and back
 * halves. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * The CREATOR companion routes unparceling through that constructor, so the two member lists must
 * always be edited together.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

class ScorePhotoDto() : Parcelable {
    @JvmField
    var id: Int = 0
    @JvmField
    var image: String? = null
    @JvmField
    var imageSaveDate: Long = 0
    @JvmField
    var playDate: String? = null
    @JvmField
    var clubName: String? = null
    @JvmField
    var frontCourseName: String? = null
    var frontHoleNo: Array<String>? = null
    var frontScore: Array<String>? = null
    var frontScoreSymbol: Array<String>? = null
    @JvmField
    var frontTotalScore: String? = null
    var frontTotalPutt: String? = null
    @JvmField
    var backCourseName: String? = null
    var backHoleNo: Array<String>? = null
    var backScore: Array<String>? = null
    var backScoreSymbol: Array<String>? = null
    @JvmField
    var backTotalScore: String? = null
    var backTotalPutt: String? = null
    @JvmField
    var totalScore: String? = null
    var totalPutt: String? = null
    @JvmField
    var hashedCapId: String? = null
    @JvmField
    var isChecked: String? = null

    /**
     * A Parcel stores no field names, only a sequence of values. Inserting, dropping or reordering
     * one read without the matching write shifts every later value into the wrong field.
     */
    constructor(source: Parcel) : this() {
        id = source.readInt()
        image = source.readString()
        imageSaveDate = source.readLong()
        playDate = source.readString()
        clubName = source.readString()
        frontCourseName = source.readString()
        // createStringArray reads the length that writeStringArray stored, then that many strings.
        // A nine-element frontHoleNo comes back as nine strings, and an array written as null
        // comes back as null.
        frontHoleNo = source.createStringArray()
        frontScore = source.createStringArray()
        frontScoreSymbol = source.createStringArray()
        frontTotalScore = source.readString()
        frontTotalPutt = source.readString()
        backCourseName = source.readString()
        backHoleNo = source.createStringArray()
        backScore = source.createStringArray()
        backScoreSymbol = source.createStringArray()
        backTotalScore = source.readString()
        backTotalPutt = source.readString()
        totalScore = source.readString()
        totalPutt = source.readString()
        hashedCapId = source.readString()
        isChecked = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(image)
        dest.writeLong(imageSaveDate)
        dest.writeString(playDate)
        dest.writeString(clubName)
        dest.writeString(frontCourseName)
        dest.writeStringArray(frontHoleNo)
        dest.writeStringArray(frontScore)
        dest.writeStringArray(frontScoreSymbol)
        dest.writeString(frontTotalScore)
        dest.writeString(frontTotalPutt)
        dest.writeString(backCourseName)
        dest.writeStringArray(backHoleNo)
        dest.writeStringArray(backScore)
        dest.writeStringArray(backScoreSymbol)
        dest.writeString(backTotalScore)
        dest.writeString(backTotalPutt)
        dest.writeString(totalScore)
        dest.writeString(totalPutt)
        dest.writeString(hashedCapId)
        dest.writeString(isChecked)
    }

    /**
     * Zero declares that no file descriptors are among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which the Parcelable
     * machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ScorePhotoDto> {
        override fun createFromParcel(parcel: Parcel): ScorePhotoDto {
            return ScorePhotoDto(parcel)
        }

        override fun newArray(size: Int): Array<ScorePhotoDto?> {
            return arrayOfNulls(size)
        }
    }
}
