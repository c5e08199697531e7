/*
 * Holds the data behind one score-entry panel: hole and course details, display flags, the focused
 * player, and the per-player input and total lists. It can be passed between Android components as
 * a Parcelable. The Parcel constructor reads values in exactly the order writeToParcel writes
 * them, and that order differs from the declaration order: focusPlayerPutt goes last, after
 * number. Both methods must be kept in step field by field.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

// スコア入力専用
// 入力用フォームデータ用DTO
class NewScoreFormDto : Parcelable {

    /**
     * id comes first in the Parcel, followed by the thirteen other strings down to panelType.
     */
    @JvmField
    var id: String? = null
    // スコア入力種別
    @JvmField
    var scoreInsertType: String? = null
    // クラブ名（プレイ名）
    @JvmField
    var clubName: String? = null
    // コース名
    @JvmField
    var courseName: String? = null
    // ホール番号
    @JvmField
    var holeNumber: String? = null
    // ヤーデージ
    @JvmField
    var yardage: String? = null
    // パー
    @JvmField
    var par: String? = null
    // ハンデ
    @JvmField
    var handicap: String? = null
    // コースのクラブ名（フロント）
    @JvmField
    var clubNameFront9: String? = null
    // コースのクラブ名（バック）
    @JvmField
    var clubNameBack9: String? = null
    // コースのクラブ名（追加/計）
    @JvmField
    var clubNameExtra9: String? = null
    // 表示フラグ（SHOW_OFF / SHOW_ON）
    @JvmField
    var show: String? = null
    // ホールの種別
    @JvmField
    var holeType: String? = null
    // パネルの種類 0:通常パネル、1:18合計パネル
    @JvmField
    var panelType: String? = null
    // フォーカスプレイヤー
    @JvmField
    var focusPlayer: Int = 0
    // フォーカスプレイヤー(パット数)
    @JvmField
    var focusPlayerPutt = 0
    // Parcel から配列を読み込む際の一時領域
    private var parcelableList: Array<Parcelable>? = null
    // プレイヤーリスト
    @JvmField
    var scoreFormPlayerList: Array<NewScoreFormPlayerDto>? = null

    // ホール名
    @JvmField
    var holeName: String? = null
    // プレイヤー合計リスト
    @JvmField
    var scoreFormTotalList: Array<ScoreFormTotalDto?>? = null

    /**
     * Carried through the Parcel as an int, written just before focusPlayerPutt at the end.
     */
    @JvmField
    var number: Int = 0

    /**
     * Empty instance: every string starts null, all three ints start at 0 and both lists start
     * null until a caller fills them.
     */
    constructor()

    constructor(source: Parcel) {
        this.id = source.readString()
        this.scoreInsertType = source.readString()
        this.clubName = source.readString()
        this.courseName = source.readString()
        this.holeNumber = source.readString()
        this.yardage = source.readString()
        this.par = source.readString()
        this.handicap = source.readString()
        this.clubNameFront9 = source.readString()
        this.clubNameBack9 = source.readString()
        this.clubNameExtra9 = source.readString()
        this.show = source.readString()
        this.holeType = source.readString()
        this.panelType = source.readString()
        // Read as an int straight after the fourteen strings, matching the writeInt in
        // writeToParcel.
        this.focusPlayer = source.readInt()

        // 入力プレイヤーリスト
        this.parcelableList = source.readParcelableArray(NewScoreFormPlayerDto::class.java.classLoader)
        // If the written array was null, scoreFormPlayerList stays null; otherwise each element is
        // cast into a new typed array.
        this.parcelableList?.let {
            this.scoreFormPlayerList = Array(it.size) { index -> (it[index] as NewScoreFormPlayerDto) }
        }
        this.parcelableList = null

        this.holeName = source.readString()

        // プレイヤー合計リスト
        this.parcelableList = source.readParcelableArray(NewScoreFormPlayerDto::class.java.classLoader)
        this.parcelableList?.let {
            // Elements are cast as nullable, so a null entry in the written array stays null in
            // scoreFormTotalList.
            this.scoreFormTotalList = Array(it.size) { index -> (it[index] as ScoreFormTotalDto?) }
        }
        this.parcelableList = null

        // The two trailing ints are read in write order, number before focusPlayerPutt.
        this.number = source.readInt()
        this.focusPlayerPutt = source.readInt()
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(this.id)
        dest.writeString(this.scoreInsertType)
        dest.writeString(this.clubName)
        dest.writeString(this.courseName)
        dest.writeString(this.holeNumber)
        dest.writeString(this.yardage)
        dest.writeString(this.par)
        dest.writeString(this.handicap)
        dest.writeString(this.clubNameFront9)
        dest.writeString(this.clubNameBack9)
        dest.writeString(this.clubNameExtra9)
        dest.writeString(this.show)
        dest.writeString(this.holeType)
        dest.writeString(this.panelType)
        dest.writeInt(this.focusPlayer)
        dest.writeParcelableArray(this.scoreFormPlayerList, flag)
        dest.writeString(this.holeName)
        // A null entry in the totals array is written as null and read back as null by the
        // constructor.
        dest.writeParcelableArray(this.scoreFormTotalList, flag)
        dest.writeInt(this.number)
        dest.writeInt(this.focusPlayerPutt)
    }

    /**
     * SHOW_* values go in show and PANELTYPE_* values go in panelType; Android reaches
     * createFromParcel through the static CREATOR field generated for this named companion.
     */
    companion object CREATOR : Parcelable.Creator<NewScoreFormDto> {
        // 表示
        const val SHOW_OFF = "0"
        const val SHOW_ON = "1"
        // パネル種別
        const val PANELTYPE_NORMAL = "0"
        const val PANELTYPE_TOTAL = "1"
        override fun createFromParcel(parcel: Parcel): NewScoreFormDto = NewScoreFormDto(parcel)
        override fun newArray(size: Int): Array<NewScoreFormDto?> = arrayOfNulls<NewScoreFormDto>(size)
    }
}
