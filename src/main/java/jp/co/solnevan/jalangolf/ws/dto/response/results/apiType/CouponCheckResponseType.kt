/*
 * Holds a coupon's "isUsable" flag and "terminationMessage", which Gson parses from JSON, and
 * passes them through an Android Parcel. The boolean travels as an int, 1 or 0, followed by the
 * nullable message string. The private constructor reads them back in that order. CREATOR, backed
 * by the nested Creator, rebuilds instances from a parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class CouponCheckResponseType : RetroFitWsResponseDto, Parcelable{

    @JvmField
    @SerializedName("isUsable")
    var isUsable: Boolean = false

    @JvmField
    @SerializedName("terminationMessage")
    var terminationMessage: String? = null

    private constructor(`in`: Parcel) : super() {

        // Any nonzero int reads back as true, so the 1 written for true restores it and 0 restores
        // false.
        this.isUsable = `in`.readInt() != 0
        this.terminationMessage = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.isUsable) 1 else 0)
        dest.writeString(terminationMessage)
    }

    constructor(isUsable: Boolean = false, terminationMessage: String? = null) : super() {
        this.isUsable = isUsable
        this.terminationMessage = terminationMessage
    }

    class Creator : Parcelable.Creator<CouponCheckResponseType> {
        override fun createFromParcel(`in`: Parcel): CouponCheckResponseType {
            return CouponCheckResponseType(`in`)
        }

        override fun newArray(size: Int): Array<CouponCheckResponseType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CouponCheckResponseType> = Creator()
    }
}
