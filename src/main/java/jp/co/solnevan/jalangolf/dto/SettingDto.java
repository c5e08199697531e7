/*
 * Groups settings parsed by Gson: a PontaDto, a CompeCampaignDto under the JSON key event, and a
 * CampaignDto list under the key campain. The two single objects are parceled with
 * writeParcelable, which stores each object's class name. The list uses writeTypedList, which
 * stores only the elements. The Parcel constructor reads all three back in the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingDto implements Parcelable {

    @SerializedName("jgfPontaSetting")
    public PontaDto jgfPontaSetting;

    @SerializedName("event")
    public CompeCampaignDto event;

    @SerializedName("campain")
    public List<CampaignDto> campaignList;

    public SettingDto() {
    }

    public SettingDto(Parcel src) {
        // The class loader lets the stored class name be resolved to the matching Parcelable type
        // when the object is read.
        jgfPontaSetting = src.readParcelable(PontaDto.class.getClassLoader());
        event = src.readParcelable(CompeCampaignDto.class.getClassLoader());
        // read back in the same format as writeTypedList
        campaignList = src.createTypedArrayList(CampaignDto.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeParcelable(jgfPontaSetting, i);
        dest.writeParcelable(event, i);
        dest.writeTypedList(campaignList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SettingDto> CREATOR = new Creator<SettingDto>() {
        @Override
        public SettingDto createFromParcel(Parcel parcel) {
            return new SettingDto(parcel);
        }

        @Override
        public SettingDto[] newArray(int i) {
            return new SettingDto[i];
        }
    };
}
