/*
 * Holds one friend entry from a web-service response, filled by Gson through the serialized names
 * and carried between Android components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so adding or reordering a field means changing
 * both methods together. CREATOR is how the framework rebuilds an instance from such a parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FriendDto implements Parcelable{
    @SerializedName("friendId")
    public String friendId;
    @SerializedName("friendName")
    public String friendName;
    @SerializedName("friendMailaddress")
    public String friendMailAddress;
    @SerializedName("approvalStatus")
    public String approvalStatus;
    @SerializedName("newFlg")
    public String newFlg;
    @SerializedName("groupId")
    public ArrayList<String> groupId;
    @SerializedName("createdDate")
    public String createdDate;
    /**
     * Has no serialized name, so Gson matches it by the field name itself; it still travels
     * through the parcel as the last string.
     */
    public String attenderType;


    public FriendDto() {
    }

    protected FriendDto(Parcel in) {
        friendId = in.readString();
        friendName = in.readString();
        friendMailAddress = in.readString();
        approvalStatus = in.readString();
        newFlg = in.readString();
        // Pairs with writeList below, so a null groupId is written as a null list and comes back
        // as null.
        groupId = in.readArrayList(String.class.getClassLoader());
        createdDate = in.readString();

        attenderType = in.readString();
    }

    public static final Creator<FriendDto> CREATOR = new Creator<FriendDto>() {
        @Override
        public FriendDto createFromParcel(Parcel in) {
            return new FriendDto(in);
        }

        @Override
        public FriendDto[] newArray(int size) {
            return new FriendDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendId);
        dest.writeString(friendName);
        dest.writeString(friendMailAddress);
        dest.writeString(approvalStatus);
        dest.writeString(newFlg);
        dest.writeList(groupId);
        dest.writeString(createdDate);

        dest.writeString(attenderType);
    }
}
