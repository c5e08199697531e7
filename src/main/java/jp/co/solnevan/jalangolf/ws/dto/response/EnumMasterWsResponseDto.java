/*
 * Holds the enum master list that Gson fills from the "enumMaster" key, and moves it across
 * Parcels as one typed list. writeToParcel writes the list, and the private constructor rebuilds
 * it element by element through EnumMasterDto.CREATOR. This class's CREATOR is the hook Android
 * uses to restore the whole response.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.EnumMasterDto;

/**
 * 列挙マスタWebService Response DTO.
 *
 */
public class EnumMasterWsResponseDto extends RetroFitWsResponseDto implements Parcelable {

    /**
     * 列挙マスタ.
     */
    @SerializedName("enumMaster")
    public ArrayList<EnumMasterDto> enumMasterList;

    private EnumMasterWsResponseDto(Parcel in) {
        enumMasterList = in.createTypedArrayList(EnumMasterDto.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(enumMasterList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnumMasterWsResponseDto> CREATOR = new Creator<EnumMasterWsResponseDto>() {
        public EnumMasterWsResponseDto createFromParcel(Parcel in) {
            return new EnumMasterWsResponseDto(in);
        }

        public EnumMasterWsResponseDto[] newArray(int size) {
            return new EnumMasterWsResponseDto[size];
        }
    };
}
