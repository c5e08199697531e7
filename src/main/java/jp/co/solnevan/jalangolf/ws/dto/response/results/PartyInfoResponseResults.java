/*
 * Wraps one PartyInfoResponseType under the JSON key "results" for Gson, and stores and restores
 * it as the single entry of an Android Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyInfoResponseType;

/**
 * 組み合わせ情報取得APIレスポンスデータ用(results)
 */
public class PartyInfoResponseResults implements Parcelable {

    /**
     * Filled by Gson from "results"; null if the key is missing.
     */
    @SerializedName("results")
    public PartyInfoResponseType results;

    public static final Creator<PartyInfoResponseResults> CREATOR = new Creator<PartyInfoResponseResults>() {
        @Override
        public PartyInfoResponseResults createFromParcel(Parcel in) {
            // Rebuilds an instance through the private constructor, which reads the one nested
            // Parcelable.
            return new PartyInfoResponseResults(in);
        }

        @Override
        public PartyInfoResponseResults[] newArray(int size) {
            return new PartyInfoResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public PartyInfoResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private PartyInfoResponseResults(Parcel in) {
        this.results = in.readParcelable(PartyInfoResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object with its class name so readParcelable can find its creator, or
        // writes a null marker.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // No special contents are reported.
        return 0;
    }
}
