/*
 * Wraps a list of NewPlanCheckDto for a JSON request and passes it through a Parcel with its own
 * encoding. writeToParcel writes only clubList, and the nested Creator reads it back using the
 * same flags.
 */
package jp.co.solnevan.jalangolf.ws.dto.request.json

import android.os.Parcel
import android.os.Parcelable

import jp.co.solnevan.jalangolf.dto.NewPlanCheckDto

data class NewPlanCheckRequestDto(@JvmField var clubList: List<NewPlanCheckDto?>? = null)
    : BaseJsonRequestDto(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout: a 1/0 flag for whether the list exists, then its size, then for each item a 1/0 flag
     * followed by the item's own data when present. For example, [dto, null] writes 1, 2, 1, <dto
     * data>, 0, and a null list writes just 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = clubList
        if (list != null) {
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (dto in list) {
                if (dto != null) {
                    dest.writeInt(1)
                    dto.writeToParcel(dest, flags)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<NewPlanCheckRequestDto> {
        /**
         * Mirrors writeToParcel step for step, so a null list or null item comes back as null
         * rather than empty.
         */
        override fun createFromParcel(parcel: Parcel): NewPlanCheckRequestDto {

            val list: ArrayList<NewPlanCheckDto?>?
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                list = ArrayList<NewPlanCheckDto?>(size)
                for (i in 0..size - 1) {
                    list.add(if (parcel.readInt() == 0) null else NewPlanCheckDto.CREATOR.createFromParcel(parcel))
                }
            } else {
                list = null
            }
            return NewPlanCheckRequestDto(list)
        }

        override fun newArray(size: Int): Array<NewPlanCheckRequestDto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Exposes the Creator as the static CREATOR field Android needs to rebuild instances.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewPlanCheckRequestDto> = Creator()
    }
}
