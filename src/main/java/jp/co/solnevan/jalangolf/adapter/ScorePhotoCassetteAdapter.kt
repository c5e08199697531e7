/*
 * Shows a list of score photo DTOs as rows with the photo, the formatted play date and the club
 * name, and sends each row tap to one of two listeners. The mode is chosen by checkBoxVisible. In
 * checkbox mode a tap flips the DTO's isChecked between "1" and "0" and reports the photo id and
 * the new state. Otherwise a tap reports the position and the DTO. getView writes the mode into
 * each row's view id and tags, and onClick reads them back, so setOnClickListener must be called
 * before any row is tapped.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.WebImageView

import calvizo.core.util.StringUtil

/**
 * スコア写真カセット用アダプタ
 * <P>
 */
class ScorePhotoCassetteAdapter(
        context: Context,
        checkBoxVisible: Boolean,
        private val mScorePhotoList: ArrayList<ScorePhotoDto>
    ) : ArrayAdapter<ScorePhotoDto>(context, 0, mScorePhotoList), View.OnClickListener {

    /**
     * Receives checkbox-mode taps. onClick dereferences it with !!, so it must be set before a row
     * is tapped in that mode.
     */
    private var mCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * Receives taps in the normal mode. It is also dereferenced with !! in onClick.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    private val inflater: LayoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Sets the mode of rows as they are bound: true makes a tap toggle selection, and false makes
     * a tap report the item. It is public and mutable, so a change only shows on rows bound after
     * it.
     */
    var checkBoxVisible: Boolean = false

    /**
     * OnClickListenerをセットする
     * <p>
     *
     * @param checkedChangeListener listener実装クラス
     * @param itemClickListener     listener実装クラス
     */
    fun setOnClickListener(checkedChangeListener: OnCheckedChangeListener?,
                           itemClickListener: OnItemClickListener?) {
        mCheckedChangeListener = checkedChangeListener
        mOnItemClickListener = itemClickListener
    }


    /**
     * Copies the constructor argument over the false default given at the declaration.
     */
    init {
        this.checkBoxVisible = checkBoxVisible
    }

    /**
     * Reuses the recycled row and its ViewHolder when there is one, or else inflates a new row. It
     * then fills the row from the DTO at position and writes the click routing into the row's id
     * and tags.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            // With a null parent, the root layout parameters from the XML are not applied.
            view = inflater.inflate(R.layout.parts_cassette_score_photo, null)
            holder = ViewHolder()
            holder.mRelativeLayout = view.findViewById(R.id.score_photo_layout)
            holder.scorePhotoImage = view.findViewById(R.id.score_photo_image)
            holder.playDate = view.findViewById(R.id.play_date)
            holder.clubName = view.findViewById(R.id.club_name)
            holder.selectedFrame = view.findViewById(R.id.selected_frame)
            holder.checkBox = view.findViewById(R.id.checkbox)
            // The holder kept in the tag lets a recycled row skip the findViewById lookups.
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // Each field below is set in both branches, so a recycled row never keeps the text or
        // visibility of its previous item.
        val dto = mScorePhotoList[position]
        // With an empty image the image view is hidden.
        if (StringUtil.isNotEmpty(dto.image)) {
            holder.scorePhotoImage!!.setUri(dto.image)
            holder.scorePhotoImage!!.setDefaultImageId(R.drawable.score_photo_default_image)
            holder.scorePhotoImage!!.show(false, false)
            holder.scorePhotoImage!!.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the image's space, so the row layout does not shift.
            holder.scorePhotoImage!!.visibility = View.INVISIBLE
        }
        if (StringUtil.isNotEmpty(dto.playDate)) {
            // playDate is read as an eight-digit year, month and day string and shown with a
            // Japanese year, month and day pattern plus the weekday.
            val date = JGFDateUtils.parse(dto.playDate, "yyyyMMdd")
            holder.playDate!!.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
        } else {
            holder.playDate!!.text = ""
        }
        if (StringUtil.isNotEmpty(dto.clubName)) {
            holder.clubName!!.text = dto.clubName
        } else {
            holder.clubName!!.text = ""
        }

        // Only the string "1" counts as checked, and any other value shows the row unselected.
        if (checkBoxVisible) {
            if ("1" == dto.isChecked) {
                // Measured sizes are only known after the row has been laid out, so resizing the
                // frame to cover the row is posted to run later.
                holder.mRelativeLayout!!.post {
                    val lp = holder.selectedFrame!!.layoutParams
                    lp.width = holder.mRelativeLayout!!.measuredWidth
                    lp.height = holder.mRelativeLayout!!.measuredHeight
                    holder.selectedFrame!!.layoutParams = lp
                }
                holder.selectedFrame!!.visibility = View.VISIBLE
                holder.checkBox!!.isChecked = true
                holder.checkBox!!.visibility = View.VISIBLE
            } else {
                holder.selectedFrame!!.visibility = View.GONE
                holder.checkBox!!.isChecked = false
                holder.checkBox!!.visibility = View.GONE
            }
            // The position and id tags, together with this shared view id, tell onClick to take
            // the toggle branch and which entry to flip.
            holder.mRelativeLayout!!.setTag(R.id.key_checked_cassette_position, position)
            holder.mRelativeLayout!!.setTag(R.id.key_checked_cassette_id, dto.id)
            holder.mRelativeLayout!!.id = R.id.id_checked_cassette_position
            holder.mRelativeLayout!!.setOnClickListener(this)
        } else {
            holder.selectedFrame!!.visibility = View.GONE
            holder.checkBox!!.visibility = View.GONE
            holder.mRelativeLayout!!.setTag(R.id.key_checked_cassette_position, position)
            // The normal mode stores the DTO itself, and onClick passes it on to the listener
            // unchanged.
            holder.mRelativeLayout!!.setTag(R.id.key_score_photo_cassette, dto)
            holder.mRelativeLayout!!.id = R.id.id_score_photo_cassette
            holder.mRelativeLayout!!.setOnClickListener(this)
        }

        return view!!
    }

    /**
     * リスト内スコア写真すべてを未チェックにする
     * <p>
     */
    fun allClear() {
        // Only the data changes here. The adapter is not notified, so rows already on screen keep
        // their look until they are bound again.
        for (dto in mScorePhotoList) {
            dto.isChecked = "0"
        }
    }

    override fun onClick(v: View) {
        // The toggle turns "1" into "0" and any other value into "1", then reports the stored id
        // with the new state. The row is not redrawn here.
        if (v.id == R.id.id_checked_cassette_position) {
            val position = v.getTag(R.id.key_checked_cassette_position) as Int
            val id = v.getTag(R.id.key_checked_cassette_id) as Int
            val isChecked: Boolean
            if ("1" == mScorePhotoList[position].isChecked) {
                mScorePhotoList[position].isChecked = "0"
                isChecked = false
            } else {
                mScorePhotoList[position].isChecked = "1"
                isChecked = true
            }
            mCheckedChangeListener!!.onScorePhotoItemCheckedChangeListener(id, isChecked)
        } else if (v.id == R.id.id_score_photo_cassette) {
            val position = v.getTag(R.id.key_checked_cassette_position) as Int
            val dto = v.getTag(R.id.key_score_photo_cassette) as ScorePhotoDto
            mOnItemClickListener!!.onItemClickListener(position, dto)
        }
    }

    /**
     * チェックボックスが変わった時のリスナー
     * <p>
     */
    interface OnCheckedChangeListener {
        /**
         * チェック変化時
         * <p>
         *
         * @param id        変化したスコア写真カセットチェックボックスのスコア写真id
         * @param isChecked スコア写真カセットチェックボックス状態
         */
        fun onScorePhotoItemCheckedChangeListener(id: Int, isChecked: Boolean)
    }

    /**
     * アイテムをクリックした時のリスナー
     * <p>
     */
    interface OnItemClickListener {
        /**
         * アイテムをクリックした時のリスナー
         * <p>
         *
         * @param position      スコア写真カセットポジション
         * @param scorePhotoDto クリックしたスコア写真カセットdto
         */
        fun onItemClickListener(position: Int, scorePhotoDto: ScorePhotoDto)
    }

    /**
     * Holds the child views of one inflated row and is stored in that row's tag. Its fields stay
     * null until getView fills them.
     */
    class ViewHolder
    {
        var mRelativeLayout: RelativeLayout? = null
        var scorePhotoImage: WebImageView? = null
        var playDate: TextView? = null
        var clubName: TextView? = null
        var selectedFrame: View? = null
        var checkBox: CheckBox? = null
    }

}
