/*
 * Describes one question from JSON and parcels it: an id, text, type, a required flag, a
 * placeholder and an optional list of option strings. Of all the fields, only options may be null.
 * requiredFlg and placeholder have no defaults, so callers must pass them.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QuestionDto(
    @SerializedName("question_id")
    @JvmField
    var question_id: String = "",
    @SerializedName("text")
    @JvmField
    var text: String = "",
    @SerializedName("type")
    @JvmField
    var type: String = "",
    @SerializedName("requiredFlg")
    @JvmField
    var requiredFlg: Boolean,
    @SerializedName("placeholder")
    @JvmField
    var placeholder: String,
    @SerializedName("options")
    @JvmField
    var options: List<String>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question_id)
        dest.writeString(text)
        dest.writeString(type)
        // The flag is stored as an int, with true written as 1 and false as 0. The creator treats
        // any nonzero value as true.
        dest.writeInt(if (requiredFlg) 1 else 0)
        dest.writeString(placeholder)
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null.
        dest.writeStringList(options)
    }

    class Creator : Parcelable.Creator<QuestionDto> {
        override fun createFromParcel(parcel: Parcel): QuestionDto {
            return QuestionDto(
                question_id = parcel.readString()!!,
                text = parcel.readString()!!,
                type = parcel.readString()!!,
                requiredFlg = parcel.readInt() != 0,
                placeholder = parcel.readString()!!,
                options = parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<QuestionDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionDto> = Creator()
    }
}
