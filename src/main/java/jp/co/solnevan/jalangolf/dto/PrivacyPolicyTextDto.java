/*
 * Carries a privacy-policy title and an array of PrivacyPolicyLink entries across Android
 * components. writeToParcel stores the title and then the array. The Parcel constructor reads the
 * array as generic Parcelables into a scratch field, copies each element into a typed array, and
 * then clears the scratch field.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivacyPolicyTextDto implements Parcelable
{
	/** タイトル */
	public String title;

	/** 個人情報取扱の注意事項/このWeb会員規約へのリンク */
	public PrivacyPolicyLink[] links;

	/**
	 * Scratch holder used only while the Parcel constructor runs; it is null once construction
	 * ends.
	 */
	private Parcelable[] parcelableList;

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
		dest.writeString(this.title);
		// writeParcelableArray stores each element's class name, so the reader needs a class
		// loader that can find PrivacyPolicyLink.
		dest.writeParcelableArray(this.links, flags);
	}

	/** コンストラクタ */
	public PrivacyPolicyTextDto(Parcel parcel)
	{
		this.title = parcel.readString();
		this.parcelableList = parcel.readParcelableArray(PrivacyPolicyLink.class.getClassLoader());
		if (this.parcelableList != null)
		{
			this.links = new PrivacyPolicyLink[this.parcelableList.length];
			for (int i = 0; this.parcelableList.length > i; i++)
			{
				// readParcelableArray returns Parcelable[], which cannot be cast to
				// PrivacyPolicyLink[] as a whole, so each element is cast on its own.
				this.links[i] = (PrivacyPolicyLink) this.parcelableList[i];
			}
		} else
		{
			this.links = null;
		}
		this.parcelableList = null;
	}

	/** parcelable.create用生成クラスフィールド */
	public static final Parcelable.Creator<PrivacyPolicyTextDto> CREATOR = new Parcelable.Creator<PrivacyPolicyTextDto>()
	{
		@Override
		public PrivacyPolicyTextDto createFromParcel(Parcel in)
		{
			return new PrivacyPolicyTextDto(in);
		}

		@Override
		public PrivacyPolicyTextDto[] newArray(int size)
		{
			return new PrivacyPolicyTextDto[size];
		}
	};
}
