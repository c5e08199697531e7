/*
 * Carries one group record from the web service's JSON, which Gson reads through the serialized
 * names, and lets it travel between Android components as a Parcelable. The parcel constructor
 * must read fields in the same order that writeToParcel writes them: groupId, groupName, then
 * groupCount. isSelected is not written, so an instance read back from a parcel has it null, while
 * the copy constructor carries all four fields.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GroupDto() : Parcelable {

    // 助っ人ゴルファー ID
    @JvmField
    @SerializedName("groupId")
    var groupId: String? = null

    //  助っ人ゴルファーグループ表示名
    @JvmField
    @SerializedName("groupName")
    var groupName: String? = null

    // 助っ人ゴルファーグループごとの受容人数
    @JvmField
    @SerializedName("groupCount")
    var groupCount: Int = 0

    // 助っ人ゴルファーグループごとのメンバー選択・非選択状態
    @JvmField
    var isSelected: String? = null

    private constructor(parcel: Parcel) : this() {
        groupId = parcel.readString()
        groupName = parcel.readString()
        groupCount = parcel.readInt()
    }

    /**
     * Copies every field, including isSelected, so changing the copy's selection later leaves the
     * source unchanged.
     */
    constructor(groupDto: GroupDto) : this() {
        groupId = groupDto.groupId
        groupName = groupDto.groupName
        groupCount = groupDto.groupCount
        isSelected = groupDto.isSelected
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeInt(groupCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupDto> {
        override fun createFromParcel(parcel: Parcel): GroupDto {
            return GroupDto(parcel)
        }

        override fun newArray(size: Int): Array<GroupDto?> {
            return arrayOfNulls(size)
        }
    }
}
