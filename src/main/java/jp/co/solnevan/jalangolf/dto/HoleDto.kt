/*
 * Holds one hole's data as Gson parses it from JSON under the serialized names, and passes it
 * between Android components as a Parcelable. writeToParcel and createFromParcel go through the
 * fields in the same order: holeNo, par, greens, handicap, recommendType, layout, photos. Each
 * nullable object, array or list is preceded by an int flag, 0 for null and 1 for present. Arrays
 * and lists also carry their size, so nulls survive the round trip both for a whole collection and
 * for its elements.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HoleDto(
        @JvmField @SerializedName("holeNo") var holeNo: String? = null,
        @JvmField @SerializedName("par") var par: String? = null,
        @JvmField @SerializedName("green") var greenList: Array<GreenDto?>? = null,
        @JvmField @SerializedName("handicap") var handicap: String? = null,
        @JvmField @SerializedName("recommendType") var recommendType: String? = null,
        @JvmField @SerializedName("layout") var layout: CourseLayoutDto? = null,
        @JvmField @SerializedName("photos") var coursePhotoList: List<CoursePhotoDto?>? = null) : Parcelable {

    /**
     * Rebuilds a HoleDto by reading in exactly the order writeToParcel wrote; reading any field
     * out of turn shifts every later value.
     */
    companion object CREATOR : Parcelable.Creator<HoleDto> {
        override fun createFromParcel(source: Parcel): HoleDto {
            val holeNo = source.readString()
            val par = source.readString()
            // The first int is the null flag, and the Array constructor then reads the size once
            // and runs the lambda for each index in turn. For example, the stream 1, 2, 1, g's
            // fields, 0 gives a two-element array holding g and then null.
            val greenList =
                    if (source.readInt() == 0) null
                    else Array<GreenDto?>(source.readInt(), { if (source.readInt() == 0) null else GreenDto.CREATOR.createFromParcel(source) })
            val handicap = source.readString()
            val recommendType = source.readString()
            val layout = if(source.readInt() == 0) null else CourseLayoutDto.CREATOR.createFromParcel(source)
            val coursePhotoList =
                    if (source.readInt() == 0) null
                    else {
                        val count = source.readInt()
                        // Photos always come back as an ArrayList, whatever List type was written;
                        // equality still holds because List.equals compares contents.
                        ArrayList<CoursePhotoDto?>(count).apply {
                            (0 until count).forEach { add(if (source.readInt() == 0) null else CoursePhotoDto.CREATOR.createFromParcel(source)) }
                        }
                    }

            return HoleDto(holeNo, par, greenList, handicap, recommendType, layout, coursePhotoList)
        }

        override fun newArray(size: Int): Array<HoleDto?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Arrays compared with != match only by identity, so greenList goes through Arrays.equals,
     * while the list and the other fields use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HoleDto) return false

        if (holeNo != other.holeNo) return false
        if (par != other.par) return false
        if (!java.util.Arrays.equals(greenList, other.greenList)) return false
        if (handicap != other.handicap) return false
        if (recommendType != other.recommendType) return false
        if (layout != other.layout) return false
        if (coursePhotoList != other.coursePhotoList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = holeNo?.hashCode() ?: 0
        result = 31 * result + (par?.hashCode() ?: 0)
        // contentHashCode pairs with the Arrays.equals in equals, so equal holes give equal
        // hashes.
        result = 31 * result + (greenList?.contentHashCode() ?: 0)
        result = 31 * result + (handicap?.hashCode() ?: 0)
        result = 31 * result + (recommendType?.hashCode() ?: 0)
        result = 31 * result + (layout?.hashCode() ?: 0)
        result = 31 * result + (coursePhotoList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HoleDto(holeNo=$holeNo, par=$par, greenList=${greenList?.contentToString()}, handicap=$handicap, recommendType=$recommendType, layout=$layout, coursePhotoList=$coursePhotoList)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(holeNo)
        writeString(par)
        if (greenList == null) writeInt(0)
        else {
            writeInt(1)
            val greens = greenList!!
            val n = greens.size
            writeInt(n)
            (0 until n).forEach {
                // A null green writes only the 0 flag and no fields, which matches the read side
                // skipping the element after a 0.
                if(greens[it] == null) writeInt(0)
                else {
                    writeInt(1)
                    greens[it]?.writeToParcel(this, flags)
                }
            }
        }
        writeString(handicap)
        writeString(recommendType)
        if (layout == null) writeInt(0)
        else {
            writeInt(1)
            layout!!.writeToParcel(this, flags)
        }
        if (coursePhotoList == null) writeInt(0)
        else {
            writeInt(1)
            // The size goes before the elements so the reader can size its ArrayList and loop
            // exactly that many times.
            writeInt(coursePhotoList!!.size)
            coursePhotoList!!.forEach {
                if(it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
    }
}
