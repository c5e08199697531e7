package jp.co.solnevan.jalangolf.fragment.top;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.adapter.ClubCassetteRecycleAdapter;
import jp.co.solnevan.jalangolf.adapter.RecommendCassetteRecycleAdapter;
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.FloatingCouponInfoDto;
import jp.co.solnevan.jalangolf.dto.ImportantInformationDto;
import jp.co.solnevan.jalangolf.dto.MiddleInformationDto;
import jp.co.solnevan.jalangolf.dto.PastReserveHistoryDto;
import jp.co.solnevan.jalangolf.dto.PontaDto;
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto;
import jp.co.solnevan.jalangolf.task.BrowsedHistoryTask;
import jp.co.solnevan.jalangolf.task.ClipTask;
import jp.co.solnevan.jalangolf.ui.CustomEditText;
import jp.co.solnevan.jalangolf.ui.MotionableScrollView;
import jp.co.solnevan.jalangolf.util.AuthUtil;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.CipherAccountUtils;
import jp.co.solnevan.jalangolf.util.CipherMainPointUtils;
import jp.co.solnevan.jalangolf.util.CipherPointUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.LabelUtils;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
import jp.co.solnevan.jalangolf.util.VersionUtil;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveHistoryWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PastReserveHistoryResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType;
import jp.co.solnevan.jalangolf.ws.task.PastReserveHistoryRequestTask;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.DateUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

/**
 * TOP画面：ゴルフ場検索
 */
public class GolfCourseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, CustomEditText.CustomEditTextResponse, WeekCalendarPagerAdapter.OnItemClickListener,
		ClubCassetteRecycleAdapter.OnItemClickListener, BrowsedHistoryTask.setBrowsedHistoryCassette, ClipTask.setClipCassette,
		RecommendCassetteRecycleAdapter.OnItemClickListener, PastReserveHistoryRequestTask.PastReserveHistoryResponse<PastReserveHistoryResponseType> {
	/** TAG **/
	public static final String TAG = "GolfCourseFragment";

	/** ID：保存用キー：検索条件DTO **/
	public static final String SAVE_INSTANCE_STATE_KEY_CLUB_SEARCH_DTO = "clubSearchDto";

	/** ID：保存用キー：Ponta **/
	public static final String SAVE_INSTANCE_STATE_KEY_PONTA = "keyPonta";

	/** ID：保存用キー：特典：お得な1枚 **/
	public static final String SAVE_INSTANCE_STATE_KEY_TICKET = "keyTicket";

	/** ID：保存用キー：中間お知らせ **/
	public static final String SAVE_INSTANCE_STATE_KEY_MIDDLE_INFORMATION = "keyMiddleInformation";

	/** ID：保存用キー：キャンペーン **/
	public static final String SAVE_INSTANCE_STATE_KEY_CAMPAIGN = "keyCampaign";

	/** ID：保存用キー：透過アニメーション状態 **/
	public static final String SAVE_INSTANCE_STATE_KEY_IS_SCROLL = "keyIsScroll";

	/** ID：保存用キー：スクロール位置 **/
	public static final String SAVE_INSTANCE_STATE_KEY_SCROLL_Y = "keyScrollY";

	/** ID：保存用キー：おすすめゴルフ場 **/
	public static final String SAVE_INSTANCE_STATE_KEY_RECOMMEND = "keyRecommend";

	/** ID：保存用キー：フローティングクーポン **/
	public static final String SAVE_INSTANCE_STATE_KEY_FLOATING_COUPON = "keyFloatingCoupon";

	/** ID：保存用キー：フローティングクーポン表示状態 **/
	public static final String SAVE_INSTANCE_STATE_KEY_IS_COUPON_OPEN = "keyIsCouponOpen";

	/** テキストリンクの種別 **/
	private static final int CREATE_LINK_TEXT_FOR_POINT_ERROR = 0;
	/**
	 * Type codes passed to createTextLink. The click span it creates switches on this value to
	 * decide which listener callback a tap on the text fires.
	 */
	private static final int CREATE_LINK_TEXT_FOR_IMPORTANT_INFORMATION = 1;

	/** OFFSET：パラレックス用 **/
	private static final int PARALLAX_VALUE = 8;

	/** ポイント失効案内：計測送信用の日数 **/
	private static final String REVOCATION_SEVEN = "7";
	/**
	 * Day-count labels sent by revocationSiteCatalyst: "7" when the red expiry notice is visible,
	 * "30" when the gray one is.
	 */
	private static final String REVOCATION_THIRTY = "30";

	/**
	 * Separator placed before every part after the first in the recent-search summary that
	 * golfCourseFragmentInit builds.
	 */
	private static final String SPLIT_MARK = "、";

	/** クーポン・ポイント利用チェック値 **/
	private static final String COUPON_POINT_CHECK_TRUE = "1";
	/**
	 * The listener's search callbacks take these strings rather than booleans: "1" when the
	 * matching checkbox is checked and "0" when it is not.
	 */
	private static final String COUPON_POINT_CHECK_FALSE = "0";

	/**
	 * テキスト全体をリンクにする.
	 */
	private void createTextLink(final TextView textView, final int linkTextColor, final int type) {
		// Copies the view's current text, so the text must be set before this call. The error
		// views keep their layout text, and the important notice calls this after setText(title).
		SpannableString spannableString = new SpannableString(textView.getText());

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// type is captured when the span is created, but mImportantInformationDto is read
				// at tap time, so the URL and browser flag come from whichever DTO is stored when
				// the user taps.
				switch (type) {
				case CREATE_LINK_TEXT_FOR_POINT_ERROR:
					listener.setPoint();
					break;
				case CREATE_LINK_TEXT_FOR_IMPORTANT_INFORMATION:
					listener.clickImportantInformation(mImportantInformationDto.url, mImportantInformationDto.browser);
					break;
				}
			}
		};
		// One span covers the whole text (0 to length), so a tap anywhere on the text counts as a
		// link tap.
		spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setLinkTextColor(linkTextColor);
		textView.setText(spannableString);
		// Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the link
		// would never fire.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * リスナー：TopActivity
	 */
	public interface GolfCourseFragmentListener {
		/**
		 * 設定APIリクエスト
		 */
		void requestSettingApi(boolean isEnabled);

		/**
		 * おすすめゴルフ場API呼び出し
		 */
		void callRecommendApi();

		/**
		 * アカウント情報リクエスト
		 */
		void accountRequest();

		/**
		 * ポイント失効情報の取得.
		 */
		AccountDto checkRevocation();

		/**
		 * ポイントエラーリンク押下時.
		 */
		void setPoint();

		/**
		 * 機能の起動
		 */
		void doLaunch(String classSimpleName);

		/**
		 * 音声検索
		 */
		void voiceSearch();

		/**
		 * 特典ボタンOnClick:Top画面
		 */
		void specialButtonOnClick();

		/**
		 * クーポンボタンOnClick:Top画面
		 */
		void couponButtonOnClick();

		/**
		 * Top画面：お得な１枚取得
		 */
		void getTicketInfo();

		/**
		 * お得な１枚Tapped:Top画面
		 */
		void ticketIconOnClick();

		/**
		 * Top画面：おすすめゴルフ場：選択時
		 */
		void onRecommendGolfCassette(ClubDto result);

		/**
		 * Top画面：中間お知らせ
		 */
		void clickMiddleInformation(String url, boolean wblis);

		/**
		 * 検索履歴に追加.
		 */
		void searchHistoryInsertListener(ClubSearchDto mSearchDto);

		/**
		 * 地域が押された時.
		 */
		void areaLinearLayoutOnClick();

		/**
		 * プレイ日が押された時.
		 */
		void playDayLinearLayoutOnClick();

		/**
		 * 地図から探すボタンが押された時.
		 */
		void searchMapButtonOnClick();

		/**
		 * 履歴から検索ボタンが押された時.
		 */
		void searchHistoryButtonOnClick();

		/**
		 * 検索条件保存ボタンが押された時.
		 */
		void saveSearchConditionsButtonOnClick();

		/**
		 * お気に入り検索条件ボタンが押された時.
		 */
		void favorSearchButtonOnClick(String checkCouponUse, String checkPointUse);

		/**
		 * フリーワード入力時
		 */
		void customEditTextResponse(String freeWord);

		/**
		 * 履歴のコンテンツを押下した時
		 */
		void searchHistoryContentsOnClick(ClubSearchDto searchHistoryDto);

		/**
		 * 閲覧履歴のクラブからAllButtonOnClick
		 */
		void historyButtonOnClick(String checkCouponUse, String checkPointUse);

		/**
		 * クリップのクラブからAllButtonOnClick
		 */
		void clipButtonOnClick(String checkCouponUse, String checkPointUse);

		/**
		 * 予約クラブからAllButtonOnClick
		 */
		void pastReserveHistoryButtonOnClick(String checkCouponUse, String checkPointUse);

		/**
		 * 独自系キャンペーンの選択時.
		 */
		void campaignBannerOnClick(CampaignDto campaignDto);

		/**
		 * ゴルフ場カセットをタップ
		 */
		void onClickClubCassette(ClubDto clubDto, boolean isClip, boolean isReserve);

		/**
		 * 検索実行
		 */
		void searchButtonOnClick(String checkCouponUse, String checkPointUse);

		/**
		 * 重要なお知らせ押下
		 */
		void clickImportantInformation(String url, boolean wb);

		/**
		 * 移動時間検索を行う
		 */
		void moveTimeSearchButtonOnClick();

		/**
		 * 複数地域検索を行う
		 */
		void multiplePlaceSearchButtonOnClick(String checkCouponUse, String checkPointUse);

		/**
		 * フローティングクーポンAPIを呼び出す
		 */
		void callFloatingCouponApi();

		/**
		 * フローティングクーポンTappedした時
		 */
		void onFloatingCoupon(FloatingCouponInfoDto rCoupon);

	}

	/** リスナー **/
	private GolfCourseFragmentListener listener = null;

	/** View **/
	private View view;

	/** 親Activity **/
	private TopActivity mTopActivity;

	/** Context **/
	private Context context;

	/** 検索条件クラス **/
	private ClubSearchDto mClubSearchDto;

	/** ネットワーク接続有無 **/
	private boolean isNetwork = false;

	/** フリーワード入力タップ判定 **/
	private boolean mTouchClubEditTextFlag;

	/** フリーワード入力 **/
	private CustomEditText mTextFreeWord;

	/** 背景パネル **/
	private MotionableScrollView backPanel;

	/** メインパネル **/
	private MotionableScrollView mMainPanel;

	/** ポイントバー **/
	private RelativeLayout mPointBarLayout;

	/**
	 * Second point bar, shown in place of mPointBarLayout when a 7-day or 30-day expiry notice
	 * applies. Both layouts use the same child ids, so each child is looked up through its own
	 * parent layout.
	 */
	private RelativeLayout mPointBarLayoutA;

	/** ポイントバー背景 **/
	private View topLayout;

	/** ポイントバー背景 **/
	private LinearLayout mPointBarABack;

	/** 検索条件エリア **/
	private LinearLayout topScrollView;

	/** ユーザー名 **/
	private TextView userName;
	/**
	 * Copy of the user name in the second point bar, set to the same honorific text as userName.
	 */
	private TextView userNameA;

	/** ポイントバー透過アニメーション状態 **/
	boolean alphaAnimation;

	/** ポイント **/
	private TextView userPoint;
	/**
	 * Copy of the point text in the second point bar, set together with userPoint when the user is
	 * logged in and online.
	 */
	private TextView userPointA;

	/** ポイント失効案内 **/
	private RelativeLayout expireGrayLayout;
	/**
	 * The red notice is the 7-day expiry case and the gray one is the 30-day case. Both exist only
	 * in mPointBarLayoutA. revocationSiteCatalyst reads their visibility to choose the analytics
	 * label.
	 */
	private RelativeLayout expireRedLayout;

	/** ポイント失効案内：日付 **/
	private TextView expireGrayDate;
	/**
	 * Shows the expiry date in "yyyy年M月d日" form when the account data has a date other than "0".
	 */
	private TextView expireRedDate;

	/** ポイント失効案内：ポイント **/
	private TextView expireGrayPoint;
	/**
	 * Shows the point count that will expire, or "0" when the account data has none.
	 */
	private TextView expireRedPoint;

	/** ポイントバー右側テキスト **/
	private TextView pointRightTextView;
	/**
	 * Copy of the right-hand label in the second point bar.
	 */
	private TextView pointRightTextViewA;

	/** Ponta **/
	private ImageView pontaPointImageView;
	/**
	 * In each pair, the plain field sits in mPointBarLayout and the A field in mPointBarLayoutA.
	 * setMainPointView keeps both pairs showing the same image.
	 */
	private ImageView pontaPointImageViewA;

	/** D Point **/
	private ImageView dPointImageView;
	/**
	 * Shown when the stored main point type is "3".
	 */
	private ImageView dPointImageViewA;

	/** R Point **/
	private ImageView recruitPointImageView;
	/**
	 * Default image, shown when the stored main point type is neither "2" nor "3".
	 */
	private ImageView recruitPointImageViewA;

	/** キャンペーンタイトル **/
	private TextView mTextSpecialTittle;

	/** キャンペーンOnClick **/
	private FrameLayout mFrameSpecial;

	/** クーポンOnClick **/
	private FrameLayout mFrameCoupon;

	/** チケットOnClick **/
	private FrameLayout mFrameTicket;

	/** アニメーション基準View **/
	private View mBaseAnimationView;

	/** お得な1枚の新着アイコン **/
	private ImageView mImageNewTicket;

	/** Ponta情報 **/
	private PontaDto mPontaDto;

	/** チケット情報 **/
	private TiketResponseType mTiketResponseType;

	/** 中間お知らせリンク **/
	private MiddleInformationDto mMiddleInformationDto;

	/** Important information **/
	private ImportantInformationDto mImportantInformationDto;

	/** 販促キャンペーン：独自 **/
	private boolean mHasCampaign;

	/**
	 * Tapping this area asks the listener to start voice search and then requests focus for the
	 * free-word field.
	 */
	private View mLinearVoiceSearchArea;

	/** 直近の検索条件一件 **/
	private LinearLayout mLinearSearchHistoryContents;

	/**
	 * Shows the text summary of the most recent saved search. Its click listener is attached only
	 * while that search's date is not in the past, and removed otherwise.
	 */
	private Button mButtonSearchHistoryConnected;

	/**
	 * Loaded by SearchHistoryNewDao.findByRecentOne on every init. When it is null the history
	 * section is hidden. Taps pass it to listener.searchHistoryContentsOnClick.
	 */
	private ClubSearchDto mSearchHistoryDto;

	/** 日程表スライダー **/
	private RecyclerView mCalendarViewPager;

	/** 日程表スライダー構築 **/
	private WeekCalendarPagerAdapter mWeekCalendarPagerAdapter;

	/**
	 * Buttons bound in initSearchPanelForBeforeMeChange. Their taps go to
	 * searchHistoryButtonOnClick and saveSearchConditionsButtonOnClick.
	 */
	private Button mButtonSearchHistory;

	private Button mButtonSaveSearchConditions;

	/**
	 * The multiple-area search button and its section both go to the same onClick branch.
	 */
	private Button mButtonMultiplePlaceSearch;

	/**
	 * The move-time search button and its section both call listener.moveTimeSearchButtonOnClick.
	 */
	private Button mButtonMoveTimeSearchBPattern;

	/** クーポン・ポイント利用チェック値 **/
	private String pointCheck;
	/**
	 * Written only in the multiple-place search branch of onClick, just before they are passed to
	 * the listener.
	 */
	private String couponCheck;

	/** クーポン利用チェック **/
	private CheckBox mCouponCheck;

	/** ポイント利用チェック **/
	private CheckBox mPointCheck;

	/**
	 * Rows around the checkboxes. A tap on a row flips its checkbox in onClick, so the whole row
	 * acts as the toggle.
	 */
	private LinearLayout mCouponCheckLayout;

	/**
	 * Row for the point-use checkbox, toggled the same way as mCouponCheckLayout.
	 */
	private LinearLayout mPointCheckLayout;

	/** 移動時間検索セクション **/
	private LinearLayout mLinearMoveTimeSearchSectionBPattern;

	/** 検索履歴セクション **/
	private LinearLayout mLinearSearchHistorySection;

	/** 複数地域検索セクション **/
	private LinearLayout mLinearMultiplePlaceSearchSection;

	/** 予約ゴルフ場セクション **/
	private LinearLayout mLinearPastReserveHistoryField;
	/**
	 * Horizontal list of reserved clubs, filled in pastReserveHistoryResponse.
	 */
	private RecyclerView mRecyclePastReserveHistory;
	/**
	 * Built with the flag pair (false, true). The browse list uses (true, false) and the clip list
	 * uses (false, false).
	 */
	private ClubCassetteRecycleAdapter mPastReserveHistoryRecycleAdapter;
	/**
	 * "All" link for reserved clubs. Its listener is attached only after a non-empty result
	 * arrives.
	 */
	private TextView mTextPastReserveHistoryAllView;
	/**
	 * Shown while the reserve-history request runs and hidden as soon as any response arrives.
	 */
	private ProgressBar mPastReserveHistoryProgressBar;
	/**
	 * Running request. It is cancelled before a new one starts and again in onDestroy.
	 */
	private PastReserveHistoryRequestTask mPastReserveHistoryRequestTask;

	/** 閲覧済みゴルフ場セクション **/
	private LinearLayout mLinearBrowsingField;
	/**
	 * Kept INVISIBLE, not GONE, while loading, so it still takes up its space.
	 */
	private RecyclerView mRecycleBrowseHistory;
	/**
	 * Rebuilt each time the browse task delivers a non-empty list.
	 */
	private ClubCassetteRecycleAdapter mBrowseHistoryRecycleAdapter;
	/**
	 * "All" link for browsed clubs. Its listener is attached only after a non-empty result.
	 */
	private TextView mTextBrowsingHistoryAllView;

	/** クリップゴルフ場セクション **/
	private LinearLayout mLinearClipField;
	/**
	 * Horizontal list of clipped clubs, filled in setClipCassette.
	 */
	private RecyclerView mRecycleClip;
	/**
	 * Rebuilt each time the clip task delivers a non-empty list.
	 */
	private ClubCassetteRecycleAdapter mClipRecycleAdapter;
	/**
	 * "All" link for clipped clubs. Its listener is attached only after a non-empty result.
	 */
	private TextView mTextClipAllView;

	/** お勧めゴルフ場セクション **/
	private LinearLayout mLinearRecommendField;
	/**
	 * Horizontal list filled by buildRecommend.
	 */
	private RecyclerView mRecycleRecommend;

	/** フローティングクーポン **/
	private LinearLayout mLinearRFloatingCouponOpen;
	/**
	 * Collapsed coupon tab. Tapping it runs couponOpenAnimation.
	 */
	private ImageView mImageRFloatingCouponClose;
	/**
	 * Close icon inside the open coupon panel. A tap collapses the panel at once, with no
	 * auto-close delay.
	 */
	private ImageView mImageIcRCouponClose;
	/**
	 * Coupon text area. A tap sends the coupon to the listener and then collapses the panel.
	 */
	private LinearLayout mLinearCouponText;
	/**
	 * Main coupon text: the discount price for resourceType "1", or a string resource for "3".
	 */
	private TextView mTextCouponMain;
	/**
	 * Second coupon line: a deadline for resourceType "1", or a fixed phrase for "3".
	 */
	private TextView mTextCouponSub;
	/**
	 * Currency label, shown only for resourceType "1".
	 */
	private TextView mTextLabelYen;
	/**
	 * Last coupon response drawn. buildRFloatingCoupon checks it before replacing it to tell a
	 * first display from a repeat one, and it is saved across recreation.
	 */
	private FloatingCouponResponseType mFloatingCouponResponseType;
	/**
	 * True after the open animation ends and false after the close animation ends. It is saved so
	 * a recreated screen shows the same open or closed state.
	 */
	private boolean mIsCouponOpen;

	/**
	 * Rebuilt on every buildRecommend call that has a non-empty list.
	 */
	private RecommendCassetteRecycleAdapter mRecommendCassetteRecycleAdapter;

	/**
	 * Background load of up to 10 browsed clubs. The result comes back through
	 * setBrowsedHistoryCassette.
	 */
	private BrowsedHistoryTask mBrowsedHistoryTask;
	/**
	 * Visible from task start until the result arrives.
	 */
	private ProgressBar mBrowsedProgressBar;

	/**
	 * Background load of up to 10 clipped clubs. The result comes back through setClipCassette.
	 */
	private ClipTask mClipTask;
	/**
	 * Visible from task start until the result arrives.
	 */
	private ProgressBar mClipProgressBar;

	/**
	 * Last recommend response. When it is not null after restore, onActivityCreated rebuilds the
	 * list from it and does not call the recommend API.
	 */
	private RecommendListResponseType mRecommendListResponseType;

	/** フローティングクーポンを自動で閉じるか */
	private boolean mIsAutoClose;

	/** スクロール位置 */
	private int mScrollY = 0;

	/** ポイントエラー文言 **/
	private TextView errorTextPontaPoint;
	/**
	 * Both error texts are made into links in init. Each is shown by setMainPointView only for its
	 * point type and flags.
	 */
	private TextView errorTextDPoint;

	/** ポイントバー **/
	private LinearLayout pointBar;

	/** 重要なお知らせ **/
	private TextView importantInformationText;

	/** 中間お知らせ **/
	private View mLinkInformationOfMiddleLayout;
	/**
	 * Clickable part of the middle notice. Its tap calls clickMiddleInformation with the stored
	 * DTO's URL and browser flag.
	 */
	private View mLinkInformationOfMiddleLink;
	/**
	 * Receives the middle notice title when the notice is inside its display window.
	 */
	private TextView mLinkInformationOfMiddleText;

	/**
	 * Main-point panels in the two point bars. They are hidden in initMainPointView and shown
	 * again in showMainPointView.
	 */
	private FrameLayout mainPointPanel;

	/**
	 * Same main-point panel, inside mPointBarLayoutA.
	 */
	private FrameLayout mainPointPanelA;

	/**
	 * Receives a string resource in showMainPointView.
	 */
	private TextView mainPointJsonTextView;

	/**
	 * Receives the same text as mainPointJsonTextView.
	 */
	private TextView mainPointJsonTextViewA;

	/** ポイント失効案内の計測送信済みフラグ */
	private String revocationSiteCatalystFire;

	private boolean scrollOfShowPontaJsonTextViewFlag = false;

	/**
	 * コンストラクタ
	 */
	public GolfCourseFragment() {
		// The system rebuilds fragments through this no-argument constructor, so start values are
		// passed through newInstance's argument bundle and not through constructor parameters.
		super();
	}

	/**
	 * インスタンス生成
	 */
	public static GolfCourseFragment newInstance(ClubSearchDto clubSearchDto) {
		// Stores the search conditions under the class name key. onActivityCreated reads them back
		// with the same key, but only when there is no saved state.
		GolfCourseFragment fragment = new GolfCourseFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(ClubSearchDto.class.getName(), clubSearchDto);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		// Keeps the context for resource, preference and system service lookups in the rest of the
		// fragment.
		super.onAttach(context);
		this.context = context;
		// The listener is set only when the activity implements the interface, so in any other
		// case it stays null.
		if (getActivity() instanceof GolfCourseFragmentListener) {
			this.listener = (GolfCourseFragmentListener) getActivity();
		}

		// The cast is unconditional, so a host that is not a TopActivity throws ClassCastException
		// here.
		this.mTopActivity = (TopActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container. The view is kept because every later
		// findViewById call goes through this field.
		view = inflater.inflate(R.layout.fragment_golf_course, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are bound here and not in onCreateView, because init needs the activity, the
		// listener and the restored state all in place.
		super.onActivityCreated(savedInstanceState);
		// On recreation each fetched response is restored. A missing boolean key reads as false,
		// so mHasCampaign and mIsCouponOpen default to false.
		if (savedInstanceState != null) {
			this.mPontaDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_KEY_PONTA);
			this.mTiketResponseType = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_KEY_TICKET);
			this.mMiddleInformationDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_KEY_MIDDLE_INFORMATION);
			this.mHasCampaign = savedInstanceState.getBoolean(SAVE_INSTANCE_STATE_KEY_CAMPAIGN);
			this.mScrollY = savedInstanceState.getInt(SAVE_INSTANCE_STATE_KEY_SCROLL_Y);
			this.mClubSearchDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_KEY_CLUB_SEARCH_DTO);
			this.alphaAnimation = savedInstanceState.getBoolean(SAVE_INSTANCE_STATE_KEY_IS_SCROLL);
			this.mFloatingCouponResponseType = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_KEY_FLOATING_COUPON);
			this.mIsCouponOpen = savedInstanceState.getBoolean(SAVE_INSTANCE_STATE_KEY_IS_COUPON_OPEN);
			this.mRecommendListResponseType = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_KEY_RECOMMEND);
		} else {
			// First creation: the search conditions come only from the newInstance bundle.
			this.mClubSearchDto = getArguments().getParcelable(ClubSearchDto.class.getName());
		}

		// ゴルフ場画面の初期化
		this.golfCourseFragmentInit();
		// リスナー設定・アカウント情報取得
		startGolfCourseFragment();
		/** ポイントバー動作 **/
		pointBarSetting();

		/** 販促キャンペーン:独自 */
		if (mHasCampaign) {
			// By this point init has bound the views, startGolfCourseFragment has set isNetwork,
			// and the point bar has been drawn. With a restored campaign flag, the banners are
			// rebuilt from the local database and no API call is made.
			setViewCampaign(new CampaignDao(context));
		} else {
			// With no campaign flag, campaign data is left to the host's settings request.
			listener.requestSettingApi(false);
		}

		/** お得な１枚 **/
		if (mTiketResponseType != null) {
			// A restored ticket response redraws the new-ticket badge. Without one, the host is
			// asked to fetch ticket info.
			setTicketCampaignView(mTiketResponseType);
		} else {
			listener.getTicketInfo();
		}

		/** 中間お知らせリンク **/
		if (this.mMiddleInformationDto != null) {
			// Only restored middle-notice data is drawn here. The important notice is not saved,
			// so it waits for a new setImportantInformationLayout call.
			this.setMiddleInformationLayout(this.mMiddleInformationDto);
		}


		// The recommend API is called only when no response was restored. Otherwise the list is
		// rebuilt from the saved response.
		if (mRecommendListResponseType == null) {
			listener.callRecommendApi();
		} else {
			buildRecommend(mRecommendListResponseType);
		}

		// A restored coupon response equals the stored field, so buildRFloatingCoupon uses
		// mIsCouponOpen to choose the open or collapsed look.
		if (mFloatingCouponResponseType != null){
			buildRFloatingCoupon(mFloatingCouponResponseType);
		}
	}

	/**
	 * ゴルフ場画面の再実行
	 *
	 * @param clubSearchDto 検索条件
	 * @param needRecommendApi おすすめゴルフ場APIを呼び出すか
	 * @param recommendListResponse おすすめゴルフ場
	 */
	public void rerunGolfCourseFragment(ClubSearchDto clubSearchDto, Boolean needRecommendApi, RecommendListResponseType
			recommendListResponse) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			// Returns without storing the new conditions when the fragment is detached or never
			// got an activity.
			return;
		}
		// 検索クラスの入れ替え
		this.mClubSearchDto = clubSearchDto;

		// フリーワード入力の初期化
		mTextFreeWord.setText(null);
		// ゴルフ場画面の初期化
		this.golfCourseFragmentInit();

		// リスナー設定・アカウント情報取得
		startGolfCourseFragment();

		/** 独自系キャンペーン **/
		listener.requestSettingApi(false);
		/** お得な1枚 **/
		listener.getTicketInfo();

		// 中間お知らせ
		this.setMiddleInformationLayout(this.mMiddleInformationDto);

		// クーポン・ポイント利用チェックの解除
		mCouponCheck.setChecked(false);
		// A rerun starts with both the coupon and point filters off. By now init has re-bound the
		// views and restarted the history, clip and reserve tasks, and each running task was
		// cancelled first.
		mPointCheck.setChecked(false);

		// おすすめゴルフ場
		if (needRecommendApi) {
			// Either ask the host to fetch recommendations, or draw the response the caller passed
			// in. A null response hides the section in buildRecommend.
			listener.callRecommendApi();
		} else {
			// Stored first so the response is also saved in onSaveInstanceState.
			mRecommendListResponseType = recommendListResponse;
			buildRecommend(mRecommendListResponseType);
		}
	}

	/**
	 * ゴルフ場画面の開始
	 */
	public void startGolfCourseFragment() {
		// フリーワード入力タップ判定
		this.mTouchClubEditTextFlag = false;

		// ネットワーク接続判定
		this.isNetwork = this.networkCheck();

		// リスナーON
		this.setListener(true);

		// Account data is requested only when a network is connected. The same isNetwork value
		// later chooses the online or offline point bar in pointBarSetting.
		if (this.isNetwork) {
			// アカウント情報取得
			listener.accountRequest();
		}
	}

	/**
	 * Shows the important notice line when its data is complete, the platform field contains "a",
	 * the current time is inside its display window, and the version checks do not hide it. The
	 * text becomes a link when a URL is present.
	 */
	public void setImportantInformationLayout(ImportantInformationDto importantInformationDto) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			// Returns before storing the DTO, so a detached fragment keeps its previous notice.
			return;
		}
		mImportantInformationDto = importantInformationDto;
		// Any missing piece hides the notice: a null DTO, a blank title, an empty platform or a
		// platform without "a", or an empty start or end time.
		if (mImportantInformationDto == null ||
				StringUtil.isBlank(mImportantInformationDto.title) ||
				StringUtil.isEmpty(mImportantInformationDto.platform) ||
				!mImportantInformationDto.platform.contains("a") ||
				StringUtil.isEmpty(mImportantInformationDto.kikan_from) ||
				StringUtil.isEmpty(mImportantInformationDto.kikan_to)) {
			importantInformationText.setVisibility(View.GONE);
			return;
		}

		// Both period bounds are 12-digit strings in year, month, day, hour, minute order, read in
		// Japanese locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);

		// The current time is taken once, so both comparisons use the same instant.
		Date now = new Date();
		Date kikanFrom = null;
		Date kikanTo = null;
		try {
			kikanFrom = dateFormat.parse(mImportantInformationDto.kikan_from);
			kikanTo = dateFormat.parse(mImportantInformationDto.kikan_to);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable bound hides the notice instead of showing it with no window.
			importantInformationText.setVisibility(View.GONE);
			return;
		}

		// The window includes its start and excludes its end: the notice shows when now >= from
		// and now < to.
		if ((now.after(kikanFrom) || now.equals(kikanFrom)) && now.before(kikanTo)) {
			importantInformationText.setText(mImportantInformationDto.title);
			if (StringUtil.isEmpty(mImportantInformationDto.fontColor)) {
				// An empty color is replaced in the DTO itself, so later reads of fontColor also
				// see the default.
				mImportantInformationDto.fontColor = "#ff333333";
			}
			importantInformationText.setTextColor(Color.parseColor(mImportantInformationDto.fontColor));
			if (StringUtil.isNotEmpty(mImportantInformationDto.url)) {
				// The link color is the same as the text color, so a linked notice looks the same
				// as plain text.
				this.createTextLink(importantInformationText, Color.parseColor(mImportantInformationDto.fontColor), CREATE_LINK_TEXT_FOR_IMPORTANT_INFORMATION);
			}
			importantInformationText.setVisibility(View.VISIBLE);
			// Runs after VISIBLE is set because the version check can only hide the notice, never
			// show it.
			checkImportantShowVersion();
		} else {
			importantInformationText.setVisibility(View.GONE);
		}
	}

	/**
	 * 中間お知らせ
	 *
	 * @param middleInformationDto 中間お知らせ情報
	 */
	public void setMiddleInformationLayout(MiddleInformationDto middleInformationDto) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			// Returns before storing the DTO, so a detached fragment keeps its previous middle
			// notice.
			return;
		}

		// Stored even when it will be hidden, so onSaveInstanceState and rerun always see the last
		// value given.
		mMiddleInformationDto = middleInformationDto;
		// Same rules as the important notice: it needs a title, a platform containing "a", and
		// both period bounds.
		if (this.mMiddleInformationDto == null ||
				StringUtil.isBlank(this.mMiddleInformationDto.title) ||
				StringUtil.isEmpty(this.mMiddleInformationDto.platform) ||
				!this.mMiddleInformationDto.platform.contains("a") ||
				StringUtil.isEmpty(this.mMiddleInformationDto.kikan_from) ||
				StringUtil.isEmpty(this.mMiddleInformationDto.kikan_to)) {
			mLinkInformationOfMiddleLayout.setVisibility(View.GONE);
			return;
		}

		// Same 12-digit period format as the important notice.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);

		Date now = new Date();
		Date kikanFrom = null;
		Date kikanTo = null;
		try {
			kikanFrom = dateFormat.parse(this.mMiddleInformationDto.kikan_from);
			kikanTo = dateFormat.parse(this.mMiddleInformationDto.kikan_to);
		} catch (ParseException e) {
			e.printStackTrace();
			mLinkInformationOfMiddleLayout.setVisibility(View.GONE);
			return;
		}

		// Start is included and end is excluded, the same as the important notice window.
		if ((now.after(kikanFrom) || now.equals(kikanFrom)) && now.before(kikanTo)) {
			mLinkInformationOfMiddleText.setText(this.mMiddleInformationDto.title);
			mLinkInformationOfMiddleLayout.setVisibility(View.VISIBLE);
			// May hide the layout again after it was just made visible.
			checkMiddleShowVersion();
		} else {
			mLinkInformationOfMiddleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Each running task is cancelled and cleared so its callback cannot update this fragment
		// after it is destroyed. The callbacks also check isDetached.
		if(mBrowsedHistoryTask != null){
			mBrowsedHistoryTask.cancel(true);
			mBrowsedHistoryTask = null;
		}
		if(mClipTask != null){
			mClipTask.cancel(true);
			mClipTask = null;
		}
		if(mPastReserveHistoryRequestTask != null){
			mPastReserveHistoryRequestTask.cancel(true);
			mPastReserveHistoryRequestTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only data and flags are saved, never views. A restore redraws everything from these
		// values.
		super.onSaveInstanceState(outState);
		/** Ponta **/
		outState.putParcelable(SAVE_INSTANCE_STATE_KEY_PONTA, mPontaDto);
		/** 特典:お得な１枚 */
		outState.putParcelable(SAVE_INSTANCE_STATE_KEY_TICKET, mTiketResponseType);
		/** 中間お知らせ **/
		outState.putParcelable(SAVE_INSTANCE_STATE_KEY_MIDDLE_INFORMATION, mMiddleInformationDto);
		/** 販促キャンペーン：独自 */
		outState.putBoolean(SAVE_INSTANCE_STATE_KEY_CAMPAIGN, this.mHasCampaign);
		/** スクロール位置 **/
		if (mMainPanel != null) {
			// Falls back to 0 when the main panel was never bound.
			outState.putInt(SAVE_INSTANCE_STATE_KEY_SCROLL_Y, mMainPanel.getScrollY());
		} else {
			outState.putInt(SAVE_INSTANCE_STATE_KEY_SCROLL_Y, 0);
		}
		/** 検索条件クラス */
		outState.putParcelable(SAVE_INSTANCE_STATE_KEY_CLUB_SEARCH_DTO, mClubSearchDto);
		// Saves the fade state so init can replay the matching opacity animation after recreation.
		outState.putBoolean(SAVE_INSTANCE_STATE_KEY_IS_SCROLL, this.alphaAnimation);
		/** おすすめゴルフ場 **/
		outState.putParcelable(SAVE_INSTANCE_STATE_KEY_RECOMMEND, mRecommendListResponseType);
		/** R フローティングクーポン */
		outState.putParcelable(SAVE_INSTANCE_STATE_KEY_FLOATING_COUPON, mFloatingCouponResponseType);
		/** フローティングクーポンの開閉状態 */
		outState.putBoolean(SAVE_INSTANCE_STATE_KEY_IS_COUPON_OPEN, mIsCouponOpen);

	}

	/**
	 * テキストボックスクリア
	 */
	public void setClubEditText() {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			// Returns when detached or with no activity, leaving the field and flag unchanged.
			return;
		}
		// Clears the free-word text.
		mTextFreeWord.setText(null);
		// Resetting the flag lets customEditTextResponse forward the next input again.
		mTouchClubEditTextFlag = false;
	}

	/**
	 * お得な1枚の新着表示
	 *
	 */
	public void setTicketCampaignView(TiketResponseType tiketResponseType) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached()) {
			// Fragment detached: nothing to update.
			return;
		}
		// Before init has bound the badge, the response is not even stored.
		if (mImageNewTicket == null || mTopActivity == null) {
			return;
		}
		// Stored so it is saved and so a recreated screen can redraw the badge without a new
		// request.
		mTiketResponseType = tiketResponseType;
		// Hidden first, so a null response, missing ticket info or a flag other than "1" all leave
		// the badge off.
		mImageNewTicket.setVisibility(View.GONE);
		if (tiketResponseType != null && tiketResponseType.ticketInfo != null) {
			// Only a newFlg of exactly "1" shows the new-ticket badge.
			if ("1".equals(tiketResponseType.ticketInfo.newFlg)) {
				mImageNewTicket.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * おすすめゴルフ場の表示
	 */
	public void buildRecommend(RecommendListResponseType recommendListResponseType) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			// Returns when detached or with no activity, without storing the response.
			return;
		}
		// Stored even when null, so a later save records that nothing is shown.
		mRecommendListResponseType = recommendListResponseType;
		// No response hides the section.
		if (recommendListResponseType == null) {
			mLinearRecommendField.setVisibility(View.GONE);
			return;
		}
		List<ClubDto> recommendList = recommendListResponseType.recommendClubList;
		// A null or empty club list also hides the section.
		if (recommendList == null || recommendList.isEmpty()) {
			mLinearRecommendField.setVisibility(View.GONE);
			return;
		}
		// A new horizontal layout manager and a new adapter are set on every call, so the list
		// fully shows the latest response.
		mLinearRecommendField.setVisibility(View.VISIBLE);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecycleRecommend.setLayoutManager(layoutManager);
		mRecommendCassetteRecycleAdapter = new RecommendCassetteRecycleAdapter(getContext(), recommendList);
		// Taps on recommended clubs come back to this fragment and are forwarded to the listener.
		mRecommendCassetteRecycleAdapter.setOnItemClickListener(this);
		mRecycleRecommend.setAdapter(mRecommendCassetteRecycleAdapter);
	}


	/**
	 * フローティングクーポン表示
	 *
	 * @param floatingCouponResponseType フローティングクーポンAPIのレスポンス
	 */
	public void buildRFloatingCoupon(FloatingCouponResponseType floatingCouponResponseType) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			// Returns when detached or with no activity.
			return;
		}
		// Without a floatingCoupon object the coupon is hidden. When floatingCoupon exists but
		// rCoupon is null, nothing changes and the response is not stored.
		if (floatingCouponResponseType.floatingCoupon != null) {
			if (floatingCouponResponseType.floatingCoupon.rCoupon != null) {
				FloatingCouponInfoDto rCoupon = floatingCouponResponseType.floatingCoupon.rCoupon;
				// R会員（ログイン）
				if ("1".equals(rCoupon.resourceType)) {
					setCouponTextForLogin(rCoupon);
					mImageIcRCouponClose.setOnClickListener(this);
					mLinearCouponText.setOnClickListener(this);

				} else if ("3".equals(rCoupon.resourceType)) {
					mTextLabelYen.setVisibility(View.GONE);
					mTextCouponMain.setText(context.getString(R.string.label_floating_coupon));
					mTextCouponSub.setText("あるかも!?");
					mImageIcRCouponClose.setOnClickListener(this);
					mLinearCouponText.setOnClickListener(this);

				}
				// Checks the previous stored response before replacing it. The first call finds
				// null and shows the open panel. A later call, or a restore, while the coupon is
				// closed shows the collapsed tab.
				if (mFloatingCouponResponseType != null && !mIsCouponOpen) {
					// 前にクーポン表示があったなら、畳の状態を設置
					mImageRFloatingCouponClose.setVisibility(View.VISIBLE);
					mImageRFloatingCouponClose.setOnClickListener(this);
				} else {
					// 展開の状態を設置
					mLinearRFloatingCouponOpen.setVisibility(View.VISIBLE);
				}
				// On a first display initRFloatingCoupon sets mIsAutoClose, so the panel collapses
				// by itself after the 4000 ms start offset in couponCloseAnimation.
				if(mIsAutoClose){
					couponCloseAnimation();
				}
				// Assigned last so the check above still sees the earlier response.
				mFloatingCouponResponseType = floatingCouponResponseType;

			}
		} else {
			// Response without coupon data: hide both coupon views.
			hideFloatingCoupon();
		}

	}

	/**
	 * フローティングクーポン非表示
	 */
	public void hideFloatingCoupon() {
		// Null checks let the host call this before init has bound the coupon views.
		if (mLinearRFloatingCouponOpen != null) {
			mLinearRFloatingCouponOpen.setVisibility(View.GONE);
		}
		if (mImageRFloatingCouponClose != null) {
			mImageRFloatingCouponClose.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the logged-in coupon text: the main line is the discount price, and the second line
	 * shows a deadline as month/day without leading zeros.
	 */
	private void setCouponTextForLogin(FloatingCouponInfoDto rCoupon) {
		SimpleDateFormat sdf = new SimpleDateFormat("M/d", Locale.JAPAN);


		mTextCouponMain.setText(rCoupon.discountPrice);
		mTextLabelYen.setVisibility(View.VISIBLE);
		// obtainStatus "0" uses obtainTermTo and "1" uses reserveTermTo, both in 12-digit
		// year-to-minute form. Any other status leaves the second line unchanged.
		if ("0".equals(rCoupon.obtainStatus)) {
			Date date = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", rCoupon.obtainTermTo);

			mTextCouponSub.setText("分クーポン "+sdf.format(date)+ "まで！");

		} else if ("1".equals(rCoupon.obtainStatus)) {

			Date date = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", rCoupon.reserveTermTo);
			mTextCouponSub.setText("分クーポン "+sdf.format(date)+ "まで！");

		}
	}

	@Override
	public void onRecommendGolfCassette(ClubDto result) {
		// Forwards a tap on a recommended club straight to the host.
		listener.onRecommendGolfCassette(result);
	}


	/**
	 * Viewの設定
	 */
	private void golfCourseFragmentInit() {
		/** 内部Frameの接続 **/
		mFrameCoupon = (FrameLayout) view.findViewById(R.id.frame_coupon);
		// Re-binds every view and resets each section. It is called from onActivityCreated and
		// again from rerunGolfCourseFragment. It must run before setListener, which uses the
		// frames bound here.
		mFrameTicket = (FrameLayout) view.findViewById(R.id.frame_ticket);
		mFrameSpecial = (FrameLayout) view.findViewById(R.id.frame_special);

		/** タイトル:キャンペーン */
		mTextSpecialTittle = (TextView) view.findViewById(R.id.activity_top_special_imageview);

		mLinearVoiceSearchArea = view.findViewById(R.id.linear_voice_search_area);
		// The fragment itself handles this tap in onClick (voice search, then focus).
		mLinearVoiceSearchArea.setOnClickListener(this);

		// Important information
		importantInformationText = (TextView) view.findViewById(R.id.important_information_text);
		// Starts hidden, so only setImportantInformationLayout can show it.
		importantInformationText.setVisibility(View.GONE);
		importantInformationText.setOnClickListener(this);
		// middleInformationLayout
		mLinkInformationOfMiddleLayout = view.findViewById(R.id.LinkInformationOfMiddleLayout);
		mLinkInformationOfMiddleLink = view.findViewById(R.id.LinkInformationOfMiddleLink);
		mLinkInformationOfMiddleText = (TextView) view.findViewById(R.id.LinkInformationOfMiddle);
		// Starts hidden until setMiddleInformationLayout decides.
		mLinkInformationOfMiddleLayout.setVisibility(View.GONE);
		mLinkInformationOfMiddleLink.setOnClickListener(this);


		pointBar = (LinearLayout) view.findViewById(R.id.point_bar);

		mPointBarLayout = (RelativeLayout) view.findViewById(R.id.point_bar_layout);
		// Both bars share child ids, so the lookups below are scoped to each bar layout to get two
		// separate views.
		mPointBarLayoutA = (RelativeLayout) view.findViewById(R.id.point_bar_layout_a);

		userName = mPointBarLayout.findViewById(R.id.user_name_text);
		userPoint = mPointBarLayout.findViewById(R.id.user_point_text);
		/** ポイントバー右側テキスト **/
		pointRightTextView = mPointBarLayout.findViewById(R.id.point_right_text_view);
		userNameA = mPointBarLayoutA.findViewById(R.id.user_name_text);
		userPointA = mPointBarLayoutA.findViewById(R.id.user_point_text);
		/** ポイントバー右側テキスト **/
		pointRightTextViewA = mPointBarLayoutA.findViewById(R.id.point_right_text_view);

		/** ポイント失効案内 **/
		expireGrayLayout = mPointBarLayoutA.findViewById(R.id.expire_gray_layout);
		// The expiry notice views exist only in the second bar.
		expireRedLayout = mPointBarLayoutA.findViewById(R.id.expire_red_layout);
		expireGrayDate = mPointBarLayoutA.findViewById(R.id.point_date_gray);
		expireRedDate = mPointBarLayoutA.findViewById(R.id.point_date_red);
		expireGrayPoint = mPointBarLayoutA.findViewById(R.id.point_expire_point_gray);
		expireRedPoint = mPointBarLayoutA.findViewById(R.id.point_expire_point_red);

		// Background of the second bar, faded in step with topLayout.
		mPointBarABack = mPointBarLayoutA.findViewById(R.id.TopLayout_a);

		mainPointPanel = mPointBarLayout.findViewById(R.id.main_point_panel);
		mainPointJsonTextView = mPointBarLayout.findViewById(R.id.main_point_json_text);
		dPointImageView = mPointBarLayout.findViewById(R.id.d_point_image);
		pontaPointImageView = mPointBarLayout.findViewById(R.id.ponta_point_image);
		recruitPointImageView = mPointBarLayout.findViewById(R.id.recruit_point_image);

		mainPointPanelA = mPointBarLayoutA.findViewById(R.id.main_point_panel);
		mainPointJsonTextViewA = mPointBarLayoutA.findViewById(R.id.main_point_json_text);
		dPointImageViewA = mPointBarLayoutA.findViewById(R.id.d_point_image);
		pontaPointImageViewA = mPointBarLayoutA.findViewById(R.id.ponta_point_image);
		recruitPointImageViewA = mPointBarLayoutA.findViewById(R.id.recruit_point_image);

		errorTextPontaPoint = (TextView) view.findViewById(R.id.error_text_ponta_point);
		// Both error texts are made into links once here, each calling listener.setPoint.
		// setMainPointView decides whether they are visible.
		this.createTextLink(errorTextPontaPoint, ContextCompat.getColor(context, R.color.golf_red), CREATE_LINK_TEXT_FOR_POINT_ERROR);
		errorTextDPoint = (TextView) view.findViewById(R.id.error_text_d_point);
		this.createTextLink(errorTextDPoint, ContextCompat.getColor(context, R.color.golf_red), CREATE_LINK_TEXT_FOR_POINT_ERROR);

		/** アニメーション基準View **/
		mBaseAnimationView = view.findViewById(R.id.SecondLayout);

		// This spacer is always removed.
		view.findViewById(R.id.frame_adjust_top_space).setVisibility(View.GONE);

		mCouponCheck = (CheckBox) view.findViewById(R.id.coupon_check);
		mPointCheck = (CheckBox) view.findViewById(R.id.point_check);

		mCouponCheckLayout = (LinearLayout) view.findViewById(R.id.coupon_check_layout);
		// The fragment handles taps on the whole row and flips the checkbox inside it.
		mCouponCheckLayout.setOnClickListener(this);

		mPointCheckLayout = (LinearLayout) view.findViewById(R.id.point_check_layout);
		mPointCheckLayout.setOnClickListener(this);

		backPanel = (MotionableScrollView) view.findViewById(R.id.back_panel);
		// onTouch returns true for the back panel, which consumes its touches. It moves only
		// through the parallax scrollTo below.
		backPanel.setOnTouchListener(this);

		mMainPanel = (MotionableScrollView) view.findViewById(R.id.main_panel);
		// Touches on the main panel turn off the free-word field's focusability in onTouch.
		mMainPanel.setOnTouchListener(this);
		topScrollView = mMainPanel.findViewById(R.id.linear_search_conditions_field);


		mMainPanel.setScrollViewListener(new MotionableScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(MotionableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// 背景をパララックススクロール
				backPanel.scrollTo((int) ((x / (float) 100) * PARALLAX_VALUE + 0.5f), (int) ((y / (float) 100) * PARALLAX_VALUE + 0.5f));
				// Looked up on every scroll event, so the value follows layout changes.
				int topSpace = GolfCourseFragment.this.view.findViewById(R.id.topSpace).getBottom();
				int containHeight = 0;

				// The fade threshold is the base view's top plus 12 dp. For example, a top of 400
				// px, 12 dp = 24 px at density 2, and topSpace 100 give a threshold of 424 - 100 =
				// 324.
				containHeight = mBaseAnimationView.getTop() + DisplayUtil.dipToPx(context, 12);

				// スクロール位置に応じてポイントバーの透過度を切り替える
				if (alphaAnimation == false && y > oldy && y > containHeight - topSpace) {
					AlphaAnimation alphahideAnimation = new AlphaAnimation(0.7f, 0.92f);
					alphahideAnimation.setDuration(300);
					alphahideAnimation.setFillAfter(true);
					topLayout.startAnimation(alphahideAnimation);
					mPointBarABack.startAnimation(alphahideAnimation);

					alphaAnimation = true;
				} else if (alphaAnimation == true && y < oldy && y < containHeight - topSpace) {
					AlphaAnimation alphaSAnimation = new AlphaAnimation(0.92f, 0.7f);
					alphaSAnimation.setDuration(300);
					alphaSAnimation.setFillAfter(true);
					topLayout.startAnimation(alphaSAnimation);
					mPointBarABack.startAnimation(alphaSAnimation);

					alphaAnimation = false;
				}
			}
		});


		mTextFreeWord = (CustomEditText) view.findViewById(R.id.text_free_word);
		mTextFreeWord.setOnTouchListener(this);
		mTextFreeWord.setCallBack(this);
		// The field starts not focusable. Touches on the main panel turn focusability off again.
		mTextFreeWord.setFocusable(false);
		mTextFreeWord.setFocusableInTouchMode(false);


		topLayout = mPointBarLayout.findViewById(R.id.TopLayout);

		// Replays the opacity for the saved state: 1 to 0.7 when not past the threshold, or 0.7 to
		// 0.92 when the screen was saved while scrolled.
		if (!alphaAnimation) {
			AlphaAnimation alphahideAnimation = new AlphaAnimation(1f, 0.7f);
			alphahideAnimation.setDuration(300);
			alphahideAnimation.setFillAfter(true);

			topLayout.startAnimation(alphahideAnimation);
			mPointBarABack.startAnimation(alphahideAnimation);
		} else {
			AlphaAnimation alphaShowAnimation = new AlphaAnimation(0.7f, 0.92f);
			alphaShowAnimation.setDuration(300);
			alphaShowAnimation.setFillAfter(true);
			topLayout.startAnimation(alphaShowAnimation);
			mPointBarABack.startAnimation(alphaShowAnimation);

		}


		/** お得な1枚の新着アイコン **/
		mImageNewTicket = (ImageView) view.findViewById(R.id.image_new_ticket);
		/** ボタンの文字サイズを設定 **/
		this.setButtonText();
		// 日付・エリアテキスト設置
		if (mClubSearchDto != null) {
			// エリア表示
			TextView areaText = (TextView) view.findViewById(R.id.top_area_text_view);
			// Area label order: a move-time description wins, then the prefecture names joined
			// with "," (two names show as "name1,name2"), then the default label.
			if (mClubSearchDto.isMoveTime && StringUtil.isNotEmpty(mClubSearchDto.moveTimeDescription)) {
				areaText.setText(mClubSearchDto.moveTimeDescription);
			} else if (mClubSearchDto.prefectureNameList != null && !mClubSearchDto.prefectureNameList.isEmpty()) {
				areaText.setText(StringUtil.join(mClubSearchDto.prefectureNameList, ","));
			} else {
				areaText.setText(this.getResources().getText(R.string.top_default_area_label));
			}
			// May move a past or empty play date to tomorrow inside mClubSearchDto, and sends the
			// conditions to the history listener.
			this.setPlayDateTextView();
		}
		mCalendarViewPager = (RecyclerView) view.findViewById(R.id.top_calendar_viewpager);
		// First build: index 0, offset 0 and flag false make the calendar scroll to the adapter's
		// own index for the search date.
		setCalendarViewPagerAPattern(0, 0, false);

		// 履歴
		mLinearSearchHistorySection = (LinearLayout) this.view.findViewById(R.id.linear_search_history_section);
		mLinearSearchHistoryContents = (LinearLayout) this.view.findViewById(R.id.linear_search_history_contents);
		mButtonSearchHistoryConnected = (Button) this.view.findViewById(R.id.button_search_history_connected);
		// Binds the history and save-conditions buttons and attaches the fragment as their click
		// handler.
		this.initSearchPanelForBeforeMeChange();

		// 移動時間検索
		this.initMoveTimeSearchFrame();
		//予約ゴルフ場
		this.initPastReserveHistory();
		// 閲覧済みゴルフ場
		this.initBrowsingHistoryClub();
		// クリップゴルフ場
		this.initClipClub();
		// 直近の検索条件一件
		this.mSearchHistoryDto = new SearchHistoryNewDao(mTopActivity).findByRecentOne();
		// No saved search hides the whole history section.
		if (this.mSearchHistoryDto == null) {
			this.mLinearSearchHistorySection.setVisibility(View.GONE);
		} else {
			if(this.mLinearSearchHistorySection.getVisibility() == View.GONE) {
				this.mLinearSearchHistorySection.setVisibility(View.VISIBLE);
			}
			String nowDate = DateFormatUtils.getNowDateString();

			// Compared as strings against the current date string. A search whose date is earlier
			// shows no summary and loses its click handler, so it cannot be re-run from here.
			if (mSearchHistoryDto.searchDate.compareTo(nowDate) >= 0) {
				StringBuilder sb = new StringBuilder();
				// The summary starts with the play date label and the area, then adds fee, group
				// count, start times, highway, distance, options, exclusions and discounts. Each
				// optional part is added only when present, with "、" in front.
				sb.append(LabelUtils.getPlayDateLabel(mSearchHistoryDto.searchDate, mSearchHistoryDto.playAroundDays, mSearchHistoryDto.searchYmdType));

				sb.append(SPLIT_MARK);

				// エリア
				if (this.mSearchHistoryDto.isMoveTime && StringUtil.isNotEmpty(this.mSearchHistoryDto.moveTimeDescription)) {
					// 移動時間検索
					sb.append(this.mSearchHistoryDto.moveTimeDescription);
				} else if (this.mSearchHistoryDto.startPlaceNameList != null) {
					// A non-null start-place list is used even when empty, and the prefecture
					// label is used only when the list is null.
					sb.append(LabelUtils.changeStartPlaceNameListToString(this.mSearchHistoryDto.startPlaceNameList));
				} else {
					sb.append(LabelUtils.getPrefectureLabel(this.mSearchHistoryDto.prefectureNameList));
				}

				// 料金
				if (StringUtil.isNotEmpty(this.mSearchHistoryDto.minimumPrice) || StringUtil.isNotEmpty(this.mSearchHistoryDto.maxPrice)) {
					sb.append(SPLIT_MARK);
					sb.append(LabelUtils.getFee(mSearchHistoryDto.minimumPrice, mSearchHistoryDto.maxPrice));
				}
				// 組数
				if (StringUtil.isNotEmpty(this.mSearchHistoryDto.sequency)) {
					sb.append(SPLIT_MARK);
					sb.append(LabelUtils.getGroupNum(mSearchHistoryDto.sequency));
				}
				// スタート時間帯
				if (this.mSearchHistoryDto.startTimeNameList != null && !this.mSearchHistoryDto.startTimeNameList.isEmpty()) {
					sb.append(SPLIT_MARK);
					sb.append(LabelUtils.getContentsListLabel(mSearchHistoryDto.startTimeNameList));
				}
				// 高速道路
				if (StringUtil.isNotEmpty(this.mSearchHistoryDto.highwayName)) {
					sb.append(SPLIT_MARK);
					sb.append(mSearchHistoryDto.highwayName);
				}
				// 距離
				if (StringUtil.isNotEmpty(this.mSearchHistoryDto.distanceName)) {
					sb.append(SPLIT_MARK);
					sb.append(mSearchHistoryDto.distanceName);
				}
				// オプション
				if (this.mSearchHistoryDto.optionNameList != null && !this.mSearchHistoryDto.optionNameList.isEmpty()) {
					sb.append(SPLIT_MARK);
					sb.append(LabelUtils.getContentsListLabel(mSearchHistoryDto.optionNameList));
				}
				// 除外条件
				if (this.mSearchHistoryDto.excludesNameList != null && !this.mSearchHistoryDto.excludesNameList.isEmpty()) {
					sb.append(SPLIT_MARK);
					sb.append(LabelUtils.getContentsListLabel(mSearchHistoryDto.excludesNameList));
				}
				// 割引
				if (this.mSearchHistoryDto.discountNameList != null && !this.mSearchHistoryDto.discountNameList.isEmpty()) {
					sb.append(SPLIT_MARK);
					sb.append(LabelUtils.getContentsListLabel(mSearchHistoryDto.discountNameList));
				}

				// The summary becomes the button text, and a tap sends mSearchHistoryDto to the
				// listener.
				this.mButtonSearchHistoryConnected.setText(sb.toString());
				this.mLinearSearchHistoryContents.setVisibility(View.VISIBLE);
				this.mButtonSearchHistoryConnected.setOnClickListener(this);
			} else {
				this.mLinearSearchHistoryContents.setVisibility(View.GONE);
				this.mButtonSearchHistoryConnected.setOnClickListener(null);
			}
		}

		//おすすめゴルフ場
		this.initRecommend();

		//フローティングクーポン
		this.initRFloatingCoupon();

		// 複数地域検索
		this.initMultiplePlaceSearchFrame();
		// The multiple-place section is always shown after init. The move-time section is hidden
		// here even though initMoveTimeSearchFrame showed it, so only setMoveTimeSearchVisible
		// brings it back.
		this.mLinearMultiplePlaceSearchSection.setVisibility(View.VISIBLE);
		mLinearMoveTimeSearchSectionBPattern.setVisibility(View.GONE);
	}

	/**
	 * ボタンの文字サイズ設定
	 */
	private void setButtonText() {
		//ピクセル密度
		float densityPixels = getResources().getDisplayMetrics().density;

		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();

		mSpannableStringBuilder.append(getString(R.string.Top_SiteCatalystWrapper_link2_Label));
		mSpannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) (16 * densityPixels + 0.5f)),
				0, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mSpannableStringBuilder.append(getString(R.string.Top_SiteCatalystWrapper_link3_Label));
		mSpannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) (16 * densityPixels + 0.5f)),
				0, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mSpannableStringBuilder.delete(0, mSpannableStringBuilder.length());

	}

	//ネットワーク接続確認
	private boolean networkCheck() {
		// Starts false, so having no active network reads as offline.
		boolean isNetworkCheck = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// Uses the older NetworkInfo API: connected means the active network reports
			// isConnected.
			isNetworkCheck = networkInfo.isConnected();
		}
		return isNetworkCheck;
	}

	/**
	 * OnClickリスナー設定
	 */
	private void setListener(boolean isValidate) {
		// True makes the fragment the click handler for the three frames, search, favorite search,
		// area and play-day views. False removes them. Within this file it is called only with
		// true.
		if (isValidate) {
			/** 内部Frame **/
			mFrameCoupon.setOnClickListener(this);
			mFrameSpecial.setOnClickListener(this);
			mFrameTicket.setOnClickListener(this);

			/** 各種Button **/
			/** 検索ボタン **/
			View mButtonSearch = view.findViewById(R.id.top_search_button);
			// Search taps read both checkbox values and pass them to searchButtonOnClick.
			mButtonSearch.setOnClickListener(this);

			/** お気に入り検索条件ボタン **/
			View mButtonSearchMap = view.findViewById(R.id.top_favor_search_conditions_button);
			// Despite the variable name, this is the favorite search-conditions button, handled by
			// favorSearchButtonOnClick.
			mButtonSearchMap.setOnClickListener(this);
			/** エリア **/
			view.findViewById(R.id.top_area_linear_layout).setOnClickListener(this);
			/** プレイ日 **/
			view.findViewById(R.id.top_play_day_linear_layout).setOnClickListener(this);
		} else {
			/** 内部Frame **/
			mFrameCoupon.setOnClickListener(null);
			mFrameSpecial.setOnClickListener(null);
			mFrameTicket.setOnClickListener(null);

			/** 各種Button **/
			view.findViewById(R.id.top_search_button).setOnClickListener(null);
			view.findViewById(R.id.top_favor_search_conditions_button).setOnClickListener(null);
			/** エリア **/
			view.findViewById(R.id.top_area_linear_layout).setOnClickListener(null);
			/** プレイ日 **/
			view.findViewById(R.id.top_play_day_linear_layout).setOnClickListener(null);
		}
	}

	/**
	 * ポイントバー動作.
	 */
	public void pointBarSetting() {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			// Returns when detached or with no activity.
			return;
		}

		/** 主要ポイント **/
		this.initMainPointView();
		// Order matters: initMainPointView hides every point view, the layout step shows the
		// images for the stored point type, and showMainPointView shows the panels last.
		this.pointBarLayoutSetting(isNetwork);

		// Resetting the flag lets revocationSiteCatalyst send its event once again after each
		// rebuild of the point bar.
		this.revocationSiteCatalystFire = "0";
		this.showMainPointView();
	}

	/**
	 * Despite its name, isWifi receives the isNetwork connectivity flag. The bar is drawn for
	 * three cases: logged in and online, logged in and offline, and guest.
	 */
	public void pointBarLayoutSetting(Boolean isWifi) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null || !this.isAdded()) {
			// Also returns when the fragment is not added, because getString and resource calls
			// below need an attached fragment.
			return;
		}

		try {
			// Cipher setup comes before the encrypted reads below. Their R2SystemException is
			// caught at the end.
			CipherUtil.init(context);

			// Reads the stored account name, point string, main point type, suspension category
			// and withdrawal flag from encrypted storage.
			String userAccountName = CipherAccountUtils.get(mTopActivity, "0987RyQwP1");
			String userPointString = CipherPointUtils.get(mTopActivity);
			String mainPointType = CipherMainPointUtils.get(mTopActivity, "prefs_key_save_point_type");
			String mainSuspensionCategory = CipherMainPointUtils.get(mTopActivity, "prefs_key_save_suspension_category");
			String mainDocomoWithDrawalFlg = CipherMainPointUtils.get(mTopActivity, "prefs_key_save_docomo_withdrawal_flg");

			// Both the name and the point string must be non-empty to count as logged in.
			// Otherwise the guest branch runs.
			if (StringUtil.isNotEmpty(userAccountName) && StringUtil.isNotEmpty(userPointString)) {
				// Logged in: the bar is disabled, and its click listener is removed in both inner
				// branches.
				this.pointBar.setEnabled(false);
				this.userName.setText(this.setHonorific(userAccountName));
				this.userNameA.setText(this.setHonorific(userAccountName));
				// Online: points show in red at size 14 in both bars, and the expiry data decides
				// which bar is visible.
				if (isWifi) {
					this.userPoint.setVisibility(View.VISIBLE);
					this.userPoint.setTextSize(14);
					this.userPoint.setTextColor(ContextCompat.getColor(this.context, R.color.golf_red));
					this.userPoint.setText(userPointString);

					this.userPointA.setVisibility(View.VISIBLE);
					this.userPointA.setTextSize(14);
					this.userPointA.setTextColor(ContextCompat.getColor(this.context, R.color.golf_red));
					this.userPointA.setText(userPointString);

					/** ポイントバー右側テキスト **/
					pointRightTextView.setTextSize(12);
					pointRightTextView.setGravity(Gravity.NO_GRAVITY);
					pointRightTextView.setText(R.string.Top_Point_Label3);
					/** ポイントバー右側テキスト A **/
					pointRightTextViewA.setTextSize(12);
					pointRightTextViewA.setGravity(Gravity.NO_GRAVITY);
					pointRightTextViewA.setText(R.string.Top_Point_Label3);
					this.pointBar.setOnClickListener(null);

					// ポイント失効情報の取得
					AccountDto basicInformationDto = listener.checkRevocation();

					if (basicInformationDto != null) {
						/** ポイント失効案内 失効ポイント **/
						String pointExpire = basicInformationDto.expirePoint;
						/** ポイント失効案内 失効日 **/
						String pontExpireDate = basicInformationDto.pointExpireDate;
						/** ポイント失効案内 7日前フラグ **/
						String sevenDay = basicInformationDto.sevenDayFlg;
						/** ポイント失効案内 30日前フラグ **/
						String thirtyDay = basicInformationDto.thirtyDayFlg;


						// Missing values become "0", which later means no date, no flag and zero
						// points.
						if (pointExpire == null) {
							pointExpire = "0";
						}

						if (pontExpireDate == null) {
							pontExpireDate = "0";
						}

						if (sevenDay == null) {
							sevenDay = "0";
						}

						if (thirtyDay == null) {
							thirtyDay = "0";
						}

						/** ポイント失効案内 失効ポイント **/
						this.expireGrayPoint.setText(pointExpire);
						this.expireRedPoint.setText(pointExpire);


						/** ポイント失効案内 日時 **/
						if (!"0".equals(pontExpireDate)) {
							String showDate = JGFDateUtils.format(JGFDateUtils.parse(pontExpireDate, "yyyyMMdd"), "yyyy年M月d日");
							this.expireGrayDate.setText(showDate);
							this.expireRedDate.setText(showDate);
						}

						/** ポイント失効案内 7日前フラグ **/
						boolean isDisplayForSeven = "1".equals(sevenDay);
						/** ポイント失効案内 30日前フラグ **/
						boolean isDisplayForThirty = "1".equals(thirtyDay);

						// The 7-day flag is checked first, so when both flags are "1" the red
						// notice wins.
						if (isDisplayForSeven){
							/** ポイント失効案内 7日前判定 **/
							mPointBarLayout.setVisibility(View.GONE);
							mPointBarLayoutA.setVisibility(View.VISIBLE);
							this.expireRedLayout.setVisibility(View.VISIBLE);

							// Later checks overwrite earlier ones, so exactly one view gets the
							// margin. The D-point error wins over the Ponta error, which wins over
							// the important notice, and the base view is used only when none of
							// them is visible.
							String infoMark = "0";

							/** 表示中の文言に応じて余白を調整する **/
							if (this.importantInformationText.getVisibility() == View.VISIBLE) {
								this.importantInformationText.getMeasuredHeight();
								infoMark = "3";
							}

							if (this.errorTextPontaPoint.getVisibility() == View.VISIBLE) {
								this.errorTextPontaPoint.getMeasuredHeight();
								infoMark = "2";
							}
							if (this.errorTextDPoint.getVisibility() == View.VISIBLE) {
								this.errorTextDPoint.getMeasuredHeight();
								infoMark = "1";
							}

							// With an expiry notice the margin is 140 px on the chosen text view,
							// or 118 px on the base view. These are raw pixel values set straight
							// on the LayoutParams.
							switch (infoMark) {
								case "3":
									LinearLayout.LayoutParams importantLayoutParams = (LinearLayout.LayoutParams) this.importantInformationText.getLayoutParams();
									importantLayoutParams.topMargin = 140;
									this.importantInformationText.setLayoutParams(importantLayoutParams);
									break;
								case "2":
									LinearLayout.LayoutParams pplayoutParams = (LinearLayout.LayoutParams) this.errorTextPontaPoint.getLayoutParams();
									pplayoutParams.topMargin = 140;
									this.errorTextPontaPoint.setLayoutParams(pplayoutParams);
									break;
								case "1":
									LinearLayout.LayoutParams dplayoutParams = (LinearLayout.LayoutParams) this.errorTextDPoint.getLayoutParams();
									dplayoutParams.topMargin = 140;
									this.errorTextDPoint.setLayoutParams(dplayoutParams);
									break;
								case "0":
									LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) this.mBaseAnimationView.getLayoutParams();
									panelParams.topMargin = 118;
									this.mBaseAnimationView.setLayoutParams(panelParams);
									break;
							}


						} else if (isDisplayForThirty){
							/** ポイント失効案内 30日前判定 **/
							mPointBarLayout.setVisibility(View.GONE);
							mPointBarLayoutA.setVisibility(View.VISIBLE);
							this.expireGrayLayout.setVisibility(View.VISIBLE);

							String infoMark = "0";

							/** 表示中の文言に応じて余白を調整する **/
							if (this.importantInformationText.getVisibility() == View.VISIBLE) {
								this.importantInformationText.getMeasuredHeight();
								infoMark = "3";
							}

							if (this.errorTextPontaPoint.getVisibility() == View.VISIBLE) {
								this.errorTextPontaPoint.getMeasuredHeight();
								infoMark = "2";
							}
							if (this.errorTextDPoint.getVisibility() == View.VISIBLE) {
								this.errorTextDPoint.getMeasuredHeight();
								infoMark = "1";
							}

							switch (infoMark) {
								case "3":
									LinearLayout.LayoutParams importantLayoutParams = (LinearLayout.LayoutParams) this.importantInformationText.getLayoutParams();
									importantLayoutParams.topMargin = 140;
									this.importantInformationText.setLayoutParams(importantLayoutParams);
									break;
								case "2":
									LinearLayout.LayoutParams pplayoutParams = (LinearLayout.LayoutParams) this.errorTextPontaPoint.getLayoutParams();
									pplayoutParams.topMargin = 140;
									this.errorTextPontaPoint.setLayoutParams(pplayoutParams);
									break;
								case "1":
									LinearLayout.LayoutParams dplayoutParams = (LinearLayout.LayoutParams) this.errorTextDPoint.getLayoutParams();
									dplayoutParams.topMargin = 140;
									this.errorTextDPoint.setLayoutParams(dplayoutParams);
									break;
								case "0":
									LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) this.mBaseAnimationView.getLayoutParams();
									panelParams.topMargin = 118;
									this.mBaseAnimationView.setLayoutParams(panelParams);
									break;
							}

						} else if ("0".equals(thirtyDay) && "0".equals(sevenDay)) {
							mPointBarLayout.setVisibility(View.VISIBLE);
							mPointBarLayoutA.setVisibility(View.GONE);

							this.expireGrayLayout.setVisibility(View.GONE);
							this.expireRedLayout.setVisibility(View.GONE);

							String infoMark = "0";

							/** 表示中の文言に応じて余白を調整する **/
							if (this.importantInformationText.getVisibility() == View.VISIBLE) {
								this.importantInformationText.getMeasuredHeight();
								infoMark = "3";
							}

							if (this.errorTextPontaPoint.getVisibility() == View.VISIBLE) {
								this.errorTextPontaPoint.getMeasuredHeight();
								infoMark = "2";
							}
							if (this.errorTextDPoint.getVisibility() == View.VISIBLE) {
								this.errorTextDPoint.getMeasuredHeight();
								infoMark = "1";
							}


							switch (infoMark) {
								case "3":
									LinearLayout.LayoutParams importantLayoutParams = (LinearLayout.LayoutParams) this.importantInformationText.getLayoutParams();
									importantLayoutParams.topMargin = 30;
									this.importantInformationText.setLayoutParams(importantLayoutParams);
									break;
								case "2":
									LinearLayout.LayoutParams pplayoutParams = (LinearLayout.LayoutParams) this.errorTextPontaPoint.getLayoutParams();
									pplayoutParams.topMargin = 30;
									this.errorTextPontaPoint.setLayoutParams(pplayoutParams);
									break;
								case "1":
									LinearLayout.LayoutParams dplayoutParams = (LinearLayout.LayoutParams) this.errorTextDPoint.getLayoutParams();
									dplayoutParams.topMargin = 30;
									this.errorTextDPoint.setLayoutParams(dplayoutParams);
									break;
								case "0":
									LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) this.mBaseAnimationView.getLayoutParams();
									panelParams.topMargin = 14;
									this.mBaseAnimationView.setLayoutParams(panelParams);
									break;
							}


						}

					}

					// Runs after the expiry layout, so the point type images and error texts apply
					// to whichever bar is now showing.
					setMainPointView(mainPointType, mainSuspensionCategory, mainDocomoWithDrawalFlg);

				} else{
					// Logged in but offline: the point reads "-" in black and no expiry data is
					// requested. Two default images are shown and only the plain bar is visible.
					this.userPoint.setVisibility(View.VISIBLE);
					this.userPoint.setTextSize(14);
					this.userPoint.setText("-");
					this.userPoint.setTextColor(ContextCompat.getColor(this.context, R.color.golf_black));
					this.pointRightTextView.setTextSize(14);
					this.pointRightTextView.setGravity(Gravity.CENTER_VERTICAL);
					this.pointRightTextView.setText(R.string.Top_Point_Label3);
					this.pointBar.setOnClickListener(null);

					this.recruitPointImageView.setVisibility(View.GONE);
					this.pontaPointImageView.setVisibility(View.VISIBLE);
					this.dPointImageView.setVisibility(View.VISIBLE);


					mPointBarLayout.setVisibility(View.VISIBLE);
					mPointBarLayoutA.setVisibility(View.GONE);

					this.expireGrayLayout.setVisibility(View.GONE);
					this.expireRedLayout.setVisibility(View.GONE);

				}

			}else {
				// Guest: the bar is enabled and clickable, and onClick sends point_bar taps to
				// doLaunch with the login-point function name.
				this.pointBar.setEnabled(true);
				this.userName.setText(this.setHonorific(this.getString(R.string.Top_Point_Label1)));
				this.userPoint.setVisibility(View.VISIBLE);
				this.userPoint.setTextSize(14);
				this.userPoint.setTextColor(ContextCompat.getColor(this.context, R.color.golf_black));
				this.userPoint.setText(R.string.Top_Point_Label3);
				this.pointRightTextView.setTextSize(14);
				this.pointRightTextView.setGravity(Gravity.CENTER_VERTICAL);
				this.pointRightTextView.setText(R.string.Top_Point_Label4);
				this.pointBar.setOnClickListener(this);

				this.recruitPointImageView.setVisibility(View.GONE);
				this.pontaPointImageView.setVisibility(View.VISIBLE);
				this.dPointImageView.setVisibility(View.VISIBLE);


				mPointBarLayout.setVisibility(View.VISIBLE);
				mPointBarLayoutA.setVisibility(View.GONE);

				this.expireGrayLayout.setVisibility(View.GONE);
				this.expireRedLayout.setVisibility(View.GONE);

				// Same margin priority as the logged-in cases, with the smaller 30 px and 14 px
				// values.
				String infoMark = "0";
				/** 表示中の文言に応じて余白を調整する **/
				if (this.importantInformationText.getVisibility() == View.VISIBLE) {
					this.importantInformationText.getMeasuredHeight();
					infoMark = "3";
				}

				if (this.errorTextPontaPoint.getVisibility() == View.VISIBLE) {
					this.errorTextPontaPoint.getMeasuredHeight();
					infoMark = "2";
				}
				if (this.errorTextDPoint.getVisibility() == View.VISIBLE) {
					this.errorTextDPoint.getMeasuredHeight();
					infoMark = "1";
				}

				switch (infoMark) {
					case "3":
						LinearLayout.LayoutParams importantLayoutParams = (LinearLayout.LayoutParams) this.importantInformationText.getLayoutParams();
						importantLayoutParams.topMargin = 30;
						this.importantInformationText.setLayoutParams(importantLayoutParams);
						break;
					case "2":
						LinearLayout.LayoutParams pplayoutParams = (LinearLayout.LayoutParams) this.errorTextPontaPoint.getLayoutParams();
						pplayoutParams.topMargin = 30;
						this.errorTextPontaPoint.setLayoutParams(pplayoutParams);
						break;
					case "1":
						LinearLayout.LayoutParams dplayoutParams = (LinearLayout.LayoutParams) this.errorTextDPoint.getLayoutParams();
						dplayoutParams.topMargin = 30;
						this.errorTextDPoint.setLayoutParams(dplayoutParams);
						break;
					case "0":
						LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) this.mBaseAnimationView.getLayoutParams();
						panelParams.topMargin = 14;
						this.mBaseAnimationView.setLayoutParams(panelParams);
						break;
				}

			}



		} catch (R2SystemException e1) {
			// The exception is recorded and the bar keeps whatever was already drawn before the
			// failure.
			FirebaseCrashlytics.getInstance().recordException(e1);		}

	}


	/**
	 * Clears every point image, main-point panel and error text, so only later steps decide what
	 * shows.
	 */
	private void initMainPointView() {
		this.mainPointPanel.setVisibility(View.GONE);
		this.mainPointPanelA.setVisibility(View.GONE);
		this.mainPointJsonTextView.setVisibility(View.GONE);
		this.mainPointJsonTextViewA.setVisibility(View.GONE);
		this.recruitPointImageView.setVisibility(View.GONE);
		this.pontaPointImageView.setVisibility(View.GONE);
		this.dPointImageView.setVisibility(View.GONE);
		this.recruitPointImageViewA.setVisibility(View.GONE);
		this.pontaPointImageViewA.setVisibility(View.GONE);
		this.dPointImageViewA.setVisibility(View.GONE);
		/** ポイントエラー **/
		this.errorTextPontaPoint.setVisibility(View.GONE);
		this.errorTextDPoint.setVisibility(View.GONE);
	}


	/**
	 * Chooses images and errors by stored point type. "2" shows pontaPointImageView plus its error
	 * when the suspension category is "1". "3" shows dPointImageView plus its error when
	 * suspension or withdrawal is "1". Anything else shows recruitPointImageView.
	 */
	private void setMainPointView(String mainPointType, String mainSuspensionCategory, String mainDocomoWithDrawalFlg) {

		// An empty or null type becomes "", which falls to the default case instead of throwing in
		// the string switch.
		String pointIdentifier = "";
		if (StringUtil.isNotEmpty(mainPointType)) {
			pointIdentifier = mainPointType;
		}

		switch (pointIdentifier) {
			case "2":
				// Ponta
				this.recruitPointImageView.setVisibility(View.GONE);
				this.pontaPointImageView.setVisibility(View.VISIBLE);
				this.dPointImageView.setVisibility(View.GONE);
				this.recruitPointImageViewA.setVisibility(View.GONE);
				this.pontaPointImageViewA.setVisibility(View.VISIBLE);
				this.dPointImageViewA.setVisibility(View.GONE);

				if ("1".equals(mainSuspensionCategory)) {
					this.errorTextPontaPoint.setVisibility(View.VISIBLE);
				}
				break;
			case "3":
				// D Point
				this.recruitPointImageView.setVisibility(View.GONE);
				this.pontaPointImageView.setVisibility(View.GONE);
				this.dPointImageView.setVisibility(View.VISIBLE);
				this.recruitPointImageViewA.setVisibility(View.GONE);
				this.pontaPointImageViewA.setVisibility(View.GONE);
				this.dPointImageViewA.setVisibility(View.VISIBLE);
				/** ドコモ退会措置フラグ **/
				if ("1".equals(mainSuspensionCategory) || StringUtil.isNotEmpty(mainDocomoWithDrawalFlg) && "1".equals
						(mainDocomoWithDrawalFlg)) {
					this.errorTextDPoint.setVisibility(View.VISIBLE);
				}
				break;
			default:
				this.recruitPointImageView.setVisibility(View.VISIBLE);
				this.pontaPointImageView.setVisibility(View.GONE);
				this.dPointImageView.setVisibility(View.GONE);
				this.recruitPointImageViewA.setVisibility(View.VISIBLE);
				this.pontaPointImageViewA.setVisibility(View.GONE);
				this.dPointImageViewA.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Shows both main-point panels with the same string resource. It is always the last step of
	 * pointBarSetting.
	 */
	private void showMainPointView() {
		this.mainPointPanel.setVisibility(View.VISIBLE);
		this.mainPointPanelA.setVisibility(View.VISIBLE);
		String mainPointString = getString(R.string.Top_point_link2_Label);
		this.mainPointJsonTextView.setVisibility(View.VISIBLE);
		this.mainPointJsonTextView.setText(mainPointString);
		this.mainPointJsonTextViewA.setVisibility(View.VISIBLE);
		this.mainPointJsonTextViewA.setText(mainPointString);
	}

	/**
	 * 名前に敬称を付ける。
	 *
	 * @param name 名前
	 */
	private SpannableStringBuilder setHonorific(String name) {
		// The name is sized to 16 times the density and the honorific suffix to 14 times, both in
		// pixels. At density 2 that gives (int)32.5 = 32 px and (int)28.5 = 28 px.
		float densityPixels = getResources().getDisplayMetrics().density;
		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
		mSpannableStringBuilder.append(name);
		mSpannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) (16 * densityPixels + 0.5f)), 0, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int length = mSpannableStringBuilder.length();

		mSpannableStringBuilder.append(getString(R.string.Top_Point_Label2));
		mSpannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) (14 * densityPixels + 0.5f)), length, mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpannableStringBuilder;
	}

	/**
	 * 販促キャンペーンレイアウト
	 *
	 * @param campaignDao データベースDAO
	 */
	public void setViewCampaign(CampaignDao campaignDao) {
		// Returns when there is no activity or the fragment is detached.
		if(this.mTopActivity == null || this.isDetached()){
			return;
		}
		// Set before any early return below, so a saved state always rebuilds banners from the
		// database.
		mHasCampaign = true;
		Display display = ((WindowManager) mTopActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Banner height is one third of (screen width minus 30 dp). For example, a 1080 px screen
		// at density 3 gives (1080 - 90) / 3 = 330 px.
		float viewWidth = (DisplayUtils.getScreenPoint(display).x - DisplayUtil.dipToPx(context, 30)) / 3.0f;
		int campaignHeight = (int) (viewWidth);
		/** バナーのパラメータ **/
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
				/** バナーの高さ **/
				campaignHeight);

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.JAPAN);
		Date nearDate = new Date();
		// The current time in "yyyyMMdd HH:mm:ss" form is used both to query open campaigns and as
		// the new stored fetch date.
		String todayString = format.format(nearDate);
		/** 現在公開中のキャンペーン **/
		ArrayList<CampaignDto> campaignDtoLList = campaignDao.findByOpenCampaign(todayString);


		/** 前回表示したキャンペーンのコード一覧 **/
		List<String> notInCampaignList = new ArrayList<String>();

		/** 前回取得日時に公開中だったキャンペーン **/
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
		// Campaigns that were open at the last stored fetch date, used to tell new banners from
		// ones already shown.
		ArrayList<CampaignDto> campaignDtoLastList = campaignDao.findByOpenCampaign(sharedPreferences.getString("campaignJsonGetDate", ""));


		LinearLayout campaignLayout = (LinearLayout) view.findViewById(R.id.activity_top_special_LinearLayout);

		/** 表示済みのバナー数 **/
		int campaignLayoutChildCount = campaignLayout.getChildCount();

		/** 前回と同じキャンペーンが表示済みなら何もしない **/
		if (!campaignDtoLList.isEmpty() && !campaignDtoLastList.isEmpty()) {
			// Skips the rebuild when both lists are non-empty, equal element by element
			// (ArrayList.equals using CampaignDto.equals), and banners already exist in the
			// layout.
			if (campaignDtoLastList.equals(campaignDtoLList)) {
				if (campaignLayoutChildCount != 0) {
					return;
				}
			}
		}

		// The new fetch date is stored before the banners are built, so the next call compares
		// against this call's time.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("campaignJsonGetDate", todayString);
		editor.apply();

		LinearLayout itemBackLayout;
		View itemLayout;
		WebImageView itemBackground;
		SpecialOnClickListener mSpecialOnClickListener;


		// Codes of campaigns open at the last fetch. Only codes not in this list count as new.
		for (CampaignDto dao : campaignDtoLastList) {
			notInCampaignList.add(dao.code);
		}

		if (!campaignDtoLList.isEmpty()) {
			/** バナー領域を表示 **/
			mTextSpecialTittle.setVisibility(View.VISIBLE);

			this.view.findViewById(R.id.activity_top_special_imageview).setVisibility(View.VISIBLE);
			campaignLayout.setVisibility(View.VISIBLE);

			/** 既存のバナーを削除 **/
			campaignLayout.removeAllViews();
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (CampaignDto dao : campaignDtoLList) {
				itemBackLayout = (LinearLayout) layoutInflater.inflate(R.layout.parts_cassette_pickup_body, null);
				itemLayout = layoutInflater.inflate(R.layout.parts_cassette_pickup, null);
				itemLayout.setLayoutParams(params);
				/** バナー画像 **/
				itemBackground = (WebImageView) itemLayout.findViewById(R.id.top_special_item_WebImageView);
				itemBackground.setUri(dao.image);
				itemBackground.setDefaultImageId(R.drawable.image_failed_300_100);

				/** 新しく追加されたキャンペーンのみ表示アニメーションを付ける **/
				if (!notInCampaignList.contains(dao.code)) {
					// The show animation plays only for a new campaign when banners existed before
					// this call. On the very first build no banner animates.
					if (0 != campaignLayoutChildCount) {
						itemBackground.setAppearAnimation(R.anim.web_view_show);
					} else {
						itemBackground.setAppearAnimation(null);
					}
				} else {
					itemBackground.setAppearAnimation(null);
				}
				// Starts loading the image, falling back to the failed-image drawable set above.
				itemBackground.show(false, false);

				/** バナーごとにリスナーを設定 **/
				mSpecialOnClickListener = new SpecialOnClickListener(dao);
				// Each banner gets its own listener holding its DTO, so a tap reports the right
				// campaign.
				itemLayout.findViewById(R.id.top_special_item_View).setOnClickListener(mSpecialOnClickListener);

				itemBackLayout.addView(itemLayout);
				campaignLayout.addView(itemBackLayout);
			}

			for (CampaignDto dao : campaignDtoLList) {
				itemBackLayout = (LinearLayout) layoutInflater.inflate(R.layout.parts_cassette_pickup_body_a_pattern, null);
				itemLayout = layoutInflater.inflate(R.layout.parts_cassette_pickup, null);
				itemLayout.setLayoutParams(params);
				/** バナー画像 **/
				itemBackground = (WebImageView) itemLayout.findViewById(R.id.top_special_item_WebImageView);
				itemBackground.setUri(dao.image);
				itemBackground.setDefaultImageId(R.drawable.image_failed_300_100);

				/** 新しく追加されたキャンペーンのみ表示アニメーションを付ける **/
				if (!notInCampaignList.contains(dao.code)) {
					if (0 != campaignLayoutChildCount) {
						itemBackground.setAppearAnimation(R.anim.web_view_show);
					} else {
						itemBackground.setAppearAnimation(null);
					}
				} else {
					itemBackground.setAppearAnimation(null);
				}
				itemBackground.show(false, false);

				/** バナーごとにリスナーを設定 **/
				mSpecialOnClickListener = new SpecialOnClickListener(dao);
				itemLayout.findViewById(R.id.top_special_item_View).setOnClickListener(mSpecialOnClickListener);

				itemBackLayout.addView(itemLayout);
			}


		} else {
			// No open campaigns hides the title and the banner container.
			mTextSpecialTittle.setVisibility(View.GONE);
			/** 公開中のキャンペーンがなければバナー領域を非表示 **/
			this.view.findViewById(R.id.activity_top_special_LinearLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Click handler bound to one campaign. The DTO is fixed when the banner is built.
	 */
	private class SpecialOnClickListener implements View.OnClickListener {

		final CampaignDto campaignDto;

		public SpecialOnClickListener(CampaignDto campaignDto) {
			this.campaignDto = campaignDto;
		}

		@Override
		public void onClick(View view) {
			// Forwards the bound campaign to the host.
			listener.campaignBannerOnClick(this.campaignDto);
		}
	}

	@Override
	public void onClick(View view) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if(!mTopActivity.mNotificationUtilTimeOut){
			return;
		}

		// Dispatches by view id. The fragment is the click handler for all of these views, and
		// each case forwards to one listener callback.
		switch (view.getId()) {
		// ポイントバーを押下時
			case R.id.point_bar:
				// Only the guest point bar has this handler attached.
				listener.doLaunch("FUNCTION_LOGIN_POINT");
				break;

			case R.id.frame_special:
				listener.specialButtonOnClick();
				break;

			case R.id.frame_coupon:
				listener.couponButtonOnClick();
				break;

			case R.id.frame_ticket:
				listener.ticketIconOnClick();
				break;

			case R.id.linear_voice_search_area:
				listener.voiceSearch();
				// Focus is requested on the free-word field right after the voice search request.
				mTextFreeWord.requestFocus();
				break;

			case R.id.top_search_button:
				// Both filters go to the host as "1" or "0" strings.
				String checkCouponUse = checkCouponUse();
				String checkPointUse = checkPointUse();
				listener.searchButtonOnClick(checkCouponUse, checkPointUse);
				break;

			// お気に入り検索条件
			case R.id.top_favor_search_conditions_button:
				String checkCoupon = checkCouponUse();
				String checkPoint = checkPointUse();
				listener.favorSearchButtonOnClick(checkCoupon, checkPoint);
				break;

			case R.id.top_area_linear_layout:
				listener.areaLinearLayoutOnClick();
				break;

			case R.id.top_play_day_linear_layout:
				listener.playDayLinearLayoutOnClick();
				break;

			// 履歴から検索
			case R.id.button_search_history:
				listener.searchHistoryButtonOnClick();
				break;

			case R.id.button_save_search_conditions:
				listener.saveSearchConditionsButtonOnClick();
				break;

			case R.id.button_search_history_connected:
				// Sends the most recent saved search as loaded in init. The button only has a
				// click handler while that search's date is current.
				listener.searchHistoryContentsOnClick(this.mSearchHistoryDto);
				break;

			// 閲覧済のゴルフ場セクションのALL押下
			case R.id.text_browsing_history_all_view:
				String usePointCheck = this.checkPointUse();
				String useCouponCheck = this.checkCouponUse();
				// The callback takes the coupon value first, then the point value, even though
				// they are read in the other order.
				listener.historyButtonOnClick(useCouponCheck, usePointCheck);
				break;


			// クリップのALL押下
			case R.id.text_clip_all_view:
				String cPointCheck = this.checkPointUse();
				String cCouponCheck = this.checkCouponUse();
				listener.clipButtonOnClick(cCouponCheck, cPointCheck);
				break;

			case R.id.text_past_reserve_history_all_view:
				String rPointCheck = this.checkPointUse();
				String rCouponCheck = this.checkCouponUse();
				listener.pastReserveHistoryButtonOnClick(rCouponCheck, rPointCheck);
				break;


			case R.id.coupon_check_layout:
				// Row taps flip the checkbox, so the whole row works as the toggle.
				mCouponCheck.setChecked(!mCouponCheck.isChecked());
				break;

			case R.id.point_check_layout:
				mPointCheck.setChecked(!mPointCheck.isChecked());
				break;

			case R.id.button_multiple_place_search:
			case R.id.linear_multiple_place_search_section:
						// Gets the same "1" or "0" values as checkCouponUse and checkPointUse, but
						// keeps them in fields before calling the listener.
						if(mCouponCheck.isChecked()){
							 couponCheck = COUPON_POINT_CHECK_TRUE;
						}else{
							 couponCheck = COUPON_POINT_CHECK_FALSE;
						}
						if(mPointCheck.isChecked()){
							 pointCheck = COUPON_POINT_CHECK_TRUE;
						}else{
							 pointCheck = COUPON_POINT_CHECK_FALSE;
						}
						listener.multiplePlaceSearchButtonOnClick(couponCheck,pointCheck);
				break;

			case R.id.linear_move_time_search_section_b_pattern:
			case R.id.button_move_time_search_b_pattern:
				listener.moveTimeSearchButtonOnClick();
				break;
			// 中間お知らせ
			case R.id.LinkInformationOfMiddleLink:
				// Uses the stored middle-notice DTO. The link is visible only after
				// setMiddleInformationLayout accepted one.
				listener.clickMiddleInformation(mMiddleInformationDto.url, mMiddleInformationDto.browser);
				break;

			case R.id.image_ic_coupon_close:
				// A manual close clears the auto flag, so the collapse starts at once without the
				// 4000 ms delay.
				mIsAutoClose = false;
				couponCloseAnimation();
				break;
			case R.id.linear_coupon_text:
				// Sends the current coupon to the host, then collapses the panel.
				listener.onFloatingCoupon(mFloatingCouponResponseType.floatingCoupon.rCoupon);
				couponCloseAnimation();
				break;
			case R.id.image_r_floating_coupon_close:
				// Expands the panel from its collapsed tab.
				couponOpenAnimation();
				break;

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Any touch on the main panel makes the free-word field unfocusable again, and the touch
		// is not consumed.
		if (view.equals(this.mMainPanel)) {
			this.mTextFreeWord.setFocusable(false);
			this.mTextFreeWord.setFocusableInTouchMode(false);
		} else if (view.equals(this.backPanel)) {
			// Back panel touches are consumed, so the user cannot scroll the background directly.
			return true;
		} else if (!this.mTouchClubEditTextFlag) {
			if (view.equals(this.mTextFreeWord)) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// クリアボタン上のタッチは消費する
					if (this.mTextFreeWord.getCompoundDrawables()[2] != null) {
						// Index 2 is the right compound drawable, the clear button. A press inside
						// its area is consumed. For example width 600, right padding 20 and icon
						// width 48 make x > 532 the clear zone.
						if (motionEvent.getX() > this.mTextFreeWord.getWidth() - this.mTextFreeWord.getPaddingRight() - mTextFreeWord.clearButtonDrawable.getIntrinsicWidth()) {
							return true;
						}
					}
					this.mTextFreeWord.requestFocus();
				}
			}
		}
		// Any touch not consumed above keeps its default handling.
		return false;
	}

	@Override
	public void customEditTextResponse() {
		// Sends the free-word text only once. The flag is reset by setClubEditText and
		// startGolfCourseFragment.
		if (!this.mTouchClubEditTextFlag) {
			listener.customEditTextResponse(this.mTextFreeWord.getText().toString());
			mTouchClubEditTextFlag = true;
		}
	}

	@Override
	public void onItemClickCalendarSlot(WeekCalendarDto item) {
		if(mTopActivity == null && isDetached()){
			/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
			return;
		}

		// 保存用変数
		int index = 0;
		// Captures the last fully visible calendar item and its left edge, so the rebuilt calendar
		// reopens at the same scroll position.
		int offset = 0;

		// スクロール情報を取得
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCalendarViewPager.getLayoutManager();
		if (linearLayoutManager != null) {
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			// When no item is fully visible this returns -1, findViewByPosition finds nothing, and
			// the offset stays 0.
			index = linearLayoutManager.findLastCompletelyVisibleItemPosition();
			View lastView = linearLayoutManager.findViewByPosition(index);
			offset = 0;
			if (lastView != null) {
				offset = lastView.getLeft();
			}
		}

		// 情報更新処理
		if (item.ymd != null) {
			// プレイ日の表示更新
			this.mClubSearchDto.searchDate = item.ymd; //検索日付はタップされた日程に合わせる
			this.mClubSearchDto.playAroundDays = null; //連日検索はクリアする
			this.mClubSearchDto.searchYmdType = null;
			PlayDateUtils.set(mTopActivity, mClubSearchDto);
			this.setPlayDateTextView();
			// Rebuilds the calendar with the saved index and offset (flag true), unless the
			// tomorrow-offset rule applies.
			this.setCalendarViewPagerAPattern(index, offset, true);
			// 履歴に追加
			listener.searchHistoryInsertListener(this.mClubSearchDto);
		}
	}

	/**
	 * プレイ日表示設定
	 */
	private void setPlayDateTextView() {
		// Builds the play-day label from mClubSearchDto and may rewrite its date. It does nothing
		// when the conditions are null.
		if (this.mClubSearchDto != null) {
			// PlayDateUtils.get is given the conditions object before it is read here.
			PlayDateUtils.get(this.getContext(), this.mClubSearchDto);
			TextView areaText = (TextView) view.findViewById(R.id.top_play_day_text_view);
			StringBuilder sb = new StringBuilder();
			Date today = DateUtil.truncateTime(new Date());
			if (StringUtil.isNotEmpty(this.mClubSearchDto.searchDate)) {
				Date formatDate = DateFormatUtils.parseDateFromDateFormatStringNoSlash(this.mClubSearchDto.searchDate);
				// A search date earlier than today is moved to tomorrow in both the label and the
				// conditions. An empty date is handled the same way below.
				if (today.getTime() > formatDate.getTime()) {
					//指定の検索日付が過去の場合は、明日に指定する
					Date tomorrow = JGFDateUtils.getNextDay(today);
					sb.append(DateFormatUtils.getDateJpnWeekString(tomorrow));
					this.setPlayDateToTomorrow(tomorrow);
				} else {
					sb.append(DateFormatUtils.getDateJpnWeekString(formatDate));
				}
			} else {
				Date tomorrow = JGFDateUtils.getNextDay(today);
				sb.append(DateFormatUtils.getDateJpnWeekString(tomorrow));
				this.setPlayDateToTomorrow(tomorrow);
			}
			if (StringUtil.isNotEmpty(this.mClubSearchDto.playAroundDays)) {
				// The range suffix shows playAroundDays + 1. For example "2" shows "～3" followed
				// by the around-days label.
				sb.append("～" + String.valueOf(Integer.parseInt(this.mClubSearchDto.playAroundDays) + 1) + this.getResources().getText(R.string.top_play_around_days_label));
			}
			// Day type "1" adds the weekday label and "2" adds the holiday label. Other values add
			// nothing.
			if (StringUtil.isNotEmpty(this.mClubSearchDto.searchYmdType)) {
				if ("1".equals(this.mClubSearchDto.searchYmdType)) {
					sb.append(this.getResources().getText(R.string.top_play_day_normal_label));
				} else if ("2".equals(this.mClubSearchDto.searchYmdType)) {
					sb.append(this.getResources().getText(R.string.top_play_day_holiday_label));
				}
			}

			areaText.setText(sb.toString());
			// Each redraw also sends the current conditions to the history listener.
			listener.searchHistoryInsertListener(this.mClubSearchDto);
		}
	}

	/**
	 * 日程表ビューページャー生成
	 *
	 * @param index  スクロール位置
	 * @param offset スクロール位置からのオフセット(px)
	 * @param flag   指定位置へスクロールするか
	 */
	private void setCalendarViewPagerAPattern(int index, int offset, boolean flag) {
		// 日程表ページャーが既存に存在したら解除する。
		if (this.mWeekCalendarPagerAdapter != null) {
			// The old adapter is unhooked and cleared before a new one is made, so stale cells
			// cannot report taps.
			mWeekCalendarPagerAdapter.setOnItemClickListener(null);
			mWeekCalendarPagerAdapter.clear();
			mWeekCalendarPagerAdapter = null;
			mCalendarViewPager.setAdapter(null); //必要
		}

		mWeekCalendarPagerAdapter = new WeekCalendarPagerAdapter(context, 34, 4);
		mWeekCalendarPagerAdapter.setOnItemClickListener(this);
		// Returns the position that the initial scroll uses for the search date.
		int calenderOffsetIndex = mWeekCalendarPagerAdapter.setWeekCalendarData(mClubSearchDto);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// プレイ日が明日の場合、初回のみオフセットを付ける
		if (this.isSearchDayTomorrow() && PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_offset", true)) {
			linearLayoutManager.scrollToPositionWithOffset(calenderOffsetIndex, DisplayUtil.dipToPx(context, 49));
		} else {
			// flag false scrolls to the adapter's date index. flag true restores the index and
			// offset captured from the user's tap.
			if (!flag) {
				linearLayoutManager.scrollToPositionWithOffset(calenderOffsetIndex, DisplayUtil.dipToPx(context, 0));
			} else {
				linearLayoutManager.scrollToPositionWithOffset(index, offset);
			}
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_offset", false).apply();
		}
		// ページャー設定
		mCalendarViewPager.setLayoutManager(linearLayoutManager);
		mCalendarViewPager.setAdapter(mWeekCalendarPagerAdapter);
		if (mWeekCalendarPagerAdapter != null) {
			mWeekCalendarPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * プレイ日が明日かどうか判定.
	 *
	 * @return プレイ日が明日ならtrue
	 */
	private boolean isSearchDayTomorrow() {
		// Compares the date string of tomorrow (today truncated, plus one day) with the search
		// date.
		String tomorrowString = DateFormatUtils.getDateString(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())));
		return tomorrowString.equals(this.mClubSearchDto.searchDate);
	}

	/**
	 * プレイ日を明日に設定.
	 *
	 * @param tomorrow 明日の日付
	 */
	private void setPlayDateToTomorrow(Date tomorrow) {
		// Clears the around-days and day-type options too, so a moved date never carries an old
		// range.
		this.mClubSearchDto.searchDate = DateFormatUtils.getDateString(tomorrow);
		this.mClubSearchDto.playAroundDays = null;
		this.mClubSearchDto.searchYmdType = null;
	}

	/**
	 * 予約済ゴルフ場セクションの設定
	 */
	private void initPastReserveHistory(){
		mLinearPastReserveHistoryField = (LinearLayout) view.findViewById(R.id.linear_past_reserve_history_field);
		mRecyclePastReserveHistory = (RecyclerView) view.findViewById(R.id.recycle_past_reserve_history);
		mTextPastReserveHistoryAllView = (TextView) view.findViewById(R.id.text_past_reserve_history_all_view);
		mPastReserveHistoryProgressBar = (ProgressBar) view.findViewById(R.id.progress_past_reserve_history);

		// Only logged-in users get a reserve-history request. Guests have the section hidden.
		if(AuthUtil.isLogined(getActivity())){
			mRecyclePastReserveHistory.setVisibility(View.GONE);
			mPastReserveHistoryProgressBar.setVisibility(View.VISIBLE);

			// Cancels any request still running, so only the newest one updates the list.
			if (mPastReserveHistoryRequestTask != null) {
				mPastReserveHistoryRequestTask.cancel(true);
			}
			mPastReserveHistoryRequestTask = new PastReserveHistoryRequestTask(mTopActivity,this);
			PastReserveHistoryWsRequestDto requestDto = new PastReserveHistoryWsRequestDto();
			// The request carries the stored access token. Its result arrives in
			// pastReserveHistoryResponse.
			requestDto.accessToken = CipherAccessTokenUtils.get(context);
			mPastReserveHistoryRequestTask.execute(requestDto);
		}else{
			mLinearPastReserveHistoryField.setVisibility(View.GONE);
		}

	}
	/**
	 * 閲覧済のゴルフ場セクションの設定
	 */
	private void initBrowsingHistoryClub() {
		mLinearBrowsingField = (LinearLayout) view.findViewById(R.id.linear_browsing_history_field);
		mRecycleBrowseHistory = (RecyclerView) view.findViewById(R.id.recycle_browsed_history);
		mTextBrowsingHistoryAllView = (TextView) view.findViewById(R.id.text_browsing_history_all_view);
		this.mBrowsedProgressBar = (ProgressBar) view.findViewById(R.id.progress_browsed);

		// A still-running load is cancelled, so only the newest task fills the list.
		if (this.mBrowsedHistoryTask != null) {
			this.mBrowsedHistoryTask.cancel(true);
		}

		// The list is INVISIBLE and the progress bar visible until setBrowsedHistoryCassette runs.
		mRecycleBrowseHistory.setVisibility(View.INVISIBLE);
		this.mBrowsedProgressBar.setVisibility(View.VISIBLE);

		mBrowsedHistoryTask = new BrowsedHistoryTask(mTopActivity, this);
		// 最大10件のクラブを取得する
		this.mBrowsedHistoryTask.execute("10");
	}

	/**
	 * クリップゴルフ場セクションの設定
	 */
	private void initClipClub() {
		mLinearClipField = (LinearLayout) view.findViewById(R.id.linear_clip_field);
		mRecycleClip = (RecyclerView) view.findViewById(R.id.recycle_clip);
		mTextClipAllView = (TextView) view.findViewById(R.id.text_clip_all_view);
		this.mClipProgressBar = (ProgressBar) view.findViewById(R.id.progress_clip);

		// Cancels the previous clip task before starting a new one.
		if (this.mClipTask != null) {
			this.mClipTask.cancel(true);
		}

		// The list stays hidden behind a progress bar until setClipCassette runs.
		mRecycleClip.setVisibility(View.INVISIBLE);
		this.mClipProgressBar.setVisibility(View.VISIBLE);

		mClipTask = new ClipTask(mTopActivity, this);
		// 最大10件のクラブを取得する
		this.mClipTask.execute("10");
	}

	private void initRecommend() {
		mRecycleRecommend = (RecyclerView) view.findViewById(R.id.recycle_recommend);
		mLinearRecommendField = (LinearLayout) view.findViewById(R.id.linear_recommend_field);
		// Stays hidden until buildRecommend gets a non-empty list.
		mLinearRecommendField.setVisibility(View.GONE);

	}

	private void initRFloatingCoupon() {
		mLinearRFloatingCouponOpen = (LinearLayout) view.findViewById(R.id.linear_r_floating_coupon_open);
		mImageRFloatingCouponClose = (ImageView) view.findViewById(R.id.image_r_floating_coupon_close);
		mImageIcRCouponClose = (ImageView) view.findViewById(R.id.image_ic_coupon_close);
		mLinearCouponText = (LinearLayout) view.findViewById(R.id.linear_coupon_text);
		mTextCouponMain = (TextView) view.findViewById(R.id.text_coupon_main);
		mTextCouponSub = (TextView) view.findViewById(R.id.text_coupon_sub);
		mTextLabelYen = (TextView) view.findViewById(R.id.text_label_yen);

		// Auto-close applies only when no coupon response is held. After a restore with a saved
		// response the coupon keeps its saved state.
		if (mFloatingCouponResponseType == null) {
			// 初回なら自動で閉じる
			mIsAutoClose = true;
		}

	}
	/**
	 * フローティングクーポン展開アニメーション
	 */
	private void couponOpenAnimation() {
		// Grows the panel's width from 20% to full, pivoting on its right edge, over 100 ms.
		ScaleAnimation animation = new ScaleAnimation(0.2f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		animation.setRepeatCount(0);

		mLinearRFloatingCouponOpen.setVisibility(View.VISIBLE);
		mLinearRFloatingCouponOpen.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mImageRFloatingCouponClose.setVisibility(View.GONE);
				// The open flag and hiding the collapsed tab wait for the end of the animation, so
				// a save during the animation records it as closed.
				mIsCouponOpen = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * フローティングクーポン畳アニメーション
	 */
	private void couponCloseAnimation() {
		// Shrinks the panel's width from full to 20% toward its right edge over 100 ms.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		animation.setRepeatCount(0);
		// An automatic close waits 4000 ms before it starts, and clears the flag so later closes
		// run at once.
		if(mIsAutoClose) {
			animation.setStartOffset(4000);
			mIsAutoClose = false;
		}
		mLinearRFloatingCouponOpen.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the animation ends, the collapsed tab is shown with its handler and the
				// open panel is hidden.
				mImageRFloatingCouponClose.setVisibility(View.VISIBLE);
				mImageRFloatingCouponClose.setOnClickListener(GolfCourseFragment.this);
				mLinearRFloatingCouponOpen.setVisibility(View.GONE);
				mIsCouponOpen= false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	public void onGolfCassette(ClubDto clubDto, boolean isClip, boolean isReserve) {
		// Carousel taps from the browse, clip and reserve adapters all arrive here with the
		// adapter's flags and are sent to the host.
		listener.onClickClubCassette(clubDto, isClip, isReserve);
	}

	/**
	 * 検索履歴・検索条件保存ボタンの初期化
	 */
	private void initSearchPanelForBeforeMeChange() {
		// Binds the two history buttons and makes the fragment their click handler.
		mButtonSearchHistory = (Button) this.view.findViewById(R.id.button_search_history);
		mButtonSaveSearchConditions = (Button) this.view.findViewById(R.id.button_save_search_conditions);
		mButtonSearchHistory.setOnClickListener(this);
		mButtonSaveSearchConditions.setOnClickListener(this);
	}

	@Override
	public void setBrowsedHistoryCassette(Object object) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			return;
		}
		// Turns off the spinner before checking the result. The result object is cast unchecked to
		// ArrayList<ClubDto>.
		this.mBrowsedProgressBar.setVisibility(View.GONE);
		ArrayList<ClubDto> resultList = (ArrayList<ClubDto>) object;
		// An empty list hides the whole browsed-clubs section.
		if (resultList.isEmpty()) {
			mLinearBrowsingField.setVisibility(View.GONE);
		} else {
			mRecycleBrowseHistory.setVisibility(View.VISIBLE);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRecycleBrowseHistory.setLayoutManager(layoutManager);
			mBrowseHistoryRecycleAdapter = new ClubCassetteRecycleAdapter(getContext(), resultList, true, false);
			mBrowseHistoryRecycleAdapter.setOnItemClickListener(this);
			mRecycleBrowseHistory.setAdapter(mBrowseHistoryRecycleAdapter);
			mLinearBrowsingField.setVisibility(View.VISIBLE);
			mTextBrowsingHistoryAllView.setOnClickListener(this);
		}
	}

	@Override
	public void setClipCassette(Object object) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			return;
		}
		// Same flow as browsed clubs: hide the spinner, then either hide the section or build a
		// new adapter with the flag pair (false, false).
		this.mClipProgressBar.setVisibility(View.GONE);
		ArrayList<ClubDto> resultList = (ArrayList<ClubDto>) object;
		if (resultList.isEmpty()) {
			mLinearClipField.setVisibility(View.GONE);
		} else {
			mRecycleClip.setVisibility(View.VISIBLE);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRecycleClip.setLayoutManager(layoutManager);
			mClipRecycleAdapter = new ClubCassetteRecycleAdapter(getContext(), resultList, false, false);
			mClipRecycleAdapter.setOnItemClickListener(this);
			mRecycleClip.setAdapter(mClipRecycleAdapter);
			mLinearClipField.setVisibility(View.VISIBLE);
			mTextClipAllView.setOnClickListener(this);
		}

	}

	@Override
	public void pastReserveHistoryResponse(PastReserveHistoryResponseType result) {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			return;
		}
		// The spinner is hidden for every response that gets past the detach check.
		mPastReserveHistoryProgressBar.setVisibility(View.GONE);
		// A null result, HTTP status 400 or above, a status other than "OK", or an empty list each
		// hide the section.
		if (result == null || result.statusCode >= 400) {
			mLinearPastReserveHistoryField.setVisibility(View.GONE);
			return;
		}
		if (!"OK".equals(result.status)) {
			mLinearPastReserveHistoryField.setVisibility(View.GONE);
			return;
		}
		if (result.mPastReserveHistoryDtoList == null || result.mPastReserveHistoryDtoList.isEmpty()) {
			mLinearPastReserveHistoryField.setVisibility(View.GONE);
			return;
		}
		mRecyclePastReserveHistory.setVisibility(View.VISIBLE);
		ArrayList<ClubDto> clubDtoList = new ArrayList<ClubDto>();
		// 最大10件まで表示
		for (PastReserveHistoryDto reserveHistoryDto : result.mPastReserveHistoryDtoList.subList(0, Math.min(10, result.mPastReserveHistoryDtoList.size()))) {
			ClubDto clubDto = new ClubDto();
			clubDtoList.add(clubDto);
		 	clubDto.clubId = reserveHistoryDto.clubId;
			clubDto.urlCd = reserveHistoryDto.urlCd;
			clubDto.clubName = reserveHistoryDto.clubName;
			clubDto.path = reserveHistoryDto.path;
			clubDto.prefectureName = reserveHistoryDto.prefectureName;
			clubDto.access = reserveHistoryDto.access;
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclePastReserveHistory.setLayoutManager(layoutManager);
		// Uses the flag pair (false, true), unlike the browse and clip adapters.
		mPastReserveHistoryRecycleAdapter = new ClubCassetteRecycleAdapter(context, clubDtoList, false, true);
		mPastReserveHistoryRecycleAdapter.setOnItemClickListener(this);
		mRecyclePastReserveHistory.setAdapter(mPastReserveHistoryRecycleAdapter);
		mLinearPastReserveHistoryField.setVisibility(View.VISIBLE);
		mTextPastReserveHistoryAllView.setOnClickListener(this);
	}


	/**
	 * Lets the host show the move-time section again after init has hidden it, and re-attaches its
	 * click handlers.
	 */
	public void setMoveTimeSearchVisible() {
		/* 処理が実行される可能性のある状態を考慮して、例外回避のために処理追加 */
		if (isDetached() || mTopActivity == null) {
			return;
		}
		// Before init has bound the section, the call does nothing.
		if (mLinearMoveTimeSearchSectionBPattern == null || mButtonMoveTimeSearchBPattern == null) {
			return;
		}
		mLinearMoveTimeSearchSectionBPattern.setVisibility(View.VISIBLE);
		mLinearMoveTimeSearchSectionBPattern.setOnClickListener(this);
		mButtonMoveTimeSearchBPattern.setOnClickListener(this);
	}

	private void checkImportantShowVersion() {
		// Hides the notice when compareVersion(ver_from, "3.111.1") returns -1, or when
		// compareVersion("3.111.1", ver_to) returns anything but 1. An empty bound skips its
		// check. This method can hide but never show.
		if (StringUtil.isNotEmpty(mImportantInformationDto.ver_from)
				&& VersionUtil.compareVersion(mImportantInformationDto.ver_from, "3.111.1") == -1) {
			importantInformationText.setVisibility(View.GONE);
		}
		if (StringUtil.isNotEmpty(mImportantInformationDto.ver_to)
				&& VersionUtil.compareVersion("3.111.1", mImportantInformationDto.ver_to) != 1) {
			importantInformationText.setVisibility(View.GONE);
		}
	}

	private void checkMiddleShowVersion() {
		// Same version checks as the important notice, applied to the middle notice.
		if (StringUtil.isNotEmpty(mMiddleInformationDto.ver_from)
				&& VersionUtil.compareVersion(mMiddleInformationDto.ver_from, "3.111.1") == -1) {
			mLinkInformationOfMiddleLayout.setVisibility(View.GONE);
		}
		if (StringUtil.isNotEmpty(mMiddleInformationDto.ver_to)
				&& VersionUtil.compareVersion("3.111.1", mMiddleInformationDto.ver_to) != 1) {
			mLinkInformationOfMiddleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 移動時間検索セクションの初期化
	 */
	private void initMoveTimeSearchFrame() {
		// Binds the move-time section, shows it, and makes the fragment the handler for the
		// section and its button.
		mLinearMoveTimeSearchSectionBPattern = (LinearLayout) this.view.findViewById(R.id.linear_move_time_search_section_b_pattern);
		mButtonMoveTimeSearchBPattern = (Button) this.view.findViewById(R.id.button_move_time_search_b_pattern);
		mLinearMoveTimeSearchSectionBPattern.setVisibility(View.VISIBLE);
		mLinearMoveTimeSearchSectionBPattern.setOnClickListener(this);
		mButtonMoveTimeSearchBPattern.setOnClickListener(this);
	}

	/**
	 * 複数地域検索セクションの初期化
	 */
	private void initMultiplePlaceSearchFrame() {
		// Binds the multiple-place section and its button, and both taps share one onClick branch.
		this.mLinearMultiplePlaceSearchSection = (LinearLayout) this.view.findViewById(R.id.linear_multiple_place_search_section);
		this.mButtonMultiplePlaceSearch = (Button) this.view.findViewById(R.id.button_multiple_place_search);
		this.mLinearMultiplePlaceSearchSection.setVisibility(View.VISIBLE);
		this.mLinearMultiplePlaceSearchSection.setOnClickListener(this);
		this.mButtonMultiplePlaceSearch.setOnClickListener(this);
	}


	/**
	 * ポイント失効案内の表示を計測送信する（一度のみ）
	 */
	public void revocationSiteCatalyst() {
		// Sends once per point-bar rebuild. The red 7-day notice is checked before the gray 30-day
		// one. The flag becomes "1" even when not logged in or no notice is visible, so later
		// calls do nothing until pointBarSetting resets it.
		if ("0".equals(this.revocationSiteCatalystFire)) {
			if (mTopActivity.loginStatus()) {
				if (this.expireRedLayout.getVisibility() == View.VISIBLE) {
					SiteCatalystWrapper.getInstance(this.mTopActivity.getApplication()).trackActionPointRevocation(REVOCATION_SEVEN);
				} else if (this.expireGrayLayout.getVisibility() == View.VISIBLE) {
					SiteCatalystWrapper.getInstance(this.mTopActivity.getApplication()).trackActionPointRevocation(REVOCATION_THIRTY);
				}
			}

			this.revocationSiteCatalystFire = "1";
		}
	}


	/**
	 *
	 * クーポン利用チェック状態判定
	 */
	public String checkCouponUse(){
		// Returns "1" when the coupon checkbox is checked, otherwise "0".
		if (mCouponCheck.isChecked()) {
			return COUPON_POINT_CHECK_TRUE;
		} else {
			return COUPON_POINT_CHECK_FALSE;
		}
	}


	/**
	 * ポイント利用チェック状態判定
	 */
	public String checkPointUse(){
		// Returns "1" when the point checkbox is checked, otherwise "0".
		if (mPointCheck.isChecked()) {
			return COUPON_POINT_CHECK_TRUE;
		} else {
			return COUPON_POINT_CHECK_FALSE;
		}
	}

}
