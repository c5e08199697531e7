/*
 * Gathers round search criteria (club, name, score term, year, sort, paging) and converts them
 * into web-service request parameters and to and from an Android Parcel. toHashMap builds on the
 * parent's map and adds only criteria that hold text, so unset ones are left out instead of sent
 * blank. writeToParcel and the Parcel constructor both handle the parent first, then the same
 * seven strings in the same order; changing one order without the other shifts every value read
 * back.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable

import calvizo.core.util.StringUtil

class RoundSearchWsRequestDto : AuthWsRequestDto, Parcelable {
    @JvmField
    var clubId: String? = null
    @JvmField
    var name: String? = null
    var scoreTerm: String? = null
    var year: String? = null
    var sort: String? = null
    @JvmField
    var page: String? = null
    var count: String? = null

    /**
     * Each hash!! assumes the parent returned a map; a null one fails with NullPointerException
     * once any criterion is set. Example: with only page = "2" and count = "20", exactly those two
     * keys are added.
     */
    override fun toHashMap(): HashMap<String, String>? {
        val hash = super.toHashMap()

        if (StringUtil.isNotEmpty(clubId)) {
            hash!![KEY_CLUBID] = clubId!!
        }

        if (StringUtil.isNotEmpty(name)) {
            hash!![KEY_NAME] = name!!
        }

        if (StringUtil.isNotEmpty(scoreTerm)) {
            hash!![KEY_SCORETERM] = scoreTerm!!
        }

        if (StringUtil.isNotEmpty(year)) {
            hash!![KEY_YEAR] = year!!
        }

        if (StringUtil.isNotEmpty(sort)) {
            hash!![KEY_SORT] = sort!!
        }

        if (StringUtil.isNotEmpty(page)) {
            hash!![KEY_PAGE] = page!!
        }

        if (StringUtil.isNotEmpty(count)) {
            hash!![KEY_COUNT] = count!!
        }

        return hash
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(clubId)
        parcel.writeString(name)
        parcel.writeString(scoreTerm)
        parcel.writeString(year)
        parcel.writeString(sort)
        parcel.writeString(page)
        parcel.writeString(count)
    }

    // CONSTRUCTOR
    constructor()

    /**
     * Reached through CREATOR.createFromParcel; reads the fields in exactly the order
     * writeToParcel wrote them.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        clubId = parcel.readString()
        name = parcel.readString()
        scoreTerm = parcel.readString()
        year = parcel.readString()
        sort = parcel.readString()
        page = parcel.readString()
        count = parcel.readString()
    }

    // PARCELABLE IMPLEMENTATION
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild instances, which naming the
     * companion object provides; the KEY_ constants are the parameter names toHashMap uses.
     */
    companion object CREATOR : Parcelable.Creator<RoundSearchWsRequestDto> {
        private const val KEY_CLUBID = "clubId"
        private const val KEY_NAME = "name"
        private const val KEY_SCORETERM = "scoreTerm"
        private const val KEY_YEAR = "year"
        private const val KEY_SORT = "sort"
        private const val KEY_PAGE = "page"
        private const val KEY_COUNT = "count"
        override fun createFromParcel(parcel: Parcel): RoundSearchWsRequestDto {
            return RoundSearchWsRequestDto(parcel)
        }

        override fun newArray(size: Int): Array<RoundSearchWsRequestDto?> {
            return arrayOfNulls(size)
        }
    }
}
