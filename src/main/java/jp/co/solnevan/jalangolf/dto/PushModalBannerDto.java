/*
 * Holds a coupon flag, an image server path and a button name for a banner shown with a push
 * notice, nested inside PushModalDto as a Parcelable. The only constructor takes a Parcel and
 * reads the three strings in the order writeToParcel writes them, and CREATOR wraps that
 * constructor.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModalBannerDto implements Parcelable
{
	/** クーポン利用可否 */
	public String isCoupon;

	/** 画像サーバー上のパス */
	public String imageServerPath;

	/** バナーボタン名 */
	public String buttonName;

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
		// The constructor mirrors this order, and null strings survive the round trip as null.
		dest.writeString(this.isCoupon);
		dest.writeString(this.imageServerPath);
		dest.writeString(this.buttonName);
	}

	/** コンストラクタ */
	public PushModalBannerDto(Parcel parcel)
	{
		this.isCoupon = parcel.readString();
		this.imageServerPath = parcel.readString();
		this.buttonName = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PushModalBannerDto> CREATOR = new Parcelable.Creator<PushModalBannerDto>()
	{
		@Override
		public PushModalBannerDto createFromParcel(Parcel in)
		{
			return new PushModalBannerDto(in);
		}

		@Override
		public PushModalBannerDto[] newArray(int size)
		{
			return new PushModalBannerDto[size];
		}
	};
}
