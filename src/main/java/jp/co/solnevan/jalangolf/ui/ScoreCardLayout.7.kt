package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DecimalFormat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.ScoreCardDto
import jp.co.solnevan.jalangolf.util.DisplayUtils
import calvizo.core.util.StringUtil

class ScoreCardLayout {

    private var mInflater: LayoutInflater? = null
    private var mTextColorsBlack: Int = 0

    /**
     * The positive subpattern carries its own "+" sign, so 3 formats as "+3" and -2 as "-2". Zero
     * would come out as "+0", which is why zero differences are written with Integer.toString
     * instead.
     */
    private val scoreFormat: DecimalFormat = DecimalFormat("+####;-####")

    /**
     * Builds the four rows of a score card: header, score/putt row, statistics row, and
     * difference-from-par row. Each element of array is one player, and each ScoreCardDto in it is
     * one hole. array must have at least one player, and scoreCardLinearLayout must have four
     * non-null entries. mInflater must already be set. Non-numeric values other than "" or "-"
     * make toInt throw NumberFormatException.
     */
    private fun setScoreBottomLayout(
        scoreCardLinearLayout: Array<LinearLayout?>,
        context: Context,
        array: ArrayList<Array<ScoreCardDto>>,
        displayTypeId: Int
    ) {

        var i: Int

        val ll0: LinearLayout? = scoreCardLinearLayout[0]
        val ll1: LinearLayout? = scoreCardLinearLayout[1]
        val ll2: LinearLayout? = scoreCardLinearLayout[2]
        val ll3: LinearLayout? = scoreCardLinearLayout[3]

        // All four rows share these params: 46dp high, weight 1.
        val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            DisplayUtils.dipToPx(context, 46),
            1.0f
        )

        //do layout head
        val ll0_body = mInflater!!.inflate(R.layout.parts_scorecard_layout_head, null) as LinearLayout
        val labels: Array<TextView> = arrayOf(
            ll0_body.findViewById(R.id.label1) as TextView,
            ll0_body.findViewById(R.id.label2) as TextView,
            ll0_body.findViewById(R.id.label3) as TextView
        )

        i = labels.size - 1
        while (i >= 0) {
            labels[i].setBackgroundResource(R.drawable.shape_panel_label_light_green_s_for_score_card)
            labels[i].setTextColor(mTextColorsBlack)
            labels[i].setTypeface(Typeface.DEFAULT_BOLD)
            i--
        }

        // The first player's holes supply the par and yardage totals in the header.
        var data: Array<ScoreCardDto> = array[0]

        // Any displayTypeId other than 0, 1 or 2 leaves label1 with its text from the layout.
        when (displayTypeId) {
            0 -> {
                labels[0].text = "前半"
            }
            1 -> {
                labels[0].text = "後半"
            }
            2 -> {
                labels[0].text = "追加"
            }
        }

        // The par total is "-" only when no hole has a par. Holes without a par are skipped, not
        // counted as zero.
        var isNotSetPar = true
        var total = 0
        for (dto in data) {
            if (StringUtil.isNotEmpty(dto.par) && !StringUtil.equals("-", dto.par)) {
                total += dto.par.toInt()
                isNotSetPar = false
            }
        }
        if (!isNotSetPar) {
            labels[1].text = total.toString()
        } else {
            labels[1].text = "-"
        }

        var isNotSetYardage = true
        var totalYardage = 0
        for (dto in data) {
            if (StringUtil.isNotEmpty(dto.yardage) && !StringUtil.equals("-", dto.yardage)) {
                totalYardage += dto.yardage.toInt()
                isNotSetYardage = false
            }
        }
        if (!isNotSetYardage) {
            labels[2].text = totalYardage.toString()
        } else {
            labels[2].text = "-"
        }


        //do layout player1
        val ll1_body_1 = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_first, null) as LinearLayout
        val value_first: Array<TextView> = arrayOf(
            ll1_body_1.findViewById(R.id.value1) as TextView,
            ll1_body_1.findViewById(R.id.value2) as TextView,
            ll1_body_1.findViewById(R.id.value3) as TextView,
            ll1_body_1.findViewById(R.id.value4) as TextView,
            ll1_body_1.findViewById(R.id.score1) as TextView
        )

        i = value_first.size - 1
        while (i >= 0) {
            value_first[i].setBackgroundResource(R.drawable.shape_panel_label_light_green_s_for_score_card)
            value_first[i].setTextColor(mTextColorsBlack)
            // only the value cells are bold, not the score cell
            if (i < 4) {
                value_first[i].setTypeface(Typeface.DEFAULT_BOLD)
            }
            i--
        }

        // With four players the first player's cell gets weight 78 so that all four columns fit.
        if(array.size == 4) {
            val params = ll1_body_1
                .findViewById<View>(R.id.player1).layoutParams as LinearLayout.LayoutParams
            params.weight = 78F
            ll1_body_1.findViewById<View>(R.id.player1).layoutParams = params
        }


        //do layout player2
        val ll2_body_1 = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_second, null) as LinearLayout
        val value_second: Array<TextView> = arrayOf(
            ll2_body_1.findViewById(R.id.value1) as TextView,
            ll2_body_1.findViewById(R.id.score1) as TextView,
            ll2_body_1.findViewById(R.id.value2) as TextView,
            ll2_body_1.findViewById(R.id.value3) as TextView,
            ll2_body_1.findViewById(R.id.value4) as TextView,
            ll2_body_1.findViewById(R.id.value5) as TextView,
            ll2_body_1.findViewById(R.id.value6) as TextView
        )
        val image4 = ll2_body_1.findViewById(R.id.image4) as ImageView
        val image5 = ll2_body_1.findViewById(R.id.image5) as ImageView

        // The two text cells at index 4 and 5 are shown and both image views are hidden, so bunker
        // and fairway appear as text.
        var display: Int = View.VISIBLE
        (value_second[4] as View).visibility = display
        (value_second[5] as View).visibility = display

        display = View.GONE
        (image4 as View).visibility = display
        (image5 as View).visibility = display

        i = value_second.size - 1
        while (i >= 0) {
            value_second[i].setBackgroundResource(R.drawable.shape_panel_label_light_green_s_for_score_card)
            value_second[i].setTextColor(mTextColorsBlack)
            i--
        }
        value_second[0].setTypeface(Typeface.DEFAULT_BOLD)

        //do layout player3
        val ll3_body_1 = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_third, null) as LinearLayout
        val value_third: Array<TextView> = arrayOf(
            ll3_body_1.findViewById(R.id.value1) as TextView,
            ll3_body_1.findViewById(R.id.value2) as TextView,
            ll3_body_1.findViewById(R.id.value3) as TextView,
            ll3_body_1.findViewById(R.id.value4) as TextView,
            ll3_body_1.findViewById(R.id.score1) as TextView,
            ll3_body_1.findViewById(R.id.score2) as TextView,
            ll3_body_1.findViewById(R.id.score3) as TextView,
            ll3_body_1.findViewById(R.id.score4) as TextView
        )

        i = value_third.size - 1
        while (i >= 0) {
            value_third[i].setBackgroundResource(R.drawable.shape_panel_label_light_green_s_for_score_card)
            value_third[i].setTextColor(mTextColorsBlack)
            // only the value cells are bold, not the score cells
            if (i < 4) {
                value_third[i].setTypeface(Typeface.DEFAULT_BOLD)
            }
            i--
        }

        //getPlayData
        var puttText: CharSequence
        var pointText: String

        //play1
        if (data.isNotEmpty()) {
            var fairwayCount = 0
            var fairwayAll = 0
            var isNotSetPutt = true
            var isNotSetPoint = true
            var isNotSetScore = true
            var tmpPutt = 0
            var tmpScore1 = 0
            var dif = 0
            var isNotSetOb = true
            var isNotSetPenalty = true
            var isNotSetBunker = true
            var bunkerCount = 0
            var obCount = 0
            var penaltyCount = 0
            for (dto in data) {
                // A hole counts toward the score only when its score is set. A putt entered
                // without a score is ignored. A score without a putt still counts, and the cell
                // then shows the score with an empty putt part.
                if (StringUtil.isNotEmpty(dto.score) && !StringUtil.equals("-", dto.score)) {
                    tmpScore1 += dto.score.toInt()
                    if (StringUtil.isNotEmpty(dto.putt) && !StringUtil.equals("-", dto.putt)) {
                        tmpPutt += dto.putt.toInt()
                        isNotSetScore = false
                        isNotSetPutt = false
                    } else {
                        isNotSetScore = false
                    }
                }
                // The difference from par only includes holes that have both par and score. A hole
                // with a score but no par still adds to the score total but not to the difference.
                if (StringUtil.isNotEmpty(dto.par) && !StringUtil.equals("-", dto.par) && (StringUtil.isNotEmpty(dto.score) && !StringUtil.equals("-", dto.score))) {
                    dif = dif + dto.score.toInt() - dto.par.toInt()
                    isNotSetPoint = false
                }
                if (StringUtil.isNotEmpty(dto.ob) && !StringUtil.equals("-", dto.ob)) {
                    obCount += dto.ob.toInt()
                    isNotSetOb = false
                }
                if (StringUtil.isNotEmpty(dto.penalty) && !StringUtil.equals("-", dto.penalty)) {
                    penaltyCount += dto.penalty.toInt()
                    isNotSetPenalty = false
                }
                // Bunker counts holes whose value is exactly "1". OB and penalty, by contrast, add
                // up the numeric value of each hole.
                if (StringUtil.isNotEmpty(dto.bunker) && StringUtil.equals("1", dto.bunker)) {
                    bunkerCount++
                    isNotSetBunker = false
                }
                if (StringUtil.isNotEmpty(dto.fairway) && StringUtil.equals("1", dto.fairway)) {
                    fairwayCount++
                }
                if (StringUtil.isNotEmpty(dto.fairway) && !StringUtil.equals("-", dto.fairway)) {
                    fairwayAll++
                }
            } //end for

            if (!isNotSetScore) {
                if (!isNotSetPutt) {
                    puttText = scorePutt(Integer.toString(tmpScore1), Integer.toString(tmpPutt))
                    value_first[0].text = puttText
                    value_second[0].text = puttText
                    value_third[0].text = puttText

                } else {
                    puttText = scorePutt(Integer.toString(tmpScore1), "")
                    value_first[0].text = puttText
                    value_second[0].text = puttText
                    value_third[0].text = puttText

                }


                // OB, penalty, bunker and fairway are written only when at least one hole has both
                // par and score. Otherwise value_second[2..5] keep the text from the inflated
                // layout, even though a score exists.
                if (!isNotSetPoint) {
                    if (dif != 0) {
                        pointText = scoreFormat.format(dif)
                        value_first[4].text = pointText
                        value_second[1].text = pointText
                        value_third[4].text = pointText
                    } else {
                        pointText = Integer.toString(dif)
                        value_first[4].text = pointText
                        value_second[1].text = pointText
                        value_third[4].text = pointText
                    }
                    // A three-digit difference such as "+100" is shrunk to 10sp only when four
                    // players are shown, since the cells are narrowest then.
                    if ((dif >= 100) || (dif <= -100)) {
                        if ((array.size == 4)) {
                            //パ―合計　-100~+100
                            value_third[4].textSize = 10f
                        }
                    }

                    if (!isNotSetOb) {
                        pointText = Integer.toString(obCount)
                        value_second[2].text = pointText
                    } else {
                        pointText = "-"
                        value_second[2].text = pointText
                    }

                    if (!isNotSetPenalty) {
                        pointText = Integer.toString(penaltyCount)
                        value_second[3].text = pointText
                    } else {
                        pointText = "-"
                        value_second[3].text = pointText
                    }

                    if (!isNotSetBunker) {
                        pointText = Integer.toString(bunkerCount)
                        value_second[4].text = pointText
                    } else {
                        pointText = "-"
                        value_second[4].text = pointText
                    }

                    if (fairwayCount > 0) {
                        // fairwayCount only counts holes marked "1", while fairwayAll counts every
                        // hole with any value other than empty or "-". For 5 of 7 holes this gives
                        // 5 / 7 * 100 = 71.43, which is truncated to "71%". A count above zero
                        // means at least one hole was marked "1", so fairwayAll is at least 1 and
                        // the division is never by zero.
                        pointText = ((fairwayCount.toFloat() / fairwayAll * 100.0f).toInt().toString() + "%")
                        value_second[5].text = pointText
                    } else {
                        pointText = "-"
                        value_second[5].text = pointText
                    }

                    // value_second[6] is cleared in every branch.
                    value_second[6].text = ""
                }


            } else {
                value_first[0].text = "-"
                value_second[0].text = "-"
                value_third[0].text = "-"
                value_second[2].text = "-"
                value_second[3].text = "-"
                value_second[4].text = "-"
                value_second[5].text = "-"
                value_second[6].text = ""
            }
        } else {
            value_first[0].text = "-"
            value_second[0].text = "-"
            value_third[0].text = "-"
            value_second[2].text = "-"
            value_second[3].text = "-"
            value_second[4].text = "-"
            value_second[5].text = "-"
            value_second[6].text = ""
        }

        //player2
        (value_first[1] as View).visibility = View.GONE
        (value_first[2] as View).visibility = View.GONE
        (value_first[3] as View).visibility = View.GONE

        (value_third[1] as View).visibility = View.GONE
        (value_third[2] as View).visibility = View.GONE
        (value_third[3] as View).visibility = View.GONE

        (value_third[5] as View).visibility = View.GONE
        (value_third[6] as View).visibility = View.GONE
        (value_third[7] as View).visibility = View.GONE

        // v1, v2 and v3 start on the first player's cells. Each pass of the loop moves them to the
        // cells of player s. Only s = 1..3 have their own columns, so the layout holds up to four
        // players.
        var v1: TextView = value_first[0]
        var v2: TextView = value_third[0]
        var v3: TextView = value_third[4]
        // Players after the first only get score/putt and the difference from par. The OB,
        // penalty, bunker and fairway row (value_second) always shows the first player's data.
        for (s in 1 until array.size) {
            when (s) {
                1 -> {
                    value_first[1].visibility = View.VISIBLE
                    value_third[1].visibility = View.VISIBLE
                    value_third[5].visibility = View.VISIBLE
                    v1 = value_first[1]
                    v2 = value_third[1]
                    v3 = value_third[5]
                }
                2 -> {
                    value_first[2].visibility = View.VISIBLE
                    value_third[2].visibility = View.VISIBLE
                    value_third[6].visibility = View.VISIBLE
                    v1 = value_first[2]
                    v2 = value_third[2]
                    v3 = value_third[6]
                }
                3 -> {
                    value_first[3].visibility = View.VISIBLE
                    value_third[3].visibility = View.VISIBLE
                    value_third[7].visibility = View.VISIBLE
                    v1 = value_first[3]
                    v2 = value_third[3]
                    v3 = value_third[7]
                }
            }


            data = array[s]
            if (data.isNotEmpty()) {
                var isNotSetPutt2: Boolean
                var isNotSetScore2: Boolean
                var tmpPutt2: Int
                var tmpScore2: Int
                var isNotSetPoint2: Boolean
                var dif2: Int

                dif2 = 0
                tmpScore2 = 0
                tmpPutt2 = 0
                isNotSetScore2 = true
                isNotSetPutt2 = true
                isNotSetPoint2 = true
                for (dto in data) {
                    if (StringUtil.isNotEmpty(dto.score) && !StringUtil.equals("-", dto.score)) {
                        tmpScore2 += dto.score.toInt()
                        if (StringUtil.isNotEmpty(dto.putt) && !StringUtil.equals("-", dto.putt)) {
                            tmpPutt2 += dto.putt.toInt()
                            isNotSetScore2 = false
                            isNotSetPutt2 = false
                        } else {
                            isNotSetScore2 = false
                        }
                    }

                    if (StringUtil.isNotEmpty(dto.par) && !StringUtil.equals("-", dto.par) && (StringUtil.isNotEmpty(dto.score) && !StringUtil.equals("-", dto.score))) {
                        dif2 = dif2 + dto.score.toInt() - dto.par.toInt()
                        isNotSetPoint2 = false
                    }
                }

                if (!isNotSetScore2) {
                    if (!isNotSetPutt2) {
                        puttText = scorePutt(Integer.toString(tmpScore2), Integer.toString(tmpPutt2))
                        v1.text = puttText
                        v2.text = puttText
                    } else {
                        puttText = scorePutt(Integer.toString(tmpScore2), "")
                        v1.text = puttText
                        v2.text = puttText
                    }

                    if (!isNotSetPoint2) {
                        if (dif2 != 0) {
                            pointText = scoreFormat.format(dif2)
                            v3.text = pointText
                        } else {
                            pointText = Integer.toString(dif2)
                            v3.text = pointText
                        }
                    }
                    if ((dif2 >= 100) || (dif2 <= -100)) {
                        if ((array.size == 4)) {
                            //パ―合計　-100~+100
                            v3.textSize = 10f
                        }
                    }


                } else {
                    pointText = "-"
                    v1.text = pointText
                    v2.text = pointText

                }
            } else {
                v1.text = "-"
                v2.text = "-"

            }


        }

        //do addView
        val cellParam: ViewGroup.LayoutParams = lp

        ll0!!.addView(ll0_body, cellParam)
        ll1!!.addView(ll1_body_1, cellParam)
        ll2!!.addView(ll2_body_1, cellParam)
        ll3!!.addView(ll3_body_1, cellParam)
    }

    /**
     * The course name, green and tee are joined with the Japanese comma "、".
     */
    private fun getCourse(newRoundDetailDto: NewRoundDetailDto): String {
        return getCourseName(newRoundDetailDto) + "、" + getGreen(newRoundDetailDto) + "、" + getTee(newRoundDetailDto)
    }
}
