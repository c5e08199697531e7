package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendUrlRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンド承認依頼発行APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class FriendIssueResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 承認依頼メールの件名と本文 */
    @SerializedName("friendInfo")
    public FriendUrlRequestDto friendInfo;

    public static final Creator<FriendIssueResponseType> CREATOR = new Creator<FriendIssueResponseType>() {
        @Override
        public FriendIssueResponseType createFromParcel(Parcel in) {
            return new FriendIssueResponseType(in);
        }

        @Override
        public FriendIssueResponseType[] newArray(int size) {
            return new FriendIssueResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FriendIssueResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FriendIssueResponseType(Parcel in) {
        super(in);
        friendInfo = in.readParcelable(FriendUrlRequestDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(friendInfo, flags);
    }
}
