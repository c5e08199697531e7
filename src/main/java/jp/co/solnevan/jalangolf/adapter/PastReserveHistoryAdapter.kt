/*
 * Binds a list of past reservation records to list rows, filling a cached ViewHolder for each row
 * and passing row taps on to a registered listener. getView inflates the row layout only when no
 * recycled view is given and keeps the holder in that view's tag. It then writes the record at the
 * given position into the holder's views. Each row's frame layout carries its record under a tag
 * key and a fixed id, with the adapter itself as click listener, so onClick can read the record
 * back and hand five of its fields to the listener. setOnClickListener must be called before any
 * row is tapped.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.PastReserveHistoryDto
import jp.co.solnevan.jalangolf.util.WebImageView
import calvizo.core.util.StringUtil

/**
 * The layout resource passed to ArrayAdapter is 0 because getView is overridden and builds every
 * row from its own layout; the same list is read by position in getView.
 */
class PastReserveHistoryAdapter constructor(context: Context, private val mPastReserveHistoryDtoList: List<PastReserveHistoryDto>) :
        ArrayAdapter<PastReserveHistoryDto>(context, 0, mPastReserveHistoryDtoList), View.OnClickListener {
    private val inflater: LayoutInflater
    private val mRatingFormat: String
    private val mPriceFormat: String
    private val mActiveColor: Int
    private val mInActiveColor: Int
    /**
     * lateinit, so a tap before setOnClickListener has run throws
     * UninitializedPropertyAccessException in onClick.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Both format strings and both colours are read once here and reused for every row.
        mRatingFormat = context.getString(R.string.format_review_point)
        mPriceFormat = context.getString(R.string.format_minimum_price)
        mActiveColor = context.resources.getColor(R.color.golf_main_green)
        mInActiveColor = context.resources.getColor(R.color.golf_inactive_gray)
    }

    interface OnItemClickListener {
        /**
         * All arguments are nullable because they are copied straight from the nullable fields of
         * the tapped record.
         */
        fun onItemClickListener(clubId: String?, urlCd: String?, clubName: String?, path: String?, score: String?)
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }


    /**
     * ViewHolderクラス
     *
     * @detail リスト項目の各種View参照をキャッシュ.
     */
    class ViewHolder {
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
        lateinit var mRepresentativeLayout: View
        lateinit var mCompanionLayout: View
        lateinit var mTextPlayYmd: TextView
        lateinit var mPastReserveHistoryLayout: FrameLayout
    }

    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        var view = contentView
        val holder: ViewHolder
        if (view == null) {
            // Inflated with a null parent, so the root layout params of the row layout are not
            // applied; this branch runs only for a fresh row, and a recycled view skips all the
            // lookups below.
            view = this.inflater.inflate(R.layout.parts_cassette_past_reserve_history, null)
            holder = ViewHolder()
            holder.mPastReserveHistoryLayout = view!!.findViewById(R.id.past_reserve_history_layout) as FrameLayout
            holder.browseHistoryPhoto = view.findViewById(R.id.club_photo) as WebImageView
            holder.browseHistoryClubNameTextView = view.findViewById(R.id.club_name_textview) as TextView
            holder.browseHistoryAccessTextView = view.findViewById(R.id.access_textview) as TextView
            holder.mRatingClub = view.findViewById(R.id.rating_club) as RatingBar
            holder.mImageRating = view.findViewById(R.id.image_rating) as ImageView
            holder.mTextRating = view.findViewById(R.id.text_rating) as TextView
            holder.mTextPracticeSpace = view.findViewById(R.id.text_practice_space) as TextView
            holder.mTextPoint = view.findViewById(R.id.text_point) as TextView
            holder.mTextWeekday = view.findViewById(R.id.text_weekday) as TextView
            holder.mTextWeekdayPrice = view.findViewById(R.id.text_weekday_price) as TextView
            holder.mTextHoliday = view.findViewById(R.id.text_holiday) as TextView
            holder.mTextHolidayPrice = view.findViewById(R.id.text_holiday_price) as TextView
            holder.mRepresentativeLayout = view.findViewById(R.id.representative_layout) as View
            holder.mCompanionLayout = view.findViewById(R.id.companion_layout) as View
            holder.mTextPlayYmd = view.findViewById(R.id.text_play_ymd) as TextView
            // Storing the holder in the tag is what lets the else branch reuse the looked-up
            // views.
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // The record comes from the constructor list, so position must be within that list's size.
        val dto = this.mPastReserveHistoryDtoList[position]

        // 写真
        if (StringUtil.isNotEmpty(dto.path)) {
            holder.browseHistoryPhoto.visibility = View.VISIBLE
            holder.browseHistoryPhoto.setUri(dto.path!!)
            holder.browseHistoryPhoto.setDefaultImageId(R.drawable.image_failed_168_120)
            // Only reached when a path exists; an empty path hides the photo with INVISIBLE
            // instead, which keeps its space in the row so the text does not shift.
            holder.browseHistoryPhoto.show(false, false)
        } else {
            holder.browseHistoryPhoto.visibility = View.INVISIBLE
        }

        // ゴルフ場名
        if (StringUtil.isNotEmpty(dto.clubName)) {
            holder.browseHistoryClubNameTextView.text = dto.clubName
        } else {
            // Cleared explicitly because a recycled row would otherwise still show the previous
            // record's name.
            holder.browseHistoryClubNameTextView.text = ""
        }

        // 場所（都道府県名は太字）
        if (StringUtil.isNotEmpty(dto.prefectureName)) {
            val text = dto.prefectureName!! + " "
            // With a three-character prefecture and a non-empty access, the text is prefecture,
            // space, access; the bold span covers indices 0 to 3, so the separating space and the
            // access text stay plain.
            val spannableStringBuilder = SpannableStringBuilder(if (StringUtil.isNotEmpty(dto.access)) text + dto.access!! else text)
            val bsp = StyleSpan(Typeface.BOLD)
            spannableStringBuilder.setSpan(bsp, 0, dto.prefectureName!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.browseHistoryAccessTextView.text = spannableStringBuilder

        } else if (StringUtil.isNotEmpty(dto.access)) {
            holder.browseHistoryAccessTextView.text = dto.access

        } else {
            holder.browseHistoryAccessTextView.text = ""
        }

        // レビュー評価を星型画像で表示
        if (StringUtil.isNotEmpty(dto.score) && "0" != dto.score) {
            holder.mRatingClub.setRating(dto.score!!.toFloat())
            holder.mRatingClub.setVisibility(View.VISIBLE)
            holder.mImageRating.setVisibility(View.GONE)
            holder.mTextRating.setText(String.format(mRatingFormat, dto.score!!.toFloat()))
        } else {
            holder.mRatingClub.setVisibility(View.GONE)
            holder.mImageRating.setVisibility(View.VISIBLE)
            holder.mTextRating.setText("(-)")
        }


        // 練習場有無
        if (StringUtil.isNotBlank(dto.practice) && "有" == dto.practice) {
            holder.mTextPracticeSpace.text = "練習場あり"
            holder.mTextPracticeSpace.setBackgroundResource(R.color.golf_main_green)
        } else {
            holder.mTextPracticeSpace.text = "練習場なし"
            holder.mTextPracticeSpace.setBackgroundResource(R.color.golf_inactive_gray)
        }
        // Exact string match; any other value, including null, shows the NG label in the inactive
        // colour.
        if ("ポイント利用可" == dto.pointUsable) {
            holder.mTextPoint.text = "ポイント利用OK"
            holder.mTextPoint.setBackgroundResource(R.drawable.ic_green_stroke)
            holder.mTextPoint.setTextColor(mActiveColor)
        } else {
            holder.mTextPoint.text = "ポイント利用NG"
            holder.mTextPoint.setBackgroundResource(R.drawable.ic_gray_stroke)
            holder.mTextPoint.setTextColor(mInActiveColor)
        }
        if (StringUtil.isNotBlank(dto.weekdayTotalPriceMin)) {
            // The minimum price must be an integer string, since Integer.parseInt throws
            // NumberFormatException otherwise; a blank value hides both the label and the price.
            holder.mTextWeekdayPrice.text = String.format(mPriceFormat, Integer.parseInt(dto.weekdayTotalPriceMin!!))
            holder.mTextWeekdayPrice.setVisibility(View.VISIBLE)
            holder.mTextWeekday.setVisibility(View.VISIBLE)
        } else {
            holder.mTextWeekdayPrice.setVisibility(View.GONE)
            holder.mTextWeekday.setVisibility(View.GONE)
        }
        if (StringUtil.isNotBlank(dto.holidayTotalPriceMin)) {
            holder.mTextHolidayPrice.text = String.format(mPriceFormat, Integer.parseInt(dto.holidayTotalPriceMin!!))
            holder.mTextHolidayPrice.setVisibility(View.VISIBLE)
            holder.mTextHoliday.setVisibility(View.VISIBLE)
        } else {
            holder.mTextHolidayPrice.setVisibility(View.GONE)
            holder.mTextHoliday.setVisibility(View.GONE)
        }

        //     同伴有無
        if (StringUtil.isNotEmpty(dto.goingWithFlg)) {
            // "0" shows the representative layout, any other non-empty value shows the companion
            // layout, and an empty flag hides both.
            if ("0" == dto.goingWithFlg) {
                holder.mRepresentativeLayout.setVisibility(View.VISIBLE)
                holder.mCompanionLayout.setVisibility(View.GONE)
            } else {
                holder.mRepresentativeLayout.setVisibility(View.GONE)
                holder.mCompanionLayout.setVisibility(View.VISIBLE)
            }
        } else {
            holder.mRepresentativeLayout.setVisibility(View.GONE)
            holder.mCompanionLayout.setVisibility(View.GONE)
        }
        //     プレー日
        if (StringUtil.isNotEmpty(dto.playYmd)) {
            holder.mTextPlayYmd.text = dto.playYmd
        }

        // The record is stored under a tag key and the fixed id is set so that onClick can find
        // both again from the clicked view alone.
        holder.mPastReserveHistoryLayout.setTag(R.id.key_browse_club_cassette, dto)
        holder.mPastReserveHistoryLayout.id = R.id.id_browse_club_cassette
        holder.mPastReserveHistoryLayout.setOnClickListener(this)

        return view
    }

    override fun onClick(view: View) {
        // The id check skips clicks from any view that did not get the fixed id in getView; the
        // tag cast expects the record set there.
        if (view.id == R.id.id_browse_club_cassette) {
            val dto = view.getTag(R.id.key_browse_club_cassette) as PastReserveHistoryDto
            mOnItemClickListener.onItemClickListener(dto.clubId, dto.urlCd, dto.clubName, dto.path, dto.score)
        }
    }
}
