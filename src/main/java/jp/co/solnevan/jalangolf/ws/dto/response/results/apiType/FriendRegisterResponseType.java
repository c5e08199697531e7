package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンド登録APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class FriendRegisterResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<FriendRegisterResponseType> CREATOR = new Creator<FriendRegisterResponseType>() {
        @Override
        public FriendRegisterResponseType createFromParcel(Parcel in) {
            return new FriendRegisterResponseType(in);
        }

        @Override
        public FriendRegisterResponseType[] newArray(int size) {
            return new FriendRegisterResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FriendRegisterResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FriendRegisterResponseType(Parcel in) {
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
