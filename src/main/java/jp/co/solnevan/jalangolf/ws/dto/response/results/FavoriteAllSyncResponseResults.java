/*
 * Holds the batch result of checking favorite marks, taken from the JSON key "results", and
 * supports Parcel transfer. Its only constructor is private, so instances come from Gson or from
 * CREATOR. CREATOR passes the Parcel to that constructor, which reads back the one entry that
 * writeToParcel stores.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteAllSyncResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteCheckSyncResponseType;

/**
 * ゴルルでお気に入りにチェックが付いているか検索の結果一括返却
 */
public class FavoriteAllSyncResponseResults implements Parcelable {
    /**
     * Creatorフィールド
     */
    public static final Parcelable.Creator<FavoriteAllSyncResponseResults> CREATOR = new Parcelable.Creator<FavoriteAllSyncResponseResults>() {
        @Override
        public FavoriteAllSyncResponseResults createFromParcel(Parcel source) {
            return new FavoriteAllSyncResponseResults(source);
        }

        @Override
        public FavoriteAllSyncResponseResults[] newArray(int size) {
            return new FavoriteAllSyncResponseResults[size];
        }
    };

    @SerializedName("results")
    public FavoriteAllSyncResponseType results;

    private FavoriteAllSyncResponseResults(Parcel in) {
        // A null results field was written as a null marker, so in that case this returns null
        // rather than failing.
        this.results = in.readParcelable(FavoriteCheckSyncResponseType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
    }
}
