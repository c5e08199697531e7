/*
 * Holds an area group with its id, name, two string lists and a checked flag, passed between
 * components as a Parcelable. The Parcel constructor reads the values in the same order
 * writeToParcel writes them, with the checked flag going through a one-element boolean array.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AreaListDto implements Parcelable {

    public String id;
    public String name;
    public ArrayList<String> prefecture;
    public List<String> prefectureNameList;
    public boolean isChecked;

    public AreaListDto() {
        super();
    }

    public AreaListDto(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        // The fields are still null in a new object, so these checks always create fresh lists,
        // and readList then appends the parcelled elements into them.
        if (prefecture == null) prefecture = new ArrayList<>();
        parcel.readList(prefecture, null);
        if (prefectureNameList == null) prefectureNameList = new ArrayList<>();
        parcel.readList(prefectureNameList, null);
        // Pairs with the one-element array written in writeToParcel.
        isChecked = parcel.createBooleanArray()[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        // Both lists go through writeList, so they must be read back with readList in the same
        // order.
        parcel.writeList(prefecture);
        parcel.writeList(prefectureNameList);
        parcel.writeBooleanArray(new boolean[]{isChecked});
    }

    public static final Creator<AreaListDto> CREATOR = new Creator<AreaListDto>() {
        @Override
        public AreaListDto createFromParcel(Parcel parcel) {
            return new AreaListDto(parcel);
        }

        @Override
        public AreaListDto[] newArray(int size) {
            return new AreaListDto[size];
        }
    };
}
