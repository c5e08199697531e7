/*
 * Displays score-history cursor rows as list items. Each row's DATA column holds a marshalled
 * Parcel whose Bundle carries a RoundSearchDto. getView does all inflation and binding itself, so
 * newView and bindView are not part of the display path, and it reuses views through a ViewHolder
 * kept in the view tag. Each DTO is compared with the optional suspended round to show a mark and
 * set dto.suspend. The DTO is then stored on the item so onClick can pass it to the listener,
 * which must be registered through setOnClickListener before any row is tapped.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.BundleCompat
import androidx.cursoradapter.widget.CursorAdapter

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.RoundSearchDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto

import calvizo.core.util.StringUtil

/**
 * スコア履歴一覧のアダプター
 *
 */
class ScoreHistoryAdapter(context: Context, c: Cursor?, autoRequery: Boolean, private val roundScore: RoundScoreDataWsRequestDto?) : CursorAdapter(context, c, autoRequery), View.OnClickListener {

    // インフレータ
    private val inflater: LayoutInflater

    // コンテキスト
    private val context: Context

    /**
     * Receives the tapped row's DTO. It stays null until setOnClickListener is called, and onClick
     * dereferences it with !!.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * 選択イベントリスナーを設定する
     *
     * @param listener
     */
    fun setOnClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    /**
     * コンストラクタ
     *
     * @param context
     */
    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater // レイアウト/ Inflaterを取得
    }

    /**
     *　カーソル取得
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val holder: ViewHolder
        if (convertView == null) {
            // Inflated with a null root, so the layout_ attributes on the layout's root element
            // are not resolved against the list.
            view = inflater.inflate(R.layout.parts_cassette_scorelist_purpose, null)
            holder = ViewHolder()

            //UI部品取得
            holder.cassette = view.findViewById<View>(R.id.cassette)!!
            holder.playDate = view.findViewById<View>(R.id.playDate) as TextView
            holder.clubName = view.findViewById<View>(R.id.clubName) as TextView
            holder.scoreLayout = view.findViewById<View>(R.id.ScoreLayout)!!
            holder.score = view.findViewById<View>(R.id.score) as TextView
            holder.putt = view.findViewById<View>(R.id.putt) as TextView
            holder.verticalPartition = view.findViewById<View>(R.id.VerticalPartition) as TextView
            holder.suspendedMark = view.findViewById(R.id.SuspendedMark)
            // Keeping the holder in the tag lets a recycled convertView skip every findViewById
            // lookup below.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // This is the adapter's current cursor, which can be null or swapped at any time, so it is
        // read once per call.
        val cursor = cursor

        // カーソルから指定された位置のレコードを取得
        if (cursor != null && cursor.moveToPosition(position)) {
            // バイナリ配列に変換
            val buf = cursor.getBlob(cursor.getColumnIndex("DATA"))

            // 変換したバイナリからDTOに変換
            val parcel = Parcel.obtain()
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before the Bundle is read.
            parcel.unmarshall(buf, 0, buf.size)
            parcel.setDataPosition(0)

            //DTO取得
            val bundle = parcel.readBundle(context.classLoader)
            // The key is the DTO's fully qualified class name. The bundle!! throws if the parcel
            // held no Bundle.
            val dto = BundleCompat.getParcelable(bundle!!, RoundSearchDto::class.java.canonicalName, RoundSearchDto::class.java)

            //　終了
            parcel.recycle()
            // When no DTO is found, the view is returned without any of the rebinding below.
            if (dto != null) {
                holder.scoreLayout!!.visibility = View.VISIBLE
                holder.verticalPartition!!.visibility = View.VISIBLE

                //プレー日
                if (StringUtil.isNotEmpty(dto.playDate)) {
                    // The stored date is parsed as yyyyMMdd and shown as year 年, month 月 and day 日
                    // without zero padding, followed by the weekday in parentheses.
                    val playDate = JGFDateUtils.parse(dto.playDate, "yyyyMMdd")
                    holder.playDate!!.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                } else {
                    holder.playDate!!.text = ""
                }
                //クラブ名
                if (StringUtil.isNotEmpty(dto.clubName)) {
                    holder.clubName!!.text = dto.clubName
                } else {
                    holder.clubName!!.text = ""
                }
                //スコア
                if (StringUtil.isNotEmpty(dto.score)) {
                    holder.score!!.text = dto.score
                } else {
                    holder.score!!.text = ""
                }
                //パット
                if (StringUtil.isNotEmpty(dto.putt)) {
                    holder.putt!!.text = dto.putt
                } else {
                    holder.putt!!.text = ""
                }
                // suspend is reset on every bind, so only a row that currently matches the
                // suspended round reaches the click listener with 1.
                dto.suspend = 0
                // 中断中のラウンドと一致する場合は中断マークを表示
                if (roundScore != null) {
                    // How a row is matched depends on scoreInsertType. With "1" it uses club name
                    // and round id, with "0" play date, club id and round id, and with "2" club id
                    // and round id. Any other value hides the mark. In "1" and "2", playDate is
                    // only required to be non-null and is not compared.
                    if ("1" == roundScore.scoreInsertType) {
                        if (dto.playDate != null && dto.clubName != null && dto.clubName == roundScore.clubName && dto.id != null && dto.id == roundScore.roundId) {
                            holder.suspendedMark!!.visibility = View.VISIBLE
                            dto.suspend = 1
                        } else {
                            holder.suspendedMark!!.visibility = View.GONE
                        }
                    } else if ("0" == roundScore.scoreInsertType) {
                        if (dto.playDate != null && dto.playDate == roundScore.playDate && dto.clubId != null && dto.clubId == roundScore.clubId && dto.id != null && dto.id == roundScore.roundId) {
                            holder.suspendedMark!!.visibility = View.VISIBLE
                            dto.suspend = 1
                        } else {
                            holder.suspendedMark!!.visibility = View.GONE
                        }
                    } else if ("2" == roundScore.scoreInsertType) {
                        if (dto.playDate != null && dto.clubId != null && dto.clubId == roundScore.clubId && dto.id != null && dto.id == roundScore.roundId) {
                            holder.suspendedMark!!.visibility = View.VISIBLE
                            dto.suspend = 1
                        } else {
                            holder.suspendedMark!!.visibility = View.GONE
                        }
                    } else {
                        holder.suspendedMark!!.visibility = View.GONE
                    }
                } else {
                    holder.suspendedMark!!.visibility = View.GONE
                }
                // The DTO is attached to the cassette itself, so onClick can recover it without
                // looking up a cursor position.
                holder.cassette!!.setTag(R.id.tag_score_list_cassette_dto, dto)
                holder.cassette!!.setOnClickListener(this)
                // Every cassette gets the same fixed id, and that id is how onClick recognises it.
                // Clicks on views with any other id do nothing.
                holder.cassette!!.id = ID_CASSETTE
            }
        }
        return view
    }

    /**
     * ListViewに表示するためのViewを生成する
     *
     * @param context
     * @param cursor
     * @param parent
     */
    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        return null as View
    }

    /**
     * バインドするViewを選択する
     *
     * @param view
     * @param context
     * @param cursor
     */
    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // 表示は getView で行うため処理なし
    }

    /**
     * View.OnClickListener の実装
     *
     * @param v ユーザが選択した View
     */
    override fun onClick(v: View) {
        var dto: RoundSearchDto?
        when (v.id) {
            ID_CASSETTE -> {
                //テーブルカセット（ラウンド）
                dto = v.getTag(R.id.tag_score_list_cassette_dto) as RoundSearchDto
                // dto is cast without a null check, so the tag must have been set by getView. The
                // listener must also be non-null here, or this line throws.
                mOnItemClickListener!!.onItemClickListener(dto)
            }
        }
    }

    /**
     * 選択イベントリスナー
     */
    interface OnItemClickListener {
        /**
         * 選択イベント
         *
         * @param roundSearchDto
         */
        fun onItemClickListener(roundSearchDto: RoundSearchDto?)
    }

    /**
     * Viewホルダー
     */
    class ViewHolder() {

        // テーブルカセット（ラウンド）
        var cassette: View? = null

        // プレー日
        var playDate: TextView? = null

        // クラブ名
        var clubName: TextView? = null

        // スコアレイアウト
        var scoreLayout: View? = null

        // スコア
        var score: TextView? = null

        // パット数
        var putt: TextView? = null

        // 仕切線
        var verticalPartition: TextView? = null
        /**
         * Shown only when the row matches the suspended round passed to the constructor.
         */
        var suspendedMark: View? = null
    }

    /**
     * ID_CASSETTE is the id that getView assigns and onClick tests, so the two must stay in sync.
     */
    companion object {
        /** テーブルカセット（ラウンド）ID  */
        const val ID_CASSETTE = 315
    }
}
