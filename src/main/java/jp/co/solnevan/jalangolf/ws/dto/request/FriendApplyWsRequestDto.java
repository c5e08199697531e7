/*
 * Extends the authenticated request with one friend ID. toHashMap and the parcel methods both call
 * the superclass first and then append friendId. The parcel therefore holds apiVersion,
 * accessToken, onetimeToken and friendId, in that order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

import calvizo.core.util.StringUtil;

public class FriendApplyWsRequestDto extends AuthWsRequestDto implements
        Parcelable {

    /** フレンドID */
    @SuppressSonar
    public String friendId;

    @Override
    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = super.toHashMap();
        // Skipped when friendId fails the emptiness check, which leaves the superclass map
        // unchanged. For example, friendId "42" adds the key friendId with the value "42".
        if (StringUtil.isNotEmpty(friendId)) {
            map.put("friendId", friendId);
        }
        return map;
    }

    public FriendApplyWsRequestDto() {
    }

    protected FriendApplyWsRequestDto(Parcel in) {
        // Must come first so the three superclass strings are consumed before friendId is read.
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

    public static final Parcelable.Creator<FriendApplyWsRequestDto> CREATOR = new Parcelable.Creator<FriendApplyWsRequestDto>() {
        @Override
        public FriendApplyWsRequestDto createFromParcel(Parcel in) {
            return new FriendApplyWsRequestDto(in);
        }

        @Override
        public FriendApplyWsRequestDto[] newArray(int size) {
            return new FriendApplyWsRequestDto[size];
        }
    };
}
