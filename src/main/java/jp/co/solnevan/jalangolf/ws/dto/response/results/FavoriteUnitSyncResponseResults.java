/*
 * Carries the result of adding or removing a favorite, read from the JSON key "results", and lets
 * it pass through a Parcel. The public empty constructor leaves results null for Gson or callers
 * to fill. writeToParcel and the private constructor behind CREATOR move that single field in
 * matching order.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteCheckSyncResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType;

/**
 * お気に入り登録/削除の結果
 */
public class FavoriteUnitSyncResponseResults implements Parcelable {
    @SerializedName("results")
    public FavoriteUnitSyncResponseType results;

    /**
     * デフォルトコンストラクタ
     *
     */
    public FavoriteUnitSyncResponseResults() {
        // do nothing!
    }

    /**
     * Creatorフィールド
     */
    public static final Creator<FavoriteUnitSyncResponseResults> CREATOR = new Creator<FavoriteUnitSyncResponseResults>() {
        @Override
        public FavoriteUnitSyncResponseResults createFromParcel(Parcel in) {
            return new FavoriteUnitSyncResponseResults(in);
        }

        @Override
        public FavoriteUnitSyncResponseResults[] newArray(int size) {
            return new FavoriteUnitSyncResponseResults[size];
        }
    };

    private FavoriteUnitSyncResponseResults(Parcel in) {
        // Reads back the single entry stored by writeToParcel. A null comes back as null, and any
        // other value is recreated from the class name stored with it.
        this.results = in.readParcelable(FavoriteCheckSyncResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
