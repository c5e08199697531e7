/*
 * Holds one evaluation as eight strings: a total plus seven ratings, one each for strategy,
 * condition, fairway, meal, equipment, service and performance. Gson fills the seven rated fields
 * from their @SerializedName keys. total has no such annotation, so Gson's default of using the
 * field name applies. Parceling writes the eight strings in declaration order, and CREATOR reads
 * them back in that order into the constructor.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar

/**
 * 評価Dto
 */
data class EvaluationDto(
        @SuppressSonar
        var total: String? = null,
        @SerializedName("strategically") var strategically: String? = null,
        @SerializedName("condition") var condition: String? = null,
        @SerializedName("fairway") var fairway: String? = null,
        @SerializedName("meal") var meal: String? = null,
        @SerializedName("equipment") var equipment: String? = null,
        @SerializedName("service") var service: String? = null,
        @SerializedName("performance") var performance: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * total is written first and performance last, and createFromParcel relies on exactly this
     * order for its eight positional reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(total)
        dest.writeString(strategically)
        dest.writeString(condition)
        dest.writeString(fairway)
        dest.writeString(meal)
        dest.writeString(equipment)
        dest.writeString(service)
        dest.writeString(performance)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EvaluationDto> = object : Parcelable.Creator<EvaluationDto> {
            // The eight reads map one to one onto the constructor parameters.
            override fun createFromParcel(source: Parcel): EvaluationDto = EvaluationDto(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<EvaluationDto?> = arrayOfNulls(size)
        }
    }
}
