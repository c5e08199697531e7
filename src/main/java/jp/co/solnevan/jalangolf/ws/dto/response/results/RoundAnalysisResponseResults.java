/*
 * Wraps one RoundAnalysisResponseType under the JSON key "results" for Gson, and stores or
 * restores it as the only entry of an Android Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType;

/**
 * ラウンド分析結果取得APIレスポンスデータ用(results)
 */
public class RoundAnalysisResponseResults implements Parcelable {

    /**
     * Gson fills this from "results" and leaves it null if the key is missing.
     */
    @SerializedName("results")
    public RoundAnalysisResponseType results;

    public static final Creator<RoundAnalysisResponseResults> CREATOR = new Creator<RoundAnalysisResponseResults>() {
        @Override
        public RoundAnalysisResponseResults createFromParcel(Parcel in) {
            return new RoundAnalysisResponseResults(in);
        }

        @Override
        public RoundAnalysisResponseResults[] newArray(int size) {
            // The array comes back with every slot null.
            return new RoundAnalysisResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RoundAnalysisResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RoundAnalysisResponseResults(Parcel in) {
        // The class loader of RoundAnalysisResponseType lets the Parcel find the nested class it
        // recorded on write.
        this.results = in.readParcelable(RoundAnalysisResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads exactly this one entry, so the two must change together.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
