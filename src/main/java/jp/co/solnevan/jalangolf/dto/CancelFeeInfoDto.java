/*
 * Carries cancellation fee details, deserialized from JSON through the SerializedName keys and
 * passed between Android components as a Parcelable. All seven fields are strings, so any numeric
 * or flag meaning is left to the code that reads them. Parcel writing and reading follow the same
 * field order, with cancelFeeFlg first and holidayFlg last.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelFeeInfoDto implements Parcelable {

    /**
     * キャンセル料フラグ
     */
    @SerializedName("cancelFeeFlg")
    public String cancelFeeFlg;

    /**
     * キャンセル料種別
     */
    @SerializedName("cancelFeeType")
    public String cancelFeeType;

    /**
     * キャンセル料
     */
    @SerializedName("cancelFee")
    public String cancelFee;

    /**
     * X日
     */
    @SerializedName("day")
    public String day;

    /**
     * X日/X%区分
     */
    @SerializedName("cancelFeePerUnit")
    public String cancelFeePerUnit;

    /**
     * キャンセル料説明
     */
    @SerializedName("cancelNote")
    public String cancelNote;

    /**
     * 祝日加算フラグ
     */
    @SerializedName("holidayFlg")
    public String holidayFlg;


    /**
     * Explicit because the Parcel constructor removes Java's implicit no-argument constructor;
     * fields start as null.
     */
    public CancelFeeInfoDto() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them; a new field must be added at
     * the same position on both sides.
     */
    public CancelFeeInfoDto(Parcel parcel) {
        cancelFeeFlg = parcel.readString();
        cancelFeeType = parcel.readString();
        cancelFee = parcel.readString();
        day = parcel.readString();
        cancelFeePerUnit = parcel.readString();
        cancelNote = parcel.readString();
        holidayFlg = parcel.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cancelFeeFlg);
        parcel.writeString(cancelFeeType);
        parcel.writeString(cancelFee);
        parcel.writeString(day);
        parcel.writeString(cancelFeePerUnit);
        parcel.writeString(cancelNote);
        parcel.writeString(holidayFlg);
    }

    /**
     * Static CREATOR that Android uses to unparcel single instances and to allocate arrays of the
     * requested size.
     */
    public static final Parcelable.Creator<CancelFeeInfoDto> CREATOR = new Parcelable.Creator<CancelFeeInfoDto>() {
        @Override
        public CancelFeeInfoDto createFromParcel(Parcel parcel) {
            return new CancelFeeInfoDto(parcel);
        }

        @Override
        public CancelFeeInfoDto[] newArray(int i) {
            return new CancelFeeInfoDto[i];
        }
    };
}
