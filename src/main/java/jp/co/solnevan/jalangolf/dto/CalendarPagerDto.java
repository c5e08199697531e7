/*
 * Holds one pager page: a club id, a plan detail id, two type strings and seven CalendarDto slots,
 * passed between components as a Parcelable. Each slot is nested in the Parcel through
 * CalendarDto's own Parcelable code. The Parcel constructor reads the values in the same order
 * writeToParcel writes them, slot1 through slot7 between the ids and the two type strings.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarPagerDto implements Parcelable {

    public String clubId;
    public String planDetailId;
    public CalendarDto slot1;
    public CalendarDto slot2;
    public CalendarDto slot3;
    public CalendarDto slot4;
    public CalendarDto slot5;
    public CalendarDto slot6;
    public CalendarDto slot7;
    public String planType;
    public String reserveTermType;

    /**
     * Leaves every field null, including all seven slots.
     */
    public CalendarPagerDto() {
        // Default Constructor
    }

    public CalendarPagerDto(Parcel parcel) {
        clubId = parcel.readString();
        planDetailId = parcel.readString();
        // CalendarDto's class loader lets the platform locate the nested class, and a slot written
        // as null reads back as null.
        slot1 = parcel.readParcelable(CalendarDto.class.getClassLoader());
        slot2 = parcel.readParcelable(CalendarDto.class.getClassLoader());
        slot3 = parcel.readParcelable(CalendarDto.class.getClassLoader());
        slot4 = parcel.readParcelable(CalendarDto.class.getClassLoader());
        slot5 = parcel.readParcelable(CalendarDto.class.getClassLoader());
        slot6 = parcel.readParcelable(CalendarDto.class.getClassLoader());
        slot7 = parcel.readParcelable(CalendarDto.class.getClassLoader());
        planType = parcel.readString();
        reserveTermType = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(clubId);
        parcel.writeString(planDetailId);
        // The flags given to this method are passed on to each nested CalendarDto write.
        parcel.writeParcelable(slot1, flags);
        parcel.writeParcelable(slot2, flags);
        parcel.writeParcelable(slot3, flags);
        parcel.writeParcelable(slot4, flags);
        parcel.writeParcelable(slot5, flags);
        parcel.writeParcelable(slot6, flags);
        parcel.writeParcelable(slot7, flags);
        parcel.writeString(planType);
        parcel.writeString(reserveTermType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CalendarPagerDto> CREATOR = new Creator<CalendarPagerDto>() {
        @Override
        public CalendarPagerDto[] newArray(int size) {
            return new CalendarPagerDto[size];
        }

        @Override
        public CalendarPagerDto createFromParcel(Parcel parcel) {
            return new CalendarPagerDto(parcel);
        }
    };
}
