/*
 * Groups seven WeekCalendarDto slots, slot1 through slot7, into one Parcelable so they can travel
 * together. writeToParcel and the Parcel constructor walk the slots in the same order, so a slot's
 * position in the Parcel decides which field it lands in.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 連続カレンダーDto
 *
 */
public class WeekCalendarPagerDto implements Parcelable {

	public WeekCalendarDto slot1;
	public WeekCalendarDto slot2;
	public WeekCalendarDto slot3;
	public WeekCalendarDto slot4;
	public WeekCalendarDto slot5;
	public WeekCalendarDto slot6;
	public WeekCalendarDto slot7;

    /**
     * Android's Parcelable mechanism uses CREATOR to rebuild single instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<WeekCalendarPagerDto> CREATOR = new Creator<WeekCalendarPagerDto>() {

		@Override
		public WeekCalendarPagerDto[] newArray(int size) {
			return new WeekCalendarPagerDto[size];
		}

		@Override
		public WeekCalendarPagerDto createFromParcel(Parcel source) {
			return new WeekCalendarPagerDto(source);
		}

	};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Any slot may be null; writeParcelable stores the class name with the data so
    	// readParcelable can rebuild the matching type.
    	dest.writeParcelable(slot1, flags);
    	dest.writeParcelable(slot2, flags);
    	dest.writeParcelable(slot3, flags);
    	dest.writeParcelable(slot4, flags);
    	dest.writeParcelable(slot5, flags);
    	dest.writeParcelable(slot6, flags);
    	dest.writeParcelable(slot7, flags);
	}

    public WeekCalendarPagerDto() {
        super();
    }

    /**
     * Reads slot1 to slot7 back in write order, so changing the order on either side mixes up the
     * slots.
     */
    public WeekCalendarPagerDto(Parcel source) {
    	slot1 = source.readParcelable(CalendarDto.class.getClassLoader());
    	slot2 = source.readParcelable(CalendarDto.class.getClassLoader());
    	slot3 = source.readParcelable(CalendarDto.class.getClassLoader());
    	slot4 = source.readParcelable(CalendarDto.class.getClassLoader());
    	slot5 = source.readParcelable(CalendarDto.class.getClassLoader());
    	slot6 = source.readParcelable(CalendarDto.class.getClassLoader());
    	slot7 = source.readParcelable(CalendarDto.class.getClassLoader());
	}
}
