/*
 * Holds contact details as strings mapped by Gson from JSON: a name, postal code, address, two
 * phone numbers, mail and a club note. The class is Parcelable so the details can be passed
 * between Android components. writeToParcel and the Parcel constructor handle the seven strings in
 * the same fixed order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 委譲情報DTO.
 *
 *
 *
 */
public class DelegateDto implements Parcelable {
    @SerializedName("name")
    public String name;

    @SerializedName("postalCode")
    public String postalCode;

    @SerializedName("address")
    public String address;

    @SerializedName("telNo")
    public String telNo;

    @SerializedName("telNoUrgent")
    public String telNoUrgent;

    @SerializedName("mail")
    public String mail;

    @SerializedName("clubOtherNote")
    public String clubOtherNote;


    /**
     * Every field starts null until Gson or the caller sets it.
     */
    public DelegateDto() {
        super();
    }

    /**
     * Parcelable用コンストラクタ.
     *
     * @param in
     */
    public DelegateDto(Parcel in) {
        // Strings are read positionally, so this order must stay identical to writeToParcel or
        // values land in the wrong fields without any error.
        this.name = in.readString();
        this.postalCode = in.readString();
        this.address = in.readString();
        this.telNo = in.readString();
        this.telNoUrgent = in.readString();
        this.mail = in.readString();
        this.clubOtherNote = in.readString();
    }

    /**
     * Parcelable生成用CREATOR.
     */
    public static final Parcelable.Creator<DelegateDto> CREATOR = new Parcelable.Creator<DelegateDto>() {
        @Override
        public DelegateDto[] newArray(int size) {
            return new DelegateDto[size];
        }

        @Override
        public DelegateDto createFromParcel(Parcel in) {
            return new DelegateDto(in);
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(postalCode);
        dest.writeString(address);
        dest.writeString(telNo);
        dest.writeString(telNoUrgent);
        dest.writeString(mail);
        dest.writeString(clubOtherNote);
    }
}
