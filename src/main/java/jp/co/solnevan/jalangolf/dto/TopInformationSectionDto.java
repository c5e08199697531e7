/*
 * Groups a section title with an array of TopInformationDto entries. writeToParcel stores the
 * title and then the array with writeParcelableArray. The Parcel constructor reads both back and
 * copies the generic Parcelable array into a typed one.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class TopInformationSectionDto implements Parcelable {

    public String section_title;

    public TopInformationDto[] news;

    /**
     * Used only while reading; the constructor sets it to null once news is filled.
     */
    private Parcelable[] parcelableList;

    public TopInformationSectionDto(Parcel in) {
        section_title = in.readString();
        // readParcelableArray returns a Parcelable[], which cannot be cast to TopInformationDto[]
        // as a whole, so each element is cast one at a time below. A null news array comes back as
        // null.
        parcelableList = in.readParcelableArray(TopInformationDto.class.getClassLoader());

        if (parcelableList != null) {
            news = new TopInformationDto[parcelableList.length];
            for (int i = 0; parcelableList.length > i; i++) {
                news[i] = (TopInformationDto)parcelableList[i];
            }
        } else {
            news = null;
        }
        parcelableList = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(section_title);
        dest.writeParcelableArray(news, flags);
    }

    public static final Creator<TopInformationSectionDto> CREATOR = new Creator<TopInformationSectionDto>() {
        @Override
        public TopInformationSectionDto createFromParcel(Parcel in) {
            return new TopInformationSectionDto(in);
        }

        @Override
        public TopInformationSectionDto[] newArray(int size) {
            return new TopInformationSectionDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
