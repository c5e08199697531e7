/*
 * Carries a friend ID on an authenticated web-service request, either as a key-value map for the
 * call or packed into an Android Parcel. toHashMap builds on the parent's map, and the parcel
 * constructor reads back exactly what writeToParcel writes, with the parent's state first and
 * friendId after it.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

import calvizo.core.util.StringUtil;

public class FriendIssueWsRequestDto extends AuthWsRequestDto implements Parcelable {

    @SuppressSonar
    public String friendId;

    @Override
    public HashMap<String, String> toHashMap() {
        // Starts from the parent's map, so the friend ID sits beside the parent's entries. The key
        // is left out when StringUtil.isNotEmpty rejects the value.
        HashMap<String, String> map = super.toHashMap();
        if (StringUtil.isNotEmpty(friendId)) {
            map.put("friendId", friendId);
        }
        return map;
    }

    public FriendIssueWsRequestDto() {
    }

    protected FriendIssueWsRequestDto(Parcel in) {
        // Must stay first, because writeToParcel writes the parent's fields before friendId.
        super(in);
        friendId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(friendId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FriendIssueWsRequestDto> CREATOR = new Parcelable.Creator<FriendIssueWsRequestDto>() {
        public FriendIssueWsRequestDto createFromParcel(Parcel source) {
            return new FriendIssueWsRequestDto(source);
        }

        public FriendIssueWsRequestDto[] newArray(int size) {
            return new FriendIssueWsRequestDto[size];
        }
    };
}
