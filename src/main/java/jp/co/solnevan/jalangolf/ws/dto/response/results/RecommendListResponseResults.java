/*
 * Carries one RecommendListResponseType that Gson reads from the JSON key "results", and is
 * Parcelable by writing that object alone into the Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;

/**
 * おすすめゴルフ場一覧取得APIレスポンスデータ用(results)
 */
public class RecommendListResponseResults implements Parcelable {

    /**
     * Gson fills this from "results"; nothing sets it when the key is missing.
     */
    @SerializedName("results")
    public RecommendListResponseType results;

    public static final Creator<RecommendListResponseResults> CREATOR = new Creator<RecommendListResponseResults>() {
        @Override
        public RecommendListResponseResults createFromParcel(Parcel in) {
            return new RecommendListResponseResults(in);
        }

        @Override
        public RecommendListResponseResults[] newArray(int size) {
            // Creates an array of the requested size whose slots all start null.
            return new RecommendListResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RecommendListResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RecommendListResponseResults(Parcel in) {
        // Needs the class loader of RecommendListResponseType to resolve the nested class name
        // stored in the Parcel.
        this.results = in.readParcelable(RecommendListResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to the nested object's own write.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
