package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * ラウンド削除APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class RoundDeleteResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<RoundDeleteResponseType> CREATOR = new Creator<RoundDeleteResponseType>() {
        @Override
        public RoundDeleteResponseType createFromParcel(Parcel in) {
            return new RoundDeleteResponseType(in);
        }

        @Override
        public RoundDeleteResponseType[] newArray(int size) {
            return new RoundDeleteResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public RoundDeleteResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private RoundDeleteResponseType(Parcel in) {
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
