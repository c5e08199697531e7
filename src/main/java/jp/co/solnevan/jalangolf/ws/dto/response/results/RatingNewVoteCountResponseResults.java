/*
 * Wraps one RatingNewVoteCountResponseType under the JSON key "results" for Gson, and writes or
 * restores it as the only entry of an Android Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;

/**
 * 新着評価件数取得APIレスポンスデータ用(results)
 */
public class RatingNewVoteCountResponseResults implements Parcelable {

    /**
     * Set by Gson from the "results" key and left null when that key is absent or JSON null.
     */
    @SerializedName("results")
    public RatingNewVoteCountResponseType results;

    public static final Creator<RatingNewVoteCountResponseResults> CREATOR = new Creator<RatingNewVoteCountResponseResults>() {
        @Override
        public RatingNewVoteCountResponseResults createFromParcel(Parcel in) {
            // Rebuilds through the private constructor, which reads one nested Parcelable.
            return new RatingNewVoteCountResponseResults(in);
        }

        @Override
        public RatingNewVoteCountResponseResults[] newArray(int size) {
            return new RatingNewVoteCountResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RatingNewVoteCountResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RatingNewVoteCountResponseResults(Parcel in) {
        // The nested type's class loader lets the Parcel find the class it recorded on write.
        this.results = in.readParcelable(RatingNewVoteCountResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker, which the constructor reads back as null.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
