/*
 * Holds a code and name from JSON, plus check, exclusion, creation time and section values, and
 * parcels all six fields. writeToParcel and the Parcel constructor must keep the same order, and
 * the companion CREATOR rebuilds objects through that constructor.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CodeEnumDto : Parcelable {
    /**
     * コード
     */
    @JvmField
    @SerializedName("code")
    var code: String? = null

    /**
     * 名称
     */
    @JvmField
    @SerializedName("name")
    var name: String? = null

    /**
     * チェックフラグ
     */
    @JvmField
    var isChecked = false

    /**
     * 排除フラグ true:排除されている false:排除されていない
     */
    @JvmField
    var exclusion = false

    /**
     * 追加日時
     */
    @JvmField
    var createDate: Long = 0

    /**
     * セクション
     */
    @JvmField
    var sectionFlg: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        // Each boolean is written as a one-element array, and the reader takes index 0 of
        // createBooleanArray, so both sides must keep this array form.
        dest.writeBooleanArray(booleanArrayOf(isChecked))
        dest.writeBooleanArray(booleanArrayOf(exclusion))
        dest.writeLong(createDate)
        dest.writeString(sectionFlg)
    }

    constructor() {}
    constructor(source: Parcel) {
        code = source.readString()
        name = source.readString()
        // The !! would throw if a null array were read, but writeToParcel always writes a non-null
        // array here.
        val checkedArray = source.createBooleanArray()!!
        isChecked = checkedArray[0]
        val exclusionArray = source.createBooleanArray()!!
        exclusion = exclusionArray[0]
        createDate = source.readLong()
        sectionFlg = source.readString()
    }

    companion object CREATOR : Parcelable.Creator<CodeEnumDto> {
        override fun createFromParcel(parcel: Parcel): CodeEnumDto {
            return CodeEnumDto(parcel)
        }

        override fun newArray(size: Int): Array<CodeEnumDto?> {
            return arrayOfNulls(size)
        }
    }
}
