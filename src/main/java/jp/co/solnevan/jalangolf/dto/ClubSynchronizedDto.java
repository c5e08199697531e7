/*
 * Club record that Gson fills from JSON by the SerializedName keys and that can be passed between
 * Android components as a Parcelable. Gson uses the no-argument constructor. The Parcel
 * constructor reads the three strings, the two int flags and the two nested FirstLevelOfApiDto
 * objects in the same order that writeToParcel writes them.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * クラブDto.<br/>
 *
 */
public class ClubSynchronizedDto implements Parcelable {
	
	public ClubSynchronizedDto() {}
	
	/** クラブID */
	@SerializedName("clubId")
	public String clubId;

	/** クラブURLのコード */
	@SerializedName("urlCd")
	public String urlCd;

	/** クラブ名 */
	@SerializedName("clubName")
	public String clubName;

	/** open year Flag */
	@SerializedName("openFlg")
	public int openFlg;

	/** このクラブが削除されたかどうかのフラグ */
	@SerializedName("clubDelFlg")
	public int clubDelFlg;

	/** course fee */
	@SerializedName("course")
	public FirstLevelOfApiDto course;

	/** signature fee*/
	@SerializedName("masaCourse")
	public FirstLevelOfApiDto masaCourse;

	/**
	 * readParcelable needs FirstLevelOfApiDto's class loader to find that class's creator; a
	 * nested object written as null comes back as null.
	 */
	public ClubSynchronizedDto(Parcel parcel) {

		this.clubId = parcel.readString();
		this.urlCd = parcel.readString();
		this.clubName = parcel.readString();
		this.openFlg = parcel.readInt();
		this.clubDelFlg = parcel.readInt();
		this.course = parcel.readParcelable(FirstLevelOfApiDto.class
				.getClassLoader());
		this.masaCourse = parcel.readParcelable(FirstLevelOfApiDto.class
				.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeString(this.clubId);
		parcel.writeString(this.urlCd);
		parcel.writeString(this.clubName);
		// openFlg and clubDelFlg are primitives, so they stay 0 when the JSON leaves them out, and
		// they are written as plain ints.
		parcel.writeInt(this.openFlg);
		parcel.writeInt(this.clubDelFlg);
		// writeParcelable writes the nested object's class name and then the object's own fields,
		// which readParcelable needs to rebuild it.
		parcel.writeParcelable(this.course, flags);
		parcel.writeParcelable(this.masaCourse, flags);
	}

	public static final Parcelable.Creator<ClubSynchronizedDto> CREATOR = new Parcelable.Creator<ClubSynchronizedDto>() {
		public ClubSynchronizedDto[] newArray(int size) {
			return new ClubSynchronizedDto[size];
		}

		public ClubSynchronizedDto createFromParcel(Parcel parcel) {
			return new ClubSynchronizedDto(parcel);
		}
	};
}
