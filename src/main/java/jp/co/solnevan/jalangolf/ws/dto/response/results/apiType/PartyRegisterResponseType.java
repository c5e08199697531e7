package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 組み合わせ登録APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class PartyRegisterResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<PartyRegisterResponseType> CREATOR = new Creator<PartyRegisterResponseType>() {
        @Override
        public PartyRegisterResponseType createFromParcel(Parcel in) {
            return new PartyRegisterResponseType(in);
        }

        @Override
        public PartyRegisterResponseType[] newArray(int size) {
            return new PartyRegisterResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public PartyRegisterResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private PartyRegisterResponseType(Parcel in) {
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
