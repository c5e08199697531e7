/*
 * Wraps the single "onetimeToken" string from a response so it can pass through parcels. The
 * parcel holds only that one string, which writeToParcel writes and the private constructor that
 * CREATOR calls reads back.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnetimeTokenDto implements Parcelable {

    @SerializedName("onetimeToken")
    public String onetimeToken;

    public static final Creator<OnetimeTokenDto> CREATOR = new Creator<OnetimeTokenDto>() {
        public OnetimeTokenDto createFromParcel(Parcel in) {
            return new OnetimeTokenDto(in);
        }

        public OnetimeTokenDto[] newArray(int size) {
            return new OnetimeTokenDto[size];
        }
    };

    private OnetimeTokenDto(Parcel in) {
        // A null token is written as null and read back as null.
        this.onetimeToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.onetimeToken);
    }
}
