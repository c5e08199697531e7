/*
 * Wraps an array of CourseLayoutPagerDto so the whole set can travel in one Parcel. writeToParcel
 * stores the array with writeParcelableArray. The private Parcel constructor reads it back as a
 * generic Parcelable array, then copies it element by element into a typed array. parcelableList
 * is only scratch space for that copy and is cleared at the end.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * コースレイアウトListDto
 */
class CourseLayoutListDto : Parcelable {

    /**
     * リスト
     */
    var courseLayoutList: Array<CourseLayoutPagerDto?>? = null

    /**
     * リスト
     */
    private var parcelableList: Array<Parcelable?>? = null

    /**
     * Leaves courseLayoutList null until the caller assigns it.
     */
    constructor()

    /**
     * このコンストラクタは必須です。
     */
    private constructor(source: Parcel) {
        // The class loader of CourseLayoutPagerDto is passed so the Parcel can find that class's
        // CREATOR while unmarshalling.
        parcelableList = source.readParcelableArray(CourseLayoutPagerDto::class.java.classLoader) as Array<Parcelable?>?
        if (parcelableList == null) {
            // A null array written by writeToParcel comes back as null here.
            courseLayoutList = null
        } else {
            courseLayoutList = arrayOfNulls(parcelableList!!.size)
            var i = 0
            while (parcelableList!!.size > i) {
                // Each element is cast to CourseLayoutPagerDto so the typed list holds the same
                // entries at the same indexes.
                courseLayoutList!![i] = parcelableList!![i] as CourseLayoutPagerDto
                i++
            }
        }
        // Drops the generic copy so only courseLayoutList keeps the data.
        parcelableList = null
    }

    /**
     * {@inheritDoc}
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * {@inheritDoc}
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelableArray(courseLayoutList, flags)
    }

    /**
     * このCreator<T>は必須です。
     */
    companion object CREATOR : Parcelable.Creator<CourseLayoutListDto> {

        /**
         * Delegates to the private constructor, which does all the reading.
         */
        override fun createFromParcel(parcel: Parcel): CourseLayoutListDto {
            return CourseLayoutListDto(parcel)
        }

        override fun newArray(size: Int): Array<CourseLayoutListDto?> {
            return arrayOfNulls(size)
        }
    }
}
