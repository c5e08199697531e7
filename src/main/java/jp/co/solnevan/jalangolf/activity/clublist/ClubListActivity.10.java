package jp.co.solnevan.jalangolf.activity.clublist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.FloatingCouponInfoDto;
import jp.co.solnevan.jalangolf.dto.PlanDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.PlanDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FloatingCouponRequestDto;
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
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

public class ClubListActivity extends AbstractAuthActivity implements
		ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>,
		ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,
		View.OnClickListener, View.OnTouchListener, ClublistFragmentListener,
		DialogItemClickListenerInterface,
		CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener,
		PlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
		GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

	private ValueAnimator mValueAnimatorShow;

	private RelativeLayout layoutConditionA;

	private View mRelativeClubList;

	private ClubSearchDto mClubSearchDto;

	private ClubSearchWsRequestDto mClubSearchWsRequestDto;

	private int mClubListBottomPadding;

	private int mTargetHeight;

	private float mInitialY;

	private boolean mIsPointUp;

	/** Rルートクーポンのレイアウト */
	private LinearLayout mLinearRFloatingCouponOpen;
    private boolean mIsOnFloatingCoupon;

	/** Rルートクーポンのクローズ時のレイアウト */
	private ImageView mImageRFloatingCouponClose;

	/** Rルートクーポンの自動クローズアニメーションフラグ */
	private boolean mIsAutoClose;

    private boolean mIsCouponOpen;
	private FloatingCouponRequestTask mFloatingCouponRequestTask;
	private FloatingCouponResponseType mFloatingCouponResponseType;
	private CouponCheckRequestDto mCouponCheckRequestDto;
	private CouponCheckRequestTask mCouponCheckRequestTask;

	/** Rルートクーポンのクローズアイコンのレイアウト */
	private ImageView mImageIcRCouponClose;
	/** Rルートクーポンのクーポンテキストのレイアウト */
	private LinearLayout mLinearCouponText;
	/** Rルートクーポンのクーポンテキストのレイアウト */
	private TextView mTextCouponMain;
	/** Rルートクーポンのクーポンテキストのレイアウト */
	private TextView mTextCouponSub;
	/** RルートクーポンのYENラベルのレイアウト */
	private TextView mTextLabelYen;

	private CheckBox mCheckboxFavorite;
	private CheckBox mFavoriteCheckBox;
	private TextView mFavoriteCheckBoxText;

	private void startReserveWebView(String ws, CalendarDto presentCalendarDto, String fromYmd) {
		String siteDomain = WsSettings.getSiteDomain(this);
		String ApiProtocol = WsSettings.getApiProtocol(getApplicationContext());
		String url = MessageFormat.format(ws, siteDomain);
		WebPageActivity.Param param = new WebPageActivity.Param();
		String clubId = presentCalendarDto.clubId;
		String detailId = presentCalendarDto.planDetailId;
		// Query parameters are appended unencoded, so the ws pattern must end where parameters can
		// follow. MessageFormat fills in the site domain and also treats single quotes in the
		// pattern as quoting. The protocol is prepended afterwards, so the pattern carries no
		// scheme.
		url += "clubId=" + clubId + "&detailId=" + detailId + "&ymd=" + fromYmd;
		url = ApiProtocol + url;
		param.url = url;
		Intent intent = new Intent(ClubListActivity.this,
				WebPageActivity.class);
		intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
		intent.putExtra(CalendarDto.class.getCanonicalName(), presentCalendarDto);
        intent.putExtra("ymd", fromYmd);
		intent.putExtra(ConsiderListActivity.class.getName(), mClubSearchDto);
		// Request code 28 is what the result callback receives for this web page.
		startActivityForResult(intent, 28);
	}

	private void onClickOneDayCassette(CourseListDto courseListDto) {
		PlanDto dto = courseListDto.plan;
		PlanDetailWsRequestDto requestDto = new PlanDetailWsRequestDto();
		requestDto.planDetail = dto.planDetailId;
		// ステータス
		if (dto.reserveType != null) {
			// Types "1" and "2" reserve, "3" requests and "4" cancels. Any other value, or null,
			// just re-enables the listeners.
			switch (dto.reserveType) {
				case "1":
				case "2":
					reservation(dto, courseListDto.clubId);
					break;
				case "3":
					requestReservation(dto, courseListDto.clubId);
					break;
				case "4":
					cancelReservation(dto, courseListDto.clubId);
					break;
				default:
					setListener(true);
			}
		} else {
			setListener(true);
		}
	}



	private void setPrefectureForRequestParam() {
		String pref;
		// An empty prefecture sends specialPrefectureList instead. A null prefecture takes the
		// else branch and is copied as null.
		if (mClubSearchDto.prefecture != null && mClubSearchDto.prefecture.isEmpty()) {
			pref = mClubSearchDto.specialPrefectureList;
		} else {
			pref = mClubSearchDto.prefecture;
		}
		mClubSearchWsRequestDto.prefecture = pref;
	}




	private void initShowAnimation() {
		// The animator is built once, so mClubListBottomPadding, mInitialY and mTargetHeight are
		// read only on the first call and later changes to them are ignored. Example: mInitialY
		// 100 and mTargetHeight 300 move the layout from Y -200 to 100 over 400 ms.
		if (mValueAnimatorShow == null) {
			// 複数パラメーターをセットする時はこのような形
			PropertyValuesHolder alpha = PropertyValuesHolder.ofInt(
					"paddingBottom", 0, mClubListBottomPadding);
			PropertyValuesHolder position = PropertyValuesHolder.ofFloat(
					"translationY", mInitialY - mTargetHeight, mInitialY);

			mValueAnimatorShow = ValueAnimator.ofPropertyValuesHolder(alpha,
					position);
			mValueAnimatorShow
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (float) mValueAnimatorShow
									.getAnimatedValue("translationY");
							int p = (int) mValueAnimatorShow
									.getAnimatedValue("paddingBottom");

							// setY places the layout at an absolute position, so the animated
							// translationY values are used as Y coordinates.
							layoutConditionA.setY(value);
							// The animated padding goes to the top of the club list, pushing the
							// list down as the condition layout slides in.
							mRelativeClubList.setPadding(0, p, 0, 0);
						}
					});

			mValueAnimatorShow.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// The layout becomes visible when the animation starts, so it first appears at
					// its starting position above the target.
					layoutConditionA.setVisibility(View.VISIBLE);
				}
			});

			mValueAnimatorShow.setDuration(400);
		}
	}


	private void setFavoriteFilterVisible() {
		// Searching by club name hides the favorite filter.
		if (StringUtil.isNotEmpty(mClubSearchDto.clubName)) {
			setCheckFavoriteField(View.GONE);
		} else {
			setCheckFavoriteField(View.VISIBLE);
		}
	}

	private void setCheckFavoriteField(int visibility) {
		// Only variant "A" without mIsPointUp shows the extra favorite checkbox and its text. A
		// GONE request never removes mCheckboxFavorite; it becomes INVISIBLE and keeps its space.
		if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
			if (!mIsPointUp) {
				if (visibility == View.GONE) {
					mFavoriteCheckBox.setVisibility(View.GONE);
					mFavoriteCheckBoxText.setVisibility(View.GONE);
					mCheckboxFavorite.setVisibility(View.INVISIBLE);
				} else {
					mFavoriteCheckBox.setVisibility(View.VISIBLE);
					mFavoriteCheckBoxText.setVisibility(View.VISIBLE);
					mCheckboxFavorite.setVisibility(visibility);
				}
			} else {
				if (visibility == View.GONE) {
					mCheckboxFavorite.setVisibility(View.INVISIBLE);
				} else {
					mCheckboxFavorite.setVisibility(visibility);
				}
			}
		} else {
			if (visibility == View.GONE) {
				mCheckboxFavorite.setVisibility(View.INVISIBLE);
			} else {
				mCheckboxFavorite.setVisibility(visibility);
			}
		}
	}

	/**
	 * Rルートクーポンの表示/非表示レイアウトの初期化
	 */
	private void initRFloatingCoupon() {
		// This condition must match setCheckFavoriteField. Variant "A" without mIsPointUp uses the
		// "_a" views, and both methods need mIsPointUp set before they run.
		if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")) {
			if (!mIsPointUp) {
				mLinearRFloatingCouponOpen = (LinearLayout) findViewById(R.id.linear_r_floating_coupon_open_a);
				mImageRFloatingCouponClose = (ImageView) findViewById(R.id.image_r_floating_coupon_close_a);
				mImageIcRCouponClose = (ImageView) findViewById(R.id.image_ic_coupon_close_a);
				mLinearCouponText = (LinearLayout) findViewById(R.id.linear_coupon_text_a);
				mTextCouponMain = (TextView) findViewById(R.id.text_coupon_main_a);
				mTextLabelYen = (TextView) findViewById(R.id.text_label_yen_a);
				mTextCouponSub = (TextView) findViewById(R.id.text_coupon_sub_a);
			} else {
				mLinearRFloatingCouponOpen = (LinearLayout) findViewById(R.id.linear_r_floating_coupon_open);
				mImageRFloatingCouponClose = (ImageView) findViewById(R.id.image_r_floating_coupon_close);
				mImageIcRCouponClose = (ImageView) findViewById(R.id.image_ic_coupon_close);
				mLinearCouponText = (LinearLayout) findViewById(R.id.linear_coupon_text);
				mTextCouponMain = (TextView) findViewById(R.id.text_coupon_main);
				mTextLabelYen = (TextView) findViewById(R.id.text_label_yen);
				mTextCouponSub = (TextView) findViewById(R.id.text_coupon_sub);
			}
		} else {
			mLinearRFloatingCouponOpen = (LinearLayout) findViewById(R.id.linear_r_floating_coupon_open);
			mImageRFloatingCouponClose = (ImageView) findViewById(R.id.image_r_floating_coupon_close);
			mImageIcRCouponClose = (ImageView) findViewById(R.id.image_ic_coupon_close);
			mLinearCouponText = (LinearLayout) findViewById(R.id.linear_coupon_text);
			mTextCouponMain = (TextView) findViewById(R.id.text_coupon_main);
			mTextLabelYen = (TextView) findViewById(R.id.text_label_yen);
			mTextCouponSub = (TextView) findViewById(R.id.text_coupon_sub);
		}

		// Both coupon layouts start hidden, and buildRFloatingCoupon reveals one of them. Auto
		// close is armed for the first coupon shown.
		mIsAutoClose = true;
		mLinearRFloatingCouponOpen.setVisibility(View.GONE);
		mImageRFloatingCouponClose.setVisibility(View.GONE);
	}

	/**
	 * Rルートクーポンのを取得APIを呼び出す
	 */
	private void callFloatingCouponApi() {
		// ネットワーク未接続時は取得を行わない
		if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
			return;
		}
		// At most one coupon request runs at a time, and a pending one is cancelled before a new
		// one starts.
		if (mFloatingCouponRequestTask != null) {
			mFloatingCouponRequestTask.cancel(true);
			mFloatingCouponRequestTask = null;
		}
		FloatingCouponRequestDto requestDto = new FloatingCouponRequestDto();
		requestDto.key = WsTaskUtil.getApiKey(this);
		String accessToken = accessToken();
		// The token is left unset when there is none.
		if (accessToken != null) {
			requestDto.accessToken = accessToken;
		}
		requestDto.displayArea = "1";
		mFloatingCouponRequestTask = new FloatingCouponRequestTask(this, this);
		mFloatingCouponRequestTask.execute(requestDto);
	}

	/**
	 * 取得したクーポンを基にRルートクーポンのレイアウトを生成する
	 */
	private void buildRFloatingCoupon(FloatingCouponResponseType responseDto) {
		// The caller has already checked that floatingCoupon is non-null. A missing rCoupon hides
		// both layouts.
		if (responseDto.floatingCoupon.rCoupon != null) {
			FloatingCouponInfoDto couponInfoDto = responseDto.floatingCoupon.rCoupon;
			if ("1".equals(couponInfoDto.resourceType)) {
				SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.JAPAN);
				mTextCouponMain.setText(couponInfoDto.discountPrice);
				mTextLabelYen.setVisibility(View.VISIBLE);
				// Status "0" shows the obtain deadline and "1" shows the reserve deadline. Any
				// other status, or a date that fails to parse, leaves the sub text as it was.
				if ("0".equals(couponInfoDto.obtainStatus)) {
					Date reserveTermTo = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddhhmm", couponInfoDto.obtainTermTo);
					if (reserveTermTo != null) {
						String subText = "分クーポン " + format.format(reserveTermTo) + "まで！";
						mTextCouponSub.setText(subText);
					}
				} else if ("1".equals(couponInfoDto.obtainStatus)) {
					Date reserveTermTo = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddhhmm", couponInfoDto.reserveTermTo);
					if (reserveTermTo != null) {
						String subText = "分クーポン " + format.format(reserveTermTo) + "まで！";
						mTextCouponSub.setText(subText);
					}
				}
			} else if ("3".equals(couponInfoDto.resourceType)) {
				mTextCouponMain.setText(getApplicationContext().getString(R.string.label_floating_coupon));
				mTextCouponSub.setText("あるかも!?");
			}
			// mFloatingCouponResponseType is assigned only after this check, so it is null only
			// for the first coupon built on this screen. That first coupon shows the open layout,
			// and later ones show only the closed icon unless mIsCouponOpen is set. Moving the
			// assignment above this check would hide the open layout every time.
			if (mFloatingCouponResponseType == null || mIsCouponOpen) {
                mLinearRFloatingCouponOpen.setVisibility(View.VISIBLE);
				mImageIcRCouponClose.setOnClickListener(this);
				mLinearCouponText.setOnClickListener(this);
			} else {
				mImageRFloatingCouponClose.setVisibility(View.VISIBLE);
				mImageRFloatingCouponClose.setOnClickListener(this);
			}
			if (mIsAutoClose) {
				couponCloseAnimation();
			}
            mFloatingCouponResponseType = responseDto;
		} else {
			mLinearRFloatingCouponOpen.setVisibility(View.GONE);
			mImageRFloatingCouponClose.setVisibility(View.GONE);
		}
	}

	@Override
	public void floatingCouponApiResponse(FloatingCouponResponseType responseDto) {
		// Responses that arrive after the activity starts finishing are ignored.
		if (isFinishing()) return;
		String couponCondition;
		// A null response hides the coupon without tracking. A status other than "OK" changes
		// nothing and is not tracked.
		if (responseDto == null) {
			// 取得できなかった時は表示しない
			hideFloatingCoupon();
		} else {
			// ステータスのチェック
			if ("OK".equals(responseDto.status)) {
				int floatingCouponCnt;
				if (responseDto.floatingCoupon != null) {
					// クーポンがある場合のみレイアウトを配置する
					buildRFloatingCoupon(responseDto);
					// Tracking sends "floating_1" when a coupon object came back and "floating_0"
					// when it did not.
					floatingCouponCnt = 1;
					couponCondition = "floating_"+floatingCouponCnt;
				} else {
					// 取得できなかった時は未表示
					hideFloatingCoupon();
					floatingCouponCnt = 0;
					couponCondition = "floating_"+floatingCouponCnt;
				}
				SiteCatalystWrapper.getInstance(getApplication()).trackActionFloatingCoupon(couponCondition, "jg_ap_search_floating");
			}
		}
	}

	/**
	 * 表示レイアウトを非表示にする
	 */
	private void hideFloatingCoupon() {
		// These views may not be assigned yet if a response arrives before initRFloatingCoupon has
		// run.
		if(mLinearRFloatingCouponOpen != null) mLinearRFloatingCouponOpen.setVisibility(View.GONE);
		if(mImageRFloatingCouponClose != null) mImageRFloatingCouponClose.setVisibility(View.GONE);
	}


	private void onFloatingCoupon(FloatingCouponInfoDto couponInfo) {
        mIsOnFloatingCoupon = true;
		// An empty targetUrl opens the native coupon screens; any other value opens the URL in a
		// web view.
		if (StringUtil.isEmpty(couponInfo.targetUrl)) {
			goToCouponNative(couponInfo);
		} else {
			goToCouponWebView(couponInfo);
		}
	}

	/**
	 * ネイティブクーポン画面へ遷移する
	 */
	private void goToCouponNative(FloatingCouponInfoDto couponInfo) {
		// Type "1" is tracked by obtain status and then checked through the coupon check API. Type
		// "3" opens the coupon list. Other types do nothing.
		if ("1".equals(couponInfo.resourceType)) {
			String couponCondition = null;
			if ("0".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_1";
			} else if ("1".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_2";
			}
			// Obtain statuses other than "0" and "1" skip tracking but still call the coupon check
			// API.
			if(couponCondition != null) {
				SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon(couponCondition , "jg_ap_search_floating_transition");
			}
			callCouponCheckApi(couponInfo.couponId);
		} else if ("3".equals(couponInfo.resourceType)) {
			SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("search_floating_0" , "jg_ap_search_floating_transition");
			Intent intent = new Intent(ClubListActivity.this, CouponListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 遷移先URLをWebViewで表示する
	 */
	private void goToCouponWebView(FloatingCouponInfoDto couponInfo) {
		if ("1".equals(couponInfo.resourceType)) {
			String couponCondition = null;
			if ("0".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_1";
			} else if ("1".equals(couponInfo.obtainStatus)) {
				couponCondition = "search_floating_2";
			}
			if(couponCondition != null) {
				SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon(couponCondition , "jg_ap_search_floating_transition");
			}
		} else if ("3".equals(couponInfo.resourceType)) {
			SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("search_floating_0" , "jg_ap_search_floating_transition");
		}
		// The web view opens for every resource type, while tracking covers only types "1" and
		// "3".
		Intent intent = new Intent(ClubListActivity.this, WebPageActivity.class);
		WebPageActivity.Param param = new WebPageActivity.Param();
		param.url = couponInfo.targetUrl;
		intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
		startActivity(intent);
	}

	/**
	 * クーポンチェックAPIを呼び出す
	 */
	private void callCouponCheckApi(String id) {
		// ネットワーク未接続時は取得を行わない
		if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
			return;
		}
		// Only the latest coupon check runs. The request object is kept in a field and replaced on
		// each call.
		if (mCouponCheckRequestTask != null) {
			mCouponCheckRequestTask.cancel(true);
			mCouponCheckRequestTask = null;
		}
		mCouponCheckRequestDto = new CouponCheckRequestDto();
		mCouponCheckRequestDto.key = WsTaskUtil.getApiKey(this);
		String accessToken = accessToken();
		if (accessToken != null) {
			mCouponCheckRequestDto.accessToken = accessToken;
		}
		mCouponCheckRequestDto.couponId = id;
		mCouponCheckRequestTask = new CouponCheckRequestTask(this, this);
		mCouponCheckRequestTask.execute(mCouponCheckRequestDto);
	}

}
