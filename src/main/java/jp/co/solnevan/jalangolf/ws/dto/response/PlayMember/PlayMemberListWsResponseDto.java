/*
 * Combines the common WsResponseDto status fields with a list of PlayMemberDto entries and a list
 * of GroupDto entries, and carries them through a Parcel. Base fields are written and read first,
 * then friendList, then groupList. Each typed list is rebuilt with the CREATOR of its element
 * type, so the element classes must keep their own read and write order matched.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.response.WsResponseDto;

public class PlayMemberListWsResponseDto extends WsResponseDto implements Parcelable{
    public ArrayList<PlayMemberDto> friendList;
    public ArrayList<GroupDto> groupList;

    private PlayMemberListWsResponseDto(Parcel input) {
        super(input);
        friendList = input.createTypedArrayList(PlayMemberDto.CREATOR);
        groupList = input.createTypedArrayList(GroupDto.CREATOR);
    }

    public static final Creator<PlayMemberListWsResponseDto> CREATOR = new Creator<PlayMemberListWsResponseDto>() {

        @Override
        public PlayMemberListWsResponseDto createFromParcel(Parcel Parcel) {
            return new PlayMemberListWsResponseDto(Parcel);
        }

        @Override
        public PlayMemberListWsResponseDto[] newArray(int size) {
            return new PlayMemberListWsResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(friendList);
        parcel.writeTypedList(groupList);
    }
}
