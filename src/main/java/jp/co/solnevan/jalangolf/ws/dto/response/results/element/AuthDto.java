/*
 * Holds the "expire" value of the auth element in round API responses and carries it through
 * parcels as a single string. writeToParcel writes that string and the public Parcel constructor
 * reads it back.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ラウンド情報APIレスポンスのauth情報
 */
public class AuthDto implements Parcelable {

	@SerializedName("expire")
	private String expire;

    public static final Creator<AuthDto> CREATOR = new Creator<AuthDto>() {
        public AuthDto createFromParcel(Parcel in) {
            return new AuthDto(in);
        }

        public AuthDto[] newArray(int size) {
            return new AuthDto[size];
        }
    };

    /**
     * Unlike the other element DTOs, this constructor is public, and it reads the one string that
     * writeToParcel writes.
     */
    public AuthDto(Parcel in) {
		this.expire = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expire);
    }
}
