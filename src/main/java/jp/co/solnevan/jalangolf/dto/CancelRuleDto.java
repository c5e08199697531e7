/*
 * Holds one cancellation rule, received as JSON through Gson's SerializedName mapping and passed
 * between Android components as a Parcelable. Its six string fields are written and read back in
 * declaration order, from cancelFeeType to cancelFeeComment. That shared order is the only thing
 * tying the two methods together.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelRuleDto implements Parcelable {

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
    @SerializedName("cancelPerUnit")
    public String cancelPerUnit;
    /**
     * キャンセル規約
     */
    @SerializedName("cancelNote")
    public String cancelNote;

    /**
     * キャンセル料説明文
     */
    @SerializedName("cancelFeeComment")
    public String cancelFeeComment;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor field by field; the flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cancelFeeType);
        parcel.writeString(cancelFee);
        parcel.writeString(day);
        parcel.writeString(cancelPerUnit);
        parcel.writeString(cancelNote);
        parcel.writeString(cancelFeeComment);
    }

    /**
     * Explicit no-argument constructor, needed once the Parcel constructor is declared; fields
     * start as null.
     */
    public CancelRuleDto() {
    }

    /**
     * Reads values back in write order; a mismatch would silently put, for example, the day value
     * into cancelFee.
     */
    public CancelRuleDto(Parcel parcel) {
        cancelFeeType = parcel.readString();
        cancelFee = parcel.readString();
        day = parcel.readString();
        cancelPerUnit = parcel.readString();
        cancelNote = parcel.readString();
        cancelFeeComment = parcel.readString();
    }

    /**
     * Android requires this static field; the order of its two methods has no effect.
     */
    public static final Parcelable.Creator<CancelRuleDto> CREATOR = new Parcelable.Creator<CancelRuleDto>() {
        @Override
        public CancelRuleDto[] newArray(int i) {
            return new CancelRuleDto[i];
        }

        @Override
        public CancelRuleDto createFromParcel(Parcel parcel) {
            return new CancelRuleDto(parcel);
        }
    };
}
