/*
 * Carries rating-list query parameters as nullable strings and passes them between Android
 * components as a Parcelable. writeToParcel writes the eight fields in declaration order, and
 * CREATOR reads them back in that same order into a default instance. Any new field must take the
 * same slot in both lists.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

data class RatingWsRequestDto(
	@JvmField var clubId: String? = null,
	@JvmField var accessToken: String? = null,
	@JvmField var page: String? = null,
	@JvmField var count: String? = null,
	@JvmField var sort: String? = null,
	@JvmField var sex: String? = null,
	@JvmField var average: String? = null,
	@JvmField var age: String? = null
) : WsRequestDto(), Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(clubId)
		dest.writeString(accessToken)
		dest.writeString(page)
		dest.writeString(count)
		dest.writeString(sort)
		dest.writeString(sex)
		dest.writeString(average)
		dest.writeString(age)
	}

	/**
	 * Android finds this through the static CREATOR field, and null fields come back as null.
	 */
	companion object CREATOR : Parcelable.Creator<RatingWsRequestDto> {
		override fun createFromParcel(parcel: Parcel) = RatingWsRequestDto().apply {
			clubId = parcel.readString()
			accessToken = parcel.readString()
			page = parcel.readString()
			count = parcel.readString()
			sort = parcel.readString()
			sex = parcel.readString()
			average = parcel.readString()
			age = parcel.readString()
		}

		override fun newArray(size: Int) = arrayOfNulls<RatingWsRequestDto>(size)
	}
}
