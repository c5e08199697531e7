package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.text.DecimalFormat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.NewRoundCourseDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.NewUserFriendDto
import jp.co.solnevan.jalangolf.dto.ScoreCardDto
import jp.co.solnevan.jalangolf.util.DisplayUtils
import calvizo.core.util.StringUtil

/**
 * スコアカードのレイアウトを作成するクラス
 *
 */
class ScoreCardLayout {

    private var mInflater: LayoutInflater? = null
    private var mNewRoundDetailDto: NewRoundDetailDto? = null
    private var mTextColorsWhite: Int = 0
    /**
     * Positive values get a leading "+" and negatives a "-" (5 -> "+5", -3 -> "-3"). Zero would
     * also take the positive pattern and show "+0", so callers print zero with toString instead.
     */
    private val scoreFormat = DecimalFormat("+####;-####")

    /**
     * 総合スコアカードレイアウトを設置する。
     */
    private fun setTotalScoreLayout(totalScoreCardLinearLayout: Array<LinearLayout?>, context: Context) {

        // The caller must pass at least four containers, and indices 0 to 3 must be non-null by
        // the time the rows are added below.
        val linearLayoutHeader1 = totalScoreCardLinearLayout[0]
        val linearLayoutHeader2 = totalScoreCardLinearLayout[1]
        val linearLayoutHeader3 = totalScoreCardLinearLayout[2]
        val linearLayoutHeader4 = totalScoreCardLinearLayout[3]

        // フレンドごとの合計（未入力の場合はnull）
        val score = arrayOfNulls<Int>(3)
        val putt = arrayOfNulls<Int>(3)
        val scoreByPar = arrayOfNulls<Int>(3)
        var fairwayShooting = 0
        var fairwayOption = 0

        // These flags tell an entered "-" apart from a numeric value. A friend's slot becomes 0 as
        // soon as any non-empty entry is seen, but it is shown only when its flag is set.
        var scoreSumSet = booleanArrayOf(false, false, false, false)
        var scorePuttSet = booleanArrayOf(false, false, false, false)
        var scoreParSet = booleanArrayOf(false, false, false, false)

        // Decides how many friend columns are shown. It is overwritten for each course that has a
        // friend list, so the last such course decides.
        var elementCount = 0
        var obCount = 0
        var penaltyCount = 0
        var bunkerCount = 0

        // 自分の合計
        var scoreTotal = 0
        var puttTotal = 0
        var scoreByParTotal = 0
        var parTotal = 0
        var yardageTotal = 0

        // Each total is shown as "-" unless at least one hole gave a numeric value for it.
        var score_setSum = false
        var score_setPutt = false
        var score_setPar = false
        var score_setY = false
        var score_setP = false
        var score_setPP = false
        var score_setOB = false
        var score_setB = false

        // When no round is set, every total stays at "-" and elementCount stays 0, so no friend
        // columns are shown.
        if (mNewRoundDetailDto != null) {
            // A round that is set must carry a non-null course list.
            val list = mNewRoundDetailDto!!.roundCourseList!!

            for (roundCourseDto: NewRoundCourseDto? in list) {
                if (roundCourseDto != null) {
                    for (scoreCardDto: ScoreCardDto in roundCourseDto.scoreCardList) {

                        // 自分のスコアのカウント
                        if (StringUtil.isNotEmpty(scoreCardDto.score) && !StringUtil.equals("-", scoreCardDto.score)){
                            // Any value other than empty or "-" must be an integer string, or
                            // toInt throws NumberFormatException. Putts are summed only on holes
                            // whose score is numeric.
                            scoreTotal += scoreCardDto.score.toInt()
                            score_setSum = true

                            if (StringUtil.isNotEmpty(scoreCardDto.putt) && !StringUtil.equals("-", scoreCardDto.putt)){
                                puttTotal += scoreCardDto.putt.toInt()
                                score_setPutt = true
                            }
                        }

                        // パーとの差
                        if (StringUtil.isNotEmpty(scoreCardDto.score) && !StringUtil.equals("-", scoreCardDto.score) && StringUtil.isNotEmpty(scoreCardDto.par) && !StringUtil.equals("-", scoreCardDto.par)) {
                            // Counts only holes where both score and par are numeric. For example,
                            // par 4 with score 6 adds +2, and par 5 with score 4 adds -1.
                            scoreByParTotal = scoreByParTotal + scoreCardDto.score.toInt() - scoreCardDto.par.toInt()
                            score_setPar = true

                        }

                        // Y
                        if (StringUtil.isNotEmpty(scoreCardDto.yardage) && !StringUtil.equals("-", scoreCardDto.yardage)) {
                            yardageTotal += scoreCardDto.yardage.toInt()
                            score_setY = true
                        }

                        // PAR
                        if (StringUtil.isNotEmpty(scoreCardDto.par) && !StringUtil.equals("-", scoreCardDto.par)) {
                            parTotal += scoreCardDto.par.toInt()
                            score_setP = true
                        }

                        // 罰打
                        if (StringUtil.isNotEmpty(scoreCardDto.penalty) && !StringUtil.equals("-", scoreCardDto.penalty)) {
                            penaltyCount += scoreCardDto.penalty.toInt()
                            score_setPP = true
                        }

                        // OB
                        if (StringUtil.isNotEmpty(scoreCardDto.ob) && !StringUtil.equals("-", scoreCardDto.ob)) {
                            obCount += scoreCardDto.ob.toInt()
                            score_setOB = true
                        }

                        // FW
                        if (StringUtil.isNotEmpty(scoreCardDto.fairway) && StringUtil.equals("1", scoreCardDto.fairway)){
                            // A fairway value of "1" counts as a hit.
                            fairwayShooting++
                        }

                        // bunker
                        if (StringUtil.isNotEmpty(scoreCardDto.bunker) && StringUtil.equals("1", scoreCardDto.bunker)){
                            // Counts holes marked "1", not bunker shots.
                            bunkerCount++
                            score_setB = true
                        }

                        // FW選択計
                        if (StringUtil.isNotEmpty(scoreCardDto.fairway) && !StringUtil.equals("-", scoreCardDto.fairway)) {
                            // This is the denominator for FW%. Every value except "-" counts,
                            // including "1", so it is never below fairwayShooting.
                            fairwayOption++
                        }
                    }

                    // フレンドのスコアのカウント
                    if (roundCourseDto.userFriendList != null) {
                        elementCount = roundCourseDto.userFriendList.size
                        var i = 0
                        // Friend slot i is the position in each course's list. A friend must sit
                        // at the same position in every course for the totals to add up.
                        for (userFriendDto: NewUserFriendDto? in roundCourseDto.userFriendList) {
                            if (userFriendDto != null) {
                                for (scoreCardDto: ScoreCardDto in userFriendDto.scoreCardList) {
                                    if (StringUtil.isNotEmpty(scoreCardDto.score)) {
                                        // The slot is started at 0 on the first non-empty score,
                                        // even when that score is "-".
                                        if (score[i] == null) {
                                            score[i] = 0
                                        }
                                        if (!StringUtil.equals("-", scoreCardDto.score)) {
                                            score[i] = score[i]!! + scoreCardDto.score.toInt()
                                            scoreSumSet[i] = true
                                            if (StringUtil.isNotEmpty(scoreCardDto.putt)) {
                                                if (putt[i] == null) {
                                                    putt[i] = 0
                                                }
                                                if (!StringUtil.equals("-", scoreCardDto.putt)) {
                                                    putt[i] = putt[i]!! + scoreCardDto.putt.toInt()
                                                    scorePuttSet[i] = true
                                                }
                                            }
                                        }
                                    }

                                    // パーとの差
                                    if (StringUtil.isNotEmpty(scoreCardDto.score) && StringUtil.isNotEmpty(scoreCardDto.par)) {
                                        // The same rule as the player's own difference, except
                                        // that the slot starts at 0 once both fields are
                                        // non-empty.
                                        if (scoreByPar[i] == null) {
                                            scoreByPar[i] = 0
                                        }
                                        if (!StringUtil.equals("-", scoreCardDto.score) && !StringUtil.equals("-", scoreCardDto.par)) {
                                            scoreByPar[i] = scoreByPar[i]!! + scoreCardDto.score.toInt() - scoreCardDto.par.toInt()
                                            scoreParSet[i] = true
                                        }
                                    }
                                }
                            }
                            i++
                        }
                    }
                }
            }
        }
        // 総合スコアカード_Row Headerのレイアウトを表示する。
        val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 46), 1.0f)

        // Inflated with no parent. The row's size comes from param (46dp high, weight 1) when it
        // is added at the end.
        val linearLayout1Header = mInflater!!.inflate(R.layout.parts_scorecard_layout_head, null) as LinearLayout
        var textView1 = linearLayout1Header.findViewById<TextView>(R.id.label1)
        var textView2 = linearLayout1Header.findViewById<TextView>(R.id.label2)
        var textView3 = linearLayout1Header.findViewById<TextView>(R.id.label3)

        textView1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)

        textView1.setTextColor(mTextColorsWhite)
        textView2.setTextColor(mTextColorsWhite)
        textView3.setTextColor(mTextColorsWhite)

        // Header row: label, total par and total yardage over all courses.
        textView1.text = "合計"
        if (score_setP) {
            textView2.text = parTotal.toString()
        } else {
            textView2.text = "-"
        }
        if (score_setY) {
            textView3.text = yardageTotal.toString()
        } else {
            textView3.text = "-"
        }

        // 総合スコアカード_RowのレイアウトParts Layout 1を設置する。
        val linearLayout1Body_1 = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_first, null) as LinearLayout
        textView1 = linearLayout1Body_1.findViewById(R.id.value1) as TextView
        textView2 = linearLayout1Body_1.findViewById(R.id.value2) as TextView
        textView3 = linearLayout1Body_1.findViewById(R.id.value3) as TextView
        val textView4 = linearLayout1Body_1.findViewById(R.id.value4) as TextView
        val textView5 = linearLayout1Body_1.findViewById(R.id.score1) as TextView

        textView1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView5.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)

        textView1.setTextColor(mTextColorsWhite)
        textView2.setTextColor(mTextColorsWhite)
        textView3.setTextColor(mTextColorsWhite)
        textView4.setTextColor(mTextColorsWhite)
        textView5.setTextColor(mTextColorsWhite)

        // With three friends the player's own column is reweighted so that four score columns fit.
        if (elementCount == 3) {
            val linearLayout: LinearLayout.LayoutParams = linearLayout1Body_1.findViewById<View>(R.id.player1).layoutParams as LinearLayout.LayoutParams
            linearLayout.weight = 78f
            linearLayout1Body_1.findViewById<View>(R.id.player1).layoutParams = linearLayout
        }
        // 総合スコアカード_RowのレイアウトParts Layout 2を設置する。
        val linearLayout1Body_2 = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_second, null) as LinearLayout
        val textView1_2 = linearLayout1Body_2.findViewById(R.id.value1) as TextView
        val scoreTextView1_2 = linearLayout1Body_2.findViewById(R.id.score1) as TextView
        val textView1_3 = linearLayout1Body_2.findViewById(R.id.value2) as TextView
        val textView1_4 = linearLayout1Body_2.findViewById(R.id.value3) as TextView
        val textView1_5 = linearLayout1Body_2.findViewById(R.id.value4) as TextView
        val imageView1_6 = linearLayout1Body_2.findViewById(R.id.image4) as ImageView
        val textView1_6 = linearLayout1Body_2.findViewById(R.id.value5) as TextView
        val imageView1_7 = linearLayout1Body_2.findViewById(R.id.image5) as ImageView
        val textView1_7 = linearLayout1Body_2.findViewById(R.id.value6) as TextView
        textView1_5.setVisibility(View.VISIBLE)
        textView1_6.setVisibility(View.VISIBLE)
        imageView1_6.setVisibility(View.GONE)
        imageView1_7.setVisibility(View.GONE)
        textView1_2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        scoreTextView1_2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_5.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_6.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_7.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_2.setTextColor(mTextColorsWhite)
        scoreTextView1_2.setTextColor(mTextColorsWhite)
        textView1_3.setTextColor(mTextColorsWhite)
        textView1_4.setTextColor(mTextColorsWhite)
        textView1_5.setTextColor(mTextColorsWhite)
        textView1_6.setTextColor(mTextColorsWhite)
        textView1_7.setTextColor(mTextColorsWhite)

        // 総合スコアカード_RowのレイアウトParts Layout 3を設置する。
        val linearLayout1Body_3 = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_third, null) as LinearLayout
        var textView1_7_3 = linearLayout1Body_3.findViewById(R.id.value1) as TextView
        val textView1_8 = linearLayout1Body_3.findViewById(R.id.value2) as TextView
        val textView1_9 = linearLayout1Body_3.findViewById(R.id.value3) as TextView
        val textView1_10 = linearLayout1Body_3.findViewById(R.id.value4) as TextView
        var textView1_11 = linearLayout1Body_3.findViewById(R.id.score1) as TextView
        val textView1_12 = linearLayout1Body_3.findViewById(R.id.score2) as TextView
        val textView1_13 = linearLayout1Body_3.findViewById(R.id.score3) as TextView
        val textView1_14 = linearLayout1Body_3.findViewById(R.id.score4) as TextView
        textView1_7_3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_8.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_9.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_10.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_11.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_12.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_13.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_14.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        textView1_7_3.setTextColor(mTextColorsWhite)
        textView1_8.setTextColor(mTextColorsWhite)
        textView1_9.setTextColor(mTextColorsWhite)
        textView1_10.setTextColor(mTextColorsWhite)
        textView1_11.setTextColor(mTextColorsWhite)
        textView1_12.setTextColor(mTextColorsWhite)
        textView1_13.setTextColor(mTextColorsWhite)
        textView1_14.setTextColor(mTextColorsWhite)
        // The player's own totals go into the first column of each row. This must happen before
        // the friend loop, because that loop reuses textView1, textView1_7_3 and textView1_11 to
        // point at the friend columns.
        if (score_setSum) {
            if (score_setPutt) {
                textView1.text = scorePutt(scoreTotal.toString(), puttTotal.toString())
                textView1_2.text = scorePutt(scoreTotal.toString(), puttTotal.toString())
                textView1_7_3.text = scorePutt(scoreTotal.toString(), puttTotal.toString())
            } else {
                textView1.text = scorePutt(scoreTotal.toString(), "")
                textView1_2.text = scorePutt(scoreTotal.toString(), "")
                textView1_7_3.text = scorePutt(scoreTotal.toString(), "")
            }
            if (score_setPar) {
                // A nonzero difference is signed ("+12"), while zero is shown plainly as "0".
                if (scoreByParTotal != 0) {
                    textView5.text = scoreFormat.format(scoreByParTotal)
                    scoreTextView1_2.text = scoreFormat.format(scoreByParTotal)
                    textView1_11.text = scoreFormat.format(scoreByParTotal)

                } else {
                    textView5.text = scoreByParTotal.toString()
                    scoreTextView1_2.text = scoreByParTotal.toString()
                    textView1_11.text = scoreByParTotal.toString()
                }
                // A three-digit difference such as "+100" is shrunk only when four columns share
                // the row.
                if ((scoreByParTotal >= 100 || scoreByParTotal <= -100) && elementCount == 3) {
                    textView1_11.textSize = 10f
                }
            }
        } else {
            textView1.text = "-"
            textView1_2.text = "-"
            textView1_7_3.text = "-"
        }
        // All friend columns start hidden, and the loop below shows one per friend.
        textView2.visibility = View.GONE
        textView3.visibility = View.GONE
        textView4.visibility = View.GONE
        textView1_8.visibility = View.GONE
        textView1_9.visibility = View.GONE
        textView1_10.visibility = View.GONE
        textView1_12.visibility = View.GONE
        textView1_13.visibility = View.GONE
        textView1_14.visibility = View.GONE
        // Each pass points the shared variables at friend column i+1 in each row, then fills them
        // from slot i.
        for (i in 0 until elementCount) {
            when (i) {
                0 -> {
                    textView2.visibility = View.VISIBLE
                    textView1_8.visibility = View.VISIBLE
                    textView1_12.visibility = View.VISIBLE
                    textView1 = textView2
                    textView1_7_3 = textView1_8
                    textView1_11 = textView1_12
                }
                1 -> {
                    textView3.visibility = View.VISIBLE
                    textView1_9.visibility = View.VISIBLE
                    textView1_13.visibility = View.VISIBLE
                    textView1 = textView3
                    textView1_7_3 = textView1_9
                    textView1_11 = textView1_13
                }
                2 -> {
                    textView4.visibility = View.VISIBLE
                    textView1_10.visibility = View.VISIBLE
                    textView1_14.visibility = View.VISIBLE
                    textView1 = textView4
                    textView1_7_3 = textView1_10
                    textView1_11 = textView1_14
                }
            }
            val friendScore = score[i]
            // A slot that only ever saw "-" holds 0 with its flag unset, and it shows "-" rather
            // than 0.
            if (friendScore != null && scoreSumSet[i]) {
                if (putt[i] != null && scorePuttSet[i]) {
                    textView1.text = scorePutt(friendScore.toString(), putt[i].toString())
                    textView1_7_3.text = scorePutt(score[i].toString(), putt[i].toString())
                } else {
                    textView1.text = scorePutt(friendScore.toString(), "")
                    textView1_7_3.text = scorePutt(score[i].toString(), "")
                }
                val friendScoreByPar = scoreByPar[i]
                if (friendScoreByPar != null && scoreParSet[i]) {
                    // Same zero handling as the player's own difference.
                    if (scoreByPar[i] != 0) {
                        textView1_11.text = scoreFormat.format(scoreByPar[i])
                    } else {
                        textView1_11.text = scoreByPar[i].toString()
                    }

                    // Same shrink rule as the player's column. It applies only when three friends
                    // are shown.
                    if (scoreByPar[i]!! >= 100 || scoreByPar[i]!! <= -100) {
                        if (elementCount == 3) {
                            textView1_11.textSize = 10f
                        }

                    }
                }
            } else {
                textView1.text = "-"
                textView1_7_3.text = "-"
            }
        }

        // OB
        if (score_setOB) {
            // OB and penalty are summed as stroke counts, not counts of holes.
            textView1_3.text = obCount.toString()
        } else {
            textView1_3.text = "-"
        }

        // 罰打
        if (score_setPP) {
            textView1_4.text = penaltyCount.toString()
        } else {
            textView1_4.text = "-"
        }

        // BK
        if (score_setB) {
            textView1_5.text = bunkerCount.toString()
        } else {
            textView1_5.text = "-"
        }

        // FW
        if (fairwayShooting > 0) {
            // The percentage is truncated, not rounded. For example, 7 hits of 10 gives "70%" and
            // 2 of 3 gives "66%". Since fairwayShooting > 0 implies fairwayOption > 0, the
            // division always has a nonzero divisor.
            textView1_6.text = (fairwayShooting.toFloat() / fairwayOption * 100f).toInt().toString() + "%"
        } else {
            textView1_6.text = "-"
        }

        // The last cell of the second row is left blank.
        textView1_7.text = ""

        // 各レイアウトを表示させる
        linearLayoutHeader1!!.addView(linearLayout1Header, param)
        linearLayoutHeader2!!.addView(linearLayout1Body_1, param)
        linearLayoutHeader3!!.addView(linearLayout1Body_2, param)
        linearLayoutHeader4!!.addView(linearLayout1Body_3, param)
    }


}
