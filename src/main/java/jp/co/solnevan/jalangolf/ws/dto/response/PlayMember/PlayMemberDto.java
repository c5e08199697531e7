/*
 * Holds one play-member entry, with friend id, name, mail address, approval status and the new
 * flag, and carries it between components as a Parcelable. The private constructor reads the five
 * strings in the same order writeToParcel writes them, and CREATOR is its only caller in this
 * code.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayMemberDto implements Parcelable{
    public String friendId;
    public String friendName;
    public String friendMailaddress;
    public String approvalStatus;
    public String newFlg;

    private PlayMemberDto(Parcel input) {
        friendId = input.readString();
        friendName = input.readString();
        friendMailaddress = input.readString();
        approvalStatus = input.readString();
        newFlg = input.readString();
    }

    public static final Creator<PlayMemberDto> CREATOR = new Creator<PlayMemberDto>() {

        @Override
        public PlayMemberDto createFromParcel(Parcel Parcel) {
            return new PlayMemberDto(Parcel);
        }

        @Override
        public PlayMemberDto[] newArray(int size) {
            return new PlayMemberDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(friendId);
        parcel.writeString(friendName);
        parcel.writeString(friendMailaddress);
        parcel.writeString(approvalStatus);
        parcel.writeString(newFlg);
    }
}
