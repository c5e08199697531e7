/*
 * A LinearLayout that inflates a course-detail layout into itself, shows a progress view until
 * course data arrives, and then fills its text fields from a ClubCourseDto. The constructors only
 * cache the context and inflater. init must run before setup, showProgressReading,
 * goneProgressReading or courseInfoWsResponse, because it assigns every lateinit view field.
 * courseInfoWsResponse hides the progress view and binds each non-null DTO value, showing "-" for
 * empty values and adding unit suffixes to a few fields. Touches on the inner ScrollView are fed
 * to a GestureDetector, whose onScroll reports each vertical distance to OnCourseDetailListener.
 */
package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.dto.ClubCourseDto

import calvizo.core.util.StringUtil

/**
 * 画面コントロールクラス.
 */
class CourseDetailLinearLayout : LinearLayout, View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * コース詳細View
     */
    @SuppressSonar
    var mCourseLinearLayout: LinearLayout? = null

    /**
     * コース詳細ScrollView.
     */
    @SuppressSonar
    var mScrollView: ScrollView? = null

    /**
     * プログレスView.
     */
    private lateinit var mProgressReading: View

    /**
     * インフレータ.<br></br>
     * 画面に表示する各レイアウト部品を、各レイアウトのXMLから展開する。<br></br>
     * アプリケーション
     * でContextを所持する場合、getSystemService()、
     * Context#getSystemService()を使用して、 インフレータを獲得できる。<br></br>
     */
    private lateinit var inflater: LayoutInflater

    /**
     * オーナーアクティビティ
     */
    private lateinit var context: Context

    /**
     * デザイナーTextView
     */
    private lateinit var designer: TextView

    /**
     * タイプTextView
     */
    private lateinit var type: TextView

    /**
     * バーチカルインターバルTextView
     */
    private lateinit var verticalInterval: TextView

    /**
     * フェアウェイサイズTextView
     */
    private lateinit var fairwaySize: TextView

    /**
     * OOBTextView
     */
    private lateinit var outOfBounds: TextView

    /**
     * コースサイズTextView
     */
    private lateinit var courseSize: TextView

    /**
     * グリーンタイプTextView
     */
    private lateinit var greenType: TextView

    /**
     * グリーンカウントTextView
     */
    private lateinit var greenCount: TextView

    /**
     * ホールカウントTextView
     */
    private lateinit var holeCount: TextView

    /**
     * コースカウントTextView
     */
    private lateinit var courseCount: TextView

    /**
     * コース名TextView
     */
    private lateinit var courseName: TextView

    /**
     * パーカウントTextView
     */
    private lateinit var parCount: TextView

    /**
     * ヤードカウントTextView
     */
    private lateinit var yardCount: TextView

    /**
     * ドラゴンTextView
     */
    private lateinit var dragon: TextView

    /**
     * ニアピンTextView
     */
    private lateinit var nearpin: TextView

    /**
     * コースレートTextView
     */
    private lateinit var courseRate: TextView

    /**
     * リスナー.
     */
    private var mCourseDetailListener: OnCourseDetailListener? = null
    /**
     * Created at the end of init; onTouch can use it unchecked because the ScrollView listener is
     * attached within the same init call.
     */
    private var mGestureDetector: GestureDetector? = null

    /**
     * Neither constructor inflates children; init must be called afterwards.
     */
    constructor(context: Context) : super(context) {
        // This private property shadows View.getContext(); both hold the context passed in here.
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Used when the view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Passing null stops scroll distances from being forwarded.
     */
    fun setOnCourseDetailListener(listener: OnCourseDetailListener?) {
        mCourseDetailListener = listener
    }

    /**
     * 画面部品の初期化.<br></br>
     * ・画面部品の生成<br></br>
     * ・リスナーの設定<br></br>
     * ・初期表示設定<br></br>
     */
    fun init() {
        // Inflated with no parent and then added via addView. Calling init twice adds a second
        // copy and rebinds every field to the newest one.
        val mRootView = inflater.inflate(R.layout.parts_coursedetaillinearlayout, null, false)
        designer = mRootView.findViewById<View>(R.id.designer) as TextView
        type = mRootView.findViewById<View>(R.id.type) as TextView
        verticalInterval = mRootView.findViewById<View>(R.id.verticalInterval) as TextView
        fairwaySize = mRootView.findViewById<View>(R.id.fairwaySize) as TextView
        outOfBounds = mRootView.findViewById<View>(R.id.outOFBounds) as TextView
        courseSize = mRootView.findViewById<View>(R.id.courseSize) as TextView
        greenType = mRootView.findViewById<View>(R.id.greenType) as TextView
        greenCount = mRootView.findViewById<View>(R.id.greenCount) as TextView
        holeCount = mRootView.findViewById<View>(R.id.holeCount) as TextView
        courseCount = mRootView.findViewById<View>(R.id.courseCount) as TextView
        courseName = mRootView.findViewById<View>(R.id.courseName) as TextView
        parCount = mRootView.findViewById<View>(R.id.parCount) as TextView
        yardCount = mRootView.findViewById<View>(R.id.yardCount) as TextView
        dragon = mRootView.findViewById<View>(R.id.dragon) as TextView
        nearpin = mRootView.findViewById<View>(R.id.nearpin) as TextView
        courseRate = mRootView.findViewById<View>(R.id.courseRate) as TextView

        mCourseLinearLayout = mRootView.findViewById<View>(R.id.courseLinearLayout) as LinearLayout
        mProgressReading = mRootView.findViewById(R.id.progress_reading)
        mScrollView = mRootView.findViewById<View>(R.id.ScrollView) as ScrollView
        // A ScrollView consumes its own drags, so a listener on it is the way this class sees
        // those moves. onTouch returns false, so scrolling itself is unaffected.
        mScrollView!!.setOnTouchListener(this)
        addView(mRootView)

        // This object serves as the detector's listener, which routes drags to onScroll below.
        mGestureDetector = GestureDetector(getContext(), this)
    }

    /**
     * setup.
     */
    fun setup() {
        // Requires init to have run, or the lateinit progress view throws
        // UninitializedPropertyAccessException.
        showProgressReading()
    }

    /**
     * Handles touches that reach this layout outside the ScrollView; the detector only observes
     * them, and the super result is returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mGestureDetector != null) {
            mGestureDetector!!.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * プログレスビューかくすメソッド.
     */
    fun goneProgressReading() {
        mProgressReading.visibility = GONE
    }

    /**
     * プログレスビュー表示メソッド.
     */
    fun showProgressReading() {
        mProgressReading.visibility = VISIBLE
    }

    /**
     * コース情報取得のWSコール.
     * @param clubCourseDto レスポンスDTO
     */
    fun courseInfoWsResponse(clubCourseDto: ClubCourseDto) {
        // The progress view is hidden before binding, so the fields appear as soon as they are
        // filled.
        goneProgressReading()
        setCourseDetail(clubCourseDto)
    }

    /**
     * コース詳細表示処理.
     * @param clubCourseDto クラブコースDTO
     */
    private fun setCourseDetail( clubCourseDto: ClubCourseDto) {
        // A null value leaves that TextView with its inflated text. Non-null values go through
        // setTextToCourseDetailItems, e.g. holeCount "18" becomes "18ホール" and an empty yardCount
        // becomes "-".
        var wk: String? = clubCourseDto.designer
        if (wk != null) {
            setTextToCourseDetailItems(designer, wk, null)
        }
        wk = clubCourseDto.type
        if (wk != null) {
            setTextToCourseDetailItems(type, wk, null)
        }
        wk = clubCourseDto.verticalInterval
        if (wk != null) {
            setTextToCourseDetailItems(verticalInterval, wk, null)
        }
        wk = clubCourseDto.fairwaySize
        if (wk != null) {
            setTextToCourseDetailItems(fairwaySize, wk, null)
        }
        wk = clubCourseDto.outOFBounds
        if (wk != null) {
            setTextToCourseDetailItems(outOfBounds, wk, null)
        }
        wk = clubCourseDto.courseSize
        if (wk != null) {
            setTextToCourseDetailItems(courseSize, wk, "万㎡ ")
        }
        wk = clubCourseDto.greenType
        if (wk != null) {
            setTextToCourseDetailItems(greenType, wk, null)
        }
        wk = clubCourseDto.greenCount
        if (wk != null) {
            setTextToCourseDetailItems(greenCount, wk, null)
        }
        wk = clubCourseDto.holeCount
        if (wk != null) {
            setTextToCourseDetailItems(holeCount, wk, "ホール")
        }
        wk = clubCourseDto.courseCount
        if (wk != null) {
            setTextToCourseDetailItems(courseCount, wk, "コース")
        }
        wk = clubCourseDto.courseName
        if (wk != null) {
            setTextToCourseDetailItems(courseName, wk, null)
        }
        wk = clubCourseDto.parCount
        if (wk != null) {
            setTextToCourseDetailItems(parCount, wk, null)
        }
        wk = clubCourseDto.yardCount
        if (wk != null) {
            setTextToCourseDetailItems(yardCount, wk, "ヤード")
        }
        wk = clubCourseDto.dragon
        if (wk != null) {
            setTextToCourseDetailItems(dragon, wk, null)
        }
        wk = clubCourseDto.nearpin
        if (wk != null) {
            setTextToCourseDetailItems(nearpin, wk, null)
        }
        wk = clubCourseDto.courseRate
        if (wk != null) {
            setTextToCourseDetailItems(courseRate, wk, null)
        }

    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    /**
     * distanceY is the previous Y minus the current Y, e.g. from 500 to 480 it is 20, positive
     * when the finger moves up. It is forwarded per move event, not as a total.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent,
                          distanceX: Float, distanceY: Float): Boolean {
        if (mCourseDetailListener != null) {
            mCourseDetailListener!!.onTabVerticalScroll(distanceY)
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        // do nothing
    }

    /**
     * Flings are ignored, so only drag distances reach the listener.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent,
                         velocityX: Float, velocityY: Float): Boolean {
        // do nothing
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        // do nothing
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // do nothing
        return false
    }

    /**
     * Implemented by the owner to react to vertical drags inside this view.
     */
    interface OnCourseDetailListener {

        /**
         * 縦スクロール
         * @param y スクロール値
         */
        fun onTabVerticalScroll(y: Float)
    }

    /**
     * Always returns false so the ScrollView still handles the same event.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        mGestureDetector!!.onTouchEvent(event)
        return false
    }

    /**
     * コースレイアウトにテキストのBindを行う.
     * @param textView テキストビュー
     * @param textValue テキスト
     * @param siffux サフィックス
     */
    private fun setTextToCourseDetailItems(textView: TextView?, textValue: String, siffux: String?) {

        // Empty input yields "-" with no suffix; otherwise a non-empty suffix is appended. Callers
        // pass the lateinit fields, so the textView is non-null once init has run.
        var localText = textValue

        if (StringUtil.isEmpty(localText)) {
            localText = "-"
        } else if (StringUtil.isNotEmpty(siffux)) {
            localText = localText + siffux
        }
        textView!!.text = localText
    }
}
