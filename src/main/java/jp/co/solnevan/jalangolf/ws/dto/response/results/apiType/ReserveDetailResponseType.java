package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 予約詳細取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class ReserveDetailResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 予約詳細 */
    @SerializedName("reserve")
    public ReserveDetailDto mReserveDetailDto;

    public static final Creator<ReserveDetailResponseType> CREATOR = new Creator<ReserveDetailResponseType>() {
        @Override
        public ReserveDetailResponseType createFromParcel(Parcel in) {
            return new ReserveDetailResponseType(in);
        }

        @Override
        public ReserveDetailResponseType[] newArray(int size) {
            return new ReserveDetailResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public ReserveDetailResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private ReserveDetailResponseType(Parcel in) {
        super(in);
        mReserveDetailDto = in.readParcelable(ReserveDetailDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mReserveDetailDto, flags);
    }
}
