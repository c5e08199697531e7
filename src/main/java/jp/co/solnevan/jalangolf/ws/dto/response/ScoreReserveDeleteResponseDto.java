/*
 * Response for deleting a score reservation that carries no payload of its own: it adds nothing to
 * RetroFitWsResponseDto, so its parcel holds only the base fields that the superclass writes and
 * reads.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreReserveDeleteResponseDto extends RetroFitWsResponseDto implements Parcelable {

    /**
     * Builds a response that holds only a status code; every other field stays at its default.
     */
    public ScoreReserveDeleteResponseDto(int statusCode) {
        super(statusCode);
    }

    private ScoreReserveDeleteResponseDto(Parcel in) {
        super(in);
    }

    public static final Creator<ScoreReserveDeleteResponseDto> CREATOR = new Creator<ScoreReserveDeleteResponseDto>(){
        @Override
        public ScoreReserveDeleteResponseDto createFromParcel(Parcel in) {
            return new ScoreReserveDeleteResponseDto(in);
        }

        @Override
        public ScoreReserveDeleteResponseDto[] newArray(int size) {
            return new ScoreReserveDeleteResponseDto[size];
        }
    };

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        super.writeToParcel(dest, flags);
    }
}
