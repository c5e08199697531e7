package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンドグループ追加更新APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class GroupUpdateResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<GroupUpdateResponseType> CREATOR = new Creator<GroupUpdateResponseType>() {
        @Override
        public GroupUpdateResponseType createFromParcel(Parcel in) {
            return new GroupUpdateResponseType(in);
        }

        @Override
        public GroupUpdateResponseType[] newArray(int size) {
            return new GroupUpdateResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public GroupUpdateResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private GroupUpdateResponseType(Parcel in) {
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
