/*
 * Fills a RecyclerView with one row per past reservation, showing the club photo, the formatted
 * play date, the club and plan names, the group and player counts, and either a representative or
 * a companion block. Rows are inflated in onCreateViewHolder, filled in onBindViewHolder from the
 * list passed to the constructor, and each row's ViewHolder sends taps on its reservation layout
 * back to the registered OnItemClickListener. A listener must be set before the first tap, because
 * the lateinit field is read without a check.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.PastReserveDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.WebImageView

class RatingPastReserveRecyclerAdapter(context: Context, private val mPastReserveList: List<PastReserveDto?>) : RecyclerView.Adapter<RatingPastReserveRecyclerAdapter.ViewHolder>() {
    private val mLayoutInflater: LayoutInflater
    /**
     * Stays uninitialized until setOnItemClickListener gets a non-null listener; a tap before that
     * throws UninitializedPropertyAccessException in onClick.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun pushPastReserve(dto: PastReserveDto?)
    }

    /**
     * A null argument is ignored, so the previously set listener, if any, stays active.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        if (listener != null) {
            this.mOnItemClickListener = listener
        }
    }

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =  mLayoutInflater.inflate(R.layout.listitem_rating_past_reserve, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Every element at a bound position must be non-null, since the !! below throws a
     * NullPointerException for a null entry.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (!CollectionUtils.isEmpty(mPastReserveList)) {
            val dto = mPastReserveList[position]!!

            // 画像
            if (null != dto.path) {
                viewHolder.clubPhoto.visibility = View.VISIBLE
                viewHolder.clubPhoto.setUri(dto.path)
                viewHolder.clubPhoto.setDefaultImageId(R.drawable.img_failed_120x90)
                viewHolder.clubPhoto.setAutoFit(true)
                viewHolder.clubPhoto.show(false, false)
            } else {
                // INVISIBLE rather than GONE keeps the photo's space, so rows without an image
                // keep the same layout as rows with one.
                viewHolder.clubPhoto.visibility = View.INVISIBLE
            }
            // 日付
            val date = JGFDateUtils.parse(dto.ymd,"yyyyMMdd")
            viewHolder.textDate.text = JGFDateUtils.format(date, MD_FORMAT)
            // クラブ名
            viewHolder.textClubName.text = dto.clubName
            // プラン名
            viewHolder.textPlanName.text = dto.planDetailName
            // 組数
            viewHolder.textGroup.text = dto.groupCount
            // 人数
            viewHolder.textPlayer.text = dto.playerAmount
            // 表示切替
            if ("1" == dto.goingWithFlg) {
                viewHolder.layoutRepresentative.visibility = View.GONE
                viewHolder.layoutCompanion.visibility = View.VISIBLE
            } else {
                viewHolder.layoutRepresentative.visibility = View.VISIBLE
                viewHolder.layoutCompanion.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mPastReserveList)) mPastReserveList.size else 0
    }

    /**
     * The id is just the position, so it changes whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val layoutReserve: LinearLayout = itemView.findViewById(R.id.rating_reserve_layout) as LinearLayout
            // 代表者
        val layoutRepresentative: RelativeLayout = itemView.findViewById(R.id.representative_layout) as RelativeLayout
            // 同伴者
        val layoutCompanion: RelativeLayout = itemView.findViewById(R.id.companion_layout) as RelativeLayout
            // 画像
        val clubPhoto: WebImageView = itemView.findViewById(R.id.club_photo) as WebImageView
            // 日付
        val textDate: TextView = itemView.findViewById(R.id.date_text) as TextView
            // クラブ名
        val textClubName: TextView = itemView.findViewById(R.id.club_text) as TextView
            // プラン名
        val textPlanName: TextView = itemView.findViewById(R.id.plan_text) as TextView
            // 組数
        val textGroup: TextView = itemView.findViewById(R.id.group_text) as TextView
            // 人数
        val textPlayer: TextView = itemView.findViewById(R.id.player_text) as TextView

        init {
            this.layoutReserve.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is NO_POSITION while the item is being removed or the layout is
            // pending, and such taps are dropped.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // Only layoutReserve registers this listener, so this check passes for every tap that
            // reaches here.
            if (v === layoutReserve) {
                mOnItemClickListener.pushPastReserve(mPastReserveList[position])
            }
        }
    }

    companion object {
        /**
         * Prints the full year, the month and day without zero padding, and the weekday name in
         * the default locale.
         */
        private const val MD_FORMAT = "yyyy年M月d日(E)"
    }

}
