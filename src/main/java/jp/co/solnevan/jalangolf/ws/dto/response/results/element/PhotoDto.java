/*
 * Describes one photo. Gson fills path, description, no, par, shot and a list of TeeDto, while
 * isVisible and photoNo have no SerializedName annotation. The parcel holds five strings, then the
 * typed tee list, then isVisible, then photoNo as an int, and the Parcel constructor reads them in
 * that same sequence. The field declarations start with isVisible and photoNo but the parcel puts
 * them last, so a new field must follow writeToParcel, not the field list.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.dto.TeeDto;

public class PhotoDto implements Parcelable {

    @SuppressSonar
    public String isVisible;

    @SuppressSonar
    public int photoNo;

    @SerializedName("path")
    public String path;

    @SerializedName("description")
    public String description;

    @SerializedName("no")
    public String no;

    @SerializedName("par")
    public String par;

    @SerializedName("shot")
    public String shot;

    @SerializedName("tee")
    public List<TeeDto> tee;

    public static final Creator<PhotoDto> CREATOR = new Creator<PhotoDto>() {
        public PhotoDto createFromParcel(Parcel in) {
            return new PhotoDto(in);
        }

        public PhotoDto[] newArray(int size) {
            return new PhotoDto[size];
        }
    };

    private PhotoDto(Parcel in) {
        this.path = in.readString();
        this.description = in.readString();
        this.no = in.readString();
        this.par = in.readString();
        this.shot = in.readString();
        // TeeDto.CREATOR is used for the list elements, so TeeDto must remain Parcelable with a
        // CREATOR.
        this.tee = in.createTypedArrayList(TeeDto.CREATOR);
        this.isVisible = in.readString();
        // photoNo is a primitive int, so it reads back as a number with no null state, and it is
        // the last value in the parcel.
        this.photoNo = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.description);
        dest.writeString(this.no);
        dest.writeString(this.par);
        dest.writeString(this.shot);
        dest.writeTypedList(tee);
        dest.writeString(isVisible);
        dest.writeInt(photoNo);
    }
}
