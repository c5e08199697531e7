/*
 * Carries a questionnaire decoded by Gson from the keys named in SerializedName, and lets it be
 * passed between Android components as a Parcelable. writeToParcel writes the enabled flag,
 * version, title, a question count and then each question through QuestionDto's own writer.
 * Creator reads the same values back in the same order. Parcel values have no names, so both sides
 * must change together.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * アンケートDTO
 */
data class QuestionnaireDto(
    @SerializedName("enabled")
    var enabled: Boolean = false,                 // アンケート有無フラグ
    @SerializedName("version")
    var version: String = "",                     // アンケートバージョン
    @SerializedName("title")
    var title: String = "",                       // アンケートタイトル
    @SerializedName("questions")
    var questions: List<QuestionDto>              // 設問
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int: 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeString(version)
        dest.writeString(title)
        // The count goes before the items so the reader knows how many question records follow.
        // For example, 3 is followed by three QuestionDto blocks.
        dest.writeInt(questions.size)
        for (questionDto in questions) {
            questionDto.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireDto> = Creator()
    }

    class Creator : Parcelable.Creator<QuestionnaireDto> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireDto {
            val enabled = parcel.readInt() != 0
            // The !! is satisfied because version and title are non-null types, so the writer
            // never writes null for them.
            val version = parcel.readString()!!
            val title = parcel.readString()!!
            val size = parcel.readInt()
            val questions = ArrayList<QuestionDto>(size)
            for (i in 0 until size) {
                questions.add(QuestionDto.CREATOR.createFromParcel(parcel))
            }
            return QuestionnaireDto(enabled, version, title, questions)
        }

        override fun newArray(size: Int): Array<QuestionnaireDto?> {
            return arrayOfNulls(size)
        }
    }
}
