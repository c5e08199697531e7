/*
 * Carries one MasterVersionWsResponseDto that Gson reads from the JSON key "results", and writes
 * or rebuilds it as the sole entry of an Android Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.MasterVersionWsResponseDto;

/**
 * マスターバージョン取得APIレスポンスデータ用(results)
 */
public class MasterVersionResponseResults implements Parcelable {

    /**
     * Gson binds this to the "results" key; it keeps its null default when that key is absent.
     */
    @SerializedName("results")
    public MasterVersionWsResponseDto results;

    public static final Creator<MasterVersionResponseResults> CREATOR = new Creator<MasterVersionResponseResults>() {
        @Override
        public MasterVersionResponseResults createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads exactly what writeToParcel wrote.
            return new MasterVersionResponseResults(in);
        }

        @Override
        public MasterVersionResponseResults[] newArray(int size) {
            // The returned array holds only nulls until the caller fills it.
            return new MasterVersionResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public MasterVersionResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private MasterVersionResponseResults(Parcel in) {
        this.results = in.readParcelable(MasterVersionWsResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags through lets the nested object see the same write flags.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
