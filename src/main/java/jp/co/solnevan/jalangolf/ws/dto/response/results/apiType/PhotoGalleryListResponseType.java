package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PhotoCategoryDto;

/**
 * 写真一覧取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class PhotoGalleryListResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** カテゴリ別の写真 */
    @SerializedName("categories")
    public ArrayList<PhotoCategoryDto> categories;

    public static final Creator<PhotoGalleryListResponseType> CREATOR = new Creator<PhotoGalleryListResponseType>() {
        @Override
        public PhotoGalleryListResponseType createFromParcel(Parcel in) {
            return new PhotoGalleryListResponseType(in);
        }

        @Override
        public PhotoGalleryListResponseType[] newArray(int size) {
            return new PhotoGalleryListResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public PhotoGalleryListResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private PhotoGalleryListResponseType(Parcel in) {
        super(in);
        categories = in.readArrayList(PhotoCategoryDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(categories);
    }
}
