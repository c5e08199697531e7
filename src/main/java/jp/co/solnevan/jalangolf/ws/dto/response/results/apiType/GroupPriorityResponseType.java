package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * フレンドグループ優先順位更新APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class GroupPriorityResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<GroupPriorityResponseType> CREATOR = new Creator<GroupPriorityResponseType>() {
        @Override
        public GroupPriorityResponseType createFromParcel(Parcel in) {
            return new GroupPriorityResponseType(in);
        }

        @Override
        public GroupPriorityResponseType[] newArray(int size) {
            return new GroupPriorityResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public GroupPriorityResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private GroupPriorityResponseType(Parcel in) {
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
