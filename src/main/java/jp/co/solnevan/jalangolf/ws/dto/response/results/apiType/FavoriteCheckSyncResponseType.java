package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * お気に入り同期状況チェックAPIのレスポンス情報
 * <p>
 * The response carries only the common envelope: status, counts, status code and errors.
 * </p>
 */
public class FavoriteCheckSyncResponseType extends RetroFitWsResponseDto implements Parcelable {

    public static final Creator<FavoriteCheckSyncResponseType> CREATOR = new Creator<FavoriteCheckSyncResponseType>() {
        @Override
        public FavoriteCheckSyncResponseType createFromParcel(Parcel in) {
            return new FavoriteCheckSyncResponseType(in);
        }

        @Override
        public FavoriteCheckSyncResponseType[] newArray(int size) {
            return new FavoriteCheckSyncResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FavoriteCheckSyncResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FavoriteCheckSyncResponseType(Parcel in) {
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
