/*
 * Carries the golf-course search condition attached to a vacancy notice mail: area, date, day
 * span, options, feature ID, start and end dates and a price range, all as strings. Its only
 * constructor is private and takes a Parcel, so code outside the class reaches it through CREATOR,
 * as PushModalDto does via readParcelable. writeToParcel and that constructor must keep the same
 * nine-field order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/** 空き状況連絡メール用ゴルフ場検索条件DTOクラス
 * */
public class PushClubSearchConditionDto implements Parcelable
{
	/** エリア */
	public String prefecture;

	/** 予約日 */
	public String searchDate;

	/** 何日間 */
	public String playAroundDays;

	/** 設備オプション */
	public String option;

	/** こだわり条件 */
	public String featureId;

	/** 予約日：S */
	public String startYmd;

	/** 予約日：E */
	public String endYmd;

	/** 予算：下限 */
	public String minimumPrice;

	/** 予算：上限 */
	public String maxPrice;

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
		// Nine strings are written in a fixed order, and the private constructor reads them back
		// one for one. Any added field therefore needs a write and a read at the same position.
		dest.writeString(this.prefecture);
		dest.writeString(this.searchDate);
		dest.writeString(this.playAroundDays);
		dest.writeString(this.option);
		dest.writeString(this.featureId);
		dest.writeString(this.startYmd);
		dest.writeString(this.endYmd);
		dest.writeString(this.minimumPrice);
		dest.writeString(this.maxPrice);
	}

	/** コンストラクタ */
	private PushClubSearchConditionDto(Parcel parcel)
	{
		this.prefecture = parcel.readString();
		this.searchDate = parcel.readString();
		this.playAroundDays = parcel.readString();
		this.option = parcel.readString();
		this.featureId = parcel.readString();
		this.startYmd = parcel.readString();
		this.endYmd = parcel.readString();
		this.minimumPrice = parcel.readString();
		this.maxPrice = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PushClubSearchConditionDto> CREATOR = new Parcelable.Creator<PushClubSearchConditionDto>()
	{
		@Override
		public PushClubSearchConditionDto createFromParcel(Parcel in)
		{
			return new PushClubSearchConditionDto(in);
		}

		@Override
		public PushClubSearchConditionDto[] newArray(int size)
		{
			return new PushClubSearchConditionDto[size];
		}
	};
}
