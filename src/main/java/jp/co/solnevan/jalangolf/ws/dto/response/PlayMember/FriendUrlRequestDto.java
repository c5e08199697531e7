/*
 * Holds the title and body text of a friend request as returned by the web service, mapped by Gson
 * and carried across components as a Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FriendUrlRequestDto implements Parcelable {
    @SerializedName("friendRequestTittle")
    public String friendRequestTittle;
    @SerializedName("friendRequestBody")
    public String friendRequestBody;

    /**
     * Reads the title and then the body, the same order writeToParcel writes them; with no public
     * constructor, instances come from Gson or from CREATOR.
     */
    private FriendUrlRequestDto(Parcel input) {
        friendRequestTittle = input.readString();
        friendRequestBody = input.readString();
    }

    public static final Creator<FriendUrlRequestDto> CREATOR = new Creator<FriendUrlRequestDto>() {
        @Override
        public FriendUrlRequestDto createFromParcel(Parcel parcel) {
            return new FriendUrlRequestDto(parcel);
        }

        @Override
        public FriendUrlRequestDto[] newArray(int size) {
            return new FriendUrlRequestDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(friendRequestTittle);
        parcel.writeString(friendRequestBody);
    }
}
