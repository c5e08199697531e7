/*
 * Drives a golf score home screen that shows a sign-in panel to logged-out users and, after
 * sign-in, a summary of rounds, a grouped bar chart of recent scores and putts, a badge for
 * pending reservations and an event banner. The host activity implements ScoreFragmentListener and
 * performs navigation and most requests; its results come back through public methods such as
 * setAnalyzeView, setReserveListLayout and showEventBannerLayout. Display values and paging
 * counters are kept in fields and in the saved-instance bundle, so a rebuilt view can be redrawn
 * without calling the APIs again. A reservation query started here is finished by
 * ReserveContentsTask, which calls back SetReserveContentsList to set the today labels and badge.
 */
package jp.co.solnevan.jalangolf.fragment.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.solnevan.jalangolf.JsonUtil.JsonMappingUtil;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.adapter.ScoreHomeAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ScoreHomeCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.dto.CompeCampaignDto;
import jp.co.solnevan.jalangolf.dto.ComprehensiveEvaluationDto;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.dto.PrivacyPolicyTextDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.dto.RoundAnalysisDto;
import jp.co.solnevan.jalangolf.dto.ScoreRemainedDto;
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.MotionableScrollView;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveSelectWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveListResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveSelectResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.ReserveContentsDto;
import jp.co.solnevan.jalangolf.ws.task.PastReserveRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import org.apache.commons.lang3.ArrayUtils;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScoreFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ScoreHomeAdapter.OnItemClickListener, AbsListView.OnScrollListener, ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto> {

	/**
	 * Host callbacks for navigation and requests. It stays null when the activity does not
	 * implement ScoreFragmentListener, and most click and load paths call it without a null check.
	 */
	private ScoreFragmentListener    listener              = null;
	private Context                  context;
	private View                     view;
	private MotionableScrollView     mainLayout;
	private TextView                 mReAgree;

	/**
	 * Total reservations the server reports. Starting at -1 keeps the paging test in onScroll
	 * false before the first response, because 0 < -1 fails.
	 */
	private int                      mScoreReserveResultsAvailable = -1;
	/**
	 * Running total of reservations received so far; setReserveListLayout adds each page's count
	 * instead of replacing the value.
	 */
	private int                      mScoreReserveResultsReturned  = 0;
	private RelativeLayout           mProgressReadingLayout;
	private PastReserveRequestTask   mPastReserveRequestTask;
	private RoundScoreDataWsRequestDto mRoundScore;
	/**
	 * Set alongside the suspend mark in startScoreHome when a temporarily saved score exists; the
	 * score buttons use it to decide whether to ask for delete confirmation.
	 */
	private boolean                  isSuspend;
	private String                   mTotalRoundText;
	private String                   mBestScoreText;
	private String                   mAvgScoreText;
	private ScoreRemainedDto[]       mScoreRemainedList;
	private BarChart                 mBarChart;
	private TextView                 mTotalRound;
	private TextView                 mBestScore;
	private TextView                 mAvgScore;
	private TextView                 mPrivacyPolicy;
	/**
	 * False means the next startScoreHome or logged-out start with isExistFooter true reloads
	 * everything from the APIs; true means it redraws from the fields.
	 */
	private boolean                  mIsExistViewContents;
	private TopActivity              mTopActivity;
	/**
	 * Set by a tap on the score-home banner so that the next showEventBannerLayout call opens the
	 * stored link instead of refreshing the banner.
	 */
	private boolean                  moveEvent;
	/**
	 * First visible row at the last paging request. It keeps repeated scroll events at the same
	 * position from sending the same page request twice, and it is reset to -1 on a full reload.
	 */
	private int                      mPriorFirst   = -1;
	/**
	 * Banner link from the last account response. It is reused when a banner tap triggers
	 * navigation and is saved across recreation.
	 */
	private String                   mMoveUrl      = null;
	private String                   mEventWebLinkUrl;
	private TextView                 mBadgeIcon;

	private LinearLayout             mEventLayout;
	private WebImageView             eventBannerImageView;
	private String                   mBannerUrl;
	private String                   mBannerText;

	private WebImageView             mLoginEventBannerImageView;
	private LinearLayout             mLoginEventLinearLayout;

	private CompeCampaignDto         mCompeCampaignDto;

	private ScoreHomeCassetteDao     mScoreHomeCassetteDao;
	private ScoreRequestCassetteDao  mScoreRequestCassetteDao;
	/**
	 * Formats chart bar values with no fraction digits, so a score of 92.0 is drawn as "92".
	 */
	private DecimalFormat            mFormat         = new DecimalFormat("####");
	private View                     mScoreListButton;
	private View                     mScorePhotoListButton;
	private View                     mScoreAnalysisButton;
	private View                     mScoreButton;
	private View                     mNonScoreButton;
	private View                     mSuspendMark;
	private View                     mScoreMark;
	private TextView                 mScoreButtonTitle;
	private TextView                 mTodayScoreRegisterLabel1;
	private TextView                 mTodayScoreRegisterLabel2;
	private ReserveScoreDto          mReserveScoreDto;
	private ReserveContentsTask      mReserveContentsTask;
	private ArrayList<ReserveContentsDto> mReserveContentsDtoList;
	private View                     mBarChartImage;

	/**
	 * Reservation scoreKbn value that setScoreBadge treats as already registered, so a reservation
	 * for today with this value does not show a today label.
	 */
	private static final String      SCORE_REGISTERED                   = "2";

	/**
	 * Bundle keys for the state written in onSaveInstanceState and read back in onActivityCreated.
	 */
	public static final String       SAVE_INSTANCE_STATE_KEY_EXISTS_CONTENTS    = "mIsExistViewContents";
	public static final String       SAVE_INSTANCE_STATE_KEY_TOTAL_ROUND        = "totalRound";
	public static final String       SAVE_INSTANCE_STATE_KEY_BEST_SCORE         = "bestScore";
	public static final String       SAVE_INSTANCE_STATE_KEY_AVG_SCORE          = "avgScore";
	public static final String       SAVE_INSTANCE_STATE_KEY_BANNER_TEXT        = "bannerText";
	public static final String       SAVE_INSTANCE_STATE_KEY_MOVE_URL           = "moveUrl";
	public static final String       SAVE_INSTANCE_STATE_KEY_BANNER_URL         = "bannerUrl";
	public static final String       SAVE_INSTANCE_STATE_KEY_RESULTS_RETURNED   = "resultsReturned";
	public static final String       SAVE_INSTANCE_STATE_KEY_RESULTS_AVAILABLE  = "resultsAvailable";
	public static final String       SAVE_INSTANCE_STATE_KEY_COMPE_CAMPAIGN     = "compeCampaign";
	public static final String       SAVE_INSTANCE_STATE_KEY_SCORE_REMAINED_LIST = "scoreRemainedList";

	private LinearLayout             loginLayout;
	private Button                   mLoginButton;

	/**
	 * Chart sizes handled by the switches in setUpBarChart. Only 1 to 5 entries have tuned bar
	 * widths, spacing and axis maximums.
	 */
	private static final int INDEX_SCORE_LENGTH1 = 1;
	private static final int INDEX_SCORE_LENGTH2 = 2;
	private static final int INDEX_SCORE_LENGTH3 = 3;
	private static final int INDEX_SCORE_LENGTH4 = 4;
	private static final int INDEX_SCORE_LENGTH5 = 5;

	/**
	 * Creates the fragment with no arguments; all state comes from later callbacks or the saved
	 * bundle.
	 */
	public static ScoreFragment newInstance() {
		return new ScoreFragment();
	}

	/**
	 * Keeps the context and host references. The host must be a TopActivity because of the
	 * unchecked cast, while the listener is set only when the host also implements
	 * ScoreFragmentListener.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		mTopActivity = (TopActivity) getActivity();
		if (getActivity() instanceof ScoreFragmentListener) {
			listener = (ScoreFragmentListener) getActivity();
		}
	}

	/**
	 * Inflates the layout and keeps the root so init can look up child views later.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_score, container, false);
		return view;
	}

	/**
	 * Restores the saved state, binds the views, shows the loading overlay, wires the click
	 * handlers and link texts, and then starts the screen with a full load unless restored
	 * contents exist. init must run before anything here touches a view field.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onSaveInstanceState always stores true for the contents flag, so a restored fragment
		// skips the API reload unless the check below finds no saved summary text.
		if (savedInstanceState != null) {
			mIsExistViewContents         = savedInstanceState.getBoolean(SAVE_INSTANCE_STATE_KEY_EXISTS_CONTENTS);
			mScoreReserveResultsReturned = savedInstanceState.getInt(SAVE_INSTANCE_STATE_KEY_RESULTS_RETURNED);
			mScoreReserveResultsAvailable = savedInstanceState.getInt(SAVE_INSTANCE_STATE_KEY_RESULTS_AVAILABLE);
			mTotalRoundText              = savedInstanceState.getString(SAVE_INSTANCE_STATE_KEY_TOTAL_ROUND);
			mBestScoreText               = savedInstanceState.getString(SAVE_INSTANCE_STATE_KEY_BEST_SCORE);
			mAvgScoreText                = savedInstanceState.getString(SAVE_INSTANCE_STATE_KEY_AVG_SCORE);
			mMoveUrl                     = savedInstanceState.getString(SAVE_INSTANCE_STATE_KEY_MOVE_URL);
			mBannerUrl                   = savedInstanceState.getString(SAVE_INSTANCE_STATE_KEY_BANNER_URL);
			mBannerText                  = savedInstanceState.getString(SAVE_INSTANCE_STATE_KEY_BANNER_TEXT);
			mCompeCampaignDto            = (CompeCampaignDto) savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_KEY_COMPE_CAMPAIGN);

			// A Parcelable array returned from a bundle cannot be cast directly to
			// ScoreRemainedDto[], so each element is cast into a new typed array. An empty or
			// missing array becomes null, which makes the chart show its placeholder image.
			Parcelable[] list = savedInstanceState.getParcelableArray(SAVE_INSTANCE_STATE_KEY_SCORE_REMAINED_LIST);
			if (ArrayUtils.isNotEmpty(list)) {
				mScoreRemainedList = new ScoreRemainedDto[list.length];
				for (int i = 0; list.length > i; ++i) {
					mScoreRemainedList[i] = (ScoreRemainedDto) list[i];
				}
			} else {
				mScoreRemainedList = null;
			}

			// Without a saved total-round text, the restored summary is treated as absent and a
			// full reload is forced.
			if (mTotalRoundText == null) {
				mIsExistViewContents = false;
			}
		}
		// A DAO for the cached score-home data; startScoreHome clears it on a full reload.
		mScoreHomeCassetteDao = new ScoreHomeCassetteDao(context);

		init();

        // X軸ラベルのための下余白を追加
        mBarChart.setExtraBottomOffset(mBarChart.getExtraBottomOffset() + 5);

		// This overlay stays on, with this fragment as its touch listener, until setUpBarChart
		// hides it and removes the listener.
		mProgressReadingLayout.setVisibility(View.VISIBLE);
		mProgressReadingLayout.setOnTouchListener(this);

		mScoreListButton.setOnClickListener(this);
		mScorePhotoListButton.setOnClickListener(this);
		mScoreAnalysisButton.setOnClickListener(this);
		mScoreButton.setOnClickListener(this);
		mNonScoreButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);

		setPrivacyPolicyLink();
		setReAgreeLink();
		// Passing true allows the first-load branch, which calls the APIs when no restored
		// contents exist.
		startScoreFragment(true);
	}

	/**
	 * Cancels any running background tasks so they do not deliver results after the fragment is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		if (mPastReserveRequestTask != null) {
			mPastReserveRequestTask.cancel(true);
			mPastReserveRequestTask = null;
		}
		if (mReserveContentsTask != null) {
			mReserveContentsTask.cancel(true);
			mReserveContentsTask = null;
		}

		super.onDestroy();
	}

	/**
	 * Saves the display texts, the paging counters, the banner data and the chart rows. The
	 * contents flag is written as true no matter what, and the restore step makes up for that by
	 * checking the total-round text.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SAVE_INSTANCE_STATE_KEY_EXISTS_CONTENTS, true);
		outState.putInt(SAVE_INSTANCE_STATE_KEY_RESULTS_RETURNED, mScoreReserveResultsReturned);
		outState.putInt(SAVE_INSTANCE_STATE_KEY_RESULTS_AVAILABLE, mScoreReserveResultsAvailable);
		outState.putString(SAVE_INSTANCE_STATE_KEY_TOTAL_ROUND, mTotalRoundText);
		outState.putString(SAVE_INSTANCE_STATE_KEY_BEST_SCORE, mBestScoreText);
		outState.putString(SAVE_INSTANCE_STATE_KEY_AVG_SCORE, mAvgScoreText);
		outState.putString(SAVE_INSTANCE_STATE_KEY_MOVE_URL, mMoveUrl);
		outState.putString(SAVE_INSTANCE_STATE_KEY_BANNER_URL, mBannerUrl);
		outState.putString(SAVE_INSTANCE_STATE_KEY_BANNER_TEXT, mBannerText);
		outState.putParcelable(SAVE_INSTANCE_STATE_KEY_COMPE_CAMPAIGN, mCompeCampaignDto);
		outState.putParcelableArray(SAVE_INSTANCE_STATE_KEY_SCORE_REMAINED_LIST, mScoreRemainedList);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Asks the host for the next page when the last row becomes visible.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (listener == null) {
			return;
		}
		// The request is sent only when more results remain, the first visible row has changed
		// since the last request, the list is longer than the screen and the last row is visible.
		// Example: with 25 available and 20 returned, 8 visible rows starting at row 12 of 20 give
		// 8 + 12 = 20, so a page request is sent.
		if (mScoreReserveResultsReturned < mScoreReserveResultsAvailable
				&& (firstVisibleItem != mPriorFirst)
				&& (visibleItemCount < totalItemCount)
				&& ((visibleItemCount + firstVisibleItem) == totalItemCount)) {
			// Recorded before the request so that further scroll events at the same position do
			// not trigger another request.
			mPriorFirst = firstVisibleItem;
			listener.doScoreReserveListRequest(false);
		}
	}

	/**
	 * Called after a login elsewhere. Clearing the contents flag makes startScoreFragment do a
	 * full reload when isDBInsert is true, and only a redraw when it is false.
	 */
	public void otherFragmentLoginInit(boolean isDBInsert) {
		if (isDetached() || mTopActivity == null) {
			return;
		}
		mIsExistViewContents = false;
		startScoreFragment(isDBInsert);
	}

	/**
	 * Chooses between the main score view and the sign-in panel from the host's login state. It
	 * does nothing once the fragment is detached or has no host.
	 */
	public void startScoreFragment(boolean isExistFooter) {
		if (isDetached() || mTopActivity == null) {
			return;
		}
		// Both panels are hidden first so that only the branch below decides which one is shown.
		loginLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);
		if (mTopActivity.loginStatus()) {
			loginLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			startScoreHome(isExistFooter);
		} else {
			if (loginLayout.getVisibility() == View.GONE) {
				loginLayout.setVisibility(View.VISIBLE);
			}
			if (mainLayout.getVisibility() == View.VISIBLE) {
				mainLayout.setVisibility(View.GONE);
			}
			// When logged out, the first load asks the host for the settings API; otherwise the
			// campaign banner kept from earlier is shown again.
			if (!mIsExistViewContents && isExistFooter) {
				listener.requestSettingApi(true);
			} else {
				showEventBannerLayoutForLogin(mCompeCampaignDto);
			}
		}
	}

	/**
	 * Takes round-analysis results, stores the summary texts and chart rows, and redraws both.
	 * Because setUpBarChart runs here, this call also hides the loading overlay.
	 */
	public void setAnalyzeView(RoundAnalysisDto roundAnalysis) {

		if (isDetached() || mTopActivity == null) {
			return;
		}
		// With no comprehensive evaluation, the previous summary texts are kept and simply
		// redrawn.
		if (roundAnalysis.comprehensiveEvaluation != null) {
			ComprehensiveEvaluationDto comp = roundAnalysis.comprehensiveEvaluation;
			// A total of "0" rounds shows dashes for all three values. Otherwise each value falls
			// back to a dash on its own when it is empty.
			if ("0".equals(comp.totalRound)) {
				mTotalRoundText = "-";
				mBestScoreText  = "-";
				mAvgScoreText   = "-";
			} else {
				if (StringUtil.isNotEmpty(comp.totalRound)) {
					mTotalRoundText = comp.totalRound;
				} else {
					mTotalRoundText = "-";
				}
				if (StringUtil.isNotEmpty(comp.bestScore)) {
					mBestScoreText = comp.bestScore;
				} else {
					mBestScoreText = "-";
				}
				if (StringUtil.isNotEmpty(comp.avgScore)) {
					mAvgScoreText = comp.avgScore;
				} else {
					mAvgScoreText = "-";
				}
			}
		}
		setAnalyzeText();
		// An empty or missing list is stored as null, which switches the chart to its placeholder
		// image.
		if (ArrayUtils.isNotEmpty(roundAnalysis.scoreRemainedList)) {
			mScoreRemainedList = roundAnalysis.scoreRemainedList;
		} else {
			mScoreRemainedList = null;
		}
		setUpBarChart();
	}

	/**
	 * Applies a page of the reservation list. It updates the paging counters, starts the
	 * reservation query that sets the today labels and refreshes the badge.
	 */
	public void setReserveListLayout(ScoreReserveListResponseDto result) {
		if (isDetached() || mTopActivity == null) {
			return;
		}
		mScoreReserveResultsAvailable = result.resultsAvailable;
		// Adds to the total rather than replacing it. Example: two pages of 10 out of 25 bring the
		// count to 20, so onScroll still allows one more request.
		mScoreReserveResultsReturned  += result.resultsReturned;
		// バッヂをセット
		doReserveSelectRequest();
		// With a saved score, the badge is refreshed here only when that score's play date is
		// today; otherwise setScoreBadge decides after the reservation query returns.
		if (mRoundScore != null) {
			if (isToday()) {
				setBadge();
			}
		} else {
			setBadge();
		}
	}

	/**
	 * Updates the score-home campaign banner from account data, or follows its link when a banner
	 * tap is pending.
	 */
	public void showEventBannerLayout(JsonMappingUtil.AccountAuth accountAuth) {
		if (isDetached() || mTopActivity == null) {
			return;
		}
		// No account data hides the banner.
		if (accountAuth == null) {
			mEventLayout.setVisibility(View.GONE);
		} else if (moveEvent){
			moveEvent = false;
			mEventWebLinkUrl = mMoveUrl;
			listener.transitWebView(mEventWebLinkUrl);
		} else {
			// The banner fields are replaced, or cleared when there is no campaign, and they are
			// saved across recreation.
			if (accountAuth.compeCampaign != null) {
				mEventLayout.setVisibility(View.VISIBLE);
				mMoveUrl   = accountAuth.compeCampaign.moveUrl;
				mBannerUrl = accountAuth.compeCampaign.bannerUrl;
				mBannerText= accountAuth.compeCampaign.bannerText;
				setScoreCampaignBanner();
			} else {
				mMoveUrl    = null;
				mBannerUrl  = null;
				mBannerText = null;
				mEventLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets up the logged-in view. It runs only while the main layout is visible.
	 */
	private void startScoreHome(boolean isExistFooter) {
		if (mainLayout.getVisibility() == View.VISIBLE) {
			// A full reload clears the cached home data and resets both paging counters and the
			// scroll marker, so paging starts again from the first page.
			if (!mIsExistViewContents && isExistFooter) {
				mScoreHomeCassetteDao.deleteAll();
				this.mScoreReserveResultsAvailable = -1;
				this.mScoreReserveResultsReturned = 0;
				this.mPriorFirst = -1;
			}
			// Looks for temporarily saved scores; only the first saved entry is used as the
			// current round.
			mScoreRequestCassetteDao = new ScoreRequestCassetteDao(this.context, this.context.getClassLoader());
			ArrayList<RoundScoreDataWsRequestDto> result = mScoreRequestCassetteDao.findAll();
			if (result != null && !result.isEmpty()) {
				mRoundScore = result.get(0);
				isSuspend = true;
				// スコア一時保存済みのため「中断する」マークを点灯表示する
				mSuspendMark.setVisibility(View.VISIBLE);
				mScoreMark.setVisibility(View.GONE);
				// スコア登録ボタンのタイトルも「スコア登録を再開する」文言に変える
				mScoreButtonTitle.setText(R.string.ScoreHome_ReopeningButtonTitle_Label);
			} else {
				mRoundScore = null;
				// スコア一時保存なしのため「中断する」マークは消灯表示する
				mSuspendMark.setVisibility(View.GONE);
				mScoreMark.setVisibility(View.VISIBLE);
				// スコア登録ボタンのタイトルは「スコア登録をする」文言のままにする
				mScoreButtonTitle.setText(R.string.ScoreHome_ButtonTitle_Label);
				isSuspend = false;
			}
			if (!mIsExistViewContents && isExistFooter) {
			// 初回は全てのAPIを呼びに行く
				requestScoreHome();
			} else {
			// ２回目以降は保持しているデータで描画する
				setAnalyzeText();
				// Redrawing the chart also hides the loading overlay, which the API path otherwise
				// leaves to the analysis response.
				setUpBarChart();
				// バッヂをセット
				doReserveSelectRequest();
				// Same badge rule as setReserveListLayout: with a saved score, the badge is
				// refreshed here only if that round is dated today.
				if (mRoundScore != null) {
					if (isToday()) {
						setBadge();
					}
				} else {
					setBadge();
				}
				// Reuses the stored banner fields; the banner stays hidden when no banner URL is
				// stored.
				setScoreCampaignBanner();
			}
		}
	}
	/**
	 * Shows or hides the sign-in panel's event banner. The campaign is kept in a field so it can
	 * be reshown and saved across recreation.
	 */
	public void showEventBannerLayoutForLogin(CompeCampaignDto eventBTO) {

		if (isDetached() || mTopActivity == null) {
			return;
		}
		mCompeCampaignDto = eventBTO;
		// A null campaign, or one whose event value is not "1", hides the panel.
		if (eventBTO != null) {
			// 「イベントバナー画像」を表示する
			if (eventBTO.event.equals("1")) {
				// イベント開催中であれば表示
				mLoginEventLinearLayout.setVisibility(View.VISIBLE);
				String bannerImageURL = eventBTO.bannerImageURL;
				mLoginEventBannerImageView.setDefaultImageId(R.drawable.image_failed_300_100);
				mLoginEventBannerImageView.setUri(bannerImageURL);
				mLoginEventBannerImageView.show(false, false);
				mLoginEventBannerImageView.setOnClickListener(this);
				mEventWebLinkUrl = eventBTO.webLinkURL;
			} else {
				mLoginEventLinearLayout.setVisibility(View.GONE);
			}
		} else {
			mLoginEventLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds every view field from the inflated layout. It must run after onCreateView and before
	 * any other method here touches a view.
	 */
	private void init() {
		mSuspendMark = view.findViewById(R.id.suspendMark);
		mScoreMark = view.findViewById(R.id.scoreMark);
		mScoreButtonTitle = (TextView)view.findViewById(R.id.ScoreButtonTitle);

		mTotalRound = (TextView)view.findViewById(R.id.TotalRound);
		mBestScore  = (TextView)view.findViewById(R.id.BestScore);
		mAvgScore   = (TextView)view.findViewById(R.id.AvgScore);
		mBarChart = (BarChart) view.findViewById(R.id.bar_chart);
		mBarChartImage = view.findViewById(R.id.bar_chart_image);
		mPrivacyPolicy = (TextView)view.findViewById(R.id.text_privacy_policy);
		mReAgree = (TextView)view.findViewById(R.id.text_re_agree);
		mEventLayout = (LinearLayout)view.findViewById(R.id.event_layout);
		eventBannerImageView = (WebImageView)view.findViewById(R.id.event_banner_imageview);

		mScoreListButton = view.findViewById(R.id.ScoreListButton);
		mScorePhotoListButton = view.findViewById(R.id.ScorePhotoListButton);
		mScoreAnalysisButton = view.findViewById(R.id.ScoreAnalysisButton);
		mScoreButton = view.findViewById(R.id.ScoreButton);
		mNonScoreButton = view.findViewById(R.id.NonScoreButton);

		mTodayScoreRegisterLabel1 = (TextView)view.findViewById(R.id.today_score_register_label_1);
		mTodayScoreRegisterLabel2 = (TextView)view.findViewById(R.id.today_score_register_label_2);
		mBadgeIcon = (TextView)view.findViewById(R.id.badge_icon);

		mLoginEventLinearLayout = (LinearLayout)view.findViewById(R.id.event_layout_panel);
		mLoginEventBannerImageView = (WebImageView) view.findViewById(R.id.event_banner_image_view_panel);

		loginLayout = (LinearLayout)view.findViewById(R.id.login_layout);
		mainLayout = (MotionableScrollView)view.findViewById(R.id.main);

		mProgressReadingLayout = (RelativeLayout) view.findViewById(R.id.progress_reading_layout);
		mLoginButton = (Button)view.findViewById(R.id.score_login_button);
	}

	/**
	 * Dispatches taps by comparing the tapped view with each stored view; a view that matches none
	 * is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(mScoreListButton)) {
			// 「スコア履歴」をタップ
			scoreListButton();
		} else if (v.equals(mScorePhotoListButton)) {
			// 「写真付きスコア」をタップ
			scorePhotoListButton();
		} else if (v.equals(mScoreAnalysisButton)) {
			// 「スコア分析」をタップ
			scoreAnalysisButton();
		} else if (v.equals(mScoreButton)) {
			// 「スコア登録ボタン」をタップ
			scoreButton();
		} else if (v.equals(mNonScoreButton)) {
			// 「ラウンド予約一覧」に遷移
			listener.onScoreReserveList();
		} else if (v.equals(eventBannerImageView)) {
			// イベントバナーをタップ
			// バナー情報の取得後にWebViewへ遷移するためのフラグを立てる
			moveEvent = true;
			listener.addEventBannerLayout();
		} else if (v.equals(mLoginButton)) {
			// ログイン処理を開始する
			listener.doLaunch("FUNCTION_LOGIN_SCORE");
		} else if (v.equals(mLoginEventBannerImageView)) {
			// イベントページを汎用webviewで表示する
			listener.transitWebView(mEventWebLinkUrl);
		}
	}

	/**
	 * Consumes a touch only when the touched view's id is the error-message panel; every other
	 * view, including the loading overlay, returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The result is true only for that one id.
		return v.getId() == R.id.ErrorMessagePanel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Row taps from the reservation adapter go to the overload of scoreButton that takes a
	 * reservation.
	 */
	@Override
	public void onItemClickListener(ReserveScoreDto reservation) {
		// スコア登録ボタンのアクション
		scoreButton(reservation);
	}

	/**
	 * Callbacks the host must implement. The fragment hands navigation, the analysis, list,
	 * settings and banner requests, and the login launch to the host.
	 */
	public interface ScoreFragmentListener {
		void onScoreHistory(PastReserveDto pastReserve);
		void onScorePhotoList();
		void onScoreAnalysis();
		void onScoreNewRegister();
		void onScoreRegisterRestart();
		void onScoreRegisterDeleteConfirm(ReserveScoreDto reserve);
		void onScoreNewRegister(final ReserveScoreDto reservation);
		void onScoreReserveList();
		void requestSettingApi(boolean started);
		void transitWebView(String url);
		void scoreTodayBatchGone();
		void doRoundAnalysisRequest();
		void doScoreReserveListRequest(boolean paging);
		void doLaunch(String functionName);
		void addEventBannerLayout();
	}

	/**
	 * Null asks the host for the score history without a specific past reservation.
	 */
	private void scoreListButton() {
		listener.onScoreHistory(null);
	}

	private void scorePhotoListButton() {
		listener.onScorePhotoList();
	}

	private void scoreAnalysisButton() {
		listener.onScoreAnalysis();
	}

	/**
	 * Handles the main score button from the suspend mark's visibility. A visible mark resumes the
	 * saved score; otherwise a new registration starts, after delete confirmation when isSuspend
	 * is set.
	 */
	private void scoreButton() {
		if (mSuspendMark.getVisibility() == View.GONE) {
			// 通常のスコア新規登録
			if (isSuspend) {
				listener.onScoreRegisterDeleteConfirm(null);
			} else {
				listener.onScoreNewRegister();
			}
		} else {
			// 前回の一時保存から再開する
			listener.onScoreRegisterRestart();
		}
	}

	/**
	 * Starts or resumes a score from a reservation row, and sets scoreInsertType before handing
	 * the reservation to the host.
	 */
	private void scoreButton(ReserveScoreDto reservation) {
		// A reservation flagged with suspend value 1 resumes the temporarily saved score and
		// ignores isSuspend.
		if (reservation.suspend == 1) {
			// 中断中の予約：一時保存から再開する
			listener.onScoreRegisterRestart();
		} else {
			// When another score is already suspended, the host is asked to confirm deleting it.
			// The insert type is "0" when the reservation has a club id and "1" when it does not.
			if (isSuspend) {
				// あり（中断済みスコアがある場合）
				if (StringUtil.isNotEmpty(reservation.clubId)) {
					reservation.scoreInsertType = "0";
				}  else {
					reservation.scoreInsertType = "1";
				}
				// Kept so that the chosen reservation is still available after the confirmation
				// step.
				mReserveScoreDto = reservation;
				listener.onScoreRegisterDeleteConfirm(reservation);
			} else {
				// なし（中断済みスコアがない場合＝通常ルート）
				reservation.scoreInsertType = "0";
				listener.onScoreNewRegister(reservation);
			}
		}
	}

	/**
	 * True marks this as a first-page request, unlike the paging call in onScroll, which passes
	 * false.
	 */
	private void doScoreReserveListRequest() {
		listener.doScoreReserveListRequest(true);
	}

	/**
	 * Starts the first full load of the logged-in screen.
	 */
	private void requestScoreHome() {

		// When offline, the banner is hidden and the chart is drawn from whatever list is held,
		// which may be null and so show the placeholder. This also hides the loading overlay,
		// because no analysis response will do so.
		if (!ApplicationUtil.isNetworkConnected(context)) {
			mEventLayout.setVisibility(View.GONE);
			doScoreReserveListRequest();
			setUpBarChart();
		} else {
			// When online, the analysis, the reservation list and the banner are each requested
			// from the host.
			listener.doRoundAnalysisRequest();
			doScoreReserveListRequest();
			listener.addEventBannerLayout();
		}
	}

	/**
	 * Writes the three summary texts, using a dash for any that is null, empty or whitespace.
	 */
	private void setAnalyzeText() {
		if (StringUtil.isNotBlank(mTotalRoundText)) {
			mTotalRound.setText(mTotalRoundText);
		} else {
			mTotalRound.setText("-");
		}
		if (StringUtil.isNotBlank(mBestScoreText)) {
			mBestScore.setText(mBestScoreText);
		} else {
			mBestScore.setText("-");
		}
		if (StringUtil.isNotBlank(mAvgScoreText)) {
			mAvgScore.setText(mAvgScoreText);
		} else {
			mAvgScore.setText("-");
		}
	}

	/**
	 * Draws the score-home banner from the stored fields.
	 */
	private void setScoreCampaignBanner() {
		// An empty banner URL hides the layout, and the check below then skips the drawing. A
		// non-empty URL draws only if the layout is already visible.
		if (StringUtil.isEmpty(mBannerUrl)) {
			mEventLayout.setVisibility(View.GONE);
		}
		if (mEventLayout.getVisibility() == View.VISIBLE) {
			eventBannerImageView.setDefaultImageId(R.drawable.image_failed_300_100);
			eventBannerImageView.setUri(mBannerUrl);
			eventBannerImageView.show(false, false);
			eventBannerImageView.setOnClickListener(this);
			// The text under the banner is looked up each time instead of being kept in a field.
			TextView rankTextView = (TextView)view.findViewById(R.id.score_campaign_rank);
			rankTextView.setText(mBannerText);
		}
	}

	/**
	 * Builds the fixed privacy-policy notice with its phrase made tappable, then applies one text
	 * style across the whole string.
	 */
	private void setPrivacyPolicyLink() {
		Map<String, String> linkSpanMap = new HashMap<>();
		linkSpanMap.put("プライバシーポリシー", "https://terms.example/privacy-policy/index.html");
		SpannableString spannablePrivacyPolicy = createTextLink("登録の際は、プライバシーポリシーに同意の上、ご登録ください。", linkSpanMap);
		// The appearance span is added after the link span, over the full length, so the style
		// covers every character.
		spannablePrivacyPolicy.setSpan(new TextAppearanceSpan(getContext(), R.style.privacyPolicyTextAppearance), 0, spannablePrivacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mPrivacyPolicy.setText(spannablePrivacyPolicy);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		mPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Builds the re-consent notice from Remote Config: a title with optional linked phrases. A
	 * missing config or an empty title hides the view.
	 */
	private void setReAgreeLink() {
		FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		PrivacyPolicyTextDto privacyPolicyText = FirebaseRemoteConfigUtil.getPrivacyPolicyText(mFirebaseRemoteConfig);
		if (privacyPolicyText != null && StringUtil.isNotEmpty(privacyPolicyText.title)) {
			String reAgreeText = privacyPolicyText.title;
			Map<String, String> linkSpanMap = new HashMap<>();
			// Each link entry maps its phrase to its URL. A duplicate phrase keeps only the last
			// URL because the map overwrites it.
			if (ArrayUtils.isNotEmpty(privacyPolicyText.links)) {
				for (int i = 0; i < privacyPolicyText.links.length; ++i) {
					linkSpanMap.put(privacyPolicyText.links[i].text, privacyPolicyText.links[i].url);
				}
				SpannableString spannableReAgree = createTextLink(reAgreeText, linkSpanMap);
				spannableReAgree.setSpan(new TextAppearanceSpan(getContext(), R.style.reAgreeTextAppearance), 0, spannableReAgree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mReAgree.setText(spannableReAgree);
				mReAgree.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// With no links the title is only styled, and no movement method is set because
				// nothing is tappable.
				SpannableString spannableReAgree = new SpannableString(reAgreeText);
				spannableReAgree.setSpan(new TextAppearanceSpan(getContext(), R.style.reAgreeTextAppearance), 0, spannableReAgree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mReAgree.setText(spannableReAgree);
			}
		} else {
			mReAgree.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the title with a tap span for each map entry. A tap calls the host's transitWebView
	 * with that entry's URL.
	 */
	private SpannableString createTextLink(String title, Map<String, String> linkSpanMap) {
		SpannableString spannableString = new SpannableString(title);
		for (final Map.Entry<String, String> entry : linkSpanMap.entrySet()) {
			int spanStart = 0;
			int spanEnd = 0;
			// Each key is compiled as a regular expression, so characters that have meaning in a
			// regex in a phrase change what matches. Only the first match is linked.
			Matcher matcher = Pattern.compile(entry.getKey()).matcher(title);
			// If the phrase is not found, the span covers the empty range from 0 to 0.
			if (matcher.find()) {
				spanStart = matcher.start();
				spanEnd = matcher.end();
			}
			// Spans are inclusive at both ends, so text inserted at a link's edge would join the
			// link.
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.transitWebView(entry.getValue());
				}
			}, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Draws up to five recent rounds as grouped score and putt bars with date labels. With no rows
	 * it shows a placeholder image instead. In both cases it finally hides the loading overlay.
	 */
	public void setUpBarChart() {

		if (ArrayUtils.isNotEmpty(mScoreRemainedList)) {
			List<BarEntry> score = new ArrayList<>();
			List<BarEntry> pat   = new ArrayList<>();
			// Walks the list from its last element to its first and gives x = length + 1 - i. For
			// 3 rows, element 2 gets x 1 and element 0 gets x 3, so the first list element ends up
			// rightmost.
			for (int i = mScoreRemainedList.length; i > 0; --i) {
				int listNo = i - 1;
				// Score and putt are parsed from strings; a non-numeric value throws
				// NumberFormatException out of this method.
				score.add(new BarEntry(mScoreRemainedList.length +1 - (i), Float.parseFloat(mScoreRemainedList[listNo].score)));
				pat.add(new BarEntry(mScoreRemainedList.length +1 - (i), Float.parseFloat(mScoreRemainedList[listNo].putt)));
			}
			BarDataSet barDataSet1 = new BarDataSet(score, "スコア");
			barDataSet1.setColor(getResources().getColor(R.color.score_analysis_score));
			BarDataSet barDataSet2 = new BarDataSet(pat, "パット");
			barDataSet2.setColor(getResources().getColor(R.color.score_analysis_putt));

			List<IBarDataSet> dataSets = new ArrayList<>();
			dataSets.add(barDataSet1);
			dataSets.add(barDataSet2);

			BarData barData = new BarData(dataSets);
			// Bar width grows with the row count so that each group fills one x unit. For 5 rows,
			// (0.45 + 0.02) × 2 + 0.06 = 1.0 together with the groupBars spacing below; every case
			// sums to 1.0.
			switch (mScoreRemainedList.length) {
				case INDEX_SCORE_LENGTH5:
					barData.setBarWidth(0.45f);
					break;
				case INDEX_SCORE_LENGTH4:
					barData.setBarWidth(0.36f);
					break;
				case INDEX_SCORE_LENGTH3:
					barData.setBarWidth(0.27f);
					break;
				case INDEX_SCORE_LENGTH2:
					barData.setBarWidth(0.18f);
					break;
				case INDEX_SCORE_LENGTH1:
					barData.setBarWidth(0.09f);
					break;
			}
			barData.setValueTextSize(12f);
			barData.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value) {
					return mFormat.format(value);
				}
			});

			// The axis runs from 0 to the row count, giving one unit per group, and centered
			// labels sit in the middle of each group.
			final XAxis xAxis = mBarChart.getXAxis();
			xAxis.setAxisMinimum(0);
			switch (mScoreRemainedList.length) {
				case INDEX_SCORE_LENGTH5:
					xAxis.setAxisMaximum(5);
					break;
				case INDEX_SCORE_LENGTH4:
					xAxis.setAxisMaximum(4);
					break;
				case INDEX_SCORE_LENGTH3:
					xAxis.setAxisMaximum(3);
					break;
				case INDEX_SCORE_LENGTH2:
					xAxis.setAxisMaximum(2);
					break;
				case INDEX_SCORE_LENGTH1:
					xAxis.setAxisMaximum(1);
					break;
			}
			xAxis.setTextSize(12f);
			xAxis.setDrawGridLines(false);
			xAxis.setGranularity(1.0f);
			xAxis.setCenterAxisLabels(true);
			// The parser reads play dates in yyyyMMdd form. The display format shows an
			// apostrophe, a two-digit year and then month/day without padding.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
			SimpleDateFormat format = new SimpleDateFormat("’yy M/d", Locale.JAPAN);
			Date date1 = null;
			Date date2 = null;
			Date date3 = null;
			Date date4 = null;
			Date date5 = null;
			String[] dates = null;
			// Each case parses the dates it needs. If any parse fails, the remaining dates stay
			// null, the null check fails and dates stays null.
			switch (mScoreRemainedList.length) {
				case INDEX_SCORE_LENGTH5:
					try {
						date1 = dateFormat.parse(mScoreRemainedList[0].playDate);
						date2 = dateFormat.parse(mScoreRemainedList[1].playDate);
						date3 = dateFormat.parse(mScoreRemainedList[2].playDate);
						date4 = dateFormat.parse(mScoreRemainedList[3].playDate);
						date5 = dateFormat.parse(mScoreRemainedList[4].playDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Labels are listed from the last element to the first so that they line up
					// with the reversed x order above.
					if (date1 != null && date2 != null && date3 != null && date4 != null && date5 != null) {
						dates = new String[] {format.format(date5),format.format(date4),format.format(date3),format.format(date2),format.format(date1)};
					}
					break;
				case INDEX_SCORE_LENGTH4:
					try {
						date1 = dateFormat.parse(mScoreRemainedList[0].playDate);
						date2 = dateFormat.parse(mScoreRemainedList[1].playDate);
						date3 = dateFormat.parse(mScoreRemainedList[2].playDate);
						date4 = dateFormat.parse(mScoreRemainedList[3].playDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (date1 != null && date2 != null && date3 != null && date4 != null) {
						dates = new String[] {format.format(date4),format.format(date3),format.format(date2),format.format(date1)};
					}
					break;
				case INDEX_SCORE_LENGTH3:
					try {
						date1 = dateFormat.parse(mScoreRemainedList[0].playDate);
						date2 = dateFormat.parse(mScoreRemainedList[1].playDate);
						date3 = dateFormat.parse(mScoreRemainedList[2].playDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (date1 != null && date2 != null && date3 != null) {
						dates = new String[] {format.format(date3),format.format(date2),format.format(date1)};
					}
					break;
				case INDEX_SCORE_LENGTH2:
					try {
						date1 = dateFormat.parse(mScoreRemainedList[0].playDate);
						date2 = dateFormat.parse(mScoreRemainedList[1].playDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (date1 != null && date2 != null) {
						dates = new String[] {format.format(date2),format.format(date1)};
					}
					break;
				case INDEX_SCORE_LENGTH1:
					try {
						date1 = dateFormat.parse(mScoreRemainedList[0].playDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (date1 != null) {
						dates = new String[] {format.format(date1)};
					}
					break;
			}
			// The label array is indexed by x position, so the label at index 0 names the leftmost
			// group.
			xAxis.setValueFormatter(new IndexAxisValueFormatter(dates));
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

			// The left axis starts at 0 so that bar heights stay proportional; the right axis is
			// kept but drawn without line, grid or labels.
			YAxis leftAxis = mBarChart.getAxisLeft();
			leftAxis.setAxisMinimum(0);
			leftAxis.setTextSize(13f);
			leftAxis.setDrawGridLines(false);
			YAxis rightAxis = mBarChart.getAxisRight();
			rightAxis.setDrawGridLines(false);
			rightAxis.setDrawAxisLine(false);
			rightAxis.setDrawLabels(false);

			Legend legend = mBarChart.getLegend();
			legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
			legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
			legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
			legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
			legend.setWordWrapEnabled(true);
			// Data must be set before groupBars, which lays out the two data sets side by side
			// starting at x 0.
			mBarChart.setData(barData);
			mBarChart.setDescription(null);
			// Group space and bar space pair with the bar widths above. For 1 row, (0.09 + 0.004)
			// × 2 + 0.812 = 1.0, so every group spans exactly one axis unit.
			switch (mScoreRemainedList.length) {
				case INDEX_SCORE_LENGTH5:
					mBarChart.groupBars(0f,0.06f,0.02f);
					break;
				case INDEX_SCORE_LENGTH4:
					mBarChart.groupBars(0f,0.248f,0.016f);
					break;
				case INDEX_SCORE_LENGTH3:
					mBarChart.groupBars(0f,0.436f, 0.012f);
					break;
				case INDEX_SCORE_LENGTH2:
					mBarChart.groupBars(0f,0.624f,  0.008f);
					break;
				case INDEX_SCORE_LENGTH1:
					mBarChart.groupBars(0f,0.812f,   0.004f);
					break;
			}
			// Touch and zoom are off, so the chart stays a fixed display.
			mBarChart.setTouchEnabled(false);
			mBarChart.setScaleEnabled(false);

			mBarChart.invalidate();
			mBarChartImage.setVisibility(View.GONE);
		} else {
			mBarChartImage.setVisibility(View.VISIBLE);
		}

		// Every path through here ends the loading state that onActivityCreated started.
		mProgressReadingLayout.setVisibility(View.GONE);
		mProgressReadingLayout.setOnTouchListener(null);
	}

	/**
	 * Shows the available-reservation count as the badge. Zero or the initial -1 hides it.
	 */
	private void setBadge() {

		if (mScoreReserveResultsAvailable > 0) {
			mBadgeIcon.setText(String.valueOf(mScoreReserveResultsAvailable));
			mBadgeIcon.setVisibility(View.VISIBLE);
		} else {
			mBadgeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries reservations in the background with fixed kind values and an encrypted access token.
	 * The results go to ReserveContentsTask, which hands them back through SetReserveContentsList.
	 */
	private void doReserveSelectRequest() {
		ReserveSelectWsRequestDto requestDto = new ReserveSelectWsRequestDto();
		requestDto.accessToken = CipherAccessTokenUtils.get(context);
		requestDto.reserveKbn = "1";
		requestDto.scoreKbn = "3";
		// The client is built for each call from the tracking setting and the base URL for the
		// configured protocol.
		JalanGolfRestClient.ReserveSelectApi api = RetroFitUtils.getRestAdapter(getString(R.string.jalangolf_debug_tracking), WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
				.create(JalanGolfRestClient.ReserveSelectApi.class);
		// The network call runs on a new thread, and its results are delivered on the main thread,
		// where views and tasks can be touched.
		api.getReserveSelect(RetroFitUtils.map2QueryString(requestDto.toHashMap(), "1.115.0", WsTaskUtil.getApiKey(context)))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ReserveSelectResponseResults>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On failure a null result is passed on, which SetReserveContentsList
						// ignores. Any exception from that path is recorded in Crashlytics instead
						// of being thrown.
						try {
							SetReserveContentsList("1", null);
						} catch(Exception e2) {
							FirebaseCrashlytics.getInstance().recordException(e2);
						}
					}

					@Override
					public void onNext(ReserveSelectResponseResults responseResults) {
						// A task still running from an earlier response is cancelled first, so
						// only the latest result updates the labels.
						if (mReserveContentsTask != null) {
							mReserveContentsTask.cancel(true);
							mReserveContentsTask = null;
						}
						// This fragment is passed as the callback target, and "1" is the value
						// handed back as ymd.
						mReserveContentsTask = new ReserveContentsTask(context, ScoreFragment.this, "1");
						mReserveContentsTask.execute(new ReserveSelectWsResponseDto[]{responseResults.results});
					}
				});
	}

	/**
	 * Stores the reservation contents and updates the today labels and badge. A null result or a
	 * null list leaves everything as it is.
	 */
	@Override
	public void SetReserveContentsList(String ymd, ReserveSelectWsResponseDto result) {

		if (result != null && result.mReserveContentsDtoList != null) {
			mReserveContentsDtoList = result.mReserveContentsDtoList;
			setScoreBadge();
		}
	}

	/**
	 * Chooses the today labels and the badge from two things: whether a temporarily saved score
	 * exists, and whether a reservation dated today is still unregistered.
	 */
	private void setScoreBadge() {
			// スコア一時保存が存在するか否かでどのラベルを出すかの分岐処理
			mScoreRequestCassetteDao = new ScoreRequestCassetteDao(context, context.getClassLoader());
			// The saved scores are read again here because they may have changed since
			// startScoreHome.
			ArrayList<RoundScoreDataWsRequestDto> result = mScoreRequestCassetteDao.findAll();
			if (result != null && !result.isEmpty()) {
				mTodayScoreRegisterLabel1.setVisibility(View.GONE);
				// With a saved score dated today, the second label is hidden and the count badge
				// is shown. isToday also returns true when the saved score has no play date.
				if (isToday()) {
					mTodayScoreRegisterLabel2.setVisibility(View.GONE);
					setBadge();
				} else {
					// スコア一時保存が存在すれば「スコア登録」→「中断中」ラベルを付与する
					if (mReserveContentsDtoList != null) {
						// Only the first reservation dated today is checked; the loop stops there
						// even if later rows share the date.
						boolean isScoreRegisterToday = false;
						// A ymd value that is not in yyyyMMdd form makes LocalDate.parse throw
						// DateTimeParseException.
						for (ReserveContentsDto data : mReserveContentsDtoList) {
							DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
							LocalDate date = LocalDate.parse(data.ymd, formatter);
							if (LocalDate.now().isEqual(date)) {
								if (!SCORE_REGISTERED.equals(data.scoreKbn)) {
									isScoreRegisterToday = true;
								}
								// The loop ends at the first reservation for today, whether or not
								// it counts as registered.
								break;
							}
						}
						if (isScoreRegisterToday) {
						// 本日分のスコア登録予定があるならば
							mTodayScoreRegisterLabel2.setVisibility(View.VISIBLE);
							mBadgeIcon.setVisibility(View.GONE);
						} else {
							mTodayScoreRegisterLabel2.setVisibility(View.GONE);
							setBadge();
						}
					} else {
						mTodayScoreRegisterLabel2.setVisibility(View.GONE);
						setBadge();
					}
				}
			} else {
				// Without a saved score, an unregistered reservation for today shows the first
				// label. Otherwise both labels are hidden and the host is told to hide its today
				// badge. Nothing changes when the list is null.
				if (mReserveContentsDtoList != null) {
					boolean isScoreRegisterToday = false;
					for (ReserveContentsDto data : mReserveContentsDtoList) {
						DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
						LocalDate date = LocalDate.parse(data.ymd, formatter);
						if (LocalDate.now().isEqual(date)) {
							if (!SCORE_REGISTERED.equals(data.scoreKbn)) {
								isScoreRegisterToday = true;
							}
							break;
						}
					}
					if (isScoreRegisterToday) {
					// 本日分のスコア登録予定があるならば
						mTodayScoreRegisterLabel1.setVisibility(View.VISIBLE);
						mTodayScoreRegisterLabel2.setVisibility(View.GONE);
					} else {
						mTodayScoreRegisterLabel1.setVisibility(View.GONE);
						mTodayScoreRegisterLabel2.setVisibility(View.GONE);
						// Only this branch notifies the host; the branches with a saved score do
						// not.
						listener.scoreTodayBatchGone();
					}
				}
			}

	}

	/**
	 * Reports whether the current saved round is dated today, and treats a missing round or play
	 * date as today.
	 */
	private boolean isToday() {
		if (mRoundScore != null && mRoundScore.playDate != null ) {
			// Hides the first today label as a side effect whenever a saved round with a date
			// exists, before the comparison is made.
			mTodayScoreRegisterLabel1.setVisibility(View.GONE);
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
			// The date is parsed as yyyyMMdd; any other form throws DateTimeParseException.
			LocalDate local = LocalDate.parse(mRoundScore.playDate, formatter);
			if (LocalDate.now().isEqual(local)) {
				return true;
			} else {
				return false;
			}
		} else {
			// Returning true when there is no saved round lets setReserveListLayout and
			// startScoreHome refresh the badge right away in that case.
			return true;
		}
	}
}
