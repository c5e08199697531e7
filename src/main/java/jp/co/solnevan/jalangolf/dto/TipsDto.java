/*
 * Wraps one piece of display text and parcels it as a single string, which the Parcel constructor
 * reads back through CREATOR. A null body survives the round trip as null.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class TipsDto implements Parcelable {

    // 表示するテキスト
    public String body;

    public TipsDto() {
    }

    public TipsDto(Parcel in) {
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsDto> CREATOR = new Creator<TipsDto>() {
        @Override
        public TipsDto[] newArray(int i) {
            return new TipsDto[i];
        }

        @Override
        public TipsDto createFromParcel(Parcel in) {
            return new TipsDto(in);
        }

    };
}
