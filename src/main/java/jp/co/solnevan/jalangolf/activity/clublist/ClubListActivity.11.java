package jp.co.solnevan.jalangolf.activity.clublist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponDetailActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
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
import calvizo.core.util.ToastUtil;

public class ClubListActivity
        extends
            AbstractAuthActivity
        implements
            ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
            ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,

            View.OnClickListener,
            View.OnTouchListener,
            ClublistFragmentListener,
            DialogItemClickListenerInterface,
            CompoundButton.OnCheckedChangeListener,
            FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
            CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
            GoogleMap.OnMarkerClickListener,
            GoogleMap.OnMapClickListener,
            GoogleMap.OnMapLoadedCallback,
            PlanListForMapRecyclerAdapter.OnItemClickListener,
            PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
            GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
            ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType>{

    /** 地図状態保持用変数 **/
    private boolean isMap = false;
    /** フローティングクーポンAPI結果保持用 */
    private FloatingCouponResponseType mFloatingCouponResponseType;
    private CouponCheckRequestDto mCouponCheckRequestDto;
    /** クーポン表示状況管理用 */
    private boolean mIsCouponOpen;
    private boolean mIsAutoClose = false;
    /** ソートメニュー関連 **/
    private String mSelectRadius;
    private RelativeLayout mSortMenuLayout;
    private View mSortNarrowingDownMenuBottomSheetView;
    private BottomSheetDialog mSortNarrowingDownMenuBottomSheetDialog;
    private ImageView mPopularOrderRadioImage;
    private ImageView mHighEvaluationOrderRadioImage;
    private ImageView mCheapChargeOrderRadioImage;
    private ImageView mNearFromIcOrderRadioImage;
    private TextView mSortText;

    private CheckBox mFavoriteCheckBox;
    /** クラブ検索APIへ送信するリクエストクラス */
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;
    private ClubSearchDto mClubSearchDto;

    private ClipDao mClipDao;
    private List<ClipDto> mClipDtoList;

    private boolean mIsPointUp;

    // 初回地図表示区別用
    private View mFirstVisitLayout;
    private View mTransBackGround;
    // 絞り込みモーダルで選択中のソート順
    private String sortOrder;
    private ImageView mImageRFloatingCouponClose;
    private LinearLayout mLinearRFloatingCouponOpen;
    private CheckBox mCheckboxFavorite;
    private CheckBox mCheckBoxInstantReserve;

    @Override
    public void couponCheckResponse(CouponCheckResponseType responseType) {
        // A response that arrives after the screen has started finishing is dropped, so no dialog
        // or activity is opened from a closing screen.
        if (isFinishing()) {
            return;
        }

        // 401エラーの場合はログイン画面を表示する
        if (responseType != null && responseType.statusCode >= 401) {
            // 遷移の際のURLを保持
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            // Cookies are cleared before login() so the new session does not reuse the rejected
            // one.
            clearCookie();
            login();
            return;
        }

        // その他のエラーの場合
        if (responseType != null && responseType.statusCode >= 400) {
            showDialogStatusCode(responseType.statusCode);
            return;
        }

        // A null response, or a status other than "OK", ends here with no message and no retry.
        if (responseType != null && "OK".equals(responseType.status)) {
            // 発行可能時はクーポン画面へ発行不可時はクーポンAPI再コール
            if (responseType.isUsable
                    && mFloatingCouponResponseType.floatingCoupon != null) {
                // An obtainStatus of "0" opens the coupon list and "1" opens that coupon's detail;
                // any other value does nothing.
                if ("0".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    startActivity(new Intent(this, CouponListActivity.class));
                } else if ("1".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    Intent intent = new Intent(this, CouponDetailActivity.class);
                    intent.putExtra("COUPON_ID", mCouponCheckRequestDto.couponId);
                    startActivity(intent);
                }
            } else {
                // When the coupon cannot be issued, the termination message is shown and the
                // floating coupon is fetched again to refresh its state.
                ToastUtil.showToast(this, responseType.terminationMessage);
                callFloatingCouponApi();
            }
        }
    }

    /**
     * Grows the open panel horizontally from 20% to full width over 100 ms. The pivot is the right
     * edge (pivotX 1.0), so it expands leftward and its height stays fixed.
     */
    private void couponOpenAnimation() {
        ScaleAnimation openAnimation = new ScaleAnimation(0.2f, 1.0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        openAnimation.setDuration(100);
        openAnimation.setRepeatCount(0);
        mLinearRFloatingCouponOpen.startAnimation(openAnimation);
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are swapped and mIsCouponOpen is set only at the end, so the flag
                // stays false while the animation runs.
                mImageRFloatingCouponClose.setVisibility(View.GONE);
                mLinearRFloatingCouponOpen.setVisibility(View.VISIBLE);
                mIsCouponOpen = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirror of couponOpenAnimation: shrinks from full width to 20% toward the right edge, then
     * swaps in the small close image.
     */
    private void couponCloseAnimation() {
        ScaleAnimation closeAnimation = new ScaleAnimation(1.0f, 0.2f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        closeAnimation.setDuration(100);
        closeAnimation.setRepeatCount(0);

        // The flag is consumed here, so only the next close waits 4000 ms before starting; later
        // closes run at once.
        if (mIsAutoClose) {
            // 自動クローズ
            closeAnimation.setStartOffset(4000);
            mIsAutoClose = false;
        }
        mLinearRFloatingCouponOpen.startAnimation(closeAnimation);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImageRFloatingCouponClose.setVisibility(View.VISIBLE);
                // The listener is set again so the collapsed image can reopen the coupon.
                mImageRFloatingCouponClose.setOnClickListener(ClubListActivity.this);
                mLinearRFloatingCouponOpen.setVisibility(View.GONE);
                mIsCouponOpen = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * チェックボックス押下時にフォントを太字/通常にセットする
     *
     * @param compoundButton クリックされたボタンのビュー
     * @param isCheck   ボタンのチェック状態(true: チェック状態、false: 未チェック状態)
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Only the two filter checkboxes change font; checked is bold, unchecked is the default
        // face.
        if (compoundButton.equals(mCheckboxFavorite)) {
            if (compoundButton.isChecked()) {
                mCheckboxFavorite.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mCheckboxFavorite.setTypeface(Typeface.DEFAULT);
            }
        } else if(compoundButton.equals(mCheckBoxInstantReserve)){
            if (compoundButton.isChecked()) {
                mCheckBoxInstantReserve.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mCheckBoxInstantReserve.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    private void goToCourseDetail(Intent intent) {
        // Uses RESULT_FIRST_USER (1) as the request code, so results from this screen come back
        // under that code.
        startActivityForResult(intent, Activity.RESULT_FIRST_USER);
    }

    /**
     * Appends every stored clip's clubId to the request's favorite list. Afterwards the DTO holds
     * the same list object, so later changes to one are seen by the other.
     */
    private void setFavoriteClubIdsOfRequestParameter() {
        if (mClipDao== null) {
            mClipDao = new ClipDao(this);
        }

        mClipDtoList = mClipDao.findAll();
        if (mClipDtoList != null && !mClipDtoList.isEmpty()) {
            for (ClipDto dto : mClipDtoList) {
                mClubSearchWsRequestDto.favoriteClubIds.add(dto.clubId);
                mClubSearchDto.favoriteClubIds = mClubSearchWsRequestDto.favoriteClubIds;
            }
        } else {
            // With no saved favorites the filter is switched off, which also resets its font in
            // onCheckedChanged, and the user is told why.
            mCheckboxFavorite.setChecked(false);
            ToastUtil.showToast(this, getResources().getString(R.string.club_search_result_none_favorites));
        }
    }

    /**
     *  マップ画面の情報の表示
     */
    private void createFirstVisitLayout() {
        // The flag is written when the guide is shown, so it records that the guide has been seen.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("is_first_visit_map", true)
                .apply();
        mFirstVisitLayout.setVisibility(View.VISIBLE);
        mTransBackGround.setVisibility(View.VISIBLE);
    }
    /**
     *  マップ画面の情報の非表示
     */
    private void closeFirstVisit() {
        mFirstVisitLayout.setVisibility(View.GONE);
        mTransBackGround.setVisibility(View.GONE);
    }

    /**
     * ソートモーダルを表示
     */
    private void viewSortNarrowingDownMenuBottomSheetDialog(boolean isViewSearcnMapBtn) {
        // BottomSheetのレイアウトを表示
        mSortNarrowingDownMenuBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        // The search-map section is shown only when the caller asks for it.
        if( isViewSearcnMapBtn ){
            mSortMenuLayout.setVisibility(View.VISIBLE);
        }else{
            mSortMenuLayout.setVisibility(View.GONE);
        }
        // 一度削除しないと再表示しようとしたときにエラーになる
        ViewGroup parent = (ViewGroup) mSortNarrowingDownMenuBottomSheetView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        // Sort codes: "1" popular, "2" high evaluation, "3" near from IC, "4" cheap charge. Note
        // that "3" and "4" are not in the order the fields are declared. An unknown code leaves
        // the radio images as they were.
        switch (mClubSearchDto.sort) {
            case "1" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            case "2" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;
            case "3" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                break;
            case "4" :
                mPopularOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mHighEvaluationOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                mCheapChargeOrderRadioImage.setImageResource(R.drawable.bt_radio_on);
                mNearFromIcOrderRadioImage.setImageResource(R.drawable.bt_radio_off);
                break;

            default:
                break;
        }

        // sortOrder is the working selection in the modal; it is applied only in
        // sortNarrowingDownSetting.
        sortOrder = mClubSearchDto.sort;

        // planKbn "2" means instant reservation is on; any other value shows the box unchecked.
        mCheckBoxInstantReserve.setChecked("2".equals(mClubSearchWsRequestDto.planKbn));
        mCheckboxFavorite.setChecked(!mClubSearchWsRequestDto.favoriteClubIds.isEmpty());

        mSortNarrowingDownMenuBottomSheetDialog.setContentView(mSortNarrowingDownMenuBottomSheetView);
        mSortNarrowingDownMenuBottomSheetDialog.show();
    }

    private void sortNarrowingDownSetting(){
        boolean sortNarrowingChange = false;
        boolean favoriteChange = false;
        boolean planKbnChange = false;
        boolean radiusChange = false;

        // ソート条件の更新確認
        if (TextUtils.isEmpty(mClubSearchWsRequestDto.sort) || !mClubSearchWsRequestDto.sort.equals(sortOrder)) {
            setChangeSortLabel(sortOrder);

            mClubSearchWsRequestDto.sort = sortOrder;
            mClubSearchDto.sort = mClubSearchWsRequestDto.sort;

            // The chosen sort is saved as "sortCondition".
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("sortCondition", sortOrder)
                    .apply();

            sortNarrowingChange = true;
        }

        // お気に入り条件の確認
        if (mCheckboxFavorite.isChecked()) {
            setFavoriteClubIdsOfRequestParameter();
            if (!mClubSearchWsRequestDto.favoriteClubIds.isEmpty()) {
                favoriteChange = true;
            }
        } else {
            mClubSearchWsRequestDto.favoriteClubIds.clear();
            favoriteChange = true;
        }

        // 予約即時条件の更新確認
        if (("2".equals(mClubSearchWsRequestDto.planKbn) && mCheckBoxInstantReserve.isChecked()) ||
                 ("1".equals(mClubSearchWsRequestDto.planKbn) && !mCheckBoxInstantReserve.isChecked())) {
            // 何も変化はない
        } else {
            // 条件の変更が入っている場合のみ
            if (mCheckBoxInstantReserve.isChecked()) {
                mClubSearchWsRequestDto.planKbn = "2";
            } else {
                mClubSearchWsRequestDto.planKbn = "1";
            }
            mClubSearchDto.planKbn = mClubSearchWsRequestDto.planKbn;
            planKbnChange = true;
        }

        // 検索範囲の更新確認
        if (!StringUtil.isEmpty(mSelectRadius) && !mSelectRadius.equals(mClubSearchDto.radius)) {
            mClubSearchDto.radius = mSelectRadius;
            mClubSearchWsRequestDto.radius = mSelectRadius;
            radiusChange = true;
        }

        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
            // 絞り込みモーダルからの更新時にソート表示を更新する
            // ポイントアップ時は除外
            if (!mIsPointUp) {
                // Updates the sort label on screen to match sortOrder; an unknown code leaves the
                // label unchanged.
                switch (sortOrder) {
                    case "1" :
                        mSortText.setText("\u4eba\u6c17\u9806");
                        break;
                    case "2" :
                        mSortText.setText("\u7dcf\u5408\u8a55\u4fa1\u9806");
                        break;
                    case "3" :
                        mSortText.setText("IC\u304b\u3089\u8fd1\u3044\u9806");
                        break;
                    case "4":
                        mSortText.setText("\u6599\u91d1\u304c\u5b89\u3044\u9806");
                        break;
                }

                // This reads mFavoriteCheckBox, not the modal's mCheckboxFavorite, and applies
                // only outside map mode.
                if (mFavoriteCheckBox.isChecked() && !isMap) {
                    setFavoriteClubIdsOfRequestParameter();
                }
            }
        }


        // The request is reset and reissued only when at least one condition changed; otherwise
        // closing the modal sends nothing.
        if (sortNarrowingChange || favoriteChange || planKbnChange || radiusChange) {
            resetRequest();
            wsRequest();
        }
    }
}
