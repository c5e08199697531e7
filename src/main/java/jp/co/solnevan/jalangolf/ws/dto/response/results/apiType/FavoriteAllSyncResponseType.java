package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;


import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.FavoriteClubResponseDto;

/**
 * お気に入り全件同期APIのレスポンス情報
 * <p>
 * Besides the common envelope, the member's favourite list after the server has merged the
 * device's list into it, and the process stamps before and after the merge.
 * </p>
 */
public class FavoriteAllSyncResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 同期後のお気に入り一覧 */
    @SerializedName("favorite")
    public ArrayList<FavoriteClubResponseDto> favorite;
    /** 同期後の処理情報 */
    @SerializedName("afterProcessInfo")
    public String afterProcessInfo;
    /** 同期前の処理情報 */
    @SerializedName("beforeProcessInfo")
    public String beforeProcessInfo;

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
        favorite = in.createTypedArrayList(FavoriteClubResponseDto.CREATOR);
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
        dest.writeTypedList(favorite);
        dest.writeString(afterProcessInfo);
        dest.writeString(beforeProcessInfo);
    }
}
