/*
 * Holds the list of play purpose strings from the "purpose" key and passes it through parcels as a
 * plain string list. writeStringList writes the list, and createStringArrayList rebuilds it as an
 * ArrayList in the private constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

public class PlayPurposeDto implements Parcelable {

	//プレー目的の組み合わせ文字列を格納する
	@SerializedName("purpose")
    @SuppressSonar
	public List<String> purpose;

	public static final Creator<PlayPurposeDto> CREATOR = new Creator<PlayPurposeDto>() {
        public PlayPurposeDto createFromParcel(Parcel in) {
            return new PlayPurposeDto(in);
        }

        public PlayPurposeDto[] newArray(int size) {
            return new PlayPurposeDto[size];
        }
    };

    private PlayPurposeDto(Parcel in) {
		// A null list written by writeStringList reads back as null, not as an empty list.
		this.purpose = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.purpose);
    }
}
