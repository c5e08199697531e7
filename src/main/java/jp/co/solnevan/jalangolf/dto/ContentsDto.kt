/*
 * Holds the option strings of an obtained coupon list, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel writes
 * the eight fields in declaration order, and the Parcel constructor reads them back in that same
 * order, so the two must always change together. CREATOR is the entry point Android uses to
 * rebuild an instance from a Parcel.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * DTO：獲得したクーポン一覧(Contents)
 *
 */
data class ContentsDto(
        /** ［獲得クーポン一覧］オプション：キャディー */
        @JvmField @SerializedName("optionCaddie") var optionCaddie: String? = null,
        /** ［獲得クーポン一覧］オプション：カート */
        @JvmField @SerializedName("optionCart") var optionCart: String? = null,
        /** ［獲得クーポン一覧］オプション：人数限定 */
        @JvmField @SerializedName("optionNumber") var optionNumber: String? = null,
        /** ［獲得クーポン一覧］オプション：ランチ */
        @JvmField @SerializedName("optionLunch") var optionLunch: String? = null,
        /** ［獲得クーポン一覧］オプション：ラウンド数 */
        @JvmField @SerializedName("optionRound") var optionRound: String? = null,
        /** ［獲得クーポン一覧］オプション：その他 */
        @JvmField @SerializedName("otherOptions") var otherOptions: ArrayList<String>? = null,
        /** ［獲得クーポン一覧］オプション：コンペ */
        @JvmField @SerializedName("optionCompe") var optionCompe: String? = null,
        /** ［獲得クーポン一覧］オプション：イン・アウト */
        @JvmField @SerializedName("optionInn") var optionInn: String? = null
) : Parcelable {
    /**
     * Read order must mirror writeToParcel exactly, since Parcel values carry no names and a
     * mismatch shifts every later field. createStringArrayList pairs with writeStringList and
     * returns null when a null list was written.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.createStringArrayList(),
            source.readString(),
            source.readString()
    )

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(optionCaddie)
        writeString(optionCart)
        writeString(optionNumber)
        writeString(optionLunch)
        writeString(optionRound)
        writeStringList(otherOptions)
        writeString(optionCompe)
        writeString(optionInn)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable contract looks up by
         * that exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContentsDto> = object : Parcelable.Creator<ContentsDto> {
            override fun createFromParcel(source: Parcel): ContentsDto = ContentsDto(source)
            override fun newArray(size: Int): Array<ContentsDto?> = arrayOfNulls(size)
        }
    }
}
