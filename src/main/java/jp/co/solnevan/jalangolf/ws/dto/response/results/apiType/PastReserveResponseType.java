package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 過去の予約取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class PastReserveResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 過去の予約一覧 */
    @SerializedName("pastReserve")
    public ArrayList<PastReserveDto> mPastReserveDtoList;

    public static final Creator<PastReserveResponseType> CREATOR = new Creator<PastReserveResponseType>() {
        @Override
        public PastReserveResponseType createFromParcel(Parcel in) {
            return new PastReserveResponseType(in);
        }

        @Override
        public PastReserveResponseType[] newArray(int size) {
            return new PastReserveResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public PastReserveResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private PastReserveResponseType(Parcel in) {
        super(in);
        mPastReserveDtoList = in.readArrayList(PastReserveDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(mPastReserveDtoList);
    }
}
