/*
 * Holds the NG list detail payload under the JSON key "results" and supports parcelling it. The
 * public empty constructor leaves results null until Gson or caller code sets it. The Parcel
 * constructor and writeToParcel transfer that single field in one slot.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListInfoResponseType;

/**
 * NGリスト取得レスポンス
 */
public class ConsiderListInfoResponseResults implements Parcelable {
    /**
     * The serialized name binds this field to the JSON "results" key; the field stays null when
     * that key is absent.
     */
    @SerializedName("results")
    @SuppressSonar
    public ConsiderListInfoResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<ConsiderListInfoResponseResults> CREATOR = new Creator<ConsiderListInfoResponseResults>() {
        @Override
        public ConsiderListInfoResponseResults createFromParcel(Parcel in) {
            return new ConsiderListInfoResponseResults(in);
        }

        @Override
        public ConsiderListInfoResponseResults[] newArray(int size) {
            return new ConsiderListInfoResponseResults[size];
        }
    };

    /**
     * コンストラクタ
     */
    public ConsiderListInfoResponseResults() {

    }

    private ConsiderListInfoResponseResults(Parcel in) {
        // Must read exactly one parcelable, matching the single write in writeToParcel, or later
        // reads on a shared Parcel would be shifted.
        this.results = in.readParcelable(ConsiderListInfoResponseType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
    }


}
