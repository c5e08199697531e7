/*
 * Shows club names from a cursor's CLUBNAME column as clickable rows and reports a tapped name to
 * a listener. getView inflates or reuses a row, caches its views in a ViewHolder kept in the view
 * tag, then writes the name into both the text view and a tag on the row's cassette view. The
 * adapter is the click listener for every cassette; onClick reads the name back from that tag,
 * wraps it in a RoundClubDto and forwards it. setOnClickListener must be called before any row is
 * tapped, since onClick dereferences the listener with !!.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cursoradapter.widget.CursorAdapter
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.RoundClubDto
import calvizo.core.util.StringUtil

class ClubNameListAdapter(context: Context, c: Cursor?, autoRequery: Boolean) : CursorAdapter(context, c, autoRequery), View.OnClickListener {
    //  Adapterくらすで使用するViewのholderクラス
    class ViewHolder {
        var cassette: View? = null
        var clubName: TextView? = null
    }

    // ゴルフ場名選択リスナー
    private var mOnItemClickListener: OnItemClickListener? = null
    // データなどの情報を受け取るための変数の定義 ============================================================
    private val inflater // inflaterオブジェクト
            : LayoutInflater

    override fun bindView(view: View, context: Context, cursor: Cursor) {}
    fun setOnClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val ret: View?
        var holder: ViewHolder
        // A new row is inflated without a parent, and its holder is attached as the tag so that a
        // recycled convertView can skip the findViewById lookups.
        if (convertView == null) {
            // 新しくセルのビューを作成する時
            ret = inflater.inflate(R.layout.parts_cassette_scorelist_purpose, null)
            holder = ViewHolder()
            holder.cassette = ret.findViewById<View>(R.id.cassette)!!
            holder.clubName = ret.findViewById<View>(R.id.clubNameList) as TextView
            ret.tag = holder
        } else {
            // 再利用を行う時
            ret = convertView
            holder = convertView.tag as ViewHolder
        }
        val cursor = cursor
        // If the cursor is missing or the position can't be reached, the row is returned unbound
        // and keeps whatever text a recycled view last showed.
        if (cursor != null && cursor.moveToPosition(position)) {
            var value: String? = cursor.getString(cursor.getColumnIndex("CLUBNAME"))
            if (StringUtil.isNotEmpty(value)) {
                holder.clubName!!.text = value
                // The name is also kept on the cassette so onClick can read it later without
                // consulting the cursor, whose position may have moved to another row by then.
                holder.cassette!!.setTag(R.id.tag_club_name, value)
            } else {
                holder.clubName!!.text = ""
                value = ""
                holder.cassette!!.setTag(R.id.tag_club_name, value)
            }
            holder.cassette!!.setOnClickListener(this)
            // Assigning the fixed id lets the shared onClick tell cassette taps apart from other
            // views.
            holder.cassette!!.id = ID_CASSETTE
        }
        return ret!!
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        return null as View
    }

    override fun onClick(v: View) {
        when (v.id) {
            ID_CASSETTE -> {
                val roundClubDto = RoundClubDto()
                val selectClubName = v.getTag(R.id.tag_club_name) as String
                roundClubDto.clubName = selectClubName
                mOnItemClickListener!!.onItemClickListener(roundClubDto)
            }
        }
    }

    /**
     * アイテムクリックリスナー
     */
    interface OnItemClickListener {
        /**
         * リスト選択イベント
         *
         * @param roundClubDto
         */
        fun onItemClickListener(roundClubDto: RoundClubDto?)
    }

    companion object {
        // 共通定数 ===============================================================================
        const val ID_CASSETTE = 415
    }

    // 初期化処理 =================================================================================
    /**
     * コンストラクタ
     *
     * @param context
     * @param c
     * @param autoRequery
     */
    init {
        // コンストラクタ処理
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
