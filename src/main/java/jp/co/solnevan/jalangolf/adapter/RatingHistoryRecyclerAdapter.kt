/*
 * Fills a RecyclerView with rating history entries, one row per RatingHistoryDto. Each bind copies
 * the text fields, sets the star bar and score, and reformats the play and comment dates from
 * yyyyMMdd strings. It also picks a weekday or holiday label, styles the vote count by whether it
 * is "0", and shows a badge when the entry is flagged. The stored Context supplies the format
 * strings and colors used while binding.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.RatingHistoryDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils

class RatingHistoryRecyclerAdapter(private val context: Context,private val mRatingHistory: List<RatingHistoryDto>)
    : RecyclerView.Adapter<RatingHistoryRecyclerAdapter.ViewHolder>() {

    private val mLayoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.parts_cassette_rating_history, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (!CollectionUtils.isEmpty(mRatingHistory)) {
            val ratingHistoryDto: RatingHistoryDto = mRatingHistory[position]
            viewHolder.textName.text = ratingHistoryDto.name
            viewHolder.textSubject.text = ratingHistoryDto.subject
            // The !! throws NullPointerException when total is null. Converting through Int before
            // Float gives the bar a whole number, while the score text below formats the full
            // float value.
            viewHolder.ratingBar.rating = ratingHistoryDto.total!!.toInt().toFloat()
            viewHolder.textTotal.text = String.format(context.getString(R.string.format_review_point), ratingHistoryDto.total!!.toFloat())
            // The play date is parsed with the pattern yyyyMMdd and rewritten with Japanese year,
            // month and day markers plus the day of the week, and then placed into the
            // format_review_play_date string.
            viewHolder.textPlayDate.text = String.format(context.getString(R.string.format_review_play_date),JGFDateUtils.format(JGFDateUtils.parse(ratingHistoryDto.playDate, "yyyyMMdd"),"yyyy年M月d日(E)"))
            // Only the exact string "1" shows the weekday label. Any other value, null included,
            // shows the holiday label.
            if ("1" == ratingHistoryDto.ymdType) {
                viewHolder.textWeekday.visibility = View.VISIBLE
                viewHolder.textHoliday.visibility = View.GONE
            } else {
                viewHolder.textWeekday.visibility = View.GONE
                viewHolder.textHoliday.visibility = View.VISIBLE
            }
            viewHolder.textComment.text = ratingHistoryDto.comment
            // The comment date goes through the same parse step but is printed as yyyy/MM/dd.
            viewHolder.textCommentDate.text = String.format(context.getString(R.string.format_review_comment_date),JGFDateUtils.format(JGFDateUtils.parse(ratingHistoryDto.commentDate,"yyyyMMdd"), "yyyy/MM/dd"))
            viewHolder.textVoteNumber.text = ratingHistoryDto.voteCnt
            // The check compares strings, so only the exact text "0" gives the gray icon and plain
            // black number. Any other value, null included, gives the colored icon and a bold
            // green number.
            if ("0" == ratingHistoryDto.voteCnt) {
                viewHolder.voteImg.visibility = View.GONE
                viewHolder.voteImgGry.visibility = View.VISIBLE
                viewHolder.textVoteNumber.setTextColor(ContextCompat.getColor(context, R.color.black))
                viewHolder.textVoteNumber.typeface = Typeface.DEFAULT
            } else {
                viewHolder.voteImg.visibility = View.VISIBLE
                viewHolder.voteImgGry.visibility = View.GONE
                viewHolder.textVoteNumber.setTextColor(ContextCompat.getColor(context, R.color.golf_main_green))
                viewHolder.textVoteNumber.typeface = Typeface.DEFAULT_BOLD
            }
            // The badge is hidden again on every bind where the flag is not "1", so a reused row
            // never keeps it.
            if ("1" == ratingHistoryDto.newVoteFlg) {
                viewHolder.textNewVote.visibility = View.VISIBLE
            } else {
                viewHolder.textNewVote.visibility = View.GONE
            }
        }
    }

    /**
     * This guard matches the one in onBindViewHolder: a null or empty list gives zero rows.
     */
    override fun getItemCount(): Int = if (!CollectionUtils.isEmpty(mRatingHistory)) mRatingHistory.size else 0

    /**
     * All views are looked up once when the row is created, and each bind reuses them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.name)
        val textSubject: TextView = itemView.findViewById(R.id.subject)
        val ratingBar: RatingBar = itemView.findViewById(R.id.rating_bar)
        val textTotal: TextView = itemView.findViewById(R.id.total)
        val textPlayDate: TextView = itemView.findViewById(R.id.play_date)
        val textWeekday: TextView = itemView.findViewById(R.id.text_weekday)
        val textHoliday: TextView = itemView.findViewById(R.id.text_holiday)
        val textComment: TextView = itemView.findViewById(R.id.comment)
        val textCommentDate: TextView = itemView.findViewById(R.id.comment_date)
        val textVoteNumber: TextView = itemView.findViewById(R.id.vote_number)
        val textNewVote: TextView = itemView.findViewById(R.id.new_vote)
        val voteImg: ImageView = itemView.findViewById(R.id.vote_img)
        val voteImgGry: ImageView = itemView.findViewById(R.id.vote_img_gry)
    }
}
