/*
 * Describes one past reservation: reservation ID and number, club ID and code, club name, play
 * date, a path, plan ID and name, and review-posted and companion flags, all strings mapped from
 * JSON by Gson. The protected Parcel constructor and writeToParcel share one eleven-field order,
 * and CREATOR uses that constructor to rebuild instances after parcelling.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RatingPastReserveDto implements Parcelable {

    /**
     * Reads eleven strings, from reserveId to goingWithFlg, in the order writeToParcel writes
     * them. A null written by writeString comes back as null.
     */
    protected RatingPastReserveDto(Parcel in) {
        this.reserveId = in.readString();
        this.reserveNo = in.readString();
        this.clubId = in.readString();
        this.urlCd = in.readString();
        this.clubName = in.readString();
        this.ymd = in.readString();
        this.path = in.readString();
        this.planDetailId = in.readString();
        this.planDetailName = in.readString();
        this.reviewPostFlg = in.readString();
        this.goingWithFlg = in.readString();
    }

    public static final Creator<RatingPastReserveDto> CREATOR = new Creator<RatingPastReserveDto>() {
        @Override
        public RatingPastReserveDto createFromParcel(Parcel in) {
            return new RatingPastReserveDto(in);
        }

        @Override
        public RatingPastReserveDto[] newArray(int size) {
            return new RatingPastReserveDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position of the field declarations below does not affect the parcel format. Only the
        // order of these calls does, and it must match the constructor above.
        dest.writeString(this.reserveId);
        dest.writeString(this.reserveNo);
        dest.writeString(this.clubId);
        dest.writeString(this.urlCd);
        dest.writeString(this.clubName);
        dest.writeString(this.ymd);
        dest.writeString(this.path);
        dest.writeString(this.planDetailId);
        dest.writeString(this.planDetailName);
        dest.writeString(this.reviewPostFlg);
        dest.writeString(this.goingWithFlg);
    }

    /** 予約ID*/
    @SerializedName("reserveId")
    public String reserveId;
    /** 予約ナンバー*/
    @SerializedName("reserveNo")
    public String reserveNo;
    /** 施設ID*/
    @SerializedName("clubId")
    public String clubId;
    /** クラブコード*/
    @SerializedName("urlCd")
    public String urlCd;
    /** 施設名*/
    @SerializedName("clubName")
    public String clubName;
    /** （プレー）日付*/
    @SerializedName("ymd")
    public String ymd;
    /** パス*/
    @SerializedName("path")
    public String path;
    /** プランID*/
    @SerializedName("planDetailId")
    public String planDetailId;
    /** 予約プラン名*/
    @SerializedName("planDetailName")
    public String planDetailName;
    /** 口コミ投稿済みフラグ*/
    @SerializedName("reviewPostFlg")
    public String reviewPostFlg;
    /** 同伴者フラグ*/
    @SerializedName("goingWithFlg")
    public String goingWithFlg;
}
