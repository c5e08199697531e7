/*
 * Holds one MasaCourseInfoWsResponseDto under the JSON key "results" for Gson, and is Parcelable
 * so the wrapper can be written to and read from a Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.MasaCourseInfoWsResponseDto;

/**
 * Masaのコース情報取得APIレスポンスデータ用(results)
 */
public class MasaCourseInfoResponseResults implements Parcelable {

    /**
     * Set by Gson from the "results" key; stays null when the key is missing or JSON null.
     */
    @SerializedName("results")
    public MasaCourseInfoWsResponseDto results;

    public static final Creator<MasaCourseInfoResponseResults> CREATOR = new Creator<MasaCourseInfoResponseResults>() {
        @Override
        public MasaCourseInfoResponseResults createFromParcel(Parcel in) {
            return new MasaCourseInfoResponseResults(in);
        }

        @Override
        public MasaCourseInfoResponseResults[] newArray(int size) {
            return new MasaCourseInfoResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public MasaCourseInfoResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private MasaCourseInfoResponseResults(Parcel in) {
        // Must mirror writeToParcel: one nested Parcelable, found through its own class loader.
        this.results = in.readParcelable(MasaCourseInfoWsResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object's class name and contents, or a null marker when the field is
        // null.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
