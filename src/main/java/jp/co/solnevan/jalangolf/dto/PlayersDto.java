/*
 * Wraps a single player amount string, read from JSON through Gson and moved between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle only that one
 * string, and CREATOR builds instances and arrays when unparcelling.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlayersDto implements Parcelable
{
	/** プレーヤー金額 */
	@SerializedName("playerAmount")
	public String playerAmount;

	/** コンストラクタ */
	public PlayersDto()
	{
	}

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
		// A null amount is written as a null marker and comes back as null.
		dest.writeString(this.playerAmount);
	}

	/** コンストラクタ */
	public PlayersDto(Parcel parcel)
	{
		this.playerAmount = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PlayersDto> CREATOR
		= new Parcelable.Creator<PlayersDto>()
	{
		@Override
		public PlayersDto createFromParcel(Parcel in)
		{
			return new PlayersDto(in);
		}

		@Override
		public PlayersDto[] newArray(int size)
		{
			return new PlayersDto[size];
		}
	};
}
