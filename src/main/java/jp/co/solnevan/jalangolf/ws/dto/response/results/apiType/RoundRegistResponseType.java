/*
 * Holds the auth element of the round registration API response so the object can cross Android
 * parcel boundaries. Gson fills mAuthDto from the "auth" key. writeToParcel writes that one
 * element, and CREATOR rebuilds the object through the private Parcel constructor, which reads the
 * element back from the same position.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.AuthDto;

/**
 * ラウンド情報登録APIのレスポンス情報
 */
public class RoundRegistResponseType extends RetroFitWsResponseDto implements Parcelable {

	@SerializedName("auth")
	public AuthDto mAuthDto;
	
	public RoundRegistResponseType() {
		super();
	}
	
    public static final Creator<RoundRegistResponseType> CREATOR = new Creator<RoundRegistResponseType>() {
        public RoundRegistResponseType createFromParcel(Parcel in) {
            return new RoundRegistResponseType(in);
        }

        public RoundRegistResponseType[] newArray(int size) {
            return new RoundRegistResponseType[size];
        }
    };

    private RoundRegistResponseType(Parcel in) {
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
