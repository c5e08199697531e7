package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.RoundClubDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * ラウンドしたゴルフ場一覧取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class RoundClubListResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** ゴルフ場一覧 */
    @SerializedName("club")
    public ArrayList<RoundClubDto> mRoundClubDtoList;

    public static final Creator<RoundClubListResponseType> CREATOR = new Creator<RoundClubListResponseType>() {
        @Override
        public RoundClubListResponseType createFromParcel(Parcel in) {
            return new RoundClubListResponseType(in);
        }

        @Override
        public RoundClubListResponseType[] newArray(int size) {
            return new RoundClubListResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public RoundClubListResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private RoundClubListResponseType(Parcel in) {
        super(in);
        mRoundClubDtoList = in.readArrayList(RoundClubDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(mRoundClubDtoList);
    }
}
