/*
 * Holds a course name, a start time and a player amount as strings from JSON. It passes them
 * between components as a Parcelable, writing and reading the three fields in the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StartTimeDto implements Parcelable {

    @SerializedName("courseName")
    public String courseName;

    @SerializedName("startTm")
    public String startTm;

    @SerializedName("playerAmount")
    public String playerAmount;

    public StartTimeDto() {
    }

    public StartTimeDto(Parcel in) {

        courseName = in.readString();
        startTm = in.readString();
        playerAmount = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(courseName);
        dest.writeString(startTm);
        dest.writeString(playerAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two methods may appear in any order. createFromParcel builds one object from the parcel,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<StartTimeDto> CREATOR = new Creator<StartTimeDto>() {
        @Override
        public StartTimeDto[] newArray(int i) {
            return new StartTimeDto[i];
        }

        @Override
        public StartTimeDto createFromParcel(Parcel in) {
            return new StartTimeDto(in);
        }

    };
}
