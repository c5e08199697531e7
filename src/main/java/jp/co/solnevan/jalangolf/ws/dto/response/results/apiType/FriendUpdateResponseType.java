package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンド更新APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class FriendUpdateResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<FriendUpdateResponseType> CREATOR = new Creator<FriendUpdateResponseType>() {
        @Override
        public FriendUpdateResponseType createFromParcel(Parcel in) {
            return new FriendUpdateResponseType(in);
        }

        @Override
        public FriendUpdateResponseType[] newArray(int size) {
            return new FriendUpdateResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FriendUpdateResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FriendUpdateResponseType(Parcel in) {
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
