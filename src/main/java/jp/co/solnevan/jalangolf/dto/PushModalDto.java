/*
 * Carries what a push notice needs to be shown: display type, message, image and comment, action
 * and link, button and target URLs, an optional search condition and banner, a title, a URL code,
 * a point-up flag and a banner image URL. It crosses Android components as a Parcelable.
 * writeToParcel writes sixteen values in one fixed order, and the private Parcel constructor,
 * called by CREATOR, reads them back in that order. The two nested objects are handled by their
 * own Parcelable code.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/** プッシュ通知用PushModalDtoクラス
 * */
public class PushModalDto implements Parcelable
{
	/** 通知表示のタイプ */
	public String type;

	/** メッセージ */
	public String display;

	/** 画像ファイル */
	public String image;

	/** 画像ファイルのコメント文 */
	public String comment;

	/** アクション */
	public String action;

	/** ビュー文字列 */
	public String link;

	/** 画像ファイル種別 */
	public String imageFileType;

	/** 遷移ボタンのボタンネーム */
	public String buttonName;

	/** プロモーション時の遷移先Url */
	public String moveUrl;

	/** WEB会員センターお知らせ：お知らせ一覧モーダル内のWebView用URL */
	public String webViewUrl;

	/** 空き状況連絡メール時のゴルフ場情報内検索条件格納DTO */
	public PushClubSearchConditionDto searchCondition;

	/** 特典・クーポン情報格納DTO */
	public PushModalBannerDto modalBanner;

	/** 通知表示時のタイトル */
	public String featureTitle;

	/** URLコード */
	public String urlCd;

	/** ポイントアップフラグ */
	public Boolean isPointUp;

	/** バナー画像URL */
	public String bannerImageUrl;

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
		dest.writeString(this.type);
		dest.writeString(this.display);
		dest.writeString(this.image);
		dest.writeString(this.comment);
		dest.writeString(this.action);
		dest.writeString(this.link);
		dest.writeString(this.imageFileType);
		dest.writeString(this.buttonName);
		dest.writeString(this.moveUrl);
		dest.writeString(this.webViewUrl);
		// writeParcelable records the class name before the object's fields, and a null value is
		// written as a null marker, so either nested DTO may be absent.
		dest.writeParcelable(this.searchCondition, flags);
		dest.writeParcelable(this.modalBanner, flags);
		dest.writeString(this.featureTitle);
		dest.writeString(this.urlCd);
		// The Boolean is packed into one byte: TRUE gives 1, while FALSE and null both give 0.
		dest.writeByte((byte) (Boolean.TRUE.equals(this.isPointUp) ? 1 : 0));
		dest.writeString(this.bannerImageUrl);
	}

	/** コンストラクタ */
	private PushModalDto(Parcel parcel)
	{
		this.type = parcel.readString();
		this.display = parcel.readString();
		this.image = parcel.readString();
		this.comment = parcel.readString();
		this.action = parcel.readString();
		this.link = parcel.readString();
		this.imageFileType = parcel.readString();
		this.buttonName = parcel.readString();
		this.moveUrl = parcel.readString();
		this.webViewUrl = parcel.readString();
		this.searchCondition = parcel.readParcelable(PushClubSearchConditionDto.class.getClassLoader());
		this.modalBanner = parcel.readParcelable(PushModalBannerDto.class.getClassLoader());
		this.featureTitle = parcel.readString();
		this.urlCd = parcel.readString();
		// Any non-zero byte becomes true and 0 becomes false, so a null isPointUp comes back as
		// false, not null.
		this.isPointUp = parcel.readByte() != 0;
		this.bannerImageUrl = parcel.readString();
	}

	/** コンストラクタ */
	public PushModalDto()
	{
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PushModalDto> CREATOR = new Parcelable.Creator<PushModalDto>()
	{
		@Override
		public PushModalDto createFromParcel(Parcel in)
		{
			return new PushModalDto(in);
		}

		@Override
		public PushModalDto[] newArray(int size)
		{
			return new PushModalDto[size];
		}
	};
}
