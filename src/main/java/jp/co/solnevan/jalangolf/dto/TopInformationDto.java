/*
 * Describes one information entry: an id, the kikan_from and kikan_to pair, the ver_from and
 * ver_to pair, a title, a URL, a platform string and a browser flag. None of the fields carry
 * @SerializedName annotations. The eight strings are parceled in declaration order, and browser
 * comes last, encoded as an int.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class TopInformationDto implements Parcelable {

    public String id;

    public String kikan_from;

    public String kikan_to;

    public String ver_from;

    public String ver_to;

    public String title;

    public String url;

    public String platform;

    public boolean browser;

    public TopInformationDto() {
    }

    public TopInformationDto(Parcel in) {
        id = in.readString();
        kikan_from = in.readString();
        kikan_to = in.readString();
        ver_from = in.readString();
        ver_to = in.readString();
        title = in.readString();
        url = in.readString();
        platform = in.readString();
        // Any nonzero int becomes true, although writeToParcel only ever writes 1 or 0.
        browser = (in.readInt() == 0) ? false : true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kikan_from);
        dest.writeString(kikan_to);
        dest.writeString(ver_from);
        dest.writeString(ver_to);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(platform);
        // Stored with writeInt, so the reader must use readInt at this same final position.
        dest.writeInt(browser ? 1 : 0);
    }

    public static final Creator<TopInformationDto> CREATOR = new Creator<TopInformationDto>() {
        @Override
        public TopInformationDto createFromParcel(Parcel in) {
            return new TopInformationDto(in);
        }

        @Override
        public TopInformationDto[] newArray(int size) {
            return new TopInformationDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
