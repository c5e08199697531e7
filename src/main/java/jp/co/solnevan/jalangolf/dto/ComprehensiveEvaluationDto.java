/*
 * Carries a player's aggregated round statistics as strings: round count, best, worst and average
 * scores, fairway, par-on and bogey-on rates, OB, and per-score-type rates. Gson fills the public
 * fields from JSON keys of the same names. The Parcelable methods let an instance travel between
 * Android components: writeToParcel flattens the sixteen strings in a fixed order, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in that same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 成績集計Dto
 *
 *
 */
public class ComprehensiveEvaluationDto implements Parcelable {

    /**
     * Each value stays the string received from JSON and nothing here parses or range-checks it. A
     * field is null when its key was absent, so callers that need a number must convert it and
     * handle null themselves.
     */
    @SerializedName("totalRound")
    public String totalRound;

    @SerializedName("bestScore")
    public String bestScore;

    @SerializedName("worstScore")
    public String worstScore;

    @SerializedName("avgScore")
    public String avgScore;

    @SerializedName("avgPutt")
    public String avgPutt;

    @SerializedName("avgFairwayKeepRate")
    public String avgFairwayKeepRate;

    @SerializedName("avgFairwayRightRate")
    public String avgFairwayRightRate;

    @SerializedName("avgFairwayLeftRate")
    public String avgFairwayLeftRate;

    @SerializedName("avgParOnRate")
    public String avgParOnRate;

    @SerializedName("avgBogeyOnRate")
    public String avgBogeyOnRate;

    @SerializedName("avgOb")
    public String avgOb;

    @SerializedName("avgBuddyRate")
    public String avgBuddyRate;

    @SerializedName("avgParRate")
    public String avgParRate;

    @SerializedName("avgBogeyRate")
    public String avgBogeyRate;

    @SerializedName("avgDoubleBogeyRate")
    public String avgDoubleBogeyRate;

    @SerializedName("avgPuttDecimalPoint")
    public String avgPuttDecimalPoint;



    /**
     * Used by Gson and by code building an instance by hand; every field starts null.
     */
    public ComprehensiveEvaluationDto() {
        super();
    }

    /**
     * Parcelable用コンストラクタ
     *
     */
    public ComprehensiveEvaluationDto(Parcel in) {
        // Reads in the same order writeToParcel writes. Parcel strings carry no field names, so
        // swapping two lines here would silently put, say, the best score into worstScore.
        this.totalRound = in.readString();
        this.bestScore = in.readString();
        this.worstScore = in.readString();
        this.avgScore = in.readString();
        this.avgPutt = in.readString();
        this.avgFairwayKeepRate = in.readString();
        this.avgFairwayRightRate = in.readString();
        this.avgFairwayLeftRate = in.readString();
        this.avgParOnRate = in.readString();
        this.avgBogeyOnRate = in.readString();
        this.avgOb = in.readString();
        this.avgBuddyRate = in.readString();
        this.avgParRate = in.readString();
        this.avgBogeyRate = in.readString();
        this.avgDoubleBogeyRate = in.readString();
        this.avgPuttDecimalPoint = in.readString();
    }

    /**
     * Parcelable生成用CREATOR
     */
    public static final Parcelable.Creator<ComprehensiveEvaluationDto> CREATOR = new Parcelable.Creator<ComprehensiveEvaluationDto>() {
        // Called by the Android framework whenever an instance is unmarshalled, for example from
        // an Intent extra or a Bundle.
        public ComprehensiveEvaluationDto createFromParcel(Parcel in) {
            return new ComprehensiveEvaluationDto(in);
        }

        public ComprehensiveEvaluationDto[] newArray(int size) {
            return new ComprehensiveEvaluationDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor, from totalRound through avgPuttDecimalPoint. A null
        // string is written as null and reads back as null.
        dest.writeString(this.totalRound);
        dest.writeString(this.bestScore);
        dest.writeString(this.worstScore);
        dest.writeString(this.avgScore);
        dest.writeString(this.avgPutt);
        dest.writeString(this.avgFairwayKeepRate);
        dest.writeString(this.avgFairwayRightRate);
        dest.writeString(this.avgFairwayLeftRate);
        dest.writeString(this.avgParOnRate);
        dest.writeString(this.avgBogeyOnRate);
        dest.writeString(this.avgOb);
        dest.writeString(this.avgBuddyRate);
        dest.writeString(this.avgParRate);
        dest.writeString(this.avgBogeyRate);
        dest.writeString(this.avgDoubleBogeyRate);
        dest.writeString(this.avgPuttDecimalPoint);
    }

}
