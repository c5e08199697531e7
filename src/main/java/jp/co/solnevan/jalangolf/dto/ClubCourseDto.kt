/*
 * Holds a golf club's course details, which Gson fills from the JSON keys named in
 * @SerializedName, and carries them between Android components as a Parcelable. writeToParcel
 * writes the seventeen strings in declaration order, then a presence flag for the course array,
 * then its length and each CourseDto. Creator.createFromParcel reads them back in the same order
 * and passes them by position to the constructor. The field order must therefore match in the
 * constructor, the writer and the reader. The companion's CREATOR exposes Creator as the static
 * field Android looks up.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * ゴルフ場のコース情報
 */
data class ClubCourseDto(

        @SerializedName("clubName")
        var clubName: String? = null,//クラブ

        @SerializedName("designer")
        var designer: String? = null,//設計者

        @SerializedName("type")
        var type: String? = null,//コース

        @SerializedName("verticalInterval")
        var verticalInterval: String? = null,//高低差

        @SerializedName("fairwaySize")
        var fairwaySize: String? = null,//フェアウェイのサイズ

        @SerializedName("outOFBounds")
        var outOFBounds: String? = null,//OB

        @SerializedName("courseSize")
        var courseSize: String? = null,//面積

        @SerializedName("greenType")
        var greenType: String? = null,//グリーンタイプ

        @SerializedName("greenCount")
        var greenCount: String? = null,//グリーン数

        @SerializedName("holeCount")
        var holeCount: String? = null,//ホール数

        @SerializedName("courseCount")
        var courseCount: String? = null,//コース数

        @SerializedName("parCount")
        var parCount: String? = null,//パー数

        @SerializedName("courseName")
        var courseName: String? = null,//コース名

        @SerializedName("yardCount")
        var yardCount: String? = null,//ヤード

        @SerializedName("dragon")
        var dragon: String? = null,//ドラコン

        @SerializedName("nearpin")
        var nearpin: String? = null,//ニアピン

        @SerializedName("courseRate")
        var courseRate: String? = null,//CR

        @JvmField
        @SerializedName("course")
        var courseList: Array<CourseDto>? = null//コース情報
) : Parcelable {

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The order of writes here is the wire format, so any field added or moved must be changed the
    // same way in createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.clubName)
        dest.writeString(this.designer)
        dest.writeString(this.type)
        dest.writeString(this.verticalInterval)
        dest.writeString(this.fairwaySize)
        dest.writeString(this.outOFBounds)
        dest.writeString(this.courseSize)
        dest.writeString(this.greenType)
        dest.writeString(this.greenCount)
        dest.writeString(this.holeCount)
        dest.writeString(this.courseCount)
        dest.writeString(this.parCount)
        dest.writeString(this.courseName)
        dest.writeString(this.yardCount)
        dest.writeString(this.dragon)
        dest.writeString(this.nearpin)
        dest.writeString(this.courseRate)
        val courseList = this.courseList
        // A null array writes only the 0 flag, while a present one writes 1, its size and then
        // each element: two courses give 1, 2, dto, dto. An empty array writes 1, 0 and reads back
        // as an empty array, not as null.
        if (courseList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val length = courseList.size
            dest.writeInt(length)
            for (i in 0 until length) {
                // writeParcelable also records each element's class name, so readParcelable can
                // find the matching creator.
                dest.writeParcelable(courseList[i], flags)
            }
        }
    }

    // Rebuilds the object from a parcel and is handed out through the companion's CREATOR field.
    class Creator : Parcelable.Creator<ClubCourseDto> {

        override fun createFromParcel(parcel: Parcel): ClubCourseDto {
            val clubName = parcel.readString()
            val designer = parcel.readString()
            val type = parcel.readString()
            val verticalInterval = parcel.readString()
            val fairwaySize = parcel.readString()
            val outOFBounds = parcel.readString()
            val courseSize = parcel.readString()
            val greenType = parcel.readString()
            val greenCount = parcel.readString()
            val holeCount = parcel.readString()
            val courseCount = parcel.readString()
            val parCount = parcel.readString()
            val courseName = parcel.readString()
            val yardCount = parcel.readString()
            val dragon = parcel.readString()
            val nearpin = parcel.readString()
            val courseRate = parcel.readString()
            var courseDtos: Array<CourseDto>? = null
            // Any nonzero flag means an array was written, and the next int is its length.
            if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                val dtos = arrayOfNulls<CourseDto>(length)
                for (i in 0 until length) {
                    // ClubCourseDto's class loader is used to load CourseDto, so both classes must
                    // be visible to that loader.
                    dtos[i] = parcel.readParcelable<CourseDto>(ClubCourseDto::class.java.classLoader)
                }
                // Both arrays are CourseDto[] at runtime, so the cast succeeds, and any element
                // read back as null stays null inside the array.
                courseDtos = dtos as Array<CourseDto>
            }
            // Arguments are positional and must follow the constructor's parameter order.
            return ClubCourseDto(clubName, designer, type, verticalInterval, fairwaySize, outOFBounds
                    , courseSize, greenType, greenCount, holeCount, courseCount, parCount, courseName,
                    yardCount, dragon, nearpin, courseRate, courseDtos)
        }

        /**
         * Gives Android a typed array of empty slots for unparcelling arrays of this class.
         */
        override fun newArray(size: Int): Array<ClubCourseDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ClubCourseDto> = Creator()
    }
}
