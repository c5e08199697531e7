/*
 * Holds one ReserveSelectWsResponseDto that Gson fills from the JSON key "results", and makes the
 * wrapper Parcelable by writing and reading that object as its only entry.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;

/**
 * 予約状況取得APIレスポンスデータ用(results)
 */
public class ReserveSelectResponseResults implements Parcelable {

    /**
     * Left null by Gson when the response lacks a "results" key.
     */
    @SerializedName("results")
    public ReserveSelectWsResponseDto results;

    public static final Creator<ReserveSelectResponseResults> CREATOR = new Creator<ReserveSelectResponseResults>() {
        @Override
        public ReserveSelectResponseResults createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads back the one entry writeToParcel
            // wrote.
            return new ReserveSelectResponseResults(in);
        }

        @Override
        public ReserveSelectResponseResults[] newArray(int size) {
            return new ReserveSelectResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public ReserveSelectResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private ReserveSelectResponseResults(Parcel in) {
        this.results = in.readParcelable(ReserveSelectWsResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object's class name and contents, or a null marker for a null field.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors.
        return 0;
    }
}
