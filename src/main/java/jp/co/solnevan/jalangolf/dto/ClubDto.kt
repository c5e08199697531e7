/*
 * Holds one club record whose properties Gson fills from the JSON keys in the SerializedName
 * annotations, and lets Android pass that record between components as a Parcelable. writeToParcel
 * writes each property to a Parcel in constructor order, and CREATOR.createFromParcel reads them
 * back in the same order and passes them positionally to the constructor, so those two methods and
 * the parameter list must always change together. The two object arrays, the three string lists
 * and the Boolean each use their own encoding, while every other property is a single string.
 * isExistPhotoGallery derives a yes/no answer from the textual photoCount.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import calvizo.core.util.StringUtil

/**
 * Almost every property is a nullable String, including numeric-looking ones such as score, lat
 * and photoCount, so callers parse them where needed. The JvmField properties are plain public
 * fields to Java callers. isChecked and isSynced have no SerializedName, unlike the other
 * properties.
 */
data class ClubDto(
    @JvmField
    @SerializedName("clubId")
    var clubId: String? = null,

    @JvmField
    @SerializedName("urlCd")
    var urlCd: String? = null,

    @JvmField
    @SerializedName("clubName")
    var clubName: String? = null,

    @SerializedName("clubNameKana")
    var clubNameKana: String? = null,

    @SerializedName("catchCopy")
    var catchCopy: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @JvmField
    @SerializedName("score")

    var score: String? = null,

    @SerializedName("reviewCount")
    var reviewCount: String? = null,

    @JvmField
    @SerializedName("path")
    var path: String? = null,

    @SerializedName("postalCode")
    var postalCode: String? = null,

    @SerializedName("prefectureId")
    var prefectureId: String? = null,

    @JvmField
    @SerializedName("prefectureName")
    var prefectureName: String? = null,

    @SerializedName("address")
    var address: String? = null,

    @JvmField
    @SerializedName("access")
    var access: String? = null,

    @JvmField
    @SerializedName("accessCar")
    var accessCar: String? = null,

    @SerializedName("accessTrain")
    var accessTrain: String? = null,

    @SerializedName("accessBus")
    var accessBus: String? = null,

    @SerializedName("lat")
    var lat: String? = null,

    @SerializedName("lng")
    var lng: String? = null,

    @SerializedName("telNo")
    var telNo: String? = null,

    @SerializedName("fax")
    var fax: String? = null,

    @SerializedName("clubOpen")
    var clubOpenList: Array<ClubOpenDto?>? = null,

    @SerializedName("closeNote")
    var closeNote: String? = null,

    @SerializedName("openDay")
    var openDay: String? = null,

    @SerializedName("delivery")
    var delivery: String? = null,

    @JvmField
    @SerializedName("practice")
    var practice: String? = null,

    @SerializedName("facilities")
    var facilities: String? = null,

    @SerializedName("dress")
    var dress: String? = null,

    @JvmField
    @SerializedName("pointUsable")
    var pointUsable: String? = null,

    @SerializedName("inquiryTelNo")
    var inquiryTelNo: String? = null,

    @SerializedName("hp")
    var hp: String? = null,

    @SerializedName("reserveTelNo")
    var reserveTelNo: String? = null,

    @SerializedName("openTerm")
    var openTermList: ArrayList<String>? = null,

    @SerializedName("freeImagePath")
    var freeImagePathList: ArrayList<String>? = null,

    @SerializedName("otherInfo")
    var otherInfoList: ArrayList<String>? = null,

    @SerializedName("photo")
    var photoList: Array<PhotoDto?>? = null,

    @SerializedName("couponUsable")
    var couponUsable: String? = null,

    @SerializedName("creditCardNote")
    var creditCardNote: String? = null,

    @SerializedName("practiceNote")
    var practiceNote: String? = null,

    @SerializedName("competitionRoomNote")
    var competitionRoomNote: String? = null,

    @SerializedName("hotel")
    var hotel: String? = null,

    @SerializedName("hotSpringNote")
    var hotSpringNote: String? = null,

    @SerializedName("shoesNote")
    var shoesNote: String? = null,

    @SerializedName("roundStyle")
    var roundStyle: String? = null,

    @SerializedName("cart")
    var cart: String? = null,

    @SerializedName("restaurant")
    var restaurant: String? = null,

    @SerializedName("rentalClub")
    var rentalClub: String? = null,

    @SerializedName("rentalShoes")
    var rentalShoes: String? = null,

    @SerializedName("information")
    var information: String? = null,

    @SerializedName("photoCount")
    var photoCount: String? = null,

    @JvmField
    @SuppressSonar
    var isChecked: String? = null,

    @JvmField
    @SerializedName("weekdayPriceMin")
    var weekdayPriceMin: String? = null,

    @JvmField
    @SerializedName("holidayPriceMin")
    var holidayPriceMin: String? = null,

    @JvmField
    @SerializedName("weekdayTotalPriceMin")
    var weekdayTotalPriceMin: String? = null,

    @JvmField
    @SerializedName("holidayTotalPriceMin")
    var holidayTotalPriceMin: String? = null,

    @JvmField
    @SuppressSonar
    var isSynced: String? = null,

    @SerializedName("hasPointUpPlan")
    var hasPointUpPlan: Boolean = false,

    @SerializedName("numberOfViewers")
    var numberOfViewers: String? = null,

    @SerializedName("reserveCountPastMonth")
    var reserveCountPastMonth: String? = null,

    @SerializedName("newPlanCheckFlg")
    var newPlanCheckFlg: String? = null

) : Parcelable {

    // Returns true only when StringUtil.isNotEmpty accepts photoCount and its integer value is
    // above zero, so "3" gives true and "0" or "-1" gives false. Text that toInt cannot parse,
    // such as "3.0" or " 3", throws NumberFormatException instead of returning false.
    fun isExistPhotoGallery(): Boolean {
        if (StringUtil.isNotEmpty(photoCount)) {
            if (photoCount!!.toInt() > 0) {
                return true
            }
        }
        return false
    }

    // Zero means the Parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // A Parcel has no field names and is read back strictly in sequence, so this write order must
    // match the read order in createFromParcel call for call. Adding, removing or reordering a
    // property means changing the constructor, this method and createFromParcel at the same
    // position, or every later value is read into the wrong property.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clubId)
        dest.writeString(urlCd)
        dest.writeString(clubName)
        dest.writeString(clubNameKana)
        dest.writeString(catchCopy)
        dest.writeString(description)
        dest.writeString(score)
        dest.writeString(reviewCount)
        dest.writeString(path)
        dest.writeString(postalCode)
        dest.writeString(prefectureId)
        dest.writeString(prefectureName)
        dest.writeString(address)
        dest.writeString(access)
        dest.writeString(accessCar)
        dest.writeString(accessTrain)
        dest.writeString(accessBus)
        dest.writeString(lat)
        dest.writeString(lng)
        dest.writeString(telNo)
        dest.writeString(fax)
        // Arrays are written as a presence flag, the size and then each element
        if (clubOpenList == null) {
            // A null array is written as a single 0 and nothing else; the reader sees the 0, reads
            // no size and produces null. An array of two entries is written as 1, 2, then the two
            // entries.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(clubOpenList!!.size)
            for (i in clubOpenList!!.indices) {
                // Entries may be null, because the array type allows it; writeParcelable writes a
                // null marker for them, and readParcelable turns that marker back into null.
                dest.writeParcelable(clubOpenList!![i], flags)

            }
        }
        dest.writeString(closeNote)
        dest.writeString(openDay)
        dest.writeString(delivery)
        dest.writeString(practice)
        dest.writeString(facilities)
        dest.writeString(dress)
        dest.writeString(pointUsable)
        dest.writeString(inquiryTelNo)
        dest.writeString(hp)
        dest.writeString(reserveTelNo)
        // writeStringList writes a null list as a -1 length, and createStringArrayList reads that
        // back as null, so these lists need no extra presence flag.
        dest.writeStringList(openTermList)
        dest.writeStringList(freeImagePathList)
        dest.writeStringList(otherInfoList)
        // Same presence flag, size and entries scheme as clubOpenList, read back as PhotoDto
        // entries.
        if (photoList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(photoList!!.size)
            for (i in photoList!!.indices) {
                dest.writeParcelable(photoList!![i], flags)

            }
        }
        dest.writeString(couponUsable)
        dest.writeString(creditCardNote)
        dest.writeString(practiceNote)
        dest.writeString(competitionRoomNote)
        dest.writeString(hotel)
        dest.writeString(hotSpringNote)
        dest.writeString(shoesNote)
        dest.writeString(roundStyle)
        dest.writeString(cart)
        dest.writeString(restaurant)
        dest.writeString(rentalClub)
        dest.writeString(rentalShoes)
        dest.writeString(information)
        dest.writeString(photoCount)
        // isChecked and isSynced are parceled like the JSON-mapped values, so their current values
        // survive the round trip.
        dest.writeString(isChecked)
        dest.writeString(weekdayPriceMin)
        dest.writeString(holidayPriceMin)
        dest.writeString(weekdayTotalPriceMin)
        dest.writeString(holidayTotalPriceMin)
        dest.writeString(isSynced)
        // The Boolean is stored as 1 or 0; the reader treats any non-zero int as true.
        dest.writeInt(if (hasPointUpPlan) 1 else 0)
        dest.writeString(numberOfViewers)
        dest.writeString(reserveCountPastMonth)
        dest.writeString(newPlanCheckFlg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClubDto> = object : Parcelable.Creator<ClubDto> {
            // Arguments are evaluated left to right, so each read takes the next value in the
            // order writeToParcel wrote it: 21 strings from clubId to fax, then clubOpenList, ten
            // strings, three string lists, photoList, twenty strings up to isSynced, the Boolean
            // and three final strings.
            override fun createFromParcel(`in`: Parcel): ClubDto {
                return ClubDto(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else Array(`in`.readInt()) {
                        // The presence int is read first by the if condition and the size next as
                        // the Array length. The initializer then runs once per index in ascending
                        // order, reading one entry per call. ClubDto's class loader is used to
                        // locate the ClubOpenDto creator.
                        `in`.readParcelable<ClubOpenDto>(ClubDto::class.java.classLoader)
                    },
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.createStringArrayList(),
                    `in`.createStringArrayList(),
                    `in`.createStringArrayList(),
                    if (`in`.readInt() == 0) null else Array(`in`.readInt()) {
                        // Read the same way as clubOpenList, using PhotoDto entries.
                        `in`.readParcelable<PhotoDto>(ClubDto::class.java.classLoader)
                    },
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt() != 0,
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            // Used by the Parcel framework to size arrays of this type; every slot starts as null.
            override fun newArray(size: Int): Array<ClubDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
