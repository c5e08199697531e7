/*
 * Holds a club name for a round, mapped from the JSON key clubName and passed between components
 * as a Parcelable whose only value is that string.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ラウンドクラブ Dto
 * 
 *
 */
public class RoundClubDto implements Parcelable {

	/** クラブ名 */
	@SerializedName("clubName")
	public String clubName;

    public static final Parcelable.Creator<RoundClubDto> CREATOR = new Parcelable.Creator<RoundClubDto>() {
        public RoundClubDto createFromParcel(Parcel in) {
            return new RoundClubDto(in);
        }

        public RoundClubDto[] newArray(int size) {
            return new RoundClubDto[size];
        }
    };

    /** コンストラクタ */
    public RoundClubDto() {}

    /** Parcelableコンストラクタ */
    public RoundClubDto(Parcel in) {
    	// The single read matches the single write in writeToParcel. A null name stays null.
    	clubName = in.readString();
    }

	/** {@inheritDoc} */
	public int describeContents() {
		return 0;
	}

	/** {@inheritDoc} */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(clubName);
	}

}
