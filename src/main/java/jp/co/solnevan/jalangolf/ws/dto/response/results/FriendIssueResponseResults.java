/*
 * Wraps the Friend code issuance result from the JSON key "results" for transfer in a Parcel. The
 * protected Parcel constructor, reached through CREATOR, reads back the single entry that
 * writeToParcel stores. The public empty constructor serves Gson and callers.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendIssueResponseType;

/**
 * Friendコード発行
 */
public class FriendIssueResponseResults implements Parcelable {

    @SerializedName("results")
    public FriendIssueResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<FriendIssueResponseResults> CREATOR = new Creator<FriendIssueResponseResults>() {
        @Override
        public FriendIssueResponseResults createFromParcel(Parcel in) {
            return new FriendIssueResponseResults(in);
        }

        @Override
        public FriendIssueResponseResults[] newArray(int size) {
            return new FriendIssueResponseResults[size];
        }
    };

    protected FriendIssueResponseResults(Parcel in) {
        this.results = in.readParcelable(FriendIssueResponseType.class.getClassLoader());
    }

    public FriendIssueResponseResults() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The flags are passed through so that the nested object sees the same write context, such
        // as a return-value write.
        parcel.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
