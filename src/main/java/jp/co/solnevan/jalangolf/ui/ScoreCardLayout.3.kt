package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.util.DisplayUtils
import calvizo.core.util.StringUtil

/**
 * Builds score card rows from the NewRoundDetailDto. The parsed handicap values are kept in fields
 * between calls.
 */
class ScoreCardLayout {

    private var mInflater: LayoutInflater? = null

    /** UI Parts params  */
    private var mTextColorsWhite: Int = 0

    /** Score Inputs Params  */
    private var mHandicap: String? = null
    /**
     * Friend handicaps split from the dto's comma-separated string. Indexes 0 to 2 fill value
     * columns 2 to 4 of the score and go-up rows.
     */
    private var mFriendHandicap: Array<String>? = null
    private var mNewRoundDetailDto: NewRoundDetailDto? = null

    /**
     * スコアカードレイアウト
     * @param totalScoreCardLinearLayout 横4列
     * @param context
     */
    private fun setHandicapLayout(totalScoreCardLinearLayout: Array<LinearLayout?>, context: Context) {
        val linearLayoutSetName: LinearLayout? = totalScoreCardLinearLayout[0]
        val linearLayoutScore: LinearLayout? = totalScoreCardLinearLayout[1]
        val linearLayoutPutt: LinearLayout? = totalScoreCardLinearLayout[2]
        val linearLayoutGoesUp: LinearLayout? = totalScoreCardLinearLayout[3]
        // Stays 0 unless the dto has a non-empty friend list. A friend array left over from an
        // earlier call is then never shown, because every friend column is gated on this size.
        var mFriendHandicapSize = 0

        /** Handicap  */
        if (mNewRoundDetailDto != null) {
            // Runs only when the dto is set. With no dto, mHandicap keeps whatever an earlier call
            // stored.
            mHandicap = mNewRoundDetailDto!!.handicap
            if (StringUtil.isNotEmpty(
                    mNewRoundDetailDto!!
                        .friendHandicap
                )
            ) {
                // Splits on commas and drops trailing empty entries, so "10,,12," gives ["10", "",
                // "12"]. The empty middle entry is kept and later shown as "-". A value of ","
                // drops to an empty array, size 0.
                mFriendHandicap =
                    mNewRoundDetailDto!!.friendHandicap!!.split(",".toRegex())
                        .dropLastWhile { it
                                .isEmpty() }.toTypedArray()
                mFriendHandicapSize = if (mFriendHandicap != null) mFriendHandicap!!.size else 0
            }
        }

        /** LayoutParams基準  */
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(
                    context,
                    HEIGHT_ROW
                ),
                1.0f
            )

        /** Head Sets  */
        val linearLayout: View = mInflater!!.inflate(R.layout.parts_scorecard_layout_head, null)
        // Inflated with a null root, so the layout XML sets no params on the root. Its size comes
        // from params when it is added below.
        val llLabel: LinearLayout = linearLayout as LinearLayout
        val tvLabel1: TextView = linearLayout.findViewById<TextView>(R.id.label1)
        val tvLabel2: TextView = linearLayout.findViewById<TextView>(R.id.label2)
        val tvLabel3: TextView = linearLayout.findViewById<TextView>(R.id.label3)

        tvLabel1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvLabel2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvLabel3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvLabel1.setTextColor(mTextColorsWhite)
        tvLabel2.setTextColor(mTextColorsWhite)
        tvLabel3.setTextColor(mTextColorsWhite)

        // Header labels: "HDC" in the first column, and placeholders in the other two.
        tvLabel1.text = "HDC"
        tvLabel2.text = "-"
        tvLabel3.text = "-"

        /** Head Score  */
        val linearLayout2: View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_first, null)
        val llPlayers: LinearLayout = linearLayout2 as LinearLayout
        val tvPlayer1_1: TextView = linearLayout2.findViewById<TextView>(R.id.value1)
        val tvPlayer1_2: TextView = linearLayout2.findViewById<TextView>(R.id.value2)
        val tvPlayer1_3: TextView = linearLayout2.findViewById<TextView>(R.id.value3)
        val tvPlayer1_4: TextView = linearLayout2.findViewById<TextView>(R.id.value4)
        val tvPlayer1DP: TextView = linearLayout2.findViewById<TextView>(R.id.score1)

        tvPlayer1_1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer1_2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer1_3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer1_4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer1_1.setTextColor(mTextColorsWhite)
        tvPlayer1_2.setTextColor(mTextColorsWhite)
        tvPlayer1_3.setTextColor(mTextColorsWhite)
        tvPlayer1_4.setTextColor(mTextColorsWhite)

        // The DP score cells are not used in the handicap row.
        tvPlayer1DP.visibility = View.GONE

        // The player1 weight becomes 78 only when exactly three friend handicaps are listed. With
        // any other count, the weight from the inflated layout stays as it is.
        if (mFriendHandicapSize == 3) {
            val params_ll: LinearLayout.LayoutParams =
                linearLayout2
                    .findViewById<View>(R.id.player1).layoutParams as LinearLayout.LayoutParams
            params_ll.weight = 78.0f
            linearLayout2.findViewById<View>(R.id.player1).layoutParams = params_ll
        }

        /** Head Putt  */
        val linearLayout3: View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_second, null)
        val llPlayers2: LinearLayout = linearLayout3 as LinearLayout
        val tvPlayer2_1: TextView = linearLayout3.findViewById<TextView>(R.id.value1)
        val tvPlayer2DP: TextView = linearLayout3.findViewById<TextView>(R.id.score1)
        val tvPlayer2_2: TextView = linearLayout3.findViewById<TextView>(R.id.value2)
        val tvPlayer2_3: TextView = linearLayout3.findViewById<TextView>(R.id.value3)
        val tvPlayer2_4: TextView = linearLayout3.findViewById<TextView>(R.id.value4)
        val imgPlayer2_4: ImageView = linearLayout3.findViewById<ImageView>(R.id.image4)
        val tvPlayer2_5: TextView = linearLayout3.findViewById<TextView>(R.id.value5)
        val imgPlayer2_5: ImageView = linearLayout3.findViewById<ImageView>(R.id.image5)
        val tvPlayer2_6: TextView = linearLayout3.findViewById<TextView>(R.id.value6)

        tvPlayer2DP.visibility = View.GONE
        // In this header row, columns 4 and 5 of the putt row show text instead of their images.
        tvPlayer2_4.visibility = View.VISIBLE
        tvPlayer2_5.visibility = View.VISIBLE
        imgPlayer2_4.visibility = View.GONE
        imgPlayer2_5.visibility = View.GONE

        tvPlayer2_1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer2_2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer2_3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer2_4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer2_5.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer2_6.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer2_1.setTextColor(mTextColorsWhite)
        tvPlayer2_2.setTextColor(mTextColorsWhite)
        tvPlayer2_3.setTextColor(mTextColorsWhite)
        tvPlayer2_4.setTextColor(mTextColorsWhite)
        tvPlayer2_5.setTextColor(mTextColorsWhite)
        tvPlayer2_6.setTextColor(mTextColorsWhite)

        /** Head Go Up  */
        val linearLayout4: View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_third, null)
        val llPlayers3: LinearLayout = linearLayout4 as LinearLayout
        val tvPlayer3_1: TextView = linearLayout4.findViewById<TextView>(R.id.value1)
        val tvPlayer3_2: TextView = linearLayout4.findViewById<TextView>(R.id.value2)
        val tvPlayer3_3: TextView = linearLayout4.findViewById<TextView>(R.id.value3)
        val tvPlayer3_4: TextView = linearLayout4.findViewById<TextView>(R.id.value4)
        val tvPlayer3DP1: TextView = linearLayout4.findViewById<TextView>(R.id.score1)
        val tvPlayer3DP2: TextView = linearLayout4.findViewById<TextView>(R.id.score2)
        val tvPlayer3DP3: TextView = linearLayout4.findViewById<TextView>(R.id.score3)
        val tvPlayer3DP4: TextView = linearLayout4.findViewById<TextView>(R.id.score4)

        tvPlayer3_1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer3_2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer3_3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer3_4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        tvPlayer3_1.setTextColor(mTextColorsWhite)
        tvPlayer3_2.setTextColor(mTextColorsWhite)
        tvPlayer3_3.setTextColor(mTextColorsWhite)
        tvPlayer3_4.setTextColor(mTextColorsWhite)

        tvPlayer3DP1.visibility = View.GONE
        tvPlayer3DP2.visibility = View.GONE
        tvPlayer3DP3.visibility = View.GONE
        tvPlayer3DP4.visibility = View.GONE

        //******************************************************************
        //       親、友達のハンデを表示
        //******************************************************************

        if (mHandicap != null) {
            // The player's own handicap fills the first column of the score, putt and go-up rows
            // alike. When no handicap is known, each shows "-".
            tvPlayer1_1.text =
                scorePutt(mHandicap!!, "")
            tvPlayer2_1.text =
                scorePutt(mHandicap!!, "")
            tvPlayer3_1.text =
                scorePutt(mHandicap!!, "")
        } else {
            tvPlayer1_1.text = "-"
            tvPlayer2_1.text = "-"
            tvPlayer3_1.text = "-"
        }

        // Friend columns start hidden. Each is shown only when the list has that many entries.
        // Entries past the third are ignored.
        tvPlayer1_2.visibility = View.GONE
        tvPlayer1_3.visibility = View.GONE
        tvPlayer1_4.visibility = View.GONE
        tvPlayer3_2.visibility = View.GONE
        tvPlayer3_3.visibility = View.GONE
        tvPlayer3_4.visibility = View.GONE

        // 1人目
        if (mFriendHandicapSize > 0) {
            if (mFriendHandicap != null) {
                // An empty entry such as the middle of "10,,12" still makes its column visible,
                // showing "-".
                if (StringUtil.isNotEmpty(
                        mFriendHandicap!!.get(0)
                    )
                ) {
                    tvPlayer1_2.text = scorePutt(
                        mFriendHandicap!!
                            .get(
                                0
                            ), ""
                    )
                    tvPlayer3_2.text = scorePutt(
                        mFriendHandicap!!
                            .get(
                                0
                            ), ""
                    )
                } else {
                    tvPlayer1_2.text = "-"
                    tvPlayer3_2.text = "-"
                }
            } else {
                tvPlayer1_2.text = "-"
                tvPlayer3_2.text = "-"
            }
            tvPlayer1_2.visibility = View.VISIBLE
            tvPlayer3_2.visibility = View.VISIBLE
        }

        // 2人目
        if (mFriendHandicapSize > 1) {
            if (mFriendHandicap != null) {
                if (StringUtil.isNotEmpty(
                        mFriendHandicap!!.get(1)
                    )
                ) {
                    tvPlayer1_3.text = scorePutt(
                        mFriendHandicap!!
                            .get(
                                1
                            ), ""
                    )
                    tvPlayer3_3.text = scorePutt(
                        mFriendHandicap!!
                            .get(
                                1
                            ), ""
                    )
                } else {
                    tvPlayer1_3.text = "-"
                    tvPlayer3_3.text = "-"
                }
            } else {
                tvPlayer1_3.text = "-"
                tvPlayer3_3.text = "-"
            }
            tvPlayer1_3.visibility = View.VISIBLE
            tvPlayer3_3.visibility = View.VISIBLE
        }

        // 3人目
        if (mFriendHandicapSize > 2) {
            if (mFriendHandicap != null) {
                if (StringUtil.isNotEmpty(
                        mFriendHandicap!!.get(2)
                    )
                ) {
                    tvPlayer1_4.text = scorePutt(
                        mFriendHandicap!!
                            .get(
                                2
                            ), ""
                    )
                    tvPlayer3_4.text = scorePutt(
                        mFriendHandicap!!
                            .get(
                                2
                            ), ""
                    )
                } else {
                    tvPlayer1_4.text = "-"
                    tvPlayer3_4.text = "-"
                }
            } else {
                tvPlayer1_4.text = "-"
                tvPlayer3_4.text = "-"
            }
            tvPlayer1_4.visibility = View.VISIBLE
            tvPlayer3_4.visibility = View.VISIBLE
        }

        // The putt row never shows friend handicaps. Its columns 2 to 5 are fixed at "-" and
        // column 6 is left blank.
        tvPlayer2_2.text = "-"
        tvPlayer2_3.text = "-"
        tvPlayer2_4.text = "-"
        tvPlayer2_5.text = "-"
        tvPlayer2_6.text = ""

        //**********************************************************************************
        //       それぞれのレイアウトに入れる
        //**********************************************************************************
        linearLayoutSetName!!.addView(
            llLabel as View,
            params
        )
        linearLayoutScore!!.addView(llPlayers as View, params)
        linearLayoutPutt!!.addView(llPlayers2 as View, params)
        linearLayoutGoesUp!!.addView(llPlayers3 as View, params)
    }

    companion object {
        /**
         * Row height in dp, converted to pixels through DisplayUtils.dipToPx for each row.
         */
        private const val HEIGHT_ROW: Int = 38
    }
}
