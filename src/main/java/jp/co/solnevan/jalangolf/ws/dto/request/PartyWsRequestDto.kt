/*
 * Adds a reserveId and a delegateOnly flag to an authenticated request, and carries them both into
 * the request parameter map and through an Android Parcel. The parent's data always comes first,
 * both when writing to or reading from the Parcel and when building the map. The subclass values
 * follow after it.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

import calvizo.core.util.StringUtil

class PartyWsRequestDto : AuthWsRequestDto, Parcelable {
    var reserveId: String? = null
    var delegateOnly: String? = null

    /**
     * Naming the companion CREATOR makes Kotlin generate the static CREATOR field that Android
     * needs to rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PartyWsRequestDto> {
        private const val KEY_DELEGATEONLY = "delegateOnly"
        private const val KEY_RESERVEID = "reserveId"

        override fun createFromParcel(parcel: Parcel): PartyWsRequestDto {
            return PartyWsRequestDto(parcel)
        }

        override fun newArray(size: Int): Array<PartyWsRequestDto?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    /**
     * コンストラクタ
     */
    private constructor(parcel: Parcel) : super(parcel) {
        // super(parcel) has already read the parent's fields, so reading these two here mirrors
        // the order used in writeToParcel.
        reserveId = parcel.readString()
        delegateOnly = parcel.readString()
    }

    /**
     * WsRequestDtoで設定された情報をHashMap化する<br></br>
     *
     * @return 設定された情報のHashMap
     */
    override fun toHashMap(): HashMap<String, String>? {
        // Starts from the parent's map and adds each key only when StringUtil.isNotEmpty accepts
        // its value, so skipped values never appear as keys.
        val map = super.toHashMap()
        if (StringUtil.isNotEmpty(reserveId)) {
            map!![KEY_RESERVEID] = reserveId!!
        }
        if (StringUtil.isNotEmpty(delegateOnly)) {
            map!![KEY_DELEGATEONLY] = delegateOnly!!
        }
        return map
    }

    /**
     * Parcelへ書き込む
     *
     * @param parcel
     * 書き込み対象の[android.os.Parcel]
     * @param flags
     * パーセル書き込み時のflag
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parent writes first and these two fields come after it, which matches the read order
        // in the private Parcel constructor.
        super.writeToParcel(parcel, flags)
        parcel.writeString(reserveId)
        parcel.writeString(delegateOnly)
    }

    /**
     * パーセル化する際の特殊オブジェクトの有無を返す。
     *
     * @return 常に0
     */
    override fun describeContents(): Int {
        return 0
    }
}
