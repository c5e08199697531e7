/*
 * Wraps the results object of an API response so the whole response can be passed between
 * components as a Parcelable. The results field is a ClubSynchronizedCourseResponseDto mapped by
 * Gson from the results key. The nested object is written with writeParcelable and restored with
 * readParcelable.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.ClubSynchronizedCourseResponseDto;

/**
 * コードマスタResultDto
 *
 *
 *
 */
public class FirstLevelOfApiDto implements Parcelable {

    public FirstLevelOfApiDto() {

    }

    public FirstLevelOfApiDto(Parcel in) {
        // The nested class's loader lets readParcelable find the class whose name writeParcelable
        // stored, and a null results comes back null.
        this.results = in.readParcelable(ClubSynchronizedCourseResponseDto.class.getClassLoader());
    }

    @SerializedName("results")
    public ClubSynchronizedCourseResponseDto results;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags are passed on unchanged to the nested object.
        parcel.writeParcelable(this.results, i);

    }

    public static final Parcelable.Creator<FirstLevelOfApiDto> CREATOR = new Parcelable.Creator<FirstLevelOfApiDto>() {
        public FirstLevelOfApiDto createFromParcel(Parcel in) {
            return new FirstLevelOfApiDto(in);
        }

        public FirstLevelOfApiDto[] newArray(int size) {
            return new FirstLevelOfApiDto[size];
        }
    };
}
