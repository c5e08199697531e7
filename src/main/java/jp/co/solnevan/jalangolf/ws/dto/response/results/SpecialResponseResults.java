/*
 * Wraps the SpecialWsResponseDto under the JSON key "results" for Gson, and lets Android parcel
 * it. writeToParcel and the private Parcel constructor behind CREATOR move only that payload.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.SpecialWsResponseDto;

/**
 * 特集情報取得APIレスポンスデータ用(results)
 */
public class SpecialResponseResults implements Parcelable {

    /**
     * The annotation ties this field to the key "results", not to the field name.
     */
    @SerializedName("results")
    public SpecialWsResponseDto results;

    public static final Creator<SpecialResponseResults> CREATOR = new Creator<SpecialResponseResults>() {
        @Override
        public SpecialResponseResults createFromParcel(Parcel in) {
            return new SpecialResponseResults(in);
        }

        @Override
        public SpecialResponseResults[] newArray(int size) {
            // Parcel uses this when reading arrays of this type; each slot starts null until it is
            // filled.
            return new SpecialResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public SpecialResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private SpecialResponseResults(Parcel in) {
        this.results = in.readParcelable(SpecialWsResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through so the payload is written under the same conditions as this
        // wrapper.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
