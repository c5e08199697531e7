package jp.co.solnevan.jalangolf.activity.score

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseLayoutActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.HolePlayerNumberDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener
import jp.co.solnevan.jalangolf.util.UrlCdUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import kotlinx.coroutines.Job

class ScorePagerActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
        ViewPager.OnPageChangeListener, ScorePagerActivityListener, DialogItemClickListenerInterface,
        DialogClickListenerInterface, ScoreHoleRecyclerAdapter.OnItemClickListener {

    private var dialogFragment: AbstractDialogFragment? = null
    private var isUpdate = false
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null
    private var mCurrentItem = 0
    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null
    private lateinit var mCourseLayoutBtn: RelativeLayout
    private var mHoleNo = 0
    private var mMakingScore = false
    private lateinit var mMakingScoreLabel: View
    private lateinit var mMenuButton: RelativeLayout
    private var mOldPosition = 0
    private var mPageScrollState = 0
    private lateinit var mProgressReadingLayout: View

    //記録
    private var mRoundRegisterRequestJob: Job? = null
    private var mRoundScoreDataWsRequestDto: RoundScoreDataWsRequestDto? = null
    private var mRoundUpdateRequestJob: Job? = null
    private lateinit var mScoreCardButton: RelativeLayout
    private var mScoreMap: MutableMap<HolePlayerNumberDto, Int>? = null
    private var mScoreSaveJob: Job? = null
    private lateinit var mViewPager: ViewPager
    private var mBattingOrderMap: MutableMap<HolePlayerNumberDto, Int>? = null

    private var mOnetimeTokenRequestJob: Job? = null
    private lateinit var mCalculator10: View
    private lateinit var mCalculator11: View
    private lateinit var mCalculator12: View
    private lateinit var mCalculator13: View
    private lateinit var mCalculator14: View
    private lateinit var mCalculator15: View
    private lateinit var mCalculator16: View
    private lateinit var mCalculator17: View
    private lateinit var mCalculator18: View
    private lateinit var mCalculator19: View
    private lateinit var mTransBackGround: View

    /**
     * Keys must match those read in onRestoreInstanceState. The score and batting order maps are
     * not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("isUpdate", isUpdate)
        outState.putBoolean("MakingScore", mMakingScore)
        outState.putInt("CurrentItem", mCurrentItem)
        outState.putInt("OldPosition", mOldPosition)
        outState.putParcelable("RoundScoreDto", mRoundScoreDataWsRequestDto)
        outState.putParcelableArrayList("courseLayoutList", mCourseLayoutList)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isUpdate = savedInstanceState.getBoolean("isUpdate")
        mMakingScore = savedInstanceState.getBoolean("MakingScore")
        mCurrentItem = savedInstanceState.getInt("CurrentItem")
        mOldPosition = savedInstanceState.getInt("OldPosition")
        mRoundScoreDataWsRequestDto = BundleCompat.getParcelable(savedInstanceState, "RoundScoreDto", RoundScoreDataWsRequestDto::class.java)
        mCourseLayoutList = BundleCompat.getParcelableArrayList(savedInstanceState, "courseLayoutList", CourseLayoutListDto::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Restores the score card listener that onClick removes on tap.
        mScoreCardButton.setOnClickListener(this@ScorePagerActivity)
        //終了からの復帰
        if (mMakingScore) {
            setScorePager()
            mMakingScore = false
        }
    }

    /**
     * Jobs are cancelled so their work does not reach this activity after it is destroyed.
     */
    override fun onDestroy() {
        mScoreMap?.clear()
        mScoreMap = null
        mBattingOrderMap?.clear()
        mBattingOrderMap = null
        mScoreSaveJob?.cancel()
        mRoundRegisterRequestJob?.cancel()
        mRoundUpdateRequestJob?.cancel()
        mOnetimeTokenRequestJob?.cancel()
        super.onDestroy()
    }

    /**
     * clickedOff runs even when the activity is finishing. Only request code 10001 is handled: OK
     * fetches a token and then registers the score, and cancel hides the overlay and label and
     * drops the overlay's touch blocking.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        clickedOff()
        if (isFinishing) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> if (requestCode == 10001) {
                getToken()
                doScoreRegister()
            }
            Activity.RESULT_CANCELED -> if (requestCode == 10001) {
                mProgressReadingLayout.visibility = View.GONE
                mProgressReadingLayout.setOnTouchListener(null)
                mMakingScoreLabel.visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View) {
        when (view) {
            mMenuButton -> {
                menuButton()
            }
            mScoreCardButton -> {
                // The listener is removed before handling so a second tap cannot start this again.
                // onResume sets it back.
                mScoreCardButton.setOnClickListener(null)
                scoreCardButton()
            }
            mCourseLayoutBtn -> {
                startActivity(Intent(this@ScorePagerActivity, CourseLayoutActivity::class.java)
                        .putExtra("callingClassName", "ScorePagerActivity")
                        .putParcelableArrayListExtra("courseLayoutList", mCourseLayoutList)
                        .putExtra("visibleHoleNo", mHoleNo)
                )
            }
            mTransBackGround -> {
                closeCalculatorOver10()
                closeFirstVisit()
            }
            // Each calculator button passes its matching entry. mCalculator10 sends
            // CALCULATOR_VALUE[0] = 10, up to mCalculator19 sending 19.
            mCalculator10 -> {
                scoreCalculator(CALCULATOR_VALUE[0])
            }
            mCalculator11 -> {
                scoreCalculator(CALCULATOR_VALUE[1])
            }
            mCalculator12 -> {
                scoreCalculator(CALCULATOR_VALUE[2])
            }
            mCalculator13 -> {
                scoreCalculator(CALCULATOR_VALUE[3])
            }
            mCalculator14 -> {
                scoreCalculator(CALCULATOR_VALUE[4])
            }
            mCalculator15 -> {
                scoreCalculator(CALCULATOR_VALUE[5])
            }
            mCalculator16 -> {
                scoreCalculator(CALCULATOR_VALUE[6])
            }
            mCalculator17 -> {
                scoreCalculator(CALCULATOR_VALUE[7])
            }
            mCalculator18 -> {
                scoreCalculator(CALCULATOR_VALUE[8])
            }
            mCalculator19 -> {
                scoreCalculator(CALCULATOR_VALUE[9])
            }
        }
    }

    override fun onDialogItemClick(itemClickListenerId: Int, position: Int) {
        // Only menu dialog id 0 is handled, with positions 0 to 3. Each branch needs
        // dialogFragment to be set, or it throws.
        if (itemClickListenerId == 0) {
            when (position) {
                0 -> {
                    dialogFragment!!.dismiss()
                    showCheckDialog()
                }
                1 -> {
                    dialogFragment!!.dismiss()
                    //ロケーション取得の権限チェック
                    if (ContextCompat.checkSelfPermission(this@ScorePagerActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        doScoreStore()
                    } else {
                        ActivityCompat.requestPermissions(this@ScorePagerActivity,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 10000)
                    }
                }
                2 -> {
                    dialogFragment!!.dismiss()
                    doScoreSuspend()
                }
                3 -> {
                    SiteCatalystWrapper.getInstance(application).trackSCORE21(UrlCdUtils.get(application))
                    dialogFragment!!.dismiss()
                    doChangeRoundStatus()
                }
            }
        }
    }

    /**
     * Stores after the prompt whatever the request code or grant result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        doScoreStore()
    }

    /**
     * 終了ボタン記録確認ダイアログポジティブ
     *
     * @param clickListenerId リスナーID
     */
    override fun positiveButtonPush(clickListenerId: Int) {
        // Only dialog id 0 cancels the score. Other ids do nothing.
        if (clickListenerId == 0) {
            doScoreCancel()
        }
    }

    /**
     * 終了ボタン記録確認ダイアログネガティブ
     *
     * @param clickListenerId リスナーID
     */
    override fun negativeButtonPush(clickListenerId: Int) {
        if (clickListenerId == 0) {
            dialogFragment!!.dismiss()
        }
    }


    /**
     * メニューボタンのダイアログ表示
     *
     * @param keyCode keyCode
     * @param event   event
     * @return boolean
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //戻るボタン
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Back and menu both open the menu and consume the key, so back never leaves the
            // screen directly.
            doMenu()
            return true
        }
        //メニューボタン
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_MENU) {
            doMenu()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * ダイアログ表示中タッチ無効
     *
     * @param v     View
     * @param event MotionEvent
     * @return true:処理をビューにより止める　false:ビューへ処理を移送
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Consumes every touch on the progress overlay so views beneath it get nothing while it
        // shows. Touches on any other view are passed on.
        return v == mProgressReadingLayout
    }

    override fun onPageScrollStateChanged(state: Int) {
        //スクロールステータスを記録
        mPageScrollState = state
    }

    /**
     * Acts only while a page is part-way across (non-zero offset) and the user is dragging onto a
     * page other than the last one seen. It resets that page's fragment with initPosition(false).
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        //画面変更処理時
        if (positionOffset.compareTo(0F) != 0 && positionOffsetPixels != 0) {
            //スクロール操作による画面変更時のみ実行
            if (mPageScrollState == ViewPager.SCROLL_STATE_DRAGGING && mOldPosition != position) {
                //swipeによる表示変更の場合
                val fragment: ScorePlayerFragmentListener = mAdapter!!.instantiateItem(mViewPager, position) as ScorePlayerFragment
                fragment.initPosition(false)
            }
        }
        // Updated on every callback, so the next drag is compared with the page most recently
        // reported.
        mOldPosition = position
    }

    companion object {
        /**
         * Index i holds 10 + i. Order must match the mCalculator10..19 branches in onClick.
         */
        private val CALCULATOR_VALUE = intArrayOf(10, 11, 12, 13, 14, 15, 16, 17, 18, 19)
    }
}
