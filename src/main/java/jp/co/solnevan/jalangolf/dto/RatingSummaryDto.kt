/*
 * Groups four optional nested rating DTOs decoded by Gson, and passes them between components as a
 * Parcelable. totalEvaluation is written with writeParcelable, which records its class. The other
 * three fields are each written as an int presence flag followed directly by the nested DTO's own
 * fields. Creator mirrors this field by field in the same order, so every flag is read before the
 * block it guards.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 評価概要DTO
 *
 */
data class RatingSummaryDto(
    @SerializedName("totalEvaluation")
    var totalEvaluation: TotalEvaluationDto? = null,    // 総合評価
    @SerializedName("evaluation")
    var evaluation: EvaluationDto? = null,              // 評価
    @SerializedName("purpose")
    var purpose: PurposeDto? = null,                    // 目的
    @SerializedName("player")
    var player: PlayerDto? = null                       // このあとのプレイ
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable handles null itself and writes the class name, so the reading side needs
        // a class loader to resolve it.
        dest.writeParcelable(totalEvaluation, flags)
        // A flag of 0 marks the field as absent. A flag of 1 means the nested fields follow
        // directly, with no class name.
        if (evaluation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            evaluation!!.writeToParcel(dest, flags)
        }
        if (purpose == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            purpose!!.writeToParcel(dest, flags)
        }
        if (player == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            player!!.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RatingSummaryDto> = Creator()
    }

    class Creator : Parcelable.Creator<RatingSummaryDto> {
        override fun createFromParcel(parcel: Parcel): RatingSummaryDto {
            return RatingSummaryDto(
                parcel.readParcelable(RatingSummaryDto::class.java.classLoader),
                if (parcel.readInt() == 0) null else EvaluationDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PurposeDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PlayerDto.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RatingSummaryDto?> {
            return arrayOfNulls(size)
        }
    }

}
