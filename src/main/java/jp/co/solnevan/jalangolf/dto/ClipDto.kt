/*
 * Holds one clipped golf club's listing data, mostly as nullable strings (including 0/1 flags)
 * plus a createDate long, and moves it between Android components through a Parcel. Callers either
 * build an empty instance and set its properties, or CREATOR rebuilds one from a Parcel. The
 * Parcel constructor and writeToParcel walk the thirteen fields in one fixed order, so adding or
 * moving a field means editing both together.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import jp.co.solnevan.jalangolf.annotations.SuppressSonar

class ClipDto : Parcelable {
    /** ゴルフ場ID
    ゴルフ場ID	  */
    @SuppressSonar
    @JvmField
    var clubId: String? = null

    /** URLコード
    URLコード	  */
    @SuppressSonar
    var urlCd: String? = null

    /** ゴルフ場名
    ゴルフ場名	  */
    @SuppressSonar
    @JvmField
    var clubName: String? = null

    /** 都道府県名の情報
    都道府県名の情報	  */
    @SuppressSonar
    var prefectureId: String? = null

    /** 都道県府名
    都道県府名	  */
    @SuppressSonar
    var prefectureName: String? = null

    /** パス */
    @SuppressSonar
    var path: String? = null

    /** 交通アクセス
    交通アクセス	  */
    @SuppressSonar
    var access: String? = null

    /** 口コミ平均点
    口コミ平均点	  */
    @SuppressSonar
    var score: String? = null

    /** クリップ登録状態
    クリップ登録状態（0：未登録1: 登録済み）	  */
    @SuppressSonar
    var isChecked: String? = null

    /** ポイント消化場所かどうか
    ポイント消化場所のフラグ（0：未登録1：登録済み）	  */
    @SuppressSonar
    var pointUsable: String? = null

    /** 打ちっぱなしが可能かどうか
    打ちっぱなしが可能かどうかである（0：不可能1：可能）	  */
    var practice: String? = null

    /**クリップ追加日付*/
    @SuppressSonar
    var createDate: Long = 0

    /**ゴルフ場の空きの通知*/
    @SuppressSonar
    @JvmField
    var isNotify: String? = null

    /**
     * Leaves every string property null and createDate at 0 until callers assign them.
     */
    constructor() {}

    /**
     * Reads thirteen values in the exact order writeToParcel writes them; any mismatch would shift
     * every later value into the wrong property.
     */
    private constructor(`in`: Parcel) {
        this.clubId = `in`.readString()
        this.urlCd = `in`.readString()
        this.clubName = `in`.readString()
        this.prefectureId = `in`.readString()
        this.prefectureName = `in`.readString()
        this.path = `in`.readString()
        this.access = `in`.readString()
        this.score = `in`.readString()
        this.isChecked = `in`.readString()
        this.pointUsable = `in`.readString()
        this.practice = `in`.readString()
        // createDate is the only long, so it must be read with readLong at this exact position,
        // between practice and isNotify.
        this.createDate = `in`.readLong()
        this.isNotify = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.clubId)
        dest.writeString(this.urlCd)
        dest.writeString(this.clubName)
        dest.writeString(this.prefectureId)
        dest.writeString(this.prefectureName)
        dest.writeString(this.path)
        dest.writeString(this.access)
        dest.writeString(this.score)
        dest.writeString(this.isChecked)
        dest.writeString(this.pointUsable)
        dest.writeString(this.practice)
        dest.writeLong(this.createDate)
        dest.writeString(this.isNotify)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion through the CREATOR field to rebuild single ClipDto objects
     * and ClipDto arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ClipDto> {
        override fun createFromParcel(parcel: Parcel): ClipDto {
            return ClipDto(parcel)
        }

        override fun newArray(size: Int): Array<ClipDto?> {
            return arrayOfNulls(size)
        }
    }
}
