/*
 * Response DTO that adds one nested one-time token object to whatever WsResponseDto parcels
 * itself. The superclass data is written first and read first, then the nested object, so the
 * write and read orders must stay aligned. The only constructor is private and is reached through
 * CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.WsResponseDto;

public class OnetimeWsResponseDto extends WsResponseDto implements Parcelable {

	public OnetimeTokenWsResponseDto onetime;

	private OnetimeWsResponseDto(Parcel in) {
		super(in);
		// Reads with the nested class's loader so that its CREATOR can be found; a null written by
		// writeParcelable comes back as null.
		onetime = (OnetimeTokenWsResponseDto) in.readParcelable(OnetimeTokenWsResponseDto.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(onetime, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<OnetimeWsResponseDto> CREATOR = new Parcelable.Creator<OnetimeWsResponseDto>() {
		@Override
		public OnetimeWsResponseDto createFromParcel(Parcel in) {
			return new OnetimeWsResponseDto(in);
		}

		@Override
		public OnetimeWsResponseDto[] newArray(int size) {
			return new OnetimeWsResponseDto[size];
		}
	};
}
