/*
 * Wraps the friend list and group list of a web-service response on top of the common
 * WsResponseDto status fields, and passes the whole result through a Parcel. The base fields are
 * written first by super.writeToParcel and read first by super(in), then the friend list and the
 * group list follow in that order. Both sides must keep the same sequence.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.response.WsResponseDto;

public class FriendListWsResponseDto extends WsResponseDto implements Parcelable{

    public ArrayList<FriendDto> friendList;
    public ArrayList<GroupDto> groupList;

    private FriendListWsResponseDto(Parcel in) {
        super(in);
        friendList = in.createTypedArrayList(FriendDto.CREATOR);
        groupList = in.createTypedArrayList(GroupDto.CREATOR);
    }

    public static final Creator<FriendListWsResponseDto> CREATOR = new Creator<FriendListWsResponseDto>() {
        @Override
        public FriendListWsResponseDto createFromParcel(Parcel in) {
            return new FriendListWsResponseDto(in);
        }

        @Override
        public FriendListWsResponseDto[] newArray(int size) {
            return new FriendListWsResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(friendList);
        dest.writeTypedList(groupList);
    }
}
