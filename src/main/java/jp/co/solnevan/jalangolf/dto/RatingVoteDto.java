/*
 * Holds a review vote as three strings: a rating ID, a vote flag and a change flag, mapped by Gson
 * and parcelled for passing between components. The public no-argument constructor serves code
 * that fills the fields directly. CREATOR uses the protected Parcel constructor, which reads the
 * three strings in the order writeToParcel writes them.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RatingVoteDto implements Parcelable {
    public RatingVoteDto(){};

    protected RatingVoteDto(Parcel in) {
        ratingId = in.readString();
        voteFlg = in.readString();
        changeFlg = in.readString();
    }

    public static final Creator<RatingVoteDto> CREATOR = new Creator<RatingVoteDto>() {
        @Override
        public RatingVoteDto createFromParcel(Parcel in) {
            return new RatingVoteDto(in);
        }

        @Override
        public RatingVoteDto[] newArray(int size) {
            return new RatingVoteDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order ratingId, voteFlg, changeFlg must match the reads in the protected
        // constructor.
        dest.writeString(this.ratingId);
        dest.writeString(this.voteFlg);
        dest.writeString(this.changeFlg);
    }

    /** 口コミ投票ID */
    @SerializedName("ratingId")
    public String ratingId;
    /** 投票フラグ */
    @SerializedName("voteFlg")
    public String voteFlg;
    /** 変更フラグ */
    @SerializedName("changeFlg")
    public String changeFlg;
}
