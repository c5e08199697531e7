package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * お気に入り全件同期APIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class FavoriteAllSyncResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<FavoriteAllSyncResponseType> CREATOR = new Creator<FavoriteAllSyncResponseType>() {
        @Override
        public FavoriteAllSyncResponseType createFromParcel(Parcel in) {
            return new FavoriteAllSyncResponseType(in);
        }

        @Override
        public FavoriteAllSyncResponseType[] newArray(int size) {
            return new FavoriteAllSyncResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FavoriteAllSyncResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FavoriteAllSyncResponseType(Parcel in) {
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
