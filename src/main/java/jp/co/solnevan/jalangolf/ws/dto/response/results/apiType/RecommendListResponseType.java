package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * おすすめゴルフ場一覧取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class RecommendListResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** おすすめゴルフ場一覧 */
    @SerializedName("recommendClubList")
    public ArrayList<ClubDto> recommendClubList;

    public static final Creator<RecommendListResponseType> CREATOR = new Creator<RecommendListResponseType>() {
        @Override
        public RecommendListResponseType createFromParcel(Parcel in) {
            return new RecommendListResponseType(in);
        }

        @Override
        public RecommendListResponseType[] newArray(int size) {
            return new RecommendListResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public RecommendListResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private RecommendListResponseType(Parcel in) {
        super(in);
        recommendClubList = in.readArrayList(ClubDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(recommendClubList);
    }
}
