/*
 * Holds a code, a disable value and a list of version strings, filled by Gson from the annotated
 * JSON keys and passed between components as a Parcelable. The Parcel constructor reads cd,
 * disable and versions in the same order writeToParcel writes them.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplicationFlagDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("disable")
    public String disable;

    @SerializedName("versions")
    public ArrayList<String> versions;

    public ApplicationFlagDto() {
        super();
    }

    public ApplicationFlagDto(Parcel parcel) {
        cd = parcel.readString();
        disable = parcel.readString();
        // A null versions list, written by writeStringList, comes back as null here rather than as
        // an empty list.
        versions = parcel.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cd);
        parcel.writeString(disable);
        parcel.writeStringList(versions);
    }

    public static final Creator<ApplicationFlagDto> CREATOR = new Creator<ApplicationFlagDto>() {
        @Override
        public ApplicationFlagDto createFromParcel(Parcel parcel) {
            return new ApplicationFlagDto(parcel);
        }

        @Override
        public ApplicationFlagDto[] newArray(int size) {
            return new ApplicationFlagDto[size];
        }
    };
}
