/*
 * Holds one PhotoGalleryListResponseType that Gson fills from the JSON key "results", and makes
 * the wrapper Parcelable by writing and reading that one nested object.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PhotoGalleryListResponseType;

/**
 * 写真一覧取得APIレスポンスデータ用(results)
 */
public class PhotoGalleryListResponseResults implements Parcelable {

    /**
     * Gson maps the "results" key here; a missing key leaves this null.
     */
    @SerializedName("results")
    public PhotoGalleryListResponseType results;

    public static final Creator<PhotoGalleryListResponseResults> CREATOR = new Creator<PhotoGalleryListResponseResults>() {
        @Override
        public PhotoGalleryListResponseResults createFromParcel(Parcel in) {
            // Hands the Parcel to the private constructor, which must read in the same order
            // writeToParcel wrote.
            return new PhotoGalleryListResponseResults(in);
        }

        @Override
        public PhotoGalleryListResponseResults[] newArray(int size) {
            return new PhotoGalleryListResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public PhotoGalleryListResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private PhotoGalleryListResponseResults(Parcel in) {
        // Resolves the nested object through PhotoGalleryListResponseType's class loader.
        this.results = in.readParcelable(PhotoGalleryListResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name and contents of the nested object, or a null marker.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
