/*
 * Holds one privacy-policy link as a label and a URL, parcelled so that arrays of it can sit
 * inside PrivacyPolicyTextDto. writeToParcel writes text then url, and the Parcel constructor,
 * reached through CREATOR, reads them in that order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivacyPolicyLink implements Parcelable
{
	/** ラベル */
	public String text;

	/** URL */
	public String url;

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
		// This order must match the reads in the Parcel constructor; a null field comes back as
		// null.
		dest.writeString(this.text);
		dest.writeString(this.url);
	}

	/** コンストラクタ */
	public PrivacyPolicyLink()
	{
	}

	/** コンストラクタ */
	public PrivacyPolicyLink(Parcel parcel)
	{
		this.text = parcel.readString();
		this.url = parcel.readString();
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PrivacyPolicyLink> CREATOR = new Parcelable.Creator<PrivacyPolicyLink>()
	{
		@Override
		public PrivacyPolicyLink createFromParcel(Parcel in)
		{
			return new PrivacyPolicyLink(in);
		}

		@Override
		public PrivacyPolicyLink[] newArray(int size)
		{
			return new PrivacyPolicyLink[size];
		}
	};
}
