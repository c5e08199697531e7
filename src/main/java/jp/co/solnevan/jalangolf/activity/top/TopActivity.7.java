package jp.co.solnevan.jalangolf.activity.top;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationController;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedController;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedFragment;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedController;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedFragment;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderListFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderPlanListFragment;
import jp.co.solnevan.jalangolf.fragment.top.GolfCourseFragment;
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment;
import jp.co.solnevan.jalangolf.fragment.top.SettingFragment;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.CipherAccountUtils;
import jp.co.solnevan.jalangolf.util.CipherMainPointUtils;
import jp.co.solnevan.jalangolf.util.CipherPointUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;
import jp.co.solnevan.jalangolf.ws.task.AccountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.NewPlanListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PastReserveRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RatingNewVoteCountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RecommendListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundAnalysisRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundSearchRequestTask;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

public class TopActivity extends AbstractAuthActivity implements
		View.OnClickListener,
		View.OnTouchListener,
		AccountRequestTask.AccountWsResponse<AccountWsResponseDto>,
		CampaignTask.SetViewCampaign<CampaignDao>,
		GolfCourseFragment.GolfCourseFragmentListener,
		ReservedFragment.ReservedFragmentListener,
		RequestedFragment.RequestedFragmentListener,
		ReserveContentsTask.SetReserveContentsList<java.lang.String, ReserveSelectWsResponseDto>,
		BookingConfirmationFragment.BookingConfirmationFragmentListener,
		PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
		PastreservationFragment.PastreservationFragmentListener,
		ScoreFragment.ScoreFragmentListener,
		RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>,
		LoaderManager.LoaderCallbacks<java.lang.String>,
        ViewPager.OnPageChangeListener,
		RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,
		NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
		RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,
		FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
		CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
		FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener,
		LifecycleObserver,
		ConsiderListFragment.ConsiderListFragmentListener,
		OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
		ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>,
		RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,
		ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
		SettingFragment.SettingFragmentListener,
		ReservedController.ReservedControllerListener,
		RequestedController.RequestedControllerListener,
		PastreservationController.PastreservationControllerListener,
		ConsiderPlanListFragment.ConsiderPlanListListener,
		DialogItemClickListenerInterface,
		ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {
	// Set by every activity result except request 24 and results that arrive while finishing.
	private boolean mIsThroughResult;

	/** BottomNavigationView */
	private BottomNavigationView mBottomNavigationView;
	private View mPushModalHead;
	private View mPushModalLayout;
	private View mLinearNewReleaseLayout;
	private FrameLayout mFramePlanConform;
	private FrameLayout mFrameNotConform;

	public boolean mNotificationUtilTimeOut;
	AccountWsRequestDto mAccountWsRequestDto;
	private AccountRequestTask mAccountRequestTask;
	private ClubSearchDto mClubSearchDto;
	private RecommendListResponseType mRecommendListResponseType;
	private boolean isScoreRegisterFlg = false;
	private boolean pushStartTicket;
	// Reset to 0 when request 10002 returns, whether it was accepted or canceled.
	private int mCallLoginLauncher;

	private View mLockPanel;

	private NonSwipeableViewPager mViewPager;

	/** withdraw*/
	private AccountDto mRevocationDto;

	private View mTodayScoreRegisterLayout;

	private java.lang.String mPushAdditional;
	private Thread mNotificationThread;
	private LayoutPagerAdapter mLayoutPagerAdapter;

	/**
	 * onTouch method
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Touches on the modal head, the new release layout and the lock panel are consumed with
		// no action, so they do not reach views behind them. Only a touch on the push modal
		// backdrop closes it.
		if (v.equals(mPushModalHead)) {
		} else if (v.equals(mPushModalLayout)) {
			closePushModal();
		} else if (v.equals(mLinearNewReleaseLayout)) {
		} else if (v.equals(mLockPanel)) {
		} else {
			// Any other view gets the normal touch handling.
			return false;
		}
		return true;
	}

	@Override
	public void customEditTextResponse(java.lang.String searchView) {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link10_Label));
		Intent intent = new Intent(this,
				SearchViewActivity.class)
				.putExtra("DefaultName", searchView);
		// The result of this search comes back as request code 7 in onActivityResult.
		ActivityCompat.startActivityForResult(this, intent,
				7, ActivityOptionsCompat.makeCustomAnimation(this,R.anim.abc_fade_in,R.anim.abc_fade_out).toBundle());
	}

	@Override
	public void onFinishTaskByApplicationFlag(boolean applicationFlag) {
		// The thread reference is dropped once the task has finished.
		mNotificationThread = null;
		//Immediate display requested from notification tap
		if (pushStartTicket && false == applicationFlag) {
			pushStartTicket = false;
			//Show the ticket when started from a push notification
			transitTicket();
		}
	}

	/**
	 * onActivityResult method
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Skip the update when the activity is finishing
		if (isFinishing()) {
			return;
		}

		// Request 24 is handled before mIsThroughResult is set and returns at once, so it never
		// marks a result as passed through. It does its own score label tracking.
		if (requestCode == 24) {
			if (data != null && "viewReview".equals(data.getStringExtra(TopActivity.class.getCanonicalName()))){
				mViewPager.setCurrentItem(1);
				bookingConfirmationFragmentControl(3, null, null);
			}
			if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
				SiteCatalystWrapper.getInstance(getApplication()).trackTopScoreLabelView();
			}
			return;
		}
		mIsThroughResult = true;

		// The login result is handled whatever the result code is, before the OK and CANCELED
		// branches are reached.
		if (requestCode == 10001){
			//Returned from the login started on first visit
			golfCourseFragmentControl(8, true, null);
			bookingConfirmationFragmentControl(1, null, null);
			scoreFragmentControl(7, null);
			myPageFragmentControl(1, null, null);
			isScoreRegisterFlg = false;
			return;
		} else if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				if (data != null) {
					mClubSearchDto = data.getParcelableExtra(
							ClubSearchDto.class.getCanonicalName());
				}
			} else if (requestCode == 16) {
				updatePastReserve();
				scoreFragmentControl(1, null);
			} else if (requestCode == 9) {
				mShowDialog = false;
				findViewById(R.id.parts_setting_button).setVisibility(View.GONE);
				mBottomNavigationView.getMenu().findItem(R.id.my_page_bottom_navigation).setVisible(true);

				openFirstVisit();

				// Records the tutorial as finished once it returns with RESULT_OK.
				PreferenceManager.getDefaultSharedPreferences(this)
						.edit().putInt(
						"tutorialStatus",
						2)
						.apply();
				if (data.getExtras() != null) {
					if (data.getExtras().getBoolean("FROM_DYNAMIC_LINK")) {
						goToCouponList();
					} else if (StringUtil.equals(data.getExtras().getString("TUTORIAL_RESULT"), "TUTORIAL_RESULT_LOGIN")) {
						// The result of this login comes back through the 10001 branch above.
						loginFromTop(10001);
					}
				}

				golfCourseFragmentControl(2, false, mRecommendListResponseType);
				bookingConfirmationFragmentControl(1, null, null);
			}else if (requestCode == 7) {//Search from golf course name
				ClubSearchDto clubSearchDto =
						data.getParcelableExtra(ClubSearchDto.class.getCanonicalName());
				golfCourseFragmentControl(3, null, null);
				// The name must be 2 to 50 characters long. A one-character name reaches the last
				// branch and gets the same message as an empty name.
				if (TextUtils.isEmpty(clubSearchDto.clubName)) {
					ToastUtil.showToast(this,
							"\u30b4\u30eb\u30d5\u5834\u540d\u306f2\u6587\u5b57\u4ee5\u4e0a\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
				} else if (clubSearchDto.clubName.length() > 50) {
					ToastUtil.showToast(this,
							"\u30b4\u30eb\u30d5\u5834\u540d\u306f50\u6587\u5b57\u4ee5\u5185\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
				} else if (clubSearchDto.clubName.length() >= 2) {
					PlayDateUtils.get(this, clubSearchDto);
					Intent intent = new Intent(this, ClubListActivity.class);
					intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
					// The result of this search comes back as request code 27. The early return
					// skips the score label tracking at the end of this method.
					startActivityForResult(intent, 27);
					return;
				} else {
					ToastUtil.showToast(this,
							"\u30b4\u30eb\u30d5\u5834\u540d\u306f2\u6587\u5b57\u4ee5\u4e0a\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
				}
			} else if (requestCode == 10) {
				updatePastReserve();
				scoreFragmentControl(1, null);
			} else if (requestCode == 10002) {
				// mCallLoginLauncher is reset for this login request whether it returns OK or
				// canceled.
				mCallLoginLauncher = 0;
				roundSearchRequest();
			} else if (requestCode == 18
					|| requestCode == 19) {
				setTopTabView();
			} else if (requestCode == 20) {//Search from the search history
				ClubSearchHistoryDto clubSearchHistoryDto = data.getParcelableExtra(ClubSearchHistoryDto.class.getCanonicalName());
				java.lang.String refererKey = data.getStringExtra("refererKey");
				// The current play date settings must be read before mClubSearchDto is replaced by
				// the history entry on the next lines, because they may be copied back onto it.
				java.lang.String searchDate = mClubSearchDto.searchDate;
				java.lang.String playAroundDays = mClubSearchDto.playAroundDays;
				java.lang.String searchYmdType = mClubSearchDto.searchYmdType;
				mClubSearchDto = clubSearchHistoryDto;
				//Keep the current play date when required or when the history date has passed
				if (refererKey.equals("2")
						|| (mClubSearchDto.searchDate.compareTo(DateFormatUtils.getNowDateString()) < 0)) {
					mClubSearchDto.searchDate = searchDate;
					mClubSearchDto.playAroundDays = playAroundDays;
					mClubSearchDto.searchYmdType = searchYmdType;
				}
				mClubSearchDto.fromActionName = "20";

				PlayDateUtils.set(this, mClubSearchDto);
				Intent intent = new Intent(this, SearchConditionActivity.class)
						.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto)
						.putExtra(ClubSearchHistoryDto.class.getCanonicalName(), clubSearchHistoryDto)
						.putExtra("refererKey", data.getStringExtra("refererKey"));
				// Returns early like the name search above, so the score label is not tracked for
				// this result.
				startActivityForResult(intent, 27);
				return;
			} else if ((requestCode & 0xFFFF) == 26) {//Refresh the consider list
				ConsiderListFragment fragment = (ConsiderListFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 3);
				fragment.refreshConsiderListFragment();
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (requestCode == 9) {
				if (data != null) {
					if (data.getExtras() != null) {
						// Leaving the tutorial with the back key closes this activity as well.
						if (data.getExtras().getInt("key_code") == KeyEvent.KEYCODE_BACK) {
							finish();
						}
					}
				}

			}
			else if (requestCode == 3
					|| requestCode == 6
					|| requestCode == 22
					|| requestCode == 23) {
				bookingConfirmationFragmentControl(9, null, null);
				scoreFragmentControl(1, null);
				// Of the codes 3, 6, 22 and 23, only 6 also redraws the golf course tab.
				redrawGolfCourseFragment(requestCode, 6);

			} else if (requestCode == 14
					|| requestCode == 15) {
				bookingConfirmationFragmentControl(10, null, null);
				scoreFragmentControl(1, null);
				// Of the codes 14 and 15, only 14 also redraws the golf course tab.
				redrawGolfCourseFragment(requestCode, 14);
			} else if (requestCode == 10002) {
				mCallLoginLauncher = 0;
				bookingConfirmationFragmentControl(1, null, null);
				scoreFragmentControl(1, null);
			} else if (requestCode == 0) {
				bookingConfirmationFragmentControl(11, null, null);
				scoreFragmentControl(1, null);
				golfCourseFragmentControl(2, true, mRecommendListResponseType);
			} else if (requestCode == 16
					|| requestCode == 11
					|| requestCode == 17
					|| requestCode == 13
					|| requestCode == 12) {
				bookingConfirmationFragmentControl(11, null, null);
				scoreFragmentControl(1, null);
			} else if (requestCode == 10) {
				bookingConfirmationFragmentControl(2, null, null);
				scoreFragmentControl(1, null);
			} else if (requestCode == 7) {
				golfCourseFragmentControl(2, false, mRecommendListResponseType);
				bookingConfirmationFragmentControl(1, null, null);
			}
			else if (requestCode == 2) {
				setTopTabView();
			}
			else if (requestCode == 21) {
				golfCourseFragmentControl(2, false, mRecommendListResponseType);
				bookingConfirmationFragmentControl(1, null, null);
			}
		}
		//Track the score label view
		if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
			SiteCatalystWrapper.getInstance(getApplication()).trackTopScoreLabelView();	
		}
	}

	/**
	 * onNotify method
	 */
	@Override
	public void onNotify() {
		//Skip the update when the activity is finishing
		if (isFinishing()) {
			return;
		}
		DebugLogUtils.print(this, "TopActivity", "onNotify1 >>");
		//UI drawing
		reflectFetchData();
	}

	/**
	 * Account response processing
	 */
	@Override
	public void accountWsResponse(AccountWsResponseDto responseDto) {
		if (isFinishing()) {
			return;
		}
		if (responseDto != null) {
			// A status code of 400 or above counts as failure. Every failure path, including a
			// null response and a status other than "OK", calls golfCourseFragmentControl with
			// false.
			if (responseDto.statusCode >= 400) {
				golfCourseFragmentControl(1, false, null);
			} else {
				if (responseDto.status.equals("OK")) {
					try {
						// Cipher setup comes first. An R2SystemException from any step in this
						// block is recorded and handled as a failure, so the topic subscription is
						// skipped.
						CipherUtil.init(this);
						mRevocationDto.expirePoint = responseDto.accountDto.expirePoint;//Points to expire
						mRevocationDto.pointExpireDate = responseDto.accountDto.pointExpireDate;//Points expire date
						//Depending on the response, for membership withdrawal
						mRevocationDto.thirtyDayFlg = responseDto.accountDto.thirtyDayFlg;// 30days flag
						mRevocationDto.sevenDayFlg = responseDto.accountDto.sevenDayFlg;// 7 days flag
						mRevocationDto.age = responseDto.accountDto.age;
						mRevocationDto.sex = responseDto.accountDto.sex;

						// The account, point and main point data are stored only after the
						// withdrawal fields above are copied.
						CipherAccountUtils.put(this, responseDto.accountDto);
						CipherPointUtils.put(this, responseDto.accountDto.point);
						CipherMainPointUtils.put(this, responseDto.accountDto);
						golfCourseFragmentControl(1, true, null);
						subscribeTopic(responseDto.accountDto.userAccountId);
					} catch (R2SystemException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						golfCourseFragmentControl(1, false, null);
					}
				} else {
					golfCourseFragmentControl(1, false, null);
				}
			}
		} else {
			golfCourseFragmentControl(1, false, null);
		}
	}

	/**
	 * onKeyDown method
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // push modal is shown
		if (mPushModalLayout.getVisibility() == View.VISIBLE) {
            //backkey
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				closePushModal();
				return true;
			}
            // menu key
			else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				closePushModal();
				return true;
			}
		}
		else if (null != mLinearNewReleaseLayout && mLinearNewReleaseLayout.getVisibility() == View.VISIBLE) {
			//backkey
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				mLinearNewReleaseLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void accountRequest() {
		// Nothing is requested unless the user is logged in.
		if (super.loginStatus()) {//login
			mAccountWsRequestDto = new AccountWsRequestDto();
			restoreTextLabel();
			mAccountWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
			//Obtain account information
			mAccountRequestTask = new AccountRequestTask(this, this);
			mAccountRequestTask.execute(mAccountWsRequestDto);
		}
	}

	// Same request as accountRequest but without the login check, so mAuthWsResponseDto must
	// already hold an access token.
	public void callAccountRequest() {
		mAccountWsRequestDto = new AccountWsRequestDto();
		restoreTextLabel();
		mAccountWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
		//Obtain account information
		mAccountRequestTask = new AccountRequestTask(this, this);
		mAccountRequestTask.execute(mAccountWsRequestDto);
	}

	/**
	 * Redraws the golf course tab when the request code matches
	 */
	private void redrawGolfCourseFragment(int requestCode, int controlNum) {
		// Redraws only when requestCode equals controlNum, e.g. (6, 6) redraws and (3, 6) does
		// nothing.
		if (requestCode == controlNum) {
			golfCourseFragmentControl(2, true, mRecommendListResponseType);
		}
	}
	private void buildAppPushModal() {
		mLinearNewReleaseLayout = findViewById(R.id.new_release_modal_layout);
		mLinearNewReleaseLayout.setOnTouchListener(this);
		mFramePlanConform = findViewById(R.id.frame_plan_conform);
		mFramePlanConform.setOnClickListener(this);
		mFrameNotConform = findViewById(R.id.frame_not_conform);
		mFrameNotConform.setOnClickListener(this);
		// The new release modal appears only when there is no push payload and the stored flag is
		// still false.
		if (mPushAdditional == null && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("xI7M8B6fhW", false)) {
			mNotificationUtilTimeOut = true;
            //Save the flag so that the modal is shown only once
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("xI7M8B6fhW", true).apply();
            //New release pop-up modal display
			mLinearNewReleaseLayout.setVisibility(View.VISIBLE);
		}
	}
}
