/*
 * Carries one area from a response, with its id, its name and the prefectures under it, as Gson
 * parses them from "id", "name" and "prefecture". The parcel layout is id, then name, then the
 * typed prefecture list. The Parcel constructor reads them back in exactly that order, so a new
 * field must go at the same position on both sides.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AreaResponseDto implements Parcelable {

    @SerializedName("prefecture")
    public ArrayList<PrefectureResponseDto> prefectureList;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    public static final Creator<AreaResponseDto> CREATOR = new Creator<AreaResponseDto>() {
        public AreaResponseDto createFromParcel(Parcel in) {
            return new AreaResponseDto(in);
        }

        public AreaResponseDto[] newArray(int size) {
            return new AreaResponseDto[size];
        }
    };

    private AreaResponseDto(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Each element is rebuilt by PrefectureResponseDto.CREATOR, and a null list written by
        // writeTypedList comes back as null, not as an empty list.
        this.prefectureList = in.createTypedArrayList(PrefectureResponseDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.prefectureList);
    }
}
