package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 検討リスト登録APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class ConsiderListRegisterResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<ConsiderListRegisterResponseType> CREATOR = new Creator<ConsiderListRegisterResponseType>() {
        @Override
        public ConsiderListRegisterResponseType createFromParcel(Parcel in) {
            return new ConsiderListRegisterResponseType(in);
        }

        @Override
        public ConsiderListRegisterResponseType[] newArray(int size) {
            return new ConsiderListRegisterResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public ConsiderListRegisterResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private ConsiderListRegisterResponseType(Parcel in) {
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
