/*
 * Shows the entries of mScoreFormList as selectable cards, with the last position drawn as a
 * round-end button instead of a hole. getItemViewType chooses the layout, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills in hole number and par and applies
 * selected or unselected styling from selectedPosition. A tap goes through handleItemClick, which
 * ignores stale or repeated positions, moves the selection with setSelection and then notifies
 * OnItemClickListener. setSelection is public, so callers can move the highlight without the
 * listener firing.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto

/**
 * ホール一覧リサイクラアダプター
 *
 */
class ScoreHoleRecyclerAdapter(// コンテキスト
    private val context: Context,
    // ホール一覧
    private val mScoreFormList: java.util.ArrayList<NewScoreFormDto>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 選択状態の位置を保持する変数
     */
    private var selectedPosition = -1

    // レイアウトインフレータ
    private val mLayoutInflater: LayoutInflater

    /**
     * ホール選択のリスナー
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * コンストラクタ
     *
     * @param context
     * @param mScoreFormList
     */
    init {

        // レイアウトインフレータを取得
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * ItemClickListener の実装
     *
     * @param listener
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Replaces any previous listener. Until this is called, taps still move the selection but
        // nobody is notified.
        mOnItemClickListener = listener
    }

    /**
     * リストサイズ取得
     */
    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created.
        return if (mScoreFormList != null) mScoreFormList.size else 0
    }

    /**
     * Only the last index is drawn as round end. For example, with 19 entries, positions 0 to 17
     * are holes and 18 is the round-end button, so the last list entry's hole and par are never
     * shown. With a null list the compared index is -1, which matches no position.
     */
    override fun getItemViewType(position: Int): Int {
        // ホールリストの最後の位置かどうかを判断
        return if (position == (if (mScoreFormList != null) mScoreFormList.size else 0) - 1) {
            // ラウンド終了のレイアウト
            VIEW_TYPE_ROUND_END
        } else {
            // ホールのレイアウト
            VIEW_TYPE_HOLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // ホルダー
        val holder: RecyclerView.ViewHolder

        // viewTypeに応じて ViewHolderを生成
        if (viewType == VIEW_TYPE_HOLE) {

            // The parent is passed with attachToRoot false so the card's layout params resolve
            // against the RecyclerView, which attaches the view itself.
            val view = mLayoutInflater.inflate(R.layout.parts_cassette_score_player_hole_information, parent, false)

            holder = HoleViewHolder(view)

        } else {

            val view = mLayoutInflater.inflate(R.layout.parts_cassette_score_player_round_end, parent, false)

            holder = RoundEndViewHolder(view)
        }

        // ホルダーを返却
        return holder
    }

    /**
     * Margin, colours and the click listener are reapplied on every bind because holders are
     * recycled across positions. The listeners read bindingAdapterPosition when the tap happens
     * rather than the position captured here, so items that move after binding still report their
     * current index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HoleViewHolder) { // If Class Of holder is HoleViewHolder

            if (mScoreFormList != null) {

                // 要素を取得
                val scoreFormDto = mScoreFormList[position] ?: return
                // Define value to HoleViewHolder
                // HLO 表記
                holder.mHoleText.text = (scoreFormDto.holeNumber).toString() + "H"
                // PAR 数
                holder.mParText.text = "PAR" + scoreFormDto.par

                // 1st HoleCheckbox_Left margin 8dp
                // Another CardView Left margin 4dp
                // （カードビュー間のマージンは4dp）
                val layoutParams = holder.mHoleCheck.layoutParams as ViewGroup.MarginLayoutParams
                // This converts dp to pixels. At a density of 2.0 it gives 16 px and 8 px, and
                // toInt truncates any fraction.
                val eightDp = (8 * context.resources.displayMetrics.density).toInt()
                val fourDp = (4 * context.resources.displayMetrics.density).toInt()
                // The first card gets an 8dp start margin and later cards 4dp, giving 4dp spacing
                // between cards.
                if (position == 0)

                    layoutParams.setMarginStart(eightDp)
                else
                    layoutParams.setMarginStart(fourDp)
                // Assigning the params back requests a new layout, so the changed margin actually
                // takes effect.
                holder.mHoleCheck.layoutParams = layoutParams

                // 選択状態に応じて背景色を変更
                if (selectedPosition == position) {
                    // The selected card gets the selected shape with white text, and every other
                    // card is reset to the unselected shape with black text, so recycled holders
                    // don't keep a stale highlight.
                    holder.mHoleCheck.setBackgroundResource(R.drawable.shape_selected_search_condition_btn_b_pattern)
                    holder.mHoleText.setTextColor(ContextCompat.getColor(context, R.color.golf_white))
                    holder.mParText.setTextColor(ContextCompat.getColor(context, R.color.golf_white))
                } else {
                    holder.mHoleCheck.setBackgroundResource(R.drawable.shape_unselected_search_condition_btn_b_pattern)
                    holder.mHoleText.setTextColor(ContextCompat.getColor(context, R.color.black))
                    holder.mParText.setTextColor(ContextCompat.getColor(context, R.color.black))
                }

                //　ホール部分とPAR部分のタップイベント
                holder.mHoleCheck.setOnClickListener { handleItemClick(holder.bindingAdapterPosition) }
            }
        } else if (holder is RoundEndViewHolder) { // Define value to RoundEndViewHolder

            // 選択状態に応じて背景色を変更
            if (selectedPosition == position) {
                // The round-end button follows the same selected and unselected styling rule as
                // the hole cards.
                holder.mRoundEnd.setBackgroundResource(R.drawable.shape_selected_search_condition_btn_b_pattern)
                holder.mRoundEndText.setTextColor(ContextCompat.getColor(context, R.color.golf_white))
            } else {
                holder.mRoundEnd.setBackgroundResource(R.drawable.shape_unselected_search_condition_btn_b_pattern)
                holder.mRoundEndText.setTextColor(ContextCompat.getColor(context, R.color.black))
            }

            //　ホール部分とPAR部分のタップイベント
            holder.mRoundEnd.setOnClickListener { handleItemClick(holder.bindingAdapterPosition) }

        }
    }

    /**
     * ホールの選択状態イベント
     *
     * @param currentPosition
     */
    private fun handleItemClick(currentPosition: Int) {

        //ホールの位置が -1 の場合
        if (currentPosition == RecyclerView.NO_POSITION) {
            // NO_POSITION is reported when the holder was removed or is waiting for layout, so
            // such taps are dropped.
            return
        }

        //同じホールを選択したとき
        if (currentPosition == selectedPosition) {
            // Tapping the card that is already selected neither redraws it nor notifies the
            // listener again.
            return
        }

        // 選択状態を更新
        setSelection(currentPosition)

        // ホール選択処理
        mOnItemClickListener?.onHoleClick(currentPosition)

    }

    /**
     * 選択状態を更新するメソッド
     *
     * @param newPosition
     */
    fun setSelection(newPosition: Int) {
        //前の選択位置
        val previousPosition = selectedPosition

        // 新しい選択位置が以前の選択位置と同じか、有効な選択でない場合は何もしません。
        if (newPosition == previousPosition || newPosition == RecyclerView.NO_POSITION) {
            // This guard also covers direct calls from outside, so passing the current selection
            // or NO_POSITION changes nothing.
            return
        }

        // 選択位置セット
        selectedPosition = newPosition

        // 以前に選択されていた項目が含まれているRecyclerViewを更新
        if (previousPosition != RecyclerView.NO_POSITION) {
            // The initial value is -1, so on the first selection there is no previous row to
            // redraw. Only the old and new rows are rebound, not the whole list.
            notifyItemChanged(previousPosition)
        }

        //新たに選択した位置のホールを更新
        notifyItemChanged(selectedPosition)
    }

    /**
     * RecyclerViewのイベントリスナー
     */
    interface OnItemClickListener {
        /**
         * 選択処理
         *
         * @param position
         */
        fun onHoleClick(position: Int)
    }

    /**
     * ViewHolder : ホール部分
     */
    inner class HoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // チェックボタン
        val mHoleCheck: RelativeLayout = itemView.findViewById(R.id.checkbox_hole_select)

        // ホール表記
        val mHoleText: TextView = itemView.findViewById(R.id.hole_text)

        // PAR数
        val mParText: TextView = itemView.findViewById(R.id.par_text)
    }

    /**
     * ViewHolder : ROUND部分
     */
    inner class RoundEndViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // ROUND ボタン
        val mRoundEnd: RelativeLayout = itemView.findViewById(R.id.round_end)

        // Round 表記
        val mRoundEndText: TextView = itemView.findViewById(R.id.round_end_text)
    }

    /**
     * 　利用される定数群
     */
    companion object {

        //viewType：ホール
        private const val VIEW_TYPE_HOLE = 0
        //viewType：ラウンド
        private const val VIEW_TYPE_ROUND_END = 1
    }
}
