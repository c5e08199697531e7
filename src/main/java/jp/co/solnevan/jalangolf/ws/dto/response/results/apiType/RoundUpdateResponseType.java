/*
 * Holds the auth element of the round update API response so the object can cross Android parcel
 * boundaries. Gson fills mAuthDto from the "auth" key. writeToParcel writes that one element, and
 * CREATOR rebuilds the object through the private Parcel constructor, which reads the element back
 * from the same position.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto;

/**
 * ラウンド情報更新APIのレスポンス情報
 */
public class RoundUpdateResponseType extends RetroFitWsResponseDto implements Parcelable {

	@SerializedName("auth")
	public AuthDto mAuthDto;
	
	public RoundUpdateResponseType() {
		super();
	}
	
    public static final Creator<RoundUpdateResponseType> CREATOR = new Creator<RoundUpdateResponseType>() {
        public RoundUpdateResponseType createFromParcel(Parcel in) {
            return new RoundUpdateResponseType(in);
        }

        public RoundUpdateResponseType[] newArray(int size) {
            return new RoundUpdateResponseType[size];
        }
    };

    private RoundUpdateResponseType(Parcel in) {
		// AuthDto's class loader is passed so the nested object's class can be resolved, and a
		// null written by writeParcelable reads back as null.
		this.mAuthDto = in.readParcelable(AuthDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAuthDto, flags);
    }
}
