/*
 * Adds paging values, page and count, to the authenticated request. toHashMap puts them into the
 * parent's map only when StringUtil.isNotEmpty accepts them. Parceling writes and reads the
 * parent's data first, then page, then count.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import calvizo.core.util.StringUtil

class RoundClubListWsRequestDto : AuthWsRequestDto, Parcelable {

	var page: String? = null
	var count: String? = null

	constructor() : super()

	/**
	 * Private so that only CREATOR builds instances from a Parcel, and the read order must match
	 * writeToParcel.
	 */
	private constructor(parcel: Parcel) : super(parcel) {
		page = parcel.readString()
		count = parcel.readString()
	}

	override fun toHashMap(): HashMap<String, String>? {
		val map = super.toHashMap()

		if (StringUtil.isNotEmpty(page)) {
			map!![KEY_PAGE] = page!!
		}

		if (StringUtil.isNotEmpty(count)) {
			map!![KEY_COUNT] = count!!
		}

		return map
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
		parcel.writeString(page)
		parcel.writeString(count)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<RoundClubListWsRequestDto> {
		private const val KEY_PAGE = "page"
		private const val KEY_COUNT = "count"

		override fun createFromParcel(parcel: Parcel) = RoundClubListWsRequestDto(parcel)

		override fun newArray(size: Int) = arrayOfNulls<RoundClubListWsRequestDto>(size)
	}
}
