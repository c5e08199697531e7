/*
 * Wraps one NewPlanListResponseType under the JSON key "results" for Gson and moves it through
 * Android Parcels as a single nested Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;

/**
 * 新着プラン一覧取得APIレスポンスデータ用(results)
 */
public class NewPlanListResponseResults implements Parcelable {

    /**
     * Gson puts the "results" JSON object here; nothing sets it when that key is missing.
     */
    @SerializedName("results")
    public NewPlanListResponseType results;

    public static final Creator<NewPlanListResponseResults> CREATOR = new Creator<NewPlanListResponseResults>() {
        @Override
        public NewPlanListResponseResults createFromParcel(Parcel in) {
            return new NewPlanListResponseResults(in);
        }

        @Override
        public NewPlanListResponseResults[] newArray(int size) {
            return new NewPlanListResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public NewPlanListResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private NewPlanListResponseResults(Parcel in) {
        // Uses the class loader of NewPlanListResponseType so the Parcel can locate the nested
        // class it recorded.
        this.results = in.readParcelable(NewPlanListResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only write, so the private constructor needs just one matching read.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special contents are declared.
        return 0;
    }
}
