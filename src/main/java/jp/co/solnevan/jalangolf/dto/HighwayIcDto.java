/*
 * Holds one IC entry with its id, name, prefecture id and prefecture name as strings mapped by
 * Gson. It is Parcelable so that HighwayDto can carry it inside its list. writeToParcel writes the
 * four strings in field order, and the Parcel constructor reads them back in that order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * IC情報DTO.
 *
 *
 *
 */
public class HighwayIcDto implements Parcelable {

    /** IC ID. */
    @SerializedName("id")
    public String id;

    /** IC名. */
    @SerializedName("name")
    public String name;

    @SerializedName("prefectureId")
    public String prefectureId;

    @SerializedName("prefectureName")
    public String prefectureName;

    public HighwayIcDto() {
        super();
    }

    /**
     * Parcelable用コンストラクタ.
     *
     * @param in
     */
    public HighwayIcDto(Parcel in) {
        // These reads are positional, so the order must match writeToParcel. Otherwise values such
        // as the prefecture id and name would swap silently.
        this.id = in.readString();
        this.name = in.readString();
        this.prefectureId = in.readString();
        this.prefectureName = in.readString();
    }

    /**
     * Parcelable生成用CREATOR.
     */
    public static final Parcelable.Creator<HighwayIcDto> CREATOR = new Parcelable.Creator<HighwayIcDto>() {
        @Override
        public HighwayIcDto createFromParcel(Parcel in) {
            return new HighwayIcDto(in);
        }

        @Override
        public HighwayIcDto[] newArray(int size) {
            return new HighwayIcDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.prefectureId);
        dest.writeString(this.prefectureName);
    }

}
