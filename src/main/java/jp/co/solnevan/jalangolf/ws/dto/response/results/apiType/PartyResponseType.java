package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 組み合わせ一覧取得APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class PartyResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<PartyResponseType> CREATOR = new Creator<PartyResponseType>() {
        @Override
        public PartyResponseType createFromParcel(Parcel in) {
            return new PartyResponseType(in);
        }

        @Override
        public PartyResponseType[] newArray(int size) {
            return new PartyResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public PartyResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private PartyResponseType(Parcel in) {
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
