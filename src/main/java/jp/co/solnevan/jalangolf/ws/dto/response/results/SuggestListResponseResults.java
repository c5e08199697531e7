/*
 * Holds the SuggestListWsResponseDto that Gson reads from the JSON key "results", and makes it
 * parcelable so Android components can pass it along. The Parcel holds just this one value,
 * written by writeToParcel and read back by the private constructor that CREATOR calls.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.SuggestListWsResponseDto;

/**
 * サジェスト情報取得APIレスポンスデータ用(results)
 */
public class SuggestListResponseResults implements Parcelable {

    /**
     * The annotation maps the key "results" onto this field. If the key is missing, Gson leaves
     * the field null.
     */
    @SerializedName("results")
    public SuggestListWsResponseDto results;

    public static final Creator<SuggestListResponseResults> CREATOR = new Creator<SuggestListResponseResults>() {
        @Override
        public SuggestListResponseResults createFromParcel(Parcel in) {
            return new SuggestListResponseResults(in);
        }

        @Override
        public SuggestListResponseResults[] newArray(int size) {
            return new SuggestListResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public SuggestListResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private SuggestListResponseResults(Parcel in) {
        // The loader comes from the payload's own class, so the class named in the parcel can be
        // found while reading.
        this.results = in.readParcelable(SuggestListWsResponseDto.class.getClassLoader());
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
