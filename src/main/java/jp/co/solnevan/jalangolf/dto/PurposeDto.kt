/*
 * Holds four optional strings for the purposes enjoy, business, couple and sports, read from JSON,
 * and parcels them in that order. As a data class, it compares instances by those four values.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 目的情報
 */
data class PurposeDto(
        /** エンジョイ */
        @SerializedName("enjoy")
        var enjoy: String? = null,
        /** ビジネス */
        @SerializedName("business")
        var business: String? = null,
        /** カップル */
        @SerializedName("couple")
        var couple: String? = null,
        /** スポーツ */
        @SerializedName("sports")
        var sports: String? = null
) : Parcelable {
    // Parcelableの実装
    override fun describeContents(): Int = 0
    /**
     * The write order must mirror the Creator's reads: enjoy, business, couple, sports. No field
     * names are stored, so adding a field on only one side shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(enjoy)
        dest.writeString(business)
        dest.writeString(couple)
        dest.writeString(sports)
    }
    class Creator : Parcelable.Creator<PurposeDto> {
        override fun createFromParcel(parcel: Parcel): PurposeDto {
            return PurposeDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<PurposeDto?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        /**
         * Android requires this static field to rebuild the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PurposeDto> = Creator()
    }
}
