/*
 * Holds one player of a party, namely the attender type, the user name and a friend id, mapped
 * from JSON by Gson and carried as a Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PartyPlayerDto implements Parcelable{
    @SerializedName("attenderType")
    public String attenderType;
    @SerializedName("userName")
    public String userName;
    @SerializedName("friendId")
    public String friendId;

    public PartyPlayerDto() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; PartyDto relies on this
     * through PartyPlayerDto.CREATOR when it rebuilds its player list.
     */
    protected PartyPlayerDto(Parcel in) {
        attenderType = in.readString();
        userName = in.readString();
        friendId = in.readString();
    }

    public static final Creator<PartyPlayerDto> CREATOR = new Creator<PartyPlayerDto>() {
        @Override
        public PartyPlayerDto createFromParcel(Parcel in) {
            return new PartyPlayerDto(in);
        }

        @Override
        public PartyPlayerDto[] newArray(int size) {
            return new PartyPlayerDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attenderType);
        dest.writeString(userName);
        dest.writeString(friendId);
    }
}
