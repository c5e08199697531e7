/*
 * Wraps one RoundDeleteResponseType under the JSON key "results" for Gson and moves it through
 * Android Parcels as a single nested Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundDeleteResponseType;

/**
 * ラウンド削除APIレスポンスデータ用(results)
 */
public class RoundDeleteResponseResults implements Parcelable {

    /**
     * Null when Gson finds no "results" key in the response body.
     */
    @SerializedName("results")
    public RoundDeleteResponseType results;

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays of the class.
     */
    public static final Creator<RoundDeleteResponseResults> CREATOR = new Creator<RoundDeleteResponseResults>() {
        @Override
        public RoundDeleteResponseResults createFromParcel(Parcel in) {
            return new RoundDeleteResponseResults(in);
        }

        @Override
        public RoundDeleteResponseResults[] newArray(int size) {
            return new RoundDeleteResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RoundDeleteResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RoundDeleteResponseResults(Parcel in) {
        // Restores the one entry, giving null back if null was written.
        this.results = in.readParcelable(RoundDeleteResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object with its class name, or a null marker.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
