/*
 * Carries the remark and fee-flag strings that Gson maps from the JSON keys named in each
 * @SerializedName, and lets the object travel between Android components as a Parcelable. All
 * twelve properties are nullable strings that default to null. writeToParcel and
 * CREATOR.createFromParcel must use the same field order, because a Parcel is read back by
 * position only. The data class also provides equals, hashCode and copy over all twelve
 * constructor properties.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 餐食やキャディフィー備考情報
 */
data class RemarkDto(

        @JvmField
        @SerializedName("up2b")
        var up2b: String? = null,

        @JvmField
        @SerializedName("up3b")
        var up3b: String? = null,

        @SerializedName("tax4s")
        var tax4s: String? = null,

        //その他請求
        @SerializedName("other")
        var other: String? = null,

        @SerializedName("discount4b")
        var discount4b: String? = null,

        @JvmField
        @SerializedName("spaTaxFlg")
        var spaTaxFlg: String? = null,

        @JvmField
        @SerializedName("golferInsuranceFlg")
        var golferInsuranceFlg: String? = null,

        @JvmField
        @SerializedName("greeningFundFlg")
        var greeningFundFlg: String? = null,

        @JvmField
        @SerializedName("otherExpenseFlg")
        var otherExpenseFlg: String? = null,

        @JvmField
        @SerializedName("flg4B")
        var flg4B: String? = null,

        @JvmField
        @SerializedName("flg4BMessage")
        var flg4BMessage: String? = null,

        //特別対応
        @JvmField
        @SerializedName("specialFeeMessage")
        var specialFeeMessage: String? = null

) : Parcelable
{
    // Returns 0 because every field is a plain string and none is a file descriptor that would
    // need the CONTENTS_FILE_DESCRIPTOR flag.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in primary-constructor order. A null property is written as a null marker,
    // so it is read back as null and not as an empty string.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.up2b)
        dest.writeString(this.up3b)
        dest.writeString(this.tax4s)
        dest.writeString(this.other)
        dest.writeString(this.discount4b)
        dest.writeString(this.spaTaxFlg)
        dest.writeString(this.golferInsuranceFlg)
        dest.writeString(this.greeningFundFlg)
        dest.writeString(this.otherExpenseFlg)
        dest.writeString(this.flg4B)
        dest.writeString(this.flg4BMessage)
        dest.writeString(this.specialFeeMessage)
    }

    // The companion object is named CREATOR, so Java code and the Android framework see a static
    // CREATOR field on RemarkDto, which Parcelable requires.
    companion object CREATOR : Parcelable.Creator<RemarkDto>
    {
        override fun createFromParcel(parcel: Parcel): RemarkDto
        {
            // Each readString feeds the next constructor parameter by position. A new field must
            // be inserted at the same index here, in writeToParcel and in the constructor, or
            // later values shift into the wrong properties.
            return RemarkDto(parcel.readString(),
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
                             parcel.readString())
        }

        /**
         * Returns an array of the requested size in which every slot is null, as
         * Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<RemarkDto?>
        {
            return arrayOfNulls(size)
        }
    }
}
