/*
 * Wraps one PartyResponseType under the JSON key "results" for Gson and sends it through Android
 * Parcels as one nested Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyResponseType;

/**
 * 組み合わせ一覧取得APIレスポンスデータ用(results)
 */
public class PartyResponseResults implements Parcelable {

    /**
     * Null when Gson finds no "results" key in the response.
     */
    @SerializedName("results")
    public PartyResponseType results;

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays of this class.
     */
    public static final Creator<PartyResponseResults> CREATOR = new Creator<PartyResponseResults>() {
        @Override
        public PartyResponseResults createFromParcel(Parcel in) {
            return new PartyResponseResults(in);
        }

        @Override
        public PartyResponseResults[] newArray(int size) {
            return new PartyResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public PartyResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private PartyResponseResults(Parcel in) {
        // Reads back the single entry, restoring null when null was written.
        this.results = in.readParcelable(PartyResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Reports no file descriptors.
        return 0;
    }
}
