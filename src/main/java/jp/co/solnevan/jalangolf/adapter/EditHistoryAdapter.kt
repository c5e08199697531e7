/*
 * Binds each row of an edit history cursor to a reused row layout, and does all of that work in
 * getView instead of newView and bindView. For the row's position it reads the EDIT_TEXT and CODE
 * columns, shows the text and hides the right arrow. It stores both values as a CodeEnumDto tag on
 * the cassette view and makes the adapter its click listener. onClick reads that tag back and
 * hands it, with the kind fixed at construction, to the listener set through setOnClickListener.
 * That listener must be set before any row is tapped, because it is dereferenced with !!.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cursoradapter.widget.CursorAdapter

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.CodeEnumDto

/**
 * 編集履歴一覧アダプター
 *
 */
class EditHistoryAdapter : CursorAdapter, View.OnClickListener {

    // リスナー
    interface OnItemClickListener {
        fun onItemClickListener(kind: Int, editText: CodeEnumDto)
    }

    private val inflater: LayoutInflater
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Passed unchanged with every click, so one listener can tell which list the tapped entry came
     * from.
     */
    private val kind: Int

    constructor(context: Context, c: Cursor?, autoRequery: Boolean, kind: Int) : super(context, c, autoRequery) {
        this.kind = kind
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        return null as View
    }

    /**
     * 表示はgetViewで行うため処理なし
     */
    override fun bindView(view: View, context: Context, cursor: Cursor) {}

    /*
     * 画面でアイテムを表示する際に必要となるView
     */
    class ViewHolder {
        var cassette: View? = null

        // 編集テキスト
        var editText: TextView? = null
        var rightArrow: ImageView? = null
    }

    /**
     * A recycled row keeps its ViewHolder in its plain tag, so the findViewById lookups run only
     * once per inflated view. If the cursor is null or cannot move to the position, the row is
     * returned showing whatever it showed before.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            v = inflater.inflate(R.layout.parts_cassette_scorelist_purpose, null)
            viewHolder = ViewHolder()
            viewHolder.cassette = v.findViewById<View>(R.id.cassette)!!
            viewHolder.editText = v.findViewById<View>(R.id.clubNameList) as TextView
            viewHolder.rightArrow = v.findViewById<View>(R.id.right_arrow) as ImageView

            // Tag設定
            v.tag = viewHolder
        } else {
            v = convertView
            viewHolder = v.tag as ViewHolder
        }

        // 履歴の取得
        val cursor = cursor
        if (cursor != null && cursor.moveToPosition(position)) {
            val editText = cursor.getString(cursor.getColumnIndex("EDIT_TEXT"))
            viewHolder.editText!!.text = editText
            // 右矢印非表示
            viewHolder.rightArrow!!.visibility = View.GONE
            val code = cursor.getString(cursor.getColumnIndex("CODE"))
            // タグに文字情報を設定
            val dto = CodeEnumDto()
            dto.name = editText
            dto.code = code
            // Stored under its own key so it does not replace the ViewHolder held in the plain
            // tag.
            viewHolder.cassette!!.setTag(R.id.tag_text_edit, dto)
            // クリックイベント登録
            viewHolder.cassette!!.setOnClickListener(this)
            // The id is overwritten so that onClick can recognise the cassette. A click from a
            // view with any other id does nothing.
            viewHolder.cassette!!.id = ID_CASSETTE
        }
        return v
    }

    /**
     * 指定したアイテムのクリック時のリスナーを設定します。
     *
     * @param listener OnItemClickListener
     */
    fun setOnClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            ID_CASSETTE -> {
                val dto = v.getTag(R.id.tag_text_edit) as CodeEnumDto
                mOnItemClickListener!!.onItemClickListener(
                    kind,
                    dto
                )
            }
        }
    }

    companion object {
        const val ID_CASSETTE = 615
    }
}
