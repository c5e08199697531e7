/*
 * Holds the highway list that Gson fills from the "highway" key, and lets it travel through an
 * Android Parcel. writeToParcel writes it as a typed list, and the private constructor rebuilds it
 * through HighwayDto.CREATOR. This class's CREATOR is what Android calls to restore the response
 * or to allocate an array of it.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.HighwayDto;

/**
 * 高速道路情報取得WebService Response DTO.
 *
 */
public class HighwayWsResponseDto extends RetroFitWsResponseDto implements Parcelable{

    /**
     *高速道路情報.
     */
    @SerializedName("highway")
    public ArrayList<HighwayDto> highwayList;

    private HighwayWsResponseDto(Parcel in) {
        this.highwayList = in.createTypedArrayList(HighwayDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(highwayList);
    }

    public static final Creator<HighwayWsResponseDto> CREATOR = new Creator<HighwayWsResponseDto>() {
        public HighwayWsResponseDto createFromParcel(Parcel in) {
            return new HighwayWsResponseDto(in);
        }

        public HighwayWsResponseDto[] newArray(int size) {
            return new HighwayWsResponseDto[size];
        }
    };
}
