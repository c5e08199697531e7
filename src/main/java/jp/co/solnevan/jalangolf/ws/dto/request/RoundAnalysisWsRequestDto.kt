/*
 * Adds name, scoreTerm and year to the authenticated request, both as map entries and as parcel
 * data. toHashMap adds to the parent's map. The Parcel constructor reads the parent's data through
 * super(parcel) before these three fields, which matches the order writeToParcel uses.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import calvizo.core.util.StringUtil

class RoundAnalysisWsRequestDto : AuthWsRequestDto, Parcelable {

	var name: String? = null
	var scoreTerm: String? = null
	var year: String? = null

	constructor() : super()

	constructor(parcel: Parcel) : super(parcel) {
		name = parcel.readString()
		scoreTerm = parcel.readString()
		year = parcel.readString()
	}

	/**
	 * Each field is added only when StringUtil.isNotEmpty accepts it. If the parent returns null,
	 * the first addition throws at map!!.
	 */
	override fun toHashMap(): HashMap<String, String>? {
		val map = super.toHashMap()

		if (StringUtil.isNotEmpty(name)) {
			map!![KEY_NAME] = name!!
		}

		if (StringUtil.isNotEmpty(scoreTerm)) {
			map!![KEY_SCORETERM] = scoreTerm!!
		}

		if (StringUtil.isNotEmpty(year)) {
			map!![KEY_YEAR] = year!!
		}

		return map
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
		parcel.writeString(name)
		parcel.writeString(scoreTerm)
		parcel.writeString(year)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<RoundAnalysisWsRequestDto> {
		private const val KEY_NAME = "name"
		private const val KEY_SCORETERM = "scoreTerm"
		private const val KEY_YEAR = "year"

		override fun createFromParcel(parcel: Parcel) = RoundAnalysisWsRequestDto(parcel)

		override fun newArray(size: Int) = arrayOfNulls<RoundAnalysisWsRequestDto>(size)
	}
}
