/*
 * Holds the Friend list payload under the JSON key "results" and supports Parcel transfer. The
 * empty constructor leaves results null. writeToParcel writes that single field, and the private
 * constructor invoked by CREATOR restores it in the same slot.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendListResponseType;

/**
 * Friendリスト一覧取得
 */
public class FriendListResponseResults implements Parcelable {
    @SerializedName("results")
    public FriendListResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<FriendListResponseResults> CREATOR = new Creator<FriendListResponseResults>() {
        @Override
        public FriendListResponseResults createFromParcel(Parcel in) {
            return new FriendListResponseResults(in);
        }

        @Override
        public FriendListResponseResults[] newArray(int size) {
            return new FriendListResponseResults[size];
        }
    };

    /**
     * コンストラクタ
     */
    public FriendListResponseResults() {

    }

    private FriendListResponseResults(Parcel in) {
        // Resolves the stored class name with the list type's class loader, then lets that type's
        // own CREATOR rebuild the contents.
        this.results = in.readParcelable(FriendListResponseType.class.getClassLoader());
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
