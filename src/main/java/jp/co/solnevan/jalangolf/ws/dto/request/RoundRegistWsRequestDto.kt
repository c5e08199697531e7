/*
 * Reuses every field, the map and the parcel format of RoundScoreDataWsRequestDto unchanged. Only
 * the type rebuilt from a Parcel differs.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

/**
 * ラウンドデータ登録APIリクエスト用のDto
 */
class RoundRegistWsRequestDto : RoundScoreDataWsRequestDto {

	constructor() : super()

	/**
	 * Lets the parent read all the parcel data itself.
	 */
	private constructor(parcel: Parcel) : super(parcel)

	/**
	 * Hides the parent's CREATOR, which would rebuild a RoundScoreDataWsRequestDto.
	 */
	companion object CREATOR : Parcelable.Creator<RoundRegistWsRequestDto> {
		override fun createFromParcel(parcel: Parcel) = RoundRegistWsRequestDto(parcel)

		override fun newArray(size: Int) = arrayOfNulls<RoundRegistWsRequestDto>(size)
	}
}
