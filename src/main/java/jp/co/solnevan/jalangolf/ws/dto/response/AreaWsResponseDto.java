/*
 * Holds regional data in two lists: the response elements that Gson fills from the "area" key, and
 * a separate AreaDto list with no name annotation, which Gson matches by its field name. Both
 * lists cross Parcels as typed lists, each rebuilt element by element through its own element
 * type's CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AreaResponseDto;

/**
 * 地域情報取得WebService Resposne DTO.
 *
 */
public class AreaWsResponseDto extends RetroFitWsResponseDto implements Parcelable {

    /**
     * 地域情報(レスポンス).
     */
    @SerializedName("area")
    public ArrayList<AreaResponseDto> areaResponseDtoList;

    /**
     * 地域情報.
     */
    public ArrayList<AreaDto> areaDtoList;

    private AreaWsResponseDto(Parcel in) {
        // Reads areaDtoList before areaResponseDtoList because writeToParcel writes them in that
        // order. A Parcel carries no field names, only position, so both sides must list the
        // fields identically.
        this.areaDtoList = in.createTypedArrayList(AreaDto.CREATOR);
        this.areaResponseDtoList = in.createTypedArrayList(AreaResponseDto.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(areaDtoList);
        dest.writeTypedList(areaResponseDtoList);
    }

    public static final Creator<AreaWsResponseDto> CREATOR = new Creator<AreaWsResponseDto>() {
        public AreaWsResponseDto createFromParcel(Parcel in) {
            return new AreaWsResponseDto(in);
        }

        public AreaWsResponseDto[] newArray(int size) {
            return new AreaWsResponseDto[size];
        }
    };
}
