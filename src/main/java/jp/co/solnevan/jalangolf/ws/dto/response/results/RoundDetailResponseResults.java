/*
 * Holds one RoundDetailResponseType that Gson fills from the JSON key "results", and makes the
 * wrapper Parcelable by writing and reading that single object.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundDetailResponseType;

/**
 * ラウンド詳細取得APIレスポンスデータ用(results)
 */
public class RoundDetailResponseResults implements Parcelable {

    /**
     * Set by Gson from "results"; null when the key is missing or JSON null.
     */
    @SerializedName("results")
    public RoundDetailResponseType results;

    public static final Creator<RoundDetailResponseResults> CREATOR = new Creator<RoundDetailResponseResults>() {
        @Override
        public RoundDetailResponseResults createFromParcel(Parcel in) {
            // Hands the Parcel to the private constructor, which reads the single nested
            // Parcelable.
            return new RoundDetailResponseResults(in);
        }

        @Override
        public RoundDetailResponseResults[] newArray(int size) {
            return new RoundDetailResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RoundDetailResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RoundDetailResponseResults(Parcel in) {
        // RoundDetailResponseType's class loader lets the Parcel find the nested class.
        this.results = in.readParcelable(RoundDetailResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // No special contents are declared.
        return 0;
    }
}
