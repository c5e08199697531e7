/*
 * Carries a list of ScoreReserveListDto entries, taken from the JSON key reserve, on top of the
 * base RetroFitWsResponseDto fields, and passes everything through a Parcel. The base fields are
 * read and written first through super, then the reserve list, which is rebuilt with
 * ScoreReserveListDto.CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.ScoreReserveListDto;

public class ScoreReserveListResponseDto extends RetroFitWsResponseDto implements Parcelable{

    @SerializedName("reserve")
    public ArrayList<ScoreReserveListDto> reserve;

    /**
     * Builds a response holding only a status code, with reserve left null.
     */
    public ScoreReserveListResponseDto(int statusCode) {
        super(statusCode);
    }

    private ScoreReserveListResponseDto(Parcel in) {
        super(in);
        reserve = in.createTypedArrayList(ScoreReserveListDto.CREATOR);
    }

    public static final Creator<ScoreReserveListResponseDto> CREATOR = new Creator<ScoreReserveListResponseDto>(){
        @Override
        public ScoreReserveListResponseDto createFromParcel(Parcel in){
            return new ScoreReserveListResponseDto(in);
        }

        @Override
        public ScoreReserveListResponseDto[] newArray(int size){
            return new ScoreReserveListResponseDto[size];
        }
    };

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        super.writeToParcel(dest,flags);
        dest.writeTypedList(reserve);
    }
}
