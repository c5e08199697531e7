/*
 * Carries the app launch-state record that Gson maps from the "row" key, and moves it through an
 * Android Parcel as one nested Parcelable. The private Parcel constructor and writeToParcel handle
 * only that field. CREATOR is the entry point Android uses to rebuild the object or to create
 * typed arrays of it.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.ApplicationFlagDto;

/**
 * 起動状態管理WebService Response DTO.
 *
 */
@SuppressWarnings("unused")
public class ApplicationFlagWsResponseDto extends RetroFitWsResponseDto implements Parcelable{

    /**
     * 起動状態.
     */
    @SerializedName("row")
    public ApplicationFlagDto aplicationFlagDto;

    private ApplicationFlagWsResponseDto(Parcel in) {
        // ApplicationFlagDto's class loader lets the Parcel find the nested type when it is read
        // back.
        this.aplicationFlagDto = in.readParcelable(ApplicationFlagDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(aplicationFlagDto, flags);
    }

    public static final Creator<ApplicationFlagWsResponseDto> CREATOR = new Creator<ApplicationFlagWsResponseDto>() {
        public ApplicationFlagWsResponseDto createFromParcel(Parcel in) {
            return new ApplicationFlagWsResponseDto(in);
        }

        public ApplicationFlagWsResponseDto[] newArray(int size) {
            return new ApplicationFlagWsResponseDto[size];
        }
    };
}
