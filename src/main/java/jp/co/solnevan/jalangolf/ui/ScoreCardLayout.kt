package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ds.dao.EnumTableDao
import jp.co.solnevan.jalangolf.dto.CodeEnumDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.util.CipherAccountUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import calvizo.core.exception.R2SystemException
import calvizo.core.util.CipherUtil
import calvizo.core.util.StringUtil
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * Builds the score card view. The accessors below return views bound in getView, so calling
 * clubName() through memo() before getView throws UninitializedPropertyAccessException.
 */
class ScoreCardLayout {
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null
    private var mNewRoundDetailDto: NewRoundDetailDto? = null
    private var mShareView = 0
    private lateinit var mClubName: TextView
    private lateinit var mPlayDate: TextView
    private lateinit var mWeather: TextView
    private lateinit var mWind: TextView
    private lateinit var mCourse: TextView
    private lateinit var mMemo: TextView
    private var mDipScale = 0f
    private var mFriendHandicap: Array<String>? = null
    private var mHandicap: String? = null
    private var mGreenTypeEnumMap: HashMap<String, String>? = null
    private var mTeeEnumMap: HashMap<String, String>? = null
    private var mWeatherEnumMap: HashMap<String, String>? = null
    private var mWindEnumMap: HashMap<String, String>? = null
    private var mTextColorsGray = 0
    private var mTextColorsScoreCardText = 0
    private var mTextColorsWhite = 0
    private var mTextColorsBlack = 0
    private var mGuestString: String? = null
    private var mNicknameString: String? = null
    private val mSeeDetailsButtonAry = arrayOfNulls<CheckBox>(POSITION_MAX)
    private val mLayoutFirstAry = arrayOfNulls<LinearLayout>(POSITION_MAX)
    private val mLayoutSecondAry = arrayOfNulls<LinearLayout>(POSITION_MAX)
    private val mLayoutThirdAry = arrayOfNulls<LinearLayout>(POSITION_MAX)
    private val mPanelList = ArrayList<TextView>()
    /**
     * Positive values get an explicit sign from the first pattern and negatives use the second, so
     * 3 formats as "+3" and -2 as "-2".
     */
    private val scoreFormat = DecimalFormat("+####;-####")

    fun clubName(): TextView = mClubName

    fun playDate(): TextView = mPlayDate

    fun weather(): TextView = mWeather

    fun wind(): TextView = mWind

    fun course(): TextView = mCourse

    fun memo(): TextView = mMemo

    fun seeDetailsButton(): Array<CheckBox?> = mSeeDetailsButtonAry

    fun layoutFirst(): Array<LinearLayout?> = mLayoutFirstAry

    fun layoutSecond(): Array<LinearLayout?> = mLayoutSecondAry

    fun layoutThird(): Array<LinearLayout?> = mLayoutThirdAry

    fun layoutPanelList(): ArrayList<TextView> = mPanelList

    fun getView(context: Context, inflater: LayoutInflater?, newRoundDetailDto: NewRoundDetailDto?, shareView: Int): View {
        mContext = context
        mInflater = inflater
        mNewRoundDetailDto = newRoundDetailDto
        mShareView = shareView
        // getColor with a null theme resolves the plain resource colour. This overload needs API
        // 23 or later.
        mTextColorsWhite = context.resources.getColor(R.color.golf_white, null)
        mTextColorsGray = context.resources.getColor(R.color.golf_52_dark_gray, null)
        mTextColorsScoreCardText = context.resources.getColor(R.color.scoreCard_text, null)
        mTextColorsBlack = context.resources.getColor(R.color.golf_51_black, null)
        // The density is kept for converting dp values to pixels.
        mDipScale = context.resources.displayMetrics.density
        val enumTableDao = EnumTableDao(context)
        mGreenTypeEnumMap = enumTableDao.findAll("GREENTYPE")
        // A null or empty result from the table falls back to the built-in map. A non-empty table
        // that lacks a code still yields null for that code, and the view shows EMPTY_STRING.
        if (mGreenTypeEnumMap == null) {
            mGreenTypeEnumMap = greenTypeEnumMap()
        } else if (mGreenTypeEnumMap!!.isEmpty()) {
            mGreenTypeEnumMap = greenTypeEnumMap()
        }
        mTeeEnumMap = enumTableDao.findAll("TEE")
        if (mTeeEnumMap == null) {
            mTeeEnumMap = teeEnumMap()
        } else if (mTeeEnumMap!!.isEmpty()) {
            mTeeEnumMap = teeEnumMap()
        }
        mWeatherEnumMap = enumTableDao.findAll("WEATHER")
        if (mWeatherEnumMap == null) {
            mWeatherEnumMap = weatherEnumMap()
        } else if (mWeatherEnumMap!!.isEmpty()) {
            mWeatherEnumMap = weatherEnumMap()
        }
        mWindEnumMap = enumTableDao.findAll("WIND")
        if (mWindEnumMap == null) {
            mWindEnumMap = windEnumMap()
        } else if (mWindEnumMap!!.isEmpty()) {
            mWindEnumMap = windEnumMap()
        }
        mGuestString = context.getString(R.string.Top_Point_Label1)
        // If this fails, the exception is only recorded. mNicknameString then keeps whatever value
        // it already held, which is null on the first call.
        try {
            // The cipher is initialised before the account value is read.
            CipherUtil.init(context)
            mNicknameString = CipherAccountUtils.get(context, "0987RyQwP1")
        } catch (e: R2SystemException) {
            // cipher取得失敗
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Because the parent is null, attachToRoot has no effect. The inflated view itself is
        // returned, and its XML layout params are not applied.
        val root = mInflater!!.inflate(R.layout.parts_scorecard_layout, null, true)

        // クラブ名
        mClubName = root.findViewById(R.id.clubName)
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.clubName)) {
                mClubName.text = mNewRoundDetailDto!!.clubName
            }
        }

        // プレイ日
        mPlayDate = root.findViewById(R.id.playDate)
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.playDate)) {
                // The stored date is expected as "yyyyMMdd". It is shown with a weekday suffix
                // from the "(E)" pattern.
                val playDate = JGFDateUtils.parse(mNewRoundDetailDto!!.playDate, "yyyyMMdd")
                mPlayDate.text = JGFDateUtils.format(playDate, "yyyy年MM月dd日(E)")
            }
        }

        // 天候
        mWeather = root.findViewById(R.id.weather)
        // 風
        mWind = root.findViewById(R.id.wind)
        // Each field shows EMPTY_STRING when the DTO is null, when its code is blank, or when the
        // code has no entry in the map.
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.weather)) {
                val str = mWeatherEnumMap!![mNewRoundDetailDto!!.weather]
                if (StringUtil.isNotEmpty(str)) {
                    mWeather.text = str
                } else {
                    mWeather.text = EMPTY_STRING
                }
            } else {
                mWeather.text = EMPTY_STRING
            }
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.wind)) {
                val str = mWindEnumMap!![mNewRoundDetailDto!!.wind]
                if (StringUtil.isNotEmpty(str)) {
                    mWind.text = str
                } else {
                    mWind.text = EMPTY_STRING
                }
            } else {
                mWind.text = EMPTY_STRING
            }
        } else {
            mWeather.text = EMPTY_STRING
            mWind.text = EMPTY_STRING
        }

        // コース
        mCourse = root.findViewById(R.id.course)
        if (mNewRoundDetailDto != null) {
            val course = getCourse(mNewRoundDetailDto!!)
            if (StringUtil.isNotEmpty(course)) {
                mCourse.text = course
            } else {
                mCourse.text = EMPTY_STRING
            }
        } else {
            mCourse.text = EMPTY_STRING
        }

        // メモ
        mMemo = root.findViewById(R.id.memo)
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.memo)) {
                mMemo.text = mNewRoundDetailDto!!.memo
            } else {
                mMemo.text = EMPTY_STRING
            }
        } else {
            mMemo.text = EMPTY_STRING
        }

        // スコアカード部分を追加
        setScoreCardLayout(context, root)
        return root
    }

    /**
     * Green type codes start at "1". Weather and wind codes start at "0".
     */
    private fun greenTypeEnumMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val dto = CodeEnumDto()
        dto.name = "ベント"
        dto.code = "1"
        map[dto.code!!] = dto.name!!
        val dto2 = CodeEnumDto()
        dto2.name = "高麗"
        dto2.code = "2"
        map[dto2.code!!] = dto2.name!!
        val dto3 = CodeEnumDto()
        dto3.name = "その他"
        dto3.code = "3"
        map[dto3.code!!] = dto3.name!!
        return map
    }

    private fun windEnumMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val dto = CodeEnumDto()
        dto.name = "無風"
        dto.code = "0"
        map[dto.code!!] = dto.name!!
        val dto2 = CodeEnumDto()
        dto2.name = "微風"
        dto2.code = "1"
        map[dto2.code!!] = dto2.name!!
        val dto3 = CodeEnumDto()
        dto3.name = "強風"
        dto3.code = "2"
        map[dto3.code!!] = dto3.name!!
        return map
    }

    private fun weatherEnumMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val dto = CodeEnumDto()
        dto.name = "快晴"
        dto.code = "0"
        map[dto.code!!] = dto.name!!
        val dto2 = CodeEnumDto()
        dto2.name = "晴れ"
        dto2.code = "1"
        map[dto2.code!!] = dto2.name!!
        val dto3 = CodeEnumDto()
        dto3.name = "曇り"
        dto3.code = "2"
        map[dto3.code!!] = dto3.name!!
        val dto4 = CodeEnumDto()
        dto4.name = "雨"
        dto4.code = "3"
        map[dto4.code!!] = dto4.name!!
        val dto5 = CodeEnumDto()
        dto5.name = "霧"
        dto5.code = "4"
        map[dto5.code!!] = dto5.name!!
        val dto6 = CodeEnumDto()
        dto6.name = "雪"
        dto6.code = "5"
        map[dto6.code!!] = dto6.name!!
        return map
    }

    private fun teeEnumMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val dto1 = CodeEnumDto()
        dto1.name = "フルバック"
        dto1.code = "1"
        map[dto1.code!!] = dto1.name!!
        val dto2 = CodeEnumDto()
        dto2.name = "バック"
        dto2.code = "2"
        map[dto2.code!!] = dto2.name!!
        val dto3 = CodeEnumDto()
        dto3.name = "レギュラー"
        dto3.code = "3"
        map[dto3.code!!] = dto3.name!!
        val dto4 = CodeEnumDto()
        dto4.name = "フロント"
        dto4.code = "4"
        map[dto4.code!!] = dto4.name!!
        val dto5 = CodeEnumDto()
        dto5.name = "レディース"
        dto5.code = "5"
        map[dto5.code!!] = dto5.name!!
        return map
    }

    /**
     * 全体ヘッダーを設定する
     * @return View 全体ヘッダー
     */
    private fun setTotalTitle(): View {
        val root = mInflater!!.inflate(R.layout.parts_scorecard_title, null) as LinearLayout
        var targetView: View
        // タイトル
        targetView = root.findViewById(R.id.label1)
        (targetView as TextView).text = "スコア内容"
        // Only the title label is shown in the total header.
        targetView = root.findViewById(R.id.label2)
        (targetView as TextView).visibility = View.GONE
        // ボタン
        targetView = root.findViewById(R.id.button)
        (targetView as CheckBox).visibility = View.VISIBLE
        // Slot 0 of the button array holds the total header's toggle. The arrays have POSITION_MAX
        // slots.
        mSeeDetailsButtonAry[0] = root.findViewById<View>(R.id.button) as CheckBox
        return root
    }

    companion object {
        /**
         * These marks label each hole's result relative to par.
         */
        private const val PAR_STRING = "ー"
        private const val BIRDIE_STRING = "◯"
        private const val EAGLE_STRING = "◎"
        private const val BOGEY_STRING = "△"
        private const val DOUBLE_BOGEY_STRING = "□"
        /**
         * The placeholder for a missing value is a dash, not an empty string.
         */
        private const val EMPTY_STRING = "-"
        const val TAG = "ScoreCardLayout"
        private const val POSITION_TOTAL = 3
        private const val POSITION_MAX = 4
    }
}
