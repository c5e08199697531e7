package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.common.util.CollectionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.ScoreFormTotalDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener
import jp.co.solnevan.jalangolf.util.UrlCdUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import kotlin.math.sqrt
import calvizo.core.util.StringUtil

/**
 * スコア入力のスワイプActivity
 */
class ScorePagerActivity : AbstractAuthActivity(), View.OnClickListener,
        View.OnTouchListener, ViewPager.OnPageChangeListener, ScorePagerActivityListener,
        DialogItemClickListenerInterface, DialogClickListenerInterface,
        ScoreHoleRecyclerAdapter.OnItemClickListener {

    private lateinit var mBubbleAbove: View
    private lateinit var mBubbleBelow: View

    // プレイヤー数分のフラグメント管理用のAdapter
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null
    private lateinit var resultFreeRoundLauncher:ActivityResultLauncher<Intent>

    private var calculatorOn = false
    private var inputPuttFriendOn = false
    private var textOrBtnVisible: Boolean = false
    private var courseLayoutCheck = false
    private var mHoleNo = 0
    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null

    override fun openCalculatorOver10(calculator10Plus: View, calculator0: View) {
        val displayHeight: Int
        // API 30 and later read the window bounds; older versions fall back to the deprecated
        // display metrics. Either way the height is in pixels, like the screen locations below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = this.windowManager.currentWindowMetrics
            displayHeight = windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayHeight = displayMetrics.heightPixels
        }
        val calculator10PlusLocation = IntArray(2)
        val toolBarLocation = IntArray(2)
        val calculator0Location = IntArray(2)
        calculator10Plus.getLocationOnScreen(calculator10PlusLocation)
        findViewById<View>(R.id.tool_bar).getLocationOnScreen(toolBarLocation)
        calculator0.getLocationOnScreen(calculator0Location)
        val xx = calculator10PlusLocation[0]
        val yy = calculator10PlusLocation[1] //Y座標取得
        val yToolBar = toolBarLocation[1]
        val height = calculator10Plus.measuredHeight //View の高さ取得
        val width = calculator10Plus.measuredWidth //View の幅取得
        val locationY = yy + height
        val bottomSpace = displayHeight - locationY
        // The popup opens below the button only if the space under it is strictly larger than the
        // popup. With equal or less space it opens above.
        if (bottomSpace > mCalculatorOver10.measuredHeight) {
            // 画面下に表示
            val lp = mCalculatorOver10.layoutParams as RelativeLayout.LayoutParams
            // The top margin is measured from the toolbar's top, not the screen's top. So the
            // button's bottom edge is converted to that frame here.
            val margin2 = locationY - yToolBar
            lp.topMargin = margin2
            mCalculatorOver10.layoutParams = lp
            val lp2 = mBubbleBelow.layoutParams as RelativeLayout.LayoutParams
            // This is half the diagonal of a square as wide as the bubble. For example, a width of
            // 20 gives 14. Subtracting it from the button's centre x centres the bubble under the
            // button.
            val maruMargin = (sqrt(2.0) * lp2.width / 2).toInt()
            lp2.leftMargin = xx + width / 2 - maruMargin
            mBubbleBelow.layoutParams = lp2
            mBubbleBelow.visibility = View.VISIBLE
            mBubbleAbove.visibility = View.GONE
        } else {
            // 画面上に表示
            val lp = mCalculatorOver10.layoutParams as RelativeLayout.LayoutParams
            // The popup's bottom edge is placed at the button's top, again measured from the
            // toolbar.
            val margin2 = yy - (yToolBar + mCalculatorOver10.measuredHeight)
            lp.topMargin = margin2
            mCalculatorOver10.layoutParams = lp
            val lp2 = mBubbleAbove.layoutParams as RelativeLayout.LayoutParams
            val maruMargin = (sqrt(2.0) * lp2.width / 2).toInt()
            lp2.leftMargin = xx + width / 2 - maruMargin
            mBubbleAbove.layoutParams = lp2
            mBubbleBelow.visibility = View.GONE
            mBubbleAbove.visibility = View.VISIBLE
        }
        mCalculatorOver10.visibility = View.VISIBLE
        mTransBackGround.visibility = View.VISIBLE
    }


    override fun scoreFreeButton(scorePlayerFragment: ScorePlayerFragment, id: String) {
        val requestList = mScoreRequestCassetteDao!!.findAll()
        val intent = Intent(this, ScoreFreeActivity::class.java)
        // Only the first stored request is passed on. When none is stored, the extra is left out
        // entirely.
        if (!CollectionUtils.isEmpty(requestList)) {
            val roundScoreDataWsRequestDto = requestList[0]
            intent.putExtra(RoundScoreDataWsRequestDto::class.java.canonicalName, roundScoreDataWsRequestDto)
        }
        intent.putExtra("ACTION_ENTRY","ACTION_ENTRY_SCORE_CHANGE_ROUND")
        intent.putExtra("input_putt_friend", inputPuttFriendOn)
        intent.putExtra("currentPosition", id)
        resultFreeRoundLauncher.launch(intent)
    }

    override fun isCalculator(): Boolean {
        return calculatorOn
    }

    /**
     * 電卓モードと加減モードを切り替える
     * @param status trueで電卓モード
     */
    override fun toggleCalculatorMode(status: Boolean) {
        // The flag is set before the loop, so that isCalculator() already returns the new mode.
        calculatorOn = status
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is ScorePlayerFragment) {
                try {
                    if (calculatorOn) {
                        fragment.startCalculatorLayout()
                    } else {
                        fragment.startPlusMinusLayout()
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    override fun isInputPuttFriend(): Boolean {
        return inputPuttFriendOn
    }

    /**
     * holeNo is zero-based. Holes 0 to 8 use list 0, 9 to 17 use list 1 and 18 to 26 use list 2.
     * For example, holeNo 12 reads list 1 at index 3. Hole 27 and above never show the button.
     */
    private fun courseLayoutVisibility(holeNo: Int) {
        var isCorrectRound = textOrBtnVisible
        if (textOrBtnVisible) {
            if (holeNo < 9) {
                isCorrectRound = if ((mCourseLayoutList!![0].courseLayoutList != null)) {
                    StringUtil.isNotEmpty(mCourseLayoutList!![0].courseLayoutList[holeNo].imagePath)
                } else {
                    false
                }
            } else if (holeNo < 18) {
                isCorrectRound = if ((mCourseLayoutList!![1].courseLayoutList != null)) {
                    StringUtil.isNotEmpty(mCourseLayoutList!![1].courseLayoutList[holeNo - 9].imagePath)
                } else {
                    false
                }
            } else if (holeNo < 27) {
                isCorrectRound = if ((mCourseLayoutList!![2].courseLayoutList != null)) {
                    StringUtil.isNotEmpty(mCourseLayoutList!![2].courseLayoutList[holeNo - 18].imagePath)
                } else {
                    false
                }
            } else {
                isCorrectRound = false
            }
        }
        // The hole number is stored even when the visibility update below is skipped.
        mHoleNo = holeNo

        // courseLayoutCheck suppresses exactly one visibility update. It is cleared here, so the
        // next call applies again.
        if (!courseLayoutCheck) {
            if (!textOrBtnVisible) {
                mCourseLayoutBtn.visibility = View.GONE
                mCourseLayoutBorder.visibility = View.GONE
            } else {
                if (!isCorrectRound) {
                    mCourseLayoutBtn.visibility = View.GONE
                    mCourseLayoutBorder.visibility = View.GONE
                } else {
                    mCourseLayoutBtn.visibility = View.VISIBLE
                    mCourseLayoutBorder.visibility = View.VISIBLE
                }
            }
        } else {
            courseLayoutCheck = false
        }
    }

    private lateinit var mCalculatorOver10: View
    private lateinit var mTransBackGround: View
    private lateinit var mCourseLayoutBtn: RelativeLayout
    private lateinit var mCourseLayoutBorder: LinearLayout

    private fun updateUiForPosition(position: Int, fragmentListener: ScorePlayerFragmentListener) {
        // The last page, where position + 1 equals the page count, gets its total refreshed and
        // the hole-out tracked. Every other page updates itself and then recomputes the totals.
        if (mAdapter!!.count == position + 1) {
            fragmentListener.updateTotal()
            SiteCatalystWrapper.getInstance(application).trackScoreHoleOut(UrlCdUtils.get(application))
        } else {
            fragmentListener.update()
            totalScore()
        }
    }

    override fun totalScore() {
        val dto = mScoreFormCassetteDao!!.findAll()
        // There are four player slots; players beyond the fourth are ignored below.
        val totalScores = intArrayOf(0, 0, 0, 0)
        val isInputs = booleanArrayOf(false, false, false, false)
        for (scoreFormDto in dto) {
            if (scoreFormDto?.scoreFormPlayerList == null) {
                continue
            }
            for (i in scoreFormDto.scoreFormPlayerList.indices) {
                if (i >= 4) {
                    continue
                }
                val scoreFormPlayerDto = scoreFormDto.scoreFormPlayerList[i]
                // A score of "-" means not entered and is skipped. Any other score must parse as
                // an integer, or toInt throws.
                if (scoreFormPlayerDto == null || StringUtil.equals("-", scoreFormPlayerDto.score)) {
                    continue
                }
                totalScores[i] += scoreFormPlayerDto.score.toInt()
                isInputs[i] = true
            }
        }
        val scoreFormTotalList: ArrayList<ScoreFormTotalDto> = ArrayList()
        for (i in 0..3) {
            val scoreFormTotalDto = ScoreFormTotalDto()
            when {
                isInputs[i] -> scoreFormTotalDto.score = totalScores[i].toString()
                else -> scoreFormTotalDto.score = "-"
            }
            scoreFormTotalList.add(scoreFormTotalDto)
        }
        // The totals are still computed without an adapter, but they are only pushed to the
        // fragments once the adapter exists.
        if (mAdapter == null) {
            return
        }
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is ScorePlayerFragment) {
                // Each fragment is updated on its own, so a failure in one does not stop the rest.
                try {
                    fragment.updateAllTotalScores(scoreFormTotalList)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
