package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.NewPlanClubDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 新着プラン一覧取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class NewPlanListResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 最新プランの作成日時(yyyyMMddHHmmss) */
    @SerializedName("newestPlanCreatedDate")
    public String newestPlanCreatedDate;

    /** 新着プランのあるゴルフ場一覧 */
    @SerializedName("clubList")
    public ArrayList<NewPlanClubDto> clubList;

    public static final Creator<NewPlanListResponseType> CREATOR = new Creator<NewPlanListResponseType>() {
        @Override
        public NewPlanListResponseType createFromParcel(Parcel in) {
            return new NewPlanListResponseType(in);
        }

        @Override
        public NewPlanListResponseType[] newArray(int size) {
            return new NewPlanListResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public NewPlanListResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private NewPlanListResponseType(Parcel in) {
        super(in);
        newestPlanCreatedDate = in.readString();
        clubList = in.readArrayList(NewPlanClubDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(newestPlanCreatedDate);
        dest.writeList(clubList);
    }
}
