package jp.co.solnevan.jalangolf.activity.clublist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import java.text.MessageFormat;
import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderPlanListActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.SnackBarUtils;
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
import calvizo.core.util.StringUtil;

/**
 * This is the golf club search result screen. It handles search, map, plan list, coupon and
 * consider list callbacks.
 */
public class ClubListActivity extends AbstractAuthActivity
        implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,
        View.OnClickListener,
        View.OnTouchListener,
        ClublistFragmentListener,
        DialogItemClickListenerInterface,
        CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener,
        PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {
    /**
     * This selects which floating button and layout place the first-visit guide under test pattern
     * A.
     */
    private boolean mIsPointUp;

    private View snackBarView;
    private View snackBarClubSheetView;

    /**
     * clubSearchDto receives mClubSearchDto when the consider list screen is opened.
     */
    private ClubSearchDto clubSearchDto;
    private ClubSearchDto mClubSearchDto;
    private ConsiderListDao mConsiderListDao;

    private String mUrlCd;
    private String searchDate;

    private PlanListForMapRecyclerAdapter planListForMapRecyclerAdapter;

    // クーポンページ (WebPageActivity) の起動用
    private ActivityResultLauncher<Intent> resultLauncher;

    // 検討リスト初回表示ガイド
    private View mConsiderListButton;
    private RelativeLayout layoutConditionX;
    private LinearLayout mFloatingLayout;
    private LinearLayout mFloatingLayoutA;
    private View mFirstVisitBubble;
    private View mConsiderListFirstVisitLayout;
    private View mTransBackGround;

    private void createConsiderListFirstVisitLayout() {
        // The guide is recorded as shown before any positioning, so it is not shown again even if
        // this method fails partway.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_club_list_consider_list", true).apply();

        int[] floatingLocationX = new int[2];

        int floatingButtonHeight;
        View floatingButton;

        // Measured heights are zero until layout has run, so this must be called after the views
        // are measured.
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (mIsPointUp) {
                floatingButton = findViewById(R.id.image_button);
                floatingButtonHeight = mFloatingLayout.getMeasuredHeight();
            } else {
                floatingButton = findViewById(R.id.image_button_a);
                floatingButtonHeight = mFloatingLayoutA.getMeasuredHeight();
            }
        } else {
            floatingButton = findViewById(R.id.image_button);
            floatingButtonHeight = mFloatingLayout.getMeasuredHeight();
        }

        floatingButton.getLocationInWindow(floatingLocationX);
        int floatingLocationLeft = floatingLocationX[0];
        int floatingWidth = mConsiderListButton.getMeasuredWidth();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConsiderListFirstVisitLayout.getLayoutParams();
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (mIsPointUp) {
                layoutParams.bottomMargin = floatingButtonHeight + layoutConditionX.getMeasuredHeight();
            } else {
                layoutParams.bottomMargin = floatingButtonHeight;
            }

        } else {
            layoutParams.bottomMargin = floatingButtonHeight + layoutConditionX.getMeasuredHeight();
        }
        mConsiderListFirstVisitLayout.setLayoutParams(layoutParams);

        // 吹き出しの位置: ボタン中央から、45度回転した吹き出しの半対角線長と固定オフセットを引く
        RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) mFirstVisitBubble.getLayoutParams();
        // The layout params width is used as pixels, so the bubble needs a fixed width in its
        // layout rather than match_parent or wrap_content.
        int bubbleSize = bubbleLayoutParams.width;

        // The bubble is drawn rotated 45 degrees, so half its diagonal is sqrt(2) * width / 2,
        // truncated to int. For example, a 40 px width gives 28.
        int contributionLength = (int) ((Math.sqrt(2) * bubbleSize) / 2);

        // The left margin is the button's left edge, plus half the width of mConsiderListButton,
        // minus the half-diagonal, minus 58dp. For example, with left 300, width 120,
        // half-diagonal 28 and 58dp = 174 px, the margin is 300 + 60 - 28 - 174 = 158.
        bubbleLayoutParams.leftMargin = floatingLocationLeft + floatingWidth / 2 - contributionLength - DisplayUtils.dipToPx(this, 58);

        mFirstVisitBubble.setLayoutParams(bubbleLayoutParams);
        mFirstVisitBubble.setVisibility(View.VISIBLE);
        mConsiderListFirstVisitLayout.setVisibility(View.VISIBLE);

        // 背景グレーアウト
        mTransBackGround.setVisibility(View.VISIBLE);
    }

    /**
     * This hides the three views that createConsiderListFirstVisitLayout makes visible.
     */
    private void closeConsiderListFirstVisit() {
        mFirstVisitBubble.setVisibility(View.GONE);
        mConsiderListFirstVisitLayout.setVisibility(View.GONE);
        mTransBackGround.setVisibility(View.GONE);
    }

    @Override
    public void onClickConsiderListButton(String date, ConsiderListDao considerListDao) {
        searchDate = date;
        mConsiderListDao = considerListDao;

        showConsiderListSnackBar(snackBarView);
    }

    @Override
    public void onClickClubCassettePastPlay(String clubId) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionClubCassette(clubId);
    }

    @Override
    public void onClickPlanCassettePastPlay(String isFavorite) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionPlanCassette(isFavorite);
    }

    @Override
    public void onClickConsiderListButtonForMap(ConsiderListDao considerListDao, String date) {
        searchDate = date;
        mConsiderListDao = considerListDao;

        showConsiderListSnackBar(snackBarClubSheetView);
    }

    /**
     * The dao and date are not updated here, so the values from the previous consider list click
     * are used. The adapter is refreshed so its rows redraw.
     */
    @Override
    public void onItemClickMaxConsiderListButtonForMap() {
        showConsiderListSnackBar(snackBarClubSheetView);

        planListForMapRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * This sends the same delete event as onClickConsiderListRemove, for removals made from the
     * map list.
     */
    @Override
    public void onItemClickConsiderListRemove(String planDetailId, String searchDate) {
        // 検討リスト削除を通知
        Intent intent = new Intent("CONSIDER_PLAN_DELETE_EVENT");
        intent.putExtra("date", searchDate);
        intent.putExtra("planDetailId", planDetailId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showConsiderListSnackBar(View snackView) {
        // Past the limit, only the error snackbar is shown and no add event is broadcast.
        if (mConsiderListDao.isAbleToInsert(searchDate)) {
            // まだ上限でない
            View.OnClickListener correctCallback = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Omniture
                    SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderListSnackbar();

                    // 検討リスト画面へ
                    Intent intent = null;
                    if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
                        intent = new Intent(ClubListActivity.this, ConsiderPlanListActivity.class);
                    } else {
                        intent = new Intent(ClubListActivity.this, ConsiderListPlanSetActivity.class);
                    }

                    ConsiderListDto considerListDto = new ConsiderListDto();

                    // clubId と planDetailId を ":" 区切りでペアにし、","区切りにする
                    ArrayList<String> clubIdList = mConsiderListDao.findClubIdBySearchDate(searchDate);
                    ArrayList<String> planDetailIdList = mConsiderListDao.findPlanDetailIdBySearchDate(searchDate);
                    ArrayList<String> clubIdAndPlanDetailIdPairList = new ArrayList<>();
                    // The two lists are paired by index, so the plan list must be at least as long
                    // as the club list. For example, ids c1,c2 and plans p1,p2 give "c1:p1,c2:p2".
                    for (int i = 0; i < clubIdList.size(); i++) {
                        clubIdAndPlanDetailIdPairList.add(clubIdList.get(i) + ":" + planDetailIdList.get(i));

                    }
                    String clubIdAndPlanDetailIdPairs = StringUtil.join(clubIdAndPlanDetailIdPairList, ",");

                    considerListDto.searchDate = searchDate;
                    considerListDto.clubIdAndPlanDetailIdPair = clubIdAndPlanDetailIdPairs;
                    considerListDto.planDetailIdList = planDetailIdList;
                    intent.putExtra(ConsiderListDto.class.getCanonicalName(), considerListDto);
                    intent.putExtra(ConsiderListActivity.class.getName(), mClubSearchDto);
                    // The current search conditions are kept in clubSearchDto when leaving for the
                    // consider list screen.
                    clubSearchDto = mClubSearchDto;
                    startActivityForResult(intent, 27);
                }
            };
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
                SnackBarUtils.showSnackBar(snackView, getResources(), getApplicationContext(),
                        "SUCCESS", getString(R.string.msg_consider_list_on_a), getString(R.string.msg_consider_list_on_detail),
                        getString(R.string.msg_consider_list_on_active_button), correctCallback);
            } else {
                SnackBarUtils.showSnackBar(snackView, getResources(), getApplicationContext(),
                        "SUCCESS", getString(R.string.msg_consider_list_on), getString(R.string.msg_consider_list_on_detail),
                        getString(R.string.msg_consider_list_on_active_button), correctCallback);
            }

            // The add event carries only the date. Listeners reread the list for that date.
            Intent intent = new Intent("CONSIDER_PLAN_ADD_EVENT");
            intent.putExtra("date", searchDate);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            // 上限に達している
            SnackBarUtils.showSnackBar(snackView, getResources(), getApplicationContext(),
                    "ERROR", getString(R.string.msg_consider_list_error), null);
        }
    }

    @Override
    public void checkNotification() {
        // お気に入り通知の許可意思確認
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so the check screen opens on the first call. The flag is then set
        // to false, so it opens only once.
        boolean isCheck = preference.getBoolean("favoriteNotificationCheck", true);
        if (isCheck) {
            Intent intent = new Intent(this, FavoriteNotificationCheckActivity.class);
            startActivity(intent);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("favoriteNotificationCheck", false).apply();
        }
    }

    @Override
    public void onClickConsiderListRemove(String planDetailId, String searchDate) {
        // 検討リスト削除を通知
        Intent intent = new Intent("CONSIDER_PLAN_DELETE_EVENT");
        intent.putExtra("date", searchDate);
        intent.putExtra("planDetailId", planDetailId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onClickClubCoupon(String ctCd, String clubId, String position) {
        if (loginStatus()) {
            // ログイン済み: クーポンページを WebView で表示
            WebPageActivity.Param param = new WebPageActivity.Param();

            // Position "1" builds a path URL holding both clubId and ctCd, for example
            // "domain/gccoupon/12/AB/". Any other position uses only ctCd as the id query
            // parameter.
            if ("1".equals(position)) {
                param.url = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/gccoupon/{1}/{2}/", WsSettings.getSiteDomain(this), clubId, ctCd);
            } else {
                param.url = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/gccoupon/?id={1}", WsSettings.getSiteDomain(this), ctCd);
            }

            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
            // The page is opened through resultLauncher so its result comes back to this activity.
            resultLauncher.launch(intent);
        } else {
            // 未ログイン: ログイン後に再開できるよう保持してログイン
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            mRequestCode = 10005;
            mUrlCd = ctCd;

            login();
        }
    }

    @Override
    public void onClickReloadButton() {
    }

    @Override
    public void onListTouch(View v, MotionEvent event) {

    }

    @Override
    public void onListChangeToolBar(AbsListView view, int currentSortValue) {

    }

    @Override
    public void webLinkButton() {

    }

}
