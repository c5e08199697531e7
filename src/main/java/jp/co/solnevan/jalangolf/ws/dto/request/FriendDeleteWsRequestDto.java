/*
 * Extends the authenticated request with a list of friend IDs. The list is sent as indexed map
 * keys and parcelled as a string list after the superclass fields.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendDeleteWsRequestDto extends AuthWsRequestDto implements
        Parcelable {

    public ArrayList<String> friendIdList;

    @Override
    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = super.toHashMap();
        // A null or empty list adds no keys. For example, ["7","9"] adds friendId[0]=7 and
        // friendId[1]=9, so the indices keep the list order.
        if (!CollectionUtils.isEmpty(friendIdList)) {
            for (int i = 0; i < friendIdList.size(); i++) {
                map.put("friendId[" + i + "]", friendIdList.get(i));
            }
        }

        return map;
    }

    public FriendDeleteWsRequestDto() {
    }

    protected FriendDeleteWsRequestDto(Parcel in) {
        // The superclass strings are read first, matching writeToParcel, and the list is read
        // after them.
        super(in);
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // survives the round trip.
        friendIdList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(friendIdList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FriendDeleteWsRequestDto> CREATOR = new Parcelable.Creator<FriendDeleteWsRequestDto>() {
        @Override
        public FriendDeleteWsRequestDto createFromParcel(Parcel in) {
            return new FriendDeleteWsRequestDto(in);
        }

        @Override
        public FriendDeleteWsRequestDto[] newArray(int size) {
            return new FriendDeleteWsRequestDto[size];
        }
    };

}
