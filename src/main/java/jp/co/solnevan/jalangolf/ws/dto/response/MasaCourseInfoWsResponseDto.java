/*
 * Holds the basic course-record excerpt that Gson maps from the "clubCourseMasa" key into
 * clubCourse, and moves it through an Android Parcel. The public no-argument constructor serves
 * ordinary creation. The private Parcel constructor pairs with writeToParcel to carry the single
 * nested Parcelable, and CREATOR exposes that path to Android.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.MasaClubCourseDto;

/**
 * 丁目基本情報WebService Response DTO.
 */
public class MasaCourseInfoWsResponseDto extends RetroFitWsResponseDto implements Parcelable {

    /**
     * ゴルファーズ丁目情報抜粋.
     */
    @SerializedName("clubCourseMasa")
    public MasaClubCourseDto clubCourse;

    public MasaCourseInfoWsResponseDto() {
    }

    private MasaCourseInfoWsResponseDto(Parcel in) {
        // Passes MasaClubCourseDto's class loader so the Parcel can resolve the nested type while
        // reading it back.
        this.clubCourse = in.readParcelable(MasaClubCourseDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.clubCourse, flags);
    }

    public static final Creator<MasaCourseInfoWsResponseDto> CREATOR = new Creator<MasaCourseInfoWsResponseDto>() {
        @Override
        public MasaCourseInfoWsResponseDto[] newArray(int size) {
            return new MasaCourseInfoWsResponseDto[size];
        }

        @Override
        public MasaCourseInfoWsResponseDto createFromParcel(Parcel in) {
            return new MasaCourseInfoWsResponseDto(in);
        }
    };
}
