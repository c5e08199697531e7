/*
 * Holds what one hole layout page shows: title, par, commentary, image path, draconNearPin, course
 * name, an isVisible value and a list of course photos. Instances come from the empty constructor
 * or one of the two value constructors, and are Parcelable so they can cross Android components.
 * writeToParcel writes the seven strings and then the photo list. The private Parcel constructor,
 * reached only through CREATOR, reads them back in that same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

/**
 * スワイプ内項目のホールレイアウトDto
 *
 *
 *
 */
public final class CourseLayoutPagerDto implements Parcelable {

    /** ホールイメージタイトル. */
    @SuppressSonar
    public String title;

    /** パー. */
    @SuppressSonar
    public String par;

    /** ホール解説. */
    @SuppressSonar
    public String holeCommentary;

    /** ホールイメージURL. */
    @SuppressSonar
    public String imagePath;

    /** ピンまでの距離. */
    @SuppressSonar
    public String draconNearPin;

    /** コース名. */
    @SuppressSonar
    public String courseName;

    /** 処理区分. */
    @SuppressSonar
    public String isVisible;

    /** 写真リスト. */
    @SuppressSonar
    public List<CoursePhotoDto> coursePhotoList;

    /**
     * Leaves every field null, including coursePhotoList and isVisible.
     */
    public CourseLayoutPagerDto() {
    }

    /**
     * コンストラクタ.
     *
     * @param title ホールイメージタイトル
     * @param courseName コース名
     * @param par パー
     * @param holeCommentary ホール解説
     * @param imagePath ホールイメージURL
     * @param draconNearPin ピンまでの距離
     */
    public CourseLayoutPagerDto(
            String title,
            String courseName,
            String par,
            String holeCommentary,
            String imagePath,
            String draconNearPin) {

        // Sets six fields, while coursePhotoList and isVisible stay null and are carried through a
        // Parcel round trip as null. Note that the parameters put courseName second, which differs
        // from the field and Parcel order.
        this.title = title;
        this.courseName = courseName;
        this.par = par;
        this.holeCommentary = holeCommentary;
        this.imagePath = imagePath;
        this.draconNearPin = draconNearPin;
    }

    /**
     * コンストラクタ.
     *
     * @param title ホールイメージタイトル
     * @param courseName コース名
     * @param par パー
     * @param holeCommentary ホール解説
     * @param imagePath ホールイメージURL
     * @param draconNearPin ピンまでの距離
     * @param coursePhotoList 写真リスト
     */
    public CourseLayoutPagerDto(
            String title,
            String courseName,
            String par,
            String holeCommentary,
            String imagePath,
            String draconNearPin,
            List<CoursePhotoDto> coursePhotoList) {

        // Same as the six-argument form plus the photo list. The list is stored by reference, so
        // later changes to the caller's list show through this object.
        this.title = title;
        this.courseName = courseName;
        this.par = par;
        this.holeCommentary = holeCommentary;
        this.imagePath = imagePath;
        this.draconNearPin = draconNearPin;
        this.coursePhotoList = coursePhotoList;
    }

    /**
     * Parcelable用コンストラクタ
     *
     * @param in パーセル
     */
    private CourseLayoutPagerDto(Parcel in) {
        // The Parcel order is title, par, holeCommentary, imagePath, draconNearPin, courseName,
        // isVisible, then the photo list, not the constructor parameter order. It must stay
        // identical to writeToParcel.
        title = in.readString();
        par = in.readString();
        holeCommentary = in.readString();
        imagePath = in.readString();
        draconNearPin = in.readString();
        courseName = in.readString();
        isVisible = in.readString();
        // createTypedArrayList rebuilds each CoursePhotoDto through its CREATOR and returns null
        // when a null list was written.
        coursePhotoList = in.createTypedArrayList(CoursePhotoDto.CREATOR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(par);
        dest.writeString(holeCommentary);
        dest.writeString(imagePath);
        dest.writeString(draconNearPin);
        dest.writeString(courseName);
        dest.writeString(isVisible);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so an empty list and a missing list stay distinct after the round trip.
        dest.writeTypedList(coursePhotoList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // Zero because nothing here holds a file descriptor.
        return 0;
    }

    /** Parcelable生成用CREATOR */
    public static final Parcelable.Creator<CourseLayoutPagerDto> CREATOR = new Parcelable.Creator<CourseLayoutPagerDto>() {

        @Override
        public CourseLayoutPagerDto[] newArray(int size) {
            return new CourseLayoutPagerDto[size];
        }

        @Override
        public CourseLayoutPagerDto createFromParcel(Parcel in) {
            return new CourseLayoutPagerDto(in);
        }
    };
}
