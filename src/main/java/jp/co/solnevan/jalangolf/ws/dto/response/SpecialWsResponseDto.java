/*
 * Holds the feature list from the featureList JSON key as SpecialDto entries and passes it through
 * a Parcel; the public constructor gives an empty instance to fill.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.SpecialDto;

public class SpecialWsResponseDto extends RetroFitWsResponseDto implements Parcelable {
    /**
     * 特集情報(リスト)
     */
    @SerializedName("featureList")
    public ArrayList<SpecialDto> specialList;

    public static final Creator<SpecialWsResponseDto> CREATOR = new Creator<SpecialWsResponseDto>() {
        @Override
        public SpecialWsResponseDto createFromParcel(Parcel in) {
            return new SpecialWsResponseDto(in);
        }

        @Override
        public SpecialWsResponseDto[] newArray(int size) {
            return new SpecialWsResponseDto[size];
        }
    };

    public SpecialWsResponseDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(specialList);
    }

    /**
     * Reads only the feature list, matching writeToParcel, so the inherited status fields are not
     * restored from the parcel and keep their defaults.
     */
    private SpecialWsResponseDto(Parcel in) {
        specialList = in.createTypedArrayList(SpecialDto.CREATOR);
    }
}
