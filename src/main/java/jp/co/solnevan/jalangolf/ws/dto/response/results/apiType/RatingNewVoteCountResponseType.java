package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 新着評価件数取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class RatingNewVoteCountResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** 新着評価件数 */
    @SerializedName("newVoteCnt")
    public String newVoteCnt;

    public static final Creator<RatingNewVoteCountResponseType> CREATOR = new Creator<RatingNewVoteCountResponseType>() {
        @Override
        public RatingNewVoteCountResponseType createFromParcel(Parcel in) {
            return new RatingNewVoteCountResponseType(in);
        }

        @Override
        public RatingNewVoteCountResponseType[] newArray(int size) {
            return new RatingNewVoteCountResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public RatingNewVoteCountResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private RatingNewVoteCountResponseType(Parcel in) {
        super(in);
        newVoteCnt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(newVoteCnt);
    }
}
