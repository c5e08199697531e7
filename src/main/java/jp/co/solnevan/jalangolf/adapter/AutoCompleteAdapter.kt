/*
 * Lists place autocomplete predictions, showing each one's primary and secondary text, and hands
 * the tapped prediction to an OnPlaceSelectedListener. The adapter keeps the mutable list passed
 * to its constructor and edits it in place through setList and clearList. Neither method notifies
 * the RecyclerView, so rows change on screen only after the caller issues a notify call.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils
import com.google.android.libraries.places.api.model.AutocompletePrediction

import jp.co.solnevan.jalangolf.R

/**
 * パーツカセット用Adapterクラス("画面：場所検索")
 */
class AutoCompleteAdapter(
    context: Context,
    private val mPredictionsList: MutableList<AutocompletePrediction>,
    private val onPlaceSelectedListener: OnPlaceSelectedListener
) : RecyclerView.Adapter<AutoCompleteAdapter.ViewHolder>() {
    private val mLayoutInflater: LayoutInflater

    init{
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * As a fun interface, the listener can be given as a Kotlin lambda.
     */
    fun interface OnPlaceSelectedListener {
        fun onPlaceSelected(prediction: AutocompletePrediction)
    }

    /** ビューホルダクラス */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Only this layout is registered for clicks, so onClick receives only this view.
         */
        private val mAutoCompleteCell: RelativeLayout = itemView.findViewById(R.id.auto_complete_cell)
        var mPlaceText: TextView = itemView.findViewById(R.id.text_place)
        var mSubPlaceText: TextView = itemView.findViewById(R.id.text_sub_place)

        /**
         * クリック処理("画面：場所検索")
         */
        override fun onClick(v: View) {
            if (v == mAutoCompleteCell ) {
                //予測リストポジションを取得
                val mPosition = adapterPosition
                // A holder that is being removed or rebound reports NO_POSITION; returning here
                // avoids indexing the list with -1.
                if (mPosition == RecyclerView.NO_POSITION) return

                //タッチされたポジションの予測を取得
                val prediction = mPredictionsList[mPosition]
                // The listener receives the same prediction object stored in the list, not a copy.
                onPlaceSelectedListener.onPlaceSelected(prediction)
            }
        }

        init{
            //クリック処理の登録
            mAutoCompleteCell.setOnClickListener(this)
        }
    }

    /**
     * パーツのレイアウト取得
     *
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) : ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.listitem_auto_complete_search, viewGroup, false)

        return ViewHolder(view)
    }

    /**
     * 予測リストのアイテムをカウントします。("画面：場所検索")
     *
     */
    override fun getItemCount() : Int {
        // An empty list gives 0 rows, so onBindViewHolder is not called for it.
        return if (!CollectionUtils.isEmpty(mPredictionsList)) {
            mPredictionsList.size
        } else {
            0
        }
    }

    /**
     * オートコンプリート予測リストの設定("画面：場所検索")
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //予測リストがnullでないか
        if(!CollectionUtils.isEmpty(mPredictionsList)) {
            //予測リスト取得
            val prediction = mPredictionsList[position]
            // place設定
            holder.mPlaceText.text = prediction.getPrimaryText(null)
            //subPlace設定
            holder.mSubPlaceText.text = prediction.getSecondaryText(null)
        }
    }

    /**
     * リスト更新
     */
    fun setList(newList: List<AutocompletePrediction>) {
        // Clears and refills the constructor's list object rather than replacing the reference, so
        // anyone else holding that list sees the new contents too.
        mPredictionsList.clear()
        mPredictionsList.addAll(newList)
    }

    /**
     * リストクリア
     *
     */
    fun clearList() {
        // Empties the shared list; until the RecyclerView is notified, it may still try to bind
        // positions that no longer exist.
        mPredictionsList.clear()
    }
}
