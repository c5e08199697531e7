/*
 * Wraps the vacancy search result found under the JSON key "results" and makes it Parcelable.
 * Either Gson fills it, or code builds it directly from an already parsed result through the
 * public constructor. writeToParcel and the private Parcel constructor then move that one value
 * across component boundaries.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ReserveDetailResponseType;

/**
 * 空き予約検索APIレスポンスデータ用(results)
 */
public class ClubSearchResponseResults implements Parcelable {

    @SerializedName("results")
    public ClubSearchResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Parcelable.Creator<ClubSearchResponseResults> CREATOR = new Parcelable.Creator<ClubSearchResponseResults>() {
        @Override
        public ClubSearchResponseResults createFromParcel(Parcel source) {
            return new ClubSearchResponseResults(source);
        }

        @Override
        public ClubSearchResponseResults[] newArray(int size) {
            return new ClubSearchResponseResults[size];
        }
    };

    /**
     * コンストラクタ Parcel使用
     *
     * @param source Parcel
     */
    private ClubSearchResponseResults(Parcel source) {
        // Reads back the value written by writeToParcel; when results was null there, this yields
        // null too.
        results = source.readParcelable(ReserveDetailResponseType.class.getClassLoader());
    }

    /**
     * Wraps the given result as is; a null here is later written to the Parcel as a null entry.
     */
    public ClubSearchResponseResults(ClubSearchResponseType results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
    }


}
