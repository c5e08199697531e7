/*
 * Holds an evaluation summary as strings: a total score, a total count, and five fields named
 * total5 down to total1, each filled by Gson from the matching JSON key. writeToParcel writes the
 * seven strings in declaration order, from totalScore to total1. The private Parcel constructor
 * reads them in the same order and is reached only through CREATOR.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TotalEvaluationDto implements Parcelable {

    @SerializedName("totalScore")
    public String totalScore;

    @SerializedName("totalCount")
    public String totalCount;

    @SerializedName("total5")
    public String total5;

    @SerializedName("total4")
    public String total4;

    @SerializedName("total3")
    public String total3;

    @SerializedName("total2")
    public String total2;

    @SerializedName("total1")
    public String total1;

    public TotalEvaluationDto() {
    }

    /**
     * Reading total1 before total5 here would swap their values, because the parcel keeps no field
     * names.
     */
    private TotalEvaluationDto(Parcel src) {
        totalScore = src.readString();
        totalCount = src.readString();
        total5 = src.readString();
        total4 = src.readString();
        total3 = src.readString();
        total2 = src.readString();
        total1 = src.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(totalScore);
        dest.writeString(totalCount);
        dest.writeString(total5);
        dest.writeString(total4);
        dest.writeString(total3);
        dest.writeString(total2);
        dest.writeString(total1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TotalEvaluationDto> CREATOR = new Creator<TotalEvaluationDto>() {
        @Override
        public TotalEvaluationDto[] newArray(int i) {
            return new TotalEvaluationDto[i];
        }

        @Override
        public TotalEvaluationDto createFromParcel(Parcel src) {
            return new TotalEvaluationDto(src);
        }
    };
}
