/*
 * Holds one rating entry as ten nullable strings decoded by Gson. It is passed between components
 * as a Parcelable. writeToParcel writes the fields in declaration order, and Creator reads ten
 * strings positionally into the constructor. Null values survive the round trip because
 * writeString and readString both accept null. The write order and the constructor parameter order
 * are the only link between the two sides.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 評価詳細DTO
 *
 */
data class RatingHistoryDto(
    @SerializedName("ratingId")
    var ratingId: String? = null,      // ID
    @SerializedName("subject")
    var subject: String? = null,       // スレッド名
    @SerializedName("comment")
    var comment: String? = null,       // コメント
    @SerializedName("commentDate")
    var commentDate: String? = null,   // コメント日付
    @SerializedName("name")
    var name: String? = null,          // 名前
    @SerializedName("total")
    var total: String? = null,         // 累積得点
    @SerializedName("playDate")
    var playDate: String? = null,      // プレイ日
    @SerializedName("ymdType")
    var ymdType: String? = null,       // YYYYMMDD形式
    @SerializedName("voteCnt")
    var voteCnt: String? = null,       // 合計コメント数
    @SerializedName("newVoteFlg")
    var newVoteFlg: String? = null     // 未読フラグ
) : Parcelable {

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match the constructor parameters, because createFromParcel passes its
        // reads by position. Swapping two writes, for example subject and comment, would silently
        // swap their values on the reading side without any error.
        dest.writeString(ratingId)
        dest.writeString(subject)
        dest.writeString(comment)
        dest.writeString(commentDate)
        dest.writeString(name)
        dest.writeString(total)
        dest.writeString(playDate)
        dest.writeString(ymdType)
        dest.writeString(voteCnt)
        dest.writeString(newVoteFlg)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RatingHistoryDto> = Creator()
    }

    class Creator : Parcelable.Creator<RatingHistoryDto> {
        override fun createFromParcel(parcel: Parcel): RatingHistoryDto {
            // Kotlin evaluates arguments left to right, so the first readString fills ratingId and
            // the tenth fills newVoteFlg.
            return RatingHistoryDto(
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RatingHistoryDto?> {
            return arrayOfNulls(size)
        }
    }

}
