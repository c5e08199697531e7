/*
 * Pairs a date string ymd with a minimum price string, both nullable, as Gson parses them and as
 * they pass between Android components as a Parcelable.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MinPriceDto(
        @JvmField @SerializedName("ymd") var ymd: String? = null,
        @JvmField @SerializedName("minPrice") var minPrice: String? = null) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MinPriceDto> {
        /**
         * Reads ymd and then minPrice, the order writeToParcel writes them in; a null written by
         * writeString comes back as null from readString.
         */
        override fun createFromParcel(source: Parcel): MinPriceDto =
            MinPriceDto(source.readString(),
                    source.readString())

        override fun newArray(size: Int): Array<MinPriceDto?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MinPriceDto) return false

        if (ymd != other.ymd) return false
        if (minPrice != other.minPrice) return false

        return true
    }

    /**
     * Starts from ymd's hash, or 0 when it is null, and folds in minPrice as 31 * result plus its
     * hash, covering the two fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = ymd?.hashCode() ?: 0
        result = 31 * result + (minPrice?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MinPriceDto(ymd=$ymd, minPrice=$minPrice)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(ymd)
        writeString(minPrice)
    }
}
