/*
 * Holds one coupon's id, code, name, note, discount price, usage limit and target as strings
 * mapped by Gson from JSON. The class is Parcelable so a coupon can be passed between Android
 * components. writeToParcel writes the seven strings in field order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * クーポンDTO.
 *
 *
 *
 */
public class CouponDto implements Parcelable {

    /** クーポンID. */
    @SerializedName("couponId")
    public String couponId;

    /** クーポンCD. */
    @SerializedName("couponCd")
    public String couponCd;

    /** クーポン名称. */
    @SerializedName("couponName")
    public String couponName;

    /** クーポン注釈事項. */
    @SerializedName("couponNote")
    public String couponNote;

    /** 割引料金(円). */
    @SerializedName("discountPrice")
    public String discountPrice;

    /** 利用上限. */
    @SerializedName("useUpperLimit")
    public String useUpperLimit;

    /** 対象 大衆/メンバーズ/全て. */
    @SerializedName("couponTarget")
    public String couponTarget;

    /**
     * Leaves every field null until Gson or the caller fills it.
     */
    public CouponDto() {
        super();
    }

    /**
     * Parcelable用コンストラクタ.
     *
     * @param in
     */
    public CouponDto(Parcel in) {
        // The order must match writeToParcel exactly. Parcel strings are positional, so a mismatch
        // shifts values into the wrong fields without any error.
        this.couponId = in.readString();
        this.couponCd = in.readString();
        this.couponName = in.readString();
        this.couponNote = in.readString();
        this.discountPrice = in.readString();
        this.useUpperLimit = in.readString();
        this.couponTarget = in.readString();
    }

    /**
     * Parcelable生成用CREATOR.
     */
    public static final Parcelable.Creator<CouponDto> CREATOR = new Parcelable.Creator<CouponDto>() {
        @Override
        public CouponDto createFromParcel(Parcel in) {
            return new CouponDto(in);
        }

        @Override
        public CouponDto[] newArray(int size) {
            return new CouponDto[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponCd);
        dest.writeString(couponName);
        dest.writeString(couponNote);
        dest.writeString(discountPrice);
        dest.writeString(useUpperLimit);
        dest.writeString(couponTarget);
    }
}
