/*
 * Holds one suggestion as a word and its category, both strings from JSON. It parcels word first
 * and category second, and the Parcel constructor reads them back in that order through CREATOR.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SuggestDto implements Parcelable {

    @SerializedName("word")
    public String word;

    @SerializedName("category")
    public String category;

    public SuggestDto() {
    }

    /**
     * A null word or category is read back as null.
     */
    public SuggestDto(Parcel src) {
        word = src.readString();
        category = src.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(word);
        dest.writeString(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuggestDto> CREATOR = new Creator<SuggestDto>() {
        @Override
        public SuggestDto createFromParcel(Parcel parcel) {
            return new SuggestDto(parcel);
        }

        @Override
        public SuggestDto[] newArray(int i) {
            return new SuggestDto[i];
        }
    };
}
