/*
 * Describes a golf course with its id, name, hole count, holes and photo count, filled by Gson and
 * passed between Android components as a Parcelable. writeToParcel writes the three strings, then
 * the HoleDto array, then photoCount. The private Parcel constructor, reached only through
 * CREATOR, reads them back in that order and copies the generic Parcelable array into a typed
 * HoleDto array.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import calvizo.core.util.StringUtil;

/**
 * Course Dto
 *
 */
public class CourseDto implements Parcelable {

    /** ID */
    @SerializedName("id")
    public String id;

    /** コース名 */
    @SerializedName("name")
    public String name;

    /** ホール数 */
    @SerializedName("holeCount")
    public String holeCount;

    /** ホール情報 */
    @SerializedName("hole")
    public HoleDto[] holeList;

    @SerializedName("photoCount")
    public String photoCount;

    /**
     * Scratch slot for the untyped array read from the Parcel; it is set back to null right after
     * the copy.
     */
    private Parcelable[] parcelableList;

    public CourseDto() {
        super();
    }

    /**
     * Parcelable用コンストラクタ
     *
     * @param in パーセル
     */
    private CourseDto(Parcel in) {
        id = in.readString();
        name = in.readString();
        holeCount = in.readString();
        // HoleDto's class loader is passed so the element classes can be found. The elements come
        // back typed as Parcelable, so each is cast to HoleDto, and a null array written by
        // writeToParcel reads back as null and leaves holeList null.
        parcelableList = in.readParcelableArray(HoleDto.class.getClassLoader());
        if (parcelableList != null) {
            holeList = new HoleDto[parcelableList.length];
            for (int i = 0; parcelableList.length > i; i++) {
                holeList[i] = (HoleDto) parcelableList[i];
            }
        } else {
            holeList = null;
        }
        parcelableList = null;
        photoCount = in.readString();
    }

    /**
     * {@inheritDoc}
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(holeCount);
        dest.writeParcelableArray(holeList, flags);
        dest.writeString(photoCount);
    }

    /**
     * 代表写真のあるコースを表す。
     */
    public boolean isExistPhoto() {
        // True only when StringUtil.isNotEmpty accepts photoCount and it parses to a number above
        // zero, e.g. "3" gives true and "0" gives false. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return StringUtil.isNotEmpty(photoCount) && Integer.parseInt(photoCount) > 0;
    }

    /**
     * {@inheritDoc}
     */
    public int describeContents() {
        return 0;
    }

    /** Parcelable生成用CREATOR */
    public static final Parcelable.Creator<CourseDto> CREATOR = new Parcelable.Creator<CourseDto>() {

        public CourseDto[] newArray(int size) {
            return new CourseDto[size];
        }

        public CourseDto createFromParcel(Parcel in) {
            return new CourseDto(in);
        }
    };
}
