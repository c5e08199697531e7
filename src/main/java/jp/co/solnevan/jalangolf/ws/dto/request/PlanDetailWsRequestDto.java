/*
 * Carries a plan detail value plus the date and reserveType taken from a plan list, and moves them
 * through an Android Parcel. It extends WsRequestDto rather than the authenticated base. Its
 * parcel code writes and reads only its own three strings, in one fixed order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanDetailWsRequestDto extends WsRequestDto implements Parcelable {

    /**
     * プランCD・枠NO
     */
    public String planDetail;

    /**
     * プラン一覧JSONの date
     */
    public String date;

    /**
     * プラン一覧JSONの reserveType
     */
    public String reserveType;


    public PlanDetailWsRequestDto() {
    }

    /**
     * The order planDetail, date, reserveType must match writeToParcel. Swapping two reads would
     * put the date into planDetail, with no error raised.
     */
    private PlanDetailWsRequestDto(Parcel in) {
        planDetail = in.readString();
        date = in.readString();
        reserveType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planDetail);
        dest.writeString(date);
        dest.writeString(reserveType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PlanDetailWsRequestDto> CREATOR = new Parcelable.Creator<PlanDetailWsRequestDto>() {
        @Override
        public PlanDetailWsRequestDto createFromParcel(Parcel source) {
            return new PlanDetailWsRequestDto(source);
        }

        @Override
        public PlanDetailWsRequestDto[] newArray(int size) {
            return new PlanDetailWsRequestDto[size];
        }
    };

}
