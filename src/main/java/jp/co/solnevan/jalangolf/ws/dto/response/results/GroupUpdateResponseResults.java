/*
 * Wraps one GroupUpdateResponseType under the JSON key "results" for Gson, and carries it through
 * Android Parcels as a single nested Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupUpdateResponseType;

/**
 * フレンドグループ追加更新APIレスポンスデータ用(results)
 */
public class GroupUpdateResponseResults implements Parcelable {

    /**
     * Gson fills this from the "results" key and leaves it null when that key is absent.
     */
    @SerializedName("results")
    public GroupUpdateResponseType results;

    public static final Creator<GroupUpdateResponseResults> CREATOR = new Creator<GroupUpdateResponseResults>() {
        @Override
        public GroupUpdateResponseResults createFromParcel(Parcel in) {
            return new GroupUpdateResponseResults(in);
        }

        @Override
        public GroupUpdateResponseResults[] newArray(int size) {
            return new GroupUpdateResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public GroupUpdateResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private GroupUpdateResponseResults(Parcel in) {
        this.results = in.readParcelable(GroupUpdateResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object, or a null marker, as the only entry the private constructor
        // reads back.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Zero reports no file descriptors or other special contents.
        return 0;
    }
}
