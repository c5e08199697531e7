/*
 * Carries one coupon from a response: its id, name, note, discount price and target, all strings
 * parsed by Gson from keys of the same names. discountPrice is kept as text, so any arithmetic on
 * it needs parsing first. writeToParcel and the private Parcel constructor handle the five strings
 * in the same order, and CREATOR is the entry point for rebuilding a coupon from a parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponResponseDto implements Parcelable {

    @SerializedName("couponId")
	public String couponId;

    @SerializedName("couponName")
	public String couponName;

    @SerializedName("couponNote")
	public String couponNote;

    @SerializedName("discountPrice")
	public String discountPrice;

    @SerializedName("couponTarget")
	public String couponTarget;

    public static final Creator<CouponResponseDto> CREATOR = new Creator<CouponResponseDto>() {
        public CouponResponseDto createFromParcel(Parcel in) {
            return new CouponResponseDto(in);
        }

        public CouponResponseDto[] newArray(int size) {
            return new CouponResponseDto[size];
        }
    };

    /**
     * The reads follow the write order: couponId, couponName, couponNote, discountPrice,
     * couponTarget.
     */
    private CouponResponseDto(Parcel in) {
        this.couponId = in.readString();
        this.couponName = in.readString();
        this.couponNote = in.readString();
        this.discountPrice = in.readString();
        this.couponTarget = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponId);
        dest.writeString(this.couponName);
        dest.writeString(this.couponNote);
        dest.writeString(this.discountPrice);
        dest.writeString(this.couponTarget);
    }
}
