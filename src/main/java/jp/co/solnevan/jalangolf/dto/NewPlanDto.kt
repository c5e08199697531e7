/*
 * Carries one golf plan's details, filled by Gson from JSON keys named in SerializedName and
 * passed between Android components as a Parcelable. The private Parcel constructor reads values
 * in exactly the order writeToParcel writes them. Each nullable nested object, the Boolean and the
 * calendar list is preceded by an int marker, 0 for null and 1 for present. CREATOR is what the
 * platform calls to rebuild an instance from a Parcel, and it delegates to that constructor.
 */
package jp.co.solnevan.jalangolf.dto

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar

/**
 * Gson maps each property by its SerializedName key; reserveStartYmd has no key annotation, so
 * Gson matches it by its own property name. The parameter order is also the positional order the
 * Parcel constructor passes values in.
 */
data class NewPlanDto(
        @JvmField @SerializedName("planName") var planName : String? = null,  // プラン名
        @JvmField @SerializedName("ymdType") var ymdType : String? = null,  // 曜日区分
        @JvmField @SerializedName("playStartYmd") var playStartYmd : String? = null,  // 利用可能開始日
        @JvmField @SerializedName("playEndYmd") var playEndYmd : String? = null,  // 利用可能終了日
        @JvmField @SerializedName("planDetailId") var planDetailId : String? = null,  // プランCD
        @SerializedName("planDetailName") var planDetailName : String? = null,  // プラン名
        @SerializedName("reserveType") var reserveType : String? = null,  // 予約種別
        @SerializedName("planType") var planType : String? = null,  // プランタイプ
        @JvmField @SerializedName("price") var price : String? = null,  // コース料金
        @JvmField @SerializedName("totalPrice") var totalPrice : String? = null,  // 総額(キャディ/カート料金＋コース料金)
        @JvmField @SerializedName("point") var point : String? = null,  // ステートメントポイント
        @SerializedName("pointUsable") var pointUsable : String? = null,  // ポイント利用可能数値
        @SerializedName("planPointUnusable") var planPointUnusable : String? = null,  // ポイント利用不可区分
        @SerializedName("planCouponUnusable") var planCouponUnusable : String? = null,  // クーポン利用不可区分
        @JvmField @SerializedName("contents") var contents : ContentsDto? = null,  // プランコメント
        @SerializedName("reserveTermType") var reserveTermType : String? = null,  // 予約期間タイプ
        @field:SuppressSonar
        var reserveStartYmd : String? = null,  // 本日からの予約可能な日数(開始日)指定期間
        @SerializedName("reserveEndYmd") var reserveEndYmd : String? = null,  // 本日からの予約可能な日数(終了日)指定期間
        @SerializedName("reserveDayFrom") var reserveDayFrom : String? = null,  // 締め切り条件（1週間前まで、3日前までなど）From
        @SerializedName("reserveDayTo") var reserveDayTo : String? = null,  // 締め切り条件To
        @SerializedName("compeParty") var compeParty : String? = null,  // 競技予定人数
        @SerializedName("remainFrameNum") var remainFrameNum : String? = null,  // 残り組数
        @SerializedName("remainFrameOfHour") var remainFrameOfHour :
        RemainFrameDto? = null,  // 時間帯ごとの残り組み数
        @SerializedName("gdoCompeKbn") var gdoCompeKbn : String? = null,  // GDOトーナメント区分
        @JvmField @SerializedName("isPointUp") var isPointUp : Boolean? = null,  // ステートメントポイント区分
        @SerializedName("calendar") var mWeekCalendarDtoList : List<WeekCalendarDto>? = null,
        @SerializedName("consumptionTax") var consumptionTax : String? = null,  // 消費税
        @SerializedName("clubTax") var clubTax : String? = null,
        @SerializedName("taxExemptExamole") var taxExemptExamole : String? = null,  // 非課税
        @SerializedName("remark") var remarkDto : RemarkDto? = null,
        @SerializedName("blankFrame") var blankFrameDto : BlankFrameDto? = null
) : Parcelable {
    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR : Parcelable.Creator<NewPlanDto> = Creator()
    }

    class Creator : Parcelable.Creator<NewPlanDto> {
        override fun createFromParcel(source : Parcel) : NewPlanDto {
            return NewPlanDto(source)
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size : Int) : Array<NewPlanDto?> {
            return arrayOfNulls(size)
        }
    }

    // Every read here must match the type and position of the corresponding write in
    // writeToParcel; inserting a field in only one of them shifts every later value and corrupts
    // the rest of the object.
    private constructor(parcel : Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                // Marker 1 means the nested object's own fields follow immediately in the Parcel.
                ContentsDto.CREATOR.createFromParcel(parcel)
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                RemainFrameDto.CREATOR.createFromParcel(parcel)
            },
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                // The Boolean takes two ints, presence then value: false is written as 1, 0 and
                // read back as false, while null is a single 0.
                parcel.readInt() != 0
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                // Element count followed by the elements themselves
                val size = parcel.readInt()
                // The count comes from the Parcel, e.g. a two-item list is stored as 1, 2, then
                // both elements; an empty list is stored as 1, 0 and comes back as an empty list,
                // not null.
                val list = ArrayList<WeekCalendarDto>(size)
                for (i in 0 until size) {
                    list.add(WeekCalendarDto.CREATOR.createFromParcel(parcel))
                }
                list
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                RemarkDto.CREATOR.createFromParcel(parcel)
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                // BlankFrameDto is rebuilt through the kotlinx.parcelize creator, so its
                // writeToParcel must produce what that creator reads.
                parcelableCreator<BlankFrameDto>().createFromParcel(parcel)
            }
    )

    // Zero means the Parcel carries no special objects such as file descriptors.
    override fun describeContents() : Int = 0

    // Writes in property declaration order, which the Parcel constructor relies on.
    override fun writeToParcel(dest : Parcel, flags : Int) {
        with(dest) {
            this?.writeString(planName)
            this?.writeString(ymdType)
            this?.writeString(playStartYmd)
            this?.writeString(playEndYmd)
            this?.writeString(planDetailId)
            this?.writeString(planDetailName)
            this?.writeString(reserveType)
            this?.writeString(planType)
            this?.writeString(price)
            this?.writeString(totalPrice)
            this?.writeString(point)
            this?.writeString(pointUsable)
            this?.writeString(planPointUnusable)
            this?.writeString(planCouponUnusable)
            // Marker 0 alone stands for null; marker 1 is followed by the object's own data.
            if (contents == null) {
                this?.writeInt(0)
            } else {
                this?.writeInt(1)
                contents?.writeToParcel(this, flags)
            }
            this?.writeString(reserveTermType)
            this?.writeString(reserveStartYmd)
            this?.writeString(reserveEndYmd)
            this?.writeString(reserveDayFrom)
            this?.writeString(reserveDayTo)
            this?.writeString(compeParty)
            this?.writeString(remainFrameNum)
            if (remainFrameOfHour == null) {
                this?.writeInt(0)
            } else {
                this?.writeInt(1)
                remainFrameOfHour?.writeToParcel(this, flags)
            }
            this?.writeString(gdoCompeKbn)
            when {
                isPointUp == null -> this?.writeInt(0)
                else -> {
                    this?.writeInt(1)
                    // isPointUp was checked for null above, so the non-null assertion holds here.
                    this?.writeInt(if (isPointUp!!) {
                        1
                    } else {
                        0
                    })
                }
            }
            when {
                mWeekCalendarDtoList == null -> this?.writeInt(0)
                else -> {
                    this?.writeInt(1)
                    // After the null check the list is present, so the fallback size 0 is not
                    // reached in practice.
                    this?.writeInt(mWeekCalendarDtoList?.size ?: 0)
                    mWeekCalendarDtoList?.forEach { it.writeToParcel(this, flags) }
                }
            }
            this?.writeString(consumptionTax)
            this?.writeString(clubTax)
            this?.writeString(taxExemptExamole)
            if (remarkDto == null) {
                this?.writeInt(0)
            } else {
                this?.writeInt(1)
                remarkDto?.writeToParcel(this, flags)
            }
            // This is the last value written; any new field appended after it must also be read
            // last in the Parcel constructor.
            if (blankFrameDto == null) {
                this?.writeInt(0)
            } else {
                this?.writeInt(1)
                blankFrameDto?.writeToParcel(this, flags)
            }
        }
    }
}
