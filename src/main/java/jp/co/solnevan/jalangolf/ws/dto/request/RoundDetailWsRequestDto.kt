/*
 * Names one round whose details are requested, adding roundId to the authenticated request. Map
 * and parcel handling follow the parent's pattern: the parent's entries come first, then roundId
 * when StringUtil.isNotEmpty accepts it.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import calvizo.core.util.StringUtil

class RoundDetailWsRequestDto: AuthWsRequestDto, Parcelable {

	var roundId: String? = null

	override fun toHashMap(): HashMap<String, String>? {
		val map = super.toHashMap()

		if (StringUtil.isNotEmpty(roundId)) {
			map!![KEY_ROUNDID] = roundId!!
		}

		return map
	}

	constructor() : super()

	/**
	 * Reads the parent's data before roundId, the same order writeToParcel uses.
	 */
	private constructor(parcel: Parcel) : super(parcel) {
		roundId = parcel.readString()
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
		parcel.writeString(roundId)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<RoundDetailWsRequestDto> {
		private const val KEY_ROUNDID = "roundId"

		override fun createFromParcel(parcel: Parcel) = RoundDetailWsRequestDto(parcel)

		override fun newArray(size: Int) = arrayOfNulls<RoundDetailWsRequestDto>(size)
	}
}
