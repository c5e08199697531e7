/*
 * Carries score summary values as strings keyed by the JSON names in each @SerializedName: totals,
 * averages, rates and counts, plus a playDate string. writeToParcel writes all fifteen fields in
 * declaration order, and the Parcel constructor, called by CREATOR, reads them in the same order.
 * Every field is a string, so no number formatting or parsing happens here. A null field survives
 * the parcel round trip as null.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoreRemainedDto implements Parcelable {

    @SerializedName("score")
    public String score;

    @SerializedName("putt")
    public String putt;

    @SerializedName("avgPuttDecimalPoint")
    public String avgPuttDecimalPoint;

    @SerializedName("fairwayKeepRate")
    public String fairwayKeepRate;

    @SerializedName("fairwayRightRate")
    public String fairwayRightRate;

    @SerializedName("fairwayLeftRate")
    public String fairwayLeftRate;

    @SerializedName("parOnRate")
    public String parOnRate;

    @SerializedName("bogeyOnRate")
    public String bogeyOnRate;

    @SerializedName("obOnTotalCnt")
    public String obOnTotalCnt;

    @SerializedName("avgOb")
    public String avgOb;


    @SerializedName("buddyRate")
    public String buddyRate;

    @SerializedName("parRate")
    public String parRate;

    @SerializedName("bogeyRate")
    public String bogeyRate;

    @SerializedName("doubleBogeyRate")
    public String doubleBogeyRate;

    @SerializedName("playDate")
    public String playDate;

    /**
     * Used when fields are filled directly or by Gson; every field starts as null.
     */
    public ScoreRemainedDto() {
    }

    /**
     * The order must mirror writeToParcel. The parcel holds values without names, so reading putt
     * before score would silently swap the two.
     */
    public ScoreRemainedDto(Parcel src) {
        score = src.readString();
        putt = src.readString();
        avgPuttDecimalPoint = src.readString();
        fairwayKeepRate = src.readString();
        fairwayRightRate = src.readString();
        fairwayLeftRate = src.readString();
        parOnRate = src.readString();
        bogeyOnRate = src.readString();
        obOnTotalCnt = src.readString();
        avgOb = src.readString();
        buddyRate = src.readString();
        parRate = src.readString();
        bogeyRate = src.readString();
        doubleBogeyRate = src.readString();
        playDate = src.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Written in declaration order with playDate last. A field added at the end here must also
        // be read last in the constructor.
        dest.writeString(score);
        dest.writeString(putt);
        dest.writeString(avgPuttDecimalPoint);
        dest.writeString(fairwayKeepRate);
        dest.writeString(fairwayRightRate);
        dest.writeString(fairwayLeftRate);
        dest.writeString(parOnRate);
        dest.writeString(bogeyOnRate);
        dest.writeString(obOnTotalCnt);
        dest.writeString(avgOb);
        dest.writeString(buddyRate);
        dest.writeString(parRate);
        dest.writeString(bogeyRate);
        dest.writeString(doubleBogeyRate);
        dest.writeString(playDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScoreRemainedDto> CREATOR = new Creator<ScoreRemainedDto>() {
        @Override
        public ScoreRemainedDto createFromParcel(Parcel parcel) {
            return new ScoreRemainedDto(parcel);
        }

        @Override
        public ScoreRemainedDto[] newArray(int i) {
            return new ScoreRemainedDto[i];
        }
    };
}
