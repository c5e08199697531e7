/*
 * Holds one golf plan's details, including booking terms, competition slots, a weekly calendar,
 * tax notes and coupon data, as Gson fills them from JSON keys given by SerializedName, and
 * carries them between Android components as a Parcelable. writeToParcel puts the fields into the
 * parcel in a fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so
 * the two methods must always change together. Strings are written directly because Parcel handles
 * null strings itself. Nullable nested objects, the Boolean and the list are each preceded by an
 * int flag, 0 for null and 1 for present, and nested DTOs write their own bytes inline into the
 * same parcel.
 */
package jp.co.solnevan.jalangolf.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar

/**
 * Every constructor parameter defaults to null, so on the JVM the class also gets a no-argument
 * constructor, and any key missing from the JSON stays null. Fields marked JvmField are read by
 * Java as plain fields; the others, such as pointUsable and compeParty, go through getters.
 * reserveStartYmd has no SerializedName, so Gson matches it by its field name.
 */
data class PlanDto(
    // プラン情報
    @JvmField
    @SerializedName("planDetailId")
    var planDetailId: String? = null,
    @JvmField
    @SerializedName("planDetailName")
    var planDetailName: String? = null,
    @JvmField
    @SerializedName("reserveType")
    var reserveType: String? = null,
    @JvmField
    @SerializedName("planType")
    var planType: String? = null,
    @JvmField
    @SerializedName("price")
    var price: String? = null,
    @JvmField
    @SerializedName("totalPrice")
    var totalPrice: String? = null,
    @JvmField
    @SerializedName("point")
    var point: String? = null,
    @SerializedName("pointUsable")
    var pointUsable: String? = null,
    @JvmField
    @SerializedName("planPointUnusable")
    var planPointUnusable: String? = null,
    @JvmField
    @SerializedName("planCouponUnusable")
    var planCouponUnusable: String? = null,
    @JvmField
    @SerializedName("contents")
    var contents: ContentsDto? = null,
    @JvmField
    @SerializedName("reserveTermType")
    var reserveTermType: String? = null,
    @SuppressSonar
    var reserveStartYmd: String? = null,
    @JvmField
    @SerializedName("reserveEndYmd")
    var reserveEndYmd: String? = null,
    @JvmField
    @SerializedName("reserveDayFrom")
    var reserveDayFrom: String? = null,
    @JvmField
    @SerializedName("reserveDayTo")
    var reserveDayTo: String? = null,
    // 大会情報
    @SerializedName("compeParty")
    var compeParty: String? = null,
    @JvmField
    @SerializedName("remainFrameNum")
    var remainFrameNum: String? = null,
    @JvmField
    @SerializedName("remainFrameOfHour")
    var remainFrameOfHour: RemainFrameDto? = null,
    @JvmField
    @SerializedName("gdoCompeKbn")
    var gdoCompeKbn: String? = null,
    @JvmField
    @SerializedName("isPointUp")
    var isPointUp: Boolean? = null,
    // 週刊カレンダー情報
    @JvmField
    @SerializedName("calendar")
    var mWeekCalendarDtoList: List<WeekCalendarDto>? = null,
    @SerializedName("consumptionTax")
    var consumptionTax: String? = null,
    @SerializedName("clubTax")
    var clubTax: String? = null,
    @SerializedName("taxExemptExamole")
    var taxExemptExamole: String? = null,
    @JvmField
    @SerializedName("remark")
    var remarkDto: RemarkDto? = null,
    @JvmField
    @SerializedName("blankFrame")
    var blankFrameDto: BlankFrameDto? = null,
    // クーポン情報
    @JvmField
    @SerializedName("couponId")
    var couponId: String? = null,
    @JvmField
    @SerializedName("couponCd")
    var couponCd: String? = null,
    @JvmField
    @SerializedName("couponName")
    var couponName: String? = null,
    @JvmField
    @SerializedName("discountPrice")
    var discountPrice: String? = null,
    @JvmField
    @SerializedName("couponStatus")
    var couponStatus: String? = null,
) : Parcelable {
    // The write order here is the wire format. Adding, removing or moving a write without the
    // matching read in createFromParcel shifts every later value, so fields are read into the
    // wrong properties or the read fails.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(planDetailId)
        dest.writeString(planDetailName)
        dest.writeString(reserveType)
        dest.writeString(planType)
        dest.writeString(price)
        dest.writeString(totalPrice)
        dest.writeString(point)
        dest.writeString(pointUsable)
        dest.writeString(planPointUnusable)
        dest.writeString(planCouponUnusable)
        // A presence flag goes before each nullable nested object, because the reader cannot
        // otherwise tell whether the nested object's bytes follow.
        if (contents == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested DTO writes its fields into this same parcel, so its bytes sit between
            // this flag and reserveTermType. ContentsDto's own read order must match what it
            // writes here.
            contents!!.writeToParcel(dest, flags)
        }
        dest.writeString(reserveTermType)
        dest.writeString(reserveStartYmd)
        dest.writeString(reserveEndYmd)
        dest.writeString(reserveDayFrom)
        dest.writeString(reserveDayTo)
        dest.writeString(compeParty)
        dest.writeString(remainFrameNum)
        if (remainFrameOfHour == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            remainFrameOfHour!!.writeToParcel(dest, flags)
        }
        dest.writeString(gdoCompeKbn)
        // The nullable Boolean takes two ints, a presence flag then the value: null writes 0,
        // false writes 1 and 0, and true writes 1 and 1.
        if (isPointUp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isPointUp == true) 1 else 0)
        }
        // The list is written as a presence flag, then the element count, then each element in
        // order. An empty list writes 1 and 0 and is read back as an empty list, not null.
        if (mWeekCalendarDtoList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mWeekCalendarDtoList!!.size)
            for (calendar in mWeekCalendarDtoList!!) {
                calendar.writeToParcel(dest, flags)
            }
        }
        dest.writeString(consumptionTax)
        dest.writeString(clubTax)
        dest.writeString(taxExemptExamole)
        if (remarkDto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            remarkDto!!.writeToParcel(dest, flags)
        }
        if (blankFrameDto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            blankFrameDto!!.writeToParcel(dest, flags)
        }
        dest.writeString(couponId)
        dest.writeString(couponCd)
        dest.writeString(couponName)
        dest.writeString(discountPrice)
        dest.writeString(couponStatus)
    }

    // Returns 0 because none of the written values carry file descriptors or other special
    // objects.
    override fun describeContents(): Int {
        return 0
    }

    // Because the companion object is named CREATOR, Kotlin emits a static CREATOR field on
    // PlanDto, and that is the field Android's Parcelable machinery looks up.
    companion object CREATOR : Parcelable.Creator<PlanDto> {
        override fun createFromParcel(parcel: Parcel): PlanDto {
            val planDetailId = parcel.readString()
            val planDetailName = parcel.readString()
            val reserveType = parcel.readString()
            val planType = parcel.readString()
            val price = parcel.readString()
            val totalPrice = parcel.readString()
            val point = parcel.readString()
            val pointUsable = parcel.readString()
            val planPointUnusable = parcel.readString()
            val planCouponUnusable = parcel.readString()
            // Any nonzero flag counts as present, and the nested creator then reads ContentsDto's
            // bytes from the current parcel position.
            val contents = if (parcel.readInt() == 0) null else ContentsDto.CREATOR.createFromParcel(parcel)
            val reserveTermType = parcel.readString()
            val reserveStartYmd = parcel.readString()
            val reserveEndYmd = parcel.readString()
            val reserveDayFrom = parcel.readString()
            val reserveDayTo = parcel.readString()
            val compeParty = parcel.readString()
            val remainFrameNum = parcel.readString()
            val remainFrameOfHour =
                if (parcel.readInt() == 0) null else RemainFrameDto.CREATOR.createFromParcel(parcel)
            val gdoCompeKbn = parcel.readString()
            val isPointUp =
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val mWeekCalendarDtoList =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The count written before the elements sizes the list and bounds the loop.
                    // For example, a count of 3 reads exactly three WeekCalendarDto records before
                    // consumptionTax.
                    val size = parcel.readInt()
                    val list = ArrayList<WeekCalendarDto>(size)
                    for (i in 0 until size) {
                        list.add(WeekCalendarDto.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            val consumptionTax = parcel.readString()
            val clubTax = parcel.readString()
            val taxExemptExamole = parcel.readString()
            val remarkDto = if (parcel.readInt() == 0) null else RemarkDto.CREATOR.createFromParcel(parcel)
            // Unlike the other nested types, BlankFrameDto's creator is found through
            // kotlinx.parcelize's parcelableCreator rather than a named CREATOR reference. The
            // parcel format is the same: a flag, then the object's own bytes.
            val blankFrameDto = if (parcel.readInt() == 0) null else parcelableCreator<BlankFrameDto>().createFromParcel(parcel)
            val couponId = parcel.readString()
            val couponCd = parcel.readString()
            val couponName = parcel.readString()
            val discountPrice = parcel.readString()
            val couponStatus = parcel.readString()
            // The arguments are passed by position, so their order must follow the constructor's
            // declaration order and not just the read order. Swapping two String values here would
            // compile but would put the data into the wrong properties.
            return PlanDto(
                planDetailId,
                planDetailName,
                reserveType,
                planType,
                price,
                totalPrice,
                point,
                pointUsable,
                planPointUnusable,
                planCouponUnusable,
                contents,
                reserveTermType,
                reserveStartYmd,
                reserveEndYmd,
                reserveDayFrom,
                reserveDayTo,
                compeParty,
                remainFrameNum,
                remainFrameOfHour,
                gdoCompeKbn,
                isPointUp,
                mWeekCalendarDtoList,
                consumptionTax,
                clubTax,
                taxExemptExamole,
                remarkDto,
                blankFrameDto,
                couponId,
                couponCd,
                couponName,
                discountPrice,
                couponStatus
            )
        }

        /**
         * Android uses this to allocate typed arrays when it unparcels PlanDto arrays, and the
         * slots start out null.
         */
        override fun newArray(size: Int): Array<PlanDto?> {
            return arrayOfNulls(size)
        }
    }
}
