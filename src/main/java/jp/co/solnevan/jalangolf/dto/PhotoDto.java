/*
 * Holds one photo's URL, note and photo group, filled from JSON through Gson's serialized names
 * and passed between Android components as a Parcelable. writeToParcel writes the three strings,
 * the Parcel constructor reads them back in the same order, and CREATOR calls that constructor
 * when unparcelling.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhotoDto implements Parcelable
{
	/** 画像URL */
	@SerializedName("url")
	public String url;

	/** コメント */
	@SerializedName("note")
	public String note;

	/** フォトグループ */
	@SerializedName("photoGroup")
	public String photoGroup;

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
		// The order of these writes is the parcel format: the Parcel constructor must read url,
		// note and photoGroup in exactly this sequence.
		dest.writeString(this.url);
		dest.writeString(this.note);
		dest.writeString(this.photoGroup);
	}

	/** コンストラクタ */
	public PhotoDto()
	{
	}

	/** コンストラクタ */
	public PhotoDto(Parcel parcel)
	{
		this.url = parcel.readString();
		this.note = parcel.readString();
		this.photoGroup = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PhotoDto> CREATOR
		= new Parcelable.Creator<PhotoDto>()
	{
		@Override
		public PhotoDto createFromParcel(Parcel in)
		{
			return new PhotoDto(in);
		}

		@Override
		public PhotoDto[] newArray(int size)
		{
			return new PhotoDto[size];
		}
	};
}
