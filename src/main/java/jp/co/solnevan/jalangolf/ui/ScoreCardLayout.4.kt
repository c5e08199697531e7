package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.text.DecimalFormat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.util.DisplayUtils
import calvizo.core.util.StringUtil

// This file shows part of the class ScoreCardLayout. This part builds the NET score rows of the
// scorecard from the round data and adds the four rows to the four row containers. The other parts
// of the class are in other files. It uses this member declared elsewhere in the class:
//   private fun scorePutt(score: String, putt: String): SpannableStringBuilder
class ScoreCardLayout {

    /**
     * Par-Over表示のフォーマットを作成
     */
    private val scoreFormat = DecimalFormat("+####;-####")

    // 変数
    private var mInflater: LayoutInflater? = null
    private var mTextColorsWhite: Int = 0

    /** ラウンドデータ */
    private var mNewRoundDetailDto: NewRoundDetailDto? = null

    /** ユーザハンディキャップ */
    private var mHandicap: String? = null

    /** 同じ組の別のユーザのハンディキャップ */
    private var mFriendHandicap: Array<String>? = null

    /**
     * NETレイアウトの設定
     * @param context コンテキスト
     * @param totalScoreCardLinearLayout レイアウト配列
     */
    private fun setNetLayout(totalScoreCardLinearLayout: Array<LinearLayout?>, context: Context) {
        // レイアウト配列初期化
        val headTotalLinearLayout = totalScoreCardLinearLayout[0]
        // The array must hold at least four containers in this order: header, first, second and
        // third row. All four are dereferenced with !! when the rows are added at the end.
        val firstTotalLinearLayout = totalScoreCardLinearLayout[1]
        val secondTotalLinearLayout = totalScoreCardLinearLayout[2]
        val thirdTotalLinearLayout = totalScoreCardLinearLayout[3]

        // トータルの変数
        var userTotalScore = 0
        // Holds one total per friend slot, indexed by position in userFriendList. Null means no
        // non-empty value was seen for that slot.
        val userFriendTotalScore = Array<Int?>(3) { i ->
            null
        }
        var userTotalPutt = 0
        val userFriendTotalPutt = Array<Int?>(3) { i ->
            null
        }
        var userTotalParOver = 0
        val userFriendTotalParOver = Array<Int?>(3) { i ->
            null
        }
        // These flags separate "no numeric value seen" from a real total of 0. Only a set flag
        // lets a total be shown; otherwise "-" is written.
        var isEnablePar = false
        val isEnableFriendTotalParOver = booleanArrayOf(false, false, false, false)
        var isEnableScore = false
        val isEnableFriendTotalScore = booleanArrayOf(false, false, false, false)

        // トータルの算出
        var groupCount = 0
        // Totals add up over every course in roundCourseList. groupCount is overwritten per
        // course, so the last course with a non-null friend list decides how many friend columns
        // are shown.
        if (mNewRoundDetailDto != null) {
            for (roundCourse in mNewRoundDetailDto!!.roundCourseList!!) {
                if (roundCourse == null) {
                    // NOP
                    continue
                }

                val scoreCards = roundCourse.scoreCardList

                for (scoreCard in scoreCards) {
                    // スコア
                    if (StringUtil.isNotEmpty(scoreCard.score) && !StringUtil.equals("-", scoreCard.score)) {
                        // "-" marks a hole with no entry and is skipped. Any other non-numeric
                        // string makes Integer.parseInt throw NumberFormatException.
                        userTotalScore += Integer.parseInt(scoreCard.score)
                        isEnableScore = true
                    }

                    // パット
                    if (StringUtil.isNotEmpty(scoreCard.putt) && !StringUtil.equals("-", scoreCard.putt)) {
                        userTotalPutt = userTotalPutt + Integer.parseInt(scoreCard.putt)
                    }

                    // パーオーバー
                    if (StringUtil.isNotEmpty(scoreCard.score) && !StringUtil.equals("-", scoreCard.score) && StringUtil.isNotEmpty(scoreCard.par) && !StringUtil.equals("-", scoreCard.par)) {
                        // Counts only holes where both score and par are numeric, so this total
                        // can cover fewer holes than userTotalScore. Example: scores 5, 4, "-" on
                        // pars 4, 3, 5 give a score of 9 and a par-over of +2.
                        userTotalParOver = userTotalParOver + Integer.parseInt(scoreCard.score) - Integer.parseInt(scoreCard.par)
                        isEnablePar = true
                    }
                }

                // 同じ組の場合
                if (roundCourse.userFriendList != null) {
                    // 同じ組のメンバーカウント
                    groupCount = roundCourse.userFriendList.size
                    // 同じ組のスコアカード
                    var friendIndex = 0
                    // friendIndex is the slot number. It must advance for every entry, including
                    // null ones, so slot i here matches slot i in the display loop and in
                    // mFriendHandicap.
                    for (userFriendDto in roundCourse.userFriendList) {
                        // ユーザがいない場合
                        if (userFriendDto == null) {
                            // A missing friend still uses up its slot, so the friends after it
                            // keep their positions.
                            friendIndex++
                            continue
                        }

                        for (friendScoreCard in userFriendDto.scoreCardList) {
                            // スコア
                            if (StringUtil.isNotEmpty(friendScoreCard.score)) {
                                // The slot becomes 0 as soon as any non-empty value appears, even
                                // "-". The flag set below is what marks a real score.
                                if (userFriendTotalScore[friendIndex] == null) {
                                    userFriendTotalScore[friendIndex] = 0
                                }
                                if (!StringUtil.equals("-", friendScoreCard.score)) {
                                    userFriendTotalScore[friendIndex] = userFriendTotalScore[friendIndex]!! + Integer.parseInt(friendScoreCard.score)
                                    isEnableFriendTotalScore[friendIndex] = true
                                }
                            }
                            // パット
                            if (StringUtil.isNotEmpty(friendScoreCard.putt)) {
                                if (userFriendTotalPutt[friendIndex] == null) {
                                    userFriendTotalPutt[friendIndex] = 0
                                }
                                if (!StringUtil.equals("-", friendScoreCard.putt)) {
                                    userFriendTotalPutt[friendIndex] = userFriendTotalPutt[friendIndex]!! + Integer.parseInt(friendScoreCard.putt)
                                }
                            }
                            // パーオーバー
                            if (StringUtil.isNotEmpty(friendScoreCard.score) && StringUtil.isNotEmpty(friendScoreCard.par)) {
                                if (userFriendTotalParOver[friendIndex] == null) {
                                    userFriendTotalParOver[friendIndex] = 0
                                }
                                if (!StringUtil.equals("-", friendScoreCard.score) && !StringUtil.equals("-", friendScoreCard.par)) {
                                    userFriendTotalParOver[friendIndex] = userFriendTotalParOver[friendIndex]!! + Integer.parseInt(friendScoreCard.score) - Integer.parseInt(friendScoreCard.par)
                                    isEnableFriendTotalParOver[friendIndex] = true
                                }
                            }
                        }
                        friendIndex++
                    }
                }
            }
        }

        // lp取得
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 46), 1.0f)

        // ヘッダレイアウト
        val headRowLayout = mInflater!!.inflate(R.layout.parts_scorecard_layout_head, null) as LinearLayout
        val headLabel1 = headRowLayout.findViewById<TextView>(R.id.label1)
        val headLabel2 = headRowLayout.findViewById<TextView>(R.id.label2)
        val headLabel3 = headRowLayout.findViewById<TextView>(R.id.label3)
        // ラベルの背景色の変更
        headLabel1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        headLabel2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        headLabel3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        headLabel1.setTextColor(mTextColorsWhite)
        headLabel2.setTextColor(mTextColorsWhite)
        headLabel3.setTextColor(mTextColorsWhite)

        // ヘッダラベルの接続・設定
        headLabel1.text = "NET"
        headLabel2.text = "-"
        headLabel3.text = "-"

        // 1行目
        val firstRowLayout = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_first, null) as LinearLayout
        val firstRowTextView1 = firstRowLayout.findViewById<TextView>(R.id.value1)
        val firstRowTextView2 = firstRowLayout.findViewById<TextView>(R.id.value2)
        val firstRowTextView3 = firstRowLayout.findViewById<TextView>(R.id.value3)
        val firstRowTextView4 = firstRowLayout.findViewById<TextView>(R.id.value4)
        val firstRowTextView5 = firstRowLayout.findViewById<TextView>(R.id.score1)
        // 背景色の変更
        firstRowTextView1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        firstRowTextView2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        firstRowTextView3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        firstRowTextView4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        firstRowTextView5.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        firstRowTextView1.setTextColor(mTextColorsWhite)
        firstRowTextView2.setTextColor(mTextColorsWhite)
        firstRowTextView3.setTextColor(mTextColorsWhite)
        firstRowTextView4.setTextColor(mTextColorsWhite)
        firstRowTextView5.setTextColor(mTextColorsWhite)

        // 1行目の接続・設定
        if (groupCount == 3) {
            // With three friends in the group, the player1 column's weight is set to 78.
            val firstLayoutParams = firstRowLayout.findViewById<View>(R.id.player1).getLayoutParams() as LinearLayout.LayoutParams
            firstLayoutParams.weight = 78f
            firstRowLayout.findViewById<View>(R.id.player1).setLayoutParams(firstLayoutParams)
        }

        // 2行目
        val secondRowLayout = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_second, null) as LinearLayout
        val secondRowTextView1 = secondRowLayout.findViewById<TextView>(R.id.value1)
        val secondRowTextView2 = secondRowLayout.findViewById<TextView>(R.id.score1)
        val secondRowTextView3 = secondRowLayout.findViewById<TextView>(R.id.value2)
        val secondRowTextView4 = secondRowLayout.findViewById<TextView>(R.id.value3)
        val secondRowTextView5 = secondRowLayout.findViewById<TextView>(R.id.value4)
        val secondRowImageView1 = secondRowLayout.findViewById<ImageView>(R.id.image4)
        val secondRowTextView6 = secondRowLayout.findViewById<TextView>(R.id.value5)
        val secondRowImageView2 = secondRowLayout.findViewById<ImageView>(R.id.image5)
        val secondRowTextView7 = secondRowLayout.findViewById<TextView>(R.id.value6)

        // パット＆フェアウェイ＆ゴルフ場表記
        secondRowTextView5.setVisibility(View.VISIBLE)
        secondRowTextView6.setVisibility(View.VISIBLE)

        // フェアウェイアイコン表記
        secondRowImageView1.setVisibility(View.GONE)
        secondRowImageView2.setVisibility(View.GONE)

        // 背景色の変更
        secondRowTextView1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        secondRowTextView2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        secondRowTextView3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        secondRowTextView4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        secondRowTextView5.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        secondRowTextView6.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        secondRowTextView7.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        secondRowTextView1.setTextColor(mTextColorsWhite)
        secondRowTextView2.setTextColor(mTextColorsWhite)
        secondRowTextView3.setTextColor(mTextColorsWhite)
        secondRowTextView4.setTextColor(mTextColorsWhite)
        secondRowTextView5.setTextColor(mTextColorsWhite)
        secondRowTextView6.setTextColor(mTextColorsWhite)
        secondRowTextView7.setTextColor(mTextColorsWhite)

        // 3行目
        val thirdRowLayout = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_third, null) as LinearLayout
        val thirdRowTextView1 = thirdRowLayout.findViewById<TextView>(R.id.value1)
        val thirdRowTextView2 = thirdRowLayout.findViewById<TextView>(R.id.value2)
        val thirdRowTextView3 = thirdRowLayout.findViewById<TextView>(R.id.value3)
        val thirdRowTextView4 = thirdRowLayout.findViewById<TextView>(R.id.value4)
        val thirdRowTextView5 = thirdRowLayout.findViewById<TextView>(R.id.score1)
        val thirdRowTextView6 = thirdRowLayout.findViewById<TextView>(R.id.score2)
        val thirdRowTextView7 = thirdRowLayout.findViewById<TextView>(R.id.score3)
        val thirdRowTextView8 = thirdRowLayout.findViewById<TextView>(R.id.score4)
        // 背景色の変更
        thirdRowTextView1.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView2.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView3.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView4.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView5.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView6.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView7.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView8.setBackgroundResource(R.drawable.shape_panel_label_light_green_h_for_score_card)
        thirdRowTextView1.setTextColor(mTextColorsWhite)
        thirdRowTextView2.setTextColor(mTextColorsWhite)
        thirdRowTextView3.setTextColor(mTextColorsWhite)
        thirdRowTextView4.setTextColor(mTextColorsWhite)
        thirdRowTextView5.setTextColor(mTextColorsWhite)
        thirdRowTextView6.setTextColor(mTextColorsWhite)
        thirdRowTextView7.setTextColor(mTextColorsWhite)
        thirdRowTextView8.setTextColor(mTextColorsWhite)

        if (isEnableScore) {
            // ユーザのHC
            if (StringUtil.isNotEmpty(mHandicap)) {
                // NET is gross minus handicap. Example: a gross of 90 with handicap "18" shows 72;
                // with "+2" (hc = -2) it shows 92.
                val hc: Int

                // 計算
                if (StringUtil.equals(mHandicap, "+6")) {
                    // Plus handicaps are mapped to negative values by hand. Integer.parseInt would
                    // read "+6" as 6 and subtract strokes instead of adding them.
                    hc = -6
                } else if (StringUtil.equals(mHandicap, "+5")) {
                    hc = -5
                } else if (StringUtil.equals(mHandicap, "+4")) {
                    hc = -4
                } else if (StringUtil.equals(mHandicap, "+3")) {
                    hc = -3
                } else if (StringUtil.equals(mHandicap, "+2")) {
                    hc = -2
                } else if (StringUtil.equals(mHandicap, "+1")) {
                    hc = -1
                } else if (StringUtil.equals(mHandicap, "-")) {
                    // "-" means no handicap, so the gross total is shown unchanged.
                    hc = 0
                } else {
                    // Any value other than "+1".."+6" and "-" goes to Integer.parseInt, so it must
                    // be a plain integer string.
                    hc = Integer.parseInt(mHandicap!!)
                }

                // ユーザトータルスコアの設定（1行目）
                firstRowTextView1.setText(scorePutt((userTotalScore - hc).toString() + "", ""))
                // ユーザトータルスコアの設定（2行目）
                secondRowTextView1.setText(scorePutt((userTotalScore - hc).toString() + "", ""))
                // ユーザトータルスコアの設定（3行目）
                thirdRowTextView1.setText(scorePutt((userTotalScore - hc).toString() + "", ""))

                // パーオーバ計算する場合
                if (isEnablePar) {
                    // ユーザパーオーバートータルの設定（1行目）
                    if (userTotalParOver - hc != 0) {
                        // scoreFormat gives positives a "+" and negatives a "-", for example +5
                        // gives "+5" and -3 gives "-3". Zero skips the format so that it prints as
                        // "0".
                        firstRowTextView5.text = scoreFormat.format(userTotalParOver - hc)
                    } else {
                        firstRowTextView5.text = (userTotalParOver - hc).toString() + ""
                    }
                    // ユーザパーオーバートータルの設定（2行目）
                    if (userTotalParOver - hc != 0) {
                        secondRowTextView2.text = scoreFormat.format(userTotalParOver - hc)
                    } else {
                        secondRowTextView2.text = (userTotalParOver - hc).toString() + ""
                    }
                    // ユーザパーオーバートータルの設定（3行目）
                    if (userTotalParOver - hc != 0) {
                        thirdRowTextView5.text = scoreFormat.format(userTotalParOver - hc)
                    } else {
                        thirdRowTextView5.text = (userTotalParOver - hc).toString() + ""
                    }

                    // 同じ組が3人だった場合のサイズ調整
                    if (groupCount == 3) {
                        // When three friends share the row, a par-over of magnitude 100 or more
                        // (for example +104) gets the smaller 10sp text size.
                        if (userTotalParOver - hc >= 100 || userTotalParOver - hc <= -100) {
                            thirdRowTextView5.textSize = 10f
                        }
                    }
                }
            } else {
                // ユーザトータルスコアの設定（1行目）
                firstRowTextView1.setText(userTotalScore.toString())
                // ユーザトータルスコアの設定（2行目）
                secondRowTextView1.setText(userTotalScore.toString())
                // ユーザトータルスコアの設定（3行目）
                thirdRowTextView1.setText(userTotalScore.toString())

                // パーオーバ計算する場合
                if (isEnablePar) {
                    // ユーザパーオーバートータルの設定（1行目）
                    if (userTotalParOver != 0) {
                        // Without a user handicap the par-over is the raw gross value, with the
                        // same sign and zero handling as the NET branch.
                        firstRowTextView5.text = scoreFormat.format(userTotalParOver)
                    } else {
                        firstRowTextView5.text = userTotalParOver.toString() + ""
                    }
                    // ユーザパーオーバートータルの設定（2行目）
                    if (userTotalParOver != 0) {
                        secondRowTextView2.text = scoreFormat.format(userTotalParOver)
                    } else {
                        secondRowTextView2.text = userTotalParOver.toString() + ""
                    }
                    // ユーザパーオーバートータルの設定（3行目）
                    if (userTotalParOver != 0) {
                        thirdRowTextView5.text = scoreFormat.format(userTotalParOver)
                    } else {
                        thirdRowTextView5.text = userTotalParOver.toString() + ""
                    }

                    // 同じ組が3人だった場合のサイズ調整
                    if (groupCount == 3) {
                        if (userTotalParOver >= 100 || userTotalParOver <= -100) {
                            thirdRowTextView5.textSize = 10f
                        }
                    }
                }
            }
        } else {
            // ユーザトータルスコアの設定（1行目）
            firstRowTextView1.text = "-"
            // ユーザトータルスコアの設定（2行目）
            secondRowTextView1.text = "-"
            // ユーザトータルスコアの設定（3行目）
            thirdRowTextView1.text = "-"
        }

        // 同じ組の非表示
        firstRowTextView2.setVisibility(View.GONE)
        firstRowTextView3.setVisibility(View.GONE)
        firstRowTextView4.setVisibility(View.GONE)
        thirdRowTextView2.setVisibility(View.GONE)
        thirdRowTextView3.setVisibility(View.GONE)
        thirdRowTextView4.setVisibility(View.GONE)
        thirdRowTextView6.setVisibility(View.GONE)
        thirdRowTextView7.setVisibility(View.GONE)
        thirdRowTextView8.setVisibility(View.GONE)

        // 同じ組の書き込み先（4人目以降は直前の書き込み先のまま）
        var friendFirstRowTextView = firstRowTextView1
        var friendThirdRowTextView = thirdRowTextView1
        var friendThirdRowParOverTextView = thirdRowTextView5

        // 同じ組を1人ずつ回す
        for (i in 0 until groupCount) {
            // 同じ組の表示
            when (i) {
                // Slots 0, 1 and 2 show the friend cells in columns 2, 3 and 4 and point the
                // writers at them. All of these cells were set to GONE just above, so only slots
                // below groupCount become visible.
                0 -> {
                    firstRowTextView2.setVisibility(View.VISIBLE)
                    thirdRowTextView2.setVisibility(View.VISIBLE)
                    thirdRowTextView6.setVisibility(View.VISIBLE)

                    friendFirstRowTextView = firstRowTextView2
                    friendThirdRowTextView = thirdRowTextView2
                    friendThirdRowParOverTextView = thirdRowTextView6
                }
                1 -> {
                    firstRowTextView3.setVisibility(View.VISIBLE)
                    thirdRowTextView3.setVisibility(View.VISIBLE)
                    thirdRowTextView7.setVisibility(View.VISIBLE)

                    friendFirstRowTextView = firstRowTextView3
                    friendThirdRowTextView = thirdRowTextView3
                    friendThirdRowParOverTextView = thirdRowTextView7
                }
                2 -> {
                    firstRowTextView4.setVisibility(View.VISIBLE)
                    thirdRowTextView4.setVisibility(View.VISIBLE)
                    thirdRowTextView8.setVisibility(View.VISIBLE)

                    friendFirstRowTextView = firstRowTextView4
                    friendThirdRowTextView = thirdRowTextView4
                    friendThirdRowParOverTextView = thirdRowTextView8
                }
                else -> {
                }
            }

            // Both checks are needed: a slot holding 0 only from "-" entries has a non-null total
            // but no flag, and it shows "-".
            if (userFriendTotalScore[i] != null && isEnableFriendTotalScore[i]) {
                // mFriendHandicap is read by the same slot index i as the friend totals. When the
                // whole array is null, friends show gross totals without any handicap applied.
                if (mFriendHandicap != null) {
                    // 同じ組のユーザのHC
                    val hc = if (StringUtil.equals(mFriendHandicap!![i], "+6")) {
                        -6
                    } else if (StringUtil.equals(mFriendHandicap!![i], "+5")) {
                        -5
                    } else if (StringUtil.equals(mFriendHandicap!![i], "+4")) {
                        -4
                    } else if (StringUtil.equals(mFriendHandicap!![i], "+3")) {
                        -3
                    } else if (StringUtil.equals(mFriendHandicap!![i], "+2")) {
                        -2
                    } else if (StringUtil.equals(mFriendHandicap!![i], "+1")) {
                        -1
                    } else if (StringUtil.equals(mFriendHandicap!![i], "-")) {
                        0
                    } else {
                        // Same mapping as for the user: "+1".."+6" become negative, "-" becomes 0,
                        // and anything else must parse as an integer.
                        Integer.parseInt(mFriendHandicap!![i])
                    }

                    // 同じ組のトータルスコアの設定（1行目）
                    friendFirstRowTextView.setText(scorePutt("" + (userFriendTotalScore[i]!! - hc), ""))
                    // 同じ組のトータルスコアの設定（3行目）
                    friendThirdRowTextView.setText(scorePutt("" + (userFriendTotalScore[i]!! - hc), ""))

                    // Friend par-over is shown only in the third row. Rows 1 and 3 get the NET
                    // score.
                    if (userFriendTotalParOver[i] != null && isEnableFriendTotalParOver[i]) {
                        // 同じ組のパーオーバートータルの設定（3行目）
                        if (userFriendTotalParOver[i]!! - hc != 0) {
                            friendThirdRowParOverTextView.text = scoreFormat.format(userFriendTotalParOver[i]!! - hc)
                        } else {
                            friendThirdRowParOverTextView.text = (userFriendTotalParOver[i]!! - hc).toString() + ""
                        }

                        // 同じ組が3人だった場合のサイズ調整
                        if (groupCount == 3) {
                            if (userFriendTotalParOver[i]!! - hc >= 100 || userFriendTotalParOver[i]!! - hc <= -100) {
                                friendThirdRowParOverTextView.textSize = 10f
                            }
                        }
                    }
                } else {
                    // 同じ組のトータルスコアの設定（1行目）
                    friendFirstRowTextView.setText(scorePutt(userFriendTotalScore[i].toString() + "", ""))
                    // 同じ組のトータルスコアの設定（3行目）
                    friendThirdRowTextView.setText(scorePutt(userFriendTotalScore[i].toString() + "", ""))

                    // Gross par-over for a friend uses the same sign format and the same 10sp rule
                    // for three-digit values as above.
                    if (userFriendTotalParOver[i] != null && isEnableFriendTotalParOver[i]) {
                        // 同じ組のパーオーバートータルの設定（3行目）
                        if (userFriendTotalParOver[i]!! != 0) {
                            friendThirdRowParOverTextView.text = scoreFormat.format(userFriendTotalParOver[i])
                        } else {
                            friendThirdRowParOverTextView.text = userFriendTotalParOver[i].toString()
                        }

                        // 同じ組が3人だった場合のサイズ調整
                        if (groupCount == 3) {
                            if (userFriendTotalParOver[i]!! >= 100 || userFriendTotalParOver[i]!! <= -100) {
                                friendThirdRowParOverTextView.textSize = 10f
                            }
                        }
                    }
                }
            } else {
                // 同じ組のトータルスコアの設定（1行目）
                friendFirstRowTextView.text = "-"
                // 同じ組のトータルスコアの設定（3行目）
                friendThirdRowTextView.text = "-"
            }
        }

        // 2行目の変更／アウトアイン表記の変更
        secondRowTextView3.text = "-"
        // The second row shows only the user's NET score and par-over. Its other cells get "-",
        // and the last one is left empty.
        secondRowTextView4.text = "-"
        secondRowTextView5.text = "-"
        secondRowTextView6.text = "-"
        secondRowTextView7.text = ""

        // 各行・各レイアウトのレイアウトへの接続・設定
        headTotalLinearLayout!!.addView(headRowLayout, lp)
        // The rows were inflated with a null parent, so lp supplies their layout here: full width,
        // 46dp high, weight 1. Every container gets the same lp instance.
        firstTotalLinearLayout!!.addView(firstRowLayout, lp)
        secondTotalLinearLayout!!.addView(secondRowLayout, lp)
        thirdTotalLinearLayout!!.addView(thirdRowLayout, lp)
    }
}
