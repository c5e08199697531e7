/*
 * Carries the settings object from the setting JSON key and passes it through a Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.SettingDto;

/**
 * 設定情報取得ＡＰＩ／WSResponseDto
 * 応答データオブジェクト
 */
public class SettingResponseDto extends RetroFitWsResponseDto implements Parcelable {

    @SerializedName("setting")
    public SettingDto setting;

    /**
     * Calls the base no-argument constructor, so only setting is read here. The inherited status
     * fields are neither written by writeToParcel nor restored, and they come back at their
     * defaults after a parcel round trip.
     */
    private SettingResponseDto(Parcel in) {
        setting = in.readParcelable(SettingDto.class.getClassLoader());
    }

    public static final Creator<SettingResponseDto> CREATOR = new Creator<SettingResponseDto>() {
        @Override
        public SettingResponseDto createFromParcel(Parcel in) {
            return new SettingResponseDto(in);
        }

        @Override
        public SettingResponseDto[] newArray(int size) {
            return new SettingResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(setting, flags);
    }
}
