/*
 * Parcelable response holding a single status string, which starts as OK and has NG as its other
 * defined value; that one string is the whole parcel content.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 検索結果保存ws レスポンスDto.<br/>
 *
 */
public class ClubSearchSaveResponseDto implements Parcelable {
    /**
     * A new instance starts as OK; the Parcel constructor replaces it with the written value,
     * which may be null.
     */
    public String status = OK;

    public static final String OK = "OK";
    public static final String NG = "NG";

    public ClubSearchSaveResponseDto(Parcel parcel) {
        this.status = parcel.readString();
    }

    public ClubSearchSaveResponseDto() {
    }

    public static final Parcelable.Creator<ClubSearchSaveResponseDto> CREATOR = new Parcelable.Creator<ClubSearchSaveResponseDto>() {
        public ClubSearchSaveResponseDto createFromParcel(Parcel in) {
            return new ClubSearchSaveResponseDto(in);
        }

        public ClubSearchSaveResponseDto[] newArray(int size) {
            return new ClubSearchSaveResponseDto[size];
        }
    };

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.status);
    }

    public int describeContents() {
        return 0;
    }
}
