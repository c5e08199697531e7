/*
 * Holds one maintenance notice that Gson reads from JSON under the serialized names, with every
 * string defaulting to empty and the flag defaulting to false, and passes it between Android
 * components as a Parcelable. writeToParcel writes the seven strings in declaration order and then
 * the flag as an int. createFromParcel reads them back in that same order into the constructor's
 * positional parameters, so adding or moving a field means changing both sides together.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MaintenanceNoticeDto(
    @JvmField @SerializedName("platform") var platform: String = "",
    @JvmField @SerializedName("kikan_from") var kikan_from: String = "",                //メンテナンスの開始時間(年月日まで)
    @JvmField @SerializedName("kikan_to") var kikan_to: String = "",                            //メンテナンスの終了時間(年月日まで)
    @JvmField @SerializedName("title") var title: String = "",                    //タイトル
    @JvmField @SerializedName("sub_title") var sub_title: String = "",              //リンク付きタイトル
    @JvmField @SerializedName("contents") var contents: String = "",              //本文
    @JvmField @SerializedName("sub_contents") var sub_contents: String = "",            //リンク付き本文
    @JvmField @SerializedName("reference_mark_flg") var reference_mark_flg: Boolean = false) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MaintenanceNoticeDto> {
        /**
         * The arguments are positional: the seven readString calls fill platform through
         * sub_contents in order, and the final int becomes reference_mark_flg.
         */
        override fun createFromParcel(source: Parcel): MaintenanceNoticeDto =
            MaintenanceNoticeDto(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0)

        /**
         * The framework calls this to allocate a typed array when a parcel holds several notices;
         * every slot starts as null.
         */
        override fun newArray(size: Int): Array<MaintenanceNoticeDto?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Two notices are equal when all eight fields match; hashCode below combines the same eight
     * fields, so equal notices hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaintenanceNoticeDto) return false

        if (platform != other.platform) return false
        if (kikan_from != other.kikan_from) return false
        if (kikan_to != other.kikan_to) return false
        if (title != other.title) return false
        if (sub_title != other.sub_title) return false
        if (contents != other.contents) return false
        if (sub_contents != other.sub_contents) return false
        if (reference_mark_flg != other.reference_mark_flg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + kikan_from.hashCode()
        result = 31 * result + kikan_to.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + sub_title.hashCode()
        result = 31 * result + contents.hashCode()
        result = 31 * result + sub_contents.hashCode()
        result = 31 * result + reference_mark_flg.hashCode()
        return result
    }

    override fun toString(): String {
        return "MaintenanceNoticeDto(platform=$platform, kikan_from=$kikan_from, kikan_to=$kikan_to, title=$title, sub_title=$sub_title, contents=$contents, sub_contents=$sub_contents, reference_mark_flg=$reference_mark_flg)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(platform)
        writeString(kikan_from)
        writeString(kikan_to)
        writeString(title)
        writeString(sub_title)
        writeString(contents)
        writeString(sub_contents)
        // The flag is stored as 1 or 0, and on read any non-zero int becomes true.
        writeInt((if (reference_mark_flg) 1 else 0))
    }

}
