package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.NewUserFriendDto
import jp.co.solnevan.jalangolf.util.DisplayUtils
import calvizo.core.util.StringUtil

/**
 * Builds score card rows from inflated parts. mInflater must be set before any row is built. Color
 * fields left at 0 give fully transparent text, and a null guest string leaves the name cells
 * blank.
 */
class ScoreCardLayout {
    private var mInflater: LayoutInflater? = null
    private var mGuestString: String? = null
    private var mNicknameString: String? = null
    private var mTextColorsGray = 0
    private var mTextColorsScoreCardText = 0
    private var mTextColorsWhite = 0

    /**
     * Builds the score card's head row, the player name rows and the touch panel,
     * and adds each of them to its container.
     */
    private fun setScoreTopLayout(scoreCardLinearLayout: Array<LinearLayout?>, context: Context?, userFriendList: Array<NewUserFriendDto>?) {
        val headLinearLayout = scoreCardLinearLayout[0]
        val line1LinearLayout = scoreCardLinearLayout[1]
        val line2LinearLayout = scoreCardLinearLayout[2]
        val line3LinearLayout = scoreCardLinearLayout[3]
        val touchLinearLayout = scoreCardLinearLayout[4]
        // Every row gets the same 60dp height with weight 1, so the rows share the parent's spare
        // height equally. This one params instance is passed to all five addView calls.
        val cellLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(context, 60), 1.0f)
        // The layout is inflated with no parent, so the root's own layout attributes are dropped
        // and cellLayoutParams sets its size instead.
        val headView = mInflater!!.inflate(R.layout.parts_scorecard_layout_head, null) as LinearLayout
        val label1TextView = headView.findViewById<View>(R.id.label1) as TextView
        val label2TextView = headView.findViewById<View>(R.id.label2) as TextView
        val label3TextView = headView.findViewById<View>(R.id.label3) as TextView
        label1TextView.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        label2TextView.setBackgroundResource(R.drawable.shape_panel_label_light_green_m_for_score_card)
        label3TextView.setBackgroundResource(R.drawable.shape_panel_label_light_green_s_for_score_card)
        label1TextView.setTextColor(mTextColorsWhite)
        label2TextView.setTextColor(mTextColorsGray)
        label3TextView.setTextColor(mTextColorsGray)
        label1TextView.text = "No."
        label2TextView.text = "PAR"
        label3TextView.text = "yard"
        val line1View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_first, null) as LinearLayout
        val line1Value1TextView = line1View.findViewById<View>(R.id.value1) as TextView
        val line1Value2TextView = line1View.findViewById<View>(R.id.value2) as TextView
        val line1Value3TextView = line1View.findViewById<View>(R.id.value3) as TextView
        val line1Value4TextView = line1View.findViewById<View>(R.id.value4) as TextView
        val line1Score1TextView = line1View.findViewById<View>(R.id.score1) as TextView
        line1Value1TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line1Value2TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line1Value3TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line1Value4TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line1Value1TextView.setTextColor(mTextColorsScoreCardText)
        line1Value2TextView.setTextColor(mTextColorsScoreCardText)
        line1Value3TextView.setTextColor(mTextColorsScoreCardText)
        line1Value4TextView.setTextColor(mTextColorsScoreCardText)
        // The player column is widened to weight 78 only when there are exactly three friends.
        // This leaves the other friend counts with the weight from the layout.
        if (userFriendList != null && userFriendList.size == 3) {
            val player1LayoutParams = line1View.findViewById<View>(R.id.player1).layoutParams as LinearLayout.LayoutParams
            player1LayoutParams.weight = 78f
            line1View.findViewById<View>(R.id.player1).layoutParams = player1LayoutParams
        }
        val line2View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_second, null) as LinearLayout
        val line2Value1TextView = line2View.findViewById<View>(R.id.value1) as TextView
        val line2Score1TextView = line2View.findViewById<View>(R.id.score1) as TextView
        val line2Value2TextView = line2View.findViewById<View>(R.id.value2) as TextView
        val line2Value3TextView = line2View.findViewById<View>(R.id.value3) as TextView
        val line2Value4TextView = line2View.findViewById<View>(R.id.value4) as TextView
        val line2Image4ImageView = line2View.findViewById<View>(R.id.image4) as ImageView
        val line2Value5TextView = line2View.findViewById<View>(R.id.value5) as TextView
        val line2Image5ImageView = line2View.findViewById<View>(R.id.image5) as ImageView
        val line2Value6TextView = line2View.findViewById<View>(R.id.value6) as TextView
        line2Value4TextView.visibility = View.VISIBLE
        line2Value5TextView.visibility = View.VISIBLE
        line2Image4ImageView.visibility = View.GONE
        line2Image5ImageView.visibility = View.GONE
        line2Value1TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line2Value2TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line2Value3TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line2Value4TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line2Value5TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line2Value6TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line2Value1TextView.setTextColor(mTextColorsScoreCardText)
        line2Value2TextView.setTextColor(mTextColorsScoreCardText)
        line2Value3TextView.setTextColor(mTextColorsScoreCardText)
        line2Value4TextView.setTextColor(mTextColorsScoreCardText)
        line2Value5TextView.setTextColor(mTextColorsScoreCardText)
        line2Value6TextView.setTextColor(mTextColorsScoreCardText)
        line2Value1TextView.textSize = 10f
        line2Value2TextView.textSize = 10f
        line2Value4TextView.textSize = 10f
        line2Value5TextView.textSize = 10f
        line2Value6TextView.textSize = 10f
        val line3View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_third, null) as LinearLayout
        val line3Value1TextView = line3View.findViewById<View>(R.id.value1) as TextView
        val line3Value2TextView = line3View.findViewById<View>(R.id.value2) as TextView
        val line3Value3TextView = line3View.findViewById<View>(R.id.value3) as TextView
        val line3Value4TextView = line3View.findViewById<View>(R.id.value4) as TextView
        val line3Score1TextView = line3View.findViewById<View>(R.id.score1) as TextView
        val line3Score2TextView = line3View.findViewById<View>(R.id.score2) as TextView
        val line3Score3TextView = line3View.findViewById<View>(R.id.score3) as TextView
        val line3Score4TextView = line3View.findViewById<View>(R.id.score4) as TextView
        line3Value1TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line3Value2TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line3Value3TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line3Value4TextView.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
        line3Value1TextView.setTextColor(mTextColorsScoreCardText)
        line3Value2TextView.setTextColor(mTextColorsScoreCardText)
        line3Value3TextView.setTextColor(mTextColorsScoreCardText)
        line3Value4TextView.setTextColor(mTextColorsScoreCardText)
        val touchView = mInflater!!.inflate(R.layout.parts_scorecard_layout_touch_panel, null) as LinearLayout
        // The touch panel is made transparent so the rows under it stay visible.
        touchView.findViewById<View>(R.id.pnael).setBackgroundResource(android.R.color.transparent)
        // This top block shows names and titles only, so every score cell is hidden.
        line1Score1TextView.visibility = View.GONE
        line2Score1TextView.visibility = View.GONE
        line3Score1TextView.visibility = View.GONE
        line3Score2TextView.visibility = View.GONE
        line3Score3TextView.visibility = View.GONE
        line3Score4TextView.visibility = View.GONE
        // The same display name goes into all three lines. A null or empty nickname falls back to
        // the guest string.
        if (StringUtil.isNotEmpty(mNicknameString)) {
            line1Value1TextView.text = mNicknameString
            line2Value1TextView.text = mNicknameString
            line3Value1TextView.text = mNicknameString
        } else {
            line1Value1TextView.text = mGuestString
            line2Value1TextView.text = mGuestString
            line3Value1TextView.text = mGuestString
        }
        // All friend columns start hidden. The loop reveals one column per friend, so with no
        // friends or a null list only the player's own column shows.
        line1Value2TextView.visibility = View.GONE
        line1Value3TextView.visibility = View.GONE
        line1Value4TextView.visibility = View.GONE
        line3Value2TextView.visibility = View.GONE
        line3Value3TextView.visibility = View.GONE
        line3Value4TextView.visibility = View.GONE
        if (userFriendList != null) {
            var i = 0
            val l = userFriendList.size
            // Friends beyond the third keep writing into the last assigned cells
            var line1TextView: TextView = line1Value1TextView
            var line3TextView: TextView = line3Value1TextView
            while (i < l) {
                var userFriendName: String? = null
                val user = userFriendList[i]
                when (i) {
                    0 -> {
                        line1TextView = line1Value2TextView
                        line3TextView = line3Value2TextView
                        line1TextView.visibility = View.VISIBLE
                        line3TextView.visibility = View.VISIBLE
                    }
                    1 -> {
                        line1TextView = line1Value3TextView
                        line3TextView = line3Value3TextView
                        line1TextView.visibility = View.VISIBLE
                        line3TextView.visibility = View.VISIBLE
                    }
                    2 -> {
                        line1TextView = line1Value4TextView
                        line3TextView = line3Value4TextView
                        line1TextView.visibility = View.VISIBLE
                        line3TextView.visibility = View.VISIBLE
                    }
                }
                // The name is chosen in this order: the free-entry name, then the registered name,
                // then "-". A free name of "" with a registered name present shows the registered
                // name.
                if (StringUtil.isNotEmpty(user.userFriendNameFree)) {
                    userFriendName = user.userFriendNameFree
                } else if (StringUtil.isNotEmpty(user.userFriendName)) {
                    userFriendName = user.userFriendName
                }
                // A name is only assigned when it is non-empty, so a friend whose names are both
                // null or empty shows "-" rather than a blank cell.
                if (userFriendName == null) {
                    userFriendName = "-"
                }
                line1TextView.text = userFriendName
                line3TextView.text = userFriendName
                i++
            }
        }
        line2Value2TextView.setText(R.string.ScoreCard_scoreTitle1_Label)
        line2Value3TextView.setText(R.string.ScoreCard_scoreTitle2_Label)
        line2Value4TextView.setText(R.string.ScoreCard_scoreTitle3_Label)
        line2Value5TextView.setText(R.string.ScoreCard_scoreTitle4_Label)
        line2Value6TextView.setText(R.string.ScoreCard_scoreTitle5_Label)
        headLinearLayout!!.addView(headView, cellLayoutParams)
        line1LinearLayout!!.addView(line1View, cellLayoutParams)
        line2LinearLayout!!.addView(line2View, cellLayoutParams)
        line3LinearLayout!!.addView(line3View, cellLayoutParams)
        touchLinearLayout?.addView(touchView, cellLayoutParams)
    }
}
