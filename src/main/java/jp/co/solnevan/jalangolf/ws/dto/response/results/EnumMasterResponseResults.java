/*
 * Wraps the enum master payload from the JSON key "results" for parcelling. Its only constructor
 * is private, so instances come from Gson parsing or from CREATOR. CREATOR hands the Parcel to
 * that constructor, which reads back what writeToParcel wrote.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto;

/**
 * Enumマスタ取得レスポンス
 */
public class EnumMasterResponseResults implements Parcelable {

    @SerializedName("results")
    public EnumMasterWsResponseDto results;

    /**
     * Creatorフィールド
     */
    public static final Creator<EnumMasterResponseResults> CREATOR = new Creator<EnumMasterResponseResults>() {
        @Override
        public EnumMasterResponseResults createFromParcel(Parcel in) {
            return new EnumMasterResponseResults(in);
        }

        @Override
        public EnumMasterResponseResults[] newArray(int size) {
            return new EnumMasterResponseResults[size];
        }
    };

    private EnumMasterResponseResults(Parcel in) {
        this.results = in.readParcelable(EnumMasterWsResponseDto.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes a single entry, so the constructor must read exactly one; any added field needs
        // the same position in both methods.
        parcel.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
