/*
 * Wraps the Friend API update response payload from the JSON key "results" as a Parcelable. Gson
 * fills it through the public empty constructor and field assignment. The protected Parcel
 * constructor, called from CREATOR, restores the one field that writeToParcel stores.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendUpdateResponseType;

/**
 * FriendAPIのレスポンス内容
 */
public class FriendUpdateResponseResults implements Parcelable {

    @SerializedName("results")
    public FriendUpdateResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<FriendUpdateResponseResults> CREATOR = new Creator<FriendUpdateResponseResults>() {
        @Override
        public FriendUpdateResponseResults createFromParcel(Parcel in) {
            return new FriendUpdateResponseResults(in);
        }

        @Override
        public FriendUpdateResponseResults[] newArray(int size) {
            return new FriendUpdateResponseResults[size];
        }
    };

    protected FriendUpdateResponseResults(Parcel in) {
        this.results = in.readParcelable(FriendUpdateResponseType.class.getClassLoader());
    }

    public FriendUpdateResponseResults() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Returns zero because only a nested parcelable is written, with no file descriptors
        // declared at this level.
        return 0;
    }
}
