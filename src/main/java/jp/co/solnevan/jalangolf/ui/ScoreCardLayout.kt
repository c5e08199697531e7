/*
 * Builds a read-only golf scorecard view from a NewRoundDetailDto. getView fills the header
 * fields, then setScoreCardLayout fills one total section and up to three course sections. Each
 * section is a set of parallel row containers: a label row, three alternative layers and, for
 * courses, a touch panel. Every builder appends one cell to each container, so cells line up only
 * because the builders run in a fixed order. Fields set in getView and setHandicapLayout are read
 * by later builders. Afterwards the accessors hand the bound views, toggles, layers and per-hole
 * panels to the caller.
 */
package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ds.dao.EnumTableDao
import jp.co.solnevan.jalangolf.dto.CodeEnumDto
import jp.co.solnevan.jalangolf.dto.NewRoundCourseDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.NewUserFriendDto
import jp.co.solnevan.jalangolf.dto.ScoreCardDto
import jp.co.solnevan.jalangolf.util.CipherAccountUtils
import jp.co.solnevan.jalangolf.util.DisplayUtils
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
 *
 * スコアカードのレイアウトを作成するクラス
 *
 * Builds score card rows from the NewRoundDetailDto. The parsed handicap values are kept in fields
 * between calls.
 *
 * Builds score card rows from inflated parts. mInflater must be set before any row is built. Color
 * fields left at 0 give fully transparent text, and a null guest string leaves the name cells
 * blank.
 *
 * Builds the scorecard rows hole by hole. mInflater and the three text colors must be set before
 * setScoreLayout runs, because it dereferences mInflater with !!.
 */
class ScoreCardLayout {
    /**
     * Set only in getView. getCourseName, getGreen and getTee read it with !! to fetch the empty
     * label, so they can run only after getView has stored a context.
     */
    private var mContext: Context? = null
    // 変数
    private var mInflater: LayoutInflater? = null
    /** ラウンドデータ */
    private var mNewRoundDetailDto: NewRoundDetailDto? = null
    /**
     * Passed in by getView and read only by setLayers. A value of 1, 2 or 3 picks the single layer
     * shown in every section; any other value, including 0, shows the first layer.
     */
    private var mShareView = 0
    /**
     * Bound by findViewById in getView on the freshly inflated root. Calling getView again on the
     * same instance rebinds all six to the new root.
     */
    private lateinit var mClubName: TextView
    private lateinit var mPlayDate: TextView
    private lateinit var mWeather: TextView
    private lateinit var mWind: TextView
    private lateinit var mCourse: TextView
    private lateinit var mMemo: TextView
    /**
     * Screen density from getView, the number of pixels per dp (3.0 on an xxhdpi screen); row
     * heights below are converted through DisplayUtils.dipToPx instead.
     */
    private var mDipScale = 0f
    /** 同じ組の別のユーザのハンディキャップ */
    private var mFriendHandicap: Array<String>? = null
    /** Score Inputs Params  */
    /** ユーザハンディキャップ */
    private var mHandicap: String? = null
    /**
     * Code-to-label maps, filled in getView from EnumTableDao by table name, or from the built-in
     * tables when the lookup gives null or an empty map. Weather and wind feed the header; green
     * type and tee feed the course summary.
     */
    private var mGreenTypeEnumMap: HashMap<String, String>? = null
    private var mTeeEnumMap: HashMap<String, String>? = null
    private var mWeatherEnumMap: HashMap<String, String>? = null
    private var mWindEnumMap: HashMap<String, String>? = null
    /**
     * Resolved ARGB colors. Gray is used for the PAR and yard labels and for the OB, penalty and
     * club cells; scoreCard_text is used for the name cells of the top rows.
     */
    private var mTextColorsGray = 0
    private var mTextColorsScoreCardText = 0
    /** UI Parts params  */
    private var mTextColorsWhite: Int = 0
    /**
     * Used for the hole rows and for the bold subtotal rows at the end of each course.
     */
    private var mTextColorsBlack: Int = 0
    /**
     * Text of the Top_Point_Label1 resource, written into the own-player name cells whenever the
     * nickname is missing or empty.
     */
    private var mGuestString: String? = null
    /**
     * Read through CipherAccountUtils after CipherUtil.init in getView. It stays null when that
     * read throws R2SystemException, and then the guest label is used instead.
     */
    private var mNicknameString: String? = null
    /**
     * Slot 0 holds the total title's checkbox and slots 1 to 3 hold the course titles' checkboxes.
     * A course that is not part of the round leaves its slot null.
     */
    private val mSeeDetailsButtonAry = arrayOfNulls<CheckBox>(POSITION_MAX)
    /**
     * These three arrays are indexed by section position, 0 to 2 for the courses and 3 for the
     * total, and are filled by setLayers. Each slot holds the container of one layer, so the
     * caller can switch layers later.
     */
    private val mLayoutFirstAry = arrayOfNulls<LinearLayout>(POSITION_MAX)
    private val mLayoutSecondAry = arrayOfNulls<LinearLayout>(POSITION_MAX)
    private val mLayoutThirdAry = arrayOfNulls<LinearLayout>(POSITION_MAX)
    /**
     * Holds one touch cell per hole, in build order: front holes first, then back, then extra.
     * Each cell carries its ScoreCardDto as a tag. Items are only ever added, so a second getView
     * on the same instance keeps the panels from the first call.
     */
    private val mPanelList = ArrayList<TextView>()
    /**
     * Positive values get an explicit sign from the first pattern and negatives use the second, so
     * 3 formats as "+3" and -2 as "-2".
     *
     * Positive values get a leading "+" and negatives a "-" (5 -> "+5", -3 -> "-3"). Zero would
     * also take the positive pattern and show "+0", so callers print zero with toString instead.
     *
     * Par-Over表示のフォーマットを作成
     *
     * The positive pattern adds a "+" prefix and the negative one a "-", so 3 becomes "+3" and -4
     * becomes "-4". Zero never reaches this format, because scoreResult shows a symbol for it.
     *
     * The positive subpattern carries its own "+" sign, so 3 formats as "+3" and -2 as "-2". Zero
     * would come out as "+0", which is why zero differences are written with Integer.toString
     * instead.
     */
    private val scoreFormat: DecimalFormat = DecimalFormat("+####;-####")

    /**
     * Each accessor returns the field itself, not a copy. A caller that changes the returned
     * arrays or list changes what this instance holds.
     */
    fun clubName(): TextView = mClubName

    fun playDate(): TextView = mPlayDate

    fun weather(): TextView = mWeather

    fun wind(): TextView = mWind

    fun course(): TextView = mCourse

    fun memo(): TextView = mMemo

    /**
     * Entries stay null for course sections that were not built. Callers must expect nulls in
     * slots 1 to 3.
     */
    fun seeDetailsButton(): Array<CheckBox?> = mSeeDetailsButtonAry

    fun layoutFirst(): Array<LinearLayout?> = mLayoutFirstAry

    fun layoutSecond(): Array<LinearLayout?> = mLayoutSecondAry

    fun layoutThird(): Array<LinearLayout?> = mLayoutThirdAry

    /**
     * Each panel's ScoreCardDto is stored as a tag under R.id.key_score_card_dto, so a click
     * handler can read the hole's data back from the view.
     */
    fun layoutPanelList(): ArrayList<TextView> = mPanelList

    /**
     * Runs the whole build: stores the inputs, resolves colors and enum tables, reads the
     * nickname, inflates the root, binds the header and appends all score rows. The inflater
     * parameter is nullable but is later dereferenced with !!, so passing null throws
     * NullPointerException. The returned root is not attached to any parent.
     */
    fun getView(context: Context, inflater: LayoutInflater?, newRoundDetailDto: NewRoundDetailDto?, shareView: Int): View {
        mContext = context
        mInflater = inflater
        mNewRoundDetailDto = newRoundDetailDto
        mShareView = shareView
        // Colors are resolved once here without a theme. Every row builder reads these fields,
        // which is why none of them may run before getView.
        mTextColorsWhite = context.resources.getColor(R.color.golf_white, null)
        mTextColorsGray = context.resources.getColor(R.color.golf_52_dark_gray, null)
        mTextColorsScoreCardText = context.resources.getColor(R.color.scoreCard_text, null)
        mTextColorsBlack = context.resources.getColor(R.color.golf_51_black, null)
        mDipScale = context.resources.displayMetrics.density
        // Each enum table is read from the DAO by name. The built-in table replaces the result in
        // both the null and the empty case, so the header and course summary always have some
        // labels to look up.
        val enumTableDao = EnumTableDao(context)
        mGreenTypeEnumMap = enumTableDao.findAll("GREENTYPE")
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
        // Read before any row is built, because setScoreTopLayout needs it when the nickname is
        // missing.
        mGuestString = context.getString(R.string.Top_Point_Label1)
        // CipherUtil.init has to run before CipherAccountUtils.get. A failure is recorded in
        // Crashlytics and the build continues with the guest label.
        try {
            CipherUtil.init(context)
            mNicknameString = CipherAccountUtils.get(context, "0987RyQwP1")
        } catch (e: R2SystemException) {
            // cipher取得失敗
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // With a null parent the attach flag has no effect, and the inflated view itself is
        // returned. Everything below is found inside this root.
        val root = mInflater!!.inflate(R.layout.parts_scorecard_layout, null, true)

        // クラブ名
        mClubName = root.findViewById(R.id.clubName)
        // Unlike the weather, wind, course and memo fields, the club name never gets "-". When the
        // DTO is null or the name is empty, the layout's own default text stays.
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.clubName)) {
                mClubName.text = mNewRoundDetailDto!!.clubName
            }
        }

        // プレイ日
        mPlayDate = root.findViewById(R.id.playDate)
        if (mNewRoundDetailDto != null) {
            if (StringUtil.isNotEmpty(mNewRoundDetailDto!!.playDate)) {
                // The stored date string is read as yyyyMMdd and written with the Japanese
                // year-month-day pattern plus the day of the week. With no date, the layout's
                // default text stays.
                val playDate = JGFDateUtils.parse(mNewRoundDetailDto!!.playDate, "yyyyMMdd")
                mPlayDate.text = JGFDateUtils.format(playDate, "yyyy年MM月dd日(E)")
            }
        }

        // 天候
        mWeather = root.findViewById(R.id.weather)
        // 風
        mWind = root.findViewById(R.id.wind)
        // A code is shown through its map label. A code missing from the map, an empty code or a
        // null DTO all give EMPTY_STRING, which holds "-". With the built-in weather table, "1"
        // shows 晴れ while "9" shows "-".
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
        // getCourse dereferences roundCourseList with !!, so a present DTO must carry a non-null
        // course list. An empty result from getCourse falls back to "-".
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
        // An empty memo and a null DTO both show "-". Only a non-empty memo is written as is.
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
        // setScoreCardLayout has already appended every row to containers inside this root by the
        // time it is returned.
        return root
    }

    /**
     * Built-in green type table used when the database table is null or empty. Each CodeEnumDto
     * only carries one code and name pair into the map, so the result maps "1", "2" and "3" to
     * their labels.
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

    /**
     * Built-in wind table, codes "0" to "2". It is read only for the header's wind cell.
     */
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

    /**
     * Built-in weather table, codes "0" to "5". A code outside that range is not in the map, so
     * the weather cell shows "-".
     */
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

    /**
     * Built-in tee table, codes "1" to "5". getTee uses it only for a course that has a free tee
     * code and no tee name.
     */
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
        // Inflates the title bar of the total section. It hides the second label and shows the
        // detail checkbox, which the caller reaches through seeDetailsButton()[0].
        val root = mInflater!!.inflate(R.layout.parts_scorecard_title, null) as LinearLayout
        var targetView: View
        // タイトル
        targetView = root.findViewById(R.id.label1)
        (targetView as TextView).text = "スコア内容"
        targetView = root.findViewById(R.id.label2)
        (targetView as TextView).visibility = View.GONE
        // ボタン
        targetView = root.findViewById(R.id.button)
        (targetView as CheckBox).visibility = View.VISIBLE
        // This looks up the same button id as above, so slot 0 gets the checkbox that was just
        // made visible.
        mSeeDetailsButtonAry[0] = root.findViewById<View>(R.id.button) as CheckBox
        return root
    }

    /**
     * 総合スコアカードレイアウトを設置する。
     */
    private fun setTotalScoreLayout(totalScoreCardLinearLayout: Array<LinearLayout?>, context: Context) {

        // Index 0 is the label row and 1 to 3 are the three layers. Every sum in this method runs
        // over all courses of the round, so the totals cover the whole round.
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

        // These flags are indexed the same way as the sums above. Without them, a friend whose
        // only entries are "-" would show 0 instead of "-".
        var scoreSumSet = booleanArrayOf(false, false, false, false)
        var scorePuttSet = booleanArrayOf(false, false, false, false)
        var scoreParSet = booleanArrayOf(false, false, false, false)

        // This is overwritten by each course that has a friend list, so it ends as the size of the
        // last such list. It decides how many friend columns are shown and whether the
        // three-friend weight applies.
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

        // Each flag records whether at least one numeric value went into the matching own total.
        // Where a flag stays false, "-" is shown instead of a misleading 0.
        var score_setSum = false
        var score_setPutt = false
        var score_setPar = false
        var score_setY = false
        var score_setP = false
        var score_setPP = false
        var score_setOB = false
        var score_setB = false

        if (mNewRoundDetailDto != null) {
            // Requires a non-null course list. Null course entries are skipped, so a round with
            // only front and back still sums cleanly.
            val list = mNewRoundDetailDto!!.roundCourseList!!

            for (roundCourseDto: NewRoundCourseDto? in list) {
                if (roundCourseDto != null) {
                    for (scoreCardDto: ScoreCardDto in roundCourseDto.scoreCardList) {

                        // 自分のスコアのカウント
                        if (StringUtil.isNotEmpty(scoreCardDto.score) && !StringUtil.equals("-", scoreCardDto.score)){
                            scoreTotal += scoreCardDto.score.toInt()
                            score_setSum = true

                            if (StringUtil.isNotEmpty(scoreCardDto.putt) && !StringUtil.equals("-", scoreCardDto.putt)){
                                puttTotal += scoreCardDto.putt.toInt()
                                score_setPutt = true
                            }
                        }

                        // パーとの差
                        if (StringUtil.isNotEmpty(scoreCardDto.score) && !StringUtil.equals("-", scoreCardDto.score) && StringUtil.isNotEmpty(scoreCardDto.par) && !StringUtil.equals("-", scoreCardDto.par)) {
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
                            fairwayShooting++
                        }

                        // bunker
                        if (StringUtil.isNotEmpty(scoreCardDto.bunker) && StringUtil.equals("1", scoreCardDto.bunker)){
                            bunkerCount++
                            score_setB = true
                        }

                        // FW選択計
                        if (StringUtil.isNotEmpty(scoreCardDto.fairway) && !StringUtil.equals("-", scoreCardDto.fairway)) {
                            fairwayOption++
                        }
                    }

                    // フレンドのスコアのカウント
                    if (roundCourseDto.userFriendList != null) {
                        // i is the friend's position and advances even for null entries. A missing
                        // friend therefore leaves a gap, and the friends after it keep their own
                        // columns in every course.
                        elementCount = roundCourseDto.userFriendList.size
                        var i = 0
                        for (userFriendDto: NewUserFriendDto? in roundCourseDto.userFriendList) {
                            if (userFriendDto != null) {
                                for (scoreCardDto: ScoreCardDto in userFriendDto.scoreCardList) {
                                    // The slot is turned from null to 0 on the first non-empty
                                    // entry, even when that entry is "-". Only numeric entries add
                                    // to the sum and set the flag.
                                    if (StringUtil.isNotEmpty(scoreCardDto.score)) {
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

        // The label row shows 合計 with the par and yardage sums. Either cell shows "-" when no hole
        // had a numeric value for it.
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

        // With three friends, the player1 container's weight is set to 78. The other total rows
        // and the course rows make the same change, so the columns stay aligned across all rows.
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
        // The own total goes into all three layers. A round of 90 with 32 putts shows "90(32)",
        // and without putts it shows "90".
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
            // A zero difference is written with toString as "0", and any other value gets a sign,
            // so +5 shows "+5" and -2 shows "-2".
            if (score_setPar) {
                if (scoreByParTotal != 0) {
                    textView5.text = scoreFormat.format(scoreByParTotal)
                    scoreTextView1_2.text = scoreFormat.format(scoreByParTotal)
                    textView1_11.text = scoreFormat.format(scoreByParTotal)

                } else {
                    textView5.text = scoreByParTotal.toString()
                    scoreTextView1_2.text = scoreByParTotal.toString()
                    textView1_11.text = scoreByParTotal.toString()
                }
                // Only the third layer's difference cell shrinks, and only when three friends are
                // shown and the value has three digits, such as 105 or -100.
                if ((scoreByParTotal >= 100 || scoreByParTotal <= -100) && elementCount == 3) {
                    textView1_11.textSize = 10f
                }
            }
        } else {
            textView1.text = "-"
            textView1_2.text = "-"
            textView1_7_3.text = "-"
        }
        // All friend cells are hidden first. The loop then shows one column per friend and points
        // textView1, textView1_7_3 and textView1_11 at that friend's cells, so the writes below
        // fill that friend's column.
        textView2.visibility = View.GONE
        textView3.visibility = View.GONE
        textView4.visibility = View.GONE
        textView1_8.visibility = View.GONE
        textView1_9.visibility = View.GONE
        textView1_10.visibility = View.GONE
        textView1_12.visibility = View.GONE
        textView1_13.visibility = View.GONE
        textView1_14.visibility = View.GONE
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
            // A friend's total is shown only when the slot exists and holds at least one number;
            // otherwise the cells show "-". The second layer shows no friend data.
            val friendScore = score[i]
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
                    if (scoreByPar[i] != 0) {
                        textView1_11.text = scoreFormat.format(scoreByPar[i])
                    } else {
                        textView1_11.text = scoreByPar[i].toString()
                    }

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
            // OB, penalty and bunker are shown only for the own player. Each shows "-" when no
            // hole had a numeric or flagged value.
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
            // fairwayShooting above 0 implies fairwayOption is at least 1, so there is no division
            // by zero. 7 of 13 gives 53.8, and the cast to Int truncates it to "53%".
            textView1_6.text = (fairwayShooting.toFloat() / fairwayOption * 100f).toInt().toString() + "%"
        } else {
            textView1_6.text = "-"
        }

        textView1_7.text = ""

        // 各レイアウトを表示させる
        linearLayoutHeader1!!.addView(linearLayout1Header, param)
        // Each row is appended to its container. setHandicapLayout and setNetLayout append after
        // this, so in every total container the order is total, then handicap, then NET.
        linearLayoutHeader2!!.addView(linearLayout1Body_1, param)
        linearLayoutHeader3!!.addView(linearLayout1Body_2, param)
        linearLayoutHeader4!!.addView(linearLayout1Body_3, param)
    }

    /**
     * スコアカードレイアウト
     * @param totalScoreCardLinearLayout 横4列
     * @param context
     */
    private fun setHandicapLayout(totalScoreCardLinearLayout: Array<LinearLayout?>, context: Context) {
        // Shows the own and friends' handicaps. It also stores the parsed values in mHandicap and
        // mFriendHandicap, which setNetLayout reads later, so it must run first.
        val linearLayoutSetName: LinearLayout? = totalScoreCardLinearLayout[0]
        val linearLayoutScore: LinearLayout? = totalScoreCardLinearLayout[1]
        val linearLayoutPutt: LinearLayout? = totalScoreCardLinearLayout[2]
        val linearLayoutGoesUp: LinearLayout? = totalScoreCardLinearLayout[3]
        // A local count of the friend handicap entries. It stays 0 when the DTO is null or has no
        // friend handicap string, and then no friend column is shown.
        var mFriendHandicapSize = 0

        /** Handicap  */
        if (mNewRoundDetailDto != null) {
            // Stored as is, even when null. A null value makes this method show "-" and makes
            // setNetLayout print raw totals.
            mHandicap = mNewRoundDetailDto!!.handicap
            if (StringUtil.isNotEmpty(
                    mNewRoundDetailDto!!
                        .friendHandicap
                )
            ) {
                // The string is split on commas and trailing empty parts are dropped. "3,,5,"
                // becomes ["3","","5"], so the size is 3 and the empty middle entry shows "-".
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
        // The label row reads HDC, with "-" in the par and yard columns because a handicap has
        // neither.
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

        tvLabel1.text = "HDC"
        tvLabel2.text = "-"
        tvLabel3.text = "-"

        /** Head Score  */
        val linearLayout2: View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_first, null)
        // The first layer has the own handicap and up to three friend handicaps. The difference
        // cell is hidden because it does not apply here.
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

        tvPlayer1DP.visibility = View.GONE

        // The three-column weight here follows the count of handicap entries, not the friend list.
        // A friend list of three with fewer handicap entries leaves the weight unchanged.
        if (mFriendHandicapSize == 3) {
            val params_ll: LinearLayout.LayoutParams =
                linearLayout2
                    .findViewById<View>(R.id.player1).layoutParams as LinearLayout.LayoutParams
            params_ll.weight = 78.0f
            linearLayout2.findViewById<View>(R.id.player1).layoutParams = params_ll
        }

        /** Head Putt  */
        val linearLayout3: View = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_second, null)
        // The second layer shows only the own handicap. Its other cells are filled with "-"
        // further down, and the club cell is left blank.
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
        // The third layer shows names of handicaps per column like the first layer, and all four
        // difference cells are hidden.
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
            // scorePutt with an empty putt returns the plain handicap text, so the same kind of
            // cell content is used as in the score rows.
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

        // Friend cells start hidden and are shown one per handicap entry. Entries after the third
        // are never displayed.
        tvPlayer1_2.visibility = View.GONE
        tvPlayer1_3.visibility = View.GONE
        tvPlayer1_4.visibility = View.GONE
        tvPlayer3_2.visibility = View.GONE
        tvPlayer3_3.visibility = View.GONE
        tvPlayer3_4.visibility = View.GONE

        // 1人目
        if (mFriendHandicapSize > 0) {
            // A present but empty entry, such as the middle one in "3,,5", shows "-" in both the
            // first and third layers.
            if (mFriendHandicap != null) {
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

        // The second layer has no per-friend cells, so its remaining columns are filled with fixed
        // placeholders.
        tvPlayer2_2.text = "-"
        tvPlayer2_3.text = "-"
        tvPlayer2_4.text = "-"
        tvPlayer2_5.text = "-"
        tvPlayer2_6.text = ""

        //**********************************************************************************
        //       それぞれのレイアウトに入れる
        //**********************************************************************************
        linearLayoutSetName!!.addView(
            llLabel,
            params
        )
        // These rows are appended after the total rows, which makes handicap the second cell in
        // each total container.
        linearLayoutScore!!.addView(llPlayers, params)
        linearLayoutPutt!!.addView(llPlayers2, params)
        linearLayoutGoesUp!!.addView(llPlayers3, params)
    }

    // The methods below build the NET score rows of the
    // scorecard from the round data and add the four rows to the four row containers.

    /**
     * NETレイアウトの設定
     * @param context コンテキスト
     * @param totalScoreCardLinearLayout レイアウト配列
     */
    private fun setNetLayout(totalScoreCardLinearLayout: Array<LinearLayout?>, context: Context) {
        // レイアウト配列初期化
        val headTotalLinearLayout = totalScoreCardLinearLayout[0]
        // Recomputes the round sums independently of setTotalScoreLayout. It subtracts the
        // handicaps stored by setHandicapLayout, so it has to run after that method.
        val firstTotalLinearLayout = totalScoreCardLinearLayout[1]
        val secondTotalLinearLayout = totalScoreCardLinearLayout[2]
        val thirdTotalLinearLayout = totalScoreCardLinearLayout[3]

        // トータルの変数
        var userTotalScore = 0
        // Per-friend sums with the same null and flag rules as in setTotalScoreLayout.
        // userFriendTotalPutt is only summed and never shown.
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
        var isEnablePar = false
        val isEnableFriendTotalParOver = booleanArrayOf(false, false, false, false)
        var isEnableScore = false
        val isEnableFriendTotalScore = booleanArrayOf(false, false, false, false)

        // トータルの算出
        var groupCount = 0
        // groupCount ends as the size of the last course friend list that is non-null. It decides
        // the number of NET friend columns and the three-friend layout.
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
                        // Here a putt counts even on a hole without a score, unlike
                        // setTotalScoreLayout. This sum is not printed in the NET rows.
                        userTotalScore += Integer.parseInt(scoreCard.score)
                        isEnableScore = true
                    }

                    // パット
                    if (StringUtil.isNotEmpty(scoreCard.putt) && !StringUtil.equals("-", scoreCard.putt)) {
                        userTotalPutt = userTotalPutt + Integer.parseInt(scoreCard.putt)
                    }

                    // パーオーバー
                    if (StringUtil.isNotEmpty(scoreCard.score) && !StringUtil.equals("-", scoreCard.score) && StringUtil.isNotEmpty(scoreCard.par) && !StringUtil.equals("-", scoreCard.par)) {
                        // The NET difference from par starts from the same raw over-par sum as the
                        // total section.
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
                    // friendIndex advances for null entries too, so it matches the friend
                    // positions used for mFriendHandicap.
                    for (userFriendDto in roundCourse.userFriendList) {
                        // ユーザがいない場合
                        if (userFriendDto == null) {
                            friendIndex++
                            continue
                        }

                        // A slot turns from null to 0 on any non-empty entry. Only numeric values
                        // add to the sums and set the flags.
                        for (friendScoreCard in userFriendDto.scoreCardList) {
                            // スコア
                            if (StringUtil.isNotEmpty(friendScoreCard.score)) {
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
        // The label row reads NET, with "-" for par and yard.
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
        // The first layer has the own NET in value1, friends' NET in value2 to value4, and the own
        // NET difference in score1.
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
            // Same three-friend weight as in the other total rows, keyed on groupCount.
            val firstLayoutParams = firstRowLayout.findViewById<View>(R.id.player1).getLayoutParams() as LinearLayout.LayoutParams
            firstLayoutParams.weight = 78f
            firstRowLayout.findViewById<View>(R.id.player1).setLayoutParams(firstLayoutParams)
        }

        // 2行目
        val secondRowLayout = mInflater!!.inflate(R.layout.parts_scorecard_layout_body_second, null) as LinearLayout
        // The second layer shows only the own NET and its difference. Its other cells become "-"
        // below.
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
        // Text cells are shown and the fairway icons hidden, matching the other total rows.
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
        // The third layer has NET per player and a NET difference per player in score1 to score4.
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

        // Without any numeric own score, all three own cells show "-" and no difference is
        // written.
        if (isEnableScore) {
            // ユーザのHC
            if (StringUtil.isNotEmpty(mHandicap)) {
                // A plus handicap is turned into a negative number: "+6" to "+1" give -6 to -1,
                // "-" gives 0, and anything else is parsed as an integer. A 90 with handicap "18"
                // nets 72, and with "+2" it nets 92.
                val hc: Int

                // 計算
                if (StringUtil.equals(mHandicap, "+6")) {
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
                    hc = 0
                } else {
                    // Any value not matched above must be an integer string, because
                    // Integer.parseInt throws NumberFormatException otherwise.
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
                        // With 20 over par and handicap 18 this shows "+2". With handicap 20 it is
                        // exactly 0, which shows "0" without a sign.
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
                        // Only the third layer's cell shrinks, and only for a three-digit NET
                        // difference in a group of three friends.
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
                        // Without a handicap the raw total and raw difference are shown. The total
                        // is set as plain text rather than through scorePutt.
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
        // Friend cells are hidden first, and the loop below shows one column for each friend in
        // the group.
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
                // Picks the friend's cells for this position and makes them visible. Positions
                // past 2 fall to the empty else branch.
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

            // A friend's NET needs the score slot and its flag. The handicap is taken from the
            // same position, and getOrNull makes a shorter handicap list fall back to raw totals.
            if (userFriendTotalScore[i] != null && isEnableFriendTotalScore[i]) {
                if (mFriendHandicap != null && StringUtil.isNotEmpty(mFriendHandicap!!.getOrNull(i))) {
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
                        // Uses the same plus-to-negative rule as the own handicap, so "+3" is
                        // treated as -3 and a friend's 80 nets 83.
                        Integer.parseInt(mFriendHandicap!![i])
                    }

                    // 同じ組のトータルスコアの設定（1行目）
                    friendFirstRowTextView.setText(scorePutt("" + (userFriendTotalScore[i]!! - hc), ""))
                    // 同じ組のトータルスコアの設定（3行目）
                    friendThirdRowTextView.setText(scorePutt("" + (userFriendTotalScore[i]!! - hc), ""))

                    // A friend's NET difference is written only to the third layer, since the
                    // first layer has no per-friend difference cell.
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

                    // Without a handicap entry, the friend's raw total and raw difference are
                    // shown.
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
        // The second layer's remaining columns get placeholders, because NET has no OB, penalty,
        // bunker or fairway values.
        secondRowTextView4.text = "-"
        secondRowTextView5.text = "-"
        secondRowTextView6.text = "-"
        secondRowTextView7.text = ""

        // 各行・各レイアウトのレイアウトへの接続・設定
        headTotalLinearLayout!!.addView(headRowLayout, lp)
        // These are appended after the handicap rows, so NET is the third cell in every total
        // container.
        firstTotalLinearLayout!!.addView(firstRowLayout, lp)
        secondTotalLinearLayout!!.addView(secondRowLayout, lp)
        thirdTotalLinearLayout!!.addView(thirdRowLayout, lp)
    }

    /**
     * Builds the score card's head row, the player name rows and the touch panel,
     * and adds each of them to its container.
     */
    private fun setScoreTopLayout(scoreCardLinearLayout: Array<LinearLayout?>, context: Context?, userFriendList: Array<NewUserFriendDto>?) {
        // Builds the first cell of a course section: column headings, player names and the second
        // layer's column titles. It reads index 4, the touch panel, so it needs a five-element
        // section array.
        val headLinearLayout = scoreCardLinearLayout[0]
        val line1LinearLayout = scoreCardLinearLayout[1]
        val line2LinearLayout = scoreCardLinearLayout[2]
        val line3LinearLayout = scoreCardLinearLayout[3]
        val touchLinearLayout = scoreCardLinearLayout[4]
        // These cells are 60 dp high, taller than the 38 dp hole cells, to fit names and titles.
        // FILL_PARENT is the older name of MATCH_PARENT.
        val cellLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(context, 60), 1.0f)
        val headView = mInflater!!.inflate(R.layout.parts_scorecard_layout_head, null) as LinearLayout
        val label1TextView = headView.findViewById<View>(R.id.label1) as TextView
        val label2TextView = headView.findViewById<View>(R.id.label2) as TextView
        val label3TextView = headView.findViewById<View>(R.id.label3) as TextView
        // The heading cells use the same backgrounds and colors as each hole's label row, so the
        // heading reads as the first column of that row.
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
        // The weight is set on a friend list of exactly three. A null list or any other size keeps
        // the layout's weight.
        if (userFriendList != null && userFriendList.size == 3) {
            val player1LayoutParams = line1View.findViewById<View>(R.id.player1).layoutParams as LinearLayout.LayoutParams
            player1LayoutParams.weight = 78f
            line1View.findViewById<View>(R.id.player1).layoutParams = player1LayoutParams
        }
        // The second layer's titles use a 10 sp text size, except the value3 title, which keeps
        // the layout's size.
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
        // The touch cell of the heading column is only transparent filler. It has no ScoreCardDto
        // tag and is not added to mPanelList.
        touchView.findViewById<View>(R.id.pnael).setBackgroundResource(android.R.color.transparent)
        line1Score1TextView.visibility = View.GONE
        line2Score1TextView.visibility = View.GONE
        line3Score1TextView.visibility = View.GONE
        line3Score2TextView.visibility = View.GONE
        line3Score3TextView.visibility = View.GONE
        line3Score4TextView.visibility = View.GONE
        // The own name is the nickname when present, otherwise the guest label. The same text goes
        // into the first and third layers.
        if (StringUtil.isNotEmpty(mNicknameString)) {
            line1Value1TextView.text = mNicknameString
            line2Value1TextView.text = mNicknameString
            line3Value1TextView.text = mNicknameString
        } else {
            line1Value1TextView.text = mGuestString
            line2Value1TextView.text = mGuestString
            line3Value1TextView.text = mGuestString
        }
        line1Value2TextView.visibility = View.GONE
        line1Value3TextView.visibility = View.GONE
        line1Value4TextView.visibility = View.GONE
        line3Value2TextView.visibility = View.GONE
        line3Value3TextView.visibility = View.GONE
        line3Value4TextView.visibility = View.GONE
        // Each friend gets the next name column. A fourth or later friend overwrites the third
        // column, because line1TextView and line3TextView keep their last targets.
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
                // The free-typed name wins over the registered name. When both are empty, "-" is
                // shown.
                if (StringUtil.isNotEmpty(user.userFriendNameFree)) {
                    userFriendName = user.userFriendNameFree
                } else if (StringUtil.isNotEmpty(user.userFriendName)) {
                    userFriendName = user.userFriendName
                }
                if (userFriendName == null) {
                    userFriendName = "-"
                }
                line1TextView.text = userFriendName
                line3TextView.text = userFriendName
                i++
            }
        }
        // The second layer's titles come from string resources and label its OB, penalty, bunker,
        // fairway and club columns.
        line2Value2TextView.setText(R.string.ScoreCard_scoreTitle1_Label)
        line2Value3TextView.setText(R.string.ScoreCard_scoreTitle2_Label)
        line2Value4TextView.setText(R.string.ScoreCard_scoreTitle3_Label)
        line2Value5TextView.setText(R.string.ScoreCard_scoreTitle4_Label)
        line2Value6TextView.setText(R.string.ScoreCard_scoreTitle5_Label)
        headLinearLayout!!.addView(headView, cellLayoutParams)
        line1LinearLayout!!.addView(line1View, cellLayoutParams)
        line2LinearLayout!!.addView(line2View, cellLayoutParams)
        line3LinearLayout!!.addView(line3View, cellLayoutParams)
        // The touch container is optional here. A missing one is skipped instead of throwing.
        touchLinearLayout?.addView(touchView, cellLayoutParams)
    }

	/**
	 * Writes the hole result for a score against par. Results from -2 to +2 get a symbol, and
	 * anything further off shows the signed number.
	 */
	private fun scoreResult(scoreText: TextView, par: Int, playerScore: Int) {
		val stableford = playerScore - par
		// A negative score or the par sentinel -1 from setScoreLayout returns without writing, so
		// the cell keeps its layout text.
		if (playerScore < 0 || par == -1) {
			return
		}
		when {
			// A 2 on a par 5 gives -3 and shows "-3". A 7 on a par 4 gives +3 and shows "+3".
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
		// Uses the same guard as scoreResult. A hole without par, or with a negative score, keeps
		// its layout background.
		if (playerScore < 0 || par == -1) {
			return
		}
		val score = playerScore - par
		// The color bands differ from scoreResult's symbols: -2 and below are all pink, +3 is
		// blue, and +4 and above are gray.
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
		// Element 0 of scoreCardList holds the own player's holes and each further element holds
		// one friend's holes. Each hole appends one cell to the label row, the three layers and
		// the touch panel.
		val linerLayoutList0 = scoreCardLinearLayout[0]
		val linerLayoutList1 = scoreCardLinearLayout[1]
		val linerLayoutList2 = scoreCardLinearLayout[2]
		val linerLayoutList3 = scoreCardLinearLayout[3]
		val linerLayoutList4 = scoreCardLinearLayout[4]

		// スコアカードがnullの時は処理を抜ける
		if (scoreCardList == null) {
			// A null or empty list returns early, leaving the section with only the heading cells
			// from setScoreTopLayout.
			return
		}
		if (scoreCardList.isEmpty()) {
			return
		}
		// 1層目のスコアカードを作成する
		val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtils.dipToPx(context, SCORE_CARD_ROW_HEIGHT), 1f)
		// The run block only scopes position, which counts holes in the own list.
		run {
			// position drives the hole number fallback, the lookup into each friend's list and the
			// panel's index.
			var position = 0
			// The number of hole cells follows the own list. A shorter friend list shows "-" for
			// the missing holes, and extra holes in a friend's list are ignored.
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
				// Four lists mean the own player plus three friends. This is the same weight
				// change made in the top and bottom cells of the section.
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
				// OB, penalty and club are shown in gray, and scores in black.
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
					// A usable hole number from the data is shown as is.
					label1.text = scoreCard.holeNo
				} else {
					// Without a hole number, the number is derived from the course position. The
					// third hole of the back course, with position 2 and loopCount 1, shows 12.
					label1.text = (position + 1 + loopCount * 9).toString()
				}
				// 整数型でPAR設定処理
				var par: Int
				// par becomes -1 when it is missing, which makes scoreResult and scoreBackground
				// skip the hole. A non-numeric par throws NumberFormatException.
				if (StringUtil.isNotEmpty(scoreCard.par) && !StringUtil.equals("-", scoreCard.par)) {
					label2.text = scoreCard.par
					par = Integer.parseInt(scoreCard.par!!)
				} else {
					label2.text = "-"
					par = -1
				}
				// ヤード設定処理
				if (StringUtil.isNotEmpty(scoreCard.yardage) && !StringUtil.equals("-", scoreCard.yardage)) {
					// The yardage is shown as is, or "-" when it is missing.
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
					// The own score goes into all three layers with the same result symbol and
					// background, so switching layers keeps the own column unchanged.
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
					// A putt of "-" would otherwise be appended as "(-)", because scorePutt only
					// skips an empty putt. So these cells are rewritten with the plain score.
					if (StringUtil.isEmpty(scoreCard.putt) || StringUtil.equals("-", scoreCard.putt)) {
						// スコア
						value1.text = scorePutt(scoreCard.score!!, "")
						value5.text = scorePutt(scoreCard.score!!, "")
						value6.text = scorePutt(scoreCard.score!!, "")
					}
					// scoreCount counts the players with a score on this hole. Only whether it is
					// above zero is used, to mark the panel.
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

				// Friends fill the columns in list order. The when below sends the third and every
				// later friend to the last column, so a fourth friend overwrites the third.
				for (subScoreCards in scoreCardList.subList(1, scoreCardList.size)) {
					val subScoreCard: ScoreCardDto?
					if (subScoreCards.size > position) {
						// A friend list shorter than the own list yields null here, and that
						// column shows "-" for this hole.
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
					// OB and penalty come from the own card only. Null or "-" shows "-", and any
					// other string is shown as is.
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
				// Only the value "1" shows the bunker check icon. Anything else, including null,
				// shows a blank icon.
				if (scoreCard.bunker != null && "1" == scoreCard.bunker) {
					image4.setImageResource(R.drawable.ic_bunker_check)
				} else {
					image4.setImageResource(R.drawable.ic_blank_space)
				}
				// Fairway "0", "1" and "2" show left rough, fairway and right rough icons, and any
				// other string shows a blank icon. A null fairway leaves the layout's default
				// icon.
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
				// A null club leaves the cell empty. teeOffClunName returns "" for codes it cannot
				// name.
				if (scoreCard.teeOffClub != null) {
					teeOffClub.text = this.teeOffClunName(scoreCard.teeOffClub!!)
				}

				// 4層目（タッチパネル）を作成
				val panel = mInflater!!.inflate(R
						.layout.parts_scorecard_layout_touch_panel, null) as LinearLayout
				// The touch cell carries its ScoreCardDto, with index and tap set just below, so
				// callers can read the hole from the view.
				val pnael = panel.findViewById<View>(R.id.pnael) as TextView
				// The index counts holes across courses. The sixth hole of the extra course, with
				// position 5 and loopCount 2, gets 23.
				scoreCard.index = position + loopCount * 9
				if (scoreCount > 0) {
					// A hole where anyone has a score gets tap 2. Otherwise tap keeps whatever
					// value the DTO already had.
					scoreCard.tap = 2
				}
				pnael.setTag(R.id.key_score_card_dto, scoreCard)
				// パネルを持っておく
				mPanelList.add(pnael)

				// One cell per hole goes into each of the five containers, so the nth hole lines
				// up across the label row, the layers and the touch panel.
				linerLayoutList0.addView(labelRow0, lParams)
				linerLayoutList1.addView(row1, lParams)
				linerLayoutList2.addView(row2, lParams)
				linerLayoutList3.addView(row3, lParams)
				linerLayoutList4.addView(panel, lParams)
				position += 1
			}
		}
	}

    /**
     * Appends the course subtotal as the last cell of a section, after the holes from
     * setScoreLayout. Element 0 of array is the own player, and the others are friends in list
     * order.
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

        // Subtotal cells are 46 dp high like the total section, taller than the 38 dp hole cells.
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

        // The loop runs from the last label to the first. Every label gets the same style, so the
        // order does not matter.
        i = labels.size - 1
        while (i >= 0) {
            labels[i].setBackgroundResource(R.drawable.shape_panel_label_light_green_s_for_score_card)
            labels[i].setTextColor(mTextColorsBlack)
            labels[i].setTypeface(Typeface.DEFAULT_BOLD)
            i--
        }

        // data starts as the own list and is replaced by each friend's list in the loop further
        // down.
        var data: Array<ScoreCardDto> = array[0]

        // displayTypeId is the course position: 0 gives 前半, 1 gives 後半 and 2 gives 追加. Any other
        // value keeps the layout's text.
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

        // Sums the par over the own holes that have a numeric par. Pars 4, 3 and 5 give 12, and
        // with no numeric par the cell shows "-".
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

        // Yardage is summed the same way and shows "-" when no hole has a numeric value.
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

        // Four lists mean three friends, so the same player1 weight is used as in the hole cells
        // above it.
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

        // The bunker and fairway cells are shown as text here, so their icons are hidden.
        var display: Int = View.VISIBLE
        value_second[4].visibility = display
        value_second[5].visibility = display

        display = View.GONE
        image4.visibility = display
        image5.visibility = display

        i = value_second.size - 1
        while (i >= 0) {
            value_second[i].setBackgroundResource(R.drawable.shape_panel_label_light_green_s_for_score_card)
            value_second[i].setTextColor(mTextColorsBlack)
            i--
        }
        // Only the own total in the second layer is bold. Its other cells keep normal weight.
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
        // pointText is reused for every value written to the difference and statistics cells
        // below.
        var pointText: String

        //play1
        if (data.isNotEmpty()) {
            // These locals track the own player's subtotals for this course only, unlike the round
            // totals in the total section.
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
                // As in the total section, putts count only on holes with a score, and any score
                // marks the subtotal as present.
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
                // The difference from par is summed only over holes with both a numeric par and a
                // numeric score.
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

            // When no hole has a score, all own cells show "-", including OB, penalty, bunker and
            // fairway, even if those were recorded.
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


                // The difference from par is written only when at least one hole has both par and
                // score.
                if (!isNotSetPoint) {
                    // Zero shows as "0", and other values get a sign, such as "+4" or "-1".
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
                    // In a group of four, a three-digit difference shrinks only the third layer's
                    // cell.
                    if ((dif >= 100) || (dif <= -100)) {
                        if ((array.size == 4)) {
                            //パ―合計　-100~+100
                            value_third[4].textSize = 10f
                        }
                    }
                }

                // OB and penalty show their summed strokes, or "-" when no hole had a number.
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
                    // fairwayCount above 0 means fairwayAll is at least 1. 5 of 7 gives 71.4,
                    // which becomes "71%".
                    pointText = ((fairwayCount.toFloat() / fairwayAll * 100.0f).toInt().toString() + "%")
                    value_second[5].text = pointText
                } else {
                    pointText = "-"
                    value_second[5].text = pointText
                }

                value_second[6].text = ""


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
            // An empty own list shows the same dashes as a list without any score.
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

        // v1, v2 and v3 point at the cells the current friend writes to, in the first layer, third
        // layer and third-layer difference cell.
        var v1: TextView = value_first[0]
        var v2: TextView = value_third[0]
        var v3: TextView = value_third[4]
        // Each friend gets the next column. From the fifth list on there is no branch, so v1 to v3
        // keep pointing at the third friend's column and are overwritten.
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


            // The friend's subtotal uses the same rules as the own subtotal. Only the total, putts
            // and difference are shown.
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
                    // When no hole had a difference, dif2 stays 0 here, so the cell is never
                    // shrunk in that case.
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

        // The subtotal is appended after the hole cells, making it the last cell in each of the
        // four layer containers.
        ll0!!.addView(ll0_body, cellParam)
        ll1!!.addView(ll1_body_1, cellParam)
        ll2!!.addView(ll2_body_1, cellParam)
        ll3!!.addView(ll3_body_1, cellParam)
    }

    /**
     * スコアカード部分を作成する. 総合(POSITION_TOTAL)と、ラウンドしたコース(前半・後半・追加)ごとに
     * レイアウトの枠(見出し列・1層目・2層目・3層目・タッチパネル)を探して行を入れる.
     * 使わないコースの枠は非表示にする. 共有画像(mShareView 1〜3)は対応する層だけを表示する.
     */
    private fun setScoreCardLayout(context: Context, root: View) {
        // The container ids of each section in position order: front, back, extra, total. The
        // total has no touch panel, so its entry has four ids.
        val sectionIds = arrayOf(
            intArrayOf(R.id.frontScoreCardLinearLayout_head, R.id.frontScoreCardLinearLayout_first, R.id.frontScoreCardLinearLayout_second,
                R.id.frontScoreCardLinearLayout_third, R.id.frontScoreCardLinearLayout_touch_panel),
            intArrayOf(R.id.backScoreCardLinearLayout_head, R.id.backScoreCardLinearLayout_first, R.id.backScoreCardLinearLayout_second,
                R.id.backScoreCardLinearLayout_third, R.id.backScoreCardLinearLayout_touch_panel),
            intArrayOf(R.id.extraScoreCardLinearLayout_head, R.id.extraScoreCardLinearLayout_first, R.id.extraScoreCardLinearLayout_second,
                R.id.extraScoreCardLinearLayout_third, R.id.extraScoreCardLinearLayout_touch_panel),
            intArrayOf(R.id.totalScoreCardLinearLayout_head, R.id.totalScoreCardLinearLayout_first, R.id.totalScoreCardLinearLayout_second,
                R.id.totalScoreCardLinearLayout_third)
        )
        // The sections array mirrors sectionIds. A missing id leaves a null entry, which the row
        // builders reach through their !! calls.
        val sections: Array<Array<LinearLayout?>> = Array(POSITION_MAX) { position ->
            Array<LinearLayout?>(sectionIds[position].size) { root.findViewById(sectionIds[position][it]) }
        }

        // 総合
        root.findViewById<LinearLayout>(R.id.totalScoreCardLinearLayout_title).addView(setTotalTitle())
        // The total section is built before the courses, so its detail toggle goes into slot 0
        // first.
        val total = sections[POSITION_TOTAL]
        // The call order sets each total container's cell order. setHandicapLayout must also come
        // before setNetLayout, which reads the handicaps it stores.
        setTotalScoreLayout(total, context)
        setHandicapLayout(total, context)
        setNetLayout(total, context)
        // The total is stored at position 3 of the layer arrays and gets the same layer choice as
        // the course sections.
        setLayers(POSITION_TOTAL, total)

        // コース
        val titleIds = intArrayOf(R.id.frontScoreCardLinearLayout_title, R.id.backScoreCardLinearLayout_title, R.id.extraScoreCardLinearLayout_title)
        val courseIds = intArrayOf(R.id.frontScoreCardLinearLayout, R.id.backScoreCardLinearLayout, R.id.extraScoreCardLinearLayout)
        // A null DTO or null list hides all three course sections.
        val roundCourseList = mNewRoundDetailDto?.roundCourseList
        // Positions 0 to 2 match the front, back and extra containers and the course list's order.
        for (position in 0 until POSITION_TOTAL) {
            val course = roundCourseList?.getOrNull(position)
            // A course missing at this position hides its whole container. Its toggle and layer
            // slots stay null.
            if (course == null) {
                root.findViewById<View>(courseIds[position]).visibility = View.GONE
                continue
            }
            // The course title shows the course name, or "-" when it is empty.
            val title = mInflater!!.inflate(R.layout.parts_scorecard_title, null) as LinearLayout
            (title.findViewById<View>(R.id.label1) as TextView).text =
                if (StringUtil.isNotEmpty(course.courseName)) course.courseName else EMPTY_STRING
            title.findViewById<View>(R.id.label2).visibility = View.GONE
            // Slot 0 holds the total's toggle, so the courses take slots 1 to 3.
            mSeeDetailsButtonAry[position + 1] = title.findViewById<View>(R.id.button) as CheckBox
            root.findViewById<LinearLayout>(titleIds[position]).addView(title)

            // The player's holes first, then each friend's, in the course's friend order.
            val players = ArrayList<Array<ScoreCardDto>>()
            // The own holes come first. Friends follow in list order with null entries dropped, so
            // a null friend shifts the later friends one column left in the hole rows.
            players.add(course.scoreCardList)
            course.userFriendList?.forEach { friend -> if (friend != null) players.add(friend.scoreCardList) }
            val section = sections[position]
            // The order heading, holes, subtotal decides the left-to-right order of cells in each
            // container.
            setScoreTopLayout(section, context, course.userFriendList)
            // requireNoNulls throws IllegalArgumentException if any of the five containers was not
            // found, so each course section needs all five ids.
            setScoreLayout(section.requireNoNulls(), context, players, position)
            setScoreBottomLayout(section, context, players, position)
            // Layer visibility is set after the rows are added, so the chosen layer shows its full
            // content.
            setLayers(position, section)
        }
    }

    /**
     * 1〜3層目を保持し、表示する層を決める. 通常は1層目、共有画像は指定の層
     */
    private fun setLayers(position: Int, section: Array<LinearLayout?>) {
        // Stores the containers for the caller. index 0 is the label row, and index 4, the touch
        // panel, stays visible whatever layer is chosen.
        mLayoutFirstAry[position] = section[1]
        mLayoutSecondAry[position] = section[2]
        mLayoutThirdAry[position] = section[3]
        // mShareView 2 shows only the second layer in every section. A value of 0 or 7 falls back
        // to the first layer.
        val shown = if (mShareView in 1..3) mShareView else 1
        for (layer in 1..3) {
            section[layer]?.visibility = if (layer == shown) View.VISIBLE else View.GONE
        }
    }

    /**
     * スコアとパット数の表示. パット数があればスコアの後ろに小さく括弧付きで付ける. 例: 5(2)
     */
    private fun scorePutt(score: String, putt: String?): CharSequence {
        // Score "5" with putt "2" gives "5(2)". An empty putt gives just "5".
        val text = SpannableStringBuilder(score)
        if (StringUtil.isNotEmpty(putt)) {
            val start = text.length
            text.append("(").append(putt).append(")")
            // The parentheses and putt count are drawn at 70% of the text size.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking that size.
            text.setSpan(RelativeSizeSpan(0.7f), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * ティーショットクラブ名. コードはティーショットクラブ選択の番号(10〜34)で、それ以外は空文字
     */
    private fun teeOffClunName(teeOffClub: String): String {
        // Code "10" maps to index 0, "1W", and "34" to index 24, "PT". Codes "9" or "35" fall
        // outside the array and non-numbers fail to parse, and all of these give "".
        val number = teeOffClub.toIntOrNull() ?: return ""
        return TEE_OFF_CLUB_NAMES.getOrNull(number - 10) ?: ""
    }

    /**
     * Joins the course names with "/", using the empty label for a course without a name. Courses
     * "East" and "West" give "East/West".
     */
    private fun getCourseName(newRoundDetailDto: NewRoundDetailDto): String {
        val courseString = StringBuilder()
        val roundCourseList = newRoundDetailDto.roundCourseList!!
        for (i in roundCourseList.indices) {
            val roundCourseDto = roundCourseList[i]
            if (StringUtil.isNotEmpty(roundCourseDto.courseName)) {
                courseString.append(roundCourseDto.courseName)
            } else {
                courseString.append(mContext!!.getString(R.string.ScoreAnalysis_empty_Label))
            }
            if (i < (roundCourseList.size - 1)) {
                courseString.append("/")
            }
        }
        return courseString.toString()
    }

    /**
     * A green name wins, then the free green code's label from mGreenTypeEnumMap. A course with
     * neither adds nothing before its "/".
     */
    private fun getGreen(newRoundDetailDto: NewRoundDetailDto): String {
        val greenString = StringBuilder()
        val roundCourseList = newRoundDetailDto.roundCourseList!!
        for (i in roundCourseList.indices) {
            val roundCourseDto = roundCourseList[i]
            if (StringUtil.isNotEmpty(roundCourseDto.courseGreenName)) {
                greenString.append(roundCourseDto.courseGreenName)
            } else if (StringUtil.isNotEmpty(roundCourseDto.courseGreenFreeCd)) {
                // A free green code is shown by its green type name.
                greenString.append(mGreenTypeEnumMap!![roundCourseDto.courseGreenFreeCd] ?: mContext!!.getString(R.string.ScoreAnalysis_empty_Label))
                if (StringUtil.isEmpty(greenString)) {
                    greenString.append(mContext!!.getString(R.string.ScoreAnalysis_empty_Label))
                }
            }
            if (i < (roundCourseList.size - 1)) {
                greenString.append("/")
            }
        }
        return greenString.toString()
    }

    /**
     * Tees follow the same rules as greens, using mTeeEnumMap. With the built-in table, free code
     * "3" shows レギュラー.
     */
    private fun getTee(newRoundDetailDto: NewRoundDetailDto): String {
        val teeString = StringBuilder()
        val roundCourseList = newRoundDetailDto.roundCourseList!!
        for (i in roundCourseList.indices) {
            val roundCourseDto = roundCourseList[i]
            if (StringUtil.isNotEmpty(roundCourseDto.courseTeeName)) {
                teeString.append(roundCourseDto.courseTeeName)
            } else if (StringUtil.isNotEmpty(roundCourseDto.courseTeeFreeCd)) {
                teeString.append(mTeeEnumMap!![roundCourseDto.courseTeeFreeCd] ?: mContext!!.getString(R.string.ScoreAnalysis_empty_Label))
                if (StringUtil.isEmpty(teeString)) {
                    teeString.append(mContext!!.getString(R.string.ScoreAnalysis_empty_Label))
                }
            }
            if (i < (roundCourseList.size - 1)) {
                teeString.append("/")
            }
        }
        return teeString.toString()
    }

    private fun getCourse(newRoundDetailDto: NewRoundDetailDto): String {
        // Joins the three parts with "、". Two courses give something like
        // "East/West、Bent/Bent、Back/Regular".
        return getCourseName(newRoundDetailDto) + "、" + getGreen(newRoundDetailDto) + "、" + getTee(newRoundDetailDto)
    }

    companion object {
        /**
         * These are the same symbols that scoreResult writes as literals for par, birdie, eagle,
         * bogey and double bogey.
         */
        private const val PAR_STRING = "ー"
        private const val BIRDIE_STRING = "◯"
        private const val EAGLE_STRING = "◎"
        private const val BOGEY_STRING = "△"
        private const val DOUBLE_BOGEY_STRING = "□"
        /**
         * This constant holds "-", not an empty string. The header cells show it when there is no
         * value.
         */
        private const val EMPTY_STRING = "-"
        const val TAG = "ScoreCardLayout"
        /**
         * POSITION_TOTAL is the index of the total section in the section and layer arrays.
         * POSITION_MAX sizes those arrays to the three courses plus the total.
         */
        private const val POSITION_TOTAL = 3
        private const val POSITION_MAX = 4
        /**
         * Both row constants are 38 dp. Total and subtotal cells use a literal 46 dp, and the
         * heading cells 60 dp.
         */
        private const val HEIGHT_ROW: Int = 38
        private const val SCORE_CARD_ROW_HEIGHT = 38

        /** ティーショットクラブ名. 選択の番号10から順 */
        private val TEE_OFF_CLUB_NAMES = arrayOf("1W", "3W", "4W", "5W", "7W", "9W", "11W", "U2", "U3", "U4", "U5",
            "U6", "2i", "3i", "4i", "5i", "6i", "7i", "8i", "9i", "PA", "AW", "SW", "LW", "PT")
    }
}
