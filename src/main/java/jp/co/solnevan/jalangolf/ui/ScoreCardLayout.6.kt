package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.text.DecimalFormat
import java.util.ArrayList

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ScoreCardDto
import jp.co.solnevan.jalangolf.util.DisplayUtils

import calvizo.core.util.StringUtil

/**
 * Builds the scorecard rows hole by hole. mInflater and the three text colors must be set before
 * setScoreLayout runs, because it dereferences mInflater with !!.
 */
class ScoreCardLayout {
	companion object {
		private const val SCORE_CARD_ROW_HEIGHT = 38
	}
	private var mInflater: LayoutInflater? = null
	private var mTextColorsBlack = 0
	private var mTextColorsGray = 0
	private var mTextColorsWhite = 0
	private val mPanelList = ArrayList<TextView>()

	/**
	 * The positive pattern adds a "+" prefix and the negative one a "-", so 3 becomes "+3" and -4
	 * becomes "-4". Zero never reaches this format, because scoreResult shows a symbol for it.
	 */
	private val scoreFormat: DecimalFormat = DecimalFormat("+####;-####")

	/**
	 * Shows the score against par. Differences from -2 to +2 get symbols and anything beyond gets
	 * a signed number. For example, par 4 with 8 strokes gives "+4", and par 5 with 2 strokes
	 * gives "-3".
	 */
	private fun scoreResult(scoreText: TextView, par: Int, playerScore: Int) {
		val stableford = playerScore - par
		// A negative score or a par of -1 means there is nothing to compare, so the text is left
		// as it was.
		if (playerScore < 0 || par == -1) {
			return
		}
		when {
			stableford <= -3 -> scoreText.text = scoreFormat.format(stableford)
			stableford == -2 -> scoreText.text = "◎"
			stableford == -1 -> scoreText.text = "◯"
			stableford == 0 -> scoreText.text = "ー"
			stableford == 1 -> scoreText.text = "△"
			stableford == 2 -> scoreText.text = "□"
			else -> scoreText.text = scoreFormat.format(stableford)
		}
	}

	/**
	 * スコアの背景セット.
	 */
	private fun scoreBackground(scoreText: TextView, par: Int, playerScore: Int) {
		// Same guard as scoreResult, so an unknown par or score keeps the existing background.
		if (playerScore < 0 || par == -1) {
			return
		}
		val score = playerScore - par
		// Colors by difference: -2 or less is pink, -1 to +3 each get their own color, and +4 or
		// more is gray.
		when {
			score <= -2 -> scoreText.setBackgroundResource(R.drawable.shape_panel_label_cream_pink)
			score == -1 -> scoreText.setBackgroundResource(R.drawable.shape_panel_label_cream_orange)
			score == 0 -> scoreText.setBackgroundResource(R.drawable.shape_panel_label_cream_yellow)
			score == 1 -> scoreText.setBackgroundResource(R.drawable.shape_panel_label_cream_green)
			score == 2 -> scoreText.setBackgroundResource(R.drawable.shape_panel_label_cream_light_blue)
			score == 3 -> scoreText.setBackgroundResource(R.drawable.shape_panel_label_cream_blue)
			else -> scoreText.setBackgroundResource(R.drawable.shape_panel_label_cream_gray)
		}
	}
	/**
	 * スコアカードを埋める.
	 *
	 * @param scoreCardLinearLayout スコアカードレイアウト設定対象.
	 * @param context               コンテキスト.
	 * @param scoreCardList         埋め込みScoreCardListの配列.
	 * @param loopCount             ループ回数.
	 */
	private fun setScoreLayout(scoreCardLinearLayout: Array<LinearLayout>,
							   context: Context,
							   scoreCardList: ArrayList<Array<ScoreCardDto>>?, loopCount: Int) {
		// All five containers are read before the null check, so the array needs at least five
		// entries even when scoreCardList is null or empty.
		val linerLayoutList0 = scoreCardLinearLayout[0]
		val linerLayoutList1 = scoreCardLinearLayout[1]
		val linerLayoutList2 = scoreCardLinearLayout[2]
		val linerLayoutList3 = scoreCardLinearLayout[3]
		val linerLayoutList4 = scoreCardLinearLayout[4]

		// スコアカードがnullの時は処理を抜ける
		if (scoreCardList == null) {
			return
		}
		if (scoreCardList.isEmpty()) {
			return
		}
		// 1層目のスコアカードを作成する
		val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtils.dipToPx(context, SCORE_CARD_ROW_HEIGHT), 1f)
		run {
			var position = 0
			// The first list drives the rows, one per hole. Other players are looked up by the
			// same position, so a player with a shorter list shows "-" for the missing holes.
			for (scoreCard in scoreCardList[0]) {
				// ラベルを作成
				val labelRow0 = mInflater!!.inflate(R.layout.parts_scorecard_layout_head, null) as LinearLayout
				val label1 = labelRow0.findViewById<View>(R.id.label1) as TextView
				val label2 = labelRow0.findViewById<View>(R.id.label2) as TextView
				val label3 = labelRow0.findViewById<View>(R.id.label3) as TextView
				label1.setBackgroundResource(R
						.drawable.shape_panel_label_light_green_h_for_score_card)
				label2.setBackgroundResource(R
						.drawable.shape_panel_label_light_green_m_for_score_card)
				label3.setBackgroundResource(R
						.drawable.shape_panel_label_light_green_s_for_score_card)
				label1.setTextColor(mTextColorsWhite)
				label2.setTextColor(mTextColorsGray)
				label3.setTextColor(mTextColorsGray)

				// 1層目の行を作成
				val row1 = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_first, null) as LinearLayout
				val value1 = row1.findViewById<View>(R.id.value1) as TextView
				val value2 = row1.findViewById<View>(R.id.value2) as TextView
				val value3 = row1.findViewById<View>(R.id.value3) as TextView
				val value4 = row1.findViewById<View>(R.id.value4) as TextView
				val score1 = row1.findViewById<View>(R.id.score1) as TextView
				value1.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value2.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value3.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value4.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value1.setTextColor(mTextColorsBlack)
				value2.setTextColor(mTextColorsBlack)
				value3.setTextColor(mTextColorsBlack)
				value4.setTextColor(mTextColorsBlack)
				score1.setTextColor(mTextColorsBlack)
				// With four lists, the player1 column in the first row gets a weight of 78.
				if (scoreCardList.size == 4) {
					//部分的にウェイト値を変更
					val params1 = row1.findViewById<View>(R.id.player1).layoutParams
					val params2 = params1 as LinearLayout.LayoutParams
					params2.weight = 78f
					row1.findViewById<View>(R.id.player1).layoutParams = params2
				}

				// 2層目の行を作成
				val row2 = mInflater!!.inflate(R.layout
						.parts_scorecard_layout_body_second, null) as LinearLayout
				val value5 = row2.findViewById<View>(R.id.value1) as TextView
				val score2 = row2.findViewById<View>(R.id.score1) as TextView
				val ob = row2.findViewById<View>(R.id.value2) as TextView
				val penalty = row2.findViewById<View>(R.id.value3) as TextView
				val bunker = row2.findViewById<View>(R.id.value4) as TextView
				val image4 = row2.findViewById<View>(R.id.image4) as ImageView
				val fairway = row2.findViewById<View>(R.id.value5) as TextView
				val image5 = row2.findViewById<View>(R.id.image5) as ImageView
				val teeOffClub = row2.findViewById<View>(R.id.value6) as TextView
				// バンカーとフェアウェイはテキストの代わりに画像で表示する
				bunker.visibility = View.GONE
				fairway.visibility = View.GONE
				image4.visibility = View.VISIBLE
				image5.visibility = View.VISIBLE
				value5.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				ob.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				penalty.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				bunker.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				fairway.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				teeOffClub.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				image4.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				image5.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value5.setTextColor(mTextColorsBlack)
				score2.setTextColor(mTextColorsBlack)
				ob.setTextColor(mTextColorsGray)
				penalty.setTextColor(mTextColorsGray)
				teeOffClub.setTextColor(mTextColorsGray)

				// 3層目の行を作成
				val row3 = mInflater!!.inflate(R.layout
						.parts_scorecard_layout_body_third, null) as LinearLayout
				val value6 = row3.findViewById<View>(R.id.value1) as TextView
				val value7 = row3.findViewById<View>(R.id.value2) as TextView
				val value8 = row3.findViewById<View>(R.id.value3) as TextView
				val value9 = row3.findViewById<View>(R.id.value4) as TextView
				val score3 = row3.findViewById<View>(R.id.score1) as TextView
				val score4 = row3.findViewById<View>(R.id.score2) as TextView
				val score5 = row3.findViewById<View>(R.id.score3) as TextView
				val score6 = row3.findViewById<View>(R.id.score4) as TextView
				value6.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value7.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value8.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value9.setBackgroundResource(R.drawable.shape_panel_label_white_for_score_card)
				value6.setTextColor(mTextColorsBlack)
				value7.setTextColor(mTextColorsBlack)
				value8.setTextColor(mTextColorsBlack)
				value9.setTextColor(mTextColorsBlack)
				score3.setTextColor(mTextColorsBlack)
				score4.setTextColor(mTextColorsBlack)
				score5.setTextColor(mTextColorsBlack)
				score6.setTextColor(mTextColorsBlack)

				// ホールNo設定処理
				if (StringUtil.isNotEmpty(scoreCard.holeNo) && !StringUtil.equals("-", scoreCard.holeNo)) {
					label1.text = scoreCard.holeNo
				} else {
					// When the hole number is missing, it is derived from the block. For example,
					// loopCount 1 and position 0 give "10".
					label1.text = (position + 1 + loopCount * 9).toString()
				}
				// 整数型でPAR設定処理
				var par: Int
				if (StringUtil.isNotEmpty(scoreCard.par) && !StringUtil.equals("-", scoreCard.par)) {
					label2.text = scoreCard.par
					// A par that is neither empty nor "-" must be numeric, otherwise parseInt
					// throws. Par -1 below marks an unknown par for scoreResult and
					// scoreBackground.
					par = Integer.parseInt(scoreCard.par!!)
				} else {
					label2.text = "-"
					par = -1
				}
				// ヤード設定処理
				if (StringUtil.isNotEmpty(scoreCard.yardage) && !StringUtil.equals("-", scoreCard.yardage)) {
					label3.text = scoreCard.yardage
				} else {
					label3.text = "-"
				}
				// スコアが入力済みのプレイヤー数
				var scoreCount: Int
				// スコア設定処理
				if (StringUtil.isNotEmpty(scoreCard.score) && !
						StringUtil.equals("-", scoreCard.score)) {
					// スコア + パット数
					value1.text = scorePutt(scoreCard.score!!, scoreCard.putt)
					// Player 1's score is repeated in the first, second and third rows.
					scoreResult(score1, par, Integer.parseInt(scoreCard.score!!))
					scoreBackground(score1, par, Integer.parseInt(scoreCard.score!!))
					// スコア + パット数
					value5.text = scorePutt(scoreCard.score!!, scoreCard.putt)
					scoreResult(score2, par, Integer.parseInt(scoreCard.score!!))
					scoreBackground(score2, par, Integer.parseInt(scoreCard.score!!))
					// スコア + パット数
					value6.text = scorePutt(scoreCard.score!!, scoreCard.putt)
					scoreResult(score3, par, Integer.parseInt(scoreCard.score!!))
					scoreBackground(score3, par, Integer.parseInt(scoreCard.score!!))
					// With no putt value, the text set above is replaced by a score-only
					// rendering.
					if (StringUtil.isEmpty(scoreCard.putt) || StringUtil.equals("-", scoreCard.putt)) {
						// スコア
						value1.text = scorePutt(scoreCard.score!!, "")
						value5.text = scorePutt(scoreCard.score!!, "")
						value6.text = scorePutt(scoreCard.score!!, "")
					}
					// scoreCount counts how many players have a score on this hole. It decides the
					// tap value further down.
					scoreCount = 1
				} else {
					value1.text = "-"
					value5.text = "-"
					value6.text = "-"
					scoreCount = 0
				}
				// 値初期化
				value2.visibility = View.GONE
				value3.visibility = View.GONE
				value4.visibility = View.GONE
				value7.visibility = View.GONE
				value8.visibility = View.GONE
				value9.visibility = View.GONE
				score4.visibility = View.GONE
				score5.visibility = View.GONE
				score6.visibility = View.GONE

				var subScoreCardCount = 0

				// Lists after the first are the other players, numbered from 1 in
				// subScoreCardCount.
				for (subScoreCards in scoreCardList.subList(1, scoreCardList.size)) {
					val subScoreCard: ScoreCardDto?
					if (subScoreCards.size > position) {
						subScoreCard = subScoreCards[position]
					} else {
						subScoreCard = null
					}
					subScoreCardCount += 1

					// プレイヤ1以外のスコア設定処理
					// 1〜2:それぞれの列、それ以降:4列目
					when (subScoreCardCount) {
						1 -> {
							// スコア値設定
							value2.visibility = View.VISIBLE
							value7.visibility = View.VISIBLE
							score4.visibility = View.VISIBLE
							if (subScoreCard != null) {
								// スコア設定処理
								if (StringUtil.isNotEmpty(subScoreCard.score) && !StringUtil.equals("-", subScoreCard
										.score)) {
									value2.text = scorePutt(subScoreCard.score!!, subScoreCard.putt)
									value7.text = scorePutt(subScoreCard.score!!, subScoreCard.putt)
									// スタイル設定
									scoreResult(score4, par, Integer.parseInt(subScoreCard.score!!))
									scoreBackground(score4, par, Integer.parseInt(subScoreCard.score!!))
									if (StringUtil.isEmpty(subScoreCard.putt) || StringUtil.equals("-", subScoreCard.putt)) {
										value2.text = scorePutt(subScoreCard.score!!, "")
										value7.text = scorePutt(subScoreCard.score!!, "")
									}
									scoreCount += 1
								} else {
									value2.text = "-"
									value7.text = "-"
								}
							} else {
								value2.text = "-"
								value7.text = "-"
							}
						}
						2 -> {
							// スコア値設定
							value3.visibility = View.VISIBLE
							value8.visibility = View.VISIBLE
							score5.visibility = View.VISIBLE
							if (subScoreCard != null) {
								// スコア設定処理
								if (StringUtil.isNotEmpty(subScoreCard.score) && !StringUtil.equals("-", subScoreCard
										.score)) {
									value3.text = scorePutt(subScoreCard.score!!, subScoreCard.putt)
									value8.text = scorePutt(subScoreCard.score!!, subScoreCard.putt)
									// スタイル設定
									scoreResult(score5, par, Integer.parseInt(subScoreCard.score!!))
									scoreBackground(score5, par, Integer.parseInt(subScoreCard.score!!))
									if (StringUtil.isEmpty(subScoreCard.putt) || StringUtil.equals("-", subScoreCard.putt)) {
										value3.text = scorePutt(subScoreCard.score!!, "")
										value8.text = scorePutt(subScoreCard.score!!, "")
									}
									scoreCount += 1
								} else {
									value3.text = "-"
									value8.text = "-"
								}
							} else {
								value3.text = "-"
								value8.text = "-"
							}
						}
						else -> {
							// スコア値設定
							value4.visibility = View.VISIBLE
							value9.visibility = View.VISIBLE
							score6.visibility = View.VISIBLE
							if (subScoreCard != null) {
								// スコア設定処理
								if (StringUtil.isNotEmpty(subScoreCard.score) && !StringUtil.equals("-", subScoreCard
										.score)) {
									value4.text = scorePutt(subScoreCard.score!!, subScoreCard.putt)
									value9.text = scorePutt(subScoreCard.score!!, subScoreCard.putt)
									// スタイル設定
									scoreResult(score6, par, Integer.parseInt(subScoreCard.score!!))
									scoreBackground(score6, par, Integer.parseInt(subScoreCard.score!!))
									if (StringUtil.isEmpty(subScoreCard.putt) || StringUtil.equals("-", subScoreCard.putt)) {
										value4.text = scorePutt(subScoreCard.score!!, "")
										value9.text = scorePutt(subScoreCard.score!!, "")
									}
									scoreCount += 1
								} else {
									value4.text = "-"
									value9.text = "-"
								}
							} else {
								value4.text = "-"
								value9.text = "-"
							}
						}
					}
				}
				// OB
				if (scoreCard.ob != null) {
					if ("-" == scoreCard.ob) {
						ob.text = "-"
					} else {
						ob.text = scoreCard.ob
					}
				} else {
					ob.text = "-"
				}
				// 罰打
				if (scoreCard.penalty != null) {
					if ("-" == scoreCard.penalty) {
						penalty.text = "-"
					} else {
						penalty.text = scoreCard.penalty
					}
				} else {
					penalty.text = "-"
				}
				// Only "1" shows the bunker mark. Null or any other value shows the blank image.
				if (scoreCard.bunker != null && "1" == scoreCard.bunker) {
					image4.setImageResource(R.drawable.ic_bunker_check)
				} else {
					image4.setImageResource(R.drawable.ic_blank_space)
				}
				// "0", "1" and "2" select rough left, fairway and rough right. A null value leaves
				// image5 without an image set here.
				if (scoreCard.fairway != null) {
					if ("0" == scoreCard.fairway) {
						image5.setImageResource(R.drawable.ic_rough_left)
					} else if ("1" == scoreCard.fairway) {
						image5.setImageResource(R.drawable.ic_fairway)
					} else if ("2" == scoreCard.fairway) {
						image5.setImageResource(R.drawable.ic_rough_right)
					} else {
						image5.setImageResource(R.drawable.ic_blank_space)
					}
				}
				// A null club leaves the text as inflated.
				if (scoreCard.teeOffClub != null) {
					teeOffClub.text = this.teeOffClunName(scoreCard.teeOffClub!!)
				}

				// 4層目（タッチパネル）を作成
				val panel = mInflater!!.inflate(R
						.layout.parts_scorecard_layout_touch_panel, null) as LinearLayout
				val pnael = panel.findViewById<View>(R.id.pnael) as TextView
				// index is the hole's offset across blocks. For example, loopCount 1 and position
				// 2 give 11.
				scoreCard.index = position + loopCount * 9
				// tap is set to 2 only when at least one player has a score. Otherwise it keeps
				// its existing value.
				if (scoreCount > 0) {
					scoreCard.tap = 2
				}
				// The tag carries the DTO itself, and the panel is kept in mPanelList, which this
				// method only appends to.
				pnael.setTag(R.id.key_score_card_dto, scoreCard)
				// パネルを持っておく
				mPanelList.add(pnael)

				// One row is added to each of the five containers per hole, so the containers stay
				// aligned by index. They share one set of params: a height of 38 dp converted to
				// pixels, with a weight of 1.
				linerLayoutList0.addView(labelRow0, lParams)
				linerLayoutList1.addView(row1, lParams)
				linerLayoutList2.addView(row2, lParams)
				linerLayoutList3.addView(row3, lParams)
				linerLayoutList4.addView(panel, lParams)
				position += 1
			}
		}
	}
}
