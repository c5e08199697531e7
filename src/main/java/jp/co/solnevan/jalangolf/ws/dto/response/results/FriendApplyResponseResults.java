/*
 * Wraps the Friend usage application result from the JSON key "results" as a Parcelable. The
 * Parcel constructor is protected rather than private, so a subclass can reuse it. Either way, it
 * reads exactly the one entry that writeToParcel writes.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendApplyResponseType;

/**
 * Friend利用申請
 */
public class FriendApplyResponseResults implements Parcelable {

    @SerializedName("results")
    public FriendApplyResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<FriendApplyResponseResults> CREATOR = new Creator<FriendApplyResponseResults>() {
        @Override
        public FriendApplyResponseResults createFromParcel(Parcel in) {
            return new FriendApplyResponseResults(in);
        }

        @Override
        public FriendApplyResponseResults[] newArray(int size) {
            return new FriendApplyResponseResults[size];
        }
    };

    protected FriendApplyResponseResults(Parcel in) {
        this.results = in.readParcelable(FriendApplyResponseType.class.getClassLoader());
    }

    /**
     * Lets callers build an empty wrapper; results stays null until it is assigned.
     */
    public FriendApplyResponseResults() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
