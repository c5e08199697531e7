/*
 * Shows a list of score reservations from a Cursor whose "DATA" column holds a marshalled Parcel
 * wrapping a Bundle, with a ReserveScoreDto stored under its canonical class name. getView decodes
 * that DTO for each row, fills a ViewHolder cached in the view tag, and marks a row suspended when
 * its reserveId matches the held round score. In edit mode (mCheckBoxVisible) the row frame
 * toggles the DTO's isChecked flag and reports it through the checked-change listener; otherwise a
 * frame click reports the DTO as the selected item. Each DTO is decoded afresh from the cursor on
 * every pass, so a change to isChecked exists only on the object handed to the listener.
 * setOnClickListener must run before any click or allClear, since both dereference the listeners
 * with !!.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CursorAdapter
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.os.BundleCompat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto

import calvizo.core.util.StringUtil

/**
 * スコア予約一覧用アダプタ
 */
class ScoreReserveListAdapter(context: Context, c: Cursor?, autoRequery: Boolean,
                              roundScoreDto: RoundScoreDataWsRequestDto?,
                              checkBoxVisible: Boolean) :
    CursorAdapter(context, c, autoRequery), View.OnClickListener {

    /** コンテキスト */
    private val mContext = context
    /** インフレーター */
    private val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /** スコアホルダー */
    private var mRoundScoreDto = roundScoreDto
    /** チェックボックス表示フラグ */
    private var mCheckBoxVisible = checkBoxVisible

    /** リスナー(タグ:カセット位置) */
    private var mCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * Receives the tapped row's DTO when the list is not in edit mode.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * スコア予約カセットを管理するViewHolderクラスです。
     */
    class ViewHolder {
        /** スコア予約Cursorカセット外枠 */
        var mFrameLayout: FrameLayout? = null
        /** チェックボックス */
        var scoreReserveCheckBox: CheckBox? = null
        /** 予約記番号 */
        var reserveNumber: TextView? = null
        /** プレー日付 */
        var playDate: TextView? = null
        /** クラブ名 */
        var clubName: TextView? = null
        /** スコア保留済み */
        var scoreSuspended: TextView? = null
    }

    /**
     * Either argument may be null, but onClick and allClear use the stored listeners with !!, so a
     * null one fails once it is needed.
     */
    fun setOnClickListener(checkedChangeListener: OnCheckedChangeListener?,
                               itemClickListener: OnItemClickListener?) {
        mCheckedChangeListener = checkedChangeListener
        mOnItemClickListener = itemClickListener
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        // getView を上書きしているため使用しない
        return null as View
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
    }

    /**
     * Rows are inflated and bound here instead of in newView and bindView. A recycled convertView
     * keeps its ViewHolder in the tag, which avoids repeating the findViewById lookups.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        var viewHolder: ViewHolder

        if (view == null) {
            // Inflating with a null root means the parent's layout params are not applied to the
            // inflated root view.
            view = mInflater.inflate(R.layout.parts_cassette_score_reserve, null)

            viewHolder = ViewHolder()
            viewHolder.mFrameLayout = view.findViewById(R.id.clip_layout)
            viewHolder.scoreReserveCheckBox = view.findViewById(R.id.checkbox)
            viewHolder.reserveNumber = view.findViewById(R.id.reserve_number)
            viewHolder.playDate = view.findViewById(R.id.play_date)
            viewHolder.clubName = view.findViewById(R.id.club_name)
            viewHolder.scoreSuspended = view.findViewById(R.id.score_suspended)

            // タグにビューホルダーを設定する
            view.tag = viewHolder

        } else {
            // 再利用する場合は、Tagからholderを取得する
            viewHolder = view.tag as ViewHolder
        }

        // This is CursorAdapter's current cursor. If it is null or cannot move to the position,
        // the view is returned without being filled.
        val cursor = cursor
        if (cursor != null && cursor.moveToPosition(position)) {

            // カラム名からカラムインデックスを取得する
            val blob = cursor.getBlob(cursor.getColumnIndex("DATA"))

            // The blob holds raw Parcel bytes. unmarshall copies them into the parcel, and the
            // position must then be reset to 0, because reading would otherwise start after the
            // data.
            val parcel = Parcel.obtain()
            parcel.unmarshall(blob, 0, blob.size)
            parcel.setDataPosition(0)

            // The context's class loader is passed so the Bundle can rebuild app classes such as
            // ReserveScoreDto.
            val bundle = parcel.readBundle(mContext.classLoader)!!

            // This returns null when nothing of that type is stored under the key, and the row's
            // contents are then left untouched.
            val reserveScoreDto = BundleCompat.getParcelable(
                bundle,
                ReserveScoreDto::class.java.canonicalName,
                ReserveScoreDto::class.java
            )

            // The parcel is returned to the pool only after the DTO has been read out of it.
            parcel.recycle()

            reserveScoreDto?.let { reserveScore ->

                // cursorの番号がnullでない場合のみ文字列をcursorの値にする
                if (StringUtil.isNotEmpty(reserveScore.reserveNo)) {
                    val result = reserveScore.reserveNo
                    viewHolder.reserveNumber!!.text = result
                } else {
                    viewHolder.reserveNumber!!.text = ""
                }

                // cursorのプレー日付がnullでない場合のみ文字列をcursorの値にする
                if (StringUtil.isNotEmpty(reserveScore.ymd)) {
                    val playDate: String? = reserveScore.ymd

                    // The stored date is in yyyyMMdd form and is shown in the second pattern:
                    // year, month and day without zero padding, plus the weekday name.
                    val date = JGFDateUtils.parse(playDate, "yyyyMMdd")
                    val newPlayDate = JGFDateUtils.format(date, "yyyy年M月d日(E)")
                    viewHolder.playDate!!.text = newPlayDate
                } else {
                    viewHolder.playDate!!.text = ""
                }

                // cursorのクラブ名がnullでない場合のみ文字列をcursorの値にする
                if (StringUtil.isNotEmpty(reserveScore.clubName)) {
                    viewHolder.clubName!!.text = reserveScore.clubName
                } else {
                    viewHolder.clubName!!.text = ""
                }

                // 編集モードの場合
                if (mCheckBoxVisible) {

                    // チェックボックスを表示する
                    viewHolder.scoreReserveCheckBox!!.let {
                        // The "1" is compared with the literal on the left, so a null or any other
                        // value shows as unchecked.
                        it.visibility = View.VISIBLE
                        // チェック状態を反映する
                        it.isChecked = "1" == reserveScore.isChecked
                    }

                    // チェックを切り替えるようにする
                    viewHolder.mFrameLayout!!.let {
                        // The frame's id is rewritten on every bind, so a recycled row takes on
                        // the current mode. onClick decides what to do from this id.
                        it.id = R.id.id_checked_cassette_position
                        it.setOnClickListener(this)
                    }
                } else {
                    // 非編集モードの場合
                    // チェックボックスを非表示にする
                    viewHolder.scoreReserveCheckBox!!.visibility = View.INVISIBLE
                    // CursorAdapterなので押した項目のデータをタグで持っている必要あり
                    viewHolder.mFrameLayout!!.setTag(R.id.key_score_reserve_cassette, reserveScore)
                    viewHolder.mFrameLayout!!.let {
                        it.id = R.id.id_score_reserve_cassette
                        it.setOnClickListener(this)
                    }

                }   // 編集モードここまで

                // 該当の予約記番号が保留中でないかチェック
                if (StringUtil.isNotEmpty(reserveScore.reserveId) && (this.mRoundScoreDto != null) && (reserveScore.reserveId == this.mRoundScoreDto!!.reserveId)) {
                    // 予約記番号が取得したスコアの予約記番号と一致した場合は保留済み
                    viewHolder.scoreSuspended!!.visibility = View.VISIBLE
                    // The flag is written only on the decoded DTO, and it goes out with that
                    // object through the tags.
                    reserveScore.suspend = 1                        // 保留チェック
                } else {
                    // 保留していない
                    viewHolder.scoreSuspended!!.visibility = View.GONE
                    reserveScore.suspend = 0                        // 保留チェック
                }

                // The edit-mode toggle in onClick reads the DTO from this tag, so it must be set
                // in both modes.
                viewHolder.mFrameLayout!!.setTag(R.id.tag_reserve_score_cassette_dto, reserveScore) // DTOを入れておく

            }   // if (reserveScore != null) ここまで
        }   // if (cursor != null && cursor.moveToPosition(position)) ここまで

        // The view is non-null here, since it was either inflated or passed in.
        return view!!
    }

    /**
     * Clears the checked flag on every row by decoding its DTO, setting isChecked to "0" and
     * notifying the checked-change listener for each one. The adapter does not redraw itself, and
     * row order follows the cursor.
     */
    fun allClear(){

        val count = count

        for (i in 0 until count){

            val cursor = cursor

            // カーソルが移動されていれば
            if (cursor != null && cursor.moveToPosition(i)) {

                // カラム名からカラムインデックスを取得する
                val blob = cursor.getBlob(cursor.getColumnIndex("DATA"))

                val parcel = Parcel.obtain()
                parcel.unmarshall(blob, 0, blob.size)
                parcel.setDataPosition(0)

                val bundle = parcel.readBundle(mContext.classLoader)!!

                val reserveScoreDto = BundleCompat.getParcelable(
                    bundle,
                    ReserveScoreDto::class.java.canonicalName,
                    ReserveScoreDto::class.java
                )

                parcel.recycle()

                reserveScoreDto?.let { scoreDto ->

                    scoreDto.isChecked = "0"

                    // The listener receives each cleared DTO in turn, so with N rows it is called
                    // N times.
                    mCheckedChangeListener!!.onReserveListItemCheckedChangeListener(scoreDto)

                }

            }

        }

    }

    /**
     * This is read only in getView, so rows already on screen change when they are next drawn.
     */
    fun setCheckBoxVisible(checkBoxVisible: Boolean){
        mCheckBoxVisible = checkBoxVisible
    }

    // スコアホルダーの変更
    fun changeRoundScore(roundScoreDto: RoundScoreDataWsRequestDto?){
        // Null clears the match, so no row shows as suspended when it is next drawn.
        mRoundScoreDto = roundScoreDto
    }

    /**
     * Clicks are told apart by the id that getView gave the frame.
     */
    override fun onClick(v: View) {

        // The toggle sets "1" to "0", and any other value, null included, becomes "1".
        if (v.id == R.id.id_checked_cassette_position) {

            // チェックフラグ切り替えのイベント

            // タグからDTOを取得する
            val reserveScore = v.getTag(R.id.tag_reserve_score_cassette_dto) as ReserveScoreDto?
            if (reserveScore != null) {
                // チェック済みチェックフラグが点灯している時
                if ("1" == reserveScore.isChecked) {
                    // フラグを消す
                    reserveScore.isChecked = "0"
                } else {
                    // フラグを点ける
                    reserveScore.isChecked = "1"
                }

                // The listener receives the same DTO object that is held in the frame's tag.
                mCheckedChangeListener!!.onReserveListItemCheckedChangeListener(reserveScore)
            }

        }else if (v.id == R.id.id_score_reserve_cassette) {

            // 項目選択のイベント

            // タグから選択されたDTOを取得する
            val reserveScore = v.getTag(R.id.key_score_reserve_cassette) as ReserveScoreDto
            // The DTO comes from the tag set in non-edit mode.
            mOnItemClickListener!!.onItemClickListener(reserveScore)

        }

    }

    // チェック変更interface
    interface OnCheckedChangeListener {
        /**
         * This is called with the DTO after its isChecked value has changed.
         */
        fun onReserveListItemCheckedChangeListener(reserveScoreDto: ReserveScoreDto)
    }

    // リスト表示interface
    interface OnItemClickListener {
        /**
         * This is called with the DTO of the tapped row.
         */
        fun onItemClickListener(reserveScoreDto: ReserveScoreDto)
    }

}
