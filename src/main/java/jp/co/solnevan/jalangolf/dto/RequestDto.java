/*
 * Carries a booking request: three preferred time slots, a group count, an array of PlayersDto and
 * a free-text note, mapped from JSON by Gson and passed between components as a Parcelable.
 * writeToParcel writes the four strings, the player array and then the note. The Parcel
 * constructor reads them in that order, rebuilding the player array through a scratch field that
 * it clears afterwards.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestDto implements Parcelable
{
	/** 希望時間帯1 */
	@SerializedName("timeZoneFirst")
	public String timeZoneFirst;

	/** 希望時間帯2 */
	@SerializedName("timeZoneSecond")
	public String timeZoneSecond;

	/** 希望時間帯3 */
	@SerializedName("timeZoneThird")
	public String timeZoneThird;

	/** 組数 */
	@SerializedName("groupCount")
	public String groupCount;

	/** プレーヤー */
	@SerializedName("players")
	public PlayersDto[] players;

	private Parcelable[] parcelableList;

	/** その他要望 */
	@SerializedName("requestOtherNote")
	public String requestOtherNote;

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
		dest.writeString(this.timeZoneFirst);
		dest.writeString(this.timeZoneSecond);
		dest.writeString(this.timeZoneThird);
		dest.writeString(this.groupCount);
		// writeParcelableArray writes the length and each element with its class name, or a null
		// marker when players is null.
		dest.writeParcelableArray(this.players, flags);
		dest.writeString(this.requestOtherNote);
	}

	/** コンストラクタ */
	public RequestDto()
	{
	}

	/** コンストラクタ */
	public RequestDto(Parcel parcel)
	{
		this.timeZoneFirst = parcel.readString();
		this.timeZoneSecond = parcel.readString();
		this.timeZoneThird = parcel.readString();
		this.groupCount = parcel.readString();

		this.parcelableList = parcel.readParcelableArray(CalendarPagerDto.class.getClassLoader());
		if (this.parcelableList != null)
		{
			this.players = new PlayersDto[this.parcelableList.length];
			for (int i = 0; this.parcelableList.length > i; i++)
			{
				// Each element is cast on its own because the array comes back typed as
				// Parcelable[]. A null array leaves players null.
				this.players[i] = (PlayersDto) this.parcelableList[i];
			}
		} else
		{
			this.players = null;
		}
		this.parcelableList = null;
		// The note is read last because it was written after the player array; reading it earlier
		// would misalign every value that follows.
		this.requestOtherNote = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<RequestDto> CREATOR
		= new Parcelable.Creator<RequestDto>()
	{
		@Override
		public RequestDto createFromParcel(Parcel in)
		{
			return new RequestDto(in);
		}

		@Override
		public RequestDto[] newArray(int size)
		{
			return new RequestDto[size];
		}
	};
}
