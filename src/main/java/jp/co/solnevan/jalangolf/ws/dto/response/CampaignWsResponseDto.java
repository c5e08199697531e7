/*
 * Holds a list of campaign entries and an int flag that marks a result as the same as the previous
 * one, and passes both through an Android Parcel. The list is written as a typed list with the
 * flag right after it. The private constructor reads them back in that order and rebuilds each
 * entry through CampaignDto.CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.CampaignDto;

/**
 * キャンペーン情報取得WebService Response DTO.
 *
 */
public class CampaignWsResponseDto extends WsResponseDto implements Parcelable {

    /**キャンペーン情報. */
    private ArrayList<CampaignDto> campaignList;

    /**前回と同じフラグ. */
    private int sameFlag;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.campaignList);
        dest.writeInt(this.sameFlag);
    }

    private CampaignWsResponseDto(Parcel in) {
        this.campaignList = in.createTypedArrayList(CampaignDto.CREATOR);
        this.sameFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CampaignWsResponseDto> CREATOR = new Parcelable.Creator<CampaignWsResponseDto>() {
        public CampaignWsResponseDto createFromParcel(Parcel in) {
            return new CampaignWsResponseDto(in);
        }

        public CampaignWsResponseDto[] newArray(int size) {
            return new CampaignWsResponseDto[size];
        }
    };
}
