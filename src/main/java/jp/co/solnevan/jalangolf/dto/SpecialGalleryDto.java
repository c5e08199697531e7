/*
 * Describes one gallery entry: an image URL, a link URL, an open type and a publish date range,
 * all as strings. The @SerializedName annotations map snake_case JSON keys such as image_url onto
 * camelCase fields. writeToParcel and the Parcel constructor, used by CREATOR, handle the five
 * strings in the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpecialGalleryDto implements Parcelable{
    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("link_url")
    public String linkUrl;

    @SerializedName("open_type")
    public String openType;

    @SerializedName("publish_from_date")
    public String publishFromDate;

    @SerializedName("publish_to_date")
    public String publishToDate;

    /**
     * The order must match writeToParcel exactly. The parcel carries no field names, so swapping
     * two reads would silently swap their values.
     */
    public SpecialGalleryDto(Parcel in) {
        imageUrl = in.readString();
        linkUrl = in.readString();
        openType = in.readString();
        publishFromDate = in.readString();
        publishToDate = in.readString();
    }

    public SpecialGalleryDto() {
    }


    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(openType);
        dest.writeString(publishFromDate);
        dest.writeString(publishToDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialGalleryDto> CREATOR = new Creator<SpecialGalleryDto>() {
        @Override
        public SpecialGalleryDto createFromParcel(Parcel parcel) {
            return new SpecialGalleryDto(parcel);
        }

        @Override
        public SpecialGalleryDto[] newArray(int i) {
            return new SpecialGalleryDto[i];
        }
    };

}
