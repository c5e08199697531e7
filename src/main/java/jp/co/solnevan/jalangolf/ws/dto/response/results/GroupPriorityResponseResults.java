/*
 * Holds the results object of the friend-group priority update response. Gson fills it from the
 * "results" key, and Parcelable lets it travel between Android components. writeToParcel writes
 * the one field, and the private constructor reads it back in the same order. CREATOR is what
 * Android calls to rebuild instances.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupPriorityResponseType;

/**
 * フレンドグループ優先順位更新APIレスポンスデータ用(results)
 */
public class GroupPriorityResponseResults implements Parcelable {

    @SerializedName("results")
    public GroupPriorityResponseType results;

    public static final Creator<GroupPriorityResponseResults> CREATOR = new Creator<GroupPriorityResponseResults>() {
        @Override
        public GroupPriorityResponseResults createFromParcel(Parcel in) {
            return new GroupPriorityResponseResults(in);
        }

        @Override
        public GroupPriorityResponseResults[] newArray(int size) {
            return new GroupPriorityResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public GroupPriorityResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private GroupPriorityResponseResults(Parcel in) {
        // The nested type's class loader is passed so the parcel can find the class to rebuild it.
        this.results = in.readParcelable(GroupPriorityResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
