/*
 * Carries the SettingResponseDto taken from the JSON key "results", and makes it parcelable so it
 * can travel between Android components. One value goes into the Parcel and the same value is read
 * back, through CREATOR and the private constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.SettingResponseDto;

/**
 * 設定情報取得APIレスポンスデータ用(results)
 */
public class SettingResponseResults implements Parcelable {

    /**
     * Gson sets this from the key "results" in the annotation. When that key is absent, the field
     * stays null.
     */
    @SerializedName("results")
    public SettingResponseDto results;

    public static final Creator<SettingResponseResults> CREATOR = new Creator<SettingResponseResults>() {
        @Override
        public SettingResponseResults createFromParcel(Parcel in) {
            return new SettingResponseResults(in);
        }

        @Override
        public SettingResponseResults[] newArray(int size) {
            return new SettingResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public SettingResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private SettingResponseResults(Parcel in) {
        this.results = in.readParcelable(SettingResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null payload is written as a null marker and read back as null, so an empty response
        // can still be parcelled.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
