/*
 * Holds a highway's id, name and list of HighwayIcDto entries mapped by Gson, plus an isChecked
 * selection flag. The class is Parcelable: writeToParcel writes id, name, the flag as a
 * one-element boolean array, then the list. The Parcel constructor reads the same four items in
 * the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 高速道路情報DTO.
 *
 *
 *
 */
public class HighwayDto implements Parcelable {

    /** 高速道路ID. */
    @SerializedName("id")
    public String id;

    /** 高速道路名. */
    @SerializedName("name")
    public String name;

    @SerializedName("highwayIc")
    public ArrayList<HighwayIcDto> icList;

    public boolean isChecked;

    public HighwayDto() {
        super();
    }

    /**
     * Parcelable用コンストラクタ.
     *
     * @param  in
     */
    public HighwayDto(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // The flag travels as a one-element boolean array, so element 0 is read back;
        // writeToParcel writes exactly one element.
        this.isChecked = in.createBooleanArray()[0];
        // readArrayList with HighwayIcDto's loader rebuilds the list written by writeList, and a
        // null list stays null.
        this.icList = in.readArrayList(HighwayIcDto.class.getClassLoader());

    }

    /**
     * Parcelable生成用CREATOR.
     */
    public static final Parcelable.Creator<HighwayDto> CREATOR = new Parcelable.Creator<HighwayDto>() {
        @Override
        public HighwayDto createFromParcel(Parcel in) {
            return new HighwayDto(in);
        }

        @Override
        public HighwayDto[] newArray(int size) {
            return new HighwayDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // Wrapped in an array because the flag is stored through writeBooleanArray, which the
        // constructor's createBooleanArray reads back.
        boolean[] boolArray = new boolean[1];
        boolArray[0] = this.isChecked;
        dest.writeBooleanArray(boolArray);
        // readArrayList と対になる形式で書き込む
        dest.writeList(icList);
    }


}
