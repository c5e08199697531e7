/*
 * Holds one calendar day's strings, such as the date values, day-type and reservation fields, and
 * passes them between components as a Parcelable. Besides the Parcel path, there are two ways to
 * build one: a default constructor and a constructor that copies one entry of a PlanDto week list
 * together with the club and plan ids from a CalendarPagerDto. The Parcel order is not the
 * declaration order: reserveType is fifth and reserveFlg is last, and the constructor and
 * writeToParcel must keep that same sequence.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

public class CalendarDto implements Parcelable {

    @SuppressSonar
    public String ymd;
    @SuppressSonar
    public String md;
    @SuppressSonar
    public String ymdType;
    @SuppressSonar
    public String dayOfTheWeek;
    @SuppressSonar
    public String reserveFlg;
    @SuppressSonar
    public String clubId;
    @SuppressSonar
    public String planDetailId;
    @SuppressSonar
    public String reserveType;

    /**
     * Starts with empty strings and ymdType "1", while clubId, planDetailId and reserveType stay
     * null.
     */
    public CalendarDto() {
        ymd = "";
        md = "";
        ymdType = "1";
        dayOfTheWeek = "";
        reserveFlg = "";
    }

    public CalendarDto(Parcel parcel) {
        ymd = parcel.readString();
        md = parcel.readString();
        ymdType = parcel.readString();
        dayOfTheWeek = parcel.readString();
        reserveType = parcel.readString();
        clubId = parcel.readString();
        planDetailId = parcel.readString();
        reserveFlg = parcel.readString();
    }

    /**
     * The ids always come from calendarPagerDto. The day fields are copied only when position is
     * below the list size, so position 7 in a 7-entry list leaves them null, and a negative
     * position makes get throw IndexOutOfBoundsException.
     */
    public CalendarDto(int position, PlanDto planDto, CalendarPagerDto calendarPagerDto) {
        this.clubId = calendarPagerDto.clubId;
        this.planDetailId = calendarPagerDto.planDetailId;

        if (position < planDto.mWeekCalendarDtoList.size()) {
            this.ymd = planDto.mWeekCalendarDtoList.get(position).ymd;
            this.md = planDto.mWeekCalendarDtoList.get(position).md;
            this.ymdType = planDto.mWeekCalendarDtoList.get(position).ymdType;
            this.dayOfTheWeek = planDto.mWeekCalendarDtoList.get(position).dayOfTheWeek;
            this.reserveType = planDto.mWeekCalendarDtoList.get(position).reserveType;
            this.reserveFlg = planDto.mWeekCalendarDtoList.get(position).reserveType;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match the Parcel constructor exactly, including reserveType before
        // clubId and reserveFlg last.
        parcel.writeString(ymd);
        parcel.writeString(md);
        parcel.writeString(ymdType);
        parcel.writeString(dayOfTheWeek);
        parcel.writeString(reserveType);
        parcel.writeString(clubId);
        parcel.writeString(planDetailId);
        parcel.writeString(reserveFlg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CalendarDto> CREATOR = new Creator<CalendarDto>() {
        @Override
        public CalendarDto[] newArray(int size) {
            return new CalendarDto[size];
        }

        @Override
        public CalendarDto createFromParcel(Parcel parcel) {
            return new CalendarDto(parcel);
        }
    };
}
