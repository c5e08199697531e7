/*
 * Shows a course's hole layout images as a swipeable pager, with a horizontal thumbnail strip kept
 * in step with it. onCreate reads the course data from the launching intent or, after recreation,
 * from the saved bundle. If a list of nine-layout groups is present, onCreate merges the groups
 * into one flat array and flags the starting hole. The pager gets one hidden tab per layout, and
 * the thumbnail adapter shares the same array. Page changes scroll and refresh the thumbnails,
 * while the item-click callback moves the pager.
 */
package jp.co.solnevan.jalangolf.activity.coursedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TabHost
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.util.CollectionUtils
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity
import jp.co.solnevan.jalangolf.adapter.CourseLayoutCassetteRecycleAdapter
import jp.co.solnevan.jalangolf.adapter.NewCourseLayoutPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.CourseLayoutListDto
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import calvizo.core.util.DisplayUtil

class CourseLayoutActivity : AbstractFragmentActivity(), View.OnClickListener,
    CourseLayoutCassetteRecycleAdapter.OnItemClickListener {

    private var mCourseListDto: CourseListDto? = null
    private var mCourseLayoutListDto: CourseLayoutListDto? = null
    /**
     * Groups of nine layouts each; when this list is non-empty, onCreate replaces
     * mCourseLayoutListDto with their merged form.
     */
    private var mCourseLayoutList: ArrayList<CourseLayoutListDto>? = null
    /**
     * Zero-based index into the merged layout array of the hole shown first; it defaults to 0.
     */
    private var mVisibleHoleNo: Int = 0
    /**
     * Only the value "CourseDetailActivity" changes behaviour, by flagging the first layout as
     * visible.
     */
    private var mCallingClassName: String? = null

    private lateinit var mCourseLayoutTabHost: TabHost
    private lateinit var mCourseLayoutPager: ViewPager
    private lateinit var mCourseLayoutTabsAdapter: NewCourseLayoutPagerAdapter
    private lateinit var mLinearClose: LinearLayout
    private lateinit var mCourseLayoutCassetteRecycleAdapter: CourseLayoutCassetteRecycleAdapter
    private lateinit var mRecycleCourseLayoutThumbnail: RecyclerView

    /**
     * Thumbnail click callback with a nullable position; it forwards to the Int overload, so a
     * null position throws through the !! operator.
     */
    override fun onCourseLayout(position: Int?) {
        onCourseLayout(position!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_layout)
        // A null bundle means a fresh launch, so values come from intent extras; otherwise they
        // come from onSaveInstanceState, where the two DTOs are stored under different keys than
        // in the intent.
        if (savedInstanceState == null) {
            mCourseListDto =
                intent.getParcelableExtra(CourseListDto::class.java.canonicalName)
            mCourseLayoutListDto = intent
                .getParcelableExtra(CourseLayoutListDto::class.java.canonicalName)
            mCourseLayoutList = intent.getParcelableArrayListExtra(KEY_COURSE_LAYOUT_LIST)
            mVisibleHoleNo = intent.getIntExtra(KEY_VISIBLE_HOLE_NO, 0)
            mCallingClassName = intent.getStringExtra(KEY_CALLING_CLASS_NAME)
        } else {
            mCourseListDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_COURSE_KEY)
            mCourseLayoutListDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_COURSE_LAYOUT_KEY)
            mCourseLayoutList = savedInstanceState.getParcelableArrayList(KEY_COURSE_LAYOUT_LIST)
            mVisibleHoleNo = savedInstanceState.getInt(KEY_VISIBLE_HOLE_NO, 0)
            mCallingClassName = savedInstanceState.getString(KEY_CALLING_CLASS_NAME)
        }
        if (!CollectionUtils.isEmpty(mCourseLayoutList)) {
            // Flatten the per-nine-hole layout lists into a single list
            val layoutListDto = CourseLayoutListDto()
            // The array holds nine slots per group, so two groups give 18 slots.
            layoutListDto
                .courseLayoutList = arrayOfNulls<CourseLayoutPagerDto>(mCourseLayoutList!!.size * 9)
            // Each source entry must hold at least nine layouts. Slots 0–8 come from the first
            // entry, 9–17 from the second, 18–26 from the third and so on, so a hole index maps as
            // index / 9 to the list and index % 9 to the layout.
            for (i in layoutListDto.courseLayoutList!!.indices) {
                // The first two branches give the same result as the general i / 9 and i % 9 rule;
                // for example, i = 13 reads group 1, layout 4.
                if (i < 9) {
                    layoutListDto.courseLayoutList!![i] =
                        mCourseLayoutList!![0].courseLayoutList!![i]
                } else if (i < 18) {
                    layoutListDto.courseLayoutList!![i] =
                        mCourseLayoutList!![1].courseLayoutList!![i - 9]
                } else {
                    layoutListDto.courseLayoutList!![i] =
                        mCourseLayoutList!![i / 9].courseLayoutList!![i % 9]
                }
            }
            mCourseLayoutListDto = layoutListDto
            // mVisibleHoleNo must be below the merged size; with two groups, a value of 20 throws
            // ArrayIndexOutOfBoundsException.
            mCourseLayoutListDto!!.courseLayoutList!![mVisibleHoleNo]!!.isVisible =
                "1"
        }
        // This needs mCourseLayoutListDto to be non-null, coming either from the extra or from the
        // merge above; otherwise the !! throws.
        if ("CourseDetailActivity" == mCallingClassName) {
            mCourseLayoutListDto!!.courseLayoutList!![0]!!.isVisible = "1"
        }

        mCourseLayoutTabHost = findViewById(android.R.id.tabhost)
        // A TabHost found by id must have setup() called before tabs are added; clearAllTabs then
        // empties it before buildLayoutImages fills it.
        mCourseLayoutTabHost.setup()
        mCourseLayoutTabHost.setCurrentTab(0)
        mCourseLayoutTabHost.clearAllTabs()
        // The height is computed once and shared by the pager adapter and the thumbnail adapter.
        val dispHeight = calculateThumbnailHeight()
        mCourseLayoutPager = findViewById(R.id.gallery)
        mCourseLayoutTabsAdapter = NewCourseLayoutPagerAdapter(
            this, mCourseLayoutTabHost, mCourseLayoutPager, dispHeight
        )
        // This must run after the pager adapter exists, because it adds the tabs to it.
        buildLayoutImages()
        mLinearClose = findViewById(R.id.linear_close)
        mLinearClose.setOnClickListener(this)

        // The thumbnail adapter gets the same array the tabs were built from, so thumbnail and
        // page positions match one to one.
        mCourseLayoutCassetteRecycleAdapter = CourseLayoutCassetteRecycleAdapter(
            this, mCourseLayoutListDto!!.courseLayoutList,
            dispHeight
        )
        mRecycleCourseLayoutThumbnail = findViewById(R.id.recycle_course_layout_thumbnail)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecycleCourseLayoutThumbnail.setLayoutManager(linearLayoutManager)
        mRecycleCourseLayoutThumbnail.setAdapter(mCourseLayoutCassetteRecycleAdapter)
        mCourseLayoutCassetteRecycleAdapter.setOnItemClickListener(this)
        mCourseLayoutPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the strip in step with the pager by scrolling the selected thumbnail into
            // view, marking it, and redrawing the list.
            override fun onPageSelected(position: Int) {
                mRecycleCourseLayoutThumbnail.smoothScrollToPosition(position)
                mCourseLayoutCassetteRecycleAdapter.changedThumbnail(position)
                mCourseLayoutCassetteRecycleAdapter.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Runs only after both adapters and the page listener are set, because it uses the
        // thumbnail adapter and moves the pager.
        onCourseLayout(mVisibleHoleNo)

        // Pads the root frame by the system bar insets so content stays clear of the status and
        // navigation bars, and passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.frame_course_layout)) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            windowInsets
        }
    }

    override fun onResume() {
        super.onResume()
        if (mCourseListDto != null) {
            // Reports the layout view on every resume, but only when course data is present.
            SiteCatalystWrapper.getInstance(application).trackLAYOUT(mCourseListDto)
        }
    }

    override fun onClick(v: View) {
        // The close area is the only view registered with this listener.
        if (v == mLinearClose) {
            this@CourseLayoutActivity.finish()
        }
    }

    /**
     * Saves both the merged array and the original groups; on restore, onCreate merges the groups
     * again whenever they exist, replacing the saved merged array.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SAVE_INSTANCE_STATE_COURSE_LAYOUT_KEY, mCourseLayoutListDto)
        outState.putParcelable(SAVE_INSTANCE_STATE_COURSE_KEY, mCourseListDto)
        outState.putParcelableArrayList(KEY_COURSE_LAYOUT_LIST, mCourseLayoutList)
        outState.putInt(KEY_VISIBLE_HOLE_NO, mVisibleHoleNo)
        outState.putString(KEY_CALLING_CLASS_NAME, mCallingClassName)
    }

    /**
     * Adds one tab per layout, tagged "0", "1" and so on by index; indicators are GONE, so
     * navigation happens only through the pager and thumbnails.
     */
    private fun buildLayoutImages() {
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        var count = 0
        if (mCourseLayoutListDto != null) {
            for (layoutDto in mCourseLayoutListDto!!.courseLayoutList!!) {
                val indicator = inflater.inflate(R.layout.parts_indicator_dark, null)
                indicator.visibility = View.GONE
                mCourseLayoutTabsAdapter.addTab(
                    this,
                    mCourseLayoutTabHost.newTabSpec((count++).toString()).setIndicator(indicator),
                    layoutDto
                )
            }
        }
    }

    // Height for a 66dp-wide thumbnail keeping the 235x254 layout image ratio
    private fun calculateThumbnailHeight(): Int {
        // Multiplying before dividing limits integer truncation; for example, 66dp at density 3 is
        // 198px, and 254 * 198 / 235 = 214.
        return 254 * DisplayUtil.dipToPx(this, 66) / 235
    }

    /**
     * Refreshes the thumbnails, then moves the pager; onCreate also calls this to open on the
     * starting hole.
     */
    fun onCourseLayout(position: Int) {
        mCourseLayoutCassetteRecycleAdapter.notifyDataSetChanged()
        mCourseLayoutPager.setCurrentItem(position)
    }

    /**
     * The list, hole and caller keys are shared by the intent extras and the saved state, while
     * "course" and "courseLayout" are used only in the bundle.
     */
    companion object {
        private const val KEY_CALLING_CLASS_NAME = "callingClassName"
        private const val KEY_COURSE_LAYOUT_LIST = "courseLayoutList"
        private const val KEY_VISIBLE_HOLE_NO = "visibleHoleNo"
        private const val SAVE_INSTANCE_STATE_COURSE_KEY = "course"
        private const val SAVE_INSTANCE_STATE_COURSE_LAYOUT_KEY = "courseLayout"
    }
}
