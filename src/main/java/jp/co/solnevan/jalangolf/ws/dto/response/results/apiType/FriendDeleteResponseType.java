package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンド削除APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class FriendDeleteResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 削除後のフレンド一覧 */
    @SerializedName("friendList")
    public ArrayList<FriendDto> friendList;

    /** グループ一覧 */
    @SerializedName("groupList")
    public ArrayList<GroupDto> groupList;

    public static final Creator<FriendDeleteResponseType> CREATOR = new Creator<FriendDeleteResponseType>() {
        @Override
        public FriendDeleteResponseType createFromParcel(Parcel in) {
            return new FriendDeleteResponseType(in);
        }

        @Override
        public FriendDeleteResponseType[] newArray(int size) {
            return new FriendDeleteResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FriendDeleteResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FriendDeleteResponseType(Parcel in) {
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
