/*
 * Describes one period of a club's opening hours, from termFrom to termTo, with opening and
 * closing times. The fields come from JSON through SerializedName keys and travel between Android
 * components as a Parcelable. The four strings are written and read in the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubOpenDto implements Parcelable {

    /**
     * 期間開始
     */
    @SerializedName("termFrom")
    public String termFrom;

    /**
     * 期間終了
     */
    @SerializedName("termTo")
    public String termTo;

    /**
     * 営業開始時間（時・分）
     */
    @SerializedName("openHm")
    public String openHm;

    /**
     * 営業終了時間（時・分）
     */
    @SerializedName("closeHm")
    public String closeHm;

    /**
     * No-argument constructor kept explicitly, since declaring the Parcel constructor removes
     * Java's implicit one.
     */
    public ClubOpenDto() {
    }
    /**
     * Reads termFrom, termTo, openHm and closeHm in the order writeToParcel writes them.
     */
    public ClubOpenDto(Parcel parcel) {
        termFrom = parcel.readString();
        termTo = parcel.readString();
        openHm = parcel.readString();
        closeHm = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(termFrom);
        parcel.writeString(termTo);
        parcel.writeString(openHm);
        parcel.writeString(closeHm);
    }
    /**
     * Static CREATOR that Android uses to unparcel instances and allocate arrays of this class.
     */
    public static final Parcelable.Creator<ClubOpenDto> CREATOR = new Parcelable.Creator<ClubOpenDto>() {
        @Override
        public ClubOpenDto[] newArray(int i) {
            return new ClubOpenDto[i];
        }

        @Override
        public ClubOpenDto createFromParcel(Parcel parcel) {
            return new ClubOpenDto(parcel);
        }
    };
}
