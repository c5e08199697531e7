/*
 * Describes one special feature item parsed by Gson. It has text fields, two image URLs, start and
 * end date strings, three string lists and an isPointUp flag. writeToParcel writes the seven
 * strings, then the three lists, then the flag as one byte. The Parcel constructor, reached
 * through CREATOR, reads them back in that order. Only the Parcel constructor is declared, so
 * there is no no-argument constructor.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpecialDto implements Parcelable {

    @SerializedName("featureId")
    public String featureId;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("bannerImageUrl")
    public String bannerImageUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("catchCopy")
    public String catchCopy;

    @SerializedName("startYmd")
    public String startYmd;

    @SerializedName("endYmd")
    public String endYmd;

    @SerializedName("prefecture")
    public ArrayList<String> prefecture;

    @SerializedName("option")
    public ArrayList<String> option;

    @SerializedName("startTime")
    public ArrayList<String> startTime;

    @SerializedName("isPointUp")
    public Boolean isPointUp;

    public SpecialDto(Parcel src) {
        featureId = src.readString();
        imageUrl = src.readString();
        bannerImageUrl = src.readString();
        title = src.readString();
        catchCopy = src.readString();
        startYmd = src.readString();
        endYmd = src.readString();
        // createStringArrayList builds a new list, or returns null when the written list was null.
        prefecture = src.createStringArrayList();
        option = src.createStringArrayList();
        startTime = src.createStringArrayList();
        // Any nonzero byte becomes true, so isPointUp is never null after reading; a value written
        // while null comes back as false.
        isPointUp = src.readByte() != 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(featureId);
        dest.writeString(imageUrl);
        dest.writeString(bannerImageUrl);
        dest.writeString(title);
        dest.writeString(catchCopy);
        dest.writeString(startYmd);
        dest.writeString(endYmd);
        dest.writeStringList(prefecture);
        dest.writeStringList(option);
        dest.writeStringList(startTime);
        // A null isPointUp is written as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(isPointUp) ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialDto> CREATOR = new Creator<SpecialDto>() {
        @Override
        public SpecialDto createFromParcel(Parcel parcel) {
            return new SpecialDto(parcel);
        }

        @Override
        public SpecialDto[] newArray(int i) {
            return new SpecialDto[i];
        }
    };
}
