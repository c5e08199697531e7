/*
 * Wraps one RoundUpdateResponseType under the JSON key "results" for Gson, and passes it through
 * Android Parcels as a single nested Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundUpdateResponseType;

/**
 * ラウンド更新APIレスポンスデータ用(results)
 */
public class RoundUpdateResponseResults implements Parcelable {

    /**
     * Left null by Gson when the response has no "results" key.
     */
    @SerializedName("results")
    public RoundUpdateResponseType results;

    public static final Creator<RoundUpdateResponseResults> CREATOR = new Creator<RoundUpdateResponseResults>() {
        @Override
        public RoundUpdateResponseResults createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads exactly what writeToParcel wrote.
            return new RoundUpdateResponseResults(in);
        }

        @Override
        public RoundUpdateResponseResults[] newArray(int size) {
            return new RoundUpdateResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RoundUpdateResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RoundUpdateResponseResults(Parcel in) {
        // The class loader of RoundUpdateResponseType lets the Parcel locate the nested class.
        this.results = in.readParcelable(RoundUpdateResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object's class name and contents, or a null marker.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
