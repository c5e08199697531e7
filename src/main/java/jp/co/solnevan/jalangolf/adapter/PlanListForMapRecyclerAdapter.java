/*
 * Binds plan cards in a RecyclerView, one row per entry of a plan list that is read in parallel
 * with a course list at the same index. onBindViewHolder hands each row to setPlan, which fills
 * badges, reserve-term notes, prices and points, hourly remaining-frame chips, and then either a
 * weekly calendar strip or a save-to-consider-list toggle. The toggle reads and writes through one
 * ConsiderListDao keyed by the club search date, and at ten or more saved entries for that date a
 * confirmation dialog comes before saving. Row taps, calendar slot taps routed back through this
 * adapter, and consider-list changes all go to a single OnItemClickListener, which must be set
 * before any of them can occur.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.CalendarPagerDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PlanDto;
import jp.co.solnevan.jalangolf.util.CassetteUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;

import calvizo.core.util.StringUtil;

/**
 * Implements the weekly calendar adapter's click interface so every row's calendar strip reports
 * slot taps through this one object.
 */
public class PlanListForMapRecyclerAdapter extends RecyclerView.Adapter<PlanListForMapRecyclerAdapter.ViewHolder>
        implements WeekCalendarMultiplePagerAdapter.OnItemClickListener {

    /**
     * View id given to planBaseLayout on rows without a calendar; rows with a calendar get
     * R.id.planBaseLayout back in buildCalendar, so the id differs between the two kinds even
     * after recycling.
     */
    private final static int ID_CASSETTE = 115;

    /**
     * Format strings for the remaining-frame chip; %s receives remainFrameNum exactly as stored,
     * not the parsed number.
     */
    private final static String REMAIN_FRAME_TEXT = "空き%s枠";
    private final static String REMAIN_REAL_NUM_FRAME_TEXT = "残り%s枠";
    private static final String REMAIN_FEW_FRAME_TEXT = "残りわずか";

    private final static String LIMITED_PLAN = "限定プラン";
    private final static String UNTIL_DATE_LIMITED_PLAN = "日前までの限定プラン";
    private final static String FROM_PLAY_DATE = "※プレー日から";

    private static final String HAS_TIME = "1";
    private static final String NOT_HAS_TIME = "0";

    /**
     * Read by adapter position alongside mPlanDtoList, so both lists must keep the same order and
     * this one must be at least as long; only mPlanDtoList sets the item count.
     */
    private final List<CourseListDto> mCourseListDtoList;
    private final List<PlanDto> mPlanDtoList;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    /**
     * Supplies the searchDate of every consider-list entry built by getConsiderListDto.
     */
    private ClubSearchDto mClubSearchDto;
    /**
     * Created once in the constructor and shared by all rows for lookups, counts and inserts.
     */
    private ConsiderListDao mConsiderListDao;
    /**
     * Dereferenced without a null check in row clicks, slot taps and consider-list flows, so it
     * must be set before rows can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The same inflater service as mLayoutInflater; the inner ViewHolder uses this field to
     * inflate its calendar strip, so it must be assigned before onCreateViewHolder runs, which the
     * constructor ensures.
     */
    private final LayoutInflater inflater;

    public interface OnItemClickListener {
        void selectPlan(CourseListDto courseListDto, PlanDto planDto);
        void onClickConsiderListButtonForMap(ConsiderListDao considerListDao, String searchDate);
        void onItemClickMaxConsiderListButtonForMap();
        void onItemClickCalendarSlot(CalendarDto calendarDto);
        void onItemClickConsiderListRemove(String planDetailId, String searchDate);
    }

    /**
     * Receives slot taps from each row's WeekCalendarMultiplePagerAdapter, registered in
     * buildCalendar, and passes them on unchanged.
     */
    @Override
    public void onItemClickCalendarSlot(CalendarDto calendarDto) {
        mOnItemClickListener.onItemClickCalendarSlot(calendarDto);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Non-static so its constructor can reach the adapter's inflater and its click handler can
     * reach both data lists and the listener; each instance owns one calendar RecyclerView whose
     * adapter is replaced on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final LinearLayout planBaseLayout;
        private final TextView planDetailName;
        private final TextView planTypePointUp;
        private final TextView planTypeDiscount;
        private final TextView planTypeJalanGolf;
        private final TextView planTypeTicket;
        private final TextView planTypePLan;
        private final TextView planTypeStay;
        private final TextView planTypeTournament;
        private final TextView planTypeRound15;
        private final TextView planTypeRound2;
        private final TextView planTypeRoundFree;
        private final TextView planTypeRoundHarf;
        private final TextView planTypeLesson;
        private final TextView planCompeParty;
        private final TextView planReserveTerm;
        private final TextView planDetailNotes;
        private final ImageView contentsIconCady;
        private final ImageView contentsIconCar;
        private final ImageView contentsIconGuarantee;
        private final ImageView contentsIconLunch;

        private final TextView reserveType;
        private final TextView price;
        private final LinearLayout pointText;
        private final TextView point;
        private final TextView pointLabel;
        private final TextView totalPrice;

        private final RelativeLayout relativeRemainFrameBPattern;
        private final TextView textRemainSevenTimeBPattern;
        private final TextView textRemainEightTimeBPattern;
        private final TextView textRemainNineTimeBPattern;
        private final TextView textRemainOtherTimeBPattern;

        private final LinearLayout borderSevenBPattern;
        private final LinearLayout borderEightBPattern;
        private final LinearLayout borderNineBPattern;

        private final TextView textRemainFrameBPattern;

        private final TextView planPointUnusable;
        private final TextView planCouponUnusable;
        private final TextView planPointCouponUnusable;

        // カレンダー
        private final LinearLayout calendar;
        private final RecyclerView mCalendarViewPager;
        /**
         * Null until the first bind; buildCalendar detaches and replaces it each time the holder
         * is bound.
         */
        private WeekCalendarMultiplePagerAdapter mWeekCalendarMultiplePagerAdapter;

        /**
         * Pair of toggle images; for a calendar-less row setPlan leaves exactly one of them
         * visible.
         */
        private ImageView imageSaveConsiderListOff;
        private ImageView imageSaveConsiderListOn;

        /**
         * Two bubbles for the quadruple-point text; setPlan shows pointBubble by default and swaps
         * to pointUpBubble for point-up plans.
         */
        private FrameLayout pointBubble;
        private FrameLayout pointUpBubble;

        private TextView textMultiplePoint;
        private TextView textMultiplePointUp;

        public ViewHolder(View itemView) {
            super(itemView);
            planBaseLayout = itemView.findViewById(R.id.planBaseLayout);
            planBaseLayout.setOnClickListener(this);
            planDetailName = itemView.findViewById(R.id.planDetailName);
            planTypePointUp = itemView.findViewById(R.id.planTypePointUp);
            planTypeDiscount = itemView.findViewById(R.id.planTypeDiscount);
            planTypeJalanGolf = itemView.findViewById(R.id.planTypeJalanGolf);
            planTypeTicket = itemView.findViewById(R.id.planTypeTicket);
            planTypePLan = itemView.findViewById(R.id.planTypePLan);
            planTypeStay = itemView.findViewById(R.id.planTypeStay);
            planTypeTournament = itemView.findViewById(R.id.planTypeTournament);
            planTypeRound15 = itemView.findViewById(R.id.planTypeRound_1_5);
            planTypeRound2 = itemView.findViewById(R.id.planTypeRound_2);
            planTypeRoundFree = itemView.findViewById(R.id.planTypeRound_Free);
            planTypeRoundHarf = itemView.findViewById(R.id.planTypeRound_Harf);
            planTypeLesson = itemView.findViewById(R.id.planTypeLesson);
            planCompeParty = itemView.findViewById(R.id.compeParty);
            planReserveTerm = itemView.findViewById(R.id.reserveTerm);
            planDetailNotes = itemView.findViewById(R.id.planDetailNotes);
            contentsIconCady = itemView.findViewById(R.id.contentsIconCady);
            contentsIconCar = itemView.findViewById(R.id.contentsIconCar);
            contentsIconGuarantee = itemView.findViewById(R.id.contentsIconGuarantee);
            contentsIconLunch = itemView.findViewById(R.id.contentsIconLunch);
            reserveType = itemView.findViewById(R.id.reserveType);
            price = itemView.findViewById(R.id.price);
            pointText = itemView.findViewById(R.id.point_text);
            point = itemView.findViewById(R.id.point);
            pointLabel = itemView.findViewById(R.id.pointLabel);
            totalPrice = itemView.findViewById(R.id.totalPrice);

            relativeRemainFrameBPattern = itemView.findViewById(R.id.relative_remain_frame_b_pattern);
            textRemainSevenTimeBPattern = itemView.findViewById(R.id.text_remain_seven_time_b_pattern);
            textRemainEightTimeBPattern = itemView.findViewById(R.id.text_remain_eight_time_b_pattern);
            textRemainNineTimeBPattern = itemView.findViewById(R.id.text_remain_nine_time_b_pattern);
            textRemainOtherTimeBPattern = itemView.findViewById(R.id.text_remain_other_time_b_pattern);

            borderSevenBPattern = itemView.findViewById(R.id.border_seven_b_pattern);
            borderEightBPattern = itemView.findViewById(R.id.border_eight_b_pattern);
            borderNineBPattern = itemView.findViewById(R.id.border_nine_b_pattern);

            textRemainFrameBPattern = itemView.findViewById(R.id.text_remain_frame_b_pattern);

            planPointUnusable = itemView.findViewById(R.id.planPointUnusable);
            planCouponUnusable = itemView.findViewById(R.id.planCouponUnusable);
            planPointCouponUnusable = itemView.findViewById(R.id.planPointCouponUnusable);

            calendar = itemView.findViewById(R.id.calendar);
            // The strip is inflated with a null parent and added by hand once per holder, so
            // rebinding never adds a second strip.
            View view = inflater.inflate(R.layout.parts_weekly_calendar_multiple, null);
            calendar.addView(view);
            mCalendarViewPager = view.findViewById(R.id.top_calendar_viewpager);

            imageSaveConsiderListOff = itemView.findViewById(R.id.image_save_consider_list_off);
            imageSaveConsiderListOn = itemView.findViewById(R.id.image_save_consider_list_on);

            pointBubble = itemView.findViewById(R.id.point_bubble);
            pointUpBubble = itemView.findViewById(R.id.point_up_bubble);

            textMultiplePoint = itemView.findViewById(R.id.multiple_point);
            textMultiplePointUp = itemView.findViewById(R.id.multiple_point_up);
        }

        @Override
        public void onClick(View view) {
            // The position can be NO_POSITION while an item is being removed or before layout
            // completes; indexing the lists with it would throw, hence the early return.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Both lists are read at the same index, relying on their parallel order.
            mOnItemClickListener.selectPlan(mCourseListDtoList.get(position), mPlanDtoList.get(position));
        }

    }

    /**
     * Stores the list references as given, so the adapter shows whatever those lists hold when
     * rows are bound.
     */
    public PlanListForMapRecyclerAdapter(
            Context context,
            List<PlanDto> planDtoList,
            List<CourseListDto> courseListDtoList,
            ClubSearchDto clubSearchDto) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPlanDtoList = planDtoList;
        mContext = context;
        mCourseListDtoList = courseListDtoList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClubSearchDto = clubSearchDto;
        mConsiderListDao = new ConsiderListDao(context);
    }

    @NonNull
    @Override
    public PlanListForMapRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.parts_cassette_plan_for_map, viewGroup, false);
        return new PlanListForMapRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanListForMapRecyclerAdapter.ViewHolder viewHolder, int position) {
        // Binding is delegated to setPlan with the context stored at construction rather than the
        // parent's.
        setPlan(mPlanDtoList.get(position), viewHolder,
                mContext,
                position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the plan list only; the course list is indexed with the same
        // positions.
        return mPlanDtoList.size();
    }

    private void setPlan(PlanDto planDto,
                         ViewHolder viewHolder,
                         Context context,
                         int position) {

        // A null entry returns before touching any view, so a recycled holder keeps what its
        // previous binding showed.
        if (planDto == null) {
            return;
        }

        // A null name likewise leaves the previous text in place.
        if (planDto.planDetailName != null) {
            viewHolder.planDetailName.setText(planDto.planDetailName);
        }

        // テキスト
        if (planDto.isPointUp) {
            viewHolder.planTypePointUp.setVisibility(View.VISIBLE);
        } else {
            viewHolder.planTypePointUp.setVisibility(View.GONE);

        }
        // All four badges are hidden first so a recycled row shows at most the one matching this
        // plan; a null or unmatched planType shows none.
        viewHolder.planTypeDiscount.setVisibility(View.GONE);
        viewHolder.planTypeJalanGolf.setVisibility(View.GONE);
        viewHolder.planTypeTicket.setVisibility(View.GONE);
        viewHolder.planTypePLan.setVisibility(View.GONE);

        if (planDto.planType != null) {
            switch (planDto.planType) {
                case "訳あり":
                    viewHolder.planTypePLan.setVisibility(View.VISIBLE);
                    break;
                case "おすすめ":
                    viewHolder.planTypeJalanGolf.setVisibility(View.VISIBLE);
                    break;
                case "優待券":
                    viewHolder.planTypeTicket.setVisibility(View.VISIBLE);
                    break;
                case "お得":
                    viewHolder.planTypeDiscount.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The three reserve-term values travel together so setReserveTermType can pick whichever
        // its type needs.
        ReserveTermTypeParam param = new ReserveTermTypeParam();
        param.reserveEndYmd = planDto.reserveEndYmd;
        param.reserveDayFrom = planDto.reserveDayFrom;
        param.reserveDayTo = planDto.reserveDayTo;
        setReserveTermType(planDto.reserveTermType, viewHolder.planReserveTerm, viewHolder.planDetailNotes, param);

        // Comparing from the constant side makes a null gdoCompeKbn hide the label instead of
        // throwing; the same pattern is used for the other "1" flags below.
        if ("1".equals(planDto.gdoCompeKbn)) {
            viewHolder.planCompeParty.setVisibility(View.VISIBLE);
        } else {
            viewHolder.planCompeParty.setVisibility(View.GONE);
        }

        // contents
        CassetteUtils.ContentsParam contentsParam = new CassetteUtils.ContentsParam();
        contentsParam.contentsIconCady = viewHolder.contentsIconCady;
        contentsParam.contentsIconCar = viewHolder.contentsIconCar;
        contentsParam.contentsIconGuarantee = viewHolder.contentsIconGuarantee;
        contentsParam.contentsIconLunch = viewHolder.contentsIconLunch;
        contentsParam.planTypeRound15 = viewHolder.planTypeRound15;
        contentsParam.planTypeRound2 = viewHolder.planTypeRound2;
        contentsParam.planTypeRoundFree = viewHolder.planTypeRoundFree;
        contentsParam.planTypeRoundHarf = viewHolder.planTypeRoundHarf;
        contentsParam.planTypeStay = viewHolder.planTypeStay;
        contentsParam.planTypeTournament = viewHolder.planTypeTournament;
        contentsParam.planTypeLesson = viewHolder.planTypeLesson;
        // The icon and round views are handed over as one bundle together with planDto.contents.
        CassetteUtils.setContents(planDto.contents, contentsParam);

        // 予約タイプ
        setReserveTypeIcon(planDto, viewHolder, context);

        // 料金とポイントのフォーマットを変えるためにnumberFormatを作る
        DecimalFormat nf = new DecimalFormat("#,###,##0");

        // 料金
        int intPrice = Integer.parseInt(planDto.price);
        // Integer.parseInt above throws NumberFormatException on a null, empty or non-integer
        // price, aborting the bind; the pattern groups by three, so 12345 becomes "12,345" and 0
        // stays "0".
        viewHolder.price.setText(nf.format(intPrice));

        // 総額
        int intTotalPrice = Integer.parseInt(planDto.totalPrice);
        // Example: totalPrice "15800" gives "(総額 15,800円)".
        String totalPrice = "(総額 " + nf.format(intTotalPrice) + "円)";
        viewHolder.totalPrice.setText(totalPrice);

        // ポイント
        viewHolder.point.setText(String.format(context.getString(R.string.format_point), planDto.point));

        // ポイントバブルの表示（4倍ポイント）
        int intPoint = Integer.parseInt(planDto.point);
        // The bubble shows four times the plan's points, e.g. point "25" gives "100pt"; the same
        // string was shown unparsed through format_point just above.
        String str4Point = (intPoint * 4) + "pt";
        viewHolder.textMultiplePoint.setText(str4Point);

        // Both bubbles are set on every bind because holders are reused: the normal bubble is the
        // default and only the point-up branch swaps them.
        viewHolder.pointBubble.setVisibility(View.VISIBLE);
        viewHolder.pointUpBubble.setVisibility(View.GONE);

        // Both branches set the same text colors, background and padding, so neither style carries
        // over into a recycled row.
        if (planDto.isPointUp) {
            // ポイントアップはオレンジの背景にする
            viewHolder.point.setTextColor(ContextCompat.getColor(context, R.color.golf_01_white));
            viewHolder.pointLabel.setTextColor(ContextCompat.getColor(context, R.color.golf_01_white));
            viewHolder.pointText.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_11_orange));
            // 3dp on the sides and 2dp at the bottom frame the text on the orange background; the
            // else branch resets padding to zero.
            viewHolder.pointText.setPadding(
                    DisplayUtils.dipToPx(context, 3),
                    0,
                    DisplayUtils.dipToPx(context, 3),
                    DisplayUtils.dipToPx(context, 2));

            viewHolder.textMultiplePointUp.setText(str4Point);
            viewHolder.pointBubble.setVisibility(View.GONE);
            viewHolder.pointUpBubble.setVisibility(View.VISIBLE);

        } else {
            viewHolder.point.setTextColor(ContextCompat.getColor(context, R.color.golf_11_orange));
            viewHolder.pointLabel.setTextColor(ContextCompat.getColor(context, R.color.golf_51_black));
            viewHolder.pointText.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            viewHolder.pointText.setPadding(0,0,0,0);
        }

        // ポイント使えない
        if ("1".equals(planDto.planPointUnusable)
                && "1".equals(planDto.planCouponUnusable)) {
            // When both flags are "1" one combined label replaces the two single ones; otherwise
            // each single label follows its own flag.
            viewHolder.planPointCouponUnusable.setVisibility(View.VISIBLE);
            viewHolder.planPointUnusable.setVisibility(View.GONE);
            viewHolder.planCouponUnusable.setVisibility(View.GONE);
        } else {
            viewHolder.planPointCouponUnusable.setVisibility(View.GONE);
            if ("1".equals(planDto.planPointUnusable)) {
                viewHolder.planPointUnusable.setVisibility(View.VISIBLE);
            } else {
                viewHolder.planPointUnusable.setVisibility(View.GONE);
            }
            if ("1".equals(planDto.planCouponUnusable)) {
                viewHolder.planCouponUnusable.setVisibility(View.VISIBLE);
            } else {
                viewHolder.planCouponUnusable.setVisibility(View.GONE);
            }
        }

        // Together with setReserveTypeIcon this splits on remainFrameNum: a null count shows the
        // reservation-type label and hides the count chip, while a non-null count keeps the label
        // invisible and lets setRemainFrame print a count.
        setRemainFrameByTimeBPattern(planDto, viewHolder, context);

        // カレンダー表示
        buildCalendar(viewHolder, context, position);

        // カレンダーが無い場合は検討リストボタンを設定する
        if (mCourseListDtoList.get(position).calendar == null) {

            // Only rows without a calendar get the toggle; the DTO built here identifies the plan
            // by club, search date and plan detail id and is captured by both click handlers
            // below.
            ConsiderListDto considerListDto = getConsiderListDto(mCourseListDtoList.get(position));

            // 同じプランが検討リストに登録済みかどうかチェック
            String day = mConsiderListDao.findBySameConsiderList(considerListDto);
            // A non-empty date from the DAO means the same plan is already saved, so the "on"
            // image is shown.
            if (!StringUtil.isEmpty(day)) {
                viewHolder.imageSaveConsiderListOff.setVisibility(View.GONE);
                viewHolder.imageSaveConsiderListOn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageSaveConsiderListOff.setVisibility(View.VISIBLE);
                viewHolder.imageSaveConsiderListOn.setVisibility(View.GONE);
            }

            // Handlers are replaced on every bind so they act on the DTO of the plan currently
            // bound, not one from an earlier binding.
            viewHolder.imageSaveConsiderListOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    registerConsiderList(viewHolder, considerListDto);

                }
            });

            viewHolder.imageSaveConsiderListOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConsiderListDao.insert(considerListDto);
                    viewHolder.imageSaveConsiderListOff.setVisibility(View.VISIBLE);
                    viewHolder.imageSaveConsiderListOn.setVisibility(View.GONE);
                    // The host receives this row's plan detail id and search date through
                    // onItemClickConsiderListRemove.
                    mOnItemClickListener.onItemClickConsiderListRemove(considerListDto.planDetailId,
                            considerListDto.searchDate);
                }
            });
        }
    }

    /**
     * The four calls must run in hour order: each paints its own trailing border, and the next
     * call may repaint that border blue. Traced: seven "0", eight "1" paints borderSeven gray,
     * then the eight call turns it blue; seven "1", eight "0" leaves it blue from the first call.
     * A border stays gray when the hour after is "1" but the hour before is null, since only an
     * exact "0" triggers the repaint.
     */
    private void setRemainFrameByTimeBPattern(
            PlanDto planDto,
            ViewHolder viewHolder,
            Context context) {
        // With no hourly data the whole block is hidden and none of its chips are repainted for
        // this plan.
        if (planDto.remainFrameOfHour == null) {
            viewHolder.relativeRemainFrameBPattern.setVisibility(View.GONE);
        } else {
            // 残枠表示 7時 無い場合もあるのでNullはfalseにしている
            setRemainFrameTime(
                    context,
                    viewHolder.textRemainSevenTimeBPattern,
                    viewHolder.borderSevenBPattern,
                    planDto.remainFrameOfHour.sevenOclockFrame,
                    null,
                    null,
                    R.drawable.ic_blue_stroke_none_right,
                    R.drawable.ic_gray_stroke_none_right);

            // 残枠表示 8時 無い場合もあるのでNullはfalseにしている
            setRemainFrameTime(
                    context,
                    viewHolder.textRemainEightTimeBPattern,
                    viewHolder.borderEightBPattern,
                    planDto.remainFrameOfHour.eightOclockFrame,
                    planDto.remainFrameOfHour.sevenOclockFrame,
                    viewHolder.borderSevenBPattern,
                    R.drawable.ic_blue_stroke_none_side,
                    R.drawable.ic_gray_stroke_none_side);

            // 残枠表示 9時 無い場合もあるのでNullはfalseにしている
            setRemainFrameTime(
                    context,
                    viewHolder.textRemainNineTimeBPattern,
                    viewHolder.borderNineBPattern,
                    planDto.remainFrameOfHour.nineOclockFrame,
                    planDto.remainFrameOfHour.eightOclockFrame,
                    viewHolder.borderEightBPattern,
                    R.drawable.ic_blue_stroke_none_side,
                    R.drawable.ic_gray_stroke_none_side);

            // 残枠表示 10時以降
            setRemainFrameTime(
                    context,
                    viewHolder.textRemainOtherTimeBPattern,
                    null,
                    planDto.remainFrameOfHour.otherOclockFrame,
                    planDto.remainFrameOfHour.nineOclockFrame,
                    viewHolder.borderNineBPattern,
                    R.drawable.ic_blue_stroke_none_left,
                    R.drawable.ic_gray_stroke_none_left);

            // 残枠表示ボタン
            setRemainFrame(viewHolder.textRemainFrameBPattern, planDto, context);

            // Made visible only after every chip has been painted for this plan.
            viewHolder.relativeRemainFrameBPattern.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Values other than "1" and "2" change neither view, so both keep their previous state; a null
     * type hides both.
     */
    private void setReserveTermType(
            String reserveTermType,
            TextView planReserveTerm,
            TextView planDetailNotes,
            ReserveTermTypeParam param) {
        if (reserveTermType != null) {
            switch (reserveTermType) {
                case "1":
                    planReserveTerm.setVisibility(View.VISIBLE);
                    // Type "1" appends a fixed suffix to reserveEndYmd as given; with no end date
                    // the label is shown without a note.
                    if (param.reserveEndYmd != null) {
                        String endYmd = param.reserveEndYmd + "までの限定プラン";
                        planDetailNotes.setText(endYmd);
                        planDetailNotes.setVisibility(View.VISIBLE);
                    } else {
                        planDetailNotes.setVisibility(View.GONE);
                    }
                    break;
                case "2":
                    planReserveTerm.setVisibility(View.VISIBLE);
                    // Type "2" builds "※プレー日から" + range + "日前までの限定プラン"; equal bounds print one
                    // number, so from and to "5" give "※プレー日から5日前までの限定プラン".
                    if (param.reserveDayFrom != null && param.reserveDayTo != null) {
                        if (param.reserveDayFrom.equals(param.reserveDayTo)) {
                            String reserveDay = FROM_PLAY_DATE + param.reserveDayFrom + UNTIL_DATE_LIMITED_PLAN;
                            planDetailNotes.setText(reserveDay);
                            planDetailNotes.setVisibility(View.VISIBLE);
                        } else {
                            // Unequal bounds are parsed and printed smaller first, so from "7", to
                            // "3" gives "3-7"; parseInt throws on non-numeric bounds, which is
                            // reached only in this unequal case.
                            if (Integer.parseInt(param.reserveDayTo) > Integer.parseInt(param.reserveDayFrom)) {
                                String reserveDay = FROM_PLAY_DATE + param.reserveDayFrom + "-" + param.reserveDayTo + UNTIL_DATE_LIMITED_PLAN;
                                planDetailNotes.setText(reserveDay);
                            } else {
                                String reserveDay = FROM_PLAY_DATE + param.reserveDayTo + "-" + param.reserveDayFrom  + UNTIL_DATE_LIMITED_PLAN;
                                planDetailNotes.setText(reserveDay);
                            }
                            planDetailNotes.setVisibility(View.VISIBLE);
                        }
                    } else if (param.reserveDayFrom != null) {
                        // With only one bound present it appears on both sides of the dash, e.g.
                        // from "5" alone gives "5-5".
                        String reserveDay = FROM_PLAY_DATE + param.reserveDayFrom + "-" + param.reserveDayFrom  + UNTIL_DATE_LIMITED_PLAN;
                        planDetailNotes.setText(reserveDay);
                        planDetailNotes.setVisibility(View.VISIBLE);
                    } else if (param.reserveDayTo != null) {
                        String reserveDay = FROM_PLAY_DATE + param.reserveDayTo + "-" + param.reserveDayTo  + UNTIL_DATE_LIMITED_PLAN;
                        planDetailNotes.setText(reserveDay);
                        planDetailNotes.setVisibility(View.VISIBLE);
                    } else {
                        planDetailNotes.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            planReserveTerm.setVisibility(View.GONE);
            planDetailNotes.setVisibility(View.GONE);
        }
    }

    /**
     * 残枠表示の制御をする
     *
     * @param context コンテキスト
     * @param textRemain 残枠表示用
     * @param lineAfter 後ろの線
     * @param afterRemain この時間帯の残枠
     * @param beforeRemain 前の残枠表示
     * @param lineBfore 前の線
     * @param imageDraw 空きがある場合の背景
     * @param noImageDraw 空きがない場合の背景
     */
    private void setRemainFrameTime(Context context,
                                          TextView textRemain,
                                          LinearLayout lineAfter,
                                          String afterRemain,
                                          String beforeRemain,
                                          LinearLayout lineBfore,
                                          int imageDraw,
                                          int noImageDraw) {
        // Only the exact string "1" counts as open; null, "0" or anything else takes the gray
        // branch.
        if ("1".equals(afterRemain)) {
            textRemain.setBackgroundResource(imageDraw);
            if (lineAfter != null) lineAfter.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_07_blue));
            textRemain.setTextColor(ContextCompat.getColor(context, R.color.golf_07_blue));
            // When this hour is open and the one before is exactly "0", the border before it turns
            // blue so the open slot is outlined on both sides; lineBfore must be non-null whenever
            // beforeRemain is "0", which the first call avoids by passing null for both.
            if ("0".equals(beforeRemain)) lineBfore.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_07_blue));
        } else {
            // The gray branch never touches lineBfore, so a blue border painted by the previous
            // hour's call survives.
            textRemain.setBackgroundResource(noImageDraw);
            if (lineAfter != null) lineAfter.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_55_line_light_gray));
            textRemain.setTextColor(ContextCompat.getColor(context, R.color.golf_60_inactive_gray));
        }
    }

    /**
     * 総枠表示の制御をする
     *
     * @param textRemain 総枠表示のtextView
     * @param planDto CorseListDtoのプランを含んだものを渡す
     */
    private void setRemainFrame(TextView textRemain, PlanDto planDto, Context context) {
        // The filled style is set first. Only the "more than five" branch switches to the outlined
        // style. Examples: "2" gives "残り2枠", "5" gives "残りわずか" and "12" gives "空き12枠". Zero or
        // negative counts take the first branch, e.g. "残り0枠". A request or waiting plan has no
        // remainFrameNum and shows no count; otherwise it must be a decimal integer string.
        textRemain.setBackgroundResource(R.drawable.ic_all_blue_stroke);
        textRemain.setTextColor(ContextCompat.getColor(context, R.color.golf_01_white));
        textRemain.setVisibility(View.VISIBLE);

        if (planDto.remainFrameNum == null) {
            textRemain.setVisibility(View.GONE);
            return;
        }
        // The printed value is the original string, not the parsed int, so "03" parses to 3 and
        // shows as "残り03枠".
        int frames = Integer.parseInt(planDto.remainFrameNum);
        if (frames <= 3) {              // 3枠以下は残り枠数を表示する
            textRemain.setText(String.format(REMAIN_REAL_NUM_FRAME_TEXT, planDto.remainFrameNum));
        } else if (frames <= 5) {       // 4, 5枠は残りわずか表示
            textRemain.setText(REMAIN_FEW_FRAME_TEXT);
        } else {                        // その他は空き表示
            textRemain.setText(String.format(REMAIN_FRAME_TEXT, planDto.remainFrameNum));
            textRemain.setBackgroundResource(R.drawable.ic_blue_stroke);
            textRemain.setTextColor(ContextCompat.getColor(context, R.color.golf_07_blue));
        }
    }

    /**
     * 予約タイプの表示
     *
     * @param planDto プランのインスタンス
     * @param viewHolder ViewHolder
     * @param context コンテキスト
     */
    private void setReserveTypeIcon(PlanDto planDto, ViewHolder viewHolder, Context context) {
        // INVISIBLE rather than GONE keeps the label's space reserved in the layout.
        if (planDto.reserveType == null) {
            viewHolder.reserveType.setVisibility(View.INVISIBLE);
        } else {
            // A label is shown only when the plan has no remaining-frame count; with a count the
            // label stays invisible.
            if (planDto.remainFrameNum == null) {
                setReserveType(viewHolder.reserveType, planDto, context);
            } else {
                viewHolder.reserveType.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 「リクエスト受付」「キャンセル待ち」の制御
     *
     * @param textReserveType 予約タイプの表示
     * @param planDto PlanDto関連のweb情報が入ったデータ
     */
    private void setReserveType(TextView textReserveType, PlanDto planDto, Context context) {
        // Style and visibility are applied before the text check, so any reserveType reaching here
        // becomes visible, while only "3" and "4" set a text.
        textReserveType.setBackgroundResource(R.drawable.ic_blue_stroke);
        textReserveType.setTextColor(ContextCompat.getColor(context, R.color.golf_07_blue));
        textReserveType.setVisibility(View.VISIBLE);

        // 空枠がない場合の表示設定
        if ("3".equals(planDto.reserveType)) {
            textReserveType.setText("リクエスト受付");
        } else if ("4".equals(planDto.reserveType)) {
            textReserveType.setText("キャンセル待ち");
        }
    }

    /**
     * Rebuilds the row's weekly calendar strip from the course entry at position and switches the
     * row between calendar and plain styling.
     */
    private void buildCalendar(ViewHolder planViewHolder, Context context, int position) {

        // WeekCalendarMultiplePagerAdapter
        if (planViewHolder.mWeekCalendarMultiplePagerAdapter != null) {
            // The previous adapter is detached first: its listener is cleared so it can no longer
            // forward taps, its data cleared and the view's adapter unset, before a new one is
            // built.
            planViewHolder.mWeekCalendarMultiplePagerAdapter.setOnItemClickListener(null);
            planViewHolder.mWeekCalendarMultiplePagerAdapter.clear();
            planViewHolder.mWeekCalendarMultiplePagerAdapter = null;
            planViewHolder.mCalendarViewPager.setAdapter(null);
        }
        // A fresh adapter is created on every bind, with this outer adapter as its click listener,
        // whether or not the row has a calendar.
        planViewHolder.mWeekCalendarMultiplePagerAdapter = new WeekCalendarMultiplePagerAdapter(context, 34);
        planViewHolder.mWeekCalendarMultiplePagerAdapter.setOnItemClickListener(this);

        // A horizontal LinearLayoutManager lays the slots out in one scrolling row; a new manager
        // is set on each bind along with the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        planViewHolder.mCalendarViewPager.setLayoutManager(linearLayoutManager);

        planViewHolder.mCalendarViewPager.setAdapter(planViewHolder.mWeekCalendarMultiplePagerAdapter);

        // calendar内容の追加
        if (mCourseListDtoList.get(position).calendar != null) {
            // Calendar rows restore the layout id, drop the item background and fill the adapter;
            // the else branch does the opposite for plain rows, and both run on every bind since
            // holders are reused across the two kinds.
            planViewHolder.calendar.setVisibility(View.VISIBLE);
            planViewHolder.planBaseLayout.setId(R.id.planBaseLayout);
            planViewHolder.itemView.setBackground(null);
            planViewHolder.mWeekCalendarMultiplePagerAdapter.clear();
            CalendarPagerDto[] calendarPagerDto = mCourseListDtoList.get(position).calendar;
            // Slots are added page by page in slot1 to slot7 order, skipping null slots and slots
            // with an empty ymd, so a page whose slot3 has an empty ymd contributes six slots;
            // each page's non-empty reserveTermType and planType reach the adapter before its
            // slots.
            for (CalendarPagerDto pagerDto : calendarPagerDto) {
                if (StringUtil.isNotEmpty(pagerDto.reserveTermType)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.setReserveTermType(pagerDto.reserveTermType);
                }
                if (StringUtil.isNotEmpty(pagerDto.planType)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.setPlanType(pagerDto.planType);
                }
                if (pagerDto.slot1 != null && StringUtil.isNotEmpty(pagerDto.slot1.ymd)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.add(pagerDto.slot1);
                }
                if (pagerDto.slot2 != null && StringUtil.isNotEmpty(pagerDto.slot2.ymd)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.add(pagerDto.slot2);
                }
                if (pagerDto.slot3 != null && StringUtil.isNotEmpty(pagerDto.slot3.ymd)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.add(pagerDto.slot3);
                }
                if (pagerDto.slot4 != null && StringUtil.isNotEmpty(pagerDto.slot4.ymd)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.add(pagerDto.slot4);
                }
                if (pagerDto.slot5 != null && StringUtil.isNotEmpty(pagerDto.slot5.ymd)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.add(pagerDto.slot5);
                }
                if (pagerDto.slot6 != null && StringUtil.isNotEmpty(pagerDto.slot6.ymd)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.add(pagerDto.slot6);
                }
                if (pagerDto.slot7 != null && StringUtil.isNotEmpty(pagerDto.slot7.ymd)) {
                    planViewHolder.mWeekCalendarMultiplePagerAdapter.add(pagerDto.slot7);
                }
            }

            // The adapter is set again after filling and then notified, so the strip draws the
            // added slots.
            planViewHolder.mCalendarViewPager.setAdapter(planViewHolder.mWeekCalendarMultiplePagerAdapter);
            // データの変更を通知
            if (planViewHolder.mWeekCalendarMultiplePagerAdapter != null) planViewHolder.mWeekCalendarMultiplePagerAdapter.notifyDataSetChanged();
        } else {
            planViewHolder.calendar.setVisibility(View.GONE);
            planViewHolder.itemView.setBackgroundResource(R.drawable.selector_plan_cassette);
            // The tag holds the whole course list, not only the entry for this position.
            planViewHolder.planBaseLayout.setTag(R.id.tag_plan_cassette_dto, mCourseListDtoList);
            planViewHolder.planBaseLayout.setId(ID_CASSETTE);
        }
    }

    /**
     * Builds the key used for both lookup and insert: club and plan detail id come from the
     * course, searchDate from the adapter-wide search, and courseListDto.plan must be non-null.
     */
    private ConsiderListDto getConsiderListDto(CourseListDto courseListDto) {
        ConsiderListDto considerListDto = new ConsiderListDto();
        considerListDto.clubId = courseListDto.clubId;
        considerListDto.searchDate = mClubSearchDto.searchDate;
        considerListDto.planDetailId = courseListDto.plan.planDetailId;
        return considerListDto;
    }

    private void registerConsiderList(final ViewHolder viewHolder, final ConsiderListDto considerListDto) {
        // The cap counts saved entries for the same search date only: at 10 or more a dialog asks
        // first, below 10 the entry is saved if isAbleToInsert allows it.
        int count = mConsiderListDao.findCountBySearchDate(considerListDto.searchDate);
        if (count >= 10) {
            // 10件以上の場合の処理

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Runs only on the positive button; the negative button has a null listener
                    // and just dismisses the dialog, leaving the toggle off.
                    mConsiderListDao.insert(considerListDto);
                    viewHolder.imageSaveConsiderListOff.setVisibility(View.GONE);
                    viewHolder.imageSaveConsiderListOn.setVisibility(View.VISIBLE);
                    mOnItemClickListener.onItemClickMaxConsiderListButtonForMap();
                }
            };

            // The remote-config A/B check picks only the dialog title; message, buttons and
            // listener are the same in both branches.
            if ( FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
                // Aパターン
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.consider_list_dialog_title_a)
                        .setMessage(R.string.consider_list_dialog_message)
                        .setPositiveButton(R.string.register_button_text, listener)
                        .setNegativeButton(R.string.cancel_button_text_jpn, null)
                        .show();
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.consider_list_dialog_title)
                        .setMessage(R.string.consider_list_dialog_message)
                        .setPositiveButton(R.string.register_button_text, listener)
                        .setNegativeButton(R.string.cancel_button_text_jpn, null)
                        .show();
            }

        } else {
            // 10件未満の場合の処理
            if(mConsiderListDao.isAbleToInsert(considerListDto.searchDate)) {
                // The icons flip only when the insert actually happens.
                mConsiderListDao.insert(considerListDto);
                viewHolder.imageSaveConsiderListOff.setVisibility(View.GONE);
                viewHolder.imageSaveConsiderListOn.setVisibility(View.VISIBLE);
            }
            // The host is notified even when isAbleToInsert refused, and receives the shared DAO
            // along with the search date.
            mOnItemClickListener.onClickConsiderListButtonForMap(mConsiderListDao, considerListDto.searchDate);
        }

    }

    /**
     * Private fields are still reachable from the enclosing adapter, which fills them in setPlan
     * and reads them in setReserveTermType.
     */
    private static class ReserveTermTypeParam {
        private String reserveEndYmd;
        private String reserveDayFrom;
        private String reserveDayTo;
    }
}
