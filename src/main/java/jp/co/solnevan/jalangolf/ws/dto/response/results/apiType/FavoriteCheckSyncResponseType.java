package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * お気に入り同期状況チェックAPIのレスポンス情報
 * <p>
 * Besides the common envelope, the server's process stamp of the member's favourite list, which
 * FavoriteClubSyncService compares with the one saved at the last sync.
 * </p>
 */
public class FavoriteCheckSyncResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** お気に入りの処理情報 */
    @SerializedName("processInfo")
    public String processInfo;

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
        processInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(processInfo);
    }
}
