package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンド利用申請APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class FriendApplyResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<FriendApplyResponseType> CREATOR = new Creator<FriendApplyResponseType>() {
        @Override
        public FriendApplyResponseType createFromParcel(Parcel in) {
            return new FriendApplyResponseType(in);
        }

        @Override
        public FriendApplyResponseType[] newArray(int size) {
            return new FriendApplyResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FriendApplyResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FriendApplyResponseType(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
