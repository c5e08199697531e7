package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 空き予約(ゴルフ場)検索APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * clubSearcList is not part of the JSON: ClubSearchRequestTask builds it from the clubs (each club
 * followed by its plans), and sets maxSlot from the plans' calendar pages.
 * </p>
 */
public class ClubSearchResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** ゴルフ場一覧 */
    @SerializedName("club")
    public ArrayList<ClubListDto> mClubListDtoList;

    /** 検索の中心(緯度) */
    @SerializedName("centerLat")
    public double centerLat;

    /** 検索の中心(経度) */
    @SerializedName("centerLng")
    public double centerLng;

    /** カセット一覧(ゴルフ場とプラン) */
    public transient ArrayList<CourseListDto> clubSearcList;

    /** カレンダーのページ数 */
    public transient int maxSlot;

    public static final Creator<ClubSearchResponseType> CREATOR = new Creator<ClubSearchResponseType>() {
        @Override
        public ClubSearchResponseType createFromParcel(Parcel in) {
            return new ClubSearchResponseType(in);
        }

        @Override
        public ClubSearchResponseType[] newArray(int size) {
            return new ClubSearchResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public ClubSearchResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private ClubSearchResponseType(Parcel in) {
        super(in);
        mClubListDtoList = in.readArrayList(ClubListDto.class.getClassLoader());
        centerLat = in.readDouble();
        centerLng = in.readDouble();
        clubSearcList = in.readArrayList(CourseListDto.class.getClassLoader());
        maxSlot = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(mClubListDtoList);
        dest.writeDouble(centerLat);
        dest.writeDouble(centerLng);
        dest.writeList(clubSearcList);
        dest.writeInt(maxSlot);
    }
}
