/*
 * Reports whether a score save succeeded through a single status string, which is compared against
 * the OK and NG constants. The object is carried across components as a Parcelable.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreSaveResponseDto implements Parcelable {

    public static final String OK = "OK";
    public static final String NG = "NG";

    /**
     * OK: スコア登録OK
     * NG: スコア登録NG
     */
    public String status;

    /**
     * A new instance reports OK until status is changed.
     */
    public ScoreSaveResponseDto() {
        status = OK;
    }

    /**
     * Replaces the default with whatever string was written, which is null if status was null when
     * parceled.
     */
    public ScoreSaveResponseDto(Parcel src) {
        status = src.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScoreSaveResponseDto> CREATOR = new Creator<ScoreSaveResponseDto>() {
        @Override
        public ScoreSaveResponseDto createFromParcel(Parcel parcel) {
            return new ScoreSaveResponseDto(parcel);
        }

        @Override
        public ScoreSaveResponseDto[] newArray(int i) {
            return new ScoreSaveResponseDto[i];
        }
    };
}
