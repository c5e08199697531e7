package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンド一覧取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class FriendListResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** フレンド一覧 */
    @SerializedName("friendList")
    public ArrayList<FriendDto> friendList;

    /** グループ一覧 */
    @SerializedName("groupList")
    public ArrayList<GroupDto> groupList;

    public static final Creator<FriendListResponseType> CREATOR = new Creator<FriendListResponseType>() {
        @Override
        public FriendListResponseType createFromParcel(Parcel in) {
            return new FriendListResponseType(in);
        }

        @Override
        public FriendListResponseType[] newArray(int size) {
            return new FriendListResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FriendListResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FriendListResponseType(Parcel in) {
        super(in);
        friendList = in.readArrayList(FriendDto.class.getClassLoader());
        groupList = in.readArrayList(GroupDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(friendList);
        dest.writeList(groupList);
    }
}
