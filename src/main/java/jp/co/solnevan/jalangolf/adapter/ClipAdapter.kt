/*
 * Binds a list of ClubDto objects to rows in a list view and reuses inflated rows through a
 * ViewHolder kept in each row's tag. getView sets each field of a row on every call, so a recycled
 * row is overwritten with the club at its new position. A flag chooses between two modes. With
 * check boxes, a tap toggles the DTO's isChecked string and reports the new state. Without them, a
 * tap reports the club's fields to the item listener. The list given to the constructor is the
 * same one ArrayAdapter holds, and replaceClubCassette and allClear change it in place.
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
 * お気に入りのアダプター
 */
class ClipAdapter : ArrayAdapter<ClubDto>, View.OnClickListener {

    /**
     * Reports a check-box toggle: the club id (or "" when the DTO has none) and the state after
     * the toggle.
     */
    interface OnCheckedChangeListener {
        fun onHistoryItemCheckedChangeListener(id: String, isChecked: Boolean)
    }

    /**
     * Receives the tapped club's fields as stored in the DTO. Any of them may be null.
     */
    interface OnItemClickListener {
        fun onItemClickListener(clubId: String?, urlCd: String?, clubName: String?, path: String?, score: String?)
    }

    private val inflater: LayoutInflater
    // チェックボックス表示
    private var checkBoxVisible = false
    // ログイン状態（お気に入りがWebと同期されるか）
    private val isLogined: Boolean
    /**
     * Same list instance passed to ArrayAdapter, so the adapter's count and the bound rows read
     * the same data.
     */
    private val mClubDtoList: MutableList<ClubDto>
    private var mCheckedChangeListener: OnCheckedChangeListener? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Format strings and colours are resolved once here instead of on every getView.
     */
    private val mRatingFormat: String
    private val mPriceFormat: String
    private val mActiveColor: Int
    private val mInActiveColor: Int

    constructor(context: Context, checkBoxVisible: Boolean, isLogined: Boolean, mClubDtoList: MutableList<ClubDto>) : super(context, 0, mClubDtoList) {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.checkBoxVisible = checkBoxVisible
        this.isLogined = isLogined
        this.mClubDtoList = mClubDtoList
        mRatingFormat = context.getString(R.string.format_review_point)
        mPriceFormat = context.getString(R.string.format_minimum_price)
        mActiveColor = context.getResources().getColor(R.color.golf_main_green)
        mInActiveColor = context.getResources().getColor(R.color.golf_inactive_gray)
    }

    /**
     * Only stores the flag. Rows change mode when they are next bound, so call
     * notifyDataSetChanged after it.
     */
    fun setCheckBoxVisible(checkBoxVisible: Boolean) {
        this.checkBoxVisible = checkBoxVisible
    }

    /**
     * @param checkedChangeListener カセット左のチェックボックスのチェックON,OFFの処理のリスナー
     * @param itemClickListener カセットタップした際の処理のリスナー
     */
    fun setOnClickListener(checkedChangeListener: OnCheckedChangeListener?, itemClickListener: OnItemClickListener?) {
        // Either listener may be null. onClick then does nothing for that kind of tap.
        mCheckedChangeListener = checkedChangeListener
        mOnItemClickListener = itemClickListener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A new row looks up its views once and stores them in a ViewHolder in its tag. A recycled
        // row reads them back from the tag, so that tag must be a ViewHolder.
        if (null == convertView) {
            view = inflater.inflate(R.layout.parts_cassette_clip, null)
            holder = ViewHolder()
            holder.mFrameLayout = view.findViewById(R.id.clip_layout)
            holder.clipCheckBox = view.findViewById(R.id.checkbox)
            holder.clipPhoto = view.findViewById(R.id.club_photo)
            holder.clipClubNameTextView = view.findViewById(R.id.club_name_textview)
            holder.clipAccessTextView = view.findViewById(R.id.access_textview)
            holder.mRatingClub = view.findViewById(R.id.rating_club)
            holder.mImageRating = view.findViewById(R.id.image_rating)
            holder.mTextRating = view.findViewById(R.id.text_rating)
            holder.mTextPracticeSpace = view.findViewById(R.id.text_practice_space)
            holder.mTextPoint = view.findViewById(R.id.text_point)
            holder.mTextWeekday = view.findViewById(R.id.text_weekday)
            holder.mTextWeekdayPrice = view.findViewById(R.id.text_weekday_price)
            holder.mTextHoliday = view.findViewById(R.id.text_holiday)
            holder.mTextHolidayPrice = view.findViewById(R.id.text_holiday_price)
            holder.mTextNewPlan = view.findViewById(R.id.text_new_plan)
            holder.mViewSpace = view.findViewById(R.id.view_space)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        // Each field below is set in both branches because a recycled row still shows the previous
        // club's state.
        val clubDto: ClubDto = mClubDtoList[position]
        // カセット画像
        if (StringUtil.isNotEmpty(clubDto.path)) {
            holder.clipPhoto.visibility = View.VISIBLE
            holder.clipPhoto.setUri(clubDto.path)
            holder.clipPhoto.setDefaultImageId(R.drawable.image_failed_168_120)
            holder.clipPhoto.show(false, false)
        } else {
            // INVISIBLE rather than GONE keeps the photo's space in the layout.
            holder.clipPhoto.visibility = View.INVISIBLE
        }
        // カセット名
        holder.clipClubNameTextView.text = clubDto.clubName ?: ""
        // カセット住所（都道府県名は太字）
        if (StringUtil.isNotEmpty(clubDto.prefectureName)) {
            // For prefecture "千葉県" and access "市原市" the text is "千葉県 市原市" with the first three
            // characters bold. A null access leaves "千葉県 " with a trailing space.
            val accessSpannable = SpannableStringBuilder(clubDto.prefectureName + " " + (clubDto.access ?: ""))
            accessSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, clubDto.prefectureName!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.clipAccessTextView.text = accessSpannable
        } else {
            holder.clipAccessTextView.text = clubDto.access ?: ""
        }
        // 口コミ
        if (StringUtil.isNotEmpty(clubDto.score)) {
            // score is parsed with toFloat, so it must be numeric text. For example, "3.5" sets
            // the bar to 3.5 and is also formatted through mRatingFormat.
            holder.mRatingClub.rating = clubDto.score!!.toFloat()
            holder.mRatingClub.visibility = View.VISIBLE
            holder.mImageRating.visibility = View.GONE
            holder.mTextRating.text = java.lang.String.format(mRatingFormat, clubDto.score!!.toFloat())
        } else {
            holder.mRatingClub.visibility = View.GONE
            holder.mImageRating.visibility = View.VISIBLE
            // Without a score, the bar is hidden, the placeholder image is shown and the text
            // reads "(-)".
            holder.mTextRating.text = "(-)"
        }
        // 練習場
        if ("有" == clubDto.practice) {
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
            // The minimum price is parsed with toInt and formatted by mPriceFormat. The 平日 label
            // and its price are shown or hidden together.
            holder.mTextWeekdayPrice.text = java.lang.String.format(mPriceFormat, clubDto.weekdayTotalPriceMin!!.toInt())
            holder.mTextWeekdayPrice.visibility = View.VISIBLE
            holder.mTextWeekday.visibility = View.VISIBLE
        } else {
            holder.mTextWeekdayPrice.visibility = View.GONE
            holder.mTextWeekday.visibility = View.GONE
        }
        // 休日合計金額
        if (StringUtil.isNotBlank(clubDto.holidayTotalPriceMin)) {
            // Same handling as the weekday price, with the 休日 label and price paired.
            holder.mTextHolidayPrice.text = java.lang.String.format(mPriceFormat, clubDto.holidayTotalPriceMin!!.toInt())
            holder.mTextHolidayPrice.visibility = View.VISIBLE
            holder.mTextHoliday.visibility = View.VISIBLE
        } else {
            holder.mTextHolidayPrice.visibility = View.GONE
            holder.mTextHoliday.visibility = View.GONE
        }
        // 新着プラン（新着プランチェックAPIの結果）
        holder.mTextNewPlan.visibility = if ("1" == clubDto.newPlanCheckFlg) View.VISIBLE else View.GONE
        // チェックボックス表示
        if (checkBoxVisible) {
            holder.clipCheckBox.visibility = View.VISIBLE
            holder.clipCheckBox.isChecked = "1" == clubDto.isChecked
            // Check mode: the frame's id is switched on each bind and the position is stored in
            // its tag, so onClick can tell the mode and find the DTO.
            holder.mFrameLayout.setTag(R.id.key_checked_cassette_position, position)
            holder.mFrameLayout.id = R.id.id_checked_cassette_position
            holder.mFrameLayout.setOnClickListener(this)
            holder.mViewSpace.visibility = View.GONE
        } else {
            holder.clipCheckBox.visibility = View.GONE
            // Browse mode stores the DTO itself, so a tap reports the club bound at that time.
            holder.mFrameLayout.setTag(R.id.key_browse_club_cassette, clubDto)
            holder.mFrameLayout.id = R.id.id_browse_club_cassette
            holder.mFrameLayout.setOnClickListener(this)
            holder.mViewSpace.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * 全てのチェック状態を解除する
     */
    fun allClear() {
        // Changes only the DTOs. Rows show the cleared boxes after the next notifyDataSetChanged.
        for (clubDto in mClubDtoList) {
            clubDto.isChecked = "0"
        }
    }

    /**
     * @param clubDtoList クラブDTOのリスト
     */
    fun replaceClubCassette(clubDtoList: MutableList<ClubDto>?) {
        // The argument is copied before the adapter's list is cleared, since it may be that list.
        val newList = ArrayList(clubDtoList!!)
        // A null argument fails at the !! above, before the list is touched.
        mClubDtoList.clear()
        mClubDtoList.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        // The id set in getView chooses the branch. Any other id is ignored.
        if (R.id.id_checked_cassette_position == v.id) {
            val position = v.getTag(R.id.key_checked_cassette_position) as Int
            // The position stored at bind time indexes mClubDtoList directly.
            val clubDto = mClubDtoList[position]
            // Only "1" counts as checked; the listener receives the new state.
            val isChecked = "1" != clubDto.isChecked
            // For isChecked "0" or null, the DTO becomes "1" and the listener gets true. For "1",
            // it becomes "0" and the listener gets false.
            clubDto.isChecked = if (isChecked) "1" else "0"
            mCheckedChangeListener?.onHistoryItemCheckedChangeListener(clubDto.clubId ?: "", isChecked)
        } else if (R.id.id_browse_club_cassette == v.id) {
            val clubDto = v.getTag(R.id.key_browse_club_cassette) as ClubDto
            mOnItemClickListener?.onItemClickListener(clubDto.clubId, clubDto.urlCd, clubDto.clubName, clubDto.path, clubDto.score)
        }
    }

    /**
     * Holds a row's child views so getView does not search for them again. Its fields are set only
     * when a row is inflated.
     */
    class ViewHolder {
        lateinit var mFrameLayout: FrameLayout
        lateinit var clipCheckBox: CheckBox
        lateinit var clipPhoto: WebImageView
        lateinit var clipClubNameTextView: TextView
        lateinit var clipAccessTextView: TextView
        lateinit var mRatingClub: RatingBar
        lateinit var mImageRating: ImageView
        lateinit var mTextRating: TextView
        lateinit var mTextPracticeSpace: TextView
        lateinit var mTextPoint: TextView
        lateinit var mTextWeekday: TextView
        lateinit var mTextWeekdayPrice: TextView
        lateinit var mTextHoliday: TextView
        lateinit var mTextHolidayPrice: TextView
        lateinit var mTextNewPlan: TextView
        lateinit var mViewSpace: View
    }
}
