/*
 * Holds one important notice: kikan and ver from and to values, a title, URL, platform, font
 * colour and a browser flag. The class is Parcelable and declares no no-argument constructor.
 * writeToParcel writes the eight strings and then the flag as an int, and the Parcel constructor
 * reads them back in that order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ImportantInformationDto implements Parcelable {

    public String kikan_from;
    public String kikan_to;
    public String ver_from;
    public String ver_to;
    public String title;
    public String url;
    public String platform;
    public String fontColor;
    public boolean browser;

    public ImportantInformationDto(Parcel in) {
        this.kikan_from = in.readString();
        this.kikan_to = in.readString();
        this.ver_from = in.readString();
        this.ver_to = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.platform = in.readString();
        this.fontColor = in.readString();
        // The boolean travels as an int: true is written as 1 and false as 0. Any non-zero value
        // read back counts as true.
        this.browser = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kikan_from);
        dest.writeString(kikan_to);
        dest.writeString(ver_from);
        dest.writeString(ver_to);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(platform);
        dest.writeString(fontColor);
        dest.writeInt(browser ? 1 : 0);
    }

    /**
     * Framework entry point for unmarshalling; it only delegates to the Parcel constructor.
     */
    public static final Creator<ImportantInformationDto> CREATOR = new Parcelable.Creator<ImportantInformationDto>() {

        @Override
        public ImportantInformationDto createFromParcel(Parcel source) {
            return new ImportantInformationDto(source);
        }

        @Override
        public ImportantInformationDto[] newArray(int size) {
            return new ImportantInformationDto[size];
        }

    };

}
