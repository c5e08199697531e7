/*
 * Holds one reservation or round for score entry: ids, club, date, fee, score-entry state, weather
 * and memo. The record is passed between Activities as a Parcelable. Its Parcel constructor and
 * writeToParcel read and write fifteen values in one fixed order; fourteen are strings and suspend
 * is the only Int. The companion doubles as CREATOR and holds string code constants that match
 * scoreKbn and isChecked. Because the codes are strings, compare them with equals and not as
 * numbers.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * スコア情報 Entity
 *
 */
class ReserveScoreDto : Parcelable
{

    //予約No
    @JvmField
    var reserveId: String? = null

    //予約枝番
    @JvmField
    var reserveNo: String? = null

    //施設ID
    @JvmField
    var clubId: String? = null

    //施設名
    @JvmField
    var clubName: String? = null

    //開催日付
    @JvmField
    var ymd: String? = null

    //グリーンフィー
    @JvmField
    var price: String? = null

    //スコア入力状態(1:未入力 2:入力済)
    @JvmField
    var scoreKbn: String? = null

    //ラウントID
    var roundId: String? = null

    //スコア　入力区分
    @JvmField
    var scoreInsertType: String? = null

    //天気
    var weather: String? = null

    //風速
    var wind: String? = null

    //メモ
    var memo: String? = null

    // Not nullable and defaults to 0; it is stored with writeInt and readInt, unlike the string
    // fields around it.
    @JvmField
    var suspend: Int = 0

    // Has @JvmField, like most fields here. roundId, weather, wind and memo lack it, so Java code
    // reaches those four only through their getters and setters.
    @JvmField
    var urlCd: String? = null

    /**
     * チェックステータス
     * 0:予約
     * 1:フリー
     * 2:次回ラウントより選択
     */
    @JvmField
    var isChecked: String? = null

    // Leaves every string null and suspend at 0, so the caller fills in the fields afterwards.
    constructor()

    //ParcelでActivity間でデータを渡す--------------------------------------
    constructor(source: Parcel)
    {
        // Reads must follow writeToParcel exactly. suspend is the thirteenth value and uses
        // readInt, between memo and urlCd; reading it as a string would misalign urlCd and
        // isChecked.
        reserveId = source.readString()
        reserveNo = source.readString()
        clubId = source.readString()
        clubName = source.readString()
        ymd = source.readString()
        price = source.readString()
        scoreKbn = source.readString()
        roundId = source.readString()
        scoreInsertType = source.readString()
        weather = source.readString()
        wind = source.readString()
        memo = source.readString()
        suspend = source.readInt()
        urlCd = source.readString()
        isChecked = source.readString()
    }
    // Field order here is the contract with the Parcel constructor above; change both together.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(reserveId)
        dest.writeString(reserveNo)
        dest.writeString(clubId)
        dest.writeString(clubName)
        dest.writeString(ymd)
        dest.writeString(price)
        dest.writeString(scoreKbn)
        dest.writeString(roundId)
        dest.writeString(scoreInsertType)
        dest.writeString(weather)
        dest.writeString(wind)
        dest.writeString(memo)
        dest.writeInt(suspend)
        dest.writeString(urlCd)
        dest.writeString(isChecked)
    }
    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReserveScoreDto>
    {
        /**
         * const vals in the companion compile to static constants on ReserveScoreDto, so Java code
         * can use ReserveScoreDto.AFTER directly.
         */
        const val AFTER: String = "10"
        const val BEFOR: String = "00"
        //前９のみ
        const val BEFOR_BOTTOM_ONLY_SECTION: String = "03"
        //裏９のみ
        const val BEFOR_TOP_ONLY_SECTION: String = "02"

        //スコア入力状態
        const val SCOREKBN_ALL: String = "3"
        /**
         * "1" and "2" match the not-entered and entered values listed on scoreKbn. "0" and "3" are
         * extra codes that this class never assigns.
         */
        const val SCOREKBN_ENTERED: String = "2"
        const val SCOREKBN_INIT: String = "0"
        const val SCOREKBN_NOT_ENTERED: String = "1"

        //チェックステータス
        const val STATUS_FREE: String = "1"
        /**
         * These match the 0 = reserve, 1 = free and 2 = search codes listed on isChecked.
         */
        const val STATUS_RESERVE: String = "0"
        const val STATUS_SEARCH: String = "2"

        /**
         * Delegates to the Parcel constructor, which does all the field reads.
         */
        override fun createFromParcel(source: Parcel): ReserveScoreDto
        {
            return ReserveScoreDto(source)
        }

        /**
         * Returns a null-filled array of the given size.
         */
        override fun newArray(size: Int): Array<ReserveScoreDto?>
        {
            return arrayOfNulls(size)
        }
    }
    //ParcelでActivity間でデータを渡す--------------------------------------
}
