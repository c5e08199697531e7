/*
 * Wraps one ReserveDetailResponseType under the JSON key "results" for Gson and passes it through
 * Android Parcels as a single nested Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType;

/**
 * 予約詳細取得APIレスポンスデータ用(results)
 */
public class ReserveDetailResponseResults implements Parcelable {

    /**
     * Gson binds this to "results" and leaves it null when that key is absent.
     */
    @SerializedName("results")
    public ReserveDetailResponseType results;

    /**
     * Android requires this public static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ReserveDetailResponseResults> CREATOR = new Creator<ReserveDetailResponseResults>() {
        @Override
        public ReserveDetailResponseResults createFromParcel(Parcel in) {
            return new ReserveDetailResponseResults(in);
        }

        @Override
        public ReserveDetailResponseResults[] newArray(int size) {
            return new ReserveDetailResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public ReserveDetailResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private ReserveDetailResponseResults(Parcel in) {
        // Reads the single entry through ReserveDetailResponseType's class loader.
        this.results = in.readParcelable(ReserveDetailResponseType.class.getClassLoader());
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
