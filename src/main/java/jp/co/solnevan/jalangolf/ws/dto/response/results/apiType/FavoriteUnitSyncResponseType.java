package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * お気に入り追加削除APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class FavoriteUnitSyncResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 同期後の情報 */
    @SerializedName("afterProcessInfo")
    public String afterProcessInfo;

    /** 同期前の情報 */
    @SerializedName("beforeProcessInfo")
    public String beforeProcessInfo;

    public static final Creator<FavoriteUnitSyncResponseType> CREATOR = new Creator<FavoriteUnitSyncResponseType>() {
        @Override
        public FavoriteUnitSyncResponseType createFromParcel(Parcel in) {
            return new FavoriteUnitSyncResponseType(in);
        }

        @Override
        public FavoriteUnitSyncResponseType[] newArray(int size) {
            return new FavoriteUnitSyncResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public FavoriteUnitSyncResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private FavoriteUnitSyncResponseType(Parcel in) {
        super(in);
        afterProcessInfo = in.readString();
        beforeProcessInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(afterProcessInfo);
        dest.writeString(beforeProcessInfo);
    }
}
