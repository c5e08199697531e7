/*
 * Request DTO for the consideration list that holds a date string and an underscore-joined ID
 * string, parcelled in that order. The Parcel constructor is private and reached only through
 * CREATOR. The public no-argument constructor leaves both fields null.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 検討中一覧用リクエストDTOクラス
 * 
 */
public class ConsiderListWsRequestDto extends WsRequestDto implements Parcelable {

	/** 検討中一覧に追加した日時 */
	public String date;

	/** 施設ID、プランID、プラン詳細IDの組み合わせ。"_"（アンダースコア）で複数指定可能 */
	public String clubIdAndPlanDetailIdPair;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The date goes first, then the ID string; the Parcel constructor reads them back in this
		// order.
		dest.writeString(this.date);
		dest.writeString(this.clubIdAndPlanDetailIdPair);
	}

	public static final Parcelable.Creator<ConsiderListWsRequestDto> CREATOR
		= new Parcelable.Creator<ConsiderListWsRequestDto>() {
		@Override
		public ConsiderListWsRequestDto createFromParcel(Parcel in) {
		    return new ConsiderListWsRequestDto(in);
		}
		
		@Override
	    public ConsiderListWsRequestDto[] newArray(int size) {
	        return new ConsiderListWsRequestDto[size];
	    }
	};
	
	private ConsiderListWsRequestDto(Parcel in) {
		this.date = in.readString();
		this.clubIdAndPlanDetailIdPair = in.readString();
	}
	
	public ConsiderListWsRequestDto() {
		
	}
}
