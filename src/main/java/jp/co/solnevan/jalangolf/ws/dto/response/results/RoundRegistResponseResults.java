/*
 * Wraps one RoundRegistResponseType under the JSON key "results" for Gson, and writes or restores
 * it as the only entry of an Android Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundRegistResponseType;

/**
 * ラウンド登録APIレスポンスデータ用(results)
 */
public class RoundRegistResponseResults implements Parcelable {

    /**
     * Gson fills this from "results" and leaves it null when that key is absent.
     */
    @SerializedName("results")
    public RoundRegistResponseType results;

    public static final Creator<RoundRegistResponseResults> CREATOR = new Creator<RoundRegistResponseResults>() {
        @Override
        public RoundRegistResponseResults createFromParcel(Parcel in) {
            return new RoundRegistResponseResults(in);
        }

        @Override
        public RoundRegistResponseResults[] newArray(int size) {
            // Every slot of the new array starts null.
            return new RoundRegistResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RoundRegistResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RoundRegistResponseResults(Parcel in) {
        // Reads through RoundRegistResponseType's class loader so the stored class name can be
        // resolved.
        this.results = in.readParcelable(RoundRegistResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one write that the private constructor must mirror with one read.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
