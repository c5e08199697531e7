/*
 * Pairs an area ID with its name so the pair can travel in an Intent or Bundle as a Parcelable.
 * The two strings are written id then name and read back in that order by the Parcel constructor,
 * which CREATOR calls.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PrefectureDto implements Parcelable
{
	/** エリアID */
	public String id;

	/** エリア名 */
	public String name;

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
		// Swapping these two writes without swapping the reads would load the name into id and the
		// id into name.
		dest.writeString(this.id);
		dest.writeString(this.name);
	}

	/** コンストラクタ */
	public PrefectureDto()
	{
	}

	/** コンストラクタ */
	public PrefectureDto(Parcel parcel)
	{
		this.id = parcel.readString();
		this.name = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PrefectureDto> CREATOR
		= new Parcelable.Creator<PrefectureDto>()
	{
		@Override
		public PrefectureDto createFromParcel(Parcel in)
		{
			return new PrefectureDto(in);
		}

		@Override
		public PrefectureDto[] newArray(int size)
		{
			return new PrefectureDto[size];
		}
	};
}
