/*
 * Pairs a type string with its list of CodeEnumDto entries, mapped by Gson from the type and
 * codeEnum JSON keys, and makes the pair Parcelable. writeToParcel writes the type and then the
 * list with writeList. The Parcel constructor reads them back with readArrayList in the same
 * order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * カテゴリDTO.
 *
 *
 *
 */
public class EnumMasterDto implements Parcelable {

    /** 種別 */
    @SerializedName("type")
    public String type;


    /** コード列挙リスト */
    @SerializedName("codeEnum")
    public ArrayList<CodeEnumDto> codeEnumList;

    public EnumMasterDto() {
        super();
    }

    /**
     * Parcelable用コンストラクタ.
     *
     * @param  in
     */
    public EnumMasterDto(Parcel in) {
        this.type = in.readString();
        // readArrayList uses CodeEnumDto's class loader to rebuild each element written by
        // writeList, and a null list written there reads back as null.
        this.codeEnumList = in.readArrayList(CodeEnumDto.class.getClassLoader());
    }

    /**
     * Parcelable生成用CREATOR.
     */
    public static final Parcelable.Creator<EnumMasterDto> CREATOR = new Parcelable.Creator<EnumMasterDto>() {
        @Override
        public EnumMasterDto createFromParcel(Parcel in) {
            return new EnumMasterDto(in);
        }

        @Override
        public EnumMasterDto[] newArray(int size) {
            return new EnumMasterDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // readArrayList と対になる形式で書き込む
        dest.writeList(codeEnumList);
    }

}
