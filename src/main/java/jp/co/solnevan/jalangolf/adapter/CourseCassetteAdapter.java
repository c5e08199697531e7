/*
 * Binds search-result rows for golf club and plan listings. getView reads a Parcel-encoded Bundle
 * from the cursor's CLUB blob column and rebuilds a CourseListDto from it. The row is then drawn
 * either as a club cassette (kindOfCassette 10, through getViewClub) or as a plan cassette whose
 * buttons, borders and spacers depend on the kind value, finished by getViewPlan. Every bind first
 * resets visibility and listeners, so a recycled view shows nothing from its previous row.
 * Clickable views get an ID_ constant through setId and the dto as a tag; onClick,
 * onCheckedChanged and the calendar callback turn these into OnItemClickListener calls, so
 * setOnItemClickListener must be called before rows can be tapped. clubIdList and urlCdList are
 * the only state shared across rows: pressing a read-next button adds to them and calls
 * notifyDataSetChanged, which changes what kinds 27, 28 and 29 show for that club.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.gms.common.util.CollectionUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.CalendarPagerDto;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.TileModeUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

/**
 * プラン条件・周辺検索 リストビューアダプタ
 *
 */
public class CourseCassetteAdapter extends AbstractPlanCassetteAdapter
        implements View.OnClickListener, WeekCalendarMultiplePagerAdapter.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Tap guard for the plan cassette. onClick sets it to true on the first ID_CASSETTE tap, and
     * isClickedOf resets it to false 800 ms later. Any further tap in that window is dropped.
     */
    private boolean isCliked;

    /**
     * クリックイベント通知用
     */
    public interface OnItemClickListener {
        /**
         * カレンダースロットタップ
         */
        public void onItemClickCalendarSlot(CalendarDto dto);

        /**
         * コース表示
         */
        public void onCourseItemClickListener(CourseListDto courseListDto);

        /**
         * 前回プレーからの経過月 クラブ
         */
        public void onClickClubCassettePastPlay(String monthWithoutPlay);

        /**
         * 前回プレーからの経過月 プラン
         */
        public void onClickPlanCassettePastPlay(String monthWithoutPlay);

        /**
         * 検討リスト追加ボタン
         */
        public void onItemClickConsiderListButton(String date, ConsiderListDao considerListDao);

        /**
         * 検討リスト最大件数時の追加
         */
        public void onItemClickMaxConsiderListButton(String date, ConsiderListDao considerListDao);

        /**
         * 検討リスト削除
         */
        public void onClickConsiderListRemove(String planDetailId, String date);

        /**
         * ポイント高還元条件チェック時
         */
        void onClickPointUpConditionButton(String test_patern);

        /**
         * ポイント高還元条件内 リンク
         */
        void onClickPointUpNoticeLink();

        /**
         * Receives the tracking label chosen in onClick: "A_plan_add_0" for an
         * ID_CASSETTE_PLAN_UNDER_FOUR tap, "A_plan_add_1" for a read-next tap and "A_plan_add_2"
         * for an ID_CASSETTE_PLAN_OVER_FOUR tap.
         */
        void onSiteCatalyst(String test_patern);

        /**
         * ポイント高還元プランボタン
         */
        void onClickPointUpPlanButton(CourseListDto courseListDto);

        /**
         * クラブクーポンタグクリック
         */
        void onClickClubCoupon(String urlCd, String couponCdForClub, String couponStatusForClub);
    }

    /**
     * One-shot flag for the show-club-coupon tracking call. It starts true, and getViewClub sets
     * it to false the first time a coupon label is shown, so the event fires at most once per
     * adapter instance however often rows are rebound.
     */
    private boolean checkShowClubCoupon = true;
    /**
     * Obtained from the context's layout inflater service in the constructor. setViewHolder uses
     * it to inflate each row and its calendar pager.
     */
    private LayoutInflater inflater;
    private int size;              // プラン件数
    /**
     * Called directly by the click, checkbox, calendar and consider-list handlers, so it must be
     * set through setOnItemClickListener before the list can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The class loader of the constructor's context. getView passes it to readBundle so the
     * CourseListDto Parcelable stored in the CLUB blob can be rebuilt.
     */
    private ClassLoader mClassLoader;
    /**
     * Passed to setClub on every club row bind. setClipDtoList swaps it, and the new list takes
     * effect on the next bind.
     */
    private List<ClipDto> mClipDtoList; // お気に入りクラブリスト
    /**
     * Fixed at construction. When true it shows the point-up checkbox header on row 0. Under A/B
     * pattern "A" it also selects the X rating layout in setViewHolder and shows the top spacer in
     * setListTopSpace. It is passed to setClub as well.
     */
    private boolean isPointUp;
    /**
     * The point-up condition currently applied, matching what onCheckedChanged sends out: empty
     * means all plans, "1" means the 500 checkbox and "2" means the 1000 checkbox. Any other value
     * leaves the three checkboxes in whatever state they had.
     */
    private String afterPoint;
    /**
     * May be null. setBannerImage and setListTopSpace check for null, but getConsiderListDto reads
     * searchDate from it, so it must be set whenever a plan row has no calendar.
     */
    private ClubSearchDto mClubSearchDto;
    private int mResultsAvailable;
    /**
     * Passed to setPlan as isCouponCheck. When false, getView forces priceLayout visible and
     * rCouponPriceLayout hidden after setPlan. When true, plan cassette taps also send a
     * plan-list-search tracking action.
     */
    private boolean mCouponCheck;
    private Context context;
    /**
     * Club ids and urlCds of clubs whose read-next button was pressed. The shown code only appends
     * to these lists, so duplicates can build up and a club stays selected for the adapter's
     * lifetime. A row counts as selected if either its clubId or its urlCd is present.
     */
    private List<String> clubIdList;
    private List<String> urlCdList;
    /**
     * One DAO per adapter. It is used to check for saved entries, count them per date and insert
     * them, and it is handed to the listener in the consider-list callbacks.
     */
    private ConsiderListDao mConsiderListDao;

    /**
     * The club coupon label stays hidden when couponStatusForClub equals this value, even if a
     * coupon id is present.
     */
    private static final String COUPON_STATUS_FALSE = "2";

    /**
     * View ids assigned at bind time with setId and compared in onClick and onCheckedChanged. They
     * replace each view's layout id on every bind, so the values must stay distinct from each
     * other for the routing to work.
     */
    private static final int ID_ALL_POINT_BUTTON = 121;
    private static final int ID_500_POINT_UP_BUTTON = 122;
    private static final int ID_1000_POINT_UP_BUTTON = 123;
    private static final int ID_POINT_UP_NOTICE_LINK = 124;
    private static final int ID_POINT_UP_PLAN_BUTTON = 125;
    private static final int ID_CASSETTE = 115;
    private static final int ID_CASSETTE_PLAN = 116;
    private static final int ID_THIS_PLAN = 119;
    private static final int ID_CASSETTE_CLUB = 120;
    private static final int ID_CASSETTE_PLAN_READ_NEXT = 126;
    private static final int ID_CASSETTE_PLAN_UNDER_FOUR = 127;

    private static final int ID_CASSETTE_PLAN_OVER_FOUR = 128;

    /**
     * Set on clCouponLayout in getViewClub; onClick reads the dto from the tag_cl_coupon tag.
     */
    private static final int ID_CL_COUPON = 129;

    /**
     * コンストラクタ
     *
     * @param context                   context
     * @param c                         カーソル
     * @param autoRequery               autoRequery
     * @param size                      アイテム数
     * @param clipDtoList               お気に入りクラブリスト
     * @param isPointUp                 ポイント高還元表示か判定
     * @param afterPoint                ポイント高還元条件
     * @param clubSearchDto             検索条件
     * @param resultsAvailable          検索結果件数
     * @param couponCheck               クーポンチェックか判定
     */
    public CourseCassetteAdapter(Context context, Cursor c, boolean autoRequery
            , int size, List<ClipDto> clipDtoList, boolean isPointUp, String afterPoint
            , ClubSearchDto clubSearchDto, int resultsAvailable, boolean couponCheck) {
        // Hands the cursor to the superclass. getView later reads it back through getCursor.
        super(context, c, autoRequery);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.size = size;
        mClassLoader = context.getClassLoader();
        mClipDtoList = clipDtoList;
        this.isPointUp = isPointUp;
        this.afterPoint = afterPoint;
        this.mClubSearchDto = clubSearchDto;
        mResultsAvailable = resultsAvailable;
        mCouponCheck = couponCheck;
        this.context = context;
        // Both selection lists start empty, so no row begins in the read-next-selected state.
        clubIdList = new ArrayList<>();
        urlCdList = new ArrayList<>();
        // The DAO is built from the same context used for dialogs and resources.
        mConsiderListDao = new ConsiderListDao(context);
    }

    /**
     * リスナーをセットします。
     *
     * @param listener リスナー
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; only one listener receives callbacks at a time.
        mOnItemClickListener = listener;
    }

    /**
     * お気に入りリストを更新
     */
    public void setClipDtoList(List<ClipDto> clipDtoList) {
        // Does not refresh the list itself. Rows already on screen keep their old favourite state
        // until the caller triggers a rebind.
        mClipDtoList = clipDtoList;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    /**
     * Does all inflation and binding in one place. It reuses or inflates the row, decodes the dto
     * from the cursor, resets the row's shared parts, draws the banner, point-up header and top
     * spacer, and then picks the club or plan layout from kindOfCassette. If moveToPosition fails
     * or the dto is null, the view comes back with only the reset applied.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // ビューホルダー生成
        if (convertView == null) {
            // Only a fresh row goes through setViewHolder. A recycled convertView already carries
            // its Holder as the view tag, together with the A/B layout choice made when it was
            // first inflated.
            view = setViewHolder(context);
        }

        Cursor cursor = getCursor();
        // Positions past the cursor's end skip binding entirely and return the view unchanged.
        if (cursor.moveToPosition(position)) {
            // 取得
            byte[] bytes = cursor.getBlob(cursor.getColumnIndex("CLUB"));

            // The blob holds a marshalled Bundle. After unmarshall, the parcel's read position
            // sits at the end of the data, so setDataPosition(0) is needed before readBundle can
            // read anything.
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            // The Bundle stores the dto under CourseListDto's canonical class name. The class
            // loader lets the custom Parcelable be instantiated.
            Bundle courseListBundle = parcel.readBundle(mClassLoader);
            CourseListDto courseListDto
                    = (CourseListDto) courseListBundle.getParcelable(CourseListDto.class.getCanonicalName());

            // 回収
            parcel.recycle();

            // ホルダーに値を設定
            Holder holder = (Holder) view.getTag();
            // Recycled views can still hold listeners from a row of another kind. Clearing these
            // three stops a tap from reaching a dto bound earlier; the switch below reattaches
            // them only for the kinds that use them.
            holder.viewClubClick.setOnClickListener(null);
            holder.readNextButtonAPattern.setOnClickListener(null);
            holder.planButtonAPattern.setOnClickListener(null);

            // 繰り返し表示
            TileModeUtils.backgroundRepeat(holder.dashedLineTop);

            // toggle visibility off
            holder.dummySpace.setVisibility(View.GONE);
            // Baseline state for every bind: the plan block, A-pattern buttons, dashed line,
            // border and both unfilled spacers are hidden and dummySpace is visible. Each kind
            // below then switches on only what it needs.
            holder.planBaseLayout.setVisibility(View.GONE);
            holder.readNextButtonAPattern.setVisibility(View.GONE);
            holder.planButtonAPattern.setVisibility(View.GONE);
            holder.dummySpace.setVisibility(View.VISIBLE);
            holder.dashedLineTop.setVisibility(View.GONE);
            holder.border.setVisibility(View.GONE);
            holder.bottonUnfilledSpace.setVisibility(View.GONE);
            holder.clubBottomUnfilledSpace.setVisibility(View.GONE);
            // バナー
            setBannerImage(holder.bannerImage, position);

            // ポイント高還元の場合
            if (isPointUp) {
                // 1行目のみ条件を表示
                if (position == 0) {
                    // Only row 0 carries the point-up condition header. Each checkbox label is
                    // built as the play-number prefix, then the formatted point amount in its own
                    // text style, then "の", a line break and the point-up plan label.
                    holder.pointUpConditionLayout.setVisibility(View.VISIBLE);
                    // Empty afterPoint: the all-plans box is checked and disabled, and both point
                    // labels use the plain appearance. A disabled checked box cannot be unticked,
                    // so the active condition can only change by ticking another box.
                    if (StringUtil.isEmpty(afterPoint)) {
                        SpannableStringBuilder sb500Point = new SpannableStringBuilder();
                        sb500Point.append(context.getString(R.string.club_search_play_number));
                        // start marks where the point amount begins, so the span covers only that
                        // amount and not the prefix.
                        int start = sb500Point.length();
                        String point500Text = String.format(context.getString(R.string.format_point), "500");
                        sb500Point.append(point500Text);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the "の" appended next from picking up the
                        // point style.
                        sb500Point.setSpan(
                                new TextAppearanceSpan(context, R.style.pointUpButtonAppearance),
                                start, sb500Point.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb500Point.append("の\n");
                        sb500Point.append(context.getString(R.string.label_point_up_plan));
                        holder.check500PointUp.setText(sb500Point);

                        SpannableStringBuilder sb1000Point = new SpannableStringBuilder();
                        sb1000Point.append(context.getString(R.string.club_search_play_number));
                        start = sb1000Point.length();
                        String point1000Text = String.format(context.getString(R.string.format_point), "1000");
                        sb1000Point.append(point1000Text);
                        sb1000Point.setSpan(
                                new TextAppearanceSpan(context, R.style.pointUpButtonAppearance),
                                start, sb1000Point.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb1000Point.append("の\n");
                        sb1000Point.append(context.getString(R.string.label_point_up_plan));
                        holder.check1000PointUp.setText(sb1000Point);

                        holder.checkAllPlan.setChecked(true);
                        holder.checkAllPlan.setEnabled(false);
                        holder.check500PointUp.setChecked(false);
                        holder.check1000PointUp.setChecked(false);
                    } else if ("1".equals(afterPoint)) {
                        SpannableStringBuilder sb500Point = new SpannableStringBuilder();
                        sb500Point.append(context.getString(R.string.club_search_play_number));
                        int start = sb500Point.length();
                        String point500Text = String.format(context.getString(R.string.format_point), "500");
                        sb500Point.append(point500Text);
                        sb500Point.setSpan(
                                new TextAppearanceSpan(context, R.style.pointUpButtonSelectedAppearance),
                                start, sb500Point.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb500Point.append("の\n");
                        sb500Point.append(context.getString(R.string.label_point_up_plan));
                        holder.check500PointUp.setText(sb500Point);

                        SpannableStringBuilder sb1000Point = new SpannableStringBuilder();
                        sb1000Point.append(context.getString(R.string.club_search_play_number));
                        start = sb1000Point.length();
                        String point1000Text = String.format(context.getString(R.string.format_point), "1000");
                        sb1000Point.append(point1000Text);
                        sb1000Point.setSpan(
                                new TextAppearanceSpan(context, R.style.pointUpButtonAppearance),
                                start, sb1000Point.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb1000Point.append("の\n");
                        sb1000Point.append(context.getString(R.string.label_point_up_plan));
                        holder.check1000PointUp.setText(sb1000Point);

                        holder.checkAllPlan.setChecked(false);
                        holder.check500PointUp.setChecked(true);
                        holder.check500PointUp.setEnabled(false);
                        holder.check1000PointUp.setChecked(false);
                    } else if ("2".equals(afterPoint)) {
                        SpannableStringBuilder sb500Point = new SpannableStringBuilder();
                        sb500Point.append(context.getString(R.string.club_search_play_number));
                        int start = sb500Point.length();
                        String point500Text = String.format(context.getString(R.string.format_point), "500");
                        sb500Point.append(point500Text);
                        sb500Point.setSpan(
                                new TextAppearanceSpan(context, R.style.pointUpButtonAppearance),
                                start, sb500Point.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb500Point.append("の\n");
                        sb500Point.append(context.getString(R.string.label_point_up_plan));
                        holder.check500PointUp.setText(sb500Point);

                        SpannableStringBuilder sb1000Point = new SpannableStringBuilder();
                        sb1000Point.append(context.getString(R.string.club_search_play_number));
                        start = sb1000Point.length();
                        String point1000Text = String.format(context.getString(R.string.format_point), "1000");
                        sb1000Point.append(point1000Text);
                        sb1000Point.setSpan(
                                new TextAppearanceSpan(context, R.style.pointUpButtonSelectedAppearance),
                                start, sb1000Point.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb1000Point.append("の\n");
                        sb1000Point.append(context.getString(R.string.label_point_up_plan));
                        holder.check1000PointUp.setText(sb1000Point);

                        holder.checkAllPlan.setChecked(false);
                        holder.check500PointUp.setChecked(false);
                        holder.check1000PointUp.setChecked(true);
                        holder.check1000PointUp.setEnabled(false);

                    }

                    // Listeners and ids are attached after the checked states are set. The ids are
                    // what onCheckedChanged uses to tell the three boxes apart.
                    holder.checkAllPlan.setOnCheckedChangeListener(this);
                    holder.checkAllPlan.setId(ID_ALL_POINT_BUTTON);
                    holder.check500PointUp.setOnCheckedChangeListener(this);
                    holder.check500PointUp.setId(ID_500_POINT_UP_BUTTON);
                    holder.check1000PointUp.setOnCheckedChangeListener(this);
                    holder.check1000PointUp.setId(ID_1000_POINT_UP_BUTTON);

                    // The notice link goes through onClick under ID_POINT_UP_NOTICE_LINK.
                    holder.linearPointUpNoticeLink.setOnClickListener(this);
                    holder.linearPointUpNoticeLink.setId(ID_POINT_UP_NOTICE_LINK);
                } else {
                    // Rows after the first hide the header. When isPointUp is false this method
                    // leaves the header's visibility alone.
                    holder.pointUpConditionLayout.setVisibility(View.GONE);

                }
            }
            // 予約可否フォーム
            setResultAvailable(holder.resultAvailableLayout, holder.resultAvailableLabel, position);
            // リスト上部の余白
            setListTopSpace(holder.listTopSpace, position);

            // A null dto leaves the row in its reset state with no click targets attached.
            if (courseListDto != null) {
                // A trimmed planAvailable of "0" shows the club's bottom spacer, whether the row
                // then renders as a club or a plan.
                if ("0".equals(courseListDto.planAvailable.trim())) {
                    holder.clubBottomUnfilledSpace.setVisibility(View.VISIBLE);
                }

                // Kind 10 renders the club cassette. Every other kind renders a plan cassette: the
                // switch adjusts visibility, then getViewPlan fills the content.
                if (courseListDto.kindOfCassette == 10) {
                    getViewClub(courseListDto, holder);
                } else {

                    switch (courseListDto.kindOfCassette) {
                        case 21:
                            // Kind 21 shows the plan block with the dashed line and has no extra
                            // buttons.
                            holder.planBaseLayout.setVisibility(View.VISIBLE);
                            holder.dashedLineTop.setVisibility(View.VISIBLE);
                            break;
                        case 27://  Aパターン 次を検討ボタン
                            // Kind 27 shows the read-next button, border and unfilled spacer until
                            // the club is selected. Example: a row with clubId X shows all three;
                            // after its read-next tap adds X to clubIdList, the rebind hides them.
                            // A row also counts as selected if only its urlCd matches.
                            holder.planBaseLayout.setVisibility(View.VISIBLE);
                            holder.readNextButtonAPattern.setTag(R.id.tag_course_cassette_dto, courseListDto);
                            holder.readNextButtonAPattern.setOnClickListener(this);
                            holder.readNextButtonAPattern.setId(ID_CASSETTE_PLAN_READ_NEXT);

                            //次を検討ボタン表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.readNextButtonAPattern.setVisibility(View.GONE);
                            } else {
                                holder.readNextButtonAPattern.setVisibility(View.VISIBLE);
                            }

                            //隙間の表示・非表示の場合分け
                            holder.dummySpace.setVisibility(View.VISIBLE);
                            //罫線の表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.border.setVisibility(View.GONE);
                            } else {
                                holder.border.setVisibility(View.VISIBLE);
                            }

                            //未反映欄の表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.bottonUnfilledSpace.setVisibility(View.GONE);
                            } else {
                                holder.bottonUnfilledSpace.setVisibility(View.VISIBLE);
                            }
                            break;

                        case 22://  Aパターン プラン追加ボタン

                            // Kind 22 always shows the add-plan button, routed as
                            // ID_CASSETTE_PLAN_UNDER_FOUR, together with the border, unfilled
                            // spacer and dashed line.
                            holder.planBaseLayout.setVisibility(View.VISIBLE);
                            holder.planButtonAPattern.setTag(R.id.tag_course_cassette_dto, courseListDto);
                            holder.planButtonAPattern.setOnClickListener(this);
                            holder.planButtonAPattern.setId(ID_CASSETTE_PLAN_UNDER_FOUR);
                            holder.planButtonAPattern.setVisibility(View.VISIBLE);

                            //隙間の表示・非表示の場合分け
                            holder.dummySpace.setVisibility(View.VISIBLE);
                            //罫線の表示・非表示の場合分け
                            holder.border.setVisibility(View.VISIBLE);

                            //未反映欄は常に表示
                            holder.bottonUnfilledSpace.setVisibility(View.VISIBLE);

                            //点線を表示
                            holder.dashedLineTop.setVisibility(View.VISIBLE);
                            break;

                        case 23://  Aパターン プラン追加ボタン

                            // Kind 23 matches kind 22 except that the dashed line stays hidden.
                            holder.planBaseLayout.setVisibility(View.VISIBLE);
                            holder.planButtonAPattern.setTag(R.id.tag_course_cassette_dto, courseListDto);
                            holder.planButtonAPattern.setOnClickListener(this);
                            holder.planButtonAPattern.setId(ID_CASSETTE_PLAN_UNDER_FOUR);
                            holder.planButtonAPattern.setVisibility(View.VISIBLE);

                            //隙間の表示・非表示の場合分け
                            holder.dummySpace.setVisibility(View.VISIBLE);
                            //罫線の表示・非表示の場合分け
                            holder.border.setVisibility(View.VISIBLE);

                            //未反映欄は常に表示
                            holder.bottonUnfilledSpace.setVisibility(View.VISIBLE);
                            break;

                        // Kind 29 is the inverse of kind 27. Its plan block, add-plan button,
                        // spacer, border and unfilled spacer all stay hidden until the club's
                        // read-next button has been pressed. Example: clubId X is not selected, so
                        // everything is gone; once X is added, the same row shows all five parts.
                        case 29://  プラン追加ボタン

                            //プランの表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.planBaseLayout.setVisibility(View.VISIBLE);
                            } else {
                                //次を検討が選択されていない場合の表示
                                holder.planBaseLayout.setVisibility(View.GONE);
                            }

                            // The tag, listener and id are set even while the button is hidden, so
                            // it works as soon as selection makes it visible.
                            holder.planButtonAPattern.setTag(R.id.tag_course_cassette_dto, courseListDto);
                            holder.planButtonAPattern.setOnClickListener(this);
                            holder.planButtonAPattern.setId(ID_CASSETTE_PLAN_OVER_FOUR);

                            //プラン追加ボタンの表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.planButtonAPattern.setVisibility(View.VISIBLE);
                            } else {
                                //次を検討が選択されていない場合の表示
                                holder.planButtonAPattern.setVisibility(View.GONE);
                            }

                            //隙間の表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.dummySpace.setVisibility(View.VISIBLE);
                            } else {
                                //次を検討が選択されていない場合の表示
                                holder.dummySpace.setVisibility(View.GONE);
                            }

                            //罫線の表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.border.setVisibility(View.VISIBLE);
                            } else {
                                //次を検討が選択されていない場合の表示
                                holder.border.setVisibility(View.GONE);
                            }

                            //未反映欄の表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.bottonUnfilledSpace.setVisibility(View.VISIBLE);
                            } else {
                                //次を検討が選択されていない場合の表示
                                holder.bottonUnfilledSpace.setVisibility(View.GONE);
                            }

                            break;
                        // Kind 28 toggles only the plan block and the spacer on selection. It has
                        // no button of its own.
                        case 28:
                            //プランの表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.planBaseLayout.setVisibility(View.VISIBLE);
                            } else {
                                //次を検討が選択されていない場合の表示
                                holder.planBaseLayout.setVisibility(View.GONE);
                            }

                            //隙間の表示・非表示の場合分け

                            if (clubIdList.contains(courseListDto.clubId) || urlCdList.contains(courseListDto.urlCd)) {
                                //次を検討を選択済みの場合の表示
                                holder.dummySpace.setVisibility(View.VISIBLE);
                            } else {
                                //次を検討が選択されていない場合の表示
                                holder.dummySpace.setVisibility(View.GONE);
                            }
                            break;

                        // Any other non-club kind shows the plan block and spacer with no extra
                        // buttons.
                        default:
                            holder.planBaseLayout.setVisibility(View.VISIBLE);
                            holder.dummySpace.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Runs for every non-club kind, including kinds whose plan block the switch
                    // just hid.
                    getViewPlan(courseListDto, holder, mCouponCheck);
                    // Applied after getViewPlan so these two settings override whatever setPlan
                    // chose.
                    if (!mCouponCheck) {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        holder.rCouponPriceLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Posts the reset to a Handler created on the calling thread's looper. onClick runs on the UI
     * thread, so the flag is cleared on that same thread 800 ms later.
     */
    private void isClickedOf() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isCliked = false;
            }
        }, 800);
    }

    /**
     * 各種ボタンクリックリスナー
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the ID_ constant assigned at bind time. Most branches read the dto from a
        // view tag and change its kindOfCassette before forwarding it. That dto was rebuilt from
        // the cursor on the last bind, so the change never reaches the cursor, and the next
        // getView restores the stored kind.
        if (view.getId() == ID_CASSETTE) {
            // Drops a repeat tap within 800 ms of the last accepted one; accepted taps start the
            // timer again.
            if (isCliked) {
                return;
            } else {
                isCliked = true;
                isClickedOf();
            }
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_course_cassette_dto);
            // Kinds 24 and 27 become 20 when the tapped view has no plain (unkeyed) tag. The only
            // tag set on planBaseLayout here is the keyed dto tag.
            if (courseListDto.kindOfCassette == 24) {
                Holder holder = (Holder) view.getTag();
                if (holder == null) {
                    courseListDto.kindOfCassette = 20;
                }
            }
            if (courseListDto.kindOfCassette == 27) {
                Holder holder = (Holder) view.getTag();
                if (holder == null) {
                    courseListDto.kindOfCassette = 20;
                }
            }
            // The months since last play are reported before the item click, and only when a last
            // play date is present.
            if (courseListDto.lastPlayDate != null) {
                String month = getPassedMonth(courseListDto.lastPlayDate);
                mOnItemClickListener.onClickPlanCassettePastPlay(month);
            }
            if (mCouponCheck) {
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionClickPlanListSearch();
            }
            mOnItemClickListener.onCourseItemClickListener(courseListDto);

        } else if (view.getId() == ID_THIS_PLAN) {
            // Forwards the dto with its kind forced to 25.
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_course_cassette_dto);
            courseListDto.kindOfCassette = 25;
            mOnItemClickListener.onCourseItemClickListener(courseListDto);
        } else if (view.getId() == ID_CASSETTE_CLUB) {
            // Club taps force kind 10 and report the months since last play before the item click.
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_course_cassette_dto);
            courseListDto.kindOfCassette = 10;
            if (courseListDto.lastPlayDate != null) {
                String month = getPassedMonth(courseListDto.lastPlayDate);
                mOnItemClickListener.onClickClubCassettePastPlay(month);
            }
            mOnItemClickListener.onCourseItemClickListener(courseListDto);
        } else if (view.getId() == ID_CASSETTE_PLAN_UNDER_FOUR) {
            // Both add-plan variants send their tracking label first, then forward the dto as kind
            // 24; only the label tells them apart.
            mOnItemClickListener.onSiteCatalyst("A_plan_add_0");
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_course_cassette_dto);
            courseListDto.kindOfCassette = 24;
            mOnItemClickListener.onCourseItemClickListener(courseListDto);

        } else if (view.getId() == ID_CASSETTE_PLAN_OVER_FOUR) {
            mOnItemClickListener.onSiteCatalyst("A_plan_add_2");
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_course_cassette_dto);
            courseListDto.kindOfCassette = 24;
            mOnItemClickListener.onCourseItemClickListener(courseListDto);

        } else if (view.getId() == ID_CASSETTE_PLAN_READ_NEXT) {
            // Records the club as selected. notifyDataSetChanged then rebinds every visible row,
            // so all rows of this club, of any kind 27, 28 or 29, update together.
            mOnItemClickListener.onSiteCatalyst("A_plan_add_1");
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_course_cassette_dto);

            //次を検討の表示・非表示の切り替え
            if (CollectionUtils.isEmpty(clubIdList)) {
                clubIdList = new ArrayList<>();
            }
            if (CollectionUtils.isEmpty(urlCdList)) {
                urlCdList = new ArrayList<>();
            }
            //選択済みのクラブとして保持し、表示切り替えの判定に用いる
            clubIdList.add(courseListDto.clubId);
            urlCdList.add(courseListDto.urlCd);
            notifyDataSetChanged();

        } else if (view.getId() == ID_POINT_UP_NOTICE_LINK) {
            mOnItemClickListener.onClickPointUpNoticeLink();
        } else if (view.getId() == ID_POINT_UP_PLAN_BUTTON) {
            // The dto comes from the point-up button's own tag key, set in getViewClub, and not
            // from the cassette key.
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_point_up_plan_button);
            mOnItemClickListener.onClickPointUpPlanButton(courseListDto);
            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionFromPointUpButton();
        } else if (view.getId() == ID_CL_COUPON) {
            // Forwards the club's urlCd, coupon code and coupon status, then records the coupon
            // tap for tracking.
            CourseListDto courseListDto = (CourseListDto) view.getTag(R.id.tag_cl_coupon);
            mOnItemClickListener.onClickClubCoupon(courseListDto.urlCd, courseListDto.couponCdForClub, courseListDto.couponStatusForClub);
            SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionClickClubCouponLabel();
        }
    }

    /**
     * カレンダーセルクリックイベント
     */
    @Override
    public void onItemClickCalendarSlot(CalendarDto calendarDto) {
        // Each row's week calendar adapter reports slot taps here, and they pass through to the
        // list listener unchanged.
        mOnItemClickListener.onItemClickCalendarSlot(calendarDto);
    }

    /**
     * クラブカセットセット
     */
    private void getViewClub(CourseListDto courseListDto, Holder holder) {
        // Renders the club cassette. It shows the club layout, lets setClub in the superclass fill
        // the club fields, and makes the club area clickable as ID_CASSETTE_CLUB. It then sets up
        // the coupon label and the point-up button, both of which are hidden when their conditions
        // fail.
        holder.clubLayout.setVisibility(View.VISIBLE);
        holder.planLayout.setVisibility(View.GONE);
        // Receives the current favourites list and point-up mode, so these affect each club row on
        // every bind.
        super.setClub(courseListDto, holder, context, mClipDtoList, isPointUp);
        holder.viewClubClick.setTag(R.id.tag_course_cassette_dto, courseListDto);
        holder.viewClubClick.setOnClickListener(this);
        holder.viewClubClick.setId(ID_CASSETTE_CLUB);

        // A/Bテストでクラブクーポンラベルパターンチェック
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_110_0_1.getTestCase(), "A")) {
            // The coupon label needs A/B pattern "A", a non-null coupon id and a status other than
            // COUPON_STATUS_FALSE. Example: discountPriceForClub 500 gives the text "最大500円".
            if (courseListDto.couponIdForClub != null && !COUPON_STATUS_FALSE.equals(courseListDto.couponStatusForClub)) {
                holder.clCouponLayout.setVisibility(View.VISIBLE);
                holder.clCouponLayout.setTag(R.id.tag_cl_coupon, courseListDto);
                holder.clCouponLayout.setOnClickListener(this);
                holder.clCouponLayout.setId(ID_CL_COUPON);
                String clCouponLabel = "最大" + courseListDto.discountPriceForClub + "円";
                holder.clCouponText.setText(clCouponLabel);
                // Only the first coupon shown after the adapter is created fires the show event.
                if (checkShowClubCoupon) {
                    SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionShowClubCoupon();
                    checkShowClubCoupon = false;
                }
            } else {
                holder.clCouponLayout.setVisibility(View.GONE);
            }
        } else {
            holder.clCouponLayout.setVisibility(View.GONE);
        }
        holder.dummySpace.setVisibility(View.VISIBLE);
        // The point-up button is wired only when the club has a point-up plan; otherwise it is
        // hidden.
        if (courseListDto.hasPointUpPlan) {
            holder.pointUpButton.setOnClickListener(this);
            holder.pointUpButton.setTag(R.id.tag_point_up_plan_button, courseListDto);
            holder.pointUpButton.setId(ID_POINT_UP_PLAN_BUTTON);
            holder.pointUpButton.setVisibility(View.VISIBLE);
        } else {
            holder.pointUpButton.setVisibility(View.GONE);
        }
    }

    /**
     * プランカセットセット
     */
    private void getViewPlan(final CourseListDto courseListDto, final Holder holder, boolean isCouponCheck) {
        // Renders the plan cassette and then picks one of two interaction modes. With calendar
        // data, slot taps go through the week calendar and the plan block is not clickable.
        // Without it, the whole plan block is clickable and the consider-list toggle is wired.
        holder.clubLayout.setVisibility(View.GONE);
        holder.planLayout.setVisibility(View.VISIBLE);
        // setPlan fills the plan fields. The true flag and the coupon-check mode are passed
        // straight through.
        super.setPlan(courseListDto.plan, holder, context, true, isCouponCheck);
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        // カレンダー表示
        if (courseListDto.calendar != null) {
            // Clears the row's calendar and refills it from every pager dto. Up to seven slots are
            // taken from each dto, skipping null slots and those with an empty ymd. The last
            // non-empty reserveTermType and planType win. Example: two pager dtos with 7 and 3
            // valid slots add 10 slots.
            holder.mWeekCalendarMultiplePagerAdapter.clear();
            for (CalendarPagerDto dto : courseListDto.calendar) {
                if (StringUtil.isNotEmpty(dto.reserveTermType)) {
                    holder.mWeekCalendarMultiplePagerAdapter.setReserveTermType(dto.reserveTermType);
                }
                if (StringUtil.isNotEmpty(dto.planType)) {
                    holder.mWeekCalendarMultiplePagerAdapter.setPlanType(dto.planType);
                }
                if (dto.slot1 != null && StringUtil.isNotEmpty(dto.slot1.ymd)) {
                    holder.mWeekCalendarMultiplePagerAdapter.add(dto.slot1);
                }
                if (dto.slot2 != null && StringUtil.isNotEmpty(dto.slot2.ymd)) {
                    holder.mWeekCalendarMultiplePagerAdapter.add(dto.slot2);
                }
                if (dto.slot3 != null && StringUtil.isNotEmpty(dto.slot3.ymd)) {
                    holder.mWeekCalendarMultiplePagerAdapter.add(dto.slot3);
                }
                if (dto.slot4 != null && StringUtil.isNotEmpty(dto.slot4.ymd)) {
                    holder.mWeekCalendarMultiplePagerAdapter.add(dto.slot4);
                }
                if (dto.slot5 != null && StringUtil.isNotEmpty(dto.slot5.ymd)) {
                    holder.mWeekCalendarMultiplePagerAdapter.add(dto.slot5);
                }
                if (dto.slot6 != null && StringUtil.isNotEmpty(dto.slot6.ymd)) {
                    holder.mWeekCalendarMultiplePagerAdapter.add(dto.slot6);
                }
                if (dto.slot7 != null && StringUtil.isNotEmpty(dto.slot7.ymd)) {
                    holder.mWeekCalendarMultiplePagerAdapter.add(dto.slot7);
                }
            }

            // Setting the adapter again and notifying forces the pager to redraw with the refilled
            // slots.
            holder.mCalendarViewPager.setAdapter(holder.mWeekCalendarMultiplePagerAdapter);
            if (holder.mWeekCalendarMultiplePagerAdapter != null) {
                holder.mWeekCalendarMultiplePagerAdapter.notifyDataSetChanged();
            }
            holder.calendar.setVisibility(View.VISIBLE);
            // The plan block's dto tag and listener are cleared and its effect layer made
            // transparent, so the block itself does not react to taps in calendar mode.
            holder.planBaseLayout.setTag(R.id.tag_course_cassette_dto, null);
            holder.planBaseLayout.setOnClickListener(null);
            holder.planBaseLayoutEffect.setBackgroundColor(0x00000000);
        } else {
            // Calendar mode off: the plan block becomes the ID_CASSETTE tap target carrying this
            // dto.
            holder.calendar.setVisibility(View.GONE);

            TypedValue outValueCassette = new TypedValue();
            context.getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground, outValueCassette, true);
            holder.planBaseLayout.setTag(R.id.tag_course_cassette_dto, courseListDto);
            holder.planBaseLayout.setOnClickListener(this);
            holder.planBaseLayout.setId(ID_CASSETTE);
            // The entry built from club id, plan detail id and search date is shared by both icon
            // listeners. It also decides which icon shows: the "on" icon appears when
            // findBySameConsiderList returns a non-empty result.
            final ConsiderListDto considerListDto = getConsiderListDto(courseListDto);
            // 同じ内容のデータが登録済みの場合
            if (!StringUtil.isEmpty(mConsiderListDao.findBySameConsiderList(considerListDto))) {
                holder.imageSaveConsiderListOff.setVisibility(View.GONE);
                holder.imageSaveConsiderListOn.setVisibility(View.VISIBLE);
            } else {
                holder.imageSaveConsiderListOff.setVisibility(View.VISIBLE);
                holder.imageSaveConsiderListOn.setVisibility(View.GONE);
            }

            // New listeners are attached on every bind. Each one captures this row's holder and
            // entry, so taps act on the plan last bound to the row.
            holder.imageSaveConsiderListOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerConsiderList(holder, considerListDto);
                }
            });
            // Swaps back to the "off" icon and reports the removal to the listener with the plan
            // detail id and search date.
            holder.imageSaveConsiderListOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConsiderListDao.insert(considerListDto);
                    holder.imageSaveConsiderListOff.setVisibility(View.VISIBLE);
                    holder.imageSaveConsiderListOn.setVisibility(View.GONE);
                    mOnItemClickListener.onClickConsiderListRemove(considerListDto.planDetailId, considerListDto.searchDate);
                }
            });
        }
        // Plan rows always hide these three parts, whatever setPlan or an earlier club bind set.
        holder.pointUsable.setVisibility(View.GONE);
        holder.practiceSpace.setVisibility(View.GONE);
        holder.pointUpButton.setVisibility(View.GONE);
    }

    /**
     * テンプレート読み込み
     */
    private View setViewHolder(Context context) {
        // Builds one row's views and Holder. The A/B checks here run only at inflation, so a
        // recycled view keeps the rating layout chosen when it was first created.
        View view = inflater.inflate(R.layout.parts_cassette_course, null);
        Holder holder = new Holder();

        // ViewStubのインフレート
        holder.stubPlanCassetteB = (ViewStub) view.findViewById(R.id.plan_cassette_b_stub);
        // The B-pattern stub is inflated immediately, so the lookups below can find its views by
        // id.
        holder.stubPlanCassetteB.inflate();

        holder.clubLayout = view.findViewById(R.id.clubCassette);
        holder.viewClubClick = view.findViewById(R.id.clubClick);
        holder.bannerImage = (WebImageView) view.findViewById(R.id.banner_image);
        holder.pointUpConditionLayout = (LinearLayout) view.findViewById(R.id.linear_point_up_condition);
        holder.checkAllPlan = (CheckBox) view.findViewById(R.id.check_all_plan);
        holder.check500PointUp = (CheckBox) view.findViewById(R.id.check_500_point_up);
        holder.check1000PointUp = (CheckBox) view.findViewById(R.id.check_1000_point_up);
        holder.linearPointUpNoticeLink = (LinearLayout) view.findViewById(R.id.linear_point_up_plan_notice_link);

        holder.resultAvailableLayout = (RelativeLayout) view.findViewById(R.id.relative_result_available);
        holder.resultAvailableLabel = (TextView) view.findViewById(R.id.result_available_label);

        holder.listTopSpace = (RelativeLayout) view.findViewById(R.id.list_top_space);

        //Bパターンの残り枠表示
        holder.relativeRemainFrameBPattern = (RelativeLayout) view.findViewById(R.id.relative_remain_frame_b_pattern);
        holder.textRemainSevenTimeBPattern = (TextView) view.findViewById(R.id.text_remain_seven_time_b_pattern);
        holder.textRemainEightTimeBPattern = (TextView) view.findViewById(R.id.text_remain_eight_time_b_pattern);
        holder.textRemainNineTimeBPattern = (TextView) view.findViewById(R.id.text_remain_nine_time_b_pattern);
        holder.textRemainOtherTimeBPattern = (TextView) view.findViewById(R.id.text_remain_other_time_b_pattern);
        holder.borderSevenBPattern = (LinearLayout) view.findViewById(R.id.border_seven_b_pattern);
        holder.borderEightBPattern = (LinearLayout) view.findViewById(R.id.border_eight_b_pattern);
        holder.borderNineBPattern = (LinearLayout) view.findViewById(R.id.border_nine_b_pattern);
        holder.textRemainFrameBPattern = (TextView) view.findViewById(R.id.text_remain_frame_b_pattern);

        holder.clubBottomUnfilledSpace = (RelativeLayout) view.findViewById(R.id.clubBottomUnfilledSpace);

        holder.planLayout = view.findViewById(R.id.planCassette);
        holder.planBaseLayout = view.findViewById(R.id.planBaseLayout);
        holder.planBaseLayoutEffect = (LinearLayout) view.findViewById(R.id.planBaseLayoutEffect);
        holder.clubPhoto = (WebImageView) view.findViewById(R.id.clubPhoto);
        holder.clubName = (TextView) view.findViewById(R.id.clubName);
        holder.checkFavoriteClub = (CheckBox) view.findViewById(R.id.check_favorite_club);
        holder.moveTime = (TextView) view.findViewById(R.id.moveTime);
        holder.accessCar = (TextView) view.findViewById(R.id.accessCar);
        holder.ratingCassetteX = (LinearLayout) view.findViewById(R.id.information_band);
        holder.ratingCassetteA = (LinearLayout) view.findViewById(R.id.information_band_a);

        // A/Bテストで評価表示レイアウトパターンチェック
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            // Under rating pattern "A", point-up mode binds the X rating views and every other
            // search binds the _a variants. Outside pattern "A", the X views are always used. The
            // views left unbound are hidden.
            if (isPointUp) {
                holder.ratingCassetteX.setVisibility(View.VISIBLE);
                holder.ratingCassetteA.setVisibility(View.GONE);
                holder.ratingCount = (TextView) view.findViewById(R.id.ratingCount_x);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                holder.ratingBarOff = (ImageView) view.findViewById(R.id.ratingBarOff);
                holder.pointUsable = (TextView) view.findViewById(R.id.pointUsable);
                holder.couponUsable = (TextView) view.findViewById(R.id.couponUsable);
                holder.practiceSpace = (TextView) view.findViewById(R.id.practiceSpace);

            } else {
                holder.ratingCassetteX.setVisibility(View.GONE);
                holder.ratingCassetteA.setVisibility(View.VISIBLE);
                holder.ratingCount = (TextView) view.findViewById(R.id.ratingCount_a);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar_a);
                holder.ratingBarOff = (ImageView) view.findViewById(R.id.ratingBarOff_a);
                holder.pointUsable = (TextView) view.findViewById(R.id.pointUsable_a);
                holder.couponUsable = (TextView) view.findViewById(R.id.couponUsable_a);
                holder.practiceSpace = (TextView) view.findViewById(R.id.practiceSpace_a);

            }
        } else {
            holder.ratingCassetteX.setVisibility(View.VISIBLE);
            holder.ratingCassetteA.setVisibility(View.GONE);
            holder.ratingCount = (TextView) view.findViewById(R.id.ratingCount_x);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            holder.ratingBarOff = (ImageView) view.findViewById(R.id.ratingBarOff);
            holder.pointUsable = (TextView) view.findViewById(R.id.pointUsable);
            holder.couponUsable = (TextView) view.findViewById(R.id.couponUsable);
            holder.practiceSpace = (TextView) view.findViewById(R.id.practiceSpace);
        }
        // The review count is always taken from the _a layout, whichever rating layout is active.
        holder.reviewCount = (TextView) view.findViewById(R.id.reviewCount_a);
        // The superclass looks up its own plan views on the same holder before the calendar views
        // are added.
        super.initPlan(view, holder);

        // カレンダー
        holder.calendar = (LinearLayout) view.findViewById(R.id.calendar);
        // Each row gets its own inflated week-calendar pager inside the calendar container;
        // buildCalendar then attaches its adapter.
        View pagerView = inflater.inflate(R.layout.parts_weekly_calendar_multiple, null);
        holder.calendar.addView(pagerView);
        holder.mCalendarViewPager = (RecyclerView) pagerView.findViewById(R.id.top_calendar_viewpager);
        // 未反映欄
        holder.bottonUnfilledSpace = view.findViewById(R.id.BottomUnfilledSpace);
        // カレンダー設定
        buildCalendar(holder);

        //A パターン ボタンの読み込み
        //次を検討ボタン
        holder.readNextButtonAPattern = view.findViewById(R.id.readNextButtonAPattern);
        //プラン追加ボタン
        holder.planButtonAPattern = view.findViewById(R.id.planButtonAPattern);
        //点線
        holder.dashedLineTop = view.findViewById(R.id.dashedLineTop);
        //クラブリスト用の点線は非表示
        holder.dashedLineTopForClubList = view.findViewById(R.id.dashedLineTopForClubList);
        // The club-list dashed line is hidden once at inflation and never shown by this adapter.
        holder.dashedLineTopForClubList.setVisibility(View.GONE);

        // 検討リストに追加
        holder.imageSaveConsiderListOff = (ImageView) view.findViewById(R.id.image_save_consider_list_off);
        holder.imageSaveConsiderListOn = (ImageView) view.findViewById(R.id.image_save_consider_list_on);

        // ポイント高還元ボタン
        holder.pointUpButton = (FrameLayout) view.findViewById(R.id.button_point_up);
        // 隙間
        holder.dummySpace = view.findViewById(R.id.dummy_space_plan);

        //罫線
        holder.border = (LinearLayout) view.findViewById(R.id.border);

        //  キャッチコピー
        holder.catchCopyText = (TextView) view.findViewById(R.id.catch_copy_text);

        // クラブクーポンメッセージ
        holder.clCouponLayout = (RelativeLayout) view.findViewById(R.id.cl_coupon_layout);
        holder.clCouponText = (TextView) view.findViewById(R.id.cl_coupon_text);

        // The holder is stored as the plain view tag; getView reads it back from every recycled
        // row.
        view.setTag(holder);
        return view;
    }

    // ポイント高還元チェックボックス
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        //全プラン
        if (compoundButton.getId() == ID_ALL_POINT_BUTTON) {
            // Only a transition to checked sends a callback, so unticking is ignored. The three
            // boxes send null, "1" and "2", the same values getView reads back from afterPoint.
            if (checked) {
                mOnItemClickListener.onClickPointUpConditionButton(null);
            }
        } else if (compoundButton.getId() == ID_500_POINT_UP_BUTTON) {
            if (checked) {
                mOnItemClickListener.onClickPointUpConditionButton("1");
            }
        } else if (compoundButton.getId() == ID_1000_POINT_UP_BUTTON) {
            if (checked) {
                mOnItemClickListener.onClickPointUpConditionButton("2");
            }
        }
    }

    /**
     * 画像セット
     */
    private void setBannerImage(WebImageView bannerLayout, int position) {
        // The banner appears only on row 0, and only when the search mode is "3" and both the
        // special title and the banner image are set. Every other case hides it.
        if (position == 0 && mClubSearchDto != null) {
            if ("3".equals(mClubSearchDto.mode) && mClubSearchDto.specialTitle != null && mClubSearchDto.specialBannerImage != null) {
                ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
                // 横（端末の横幅）:縦 = 8:3 の比率にする。
                params.height = (int) ((float) DisplayUtil.getDisplayWidth(context) / 8 * 3);
                bannerLayout.setLayoutParams(params);
                bannerLayout.setUri(mClubSearchDto.specialBannerImage);
                bannerLayout.setAutoFit(false);
                bannerLayout.show(false, true);
                bannerLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * 予約可否フォームを非表示にする
     */
    private void setResultAvailable(RelativeLayout resultAvailableLayout,
                                    TextView resultAvailableLabel, int position) {
        resultAvailableLayout.setVisibility(View.GONE);
    }

    /**
     * リスト上部に余白を挟む
     */
    private void setListTopSpace(RelativeLayout listTopSpace, int position) {
        // The top spacer appears only on row 0 of a search. Under pattern "A" it is limited to
        // point-up mode; otherwise it always shows.
        if (mClubSearchDto != null && position == 0) {
            // A/Bテストで隙間設置パターンチェック
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
                if (isPointUp) {
                    listTopSpace.setVisibility(View.VISIBLE);
                } else {
                    listTopSpace.setVisibility(View.GONE);
                }
            } else {
                listTopSpace.setVisibility(View.VISIBLE);
            }

        } else {
            listTopSpace.setVisibility(View.GONE);
        }
    }

    /**
     * カレンダー構築
     */
    private void buildCalendar(Holder holder) {
        // Detaches and clears any adapter already on the holder before making a new one, so a
        // stale adapter keeps no listener and no slots.
        if (holder.mWeekCalendarMultiplePagerAdapter != null) {
            holder.mWeekCalendarMultiplePagerAdapter.setOnItemClickListener(null);
            holder.mWeekCalendarMultiplePagerAdapter.clear();
            holder.mWeekCalendarMultiplePagerAdapter = null;
            holder.mCalendarViewPager.setAdapter(null);
        }

        holder.mWeekCalendarMultiplePagerAdapter = new WeekCalendarMultiplePagerAdapter(context, 34);
        // The adapter reports slot taps to this class, which passes them on through
        // onItemClickCalendarSlot.
        holder.mWeekCalendarMultiplePagerAdapter.setOnItemClickListener(this);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        // A horizontal linear layout lets the RecyclerView scroll the week pages sideways.
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.mCalendarViewPager.setLayoutManager(mLinearLayoutManager);
        holder.mCalendarViewPager.setAdapter(holder.mWeekCalendarMultiplePagerAdapter);
    }


    /**
     * Builds the lookup and insert key: the search date comes from the search conditions and not
     * from the dto. It needs a non-null mClubSearchDto and courseListDto.plan.
     */
    private ConsiderListDto getConsiderListDto(CourseListDto courseListDto) {
        ConsiderListDto cancelConsiderListDto = new ConsiderListDto();
        cancelConsiderListDto.clubId = courseListDto.clubId;
        // 日付は検索条件から取得する
        cancelConsiderListDto.searchDate = mClubSearchDto.searchDate;
        cancelConsiderListDto.planDetailId = courseListDto.plan.planDetailId;
        return cancelConsiderListDto;
    }

    private void registerConsiderList(final Holder holder, final ConsiderListDto considerListDto) {
        // The limit is 10 saved entries per search date. Example: 9 saved means the direct insert
        // path; 10 or more opens the confirmation dialog.
        int countBySearchDate = mConsiderListDao.findCountBySearchDate(considerListDto.searchDate);
        if (countBySearchDate >= 10) {
            // 最大件数オーバーの場合

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button saves. The negative button has no listener, so
                    // cancelling leaves the icon and the DAO unchanged.
                    mConsiderListDao.insert(considerListDto);
                    holder.imageSaveConsiderListOff.setVisibility(View.GONE);
                    holder.imageSaveConsiderListOn.setVisibility(View.VISIBLE);
                    mOnItemClickListener.onItemClickMaxConsiderListButton(considerListDto.searchDate, mConsiderListDao);
                }
            };
            // A/Bテスト
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
                // The two A/B dialogs differ only in title; message and buttons are the same.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.consider_list_dialog_title_a)
                        .setMessage(R.string.consider_list_dialog_message)
                        .setPositiveButton(R.string.register_button_text, positiveListener)
                        .setNegativeButton(R.string.cancel_button_text_jpn, null)
                        .show();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.consider_list_dialog_title)
                        .setMessage(R.string.consider_list_dialog_message)
                        .setPositiveButton(R.string.register_button_text, positiveListener)
                        .setNegativeButton(R.string.cancel_button_text_jpn, null)
                        .show();
            }

        } else {

            // 最大件数をオーバーしていない場合
            if (mConsiderListDao.isAbleToInsert(considerListDto.searchDate)) {
                // Inserts only when isAbleToInsert agrees. The listener is notified either way, so
                // it also hears about taps that saved nothing.
                mConsiderListDao.insert(considerListDto);
                holder.imageSaveConsiderListOff.setVisibility(View.GONE);
                holder.imageSaveConsiderListOn.setVisibility(View.VISIBLE);
            }
            mOnItemClickListener.onItemClickConsiderListButton(considerListDto.searchDate, mConsiderListDao);
        }

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    /**
     * 前回プレー日からの経過月数
     */
    private String getPassedMonth(String lastPlayedDate) {
        // Parses a date such as year, month and day followed by the weekday in parentheses, with
        // no zero padding, using the Japanese locale for the weekday name. A string in another
        // format throws DateTimeParseException.
        LocalDate today = LocalDate.now();
        LocalDate lastPlayDate
                = LocalDate.parse(lastPlayedDate, DateTimeFormatter.ofPattern("yyyy年M月d日(E)", Locale.JAPAN));

        // Counts whole months only. A gap of one month minus a day gives "0", and a date fourteen
        // months back gives "14".
        return String.valueOf(ChronoUnit.MONTHS.between(lastPlayDate, today));
    }
}
