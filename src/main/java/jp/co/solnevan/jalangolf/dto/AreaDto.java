/*
 * Holds an area entry (ids and names as strings, a checked flag and a long createDate) and passes
 * it between components as a Parcelable. The Parcel constructor reads the six values in the same
 * order writeToParcel writes them.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaDto implements Parcelable {

    public String id;
    public String name;
    public String prefectureId;
    public String prefectureName;
    public boolean isChecked;
    public long createDate;

    public AreaDto() {
        super();
    }

    public AreaDto(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        prefectureId = parcel.readString();
        prefectureName = parcel.readString();
        // The boolean travels as a one-element array, so this read must stay paired with the
        // writeBooleanArray in writeToParcel, and element 0 is the flag.
        isChecked = parcel.createBooleanArray()[0];
        createDate = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(prefectureId);
        parcel.writeString(prefectureName);
        // Wraps isChecked in a one-element array to match the createBooleanArray()[0] read in the
        // Parcel constructor.
        parcel.writeBooleanArray(new boolean[]{isChecked});
        parcel.writeLong(createDate);
    }

    public static final Creator<AreaDto> CREATOR = new Creator<AreaDto>() {
        @Override
        public AreaDto createFromParcel(Parcel parcel) {
            return new AreaDto(parcel);
        }

        @Override
        public AreaDto[] newArray(int size) {
            return new AreaDto[size];
        }
    };
}
