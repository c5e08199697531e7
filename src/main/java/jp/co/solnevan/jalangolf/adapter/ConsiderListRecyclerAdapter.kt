/*
 * Lists consider entries in a RecyclerView, one row per ConsiderListPageDto, showing its search
 * date reformatted for display and its count. Each ViewHolder registers itself as click listener
 * on its cell and passes the tapped row's raw searchDate string to the adapter's listener. The
 * listener is lateinit, so setOnItemClickListener must run before the first tap or the access
 * throws.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.CollectionUtils
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils

class ConsiderListRecyclerAdapter(context: Context, private val mConsiderList: List<ConsiderListPageDto?>) : RecyclerView.Adapter<ConsiderListRecyclerAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onCellConsider(date: String)
    }

    private lateinit var mOnItemClickListener: OnItemClickListener
    private val mLayoutInflater: LayoutInflater

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            mLayoutInflater.inflate(R.layout.parts_cassette_consider_list, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (!CollectionUtils.isEmpty(mConsiderList)) {
            val dto = mConsiderList[position]!!
            // searchDate is read as a yyyyMMdd string and rewritten as a Japanese year-month-day
            // label with the weekday name in parentheses.
            val date = JGFDateUtils.parse(dto.searchDate,"yyyyMMdd")
            viewHolder.textConsiderListDate.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
            viewHolder.textConsiderCount.text = dto.considerCount
        }
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(mConsiderList)) mConsiderList.size else 0
    }

    // ViewHolder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val cellConsider: View
        var textConsiderListDate: TextView
        var textConsiderCount: TextView
        override fun onClick(v: View) {
            val position = adapterPosition
            // A holder whose item was removed or is awaiting layout reports NO_POSITION; returning
            // here avoids indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) return
            if (v === cellConsider) {
                mOnItemClickListener.onCellConsider(mConsiderList[position]!!.searchDate!!)
            }
        }

        init {
            cellConsider = itemView.findViewById(R.id.cell_consider)
            cellConsider.setOnClickListener(this)
            textConsiderListDate = itemView.findViewById(R.id.text_consider_list_date)
            textConsiderCount = itemView.findViewById(R.id.text_consider_count)
        }
    }

    /**
     * The inflater is fetched once from the context and reused for every row.
     */
    init {
        mLayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
