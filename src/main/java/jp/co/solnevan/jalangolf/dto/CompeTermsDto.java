/*
 * Plan terms for a competition: four strings, an array of CompeOptionNameDto and a note, filled by
 * Gson through the SerializedName keys and nested inside CompeDetailDto. writeToParcel writes the
 * four strings, then the option array, then the note. The Parcel constructor reads them back in
 * the same order and turns the untyped array it reads into a typed one.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompeTermsDto implements Parcelable {

	/** プランNo */
	@SerializedName("compeTermsNo")
	public String compeTermsNo;
	
	/** 組人数 */
	@SerializedName("partyCount")
	public String partyCount;
	
	/** プレイ金額 */
	@SerializedName("playerAmount")
	public String playerAmount;
	
	/** 割引 */
	@SerializedName("discount")
	public String discount;
	
	/** .os名 */
	@SerializedName("compeOptionNameList")
	public CompeOptionNameDto[] compeOptionName;

	/**
	 * Holds the untyped result of readParcelableArray only while the Parcel constructor runs; it
	 * is set back to null afterwards.
	 */
	private Parcelable[] parcelableList;
	
	/** 備考 */
	@SerializedName("compeTermsNote")
	public String compeTermsNote;
	
	public static final Parcelable.Creator<CompeTermsDto> CREATOR = new Parcelable.Creator<CompeTermsDto>() {
		public CompeTermsDto[] newArray(int size) {
			return new CompeTermsDto[size];
		}
		
		public CompeTermsDto createFromParcel(Parcel parcel) {
			return new CompeTermsDto(parcel);
		}
	};

	public CompeTermsDto() {
	}
	
	public CompeTermsDto(Parcel parcel) {
		this.compeTermsNo = parcel.readString();
		this.partyCount =parcel.readString();
		this.playerAmount =parcel.readString();
		this.discount =parcel.readString();
		
        // readParcelableArray returns a Parcelable[] that cannot be cast to CompeOptionNameDto[]
        // as a whole, so each element is cast into a new typed array; a null array stays null.
        this.parcelableList = parcel.readParcelableArray(NewRoundCourseDto.class.getClassLoader());
        if (this.parcelableList != null) {
            this.compeOptionName = new CompeOptionNameDto[this.parcelableList.length];
            for (int i = 0; i < this.parcelableList.length; i++) {
                this.compeOptionName[i] = (CompeOptionNameDto) this.parcelableList[i];
            }
        } else {
            this.compeOptionName = null;
        }
        this.parcelableList = null;
        
		// The note is read last, after the array, to match writeToParcel.
		this.compeTermsNote =parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.compeTermsNo);
		parcel.writeString(this.partyCount);
		parcel.writeString(this.playerAmount);
		parcel.writeString(this.discount);
		// writeParcelableArray writes the length, then each element's class name and fields, which
		// the reader needs in order to pick each element's creator; flags are passed on to each
		// element.
		parcel.writeParcelableArray(this.compeOptionName, flags);
		parcel.writeString(this.compeTermsNote);
	}

}
