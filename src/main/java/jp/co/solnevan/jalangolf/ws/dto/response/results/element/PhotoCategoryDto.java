/*
 * Groups photos under a category that has a code, a name and a count, which Gson fills from
 * "code", "name", "count" and "photos". isSelected has no SerializedName annotation but is still
 * part of the parcel. The parcel layout is code, name, count, the typed photo list, then
 * isSelected, and the Parcel constructor reads them in that order. count is a string field of its
 * own and is not derived from the size of photos.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

public class PhotoCategoryDto implements Parcelable {

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public String count;

    @SerializedName("photos")
    @SuppressSonar
    public List<PhotoDto> photos;

    @SuppressSonar
    public String isSelected;

    public static final Creator<PhotoCategoryDto> CREATOR = new Creator<PhotoCategoryDto>() {
        public PhotoCategoryDto createFromParcel(Parcel in) {
            return new PhotoCategoryDto(in);
        }

        public PhotoCategoryDto[] newArray(int size) {
            return new PhotoCategoryDto[size];
        }
    };

    private PhotoCategoryDto(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.count = in.readString();
        // PhotoDto.CREATOR rebuilds each photo, including its own nested tee list, and a null list
        // stays null.
        this.photos = in.createTypedArrayList(PhotoDto.CREATOR);
        this.isSelected = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.count);
        dest.writeTypedList(this.photos);
        dest.writeString(this.isSelected);
    }
}
