/*
 * Holds one course (a name and an array of MasaHoleDto), with Gson reading the JSON keys "name"
 * and "hole" into it. It can also travel as a Parcelable. writeToParcel writes the name and then
 * the hole array. The Parcel constructor reads them back and uses the private parcelableList field
 * only as temporary space while turning the generic array into a typed one.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * コース情報MasaCourseDto
 */
public class MasaCourseDto implements Parcelable {
    /** コース名 */
    @SerializedName("name")
    public String name;

    /** ホール配列 */
    @SerializedName("hole")
    public MasaHoleDto[] holeList;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<MasaCourseDto> CREATOR = new Creator<MasaCourseDto>() {
        @Override
        public MasaCourseDto[] newArray(int size) {
            return new MasaCourseDto[size];
        }
        @Override
        public MasaCourseDto createFromParcel(Parcel source) {
            return new MasaCourseDto(source);
        }
    };

    /**
     * 先行とJsonデータのやり取り用ParcelableList
     */
    private Parcelable[] parcelableList;

    /**
     * デフォルトコンストラクタ
     */
    public MasaCourseDto() {
    }

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     *            データの受け渡し用データ
     */
    public MasaCourseDto(Parcel parcel) {
        this.name = parcel.readString();
        // readParcelableArray creates each element with the given class loader and returns a plain
        // Parcelable[].
        this.parcelableList = parcel.readParcelableArray(HoleDto.class
                .getClassLoader());
        if (this.parcelableList != null) {
            // The elements are copied one by one because the returned array is typed Parcelable[],
            // and casting the whole array to MasaHoleDto[] would throw ClassCastException.
            this.holeList = new MasaHoleDto[this.parcelableList.length];
            for (int i = 0; this.parcelableList.length > i; i++) {
                // Each element must have been written as a MasaHoleDto; any other type fails this
                // cast.
                this.holeList[i] = (MasaHoleDto) this.parcelableList[i];
            }
        } else {
            // A null array that was written comes back as null, not as an empty array.
            this.holeList = null;
        }
        // Clears the temporary array so the object keeps only the typed copy.
        this.parcelableList = null;
    }

    /**
     * 内容記述を表す場合におすすめの戻り値 0を返すことが多い
     *
     * @return descriptor
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 先行にデータを渡すためパーセルの書き込み
     *
     * @param dest
     *            データの受け渡し用データ
     * @param flags
     *            必要フラグ
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Writes each element's class name with its data, so readParcelableArray can recreate it;
        // a null array is written as a null marker.
        dest.writeParcelableArray(this.holeList, flags);
    }

}
