/*
 * Builds list rows for browsed golf clubs from a mutable list of ClubDto and sends row taps back
 * to the host through two listener interfaces. getView inflates the row layout once and caches its
 * child views in a ViewHolder stored as the view's tag. It then fills the photo, name, address,
 * rating, practice-range, point and price views from the DTO at that position. The checkBoxVisible
 * flag decides on each bind whether the row's FrameLayout is wired for check toggling (tagged with
 * the position) or for opening the club (tagged with the DTO), and onClick dispatches on the id
 * assigned there. Check state lives in each DTO's isChecked string as "1" or "0", so
 * setCheckBoxVisible, allClear and replaceClubCassette change data that getView reads on its next
 * bind.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.util.WebImageView
import calvizo.core.util.StringUtil

/**
 * 閲覧履歴のアダプター
 */
class BrowseHistoryAdapter : ArrayAdapter<ClubDto>, View.OnClickListener {

    /**
     * Receives the clubId of the tapped row and true when that row has just become checked, false
     * when it has just been unchecked.
     */
    interface OnCheckedChangeListener {
        fun onHistoryItemCheckedChangeListener(id: String?, isChecked: Boolean)
    }

    /**
     * Receives fields copied from the tapped row's DTO, used only for rows drawn while checkboxes
     * are hidden.
     */
    interface OnItemClickListener {
        fun onItemClickListener(clubId: String?, urlCd: String?, clubName: String?, path: String?, score: String?)
    }

    private val inflater: LayoutInflater
    // チェックボックス表示
    private var checkBoxVisible = false
    /**
     * The same list instance is handed to super, and every read and write in this class goes
     * through it; replaceClubCassette empties and refills it rather than swapping the reference.
     */
    private val mClubDtoList: MutableList<ClubDto>
    private var mCheckedChangeListener: OnCheckedChangeListener? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Both format strings are read once here; the rating is formatted with a Float argument and
     * the prices with an Int.
     */
    private val mRatingFormat: String
    private val mPriceFormat: String
    /**
     * These colors are applied as text colors on the point label, whereas the practice label uses
     * the color resources directly as backgrounds.
     */
    private val mActiveColor: Int
    private val mInActiveColor: Int

    /**
     * Layout resource 0 is passed to super because getView inflates its own layout and never falls
     * back to ArrayAdapter's default row creation.
     */
    constructor(context: Context, checkBoxVisible: Boolean, mClubDtoList: MutableList<ClubDto>) : super(context, 0, mClubDtoList) {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.checkBoxVisible = checkBoxVisible
        this.mClubDtoList = mClubDtoList
        mRatingFormat = context.getString(R.string.format_review_point)
        mPriceFormat = context.getString(R.string.format_minimum_price)
        mActiveColor = context.getResources().getColor(R.color.golf_main_green)
        mInActiveColor = context.getResources().getColor(R.color.golf_inactive_gray)
    }

    /**
     * Rows already on screen keep their wiring until getView binds them again.
     */
    fun setCheckBoxVisible(checkBoxVisible: Boolean) {
        this.checkBoxVisible = checkBoxVisible
    }

    /**
     * @param checkedChangeListener カセット左のチェックボックスのチェックON,OFFの処理のリスナー
     * @param itemClickListener カセットタップした際の処理のリスナー
     */
    fun setOnClickListener(checkedChangeListener: OnCheckedChangeListener?, itemClickListener: OnItemClickListener?) {
        // Stored for onClick: the check listener serves rows bound in checkbox mode, the item
        // listener rows bound without checkboxes.
        mCheckedChangeListener = checkedChangeListener
        mOnItemClickListener = itemClickListener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (null == convertView) {
            // Runs only when no recycled view is offered, so the findViewById lookups below happen
            // once per inflated row.
            view = inflater.inflate(R.layout.parts_cassette_history, null)
            holder = ViewHolder()

            holder.mFrameLayout = view.findViewById(R.id.clip_layout)
            holder.browseHistoryCheckBox = view.findViewById<View>(R.id.checkbox) as CheckBox
            holder.browseHistoryPhoto = view.findViewById(R.id.club_photo)
            holder.browseHistoryClubNameTextView = view.findViewById(R.id.club_name_textview)
            holder.browseHistoryAccessTextView = view.findViewById(R.id.access_textview)
            holder.mRatingClub = view.findViewById(R.id.rating_club)
            holder.mImageRating = view.findViewById(R.id.image_rating)
            holder.mTextRating = view.findViewById(R.id.text_rating)
            holder.mTextPracticeSpace = view.findViewById(R.id.text_practice_space)
            holder.mTextPoint = view.findViewById(R.id.text_point)
            holder.mTextWeekday = view.findViewById(R.id.text_weekday)
            holder.mTextWeekdayPrice = view.findViewById(R.id.text_weekday_price)
            holder.mTextHoliday = view.findViewById(R.id.text_holiday)
            holder.mTextHolidayPrice = view.findViewById(R.id.text_holiday_price)
            holder.mViewSpace = view.findViewById(R.id.view_space)
            view.setTag(holder)
        } else {
            view = convertView
            // A recycled row carries the holder set in the inflate branch, so every view below
            // must be reset explicitly or it keeps the previous club's state.
            holder = view.getTag() as ViewHolder
        }
        val clubDto: ClubDto = mClubDtoList[position]
        // 動的にデータを設定
        // カセット画像
        if (StringUtil.isNotEmpty(clubDto.path)) {
            // Visibility is set in both branches because a recycled row may still be hidden from
            // an earlier club without a photo.
            holder.browseHistoryPhoto.visibility = View.VISIBLE
            holder.browseHistoryPhoto.setUri(clubDto.path)
            holder.browseHistoryPhoto.setDefaultImageId(R.drawable.image_failed_168_120)
            holder.browseHistoryPhoto.show(false, false)
        } else {
            holder.browseHistoryPhoto.visibility = View.INVISIBLE
        }

        // カセット名
        if (StringUtil.isNotEmpty(clubDto.clubName)) {
            holder.browseHistoryClubNameTextView.setText(clubDto.clubName)
        } else {
            holder.browseHistoryClubNameTextView.text = ""
        }

        val accessSb: StringBuilder
        // カセット住所
        if (StringUtil.isNotEmpty(clubDto.prefectureName)) {
            // Example: prefectureName "ABC" and access "xyz" give "ABC xyz", and the span 0..3
            // bolds only "ABC", not the following space.
            accessSb = StringBuilder(clubDto.prefectureName + " ")
            if (StringUtil.isNotEmpty(clubDto.access)) {
                accessSb.append(clubDto.access)
            }
            val accessSpannable = SpannableStringBuilder(accessSb)
            accessSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, clubDto.prefectureName!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.browseHistoryAccessTextView.text = accessSpannable
        } else {
            if (StringUtil.isNotEmpty(clubDto.access)) {
                holder.browseHistoryAccessTextView.setText(clubDto.access)
            } else {
                holder.browseHistoryAccessTextView.text = ""
            }
        }

        // 口コミ
        if (StringUtil.isNotEmpty(clubDto.score)) {
            // The score string is parsed to Float both for the bar and for the label; for example
            // "4.2" sets rating 4.2 and is passed as 4.2f to the format string.
            holder.mRatingClub.rating = clubDto.score!!.toFloat()
            holder.mRatingClub.setVisibility(View.VISIBLE)
            holder.mImageRating.setVisibility(View.GONE)
            holder.mTextRating.text = java.lang.String.format(mRatingFormat, clubDto.score!!.toFloat())
        } else {
            holder.mRatingClub.visibility = View.GONE
            holder.mImageRating.visibility = View.VISIBLE
            // With no score the bar is hidden and the placeholder image plus "(-)" take its place.
            holder.mTextRating.text = "(-)"
        }
        // 練習場
        if (StringUtil.isNotBlank(clubDto.practice) && "有" == clubDto.practice) {
            holder.mTextPracticeSpace.text = "練習場あり"
            holder.mTextPracticeSpace.setBackgroundResource(R.color.golf_main_green)
        } else {
            holder.mTextPracticeSpace.text = "練習場なし"
            holder.mTextPracticeSpace.setBackgroundResource(R.color.golf_inactive_gray)
        }
        // ポイント利用可能
        if ("ポイント利用可" == clubDto.pointUsable) {
            holder.mTextPoint.text = "ポイント利用OK"
            holder.mTextPoint.setBackgroundResource(R.drawable.ic_green_stroke)
            holder.mTextPoint.setTextColor(mActiveColor)
        } else {
            holder.mTextPoint.text = "ポイント利用NG"
            holder.mTextPoint.setBackgroundResource(R.drawable.ic_gray_stroke)
            holder.mTextPoint.setTextColor(mInActiveColor)
        }
        // 平日合計金額
        if (StringUtil.isNotBlank(clubDto.weekdayTotalPriceMin)) {
            // The weekday minimum is parsed as Int, for example "8500" becomes 8500 for the
            // format; the label and the price are shown or hidden together.
            holder.mTextWeekdayPrice.text = java.lang.String.format(mPriceFormat, clubDto.weekdayTotalPriceMin!!.toInt())
            holder.mTextWeekdayPrice.setVisibility(View.VISIBLE)
            holder.mTextWeekday.setVisibility(View.VISIBLE)
        } else {
            holder.mTextWeekdayPrice.setVisibility(View.GONE)
            holder.mTextWeekday.setVisibility(View.GONE)
        }
        // 休日合計金額
        if (StringUtil.isNotBlank(clubDto.holidayTotalPriceMin)) {
            // Same rule as the weekday block, applied to the holiday minimum.
            holder.mTextHolidayPrice.text = java.lang.String.format(mPriceFormat, clubDto.holidayTotalPriceMin!!.toInt())
            holder.mTextHolidayPrice.setVisibility(View.VISIBLE)
            holder.mTextHoliday.setVisibility(View.VISIBLE)
        } else {
            holder.mTextHolidayPrice.visibility = View.GONE
            holder.mTextHoliday.visibility = View.GONE
        }
        // チェックボックス表示
        if (checkBoxVisible) {
            // 表示
            holder.browseHistoryCheckBox.setVisibility(View.VISIBLE)
            // Only "1" is treated as checked; "0", null or anything else shows an unchecked box.
            if ("1" == clubDto.isChecked) {
                holder.browseHistoryCheckBox.isChecked = true
            } else {
                holder.browseHistoryCheckBox.isChecked = false
            }
            // The row id is reassigned on every bind, and onClick uses it to tell which mode the
            // row was last drawn in; the position tag lets it find the DTO again.
            holder.mFrameLayout.setTag(R.id.key_checked_cassette_position, position)
            holder.mFrameLayout.id = R.id.id_checked_cassette_position
            holder.mFrameLayout.setOnClickListener(this)
            holder.mViewSpace.visibility = View.GONE
        } else {
            // 非表示
            holder.browseHistoryCheckBox.setVisibility(View.GONE)
            // The DTO itself is tagged here, so onClick reads the club fields without indexing the
            // list.
            holder.mFrameLayout.setTag(R.id.key_browse_club_cassette, clubDto)
            holder.mFrameLayout.id = R.id.id_browse_club_cassette
            holder.mFrameLayout.setOnClickListener(this)
            // The spacer is visible only when the checkbox is hidden.
            holder.mViewSpace.setVisibility(View.VISIBLE)
        }
        return view
    }

    /**
     *
     * 全てのチェック状態を解除するメソッド
     */
    fun allClear() {
        // Only the DTO flags change; rows on screen show the cleared state when they are next
        // bound.
        for (clubDto in mClubDtoList) {
            clubDto.isChecked = "0"
        }
    }

    /**
     * @param clubDtoList クラブDTOのリスト
     */
    fun replaceClubCassette(clubDtoList: MutableList<ClubDto>?) {
        // 既存のリストデータと入れ替え
        mClubDtoList.clear()
        // Clearing and refilling keeps the list the adapter was constructed with as the one it
        // reads from.
        mClubDtoList.addAll(clubDtoList!!)
    }

    /**
     * Dispatches on the id that getView assigned to the FrameLayout, so one listener object serves
     * both row modes.
     */
    override fun onClick(v: View) {
        if (R.id.id_checked_cassette_position == v.id) {
            val position = v.getTag(R.id.key_checked_cassette_position) as Int
            // リストの位置付けるポジションから対象ClubIdを取得
            val id: String? = mClubDtoList[position].clubId
            // チェックの状態を判断
            var isChecked = true
            // The new state comes from the DTO's flag, not from the CheckBox widget, because the
            // click is received by the FrameLayout; for example a row holding "1" becomes "0" and
            // reports false.
            if ("1" == mClubDtoList[position].isChecked) {
                // チェックを外す時
                isChecked = false
                // 格納されている値をセットする
                mClubDtoList[position].isChecked = "0"
            } else {
                // チェックを付ける時
                // 格納されている値をセットする
                mClubDtoList[position].isChecked = "1"
            }
            // Passes the clubId read before the flip together with the new checked state.
            mCheckedChangeListener!!.onHistoryItemCheckedChangeListener(id, isChecked)
        } else if (R.id.id_browse_club_cassette == v.id) {
            // The DTO was stored on the view at bind time, so this reflects the data as it was
            // when the row was last drawn.
            val clubDto = v.getTag(R.id.key_browse_club_cassette) as ClubDto
            mOnItemClickListener!!.onItemClickListener(clubDto.clubId, clubDto.urlCd, clubDto.clubName, clubDto.path, clubDto.score)
        }
    }

    /**
     * All fields are lateinit and are assigned together only in getView's inflate branch, before
     * the holder is attached as the view's tag.
     */
    class ViewHolder {
        lateinit var mFrameLayout: FrameLayout
        lateinit var browseHistoryCheckBox: CheckBox
        lateinit var browseHistoryPhoto: WebImageView
        lateinit var browseHistoryClubNameTextView: TextView
        lateinit var browseHistoryAccessTextView: TextView
        lateinit var mRatingClub: RatingBar
        lateinit var mImageRating: ImageView
        lateinit var mTextRating: TextView
        lateinit var mTextPracticeSpace: TextView
        lateinit var mTextPoint: TextView
        lateinit var mTextWeekday: TextView
        lateinit var mTextWeekdayPrice: TextView
        lateinit var mTextHoliday: TextView
        lateinit var mTextHolidayPrice: TextView
        lateinit var mViewSpace: View
    }

}
