/*
 * Holds ticket display data as strings: an existence flag, a banner URL, a target URL, a publish
 * term date and a text for when no ticket exists. The only constructor takes a Parcel and is
 * protected, so code outside this package and its subclasses gets instances through CREATOR.
 * writeToParcel writes the five strings in the order that constructor reads them.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketDto implements Parcelable {

    /**
     * The flag is kept as a string, and nothing here checks or converts its value.
     */
    @SerializedName("ticketExistFlg")
    public String ticketExistFlg;

    @SerializedName("ticketBannerUrl")
    public String ticketBannerUrl;

    @SerializedName("ticketMoveUrl")
    public String ticketMoveUrl;

    @SerializedName("ticketPublishTermDate")
    public String ticketPublishTermDate;

    @SerializedName("ticketNotExistText")
    public String ticketNotExistText;

    protected TicketDto(Parcel in) {
        ticketExistFlg = in.readString();
        ticketBannerUrl = in.readString();
        ticketMoveUrl = in.readString();
        ticketPublishTermDate = in.readString();
        ticketNotExistText = in.readString();
    }

    public static final Creator<TicketDto> CREATOR = new Creator<TicketDto>() {
        @Override
        public TicketDto createFromParcel(Parcel in) {
            return new TicketDto(in);
        }

        @Override
        public TicketDto[] newArray(int size) {
            return new TicketDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticketExistFlg);
        dest.writeString(ticketBannerUrl);
        dest.writeString(ticketMoveUrl);
        dest.writeString(ticketPublishTermDate);
        dest.writeString(ticketNotExistText);
    }
}
