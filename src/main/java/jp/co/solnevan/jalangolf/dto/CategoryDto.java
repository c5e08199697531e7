/*
 * Keeps the search conditions tied to one category, such as date, price range, start times and
 * options, so they can be passed between Android components as a Parcelable. Unlike the other DTOs
 * here it carries no SerializedName annotations. writeToParcel and the Parcel constructor share
 * one fixed order that differs from declaration order: playAroundDays comes before searchYmdType
 * in both.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * カテゴリべつの検索条件保持用
 */
public class CategoryDto implements Parcelable {

    public String title;
    public String imageUrl;
    public String searchDate;
    public String searchYmdType;
    public String playAroundDays;
    public String minimumPrice;
    public String maxPrice;
    public ArrayList<String> startTime;
    public String sequency;
    public String highway;
    public String distance;
    public ArrayList<String> option;
    public String planKbn;

    /**
     * No-argument constructor for building an instance field by field; Java drops its implicit one
     * once the Parcel constructor is declared.
     */
    public CategoryDto(){}

    /**
     * Reads fields in write order; startTime and option are read with createStringArrayList, which
     * returns null when a null list was written.
     */
    public CategoryDto(Parcel parcel){
        title = parcel.readString();
        imageUrl = parcel.readString();
        searchDate = parcel.readString();
        playAroundDays = parcel.readString();
        searchYmdType = parcel.readString();
        minimumPrice = parcel.readString();
        maxPrice = parcel.readString();
        startTime = parcel.createStringArrayList();
        sequency = parcel.readString();
        highway = parcel.readString();
        distance = parcel.readString();
        option = parcel.createStringArrayList();
        planKbn = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeString(searchDate);
        parcel.writeString(playAroundDays);
        parcel.writeString(searchYmdType);
        parcel.writeString(minimumPrice);
        parcel.writeString(maxPrice);
        parcel.writeStringList(startTime);
        parcel.writeString(sequency);
        parcel.writeString(highway);
        parcel.writeString(distance);
        parcel.writeStringList(option);
        parcel.writeString(planKbn);

    }

    /**
     * Static CREATOR that Android uses to rebuild instances and arrays of this class from a
     * Parcel.
     */
    public static final Parcelable.Creator<CategoryDto> CREATOR = new Parcelable.Creator<CategoryDto>() {
        @Override
        public CategoryDto createFromParcel(Parcel parcel) {
            return new CategoryDto(parcel);
        }

        @Override
        public CategoryDto[] newArray(int i) {
            return new CategoryDto[i];
        }
    };
}
