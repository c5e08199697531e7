/*
 * Holds one plan detail from JSON and parcels all of it: an id, a name, prices, play start and end
 * dates and points, all as strings, plus an optional nested ContentsDto. The seven strings go
 * first in constructor order. Then comes a presence flag and, if it is set, the nested object's
 * own fields, written inline rather than as a separate Parcelable. Creator reads them back in that
 * exact sequence.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * ポイントアッププラン情報
 */
data class PointUpPlanDto(
        /** プラン詳細ID */
        @SerializedName("planDetailId")
        @JvmField
        var planDetailId: String? = null,
        /** プラン詳細名 */
        @SerializedName("planDetailName")
        @JvmField
        var planDetailName: String? = null,
        /** 価格 */
        @SerializedName("price")
        @JvmField
        var price: String? = null,
        /** 合計価格 */
        @SerializedName("totalPrice")
        @JvmField
        var totalPrice: String? = null,
        /** プレイ開始日 */
        @SerializedName("playStartYmd")
        @JvmField
        var playStartYmd: String? = null,
        /** プレイ終了日 */
        @SerializedName("playEndYmd")
        @JvmField
        var playEndYmd: String? = null,
        /** ポイント */
        @SerializedName("point")
        @JvmField
        var point: String? = null,
        /** コンテンツ */
        @SerializedName("contents")
        @JvmField
        var contents: ContentsDto? = null
) : Parcelable {
    // Parcelableの実装
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(planDetailId)
        dest.writeString(planDetailName)
        dest.writeString(price)
        dest.writeString(totalPrice)
        dest.writeString(playStartYmd)
        dest.writeString(playEndYmd)
        dest.writeString(point)
        // contentsが存在する場合のみ、Parcelableとして書き込む
        if (contents == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Because the fields are written inline, no class name is stored, so the reader must
            // call ContentsDto.CREATOR directly.
            contents?.writeToParcel(dest, flags)
        }
    }
    class Creator : Parcelable.Creator<PointUpPlanDto> {
        override fun createFromParcel(parcel: Parcel): PointUpPlanDto {
            return PointUpPlanDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ContentsDto.CREATOR.createFromParcel(parcel)
            )
        }
        /**
         * Returns an array of size nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<PointUpPlanDto?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointUpPlanDto> = Creator()
    }
}
