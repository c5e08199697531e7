/*
 * Carries one RoundSearchResponseType that Gson reads from the JSON key "results", and is
 * Parcelable by writing that object alone into the Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;

/**
 * ラウンド検索APIレスポンスデータ用(results)
 */
public class RoundSearchResponseResults implements Parcelable {

    /**
     * Gson binds this to "results"; it stays null when the key is missing.
     */
    @SerializedName("results")
    public RoundSearchResponseType results;

    /**
     * Android requires this public static CREATOR to unparcel instances and arrays.
     */
    public static final Creator<RoundSearchResponseResults> CREATOR = new Creator<RoundSearchResponseResults>() {
        @Override
        public RoundSearchResponseResults createFromParcel(Parcel in) {
            return new RoundSearchResponseResults(in);
        }

        @Override
        public RoundSearchResponseResults[] newArray(int size) {
            return new RoundSearchResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RoundSearchResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RoundSearchResponseResults(Parcel in) {
        // Restores the single entry through RoundSearchResponseType's class loader; null stays
        // null.
        this.results = in.readParcelable(RoundSearchResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors or other special contents.
        return 0;
    }
}
