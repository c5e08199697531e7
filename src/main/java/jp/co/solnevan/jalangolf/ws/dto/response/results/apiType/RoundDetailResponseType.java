package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * ラウンド詳細取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class RoundDetailResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** ラウンド詳細 */
    @SerializedName("round")
    public NewRoundDetailDto mNewRoundDetailDto;

    public static final Creator<RoundDetailResponseType> CREATOR = new Creator<RoundDetailResponseType>() {
        @Override
        public RoundDetailResponseType createFromParcel(Parcel in) {
            return new RoundDetailResponseType(in);
        }

        @Override
        public RoundDetailResponseType[] newArray(int size) {
            return new RoundDetailResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public RoundDetailResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private RoundDetailResponseType(Parcel in) {
        super(in);
        mNewRoundDetailDto = in.readParcelable(NewRoundDetailDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mNewRoundDetailDto, flags);
    }
}
