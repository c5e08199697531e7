/*
 * Option name and its note: two strings that Gson fills from JSON and that are parcelled in the
 * order name, then compeOptionNote. CompeTermsDto holds an array of these.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * These two strings make up the whole parcel content.
 */
public class CompeOptionNameDto implements Parcelable {

	@SerializedName("name")
	public String name;

	@SerializedName("compeOptionNote")
	public String compeOptionNote;


	public static final Parcelable.Creator<CompeOptionNameDto> CREATOR = new Parcelable.Creator<CompeOptionNameDto>() {

		public CompeOptionNameDto[] newArray(int size) {
			return new CompeOptionNameDto[size];
		}

		public CompeOptionNameDto createFromParcel(Parcel parcel) {
			return new CompeOptionNameDto(parcel);
		}
	};

	public CompeOptionNameDto() {
	}

	public CompeOptionNameDto(Parcel parcel) {
		this.name = parcel.readString();
		this.compeOptionNote = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.name);
		parcel.writeString(this.compeOptionNote);
	}

}
