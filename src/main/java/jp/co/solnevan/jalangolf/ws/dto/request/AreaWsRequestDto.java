package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request for area master data. areaType is its only field, and AreaDataLoader sets it to "1".
 */
public class AreaWsRequestDto extends WsRequestDto implements Parcelable{

	/* (非 Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 特殊なオブジェクトを含まないので0を返す
		return 0;
	}

	/**
	 * この DTO を Parcel オブジェクトに書き込みます。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// areaType is the only value in the parcel, and a null is written and read back as null.
		dest.writeString(areaType);
	}

	/**
	 * Parcel オブジェクトからこのオブジェクトを生成しなおす際に使用する<br>
	 * CREATOR を呼び出します。
	 */
	public static final Parcelable.Creator<AreaWsRequestDto> CREATOR
		= new Parcelable.Creator<AreaWsRequestDto>() {
			
			/**
			 * Parcel から、 フィールド一つ一つ順に読み出しで対応します。
			 */
			@Override
			public AreaWsRequestDto createFromParcel(Parcel in) {
			    return new AreaWsRequestDto(in);
			}
			
			/**
			 * 複数インスタンスに対応できるよう、複数形の array にも対応します。
			 */
			@Override
		    public AreaWsRequestDto[] newArray(int size) {
		        return new AreaWsRequestDto[size];
		    }
		};
		

	/**
	 * コンストラクタ
	 */
	public AreaWsRequestDto() {

	}

	/////////////////////////////////////////////
	// フィールド定義
	/////////////////////////////////////////////

	/** エリアタイプ */
	public String areaType;

	/**
	 * Parcelable が読み出しから使用するコンストラクタです。
	 *
	 * @param in 読み出し元の Parcel
	 */
	private AreaWsRequestDto(Parcel in) {
		// Reads the single string written by writeToParcel. Any added field must be written and
		// read in the same order.
		areaType = in.readString();
	}

}
