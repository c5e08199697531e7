package jp.co.solnevan.jalangolf.activity.clublist;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import androidx.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.pointupplanlist.PointUpPlanListActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType;
import jp.co.solnevan.jalangolf.ws.task.ClubAccessInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ClubSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.GetShapeCarRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PlanListRequestTask;
import calvizo.core.util.DateUtil;

public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
    ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener, ClublistFragmentListener,
    DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
    CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>, ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private RelativeLayout layoutConditionX;
    private String mAfterPoint;
    private ClublistFragment mClubListLinearLayout;
    private ClubSearchDto mClubSearchDto;
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;
    private CourseCassetteDao mCourseCassetteDao;
    private FloatingCouponResponseType mFloatingCouponResponseType;
    private boolean mIsOnFloatingCoupon;
    private boolean mIsPointUp;
    private GoogleMap mMap;
    private MySearchConditionDao mMySearchConditionDao;
    private ClublistFragment mPlanListLinearLayout;
    private View mProgressButtonLayout;
    private String mUrlCd;
    private ValueAnimator mValueAnimatorDown;
    private ValueAnimator mValueAnimatorHide;
    private ValueAnimator mValueAnimatorShow;
    private ValueAnimator mValueAnimatorUp;
    private int mOffset = 0;
    private int mPriorFirst = -1;
    private int mRequestOffset = -1;
    private int mResponseCount = 0;
    private boolean mIsHidden = false;

    @Override
    public void onDialogItemClick(int dialogId, int position) {
        // dialogId is not checked, so positions 0 to 3 from any dialog wired to this listener are
        // taken as the sort rows built in buttonSortOrder. Each case dismisses the dialog and
        // clears mShowDialog before applying the new order.
        switch (position) {
            case 0:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuPopularOrder();
                break;

            case 1:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuHighEvaluation();
                break;

            case 2:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuCheapCharge();
                break;

            case 3:
                dialogFragment.dismiss();
                mShowDialog = false;
                this.menuNearFromIC();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSubstituteDismiss(int dialogID) {
        // The dialog flag is cleared and listeners are re-enabled before the parent handles the
        // dismiss.
        this.mShowDialog = false;
        setListener(true);
        super.onSubstituteDismiss(dialogID);
    }

    private AbstractDialogFragment dialogFragment;

    /**
     * 並び順ボタン・押下処理
     */
    private void buttonSortOrder() {
        final ArrayList<String> contents = new ArrayList<>();
        contents.add(0, getString(R.string.Clublist_Menu_PopularOrder_Label));
        contents.add(1, getString(R.string.Clublist_Menu_HighEvaluation_Label));
        contents.add(2, getString(R.string.Clublist_Menu_CheapCharge_Label));
        contents.add(3, getString(R.string.Clublist_Menu_NearFromIC_Label));

        int row = 0;
        // Maps the sort code to its dialog row. Codes "1" to row 0, "2" to row 1, "4" to row 2 and
        // "3" to row 3. A null or unknown code selects row 0. Rows must match the order of the
        // contents list built above.
        if (this.mClubSearchWsRequestDto.sort == null) {
            row = 0;
        } else if ("1".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 0;
        } else if ("4".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 2;
        } else if ("2".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 1;
        } else if ("3".equals(this.mClubSearchWsRequestDto.sort)) {
            row = 3;
        }

        dialogFragment = AbstractDialogFragment.newInstance(this);
        dialogFragment.setTitle("並び替え")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(contents, row)
                .setItemClickListener(1, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(getSupportFragmentManager());
        setListener(true);
    }

    /**
     * ACTIVITY_RESULTS
     */

    private boolean mSearchDescription = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive while the activity is finishing are dropped before any state is
        // touched.
        if (isFinishing()) {
            return;
        }

        /** 各機能ごとの処理 */
        if (requestCode == 10000) {
            return;
        } else if (requestCode == 10001
                && mIsOnFloatingCoupon) {
            // The flag is cleared before navigating, so only the first 10001 result after the
            // floating coupon was opened goes to the coupon page. Without the flag, 10001 falls
            // through to the search handling below.
            mIsOnFloatingCoupon = false;
            goToCouponNative(mFloatingCouponResponseType.floatingCoupon.rCoupon);
            return;
        }

        mSearchDescription = false;
        if (mMySearchConditionDao == null) {
            mMySearchConditionDao = new MySearchConditionDao(this);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 10005) {
                // クーポン利用方法ページ表示

                WebPageActivity.Param param = new WebPageActivity.Param();
                // Builds protocol + "<site domain>/gccoupon/?id=<mUrlCd>". mUrlCd must already
                // hold the club's code when this result arrives.
                param.url = WsSettings.getApiProtocol(getApplicationContext()) +
                        MessageFormat.format("{0}/gccoupon/?id={1}",
                                WsSettings.getSiteDomain(ClubListActivity.this), mUrlCd);

                Intent intent = new Intent(ClubListActivity.this, WebPageActivity.class);
                intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                startActivity(intent);

                return;
            } else if (requestCode == 27) {
                if (planListForMapRecyclerAdapter != null ) {
                    planListForMapRecyclerAdapter.notifyDataSetChanged();
                }
                return;
            }

            if (requestCode == 5) {
                // 日付関連の条件のみ、保持していた値を引き継ぐ
                if (mClubSearchDto != null) {
                    String dateStr = mClubSearchDto.searchDate;
                    String playAroundDays = mClubSearchDto.playAroundDays;
                    String searchYmdType = mClubSearchDto.searchYmdType;
                    mClubSearchDto = data.getParcelableExtra(
                            ClubSearchDto.class.getCanonicalName());
                    mClubSearchDto.searchDate = dateStr;
                    mClubSearchDto.playAroundDays = playAroundDays;
                    mClubSearchDto.searchYmdType = searchYmdType;
                } else {
                    mClubSearchDto = data.getParcelableExtra(
                            ClubSearchDto.class.getCanonicalName());
                }
            } else {
                mClubSearchDto = data.getParcelableExtra(
                        ClubSearchDto.class.getCanonicalName());
                setDefaultSpecialPrefecture();
            }

            // The result intent must carry a ClubSearchDto, because it is dereferenced here. A
            // missing sort falls back to the stored "sortCondition", or "1" (popular order) when
            // nothing is stored.
            if (mClubSearchDto.sort == null) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                String sortCondition = sharedPref.getString("sortCondition", "1");
                mClubSearchDto.sort = sortCondition;
            }
            // From here mClubSearchWsRequestDto and mClubSearchDto refer to the same object, so a
            // later write through either field shows in both. This holds until another result
            // assigns a new DTO.
            mClubSearchWsRequestDto = mClubSearchDto;
            mClubSearchWsRequestDto.sort = mClubSearchDto.sort;
            mClubSearchWsRequestDto.planKbn = mClubSearchDto.planKbn;
            mClubSearchWsRequestDto.favoriteClubIds = mClubSearchDto.favoriteClubIds;

            // Request state is reset before the new search is issued, and the condition is saved
            // only after the search has started.
            resetRequest();

            // 検索(新規WSリクエスト)
            clubSearchRequest(false);
            insertSearchCondition();

            setListener(true);

            // Code 6 also chains straight into actionOrder with SearchConditionActivity, extra "6"
            // and request code 7, after the new search has been sent.
            if (requestCode == 6) {
                actionOrder(SearchConditionActivity.class, "6", 7);
            }

        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, code 1 still redraws both list fragments and, when built, the map plan
            // adapter. Code 28 redraws only the map adapter.
            if (requestCode == 1) {
                mClubListLinearLayout.updateAdapter();
                mPlanListLinearLayout.updateAdapter();
                if (planListForMapRecyclerAdapter != null ) {
                    planListForMapRecyclerAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 28) {
                if (planListForMapRecyclerAdapter != null) {
                    planListForMapRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * インターフェース通信
     */

    private String searchDate;
    private PlanListForMapRecyclerAdapter planListForMapRecyclerAdapter;

    @Override
    public void onListFooterViewClick(View view) {
        // WSリクエスト
        setListener(false);
        clubSearchWsRequest();
    }

    @Override
    public void onSearchConditionsVisible(boolean enabled) {

        // Only AB pattern "A" combined with point-up mode, or any pattern other than "A", uses the
        // up/down pair keyed on layoutConditionX visibility. The other path uses the hide/show
        // pair keyed on mIsHidden. Both pairs are redefined on every call.
        if (FirebaseRemoteConfigUtil.abPatternCheck(
                FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (mIsPointUp) {
                // animationを定義
                setDownAnimation();
                setUpAnimation();

                if (enabled) {
                    if (layoutConditionX.getVisibility() == View.INVISIBLE &&
                            isAnimationRunning()) {
                        mValueAnimatorDown.start();
                    }
                } else {
                    if (layoutConditionX.getVisibility() == View.VISIBLE &&
                            isAnimationRunning()) {
                        mValueAnimatorUp.start();
                    }
                }
            } else {
                // animationを定義
                initHideAnimation();
                initShowAnimation();

                if (enabled) {
                    if (mIsHidden && isAnimationRunning()) {
                        // mIsHidden flips before the animation starts, so repeated calls in the
                        // same direction are ignored. Any opposite animation still running is
                        // cancelled, so two animators never drive the view at once.
                        mIsHidden = false;

                        if (mValueAnimatorHide != null && mValueAnimatorHide.isRunning()) {
                            mValueAnimatorHide.cancel();
                        }

                        mValueAnimatorShow.start();
                    }
                } else {
                    if (!mIsHidden && isAnimationRunning()) {
                        mIsHidden = true;

                        if (mValueAnimatorShow != null && mValueAnimatorShow.isRunning()) {
                            mValueAnimatorShow.cancel();
                        }

                        mValueAnimatorHide.start();
                    }
                }
            }
        } else {
            // animationを定義
            setDownAnimation();
            setUpAnimation();

            if (enabled) {
                if (layoutConditionX.getVisibility() == View.INVISIBLE &&
                        isAnimationRunning()) {
                    mValueAnimatorDown.start();
                }
            } else {
                if (layoutConditionX.getVisibility() == View.VISIBLE &&
                        isAnimationRunning()) {
                    mValueAnimatorUp.start();
                }
            }
        }
     }

    @Override
    public void onListItemClickCalendarSlot(CalendarDto calendarDto) {
        setListener(false);

        String ymd;
        // A slot date written with 月 and 日 loses both characters and gets a four-digit year added
        // in front. For example "12月05日" becomes the year followed by "1205". The year is taken
        // from tomorrow's date, so on the last day of a year the next year is used.
        if (calendarDto.ymd.matches(".*月.*")) {
            String year = JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyy");
            ymd =  year + calendarDto.ymd.replace("月", "").replace("日", "");
        } else {
            ymd =  calendarDto.ymd;
        }

        // Flags "1" and "2" go to reservation, "3" to a reservation request and "4" to a cancel. A
        // null or other flag does nothing after listeners were switched off above.
        if (calendarDto.reserveFlg != null) {
            if ("1".equals(calendarDto.reserveFlg)
                    || "2".equals(calendarDto.reserveFlg)) {
                reservation(calendarDto, ymd);
            } else if ("3".equals(calendarDto.reserveFlg)) {
                requestReservation(calendarDto, ymd);
            } else if ("4".equals(calendarDto.reserveFlg)) {
                cancelReservation(calendarDto, ymd);
            }
        }
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount) {
        // The next page is requested only when the current offset has not already been requested
        // and mResponseCount is zero. The first visible row must also have moved, and
        // requestStatus must accept the club count.
        if (this.mRequestOffset != this.mOffset && this.mResponseCount == 0) {
            CourseCassetteDao dao = mCourseCassetteDao;
            int clubcount = dao.findByClubCount();

            if (firstVisibleItem != mPriorFirst
                    && requestStatus(clubcount)) {
                // mPriorFirst is stored before the request, so further scroll events at the same
                // first row cannot start another request. It starts at -1, so the first qualifying
                // scroll always passes.
                this.mPriorFirst = firstVisibleItem;

                clubSearchWsRequest();
            }
        }
    }

    @Override
    public void onListCourseItemClickListener(CourseListDto courseModel) {
        setListener(false);

        // Cassette kind 10 opens course detail on tab 0, and kinds 24, 25 and 26 open it on tab 1.
        // Other kinds go to the plan calendar when a feature id and a start or end date are set.
        // Otherwise they go to the one-day cassette.
        if (courseModel.kindOfCassette == 10) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 0);
            goToCourseDetail(intent);
        } else if (courseModel.kindOfCassette == 25) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 1);
            goToCourseDetail(intent);
        } else if (courseModel.kindOfCassette == 24) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 1);
            goToCourseDetail(intent);
        } else if (courseModel.kindOfCassette == 26) {
            Intent intent = new Intent(ClubListActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);
            intent.putExtra("startTab", 1);

            goToCourseDetail(intent);
        } else if ((mClubSearchDto.featureId != null) && (mClubSearchDto.startYmd != null || mClubSearchDto.endYmd != null)) {
            requestPlanCalendar(courseModel.plan.planDetailId, courseModel.urlCd);
        } else {
            // 1day
            onClickOneDayCassette(courseModel);
        }
    }

    @Override
    public void onClickPointUpConditionButton(String afterPoint) {
        // The chosen point is written to both DTOs and to mAfterPoint. Request state is then
        // reset, so the search restarts under the new condition.
        mClubSearchWsRequestDto.afterPoint = afterPoint;
        mClubSearchDto.afterPoint = afterPoint;
        mAfterPoint = afterPoint;

        resetRequest();

        wsRequest();
    }

    @Override
    public void onClickPointUpNoticeLink() {
        Uri uri = Uri.parse(
                WsSettings.getApiProtocol(getApplicationContext()) +
                WsSettings.getSiteDomain(ClubListActivity.this) + "/campaign/rsw_pointup_notice/");

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = uri.toString();

        Intent intent = new Intent(ClubListActivity.this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
    }

    @Override
    public void onClickPointUpPlanButton(CourseListDto courseModel) {
        final Intent intent = new Intent(this, PointUpPlanListActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseModel);

        startActivity(intent);
    }

    @Override
    public void onSiteCatalyst(final String planId) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionReadPlan(planId);
    }

    // Map関連

    private RelativeLayout mClubCassette;
    private BottomSheetBehavior<View> mClubCassetteBehavior;

    @Override
    public void onMapClick(LatLng latLng) {

        // The cassette is hidden both by visibility and by bottom sheet state, so it cannot be
        // dragged back after a map tap.
        mClubCassette.setVisibility(View.GONE);
        mClubCassetteBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Padding is skipped while no map has been assigned.
        if (mMap != null) {
            setDefaultMarker();

            // マップの余白設定
            int sidePadding = DisplayUtils.dipToPx(this, 10);
            int bottomPadding = 0;
            int topPadding = DisplayUtils.dipToPx(this, 33); // マップ上部余白

            // The top padding grows when the progress button strip is shown. For example 33dp plus
            // 40dp gives 73dp. The bottom padding stays 0 because the cassette sheet has just been
            // hidden.
            if (mProgressButtonLayout.getVisibility() == View.VISIBLE) {
                topPadding += DisplayUtils.dipToPx(this, 40);
            }
            mMap.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        }
    }

}
