/*
 * Wraps one HighwayWsResponseDto that Gson fills from the JSON key "results", and lets the wrapper
 * cross Android Parcels by writing and reading that object alone.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.HighwayWsResponseDto;

/**
 * 高速道路情報取得APIレスポンスデータ用(results)
 */
public class HighwayResponseResults implements Parcelable {

    /**
     * Null when the response carries no "results" key, since Gson then leaves the field untouched.
     */
    @SerializedName("results")
    public HighwayWsResponseDto results;

    /**
     * Android uses this to rebuild an instance from a Parcel and to size typed arrays.
     */
    public static final Creator<HighwayResponseResults> CREATOR = new Creator<HighwayResponseResults>() {
        @Override
        public HighwayResponseResults createFromParcel(Parcel in) {
            return new HighwayResponseResults(in);
        }

        @Override
        public HighwayResponseResults[] newArray(int size) {
            return new HighwayResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public HighwayResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private HighwayResponseResults(Parcel in) {
        // The nested type's class loader lets its stored class be found.
        this.results = in.readParcelable(HighwayWsResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
