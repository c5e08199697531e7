/*
 * Holds the master version list that Gson fills from the "row" key, and passes it across Parcels
 * as a typed list. writeToParcel writes the list, and the private constructor rebuilds each entry
 * through MasterVersionDto.CREATOR. This class's CREATOR lets Android restore the whole response,
 * while the public constructor leaves the list null until Gson or a caller fills it.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.MasterVersionDto;

/**
 * マスタバージョンWebService Response DTO.
 *
 */
public class MasterVersionWsResponseDto extends RetroFitWsResponseDto implements Parcelable {

    /**
     * マスタバージョン.
     */
    @SerializedName("row")
    public ArrayList<MasterVersionDto> masterVersionList;

    /**
     * コンストラクタ.
     */
    public MasterVersionWsResponseDto() {
    }

    private MasterVersionWsResponseDto(Parcel in) {
        this.masterVersionList = in.createTypedArrayList(MasterVersionDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(masterVersionList);
    }

    public static final Creator<MasterVersionWsResponseDto> CREATOR = new Creator<MasterVersionWsResponseDto>() {
        public MasterVersionWsResponseDto createFromParcel(Parcel in) {
            return new MasterVersionWsResponseDto(in);
        }

        public MasterVersionWsResponseDto[] newArray(int size) {
            return new MasterVersionWsResponseDto[size];
        }
    };
}
