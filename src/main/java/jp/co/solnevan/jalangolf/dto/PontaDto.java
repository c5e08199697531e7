/*
 * Holds Ponta point data for a fee: an eligibility flag string, a maximum point rate and its
 * detail text, mapped from JSON by Gson. It travels as a Parcelable: writeToParcel writes the
 * three strings, the Parcel constructor reads them in the same order, and CREATOR calls that
 * constructor when unparcelling.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PontaDto implements Parcelable
{
	/** Pontaポイント対象料金フラグ */
	@SerializedName("pontaEnableFlg")
	public String pontaEnableFlg;

	/** 最大ポイント */
	@SerializedName("maxPointRate")
	public String maxPointRate;

	/** 最大ポイント詳細 */
	@SerializedName("maxPointRateDetail")
	public String maxPointRateDetail;

	/** (non-Javadoc)
	 * @see android.os.Parcelable#describeContents() */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/** (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int) */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// All three values stay strings here, so how the flag is read is left to the caller. The
		// order must match the Parcel constructor.
		dest.writeString(this.pontaEnableFlg);
		dest.writeString(this.maxPointRate);
		dest.writeString(this.maxPointRateDetail);
	}

	/** コンストラクタ */
	public PontaDto()
	{
	}

	/** コンストラクタ */
	public PontaDto(Parcel parcel)
	{
		this.pontaEnableFlg = parcel.readString();
		this.maxPointRate = parcel.readString();
		this.maxPointRateDetail = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PontaDto> CREATOR
		= new Parcelable.Creator<PontaDto>()
	{
		@Override
		public PontaDto createFromParcel(Parcel in)
		{
			return new PontaDto(in);
		}

		@Override
		public PontaDto[] newArray(int size)
		{
			return new PontaDto[size];
		}
	};
}
