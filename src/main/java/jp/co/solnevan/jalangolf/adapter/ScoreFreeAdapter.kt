/*
 * A RecyclerView adapter that shows one row per ScoreFreeDto with its hole number, par and
 * yardage, and writes the user's edits back into the shared item list. Each bind stores the row
 * position as a tag on the minus, plus and yardage views, and reassigns their view ids. The click,
 * focus and editor-action handlers read those tags to find which entry to change, update it within
 * fixed bounds, then call notifyItemChanged so the row rebinds from the data. Closing the keyboard
 * also moves focus to the field's parent, so the yardage focus listener can run and save the typed
 * value. The row whose position string equals mId is highlighted, and other rows get back the
 * colors the holder captured when it was created.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.os.IBinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ScoreFreeDto

import calvizo.core.util.StringUtil

/**
 * item is changed in place by the handlers below, so the caller's list sees every accepted edit;
 * mId is compared with the row position as text.
 */
class ScoreFreeAdapter(
        private val mContext: Context,
        val item: ArrayList<ScoreFreeDto>,
        private val mId: String
) : RecyclerView.Adapter<ScoreFreeAdapter.ViewHolder>(), View.OnFocusChangeListener, TextView.OnEditorActionListener {

        /**
         * EMPTY_MARK is the par or yardage text that means no value yet; the others are inclusive
         * bounds for par and yardage.
         */
        companion object{
                private const val EMPTY_MARK = "-"
                private const val PAR_MAX_VALUE = 9
                private const val PAR_MIN_VALUE = 0
                private const val YARDAGE_MAX_VALUE = 999
                private const val YARDAGE_MIN_VALUE = 0
        }

        private val mLayoutInflater: LayoutInflater
        init {
                this.mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val view = mLayoutInflater.inflate(R.layout.score_free_item, parent, false)
                return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                if (!CollectionUtils.isEmpty(item)) {
                        drawList(holder, position)
                }
        }

        override fun getItemCount(): Int {
                return if (!CollectionUtils.isEmpty(item)) item.size else 0
        }

        /**
         * Caches the row views once per holder; the yardage field reports to the adapter, while
         * the two buttons report to this holder.
         */
        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
                val freeInputLayout: RelativeLayout = itemView.findViewById(R.id.free_input_layout)
                val holeLabel: TextView = itemView.findViewById(R.id.hole_label)
                val parLabel: TextView = itemView.findViewById(R.id.par_label)
                val yardLabel: TextView = itemView.findViewById(R.id.yard_label)
                val parValue: TextView = itemView.findViewById(R.id.par_value)
                val yardValue: EditText = itemView.findViewById(R.id.yard_value)
                val minus: ImageView = itemView.findViewById(R.id.minus)
                val plus: ImageView = itemView.findViewById(R.id.plus)
                /**
                 * Read at creation, before any bind recolors the row, so a reused holder can later
                 * return to the layout's own colors and background.
                 */
                val defaultHoleColor = holeLabel.textColors
                val defaultParColor = parLabel.textColors
                val defaultYardColor = yardLabel.textColors
                val defaultBackground = freeInputLayout.background?.constantState

                init {
                        yardValue.onFocusChangeListener = this@ScoreFreeAdapter
                        yardValue.setOnEditorActionListener(this@ScoreFreeAdapter)
                        minus.setOnClickListener(this)
                        plus.setOnClickListener(this)
                }


                /**
                 * The id and tag were set in drawList; the identity check makes sure the clicked
                 * view is this holder's own button before par changes, and focus and keyboard are
                 * handled either way.
                 */
                override fun onClick(v: View) {
                        if (v.id == R.id.id_par_minus_button) {
                                val position: Int = v.getTag(R.id.key_par_minus_button) as Int
                                if (v === minus) {
                                        this@ScoreFreeAdapter.minus(position)
                                }
                                (yardValue.parent as View).requestFocus()
                                hideSoftInputFromWindow(yardValue.windowToken)
                        } else if (v.id == R.id.id_par_plus_button) {
                                val position: Int = v.getTag(R.id.key_par_plus_button) as Int
                                if (v === plus) {
                                        this@ScoreFreeAdapter.plus(position)
                                }
                                (yardValue.parent as View).requestFocus()
                                hideSoftInputFromWindow(yardValue.windowToken)
                        }
                }
        }

        /**
         * Runs both when the field gains focus and when it loses it; empty text is passed as null,
         * which editYard leaves unsaved but still rebinds.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (v.id == R.id.id_yard_edit_text) {
                        val position: Int = v.getTag(R.id.key_yard_edit_text) as Int
                        val eText : EditText = v as EditText
                        editYard(if (StringUtil.isNotEmpty(eText.text.toString())) eText.text.toString() else null, position)
                }
        }

        /**
         * Returning true consumes the Done action; other actions return false so the default
         * handling goes on.
         */
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                        //キーボードを閉じる
                        (v.parent as View).requestFocus()
                        hideSoftInputFromWindow(v.windowToken)
                        return true
                } else {
                        return false
                }
        }

        // スコア項目の構築
        private fun drawList(holder: ViewHolder, position: Int) {
                holder.holeLabel.text = "HOLE:" + item[position].holeNo
                holder.parValue.text = item[position].par
                holder.yardValue.setText(item[position].yardage)
                // Posted so the selection is set after setText has been applied; it selects the
                // whole yardage, so typing replaces it, and it reads item[position] when it runs.
                holder.yardValue.post {
                        val textForSelected = item[position].yardage
                        if (textForSelected != null) {
                                holder.yardValue.setSelection(0, textForSelected
                                        .length)
                        }
                }
                // リスナーからのパラメータ紐づけ
                holder.minus.setTag(R.id.key_par_minus_button, position)
                holder.minus.setId(R.id.id_par_minus_button)
                holder.plus.setTag(R.id.key_par_plus_button, position)
                holder.plus.setId(R.id.id_par_plus_button)
                holder.yardValue.setTag(R.id.key_yard_edit_text, position)
                holder.yardValue.setId(R.id.id_yard_edit_text)

                // フリー入力画面の表示色を変える
                if (position.toString() == mId) {
                        holder.holeLabel.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black))
                        holder.parLabel.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray))
                        holder.yardLabel.setTextColor(ContextCompat.getColor(mContext, R.color.golf_gray))
                        holder.freeInputLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_light_green2))
                } else {
                        holder.holeLabel.setTextColor(holder.defaultHoleColor)
                        holder.parLabel.setTextColor(holder.defaultParColor)
                        holder.yardLabel.setTextColor(holder.defaultYardColor)
                        // A new drawable is made from the saved constant state on each restore;
                        // with no saved background, the background becomes null.
                        holder.freeInputLayout.background = holder.defaultBackground?.newDrawable()
                }
        }

        // パーのマイナスボタン制御
        private fun minus(position: Int) {
                // "-" is left unchanged, "4" becomes "3" and "0" stays "0"; the row is rebound in
                // every case.
                if (EMPTY_MARK != item[position].par &&
                        item[position].par!!.toInt() > PAR_MIN_VALUE) {
                        item[position].par = (item[position].par!!.toInt() - 1).toString()
                }
                notifyItemChanged(position)
        }

        // パーのプラスボタン制御
        private fun plus(position: Int) {
                // "-" becomes "0", "8" becomes "9" and "9" stays "9".
                if (EMPTY_MARK != item[position].par) {
                        if (item[position].par!!.toInt() < PAR_MAX_VALUE) {
                                item[position].par = (item[position].par!!.toInt() + 1).toString()
                        }
                } else {
                        item[position].par = "0"
                }
                notifyItemChanged(position)
        }

        // ヤーデージの直接入力
        private fun editYard(yardage: String?, position: Int) {
                // Going through Int trims the text, for example "0250" is stored as "250"; a value
                // such as "1200" is ignored, and the rebind puts the stored yardage back in the
                // field.
                if(StringUtil.isNotEmpty(yardage) && EMPTY_MARK != yardage) {
                        if(yardage!!.toInt() >= YARDAGE_MIN_VALUE && yardage.toInt() <= YARDAGE_MAX_VALUE) {
                                val tmpYardage :Int = yardage.toInt()
                                item[position].yardage = tmpYardage.toString()
                        }
                }
                notifyItemChanged(position)
        }

        //ソフトキーボードを隠す
        private fun hideSoftInputFromWindow(windowToken: IBinder) {
                // Any failure in getting the input method service or hiding the keyboard is
                // recorded to Crashlytics and not rethrown.
                try {
                        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(windowToken, 0)

                } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                }

        }
}
