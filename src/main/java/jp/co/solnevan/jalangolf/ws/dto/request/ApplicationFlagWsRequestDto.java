/*
 * Request DTO for the application flag call whose parcel form holds just one string field. CREATOR
 * rebuilds instances through the private Parcel constructor, which reads that string back from the
 * position where writeToParcel wrote it.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * APIアプリ情報取得のためのDTOクラス
 */
public class ApplicationFlagWsRequestDto extends WsRequestDto implements Parcelable {

	/**
	 * リクエストパラメタ用ダミーコード
	 */
	private String mDummyCode;
	
	/**
	 * コンストラクタ
	 */
	public ApplicationFlagWsRequestDto() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mDummyCode);
	}

	public static final Parcelable.Creator<ApplicationFlagWsRequestDto> CREATOR
		= new Parcelable.Creator<ApplicationFlagWsRequestDto>() {
		@Override
		public ApplicationFlagWsRequestDto createFromParcel(Parcel in) {
		    return new ApplicationFlagWsRequestDto(in);
		}
		
		@Override
	    public ApplicationFlagWsRequestDto[] newArray(int size) {
	        return new ApplicationFlagWsRequestDto[size];
	    }
	};
	
	private ApplicationFlagWsRequestDto(Parcel in) {
		// A null written by writeString reads back as null.
		mDummyCode = in.readString();
	}
}
