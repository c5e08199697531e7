/*
 * A request DTO whose only state of its own is the private string mDummyCode. Its parcel form
 * writes and reads just that one value.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialWsRequestDto extends WsRequestDto implements Parcelable {

    /** ダミーコード */
    private String mDummyCode;

    public SpecialWsRequestDto() {
    }

    /**
     * Reads the single string written by writeToParcel. Nothing from WsRequestDto is read or
     * written here.
     */
    private SpecialWsRequestDto(Parcel in) {
        mDummyCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDummyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialWsRequestDto> CREATOR = new Creator<SpecialWsRequestDto>() {

        public SpecialWsRequestDto createFromParcel(Parcel source) {
            return new SpecialWsRequestDto(source);
        }

        public SpecialWsRequestDto[] newArray(int size) {
            return new SpecialWsRequestDto[size];
        }
    };
}
