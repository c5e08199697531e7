package jp.co.solnevan.jalangolf.activity.clublist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import androidx.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.description.SearchDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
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
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

public class ClubListActivity extends AbstractAuthActivity
        implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
        ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener,

        ClublistFragmentListener, DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener,

        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener,
        PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    // ===========================================================================
    // Field
    // ===========================================================================
    private String sortOrder;
    private String title;

    /** リクエストクラス */
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;

    /** レスポンスクラス */
    private ClubSearchResponseType mClubSearchResponseType;

    private ClubSearchDto mClubSearchDto;

    /** このクラブ検索条件の検索総件数 */
    private int mResultsAvailable = -1;

    private int mResultsReturned = 0;
    private int mOffset = 0;
    /**
     * Index of the next entry to copy from clubSearcList into the save task.
     */
    private int mResponseCount = 0;

    /** 検索説明画面を開いたかどうか */
    private boolean mSearchDescription = false;

    private SearchHistoryDao mSearchHistoryDao;

    private SearchHistoryNewDao mSearchHistoryNewDao;

    private ClubSearchSaveTask mClubSearchSaveTask;

    private ClublistFragment mClubListLinearLayout;
    private ClublistFragment mPlanListLinearLayout;

    private String mCouponId;
    private ConditionInfoDto mConditionInfoDto;

    private boolean mIsPointUp;
    private String mAfterPoint;

    //コース一覧 アニメーション
    private int mClubListBottomPadding;
    private ValueAnimator mValueAnimatorDown;
    private ValueAnimator mValueAnimatorUp;
    private ValueAnimator mValueAnimatorShow;
    private ValueAnimator mValueAnimatorHide;
    private int mTargetHeight;
    private float mInitialY;

    // ===========================================================================
    // Widget
    // ===========================================================================
    private RelativeLayout layoutConditionX;
    private RelativeLayout layoutConditionA;
    private RelativeLayout mConditionChangeBtnX;
    private RelativeLayout mConditionChangeBtnA;
    private RelativeLayout mConditionChangeBtnXInactive;
    private RelativeLayout mConditionChangeBtnAInactive;

    private View mRelativeClubList;

    private void headerLayout() {
        // Once the flag is set this method does nothing until it is cleared, so repeated taps
        // start the description screen only once; request code 6 identifies its result.
        if (mSearchDescription) {
            return;
        }
        mSearchDescription = true;
        Intent intent = new Intent(this, SearchDescriptionActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        startActivityForResult(intent, 6);
    }

    /**
     * 検索条件画面を開く
     *
     * @param cls
     * @param fromActionName
     * @param requstCode
     */
    private void actionOrder(Class<?> cls, String fromActionName, int requstCode) {
        mClubSearchDto.fromActionName = fromActionName;
        Intent intent = new Intent(this, cls);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);

        // Coupon extras are added only when a coupon id is present; an empty id still counts as
        // present.
        if (mCouponId != null) {
            intent.putExtra("couponId", mCouponId);
            intent.putExtra(ConditionInfoDto.class.getCanonicalName(), mConditionInfoDto);
            intent.putExtra("clubListCheck", true);
            intent.putExtra("rCouponCheck", true);

        }

        // The area is stored before the next screen starts; this is skipped when a club name is
        // set.
        saveAreaToSharedPreferences();
        startActivityForResult(intent, requstCode);

    }

    /**
     * 人気順
     */
    private void menuPopularOrder() {
        sortOrder("1");
    }

    /**
     * 評価順
     */
    private void menuHighEvaluation() {
        sortOrder("2");
    }

    /**
     * 格安順
     */
    private void menuCheapCharge() {
        sortOrder("4");
    }

    /**
     * 近い順
     */
    private void menuNearFromIC() {
        sortOrder("3");
    }

    private void setChangeSortLabel(String sort) {

    }

    /**
     * 並び順変更リクエストの発行
     *
     * @param sort
     */
    private void sortOrder(String sort) {
        // Choosing the current sort again sends no request; a null or empty current sort always
        // proceeds.
        if (!TextUtils.isEmpty(mClubSearchWsRequestDto.sort)
                && mClubSearchWsRequestDto.sort.equals(sort)) {
            return;
        }
        setChangeSortLabel(sort);
        // Request and search dto are kept in step so the sort travels with the dto to other
        // screens; it is also kept under "sortCondition".
        mClubSearchWsRequestDto.sort = sort;
        mClubSearchDto.sort = mClubSearchWsRequestDto.sort;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        defaultSharedPreferences.edit().putString("sortCondition", sort).apply();
        // resetRequest runs first so the request sent by wsRequest starts from the reset state.
        resetRequest();
        wsRequest();
    }

    /**
     * ゴルフ場一覧、プラン一覧の両Fragmentにリスナーをセットする
     */
    private void setListener() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Coupon mode depends only on mCouponId being non-null.
        boolean isCouponCheck = false;
        if(mCouponId != null) {
            isCouponCheck = true;
        }


        mClubListLinearLayout.setClublistFragmentListener(this, mLayoutInflater, mIsPointUp, isCouponCheck);
        mPlanListLinearLayout.setClublistFragmentListener(this, mLayoutInflater, mIsPointUp, isCouponCheck);
    }

    /**
     * 検索条件を履歴として保存
     * ただし次のいずれかの時時は保存しない
     * ・フリーワードが指定されている
     * ・周辺から検索された
     * ・特集フラグが指定されている
     */
    private void insertSearchCondition() {
        // Any non-null clubName or specialTitle blocks saving, even an empty string;
        // insertSearchHistoryNew uses isEmpty instead, so it treats empty strings as absent.
        if (mClubSearchDto.clubName != null
                || mClubSearchDto.specialTitle != null
                || "5".equals(mClubSearchDto.mode)
                ) {
            return;
        }
        mSearchHistoryDao.insert(mClubSearchDto);
    }

    /**
     * ゴルフ場一覧Fragment
     * @return fragment
     */
    private ClublistFragment clubListFragment() {
        // Returns null when no fragment with this id is attached.
        return (ClublistFragment) getSupportFragmentManager().findFragmentById(R.id.clubListFragment);
    }

    /**
     * プラン一覧Fragment
     * @return fragment
     */
    private ClublistFragment planListFragment() {
        return (ClublistFragment) getSupportFragmentManager().findFragmentById(R.id.planListFragment);
    }

    private void setNavigationOnClickListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Area and history are saved before onBackPressed, which may finish the activity.
                saveAreaToSharedPreferences();
                insertSearchCondition();
                onBackPressed();
            }
        });
    }

    private void saveAreaToSharedPreferences() {
        // A club-name search leaves the stored area unchanged.
        if (mClubSearchDto.clubName == null) {
            AreaPrefectureUtils.set(this, mClubSearchDto);
        }
    }

    /**
     * 問題が発生した場合、finish()するので、今後開発する人は注意
     */
    private void invalidFragment() {
        // Fragment 生存チェック
        if (mClubListLinearLayout.isDetached()
                || !mClubListLinearLayout.isAdded()) {
            finish();
        }
        if (mPlanListLinearLayout.isDetached()
                || !mPlanListLinearLayout.isAdded()) {
            finish();
        }

    }

    private void setSpecialTitle() {
        if (mClubSearchDto == null) {
            return;
        }
        // Mode "3" with a special title takes precedence over clubName.
        if ("3".equals(mClubSearchDto.mode) && mClubSearchDto.specialTitle != null) {
            title = mClubSearchDto.specialTitle;
            setSubTitle(" ");
        } else if (mClubSearchDto.clubName != null) {
            title = mClubSearchDto.clubName;
            setSubTitle(" ");
        }
    }


    /**
     * 変更ボタン無効
     */
    private void disabledChangeSearchConditions() {

        // All three must hold: feature id, both dates, and exactly one special prefecture. A list
        // with two prefectures keeps the button active.
        if (hasFeatureId() && hasFeatureSearchDate() && hasPrefecture(mClubSearchDto.specialPrefectureList)) {

            // Group A disables the X or A button depending on point-up mode; other groups always
            // disable the X button.
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
                if (mIsPointUp) {
                    mConditionChangeBtnX.setVisibility(View.GONE);
                    mConditionChangeBtnX.setOnClickListener(null);
                    mConditionChangeBtnXInactive.setVisibility(View.VISIBLE);
                }
                else {
                    mConditionChangeBtnA.setVisibility(View.GONE);
                    mConditionChangeBtnA.setOnClickListener(null);
                    mConditionChangeBtnAInactive.setVisibility(View.VISIBLE);
                }
            } else {
                mConditionChangeBtnX.setVisibility(View.GONE);
                mConditionChangeBtnX.setOnClickListener(null);
                mConditionChangeBtnXInactive.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * そのデータが特集検索か否か
     */
    private boolean hasFeatureId() {
        // The null check here also guards hasFeatureSearchDate, which runs only after this returns
        // true.
        return mClubSearchDto != null && mClubSearchDto.featureId != null;
    }

    private boolean hasFeatureSearchDate() {
        return mClubSearchDto.startYmd != null && mClubSearchDto.endYmd != null;
    }

    private boolean hasPrefecture(ArrayList<String> prefectureList) {
        // Null, empty, or more than one entry all give false.
        return prefectureList != null && prefectureList.size() == 1;
    }

    /**
     * 新検索履歴への保存処理
     */
    private void insertSearchHistoryNew() {
        // Only the first page (offset 0) is saved, so loading more pages adds no further history
        // rows.
        if (mOffset == 0) {
            if (StringUtil.isEmpty(mClubSearchDto.clubName) &&
                    StringUtil.isEmpty(mClubSearchDto.specialTitle)) {

                mSearchHistoryNewDao.insert(mClubSearchDto);

            }

        }

    }

    // AsyncTaskのCancel処理
    private void cancelClubSearchSaveTask() {
        // Safe to call when no task exists; the field is cleared so the next task is created
        // fresh.
        if (mClubSearchSaveTask != null) {
            mClubSearchSaveTask.cancel(true);
            mClubSearchSaveTask = null;
        }
    }

    /**
     * Real display height above 1920 px saves 20 entries, otherwise 10; exactly 1920 gives 10.
     * Unfilled slots in the array stay null when fewer results exist.
     */
    private void executeClubSearchSaveTask() {
        ClubSearchListDto d = new ClubSearchListDto();
        int saveNumber;
        if (DisplayUtil.getDisplayRealHeight(this) > 1920) {
            saveNumber = 20;
        } else {
            saveNumber = 10;
        }
        d.clubSearchList = new CourseListDto[saveNumber];
        for (int i = 0; i < saveNumber
                && mClubSearchResponseType.clubSearcList != null
                && mClubSearchResponseType.clubSearcList.size() > i; i++) {
            // Entries are read from index mResponseCount, which keeps advancing across calls,
            // while i only limits the count against the list size.
            d.clubSearchList[i] = mClubSearchResponseType.clubSearcList
                    .get(mResponseCount);
            mResponseCount++;
        }
        // An AsyncTask instance runs only once, so a new task must be assigned to this field
        // before each call.
        mClubSearchSaveTask.execute(d);
    }

    private void setSubTitle() {
        if (mClubSearchDto == null) {
            return;
        }
        if ("3".equals(mClubSearchDto.mode) && mClubSearchDto.specialTitle != null) {
            // Shows the total count followed by the label, e.g. 25 and the label.
            setBlackSubTitle(mResultsAvailable
                    + getResources().getString(R.string.Clublist_Parts_Kenn_Label));
        } else if (mClubSearchDto.clubName != null) {
            setBlackSubTitle(mResultsAvailable
                    + getResources().getString(R.string.Clublist_Parts_Kenn_Label));
        } else {
            setToolbarNoneListener(R.id.tool_bar,
                    title + " "
                            + mResultsAvailable
                            + getResources().getString(R.string.Clublist_Parts_Kenn_Label),
                    R.drawable.ic_back);
            // The back listener is attached after the toolbar is set, so toolbar back saves area
            // and history.
            setNavigationOnClickListener();
        }
    }

    /**
     * On a first-page error the count is omitted.
     */
    private void setSubTitleFirstError() {
        if (mClubSearchDto == null) {
            return;
        }
        if ("3".equals(mClubSearchDto.mode) && mClubSearchDto.specialTitle != null) {
            setBlackSubTitle(" ");
        } else if (mClubSearchDto.clubName != null) {
            setBlackSubTitle(" ");
        } else {
            setToolbarNoneListener(R.id.tool_bar, title,
                    R.drawable.ic_back);
            setNavigationOnClickListener();
        }
    }

    /**
     * ページャーを進める処理
     */
    private void countUpPager() {
        // 全データ数が 既にデータ取得しているデータ数より大きい時は
        // 取得開始位置を進める
        if (mResultsAvailable > mResultsReturned) {
            // E.g. 50 available and 20 returned gives offset 20; when both are equal the offset is
            // left as it is.
            mOffset = mResultsReturned;
        }
    }

    /**
     * 検索結果の有無により空表示を切り替える
     */
    private void setEmptyView() {
        // Both -1 and 0 show the empty view.
        if (mResultsAvailable > 0) {
            mClubListLinearLayout.goneEmptyView();
            mClubListLinearLayout.goneSpecialBannerImage();
            if (mIsPointUp) {
                mClubListLinearLayout.gonePointUpPlanSearchCondition();
            }
            mPlanListLinearLayout.goneEmptyView();
        } else {
            mClubListLinearLayout.showEmptyView();
            mClubListLinearLayout.showSpecialBannerImage(this, mClubSearchDto);

            if (mIsPointUp) {
                mClubListLinearLayout.showPointUpPlanSearchCondition(mAfterPoint);
            }

            mPlanListLinearLayout.showEmptyView();
        }
    }

    /**
     * WSエラーを出す
     *
     * @param response
     */
    private void setErrorView(ClubSearchResponseType response) {
        // response.status must not be null here.
        if (response.status.equals("FEATURE_NOT_FOUND")) {
            // The feature title is kept for dialog 83.
            mPrintingOmissionTitle = mClubSearchDto.specialTitle;
            showDialogFragment(83);
        } else {
            showDialogStatusCode(response.statusCode);
        }

    }

    /**
     * 特集情報取得のあと都道府県設定
     */
    private void setDefaultSpecialPrefecture() {
        // Fills prefecture only when it is unset; the copy is a new list, so later edits to
        // prefecture leave specialPrefectureList unchanged. An empty special list leaves
        // prefecture null.
        if (mClubSearchDto.featureId != null
                && mClubSearchDto.prefecture == null
                && mClubSearchDto.specialPrefectureList != null) {
            if (!mClubSearchDto.specialPrefectureList.isEmpty()) {
                mClubSearchDto.prefecture = new ArrayList<>();
                mClubSearchDto.prefecture.addAll(mClubSearchDto.specialPrefectureList);
            }
        }
    }


    /**
     * Returns true only when none of the animators for the current group has started or is
     * running, so true means idle. The animators for that group must already be built, or this
     * call fails.
     */
    private boolean isAnimationRunning() {
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            if (ClubListActivity.this.mIsPointUp) {
                return (mValueAnimatorUp.isStarted()
                        || mValueAnimatorUp.isRunning()
                        || mValueAnimatorDown.isStarted()
                        || mValueAnimatorDown.isRunning()) ? false : true;
            } else {
                return (mValueAnimatorHide.isStarted()
                        || mValueAnimatorHide.isRunning()
                        || mValueAnimatorShow.isStarted()
                        || mValueAnimatorShow.isRunning()) ? false : true;
            }
        } else {
            return (mValueAnimatorUp.isStarted()
                    || mValueAnimatorUp.isRunning()
                    || mValueAnimatorDown.isStarted()
                    || mValueAnimatorDown.isRunning()) ? false : true;
        }
    }


    /**
     * 画面を下げる
     * コース一覧の Paddingを0にして
     * Paddingを戻しつつ　書き換え条件を移動する
     */
    private void setDownAnimation() {
        // Built once: start and end positions are read from layoutConditionX and
        // mClubListBottomPadding on the first call, so layout must be measured by then, and later
        // layout changes are not picked up.
        if (mValueAnimatorDown == null) {

            // Padding grows from 0 to mClubListBottomPadding while the panel moves from its bottom
            // to its top, e.g. top 100, bottom 160 gives y 160 to 100.
            mValueAnimatorDown = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("paddingBottom", 0, mClubListBottomPadding)
                    , PropertyValuesHolder.ofFloat("translationY", layoutConditionX.getBottom(), layoutConditionX.getTop()));
            mValueAnimatorDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float abc = (float) mValueAnimatorDown.getAnimatedValue("translationY");
                    int bottomPadding = (int) mValueAnimatorDown.getAnimatedValue("paddingBottom");
                    layoutConditionX.setY(abc);
                    mRelativeClubList.setPadding(0, 0, 0, bottomPadding);
                }
            });

            mValueAnimatorDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Made visible at start so it is seen sliding in; the up animation hides it
                    // again on end.
                    layoutConditionX.setVisibility(View.VISIBLE);
                }
            });

            // Duration in milliseconds.
            mValueAnimatorDown.setDuration(400);
        }
    }


    /**
     * 画面を上げる
     * 書き換え条件を隠す
     * 隠れたのもにコース一覧のpaddingを計測高さまで戻す
     */
    private void setUpAnimation() {

        if (mValueAnimatorUp == null) {

            mValueAnimatorUp = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("paddingBottom", mClubListBottomPadding, 0)
                    , PropertyValuesHolder.ofFloat("translationY", layoutConditionX.getTop(), layoutConditionX.getBottom()));

            mValueAnimatorUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float abc = (float) mValueAnimatorUp.getAnimatedValue("translationY");
                    int bottomPadding = (int) mValueAnimatorUp.getAnimatedValue("paddingBottom");
                    mRelativeClubList.setPadding(0, 0, 0, bottomPadding);
                    layoutConditionX.setY(abc);
                }
            });



            mValueAnimatorUp.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE rather than GONE keeps the panel's layout space and its top and
                    // bottom positions.
                    layoutConditionX.setVisibility(View.INVISIBLE);
                }
            });
            mValueAnimatorUp.setDuration(400);
        }
    }


    /**
     * 【案A】コース一覧比率が変わらないアニメーション
     * Aグループ用アニメーションを定義
     */
    private void initHideAnimation() {
        if (mValueAnimatorHide == null) {

            // The panel moves up by mTargetHeight from mInitialY, e.g. 300 and 120 give 300 to
            // 180; both fields must be set before the first call.
            mValueAnimatorHide = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt("paddingBottom", mClubListBottomPadding, 0),
                    PropertyValuesHolder.ofFloat("translationY", mInitialY, mInitialY - mTargetHeight)
            );


            mValueAnimatorHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (float) mValueAnimatorHide.getAnimatedValue("translationY");
                    int bottomPadding = (int) mValueAnimatorHide.getAnimatedValue("paddingBottom");
                    // Unlike the X animations, this applies the value as top padding; the name
                    // "paddingBottom" only labels the value.
                    mRelativeClubList.setPadding(0, bottomPadding, 0, 0);
                    layoutConditionA.setY(translationY);
                }
            });


            mValueAnimatorHide.setDuration(400);
        }
    }

}
