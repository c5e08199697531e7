/*
 * Competition detail that Gson fills from JSON by the SerializedName keys, holding text fields, a
 * deadline split into day, hour and minute strings, and a nested CompeTermsDto. It is parcelled so
 * it can pass between Android components. The Parcel constructor and writeToParcel share one field
 * order, and the nested terms object parcels itself through its own CREATOR.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompeDetailDto implements Parcelable{
    
	/** 項目名 */
	@SerializedName("name")
	public String name;

	/** 支払方法 */
	@SerializedName("payment")
	public String payment;

	@SerializedName("mealNote")
	public String mealNote;

	@SerializedName("deadlineDay")
	public String deadlineDay;
	
	@SerializedName("deadlineH")
	public String deadlineH;
	
	@SerializedName("deadlineM")
	public String deadlineM;
	
	@SerializedName("deadlineComment")
	public String deadlineComment;
	
	@SerializedName("compeNote")
	public String compeNote;
	
	@SerializedName("compeTerms")
	public CompeTermsDto compeTerms;
	
	@SerializedName("compeTermsLabel")
	public String compeTermsLabel;
	
	@SerializedName("isCompeTermsDiscountMsg")
	public String isCompeTermsDiscountMsg;
	
	@SerializedName("isCompeView")
	public String isCompeView;
	
	public static final Parcelable.Creator<CompeDetailDto> CREATOR = new Parcelable.Creator<CompeDetailDto>() {
		public CompeDetailDto[] newArray(int size) {
			return new CompeDetailDto[size];
		}
		
		public CompeDetailDto createFromParcel(Parcel parcel) {
			return new CompeDetailDto(parcel);
		}
	};
	
	public CompeDetailDto() {
	}
	
	/**
	 * Reads in the same order as writeToParcel, which is not the declaration order: compeNote
	 * comes right after deadlineDay, and deadlineH, deadlineM and deadlineComment come last. A new
	 * field must be inserted at the same position in both methods.
	 */
	public CompeDetailDto(Parcel parcel) {
		
		this.name = parcel.readString();
		this.payment = parcel.readString();
		this.mealNote = parcel.readString();
		this.deadlineDay = parcel.readString();
		this.compeNote = parcel.readString();
		// The nested CompeTermsDto is rebuilt through its own CREATOR, found with its class
		// loader, and reads its own strings and option-name array; a null terms object comes back
		// as null.
		this.compeTerms = parcel.readParcelable(CompeTermsDto.class.getClassLoader());
		this.compeTermsLabel = parcel.readString();
		this.isCompeTermsDiscountMsg = parcel.readString();
		this.isCompeView = parcel.readString();
		this.deadlineH =parcel.readString();
		this.deadlineM =parcel.readString();
		this.deadlineComment = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		
		parcel.writeString(this.name);
		parcel.writeString(this.payment);
		parcel.writeString(this.mealNote);
		parcel.writeString(this.deadlineDay);
		parcel.writeString(this.compeNote);
		// writeParcelable writes the terms object's class name and then its fields, and passes
		// flags on to it.
		parcel.writeParcelable(this.compeTerms, flags);
		parcel.writeString(this.compeTermsLabel);
		parcel.writeString(this.isCompeTermsDiscountMsg);
		parcel.writeString(this.isCompeView);
		parcel.writeString(this.deadlineH);
		parcel.writeString(this.deadlineM);
		parcel.writeString(this.deadlineComment);
	}

}
