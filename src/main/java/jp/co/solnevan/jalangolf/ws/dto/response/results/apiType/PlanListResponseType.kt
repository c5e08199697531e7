/*
 * Holds a plan list, a point-up plan list and a slot limit from a Gson-decoded response, and moves
 * them across component boundaries as a Parcelable. writeToParcel writes the fields and the
 * private constructor reads them back in one fixed order: maxSlot, then plans, then point-up
 * plans.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.dto.PlanDto
import jp.co.solnevan.jalangolf.dto.PointUpPlanDto
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto

class PlanListResponseType: RetroFitWsResponseDto, Parcelable {
    @JvmField
    @SerializedName("plan")
    var mPlanDtoList: List<PlanDto>? = null
    @JvmField
    @SerializedName("pointUpPlan")
    var mPointUpPlanDtoList: List<PointUpPlanDto>? = null
    /**
     * With no SerializedName, Gson matches this field by its own name, and as an Int it is 0 until
     * something sets it.
     */
    @JvmField
    @SuppressSonar
    var maxSlot: Int = 0

    @Suppress("unused", "UNCHECKED_CAST")
    private constructor(parcel: Parcel) {
        maxSlot = parcel.readInt()
        mPlanDtoList = parcel.createTypedArrayList(PlanDto.CREATOR)
        mPointUpPlanDtoList = parcel.createTypedArrayList(PointUpPlanDto.CREATOR)
    }

    /**
     * Sets only the inherited status code, so both lists stay null and maxSlot stays 0.
     */
    constructor(prmStatusCode: Int) {
        statusCode = prmStatusCode
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // If these three writes are reordered without changing the constructor to match, the
        // parcel is misread; for example, the int would be taken as a list length.
        dest.writeInt(maxSlot)
        dest.writeTypedList(mPlanDtoList)
        dest.writeTypedList(mPointUpPlanDtoList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlanListResponseType> {
        override fun createFromParcel(parcel: Parcel): PlanListResponseType {
            return PlanListResponseType(parcel)
        }

        override fun newArray(size: Int): Array<PlanListResponseType?> {
            return arrayOfNulls(size)
        }
    }
}
