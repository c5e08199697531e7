/*
 * Carries one photo page's course code and name, photo count and position, URL, description, hole
 * details and a list of tee entries, so it can be handed between Android components. Callers
 * either fill the public fields or use the ten-argument constructor. writeToParcel and the private
 * Parcel constructor share one field order, and CREATOR is how code outside the class rebuilds an
 * instance from a Parcel.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

public final class PhotoPagerDto implements Parcelable
{
	/** コースID(ゴルフ場URLコード) */
	@SuppressSonar
	public String categoryCode;

	/** コース名 */
	@SuppressSonar
	public String categoryName;

	/** 写真枚数 */
	@SuppressSonar
	public int photoCount;

	/** 写真順 */
	@SuppressSonar
	public int photoNo;

	/** タイトル */
	@SuppressSonar
	public String title;

	/** URL */
	@SuppressSonar
	public String url;

	/** 説明テキスト */
	@SuppressSonar
	public String description;

	/** ホールNO */
	@SuppressSonar
	public String holeNo;

	/** パー */
	@SuppressSonar
	public String par;

	/** 所要打数 */
	@SuppressSonar
	public String shot;

	/** ティー */
	@SuppressSonar
	public List<TeeDto> tee;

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
		// Fields are written in a fixed sequence: title, url, code, name, count, number,
		// description, hole, par, shot, tee. The Parcel constructor mirrors this sequence, so
		// moving one write without its matching read shifts every later field.
		dest.writeString(this.title);
		dest.writeString(this.url);
		dest.writeString(this.categoryCode);
		dest.writeString(this.categoryName);
		dest.writeInt(this.photoCount);
		dest.writeInt(this.photoNo);
		dest.writeString(this.description);
		dest.writeString(this.holeNo);
		dest.writeString(this.par);
		dest.writeString(this.shot);
		// writeTypedList writes the element count and then each TeeDto's own fields with no class
		// names, which is why the reader needs TeeDto.CREATOR. A null list is written as a marker
		// that createTypedArrayList reads back as null.
		dest.writeTypedList(this.tee);
	}

	/** コンストラクタ */
	public PhotoPagerDto()
	{
	}

	/** コンストラクタ */
	public PhotoPagerDto(String categoryCode, String categoryName, int photoCount, int photoNo, String url, String description, String holeNo, String par, String shot, List<TeeDto> tee)
	{
		// The title field is not among the parameters, so an instance built here keeps title null
		// until it is set directly.
		this.categoryCode = categoryCode;
		this.categoryName = categoryName;
		this.photoCount = photoCount;
		this.photoNo = photoNo;
		this.url = url;
		this.description = description;
		this.holeNo = holeNo;
		this.par = par;
		this.shot = shot;
		this.tee = tee;
	}

	/** コンストラクタ */
	private PhotoPagerDto(Parcel parcel)
	{
		this.title = parcel.readString();
		this.url = parcel.readString();
		this.categoryCode = parcel.readString();
		this.categoryName = parcel.readString();
		this.photoCount = parcel.readInt();
		this.photoNo = parcel.readInt();
		this.description = parcel.readString();
		this.holeNo = parcel.readString();
		this.par = parcel.readString();
		this.shot = parcel.readString();
		// writeTypedList で書き込んだ形式に合わせて読み込む
		this.tee = parcel.createTypedArrayList(TeeDto.CREATOR);
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PhotoPagerDto> CREATOR = new Parcelable.Creator<PhotoPagerDto>()
	{
		@Override
		public PhotoPagerDto createFromParcel(Parcel in)
		{
			return new PhotoPagerDto(in);
		}

		@Override
		public PhotoPagerDto[] newArray(int size)
		{
			return new PhotoPagerDto[size];
		}
	};
}
