/*
 * Carries a user name, an approval status, a friend id and a friend mail address from JSON into
 * Android Parcels. It is a plain class, not a data class, so two instances are equal only when
 * they are the same object, and there is no copy. The order in writeToParcel must match the
 * constructor order that Creator uses.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * プレーヤーパーティ配置情報
 */
class PlayerPartyAlignmentDto(
        /** ユーザ名 */
        @SerializedName("userName")
        @JvmField
        var userName: String? = null,
        /** 承認ステータス */
        @SerializedName("approvalStatus")
        @JvmField
        var approvalStatus: String? = null,
        /** 友達ID */
        @SerializedName("friendId")
        @JvmField
        var friendId: String? = null,
        /** 友達メールアドレス */
        @SerializedName("friendMailaddress")
        @JvmField
        var friendMailaddress: String? = null
) : Parcelable {
    // Parcelableの実装
    override fun describeContents(): Int = 0
    /**
     * The order is userName, approvalStatus, friendId, friendMailaddress. Swapping two of these
     * lines would silently swap their values on restore.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userName)
        dest.writeString(approvalStatus)
        dest.writeString(friendId)
        dest.writeString(friendMailaddress)
    }
    class Creator : Parcelable.Creator<PlayerPartyAlignmentDto> {
        override fun createFromParcel(parcel: Parcel): PlayerPartyAlignmentDto {
            return PlayerPartyAlignmentDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }
        /**
         * The framework calls this when unparceling arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<PlayerPartyAlignmentDto?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerPartyAlignmentDto> = Creator()
    }
}
