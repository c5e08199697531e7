/*
 * Holds a reservation lookup result, a list of ReserveContentsDto under the JSON key reserve and
 * an AuthDto under auth, and carries it as a Parcelable. Its parcel holds only reserveKbn, the
 * auth object and the list, in that order. The inherited status fields are not written and come
 * back at their defaults after a round trip.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.AuthDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.ReserveContentsDto;

public class ReserveSelectWsResponseDto extends RetroFitWsResponseDto implements Parcelable {
    @SerializedName("reserve")
    public ArrayList<ReserveContentsDto> mReserveContentsDtoList;
    @SerializedName("auth")
    public AuthDto mAuthDto;
    private final String reserveKbn;

    private ReserveSelectWsResponseDto(Parcel in) {
        // reserveKbn is read first because writeToParcel writes it first. The auth object follows
        // and is read with AuthDto's class loader.
        this.reserveKbn = in.readString();
        this.mAuthDto = in.readParcelable(AuthDto.class.getClassLoader());
        this.mReserveContentsDtoList = in.createTypedArrayList(ReserveContentsDto.CREATOR);
    }

    public static final Creator<ReserveSelectWsResponseDto> CREATOR = new Creator<ReserveSelectWsResponseDto>() {
        @Override
        public ReserveSelectWsResponseDto createFromParcel(Parcel in) {
            return new ReserveSelectWsResponseDto(in);
        }

        @Override
        public ReserveSelectWsResponseDto[] newArray(int size) {
            return new ReserveSelectWsResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(reserveKbn);
        parcel.writeParcelable(mAuthDto, flags);
        parcel.writeTypedList(mReserveContentsDtoList);
    }
}
