/*
 * Shows a list of golf course plans read from a cursor. Each row's CLUB column holds a marshalled
 * Parcel with a Bundle that carries a CourseListDto. getView unpacks that DTO, inflates a row
 * through setViewHolder only when no recycled view is given, and binds it with getViewPlan. Rows
 * with calendar data show a horizontal weekly calendar pager. Rows without it become a tappable
 * cassette with "consider list" save icons. All taps go to the single OnItemClickListener, which
 * must be set before any tap. isMonthFlg is set by toggle taps or changeToggleButton and read on
 * the next bind.
 */
package jp.co.solnevan.jalangolf.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.Typeface
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao
import jp.co.solnevan.jalangolf.dto.CalendarDto
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil

import calvizo.core.util.StringUtil

/**
 * プラン一覧（カセット）Adapter
 *
 */
class PlanCassetteAdapter(
    private val context: Context,
    c: Cursor?,
    autoRequery: Boolean,
    private val size: Int,
    private val aClubSearchDto: ClubSearchDto) :
    AbstractPlanCassetteAdapter(context, c, autoRequery),
    View.OnClickListener,
    WeekCalendarMultiplePagerAdapter.OnItemClickListener {

  /**
   * ID_CASSETTE is given at bind time as the id of the plan base layout of non-calendar rows, so
   * onClick can tell a cassette tap from a toggle button tap.
   */
  companion object {

    /** カセット押下ID  */
    @IdRes
    private const val ID_CASSETTE = 115

  }

  /**
   * Obtained in init and used to inflate both the row layout and the calendar sub-layout added
   * inside it.
   */
  private val inflater: LayoutInflater
  /**
   * Passed to readBundle so the Parcelable CourseListDto inside the stored Bundle can be rebuilt.
   */
  private val mClassLoader: ClassLoader
  /**
   * Queried on every bind of a non-calendar row to decide which save icon shows, and written when
   * a plan is saved.
   */
  private val mConsiderListDao = ConsiderListDao(context)
  /**
   * Starts false, so the week button is drawn as selected until a month tap or
   * changeToggleButton(true).
   */
  private var isMonthFlg: Boolean = false
  /**
   * A tap that arrives before setOnItemClickListener has received a non-null listener throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mOnItemClickListener: OnItemClickListener

  init {
    this.inflater = context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    this.mClassLoader = context.classLoader
  }

  /** 押下リスナを登録する（null の場合は何もしない）  */
  fun setOnItemClickListener(listener: OnItemClickListener?) {
    // A null argument keeps the previously registered listener instead of clearing it.
    listener?.let { this.mOnItemClickListener = it }
  }

  /**
   * Returns convertView unchanged when there is no cursor or the position cannot be reached.
   */
  @SuppressLint("InflateParams")
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? =
    this.cursor?.takeIf { it.moveToPosition(position) }?.let {
      // The blob is a marshalled Parcel. Its data position must be reset to 0 after unmarshall, or
      // readBundle would start reading at the end of the data.
      val club = it.getBlob(it.getColumnIndex("CLUB"))
      val parcel = Parcel.obtain()
      parcel.unmarshall(club, 0, club.size)
      parcel.setDataPosition(0)
      val bd = parcel.readBundle(this.mClassLoader)
      // The DTO is stored under the canonical class name of CourseListDto. bd!! throws if no
      // Bundle can be read. The Parcel is recycled only after the DTO has been taken out.
      val courseListDto = bd!!.getParcelable<CourseListDto>(CourseListDto::class.java.canonicalName)
      parcel.recycle()

      // A recycled view keeps its holder in view.tag, so every view made by setViewHolder must
      // carry that tag.
      val view = convertView ?: this.setViewHolder(this.context, courseListDto)
      val holder = view.tag as AbstractPlanCassetteAdapter.Holder
      // Binding runs on every call, because a recycled view may still show another row's state.
      this.getViewPlan(view, courseListDto, holder, position)
      view
    } ?: convertView

  /** 押下リスナ  */
  override fun onClick(v: View) {
    // A cassette tap reads the DTO that getViewPlan stored under tag_plan_cassette_dto and
    // forwards it.
    when (v.id) {
      ID_CASSETTE -> {
        val club = v.getTag(R.id.tag_plan_cassette_dto)
        val courseListDto = club as CourseListDto
        mOnItemClickListener.onCourseItemClickListener(courseListDto)
      }
    }
    // The flag is updated before the listener is notified, so the next bind draws the tapped
    // button as selected.
    if (v.id == R.id.month_toggle_button) {
      isMonthFlg = true
      mOnItemClickListener.onItemClickMonthToggleButton()
    } else if (v.id == R.id.week_toggle_button) {
      isMonthFlg = false
      mOnItemClickListener.onItemClickWeekToggleButton()
    }
  }

  /** カレンダースロットの押下時  */
  override fun onItemClickCalendarSlot(calendarDto: CalendarDto) {
    // Forwards slot taps from the week pager adapter, which buildCalendar registers with this
    // adapter as its listener.
    mOnItemClickListener.onItemClickCalendarSlot(calendarDto)
  }

  @SuppressLint("SetTextI18n")
  private fun getViewPlan(convertView: View, courseListDto: CourseListDto?,
      holder: AbstractPlanCassetteAdapter.Holder, position: Int) {
    // Only the first row shows the top dashed line. Both branches set it because views are
    // recycled.
    if (position == 0) {
      holder.dashedLineTop.visibility = View.VISIBLE
    } else {
      holder.dashedLineTop.visibility = View.GONE
    }

    val plandto = courseListDto!!.plan
    holder.bottonUnfilledSpace.visibility = View.GONE
    super.setPlan(plandto, holder, context, false, false)

    // In a calendar row the cassette is not tappable. The listener and tag are removed and the id
    // is reset, so a recycled view that was once a cassette no longer matches ID_CASSETTE.
    if (courseListDto.calendar != null) {
      holder.calendar.visibility = View.VISIBLE
      holder.planBaseLayout.setOnClickListener(null)
      holder.planBaseLayout.setTag(R.id.tag_plan_cassette_dto, null)
      holder.planBaseLayout.id = R.id.planBaseLayout
      convertView.background = null
      // The pager adapter is cleared before slots are added, so slots do not pile up over repeated
      // binds. Each calendar entry adds up to seven slots. Null entries and slots with an empty
      // ymd are skipped, and the type setters are called again for each later entry that has a
      // value.
      holder.mWeekCalendarMultiplePagerAdapter.clear()
      courseListDto.calendar!!.forEach {
        if (it != null && StringUtil.isNotEmpty(it.reserveTermType)) {
          holder.mWeekCalendarMultiplePagerAdapter.setReserveTermType(it.reserveTermType)
        }
        if (it != null && StringUtil.isNotEmpty(it.planType)) {
          holder.mWeekCalendarMultiplePagerAdapter.setPlanType(it.planType)
        }
        if (it != null && it.slot1 != null && StringUtil.isNotEmpty(it.slot1.ymd)) {
          holder.mWeekCalendarMultiplePagerAdapter.add(it.slot1)
        }
        if (it != null && it.slot2 != null && StringUtil.isNotEmpty(it.slot2.ymd)) {
          holder.mWeekCalendarMultiplePagerAdapter.add(it.slot2)
        }
        if (it != null && it.slot3 != null && StringUtil.isNotEmpty(it.slot3.ymd)) {
          holder.mWeekCalendarMultiplePagerAdapter.add(it.slot3)
        }
        if (it != null && it.slot4 != null && StringUtil.isNotEmpty(it.slot4.ymd)) {
          holder.mWeekCalendarMultiplePagerAdapter.add(it.slot4)
        }
        if (it != null && it.slot5 != null && StringUtil.isNotEmpty(it.slot5.ymd)) {
          holder.mWeekCalendarMultiplePagerAdapter.add(it.slot5)
        }
        if (it != null && it.slot6 != null && StringUtil.isNotEmpty(it.slot6.ymd)) {
          holder.mWeekCalendarMultiplePagerAdapter.add(it.slot6)
        }
        if (it != null && it.slot7 != null && StringUtil.isNotEmpty(it.slot7.ymd)) {
          holder.mWeekCalendarMultiplePagerAdapter.add(it.slot7)
        }
      }
      // The adapter is reattached to the pager and notified so the freshly added slots are drawn.
      holder.mCalendarViewPager.adapter = holder.mWeekCalendarMultiplePagerAdapter

      holder.mWeekCalendarMultiplePagerAdapter?.notifyDataSetChanged()
    } else {
      // In a non-calendar row the whole cassette gets a selector background and is tappable. Its
      // DTO is stored in the tag for onClick.
      holder.calendar.visibility = View.GONE

      convertView.setBackgroundResource(R.drawable.selector_plan_cassette)
      holder.planBaseLayout.setTag(R.id.tag_plan_cassette_dto, courseListDto)
      holder.planBaseLayout.setOnClickListener(this)
      holder.planBaseLayout.id = ID_CASSETTE

      // The consider entry is keyed by clubId, searchDate and planDetailId. A non-empty lookup
      // result means it is already saved, and the On icon shows.
      val considerListDto = this.getConsiderListDto(courseListDto)
      if (!StringUtil.isEmpty(this.mConsiderListDao.findBySameConsiderList(considerListDto))) {
        holder.imageSaveConsiderListOff.visibility = View.GONE
        holder.imageSaveConsiderListOn.visibility = View.VISIBLE
      } else {
        holder.imageSaveConsiderListOff.visibility = View.VISIBLE
        holder.imageSaveConsiderListOn.visibility = View.GONE
      }
      // A tap on the Off icon goes through registerConsiderList, which may first ask for
      // confirmation when the limit is reached.
      holder.imageSaveConsiderListOff.setOnClickListener {
        this@PlanCassetteAdapter.registerConsiderList(holder, considerListDto)
      }
      // A tap on the On icon switches back to the Off icon and reports planDetailId.
      // planDetailId!! throws if the plan has none.
      holder.imageSaveConsiderListOn.setOnClickListener {
        this@PlanCassetteAdapter.mConsiderListDao.insert(considerListDto)
        holder.imageSaveConsiderListOff.visibility = View.VISIBLE
        holder.imageSaveConsiderListOn.visibility = View.GONE
        this@PlanCassetteAdapter.mOnItemClickListener
            .onItemClickConsiderListRemove(considerListDto.planDetailId!!)
      }
    }

    // A search counts as a period search only when featureId, startYmd and endYmd are all
    // non-empty.
    if (StringUtil.isNotEmpty(aClubSearchDto.featureId) &&
        StringUtil.isNotEmpty(aClubSearchDto.startYmd) &&
        StringUtil.isNotEmpty(aClubSearchDto.endYmd)) {
      // 期間を指定して検索の場合

      if (aClubSearchDto.isPointUp) {
        // Empty afterPoint gives the all-plans label, and "1" or "2" picks a point-up title. Any
        // other value leaves the header text as it was, which may be left over from a recycled
        // row.
        if (StringUtil.isEmpty(this.aClubSearchDto.afterPoint)) {
          // 全てが条件の場合はデフォルト表示
          holder.dashedLineTopForDetail.text = this.context.resources
              .getText(R.string.label_all_plan)
        } else if (this.aClubSearchDto.afterPoint == "1") {
          holder.dashedLineTopForDetail.text = this.context.resources
              .getText(R.string.title_500_point_up_plan)
        } else if (this.aClubSearchDto.afterPoint == "2") {
          holder.dashedLineTopForDetail.text = this.context.resources
              .getText(R.string.title_1000_point_up_plan)
        }
      } else {
        holder.dashedLineTopForDetail.text = this.context.resources
            .getText(R.string.title_plan_list)
      }
    } else {
      // 期間を指定せずに検索

      val playDate: Date = DateFormatUtils.parseDateFromDateFormatString(
          "yyyyMMdd", this.aClubSearchDto.searchDate)
      // searchDate is parsed as yyyyMMdd. For example, playAroundDays "3" with searchYmdType "2"
      // gives the date, then "～4日間(土日祝)", then "のプラン". A non-numeric playAroundDays makes toInt
      // throw.
      var remainText: String = DateFormatUtils.getDateJpnWeekString(playDate)
      if (StringUtil.isNotEmpty(aClubSearchDto.playAroundDays)) {
        if (StringUtil.isNotEmpty(aClubSearchDto.searchYmdType)) {
          // 平日 / 土日祝 の指定がある場合
          remainText += "～" + (this.aClubSearchDto.playAroundDays!!.toInt() + 1) + "日間"
          if (aClubSearchDto.searchYmdType == "1") {
            remainText += "(平日)"
          } else if (aClubSearchDto.searchYmdType == "2") {
            remainText += "(土日祝)"
          }
        } else {
          remainText += "～" + (this.aClubSearchDto.playAroundDays!!.toInt() + 1) + "日間"
        }
      }

      holder.dashedLineTopForDetail.text = remainText + "のプラン"
      holder.dashedLineTopForDetailLayout.setBackgroundColor(
          ContextCompat.getColor(context, R.color.golf_white))
      // The cast assumes the header layout's params are MarginLayoutParams. All margins are zeroed
      // here.
      val params = holder.dashedLineTopForDetailLayout.layoutParams as ViewGroup.MarginLayoutParams
      params.setMargins(0, 0, 0, 0)

      // In practice the calendar toggle is shown only when playAroundDays is empty, because this
      // branch is reached only for a non-period search.
      if (StringUtil.isNotEmpty(aClubSearchDto.playAroundDays) ||
          (StringUtil.isNotEmpty(aClubSearchDto.featureId) &&
              StringUtil.isNotEmpty(aClubSearchDto.startYmd) &&
              StringUtil.isNotEmpty(aClubSearchDto.endYmd))) {

      } else {
        // カレンダー表示切替ボタン
        this.setCalendarToggleButton(holder)
      }
    }
  }

  /**
   * Does every findViewById lookup once per inflated row and keeps the results in a holder, which
   * getViewPlan reuses on each rebind.
   */
  @SuppressLint("InflateParams")
  private fun setViewHolder(context: Context, courseListDto: CourseListDto?): View {
    val view = this.inflater.inflate(R.layout.parts_cassette_course_for_plan, null)

    val holder = AbstractPlanCassetteAdapter.Holder()
    holder.planLayout = view.findViewById(R.id.planCassette)
    holder.planBaseLayout = view.findViewById(R.id.planBaseLayout)
    holder.cassette = view.findViewById(R.id.courseCassette)
    holder.planBaseLayoutEffect = view.findViewById(R.id.planBaseLayoutEffect)
    super.initPlan(view, holder)

    holder.bottonUnfilledSpace = view.findViewById(R.id.BottomUnfilledSpace)

    // カレンダーのパラメータ設定
    holder.calendar = view.findViewById(R.id.calendar)
    // The weekly calendar layout is inflated separately and added into the holder's calendar
    // container, and its pager is looked up in that sub-view.
    val calendarView = inflater.inflate(R.layout.parts_weekly_calendar_multiple, null)
    holder.calendar.addView(calendarView)
    holder.mCalendarViewPager = calendarView.findViewById(R.id.top_calendar_viewpager)
    this.buildCalendar(holder)
    // This sets the first visibility only. getViewPlan sets it again on every bind.
    if (courseListDto!!.calendar != null) {
      holder.calendar.visibility = View.VISIBLE
    } else {
      holder.calendar.visibility = View.GONE
    }

    holder.dashedLineTop = view.findViewById(R.id.dashedLineTop)
    holder.dashedLineTopForDetail = view.findViewById(R.id.dashedLineTopForDetail)
    holder.dashedLineTopForDetail.visibility = View.VISIBLE

    // 「気になるリストに保存」ボタン表示
    holder.imageSaveConsiderListOff = view.findViewById(R.id.image_save_consider_list_off)
    holder.imageSaveConsiderListOn = view.findViewById(R.id.image_save_consider_list_on)

    holder.dashedLineTopForDetailLayout = view.findViewById(R.id.dashedLineTopForDetailLayout)

    // ★★★★★★★★★★★★★★★ バブル表示設定 ★★★★★★★★★★★★★★★
    holder.relativeRemainFrameBPattern = view.findViewById(R.id.relative_remain_frame_b_pattern)
    holder.textRemainSevenTimeBPattern = view.findViewById(R.id.text_remain_seven_time_b_pattern)
    holder.textRemainEightTimeBPattern = view.findViewById(R.id.text_remain_eight_time_b_pattern)
    holder.textRemainNineTimeBPattern = view.findViewById(R.id.text_remain_nine_time_b_pattern)
    holder.textRemainOtherTimeBPattern = view.findViewById(R.id.text_remain_other_time_b_pattern)
    holder.borderSevenBPattern = view.findViewById(R.id.border_seven_b_pattern)
    holder.borderEightBPattern = view.findViewById(R.id.border_eight_b_pattern)
    holder.borderNineBPattern = view.findViewById(R.id.border_nine_b_pattern)
    holder.textRemainFrameBPattern = view.findViewById(R.id.text_remain_frame_b_pattern)
    holder.pointBubble = view.findViewById(R.id.point_bubble)
    holder.pointUpBubble = view.findViewById(R.id.point_up_bubble)
    holder.textMultiplePoint = view.findViewById(R.id.multiple_point)
    holder.textMultiplePointUp = view.findViewById(R.id.multiple_point_up)

    // getView reads this tag back, both for new views and for recycled ones.
    view.tag = holder
    return view
  }

  /** カレンダータイルの生成処理という名の初期化処理  */
  private fun buildCalendar(holder: AbstractPlanCassetteAdapter.Holder) {
    // If the holder already has a pager adapter, its listener is detached and its data cleared
    // before it is replaced. A fresh Holder skips this step.
    if (holder.mWeekCalendarMultiplePagerAdapter != null) {
      holder.mWeekCalendarMultiplePagerAdapter.setOnItemClickListener(null)
      holder.mWeekCalendarMultiplePagerAdapter.clear()
      holder.mWeekCalendarMultiplePagerAdapter = null
      holder.mCalendarViewPager.adapter = null
    }
    holder.mWeekCalendarMultiplePagerAdapter =
        WeekCalendarMultiplePagerAdapter(this.context, 34)
    holder.mWeekCalendarMultiplePagerAdapter
        .setOnItemClickListener(this@PlanCassetteAdapter)

    val linearLayoutManager = LinearLayoutManager(this.context)
    linearLayoutManager.orientation = RecyclerView.HORIZONTAL
    holder.mCalendarViewPager.layoutManager = linearLayoutManager
    holder.mCalendarViewPager.adapter = holder.mWeekCalendarMultiplePagerAdapter
  }

  /**
   * Builds a new DTO on each call. plan!! throws if the course has no plan.
   */
  private fun getConsiderListDto(courseListDto: CourseListDto): ConsiderListDto {

    val considerListDto = ConsiderListDto()

    considerListDto.clubId = courseListDto.clubId
    considerListDto.searchDate = aClubSearchDto.searchDate
    considerListDto.planDetailId = courseListDto.plan!!.planDetailId

    return considerListDto

  }

  private fun registerConsiderList(
      holder: AbstractPlanCassetteAdapter.Holder, considerListDto: ConsiderListDto) {
    // For example, with 10 plans already saved for the search date, a confirmation dialog appears,
    // and confirming inserts the plan, flips the icons and calls onItemClickMaxConsiderListButton.
    // With 9 saved, isAbleToInsert decides. If it refuses, only the listener is called and the
    // icons stay as they are.
    val considerListCount = this.mConsiderListDao.findCountBySearchDate(
        considerListDto.searchDate)
    if (considerListCount >= 10) {
      val dialogListener = DialogInterface.OnClickListener { _, _ ->
        this@PlanCassetteAdapter.mConsiderListDao.insert(considerListDto)
        holder.imageSaveConsiderListOff.visibility = View.GONE
        holder.imageSaveConsiderListOn.visibility = View.VISIBLE
        this@PlanCassetteAdapter.mOnItemClickListener.onItemClickMaxConsiderListButton(
            this@PlanCassetteAdapter.mConsiderListDao, considerListDto.searchDate)
      }

      // The remote-config A/B check picks only the dialog title. Message, buttons and the confirm
      // action are the same in both branches.
      if (FirebaseRemoteConfigUtil.abPatternCheck(
              FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {

        AlertDialog.Builder(this.context)
            .setTitle(R.string.consider_list_dialog_title_a)
            .setMessage(R.string.consider_list_dialog_message)
            .setPositiveButton(R.string.register_button_text, dialogListener)
            .setNegativeButton(R.string.cancel_button_text_jpn, null)
            .show()
      } else {

        AlertDialog.Builder(this.context)
            .setTitle(R.string.consider_list_dialog_title)
            .setMessage(R.string.consider_list_dialog_message)
            .setPositiveButton(R.string.register_button_text, dialogListener)
            .setNegativeButton(R.string.cancel_button_text_jpn, null)
            .show()
      }
    } else if (this.mConsiderListDao.isAbleToInsert(considerListDto.searchDate)) {
      this.mConsiderListDao.insert(considerListDto)
      holder.imageSaveConsiderListOff.visibility = View.GONE
      holder.imageSaveConsiderListOn.visibility = View.VISIBLE
      this.mOnItemClickListener.onItemClickConsiderListButton(
          this.mConsiderListDao, considerListDto.searchDate)
    } else {
      this.mOnItemClickListener
          .onItemClickConsiderListButton(this.mConsiderListDao, considerListDto.searchDate)
    }
  }

  // カレンダー表示切替ボタン
  private fun setCalendarToggleButton(holder: AbstractPlanCassetteAdapter.Holder) {
    // The selected button gets the "on" shape, white bold text and no listener. The other gets the
    // "off" shape, black normal text and this adapter as listener, so only the unselected button
    // can be tapped.
    holder.dashedLineTopForDetailLayout.setBackgroundColor(
        ContextCompat.getColor(context, R.color.golf_white))
    holder.calendarToggle.visibility = View.VISIBLE
    if (isMonthFlg) {
      holder.monthToggleButton.setBackgroundResource(R.drawable.shape_calendar_toggle_on)
      holder.monthToggleButton.setTextColor(
          ContextCompat.getColor(context, R.color.golf_white))
      holder.monthToggleButton.setTypeface(Typeface.DEFAULT_BOLD)
      holder.weekToggleButton.setBackgroundResource(R.drawable.shape_calendar_toggle_off)
      holder.weekToggleButton.setTextColor(
          ContextCompat.getColor(context, R.color.golf_black))
      holder.weekToggleButton.setTypeface(Typeface.DEFAULT)
      holder.monthToggleButton.setOnClickListener(null)

      holder.weekToggleButton.setOnClickListener(this)
    } else {
      holder.monthToggleButton.setBackgroundResource(R.drawable.shape_calendar_toggle_off)
      holder.monthToggleButton.setTextColor(
          ContextCompat.getColor(context, R.color.golf_black))
      holder.monthToggleButton.setTypeface(Typeface.DEFAULT)
      holder.weekToggleButton.setBackgroundResource(R.drawable.shape_calendar_toggle_on)
      holder.weekToggleButton.setTextColor(
          ContextCompat.getColor(context, R.color.golf_white))
      holder.weekToggleButton.setTypeface(Typeface.DEFAULT_BOLD)
      holder.monthToggleButton.setOnClickListener(this)
      holder.weekToggleButton.setOnClickListener(null)
    }
  }

  /**
   * Sets the flag and rebinds every row, so each visible toggle redraws from the new state.
   */
  fun changeToggleButton(isMonthFlg: Boolean) {
    this.isMonthFlg = isMonthFlg
    this.notifyDataSetChanged()
  }

  /**
   * getView does all inflation and binding itself without calling these CursorAdapter hooks, so
   * they do nothing here.
   */
  override fun bindView(view: View, context: Context, cursor: Cursor) {
    // Try to do nothing.
  }

  override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View? =
      null

  /** インターフェース  */
  interface OnItemClickListener {

    /** カセットクリックリスナー  */
    fun onCourseItemClickListener(courseListDto: CourseListDto)

    /**
     * Called after a confirmed save when 10 or more plans were already saved for that date.
     */
    fun onItemClickMaxConsiderListButton(considerListDao: ConsiderListDao, date: String?)

    /**
     * Called after a direct save attempt, whether or not isAbleToInsert allowed the insert.
     */
    fun onItemClickConsiderListButton(considerListDao: ConsiderListDao?, date: String?)

    /**
     * Receives the plan detail id when the On icon is tapped.
     */
    fun onItemClickConsiderListRemove(planDetailId: String)

    /** カレンダースロットの押下時
     * @param calendarDto 押下されたスロット
     */
    fun onItemClickCalendarSlot(calendarDto: CalendarDto?)

    /** 月トグルボタンの押下リスナ  */
    fun onItemClickMonthToggleButton()

    /** 週トグルボタンの押下リスナ  */
    fun onItemClickWeekToggleButton()

  }

}
