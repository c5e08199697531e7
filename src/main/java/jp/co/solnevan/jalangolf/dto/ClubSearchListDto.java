/*
 * Parcelable wrapper around an array of CourseListDto search results. writeToParcel writes the
 * array as a Parcelable array. The Parcel constructor reads it back into a temporary Parcelable[]
 * and casts each element into a new CourseListDto[], keeping null as null.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ClubSearchListDto implements Parcelable {

    public CourseListDto[] clubSearchList;
    
    private Parcelable[] parcelableList;
    
    public ClubSearchListDto() {
    }
    
    public static final Parcelable.Creator<ClubSearchListDto> CREATOR = new Parcelable.Creator<ClubSearchListDto>() {
        public ClubSearchListDto[] newArray(int size) {
            return new ClubSearchListDto[size];
        }

        public ClubSearchListDto createFromParcel(Parcel parcel) {
            return new ClubSearchListDto(parcel);
        }
    };

    /**
     * readParcelableArray returns a plain Parcelable[], which cannot be cast to CourseListDto[] as
     * a whole, so each element is cast one by one. parcelableList is cleared at the end, so it is
     * only used during reading.
     */
    public ClubSearchListDto(Parcel parcel) {

        this.parcelableList = parcel.readParcelableArray(CalendarDto.class.getClassLoader());
        if (this.parcelableList != null) {
            this.clubSearchList = new CourseListDto[this.parcelableList.length];
            for (int i = 0; i < this.parcelableList.length; i++) {
                this.clubSearchList[i] = (CourseListDto) this.parcelableList[i];
            }
        } else {
            this.clubSearchList = null;
        }
        this.parcelableList = null;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelableArray(this.clubSearchList, flags);
    }
}
