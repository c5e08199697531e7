/*
 * Carries the NG list overview payload from the JSON key "results" and can be written to and
 * rebuilt from a Parcel. Gson or callers populate the field after the empty constructor runs.
 * writeToParcel stores it as a single parcelable entry, which the private constructor reads back
 * through CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;

/**
 * NGリスト一覧取得レスポンス
 */
public class ConsiderListResponseResults implements Parcelable {
    @SerializedName("results")
    @SuppressSonar
    public ConsiderListResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<ConsiderListResponseResults> CREATOR = new Creator<ConsiderListResponseResults>() {
        @Override
        public ConsiderListResponseResults createFromParcel(Parcel in) {
            return new ConsiderListResponseResults(in);
        }

        @Override
        public ConsiderListResponseResults[] newArray(int size) {
            return new ConsiderListResponseResults[size];
        }
    };

    /**
     * コンストラクタ
     */
    public ConsiderListResponseResults() {

    }

    private ConsiderListResponseResults(Parcel in) {
        this.results = in.readParcelable(ConsiderListResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the object's class name with its data so that readParcelable can recreate the
        // right type; null is stored as a marker.
        dest.writeParcelable(results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
