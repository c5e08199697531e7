/*
 * Holds one prefecture's id and name as parsed by Gson, and is the element type of
 * AreaResponseDto's prefecture list. Its parcel form is two strings, id then name, which the
 * private constructor behind CREATOR reads in that order. AreaResponseDto relies on this CREATOR
 * to rebuild each entry of its list.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PrefectureResponseDto implements Parcelable {

	@SerializedName("id")
    public String id;

	@SerializedName("name")
    public String name;

	public static final Creator<PrefectureResponseDto> CREATOR = new Creator<PrefectureResponseDto>() {
        public PrefectureResponseDto createFromParcel(Parcel in) {
            return new PrefectureResponseDto(in);
        }

        public PrefectureResponseDto[] newArray(int size) {
            return new PrefectureResponseDto[size];
        }
    };

    private PrefectureResponseDto(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }
}
