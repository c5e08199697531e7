/*
 * Describes one golf club from a response: its id, URL code, name, postal code, address and phone
 * number, each mapped by Gson from the key of the same name. writeToParcel writes the six strings
 * in declaration order, and the private constructor that CREATOR calls reads them back in that
 * same order. Because all six are strings, a mismatch in order would not fail; it would only move
 * values between fields.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubResponseDto implements Parcelable {

    @SerializedName("clubId")
	public String clubId;

    @SerializedName("urlCd")
	public String urlCd;

    @SerializedName("clubName")
	public String clubName;

    @SerializedName("postalCode")
	public String postalCode;

    @SerializedName("address")
	public String address;

    @SerializedName("telNo")
	public String telNo;

    public static final Creator<ClubResponseDto> CREATOR = new Creator<ClubResponseDto>() {
        public ClubResponseDto createFromParcel(Parcel in) {
            return new ClubResponseDto(in);
        }

        public ClubResponseDto[] newArray(int size) {
            return new ClubResponseDto[size];
        }
    };

    /**
     * Null strings survive the round trip as null, because writeString and readString both carry
     * null.
     */
    private ClubResponseDto(Parcel in) {
        this.clubId = in.readString();
        this.urlCd = in.readString();
        this.clubName = in.readString();
        this.postalCode = in.readString();
        this.address = in.readString();
        this.telNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clubId);
        dest.writeString(this.urlCd);
        dest.writeString(this.clubName);
        dest.writeString(this.postalCode);
        dest.writeString(this.address);
        dest.writeString(this.telNo);
    }
}
