/*
 * Names one round to delete on top of the authenticated request. roundId goes into the parent's
 * map only when StringUtil.isNotEmpty accepts it, and it follows the parent's data in the parcel
 * in both directions.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import calvizo.core.util.StringUtil

class RoundDeleteWsRequestDto : AuthWsRequestDto, Parcelable {

	var roundId: String? = null

	constructor() : super()

	private constructor(parcel: Parcel) : super(parcel) {
		roundId = parcel.readString()
	}

	override fun toHashMap(): HashMap<String, String>? {
		val map = super.toHashMap()

		// A null or rejected roundId leaves the map as the parent built it.
		if (StringUtil.isNotEmpty(roundId)) {
			map!![KEY_ROUNDID] = roundId!!
		}

		return map
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
		parcel.writeString(roundId)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<RoundDeleteWsRequestDto> {
		private const val KEY_ROUNDID = "roundId"

		override fun createFromParcel(parcel: Parcel) = RoundDeleteWsRequestDto(parcel)

		override fun newArray(size: Int) = arrayOfNulls<RoundDeleteWsRequestDto>(size)
	}
}
