/*
 * Holds the result of checking whether an item is marked as a favorite, parsed from the JSON key
 * "results", and makes it Parcelable. writeToParcel stores the one field as a parcelable entry,
 * and the private constructor, reached through CREATOR, reads it back.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteCheckSyncResponseType;

/**
 * ゴルルでお気に入りにチェックが付いているか検索の結果
 */
public class FavoriteCheckSyncResponseResults implements Parcelable {
    @SerializedName("results")
    public FavoriteCheckSyncResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<FavoriteCheckSyncResponseResults> CREATOR = new Creator<FavoriteCheckSyncResponseResults>() {
        // The platform calls this with a Parcel positioned at this object's data, as written by
        // writeToParcel.
        @Override
        public FavoriteCheckSyncResponseResults createFromParcel(Parcel in) {
            return new FavoriteCheckSyncResponseResults(in);
        }

        @Override
        public FavoriteCheckSyncResponseResults[] newArray(int size) {
            return new FavoriteCheckSyncResponseResults[size];
        }
    };

    private FavoriteCheckSyncResponseResults(Parcel in) {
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
