/*
 * Carries the area master payload under the JSON key "results" and lets it travel in a Parcel.
 * Writing and reading handle the one field in the same position, so the private Parcel constructor
 * mirrors writeToParcel exactly.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.AreaWsResponseDto;

/**
 * エリアマスタ取得レスポンスデータ用(results)
 *
 */
public class AreaResponseResults implements Parcelable {
    @SerializedName("results")
    public AreaWsResponseDto results;

    /**
     * Android finds this constant by name through reflection when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<AreaResponseResults> CREATOR = new Creator<AreaResponseResults>() {
        @Override
        public AreaResponseResults createFromParcel(Parcel parcel) {
            return new AreaResponseResults(parcel);
        }

        @Override
        public AreaResponseResults[] newArray(int size) {
            return new AreaResponseResults[size];
        }
    };

    private AreaResponseResults(Parcel in) {
        this.results = in.readParcelable(AreaWsResponseDto.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
