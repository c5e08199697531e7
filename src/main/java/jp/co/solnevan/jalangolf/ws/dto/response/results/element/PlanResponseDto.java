/*
 * Describes one plan from a response. Gson fills its id and name (from JSON "id" and "name", held
 * in planDetailId and planDetailName), its type, its imperfect reason, a nested ContentsDto,
 * detail text, an isPointUp flag and further string attributes. writeToParcel writes four strings,
 * then the ContentsDto as a parcelable, then the detail string, then one byte for isPointUp, then
 * specialFavor. The private constructor behind CREATOR reads them back in that order.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.ContentsDto;

public class PlanResponseDto implements Parcelable {

    @SerializedName("id")
    public String planDetailId;

    @SerializedName("name")
    public String planDetailName;

    @SerializedName("planImperfectReason")
    public String planImperfectReason;

    @SerializedName("planType")
    public String planType;

    @SerializedName("contents")
    public ContentsDto contents;

    @SerializedName("detail")
    public String detail;

    /**
     * This is a Boolean object, so a key missing from the JSON leaves it null. In a parcel it is a
     * single byte, so the null state does not survive.
     */
    @SerializedName("isPointUp")
    public Boolean isPointUp;

    @SerializedName("specialFavor")
    public String specialFavor;

    @SerializedName("planCouponUnusable")
    public String planCouponUnusable;

    @SerializedName("planPointUnusable")
    public String planPointUnusable;

    public static final Creator<PlanResponseDto> CREATOR = new Creator<PlanResponseDto>() {
        public PlanResponseDto createFromParcel(Parcel in) {
            return new PlanResponseDto(in);
        }

        public PlanResponseDto[] newArray(int size) {
            return new PlanResponseDto[size];
        }
    };

    private PlanResponseDto(Parcel in) {
        this.planDetailId = in.readString();
        this.planDetailName = in.readString();
        this.planImperfectReason = in.readString();
        this.planType = in.readString();
        // ContentsDto's class loader lets the nested parcelable be resolved, and a null written by
        // writeParcelable reads back as null.
        this.contents = in.readParcelable(ContentsDto.class.getClassLoader());
        this.detail = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes 1 only for Boolean.TRUE, so both
        // null and false come back as false; for example, null is written as 0 and read back as
        // false.
        this.isPointUp = in.readByte() != 0;
        this.specialFavor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planDetailId);
        dest.writeString(this.planDetailName);
        dest.writeString(this.planImperfectReason);
        dest.writeString(this.planType);
        dest.writeParcelable(this.contents, flags);
        dest.writeString(this.detail);
        // 未設定(null)の場合はfalseとして書き込む
        dest.writeByte((byte) (Boolean.TRUE.equals(this.isPointUp) ? 1 : 0));
        dest.writeString(this.specialFavor);
    }
}
