/*
 * Carries one RoundClubListResponseType that Gson reads from the JSON key "results", and is
 * Parcelable by writing that object, or null, as its only entry.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundClubListResponseType;

/**
 * ラウンドしたゴルフ場一覧取得APIレスポンスデータ用(results)
 */
public class RoundClubListResponseResults implements Parcelable {

    /**
     * Gson maps "results" here; the field stays null when that key is absent.
     */
    @SerializedName("results")
    public RoundClubListResponseType results;

    public static final Creator<RoundClubListResponseResults> CREATOR = new Creator<RoundClubListResponseResults>() {
        @Override
        public RoundClubListResponseResults createFromParcel(Parcel in) {
            // Rebuilds an instance through the private constructor, which reads in writeToParcel's
            // order.
            return new RoundClubListResponseResults(in);
        }

        @Override
        public RoundClubListResponseResults[] newArray(int size) {
            return new RoundClubListResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public RoundClubListResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private RoundClubListResponseResults(Parcel in) {
        // Uses RoundClubListResponseType's class loader to resolve the stored class name.
        this.results = in.readParcelable(RoundClubListResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }
}
