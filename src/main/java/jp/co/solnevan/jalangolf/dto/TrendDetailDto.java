/*
 * Holds a count and a percentage, both as strings from JSON, and parcels them in that order. The
 * Parcel constructor, called by CREATOR, reads count first and percentage second.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TrendDetailDto implements Parcelable {

    /**
     * Kept as a string, so a value such as "12" is neither checked nor converted here.
     */
    @SerializedName("count")
    public String count;

    @SerializedName("percentage")
    public String percentage;

    public TrendDetailDto() {
    }

    public TrendDetailDto(Parcel in) {
        count = in.readString();
        percentage = in.readString();
    }

    public static final Creator<TrendDetailDto> CREATOR = new Creator<TrendDetailDto>() {
        @Override
        public TrendDetailDto createFromParcel(Parcel in) {
            return new TrendDetailDto(in);
        }

        @Override
        public TrendDetailDto[] newArray(int size) {
            return new TrendDetailDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(count);
        dest.writeString(percentage);
    }

}
