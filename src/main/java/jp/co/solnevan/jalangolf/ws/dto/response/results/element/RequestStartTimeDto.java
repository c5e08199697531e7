/*
 * Holds three strings, first, second and third, parsed by Gson from timeZoneFirst, timeZoneSecond
 * and timeZoneThird. The parcel carries them as three strings in that order. CREATOR declares
 * newArray before createFromParcel, and that order has no effect.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestStartTimeDto implements Parcelable {

    @SerializedName("timeZoneFirst")
    public String timeZoneFirst;

    @SerializedName("timeZoneSecond")
    public String timeZoneSecond;

    @SerializedName("timeZoneThird")
    public String timeZoneThird;

    public static final Creator<RequestStartTimeDto> CREATOR = new Creator<RequestStartTimeDto>() {
        @Override
        public RequestStartTimeDto[] newArray(int size) {
            return new RequestStartTimeDto[size];
        }

        @Override
        public RequestStartTimeDto createFromParcel(Parcel in) {
            return new RequestStartTimeDto(in);
        }
    };

    /**
     * Keeping this read order in step with writeToParcel is what stops the three values from being
     * swapped, since all of them are strings.
     */
    private RequestStartTimeDto(Parcel in) {
        this.timeZoneFirst = in.readString();
        this.timeZoneSecond = in.readString();
        this.timeZoneThird = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timeZoneFirst);
        dest.writeString(this.timeZoneSecond);
        dest.writeString(this.timeZoneThird);
    }
}
