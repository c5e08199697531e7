/*
 * Holds the friend deletion result under the JSON key "results" and makes it Parcelable. Gson or
 * callers set the field after the empty constructor runs. writeToParcel stores it as one
 * parcelable entry, and CREATOR rebuilds the wrapper through the private constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendDeleteResponseType;

/**
 * friend削除
 */
public class FriendDeleteResponseResults implements Parcelable {

    @SerializedName("results")
    public FriendDeleteResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<FriendDeleteResponseResults> CREATOR = new Creator<FriendDeleteResponseResults>() {
        @Override
        public FriendDeleteResponseResults createFromParcel(Parcel in) {
            return new FriendDeleteResponseResults(in);
        }

        @Override
        public FriendDeleteResponseResults[] newArray(int size) {
            return new FriendDeleteResponseResults[size];
        }
    };

    private FriendDeleteResponseResults(Parcel in) {
        // Reads back the one entry stored by writeToParcel, from the same position, and yields
        // null when null was written.
        this.results = in.readParcelable(FriendDeleteResponseResults.class.getClassLoader());
    }

    public FriendDeleteResponseResults() {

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
