/*
 * Runs the score entry page for one hole, for up to four players, and keeps a NewScoreFormDto in
 * step with every tap, passing it to the host through ScorePagerActivityListener. Taps reach
 * onClick and are handled either by per-player plus/minus counters or by a 0–9 keypad. Both paths
 * write the same per-player arrays, the matching TextViews in both layouts and the DTO's player
 * entries, then call update, which writes the focus into the DTO and reports the hole's scores to
 * the listener. initDividedOut rebuilds the fields and views from the DTO, or shows the round
 * summary when panelType is "1". mFocusPlayer and mFocusPlayerPutt together decide whether a
 * keypad digit goes to a score or to a putt.
 */
package jp.co.solnevan.jalangolf.fragment.score;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto;
import jp.co.solnevan.jalangolf.dto.NewScoreFormPlayerDto;
import jp.co.solnevan.jalangolf.dto.ScoreFormTotalDto;
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener;
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener;
import jp.co.solnevan.jalangolf.util.CipherAccountUtils;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

/**
 * Every tappable view bound in onCreateView uses this class as its click listener, so all input
 * arrives in onClick. The overridden ScorePlayerFragmentListener methods (initPosition, update,
 * updateTotal, teeOffClub, par, yardage) are how outside callers reset focus, commit, refresh
 * totals, and pass in a tee club, par or yardage.
 */
public class ScorePlayerFragment extends Fragment implements View.OnClickListener,  ScorePlayerFragmentListener {

	// バンドル保存
	private static final String SAVE_SCORE_FORM_DTO = "ScoreFormDto";
	/**
	 * Used as a key both in the arguments built by newInstance and in the saved-state bundle, so
	 * onCreate reads the value the same way from either source.
	 */
	private static final String SAVE_SCORE_COMPLETE_NUM = "scoreCompleteNum";

	//	プレイヤー定数
	private static final int PLAYER1 = 0;
	private static final int PLAYER2 = 1;
	private static final int PLAYER3 = 2;
	private static final int PLAYER4= 3;
	/**
	 * Also the array size for the per-player fields. As a value of mFocusPlayerPutt it means no
	 * putt field is focused, which makes keypad digits go to the focused player's score instead of
	 * a putt.
	 */
	private static final int PLAYER_MAX = 4;
	/**
	 * Each index equals its digit, so mCalculatorArray[i] is the key for digit i, and parText can
	 * match par against CALCULATOR_VALUE[i] to mark one key.
	 */
	private static final int[] CALCULATOR_VALUE = {0,1,2,3,4,5,6,7,8,9};
	/**
	 * OB and penalty counters stop at 5, and score and putt counters stop at 99. MIN_VALUE0 is the
	 * lowest value shown as a number; -1 in the int arrays means no value.
	 */
	private static final int MAX_VALUE5 = 5;
	private static final int MAX_VALUE99 = 99;
	private static final int MIN_VALUE0 = 0;
	private static final String SPLIT_WORD = ",";
	/**
	 * Passed as the flag of update, which forwards it unchanged to the listener's updateOrder.
	 * setFocus sends STORE_WORK unless the listener reports isFirst.
	 */
	private static final boolean COMMIT = true;
	private static final boolean STORE_WORK = false;
	// ホール名
	private static final String FRONT9 = "前半";
	private static final String BACK9 = "後半";
	private static final String EXTRA9 = "追加";
	// panelType
	private static final String HOLE_TYPE_BACK9 = "1";
	private static final String HOLE_TYPE_EXTRA9 = "2";
	// Result ラベル
	private static final String LABEL_PAR = "パー";
	private static final String LABEL_BIRDIE = "バーディー";
	private static final String LABEL_BOGEY = "ボギー";
	private static final String LABEL_DOUBLE_BOGEY = "ダブルボギー";
	private static final String LABEL_TRIPLE_BOGEY = "トリプルボギー";
	private static final String LABEL_EAGLE_FOLLOWING = "イーグル以下";
	private static final String LABEL_PLUS_FOUR_OVER = "+４以上";
	// 計算値
	private static final String CALCULATOR_10PLUS = "10";
	/**
	 * Score minus par, as computed in setResult. For example, par 4 and score 3 gives -1, which is
	 * the birdie value.
	 */
	private static final int VALUE_PAR = 0;
	private static final int VALUE_BIRDIE = -1;
	private static final int VALUE_EAGLE = -2;
	private static final int VALUE_BOGEY = 1;
	private static final int VALUE_DOUBLE_BOGEY = 2;
	private static final int VALUE_TRIPLE_BOGEY = 3;
	// ステータス値
	private static final String STATUS_PAR = "2";
	private static final String STATUS_BIRDIE = "1";
	private static final String STATUS_EAGLE_FOLLOWING = "0";
	private static final String STATUS_BOGEY = "3";
	private static final String STATUS_DOUBLE_BOGEY = "4";
	private static final String STATUS_TRIPLE_BOGEY = "5";
	private static final String STATUS_PLUS_FOUR_OVER = "6";
	// 初期値
	private static final String BUNKER_OFF = "-";
	private static final String BUNKER_ON = "1";
	private static final String EMPTY_STRING = "-";
	private static final String EMPTY_STRING_FULL = "ー";
	private static final String ZERO_STRING = "0";
	// フェアウェイキープ
	private static final String FAIRWAY_KEEP_KEEP = "1";
	private static final String FAIRWAY_KEEP_LEFT_ROUGH = "0";
	private static final String FAIRWAY_KEEP_RIGHT_ROUGH = "2";
	// フェアウェイキープ Text
	private static final String LEFT_ROUGH_DEFAULT = "左";
	private static final String KEEP_ROUGH_DEFAULT = "キープ";
	private static final String RIGHT_ROUGH_DEFAULT = "右";
	// ホール
	private static final int HOLE_TYPE1 = 0;
	private static final int HOLE_TYPE2 = 1;
	private static final int HOLE_TYPE3 = 2;


	// View
	// ・ヘッダー ヘッダーボトム（無料）・隠れるViewのみ
	private RelativeLayout mHeaderDefault;
	private TextView mCourseTitle;
	private TextView mCourseNameScoreForm;
	private TextView mHoleNumberScoreForm;
	private TextView mParScoreForm;
	private TextView mYardageScoreForm;
	private TextView mHdcScoreForm;
	private View mHeaderBottomForFree;
	private TextView mHoleNumberScoreFormForFree;
	private TextView mParScoreFormForFree;
	private TextView mYardageScoreFormForFree;
	private View mButtonScoreFree;
	// ・集計 スコア入力終了時
	private LinearLayout mRoundInputLayout;
	private LinearLayout mRoundEndLayout;
	private View mTotalLayout;
	private View mTotalFrontCourseNameLayout;
	private View mTotalBackCourseNameLayout;
	private View mTotalExtraCourseNameLayout;
	private TextView mTotalFrontCourseName;
	private TextView mTotalBackCourseName;
	private TextView mTotalExtraCourseName;
	/**
	 * Round summary views, one entry per player slot. They are read only by dividedOutTotal and
	 * its helpers when panelType is "1".
	 */
	private final View[] mTotalPlayerLayout = new View[4];
	private final TextView[] mTotalPlayerName= new TextView[4];
	private final TextView[] mPlayerScore = new TextView[4];;
	private final TextView[] mPlayerPutt= new TextView[4];;
	private final View[] mFront9ScoreLayout = new View[4];
	private final View[] mBack9ScoreLayout = new View[4];
	private final View[] mExtra9ScoreLayout = new View[4];
	private final TextView[] mPlayerScoreFront9 = new TextView[4];
	private final TextView[] mPlayerScoreBack9 = new TextView[4];
	private final TextView[] mPlayerScoreExtra9 = new TextView[4];
	// ・プレーヤーカウント
	private View[] mPlayerLayoutCount = new View[4];
	private TextView[] mNicknameCount = new TextView[4];
	private TextView[] mTotalScoreCount = new TextView[4];
	private LinearLayout[] mScoreTextLayoutCount = new LinearLayout[4];
	private TextView[] mScoreCount = new TextView[4];
	private TextView[] mPuttCount = new TextView[4];
	private TextView[] mPuttTitleCount = new TextView[4];
	private LinearLayout[] mPuttLayoutCount = new LinearLayout[4];
	private TextView[] mResultCount = new TextView[4];
	private View[] mScoreLayoutPMCount = new View[4];
	private View[] mPuttLayoutPMCount = new View[4];
	private ImageView[] mScorePlusButtonCount= new ImageView[4];
	private ImageView[] mScoreMinusButtonCount= new ImageView[4];
	private ImageView[] mPuttPlusButtonCount= new ImageView[4];
	private ImageView[] mPuttMinusButtonCount= new ImageView[4];
	private ImageView[] mPlayerBattingOrderCount = new ImageView[4];
	// ・プレーヤー計算機
	private View[] mPlayerLayoutCalculator= new View[4];
	private TextView[] mNicknameCalculator= new TextView[4];
	private TextView[] mTotalScoreCalculator= new TextView[4];
	private LinearLayout[] mScorePuttTitleCalculator= new LinearLayout[4];
	private LinearLayout[] mScorePuttLayoutCalculator= new LinearLayout[4];
	private TextView[] mScoreTitleCalculator= new TextView[4];
	private LinearLayout[] mScoreOnlyLayoutCalculator = new LinearLayout[4];
	private TextView[] mScoreOnlyTextCalculator= new TextView[4];
	private RelativeLayout[] mScoreLayoutCalculator= new RelativeLayout[4];
	private TextView[] mScoreCalculator= new TextView[4];
	private LinearLayout[] mScorePuttBorderCalculator= new LinearLayout[4];
	private RelativeLayout[] mPuttLayoutCalculator= new RelativeLayout[4];
	private TextView[] mPuttCalculator= new TextView[4];
	private TextView[] mResultCalculator= new TextView[4];
	private ImageView[] mPlayerBattingOrderCalculator = new ImageView[4];

	private LinearLayout mCountLayout;
	private LinearLayout mCalculatorLayout;
	private LinearLayout mPlayer2SeparateLineCount;
	private LinearLayout mPlayer3SeparateLineCount;
	private LinearLayout mPlayer4SeparateLineCount;
	private LinearLayout mPlayer2SeparateLineCalculator;
	private LinearLayout mPlayer3SeparateLineCalculator;
	private LinearLayout mPlayer4SeparateLineCalculator;
	//計算機
	private View mCalculator0;
	private View mCalculator1;
	private View mCalculator2;
	private View mCalculator3;
	private View mCalculator4;
	private View mCalculator5;
	private View mCalculator6;
	private View mCalculator7;
	private View mCalculator8;
	private View mCalculator9;
	private View mCalculator10Plus;
	/**
	 * Digit keys 0–9 in digit order. The 10+ key is kept outside this array because it opens a
	 * separate popup instead of entering a digit.
	 */
	private final View[] mCalculatorArray = new View[10];
	// OB　ペナルティー
	private ImageView mObPlusButton;
	private ImageView mObMinusButton;
	private TextView mObValue;
	private TextView mPenaltyValue;
	private ImageView mPenaltyPlusButton;
	private ImageView mPenaltyMinusButton;
	// フェアウェイキープ
	private ImageView mBunkerCheck;
	private RelativeLayout mLeftRoughButtonNew;
	private RelativeLayout mFairwayKeepButtonNew;
	private RelativeLayout mRightRoughButtonNew;
	private ImageView mLeftRoughImageNew;
	private ImageView mFairwayKeepImageNew;
	private ImageView mRightRoughImageNew;
	private TextView mLeftRoughText;
	private TextView mFairwayKeepText;
	private TextView mRightRoughText;
	// 計算機or＋－ボタン変更
	private LinearLayout mChangeLayoutBtn;
	private ImageView mChangeImage;
	// スコア登録ボタン
	private Button mScoreRegisterBtn;
	private LinearLayout mScoreRegisterBtnLayout;
	// State
	private boolean isCalculator = false;
	/**
	 * When false, putt cells for players 2–4 are hidden, and after a keypad score only player 1
	 * moves on to a putt; players 2–4 go straight to the next player's score.
	 */
	private boolean isInputPuttFriend;
	private boolean mBunkerCheckStatus;
	private int mFocusPlayer;
	/**
	 * Equals mFocusPlayer when that player's putt field is active, and PLAYER_MAX when the score
	 * field is active. This comparison is the test used by scoreCalculator, parText and
	 * changePlayerLayout.
	 */
	private int mFocusPlayerPutt;
	/**
	 * Snapshots taken by the three fairway buttons before they change anything. When the tee club
	 * dialog is cancelled (code 37), teeOffClub restores player 1's direction and club from them.
	 */
	private int mOldTeeOffClubArrayValue;
	/**
	 * Comes from newInstance, which stores the caller's value minus 2. It is then carried through
	 * onSaveInstanceState.
	 */
	private int mScoreCompleteNum;
	private String mOldFairwayKeepArrayValue;
	/**
	 * Account nickname read in onAttach. It labels player 1 when the DTO has no nickname, with a
	 * string resource as the next fallback.
	 */
	private String mNicknameString;
	// Memory DTO
	private NewScoreFormDto mNewScoreFormDto;
	/**
	 * The DTO's non-null player entries. Its size is the number of players shown, and setFocus and
	 * setAutoFocusScore use it to keep focus inside that count.
	 */
	private final ArrayList<NewScoreFormPlayerDto> mScoreFormPlayerList = new ArrayList<>();

	/**
	 * Working copies of the DTO values, parsed to ints, with -1 meaning empty. Counters change
	 * these first, then write the string form into the DTO.
	 */
	private final int[] mScoreArray = new int[]{-1, -1, -1,-1};
	private final int[] mPuttArray= new int[]{-1, -1, -1,-1};
	private final int[] mObArray= new int[]{-1, -1, -1,-1};
	private final int[] mPenaltyArray = new int[]{-1, -1, -1,-1};
	private final String[] mBunkerArray= {"-","-","-","-"};
	private final String[] mFairwayKeepArray= {"-","-","-","-"};
	private final int[] mTeeOffClubArray = new int[]{-1, -1, -1,-1};
	/**
	 * mResultArray holds score minus par and mResultStatus the matching status code. Both are
	 * written only by setResult.
	 */
	private final int[] mResultArray= new int[]{0, 0, 0, 0};
	private final String[] mResultStatus = {null,null,null,null};
	// リスナ
	private Context mContext;
	/**
	 * Set by the cast in onAttach, so the host Activity must implement ScorePagerActivityListener.
	 */
	private ScorePagerActivityListener mScorePagerActivityListener;

	/**
	 * Builds the page from a DTO and a count. The count is stored as scoreCompleteNum - 2; for
	 * example, 5 is stored as 3.
	 */
	public static ScorePlayerFragment newInstance (NewScoreFormDto newScoreFormDto, int scoreCompleteNum){
		// This writes to the caller's object before it is parcelled, so a new page starts with
		// player 1 focused.
		newScoreFormDto.focusPlayer = 0;

		ScorePlayerFragment fragment = new ScorePlayerFragment();
		Bundle arg = new Bundle();
		arg.putParcelable(NewScoreFormDto.class.getName(), newScoreFormDto);
		arg.putInt(SAVE_SCORE_COMPLETE_NUM, scoreCompleteNum - 2);
		fragment.setArguments(arg);
		return fragment;

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// Throws ClassCastException if the host does not implement ScorePagerActivityListener.
		mScorePagerActivityListener = (ScorePagerActivityListener)context;

		try {
			// CipherUtil.init must run before CipherAccountUtils.get reads the stored nickname. If
			// either throws R2SystemException, the exception goes to Crashlytics and
			// mNicknameString stays null, so player 1 falls back to the string resource label.
			CipherUtil.init(context);
			mNicknameString = CipherAccountUtils.get( context, "0987RyQwP1");
			
		} catch (R2SystemException e) {
			FirebaseCrashlytics.getInstance().recordException(e); // Crashlytics
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the arrays and views' state fields
		// survive a rotation alongside the bundle saved below.
		setRetainInstance(true);

		// Saved state takes precedence over the arguments, so after a restore the page resumes
		// from the DTO saved in onSaveInstanceState, not the one it was created with.
		if (savedInstanceState != null ){
			mNewScoreFormDto = savedInstanceState.getParcelable(SAVE_SCORE_FORM_DTO);
			mScoreCompleteNum = savedInstanceState.getInt(SAVE_SCORE_COMPLETE_NUM);
		} else if (getArguments() != null) {
			mNewScoreFormDto = getArguments().getParcelable(NewScoreFormDto.class.getName());
			mScoreCompleteNum = getArguments().getInt(SAVE_SCORE_COMPLETE_NUM);
		}

		// Restores the score/putt focus saved in the DTO. If no DTO was found, both stay 0, which
		// means player 1 with player 1's putt focused.
		if (mNewScoreFormDto != null) {
			mFocusPlayer = mNewScoreFormDto.focusPlayer;
			mFocusPlayerPutt = mNewScoreFormDto.focusPlayerPutt;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// 画面回転時のDto退避
		outState.putParcelable(SAVE_SCORE_FORM_DTO, mNewScoreFormDto);
		outState.putInt(SAVE_SCORE_COMPLETE_NUM, mScoreCompleteNum);

		super.onSaveInstanceState(outState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// All view lookups must finish before initDividedOut and the layout setup at the end,
		// because both write into these views.
		View rootView = inflater.inflate(R.layout.parts_score_player_fragment_new, container, false);

		// ヘッダー
		mHeaderDefault = rootView.findViewById(R.id.header_default);
		mCourseTitle = rootView.findViewById(R.id.course_title_score_form);
		mCourseNameScoreForm = rootView.findViewById(R.id.courseName_score_form);
		mHoleNumberScoreForm = rootView.findViewById(R.id.holeNumber_score_form);
		mParScoreForm = rootView.findViewById(R.id.par_score_form);
		mYardageScoreForm = rootView.findViewById(R.id.yard_score_form);
		mHdcScoreForm = rootView.findViewById(R.id.hdc_score_form);

		// 無料ヘッダー
		mHeaderBottomForFree = rootView.findViewById(R.id.header_free);
		mHoleNumberScoreFormForFree = rootView.findViewById(R.id.holeNumber_score_form_free);
		mButtonScoreFree =rootView.findViewById(R.id.button_score_free);
		mButtonScoreFree.setOnClickListener(this);
		mParScoreFormForFree = rootView.findViewById(R.id.par_score_form_free);
		mYardageScoreFormForFree = rootView.findViewById(R.id.yard_score_form_free);

		// 集計
		mRoundInputLayout = rootView.findViewById(R.id.round_input_layout);
		mRoundEndLayout = rootView.findViewById(R.id.round_end_layout);
		mTotalLayout = rootView.findViewById(R.id.couseTotalLayout_scoreform);
		mTotalFrontCourseNameLayout = rootView.findViewById(R.id.frontCouseNameLayout_scoreform);
		mTotalBackCourseNameLayout = rootView.findViewById(R.id.backCouseNameLayout_scoreform);
		mTotalExtraCourseNameLayout = rootView.findViewById(R.id.extraCouseNameLayout_scoreform);
		mTotalFrontCourseName= rootView.findViewById(R.id.frontCouseName_scoreform);
		mTotalBackCourseName= rootView.findViewById(R.id.backCouseName_scoreform);
		mTotalExtraCourseName= rootView.findViewById(R.id.extraCouseName_scoreform);

		// スコア登録ボタン
		mScoreRegisterBtnLayout = rootView.findViewById(R.id.score_register_primary);
		mScoreRegisterBtn = rootView.findViewById(R.id.score_register_button);
		mScoreRegisterBtn.setOnClickListener(this);

		// 計算機とカウントの親view
		mCountLayout = rootView.findViewById(R.id.score_player_count);
		mCalculatorLayout = rootView.findViewById(R.id.score_player_calculator);

		// カウントボタンとプレーヤーレイアウト設定
		mPlayerLayoutCount[0] = rootView.findViewById(R.id.playerLayout1_count);
		mPlayerLayoutCount[1] = rootView.findViewById(R.id.playerLayout2_count);
		mPlayerLayoutCount[2] = rootView.findViewById(R.id.playerLayout3_count);
		mPlayerLayoutCount[3] = rootView.findViewById(R.id.playerLayout4_count);

		// Seat colours are fixed by position: green, red, blue and yellow for players 1 to 4. The
		// count, keypad and summary layouts all use the same order.
		ImageView playerImage1 = mPlayerLayoutCount[0].findViewById(R.id.playerImage);
		ImageView playerImage2 = mPlayerLayoutCount[1].findViewById(R.id.playerImage);
		ImageView playerImage3 = mPlayerLayoutCount[2].findViewById(R.id.playerImage);
		ImageView playerImage4 = mPlayerLayoutCount[3].findViewById(R.id.playerImage);
		playerImage1.setImageResource(R.drawable.ic_member_green);
		playerImage2.setImageResource(R.drawable.ic_member_red);
		playerImage3.setImageResource(R.drawable.ic_member_blue);
		playerImage4.setImageResource(R.drawable.ic_member_yellow);
		// 計算機プレーヤレイアウト設定
		mPlayerLayoutCalculator[0] = rootView.findViewById(R.id.playerLayout1_calculator);
		mPlayerLayoutCalculator[1] = rootView.findViewById(R.id.playerLayout2_calculator);
		mPlayerLayoutCalculator[2] = rootView.findViewById(R.id.playerLayout3_calculator);
		mPlayerLayoutCalculator[3] = rootView.findViewById(R.id.playerLayout4_calculator);

		ImageView playerImageCal1 = mPlayerLayoutCalculator[0].findViewById(R.id.playerImage);
		ImageView playerImageCal2 = mPlayerLayoutCalculator[1].findViewById(R.id.playerImage);
		ImageView playerImageCal3 = mPlayerLayoutCalculator[2].findViewById(R.id.playerImage);
		ImageView playerImageCal4 = mPlayerLayoutCalculator[3].findViewById(R.id.playerImage);
		playerImageCal1.setImageResource(R.drawable.ic_member_green);
		playerImageCal2.setImageResource(R.drawable.ic_member_red);
		playerImageCal3.setImageResource(R.drawable.ic_member_blue);
		playerImageCal4.setImageResource(R.drawable.ic_member_yellow);

		// Both layouts reuse one row layout per player, so the same ids are looked up inside each
		// player's own container rather than in rootView.
		for (int i = PLAYER1; i <= PLAYER4; i++){
			mPlayerLayoutCount[i].setOnClickListener(this);
			// カウント
			mNicknameCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.nickname));
			mTotalScoreCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.total_score));
			mScoreTextLayoutCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.playerScoreLayout));
			mScoreCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.score));
			mPuttCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.putt));
			mPuttTitleCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.putt_title));
			mPuttLayoutCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.playerPuttLayout));
			mResultCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.result));
			mScoreLayoutPMCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.scoreLayout));
			mPuttLayoutPMCount[i] = (mPlayerLayoutCount[i].findViewById(R.id.puttLayout));
			mScorePlusButtonCount[i]= (mPlayerLayoutCount[i].findViewById(R.id.scorePlus));
			mScoreMinusButtonCount[i]= (mPlayerLayoutCount[i].findViewById(R.id.scoreMinus));
			mScorePlusButtonCount[i].setOnClickListener(this);
			mScoreMinusButtonCount[i].setOnClickListener(this);

			mPuttPlusButtonCount[i]= (mPlayerLayoutCount[i].findViewById(R.id.puttPlus));
			mPuttMinusButtonCount[i]= (mPlayerLayoutCount[i].findViewById(R.id.puttMinus));
			mPuttPlusButtonCount[i].setOnClickListener(this);
			mPuttMinusButtonCount[i].setOnClickListener(this);
			mPlayerBattingOrderCount[i] = mPlayerLayoutCount[i].findViewById(R.id.playerBattingOrder);
			// Gives each badge its seat number as a default, then hides it; battingOrder later
			// replaces the image with the hole's playing order and shows it.
			playerBattingOrder(mPlayerBattingOrderCount[i], (i + 1));
			mPlayerBattingOrderCount[i].setVisibility(View.INVISIBLE);

			// 計算機
			mPlayerLayoutCalculator[i].setOnClickListener(this);
			mNicknameCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.nickname));
			mTotalScoreCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.total_score));
			mScorePuttTitleCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.calculator_add_putt_title));
			mScorePuttLayoutCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.playerScorePuttLayout));
			mScoreTitleCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.calculator_score_title));
			mScoreLayoutCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.score_layout_calculator));
			mScoreLayoutCalculator[i].setOnClickListener(this);
			mScoreOnlyLayoutCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.playerScoreLayout));
			mScoreOnlyLayoutCalculator[i].setOnClickListener(this);
			mScoreOnlyTextCalculator[i]= (mPlayerLayoutCalculator[i].findViewById(R.id.score_no_putt));
			mScoreCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.score));
			mScorePuttBorderCalculator[i]= mPlayerLayoutCalculator[i].findViewById(R.id.score_putt_border);
			mPuttLayoutCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.putt_layout_calculator));
			mPuttLayoutCalculator[i].setOnClickListener(this);
			mPuttCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.putt));
			mResultCalculator[i] = (mPlayerLayoutCalculator[i].findViewById(R.id.result));
			mPlayerBattingOrderCalculator[i] = mPlayerLayoutCalculator[i].findViewById(R.id.playerBattingOrder);
			playerBattingOrder(mPlayerBattingOrderCalculator[i], (i + 1));
			mPlayerBattingOrderCalculator[i].setVisibility(View.INVISIBLE);

			// Player 1 gets larger text and fixed keypad cell sizes in dp. At a density of 2.0 the
			// box becomes 174×80 px, and the score and putt cells become 100 and 74 px wide, so 50
			// + 37 dp fill the 87 dp box.
			if (i == PLAYER1){

				mScoreCount[i].setTextSize(20);
				mPuttCount[i].setTextSize(16);
				mScoreCalculator[i].setTextSize(20);
				mPuttCalculator[i].setTextSize(16);

				float fScale = getResources().getDisplayMetrics().density;

				int height = (int)(40 * fScale);

				LinearLayout.LayoutParams scorePuttLayoutParams = (LinearLayout.LayoutParams)mScorePuttLayoutCalculator[i].getLayoutParams();
				scorePuttLayoutParams.width = (int)(87 * fScale);
				scorePuttLayoutParams.height = height;
				scorePuttLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				mScorePuttLayoutCalculator[i].setLayoutParams(scorePuttLayoutParams);

				LinearLayout.LayoutParams scoreLayoutParams = (LinearLayout.LayoutParams)mScoreLayoutCalculator[i].getLayoutParams();
				scoreLayoutParams.width = (int)(50 * fScale);
				scoreLayoutParams.height = height;
				mScoreLayoutCalculator[i].setLayoutParams(scoreLayoutParams);

				LinearLayout.LayoutParams puttLayoutParams = (LinearLayout.LayoutParams) mPuttLayoutCalculator[i].getLayoutParams();
				puttLayoutParams.width = (int)(37 * fScale);
				puttLayoutParams.height = height;
				mPuttLayoutCalculator[i].setLayoutParams(puttLayoutParams);

			}
		}

		mPlayer2SeparateLineCount = rootView.findViewById(R.id.player2_separate_line_count);
		mPlayer3SeparateLineCount = rootView.findViewById(R.id.player3_separate_line_count);
		mPlayer4SeparateLineCount = rootView.findViewById(R.id.player4_separate_line_count);
		mPlayer2SeparateLineCalculator = rootView.findViewById(R.id.player2_separate_line_calculator);
		mPlayer3SeparateLineCalculator = rootView.findViewById(R.id.player3_separate_line_calculator);
		mPlayer4SeparateLineCalculator = rootView.findViewById(R.id.player4_separate_line_calculator);

		// 計算機本体
		mCalculator0 = rootView.findViewById(R.id.calculator0);
		mCalculator1 = rootView.findViewById(R.id.calculator1);
		mCalculator2 = rootView.findViewById(R.id.calculator2);
		mCalculator3 = rootView.findViewById(R.id.calculator3);
		mCalculator4 = rootView.findViewById(R.id.calculator4);
		mCalculator5 = rootView.findViewById(R.id.calculator5);
		mCalculator6 = rootView.findViewById(R.id.calculator6);
		mCalculator7 = rootView.findViewById(R.id.calculator7);
		mCalculator8 = rootView.findViewById(R.id.calculator8);
		mCalculator9 = rootView.findViewById(R.id.calculator9);
		mCalculator10Plus = rootView.findViewById(R.id.calculator10_plus);
		mCalculator10Plus.setOnClickListener(this);

		// The 10+ key uses the same panel layout as the digits, so only its label differs.
		TextView calculatorPlus = mCalculator10Plus.findViewById(R.id.calculator_panel);
		calculatorPlus.setText(CALCULATOR_10PLUS);


		// The PLAYER constants are 0–3 here, so keys 0–3 still land at the index equal to their
		// digit.
		mCalculatorArray[PLAYER1] = mCalculator0;
		mCalculatorArray[PLAYER2] = mCalculator1;
		mCalculatorArray[PLAYER3] = mCalculator2;
		mCalculatorArray[PLAYER4] = mCalculator3;
		mCalculatorArray[4] = mCalculator4;
		mCalculatorArray[5] = mCalculator5;
		mCalculatorArray[6] = mCalculator6;
		mCalculatorArray[7] = mCalculator7;
		mCalculatorArray[8] = mCalculator8;
		mCalculatorArray[9] = mCalculator9;

		// Labels every key with its digit, and sends the key's taps to onClick, which maps it back
		// to a digit.
		for (int i = 0; i < CALCULATOR_VALUE.length; i++) {
			mCalculatorArray[i].setOnClickListener(this);

			TextView calculatorTextView = mCalculatorArray[i].findViewById(R.id.calculator_panel);
			calculatorTextView.setText(String.valueOf(CALCULATOR_VALUE[i]));


		}
		// OB、ペナルティー
		mObPlusButton= rootView.findViewById(R.id.obPlus);
		mObMinusButton = rootView.findViewById(R.id.obMinus);
		mObPlusButton.setOnClickListener(this);
		mObMinusButton.setOnClickListener(this);
		mObValue = rootView.findViewById(R.id.obValue);
		mPenaltyValue= rootView.findViewById(R.id.penaltyValue);
		mPenaltyPlusButton = rootView.findViewById(R.id.penaltyPlus);
		mPenaltyMinusButton = rootView.findViewById(R.id.penaltyMinus);

		mPenaltyPlusButton.setOnClickListener(this);
		mPenaltyMinusButton.setOnClickListener(this);
		// フェアウェイキープ
		mBunkerCheck = rootView.findViewById(R.id.bunkerCheck);
		mBunkerCheck.setOnClickListener(this);
		mLeftRoughButtonNew = rootView.findViewById(R.id.leftRoughButton);
		mLeftRoughButtonNew.setOnClickListener(this);
		mFairwayKeepButtonNew = rootView.findViewById(R.id.fairwayKeepButton);
		mFairwayKeepButtonNew.setOnClickListener(this);
		mRightRoughButtonNew = rootView.findViewById(R.id.rightRoughButton);
		mRightRoughButtonNew.setOnClickListener(this);

		mLeftRoughImageNew = rootView.findViewById(R.id.leftRoughImage);
		mFairwayKeepImageNew = rootView.findViewById(R.id.fairwayKeepImage);
		mRightRoughImageNew = rootView.findViewById(R.id.rightRoughImage);
		mLeftRoughText = rootView.findViewById(R.id.leftRoughText);
		mFairwayKeepText = rootView.findViewById(R.id.fairwayKeepText);
		mRightRoughText = rootView.findViewById(R.id.rightRoughText);

		// 計算機orカウント変更
		mChangeLayoutBtn = rootView.findViewById(R.id.change_layout_btn);
		mChangeLayoutBtn.setOnClickListener(this);
		mChangeImage = rootView.findViewById(R.id.change_image);

		mTotalPlayerLayout[0] = rootView.findViewById(R.id.totalPlayerLayout1);
		mTotalPlayerLayout[1] = rootView.findViewById(R.id.totalPlayerLayout2);
		mTotalPlayerLayout[2] = rootView.findViewById(R.id.totalPlayerLayout3);
		mTotalPlayerLayout[3] = rootView.findViewById(R.id.totalPlayerLayout4);

		ImageView totalPlayerImage1 = mTotalPlayerLayout[0].findViewById(R.id.totalPalyerImage);
		ImageView totalPlayerImage2 = mTotalPlayerLayout[1].findViewById(R.id.totalPalyerImage);
		ImageView totalPlayerImage3 = mTotalPlayerLayout[2].findViewById(R.id.totalPalyerImage);
		ImageView totalPlayerImage4 = mTotalPlayerLayout[3].findViewById(R.id.totalPalyerImage);
		totalPlayerImage1.setImageResource(R.drawable.ic_member_green);
		totalPlayerImage2.setImageResource(R.drawable.ic_member_red);
		totalPlayerImage3.setImageResource(R.drawable.ic_member_blue);
		totalPlayerImage4.setImageResource(R.drawable.ic_member_yellow);

		for (int i=0;i<=3;i++){
			mTotalPlayerName[i] = mTotalPlayerLayout[i].findViewById(R.id.totalPalyerName);
			mPlayerScore[i]= mTotalPlayerLayout[i].findViewById(R.id.scorePlayer);
			mPlayerPutt[i] = mTotalPlayerLayout[i].findViewById(R.id.puttPlayer);
			mFront9ScoreLayout[i] = mTotalPlayerLayout[i].findViewById(R.id.front9_score);
			mBack9ScoreLayout[i] = mTotalPlayerLayout[i].findViewById(R.id.back9_score);
			mExtra9ScoreLayout[i] = mTotalPlayerLayout[i].findViewById(R.id.extra9_score);
			mPlayerScoreFront9[i] = mTotalPlayerLayout[i].findViewById(R.id.frontScorePlayer);
			mPlayerScoreBack9[i] = mTotalPlayerLayout[i].findViewById(R.id.backScorePlayer);
			mPlayerScoreExtra9[i] = mTotalPlayerLayout[i].findViewById(R.id.extraScorePlayer);
		}

		// Fills all views from the DTO. It needs mNewScoreFormDto to be set, because it reads
		// panelType without a null check.
		initDividedOut();

		// Picks the layout the host last used. Both start methods end in changePlayerLayout, which
		// applies the focus restored from the DTO.
		if (mScorePagerActivityListener != null){
			isCalculator = mScorePagerActivityListener.isCalculator();
			isInputPuttFriend = mScorePagerActivityListener.isInputPuttFriend();

				if (isCalculator){
					// 計算機表示
					startCalculatorLayout();
				} else {
					// カウント表示
					startPlusMinusLayout();
				}
				mScorePagerActivityListener.firstVisitBubble(mChangeLayoutBtn);

		}
		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}


	@Override
	public void onClick(View v) {

		if (v.equals(mButtonScoreFree)) {
			editScoreFree();
		} else if (v.equals(mPlayerLayoutCalculator[PLAYER1])) {
			// With isDefaultRear and isDefaultScore both true, playerLayout1 selects player 1's
			// putt if it is already focused, and otherwise the score.
			playerLayout1(false, true, true);
			noSelectGrayLayout(PLAYER1);
		} else if (v.equals(mPlayerLayoutCalculator[PLAYER2])) {
			// For players 2–4, (true, true) means the same as a row tap on player 1: keep putt
			// focus if this player has it, otherwise select the score.
			playerLayout2(true, true);
			noSelectGrayLayout(PLAYER2);
		} else if (v.equals(mPlayerLayoutCalculator[PLAYER3]))  {
			playerLayout3(true, true);
			noSelectGrayLayout(PLAYER3);
		} else if (v.equals(mPlayerLayoutCalculator[PLAYER4]) ) {
			playerLayout4(true, true);
			noSelectGrayLayout(PLAYER4);
		} else if (v.equals(mScoreLayoutCalculator[PLAYER1])){
			// (false, true, false) always takes the score branch and clears putt focus.
			// selectScoreParText then marks the par key even though parText was already called.
			playerLayout1(false, true,false);
			noSelectGrayLayout(PLAYER1);
			selectScoreParText();
		} else if (v.equals(mScoreLayoutCalculator[PLAYER2]) || v.equals(mScoreOnlyLayoutCalculator[PLAYER2]))  {
			playerLayout2(true, false);
			noSelectGrayLayout(PLAYER2);
			selectScoreParText();
		} else if (v.equals(mScoreLayoutCalculator[PLAYER3])|| v.equals(mScoreOnlyLayoutCalculator[PLAYER3])){
			playerLayout3(true, false);
			noSelectGrayLayout(PLAYER3);
			selectScoreParText();
		} else if (v.equals(mScoreLayoutCalculator[PLAYER4]) || v.equals(mScoreOnlyLayoutCalculator[PLAYER4])) {
			playerLayout4(true, false);
			noSelectGrayLayout(PLAYER4);
			selectScoreParText();

		} else if (v.equals(mPuttLayoutCalculator[PLAYER1])){
			// (false, false, false) skips the score branch and takes the putt branch, so setFocus
			// records player 1's putt as focused.
			playerLayout1(false, false, false);
			noSelectGrayLayout(PLAYER1);
		} else if (v.equals(mPuttLayoutCalculator[PLAYER2])) {
			playerLayout2(false, false);
			noSelectGrayLayout(PLAYER2);
		} else if (v.equals(mPuttLayoutCalculator[PLAYER3]) )  {
			playerLayout3(false, false);
			noSelectGrayLayout(PLAYER3);
		} else if (v.equals(mPuttLayoutCalculator[PLAYER4]) )  {
			playerLayout4(false, false);
			noSelectGrayLayout(PLAYER4);
		}else if (v.equals(mScorePlusButtonCount[PLAYER1])){
			// The focus change runs first, so the matching cell is highlighted; scorePlus then
			// sets mFocusPlayerPutt to PLAYER_MAX itself before changing the value.
			playerLayout1(false, true,false);
			scorePlus(PLAYER1);
		} else if (v.equals(mScorePlusButtonCount[PLAYER2]))  {
			playerLayout2(true, false);
			scorePlus(PLAYER2);
		} else if (v.equals(mScorePlusButtonCount[PLAYER3]))  {
			playerLayout3(true, false);
			scorePlus(PLAYER3);
		} else if (v.equals(mScorePlusButtonCount[PLAYER4]) )  {
			playerLayout4(true, false);
			scorePlus(PLAYER4);
		}else if (v.equals(mScoreMinusButtonCount[PLAYER1])){
			playerLayout1(false, true,false);
			scoreMinus(PLAYER1);
		} else if (v.equals(mScoreMinusButtonCount[PLAYER2]))  {
			playerLayout2(true, false);
			scoreMinus(PLAYER2);
		} else if (v.equals(mScoreMinusButtonCount[PLAYER3]))  {
			playerLayout3(true, false);
			scoreMinus(PLAYER3);
		} else if (v.equals(mScoreMinusButtonCount[PLAYER4]) )  {
			playerLayout4(true, false);
			scoreMinus(PLAYER4);
		}
		else if (v.equals(mPuttPlusButtonCount[PLAYER1])) {
			playerLayout1(false, false,false);
			puttPlus(PLAYER1);
		} else if (v.equals(mPuttPlusButtonCount[PLAYER2]))  {
			playerLayout2(false, false);
			puttPlus(PLAYER2);
		} else if (v.equals(mPuttPlusButtonCount[PLAYER3]))  {
			playerLayout3(false, false);
			puttPlus(PLAYER3);
		} else if (v.equals(mPuttPlusButtonCount[PLAYER4]) )  {
			playerLayout4(false, false);
			puttPlus(PLAYER4);
		}else if (v.equals(mPuttMinusButtonCount[PLAYER1])){
			playerLayout1(false, false,false);
			puttMinus(PLAYER1);
		} else if (v.equals(mPuttMinusButtonCount[PLAYER2]))  {
			playerLayout2(false, false);
			puttMinus(PLAYER2);
		} else if (v.equals(mPuttMinusButtonCount[PLAYER3]))  {
			playerLayout3(false, false);
			puttMinus(PLAYER3);
		} else if (v.equals(mPuttMinusButtonCount[PLAYER4]) )  {
			playerLayout4(false, false);
			puttMinus(PLAYER4);
		} else if (v.equals(mCalculator0)) {
			scoreCalculator(CALCULATOR_VALUE[0]);
		}  else if (v.equals(mCalculator1))  {
			scoreCalculator(CALCULATOR_VALUE[1]);
		} else if (v.equals(mCalculator2))  {
			scoreCalculator(CALCULATOR_VALUE[2]);
		} else if (v.equals(mCalculator3) )  {
			scoreCalculator(CALCULATOR_VALUE[3]);
		} else if (v.equals(mCalculator4) )  {
			scoreCalculator(CALCULATOR_VALUE[4]);
		} else if (v.equals(mCalculator5))  {
			scoreCalculator(CALCULATOR_VALUE[5]);
		} else if (v.equals(mCalculator6)) {
			scoreCalculator(CALCULATOR_VALUE[6]);
		}  else if (v.equals(mCalculator7))  {
			scoreCalculator(CALCULATOR_VALUE[7]);
		} else if (v.equals(mCalculator8))  {
			scoreCalculator(CALCULATOR_VALUE[8]);
		} else if (v.equals(mCalculator9) )  {
			scoreCalculator(CALCULATOR_VALUE[9]);
		} else if (v.equals(mCalculator10Plus))  {
			calculatorOver10Button();
		} else if (v.equals(mObPlusButton)) {
			obPlus();
		} else if (v.equals(mObMinusButton))  {
			obMinus();
		} else if (v.equals(mPenaltyPlusButton)) {
			penaltyPlus();
		}  else if (v.equals(mPenaltyMinusButton))  {
			penaltyMinus();
		} else if (v.equals(mBunkerCheck))  {
			bunkerCheck();
		} else if (v.equals(mLeftRoughButtonNew)){
			leftRoughButton();
		} else if (v.equals(mFairwayKeepButtonNew))  {
			fairwayKeepButton();
		} else if (v.equals(mRightRoughButtonNew)) {
			rightRoughButton();
		} else if (v.equals(mChangeLayoutBtn))  {

				// Only asks the listener to switch modes. isCalculator keeps its value until
				// startCalculatorLayout or startPlusMinusLayout runs.
				if (isCalculator){
					// カウント表示に切り替え
					mScorePagerActivityListener.toggleCalculatorMode(false);

				} else {
					// 計算機表示に切り替え
					mScorePagerActivityListener.toggleCalculatorMode(true);
				}
		} else if (v.equals(mScoreRegisterBtn)){
			// Registration is left to the listener. The register button is only visible on the
			// summary panel shown by dividedOutTotal.
			if (mScorePagerActivityListener!= null) mScorePagerActivityListener.registerOrder();
		}

	}

	@Override
	public void initPosition(boolean isResetInit) {
		if (mNewScoreFormDto != null) {
			mNewScoreFormDto.focusPlayer = PLAYER1;
			mNewScoreFormDto.focusPlayerPutt = PLAYER_MAX;
			// isDefaultRear true with isDefaultScore false always selects the score branch. The
			// first argument does not change the branch taken.
			playerLayout1(isResetInit, true, false);
			complementPlayerPar();
			for (int i = 0; i < PLAYER_MAX; i++){
				setResult(i);
			}
		}
	}
	
	@Override
	public void update() {

		if (mNewScoreFormDto != null){
			mNewScoreFormDto.show = "1";
			update(COMMIT);
		}
	}

	@Override
	public void updateTotal() {
		if (mNewScoreFormDto != null) {
			if (mScorePagerActivityListener != null) {
				mScorePagerActivityListener.total(mNewScoreFormDto);
				mScorePagerActivityListener.updateTotal(mNewScoreFormDto);
			}
			initDividedOut();
		}
	}


	@Override
	public void teeOffClub(int clubCode, String clubName) {

		// The club is cleared but mFairwayKeepArray keeps the chosen direction, and the button
		// texts go back to the defaults.
		if (clubCode == 36) {
			// ティーショット 無しの時
			mTeeOffClubArray[PLAYER1] = -1;
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = EMPTY_STRING;
			}
		} else if (clubCode == 37) {
			// ティーショット キャンセルの時
			setEmptyDefaultTextColor();
			setEmptyDefaultImageResource();

			mFairwayKeepArray[PLAYER1] = mOldFairwayKeepArrayValue;
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].fairwayKeep = mFairwayKeepArray[PLAYER1];
			}

			if (FAIRWAY_KEEP_LEFT_ROUGH.equals(mFairwayKeepArray[PLAYER1])) {
				mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mLeftRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mLeftRoughText.setText(teeOffClubName(mOldTeeOffClubArrayValue));
				mLeftRoughText.setTypeface(null,Typeface.BOLD);
				mLeftRoughImageNew.setImageResource(R.drawable.ic_left_on_);
			} else if (FAIRWAY_KEEP_KEEP.equals(mFairwayKeepArray[PLAYER1])) {
				mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mFairwayKeepText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mFairwayKeepText.setText(teeOffClubName(mOldTeeOffClubArrayValue));
				mFairwayKeepText.setTypeface(null,Typeface.BOLD);
				mFairwayKeepImageNew.setImageResource(R.drawable.ic_center_on_);
			} else if (FAIRWAY_KEEP_RIGHT_ROUGH.equals(mFairwayKeepArray[PLAYER1])) {
				mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mRightRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mRightRoughText.setText(teeOffClubName(mOldTeeOffClubArrayValue));
				mRightRoughText.setTypeface(null,Typeface.BOLD);
				mRightRoughImageNew.setImageResource(R.drawable.ic_right_on_);
			}
			mTeeOffClubArray[PLAYER1] = mOldTeeOffClubArrayValue;
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				// Codes below 10, including the empty value -1, are stored as "-". teeOffClubName
				// only gives names to codes 10–34.
				if (mTeeOffClubArray[PLAYER1] < 10) {
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = EMPTY_STRING;
				} else {
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = String.valueOf(mTeeOffClubArray[PLAYER1]);
				}
			}

		} else {
			// ティーショット 直接入力時
			mTeeOffClubArray[PLAYER1] = clubCode;
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			if (mNewScoreFormDto.scoreFormPlayerList!= null) {
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].fairwayKeep = mFairwayKeepArray[PLAYER1];
				if (mTeeOffClubArray[PLAYER1] < 10){
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = EMPTY_STRING;
				} else {
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = String.valueOf(mTeeOffClubArray[PLAYER1]);
				}

			}

			if (FAIRWAY_KEEP_LEFT_ROUGH.equals(mFairwayKeepArray[PLAYER1])){
				mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				// Here the label shown is the name passed in by the caller, not the one from
				// teeOffClubName.
				mLeftRoughText.setText(clubName);
				mLeftRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mLeftRoughText.setTypeface(null,Typeface.BOLD);
				mLeftRoughImageNew.setImageResource(R.drawable.ic_left_on_);
			} else if (FAIRWAY_KEEP_KEEP.equals(mFairwayKeepArray[PLAYER1])){
				mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mFairwayKeepText.setText(clubName);
				mFairwayKeepText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mFairwayKeepText.setTypeface(null,Typeface.BOLD);
				mFairwayKeepImageNew.setImageResource(R.drawable.ic_center_on_);
			} else if (FAIRWAY_KEEP_RIGHT_ROUGH.equals(mFairwayKeepArray[PLAYER1])){
				mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mRightRoughText.setText(clubName);
				mRightRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mRightRoughText.setTypeface(null,Typeface.BOLD);
				mRightRoughImageNew.setImageResource(R.drawable.ic_right_on_);
			}
		}

		update(COMMIT);
	}

	@Override
	public void par(String par) {
		if (mParScoreFormForFree == null) return;

		setPar(par);
		mNewScoreFormDto.par = par;
				
		parText();
		complementPlayerPar();
		for (int i = 0; i< PLAYER_MAX; i++){
			setResult(i);
		}
		update(COMMIT);
	}

	@Override
	public void yardage(String yardage) {
		if (mYardageScoreFormForFree == null) return;

		setYardage(yardage);
		mNewScoreFormDto.yardage = yardage;
		update(COMMIT);

	}

	/* スコア *計算機側＝スコア、パットも計算機 */
	public final void scoreCalculator(int number){

		// If the two focus fields differ, the score field is active.
		if (mFocusPlayer != mFocusPlayerPutt ) {
			mScoreArray[mFocusPlayer] = number;
			mScoreCount[mFocusPlayer].setText(String.valueOf(number));
			mScoreCalculator[mFocusPlayer].setText(String.valueOf(mScoreArray[mFocusPlayer]));
			mScoreOnlyTextCalculator[mFocusPlayer].setText(String.valueOf(mScoreArray[mFocusPlayer]));

			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].score = String.valueOf(mScoreArray[mFocusPlayer]);
			}
			// スコアが入ったら リザルトも更新
			setResult(mFocusPlayer);
			if (!isInputPuttFriend){
				if (mFocusPlayer != PLAYER1){
					setAutoFocusScore(); // スコアボタンオートフォーカス
				} else {
					setAutoFocusPutt(); // アップデート後にパット入力のオートフォーカス
					deleteParText(); // バーパーなど表示切替
				}
			} else {
				setAutoFocusPutt(); // アップデート後にパット入力のオートフォーカス
				deleteParText(); // バーパーなど表示切替
			}
			// The focus is moved before this update, so the DTO is committed with the new focus
			// and not the one that received the digit.
			update(COMMIT);
			totalScoreReload();
		} else {
			mPuttArray[mFocusPlayer] = number;
			mPuttCount[mFocusPlayer].setText(String.valueOf(number));
			mPuttCalculator[mFocusPlayer].setText(String.valueOf(mPuttArray[mFocusPlayer]));
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].putt = String.valueOf(mPuttArray[mFocusPlayer]);
			}
			// 次のプレイヤーのオートフォーカス
			setAutoFocusScore();
			// パーラベル切替
			parText();
			// Putt changes do not trigger totalScoreReload; only score changes do.
			update(COMMIT);
		}
	}

	/**
	 * Shows the keypad layout. When putt input is off, the putt views for players 2–4 are hidden
	 * in both layouts, and their score-only views are shown. Player 1's putt views are never
	 * hidden here.
	 */
	public void startCalculatorLayout(){
		// 配置場所
		mCountLayout.setVisibility(View.GONE);
		mCalculatorLayout.setVisibility(View.VISIBLE);
		// ボタン画像
		mChangeImage.setImageResource(R.drawable.ic_to_plus_minus);
		// パット入力なしの時パット表示消す
		if (!isInputPuttFriend){
			mScorePuttBorderCalculator[PLAYER2].setVisibility(View.GONE);
			mScorePuttBorderCalculator[PLAYER3].setVisibility(View.GONE);
			mScorePuttBorderCalculator[PLAYER4].setVisibility(View.GONE);
			mPuttLayoutCount[PLAYER2].setVisibility(View.GONE);
			mPuttLayoutCount[PLAYER3].setVisibility(View.GONE);
			mPuttLayoutCount[PLAYER4].setVisibility(View.GONE);
			mPuttLayoutPMCount[PLAYER2].setVisibility(View.GONE);
			mPuttLayoutPMCount[PLAYER3].setVisibility(View.GONE);
			mPuttLayoutPMCount[PLAYER4].setVisibility(View.GONE);
			mPuttTitleCount[PLAYER2].setVisibility(View.GONE);
			mPuttTitleCount[PLAYER3].setVisibility(View.GONE);
			mPuttTitleCount[PLAYER4].setVisibility(View.GONE);
			mPuttLayoutCalculator[PLAYER2].setVisibility(View.GONE);
			mPuttLayoutCalculator[PLAYER3].setVisibility(View.GONE);
			mPuttLayoutCalculator[PLAYER4].setVisibility(View.GONE);
			mScorePuttTitleCalculator[PLAYER2].setVisibility(View.GONE);
			mScorePuttTitleCalculator[PLAYER3].setVisibility(View.GONE);
			mScorePuttTitleCalculator[PLAYER4].setVisibility(View.GONE);
			mScorePuttLayoutCalculator[PLAYER2].setVisibility(View.GONE);
			mScorePuttLayoutCalculator[PLAYER3].setVisibility(View.GONE);
			mScorePuttLayoutCalculator[PLAYER4].setVisibility(View.GONE);
			mScoreTitleCalculator[PLAYER2].setVisibility(View.VISIBLE);
			mScoreTitleCalculator[PLAYER3].setVisibility(View.VISIBLE);
			mScoreTitleCalculator[PLAYER4].setVisibility(View.VISIBLE);
			mScoreOnlyLayoutCalculator[PLAYER2].setVisibility(View.VISIBLE);
			mScoreOnlyLayoutCalculator[PLAYER3].setVisibility(View.VISIBLE);
			mScoreOnlyLayoutCalculator[PLAYER4].setVisibility(View.VISIBLE);

		}

		isCalculator = true;
		// Reapplies the current focus highlight, separators and row weights to the newly visible
		// layout.
		changePlayerLayout();
	}

	/**
	 * Shows the plus/minus layout, hiding the same putt views as startCalculatorLayout when putt
	 * input is off, then reapplies focus.
	 */
	public void startPlusMinusLayout(){

		// 配置場所
		mCountLayout.setVisibility(View.VISIBLE);
		mCalculatorLayout.setVisibility(View.GONE);

		// ボタン画像
		mChangeImage.setImageResource(R.drawable.ic_to_calculator);
		// Viewクリア
		for (int i = 0; i < PLAYER_MAX; i ++){
			mScoreLayoutPMCount[i].setVisibility(View.VISIBLE);
		}
		mScoreLayoutPMCount[0].setVisibility(View.VISIBLE);
		// パット入力なしの時パット表示消す
		if (!isInputPuttFriend){
			mScorePuttBorderCalculator[PLAYER2].setVisibility(View.GONE);
			mScorePuttBorderCalculator[PLAYER3].setVisibility(View.GONE);
			mScorePuttBorderCalculator[PLAYER4].setVisibility(View.GONE);
			mPuttLayoutCount[PLAYER2].setVisibility(View.GONE);
			mPuttLayoutCount[PLAYER3].setVisibility(View.GONE);
			mPuttLayoutCount[PLAYER4].setVisibility(View.GONE);
			mPuttLayoutPMCount[PLAYER2].setVisibility(View.GONE);
			mPuttLayoutPMCount[PLAYER3].setVisibility(View.GONE);
			mPuttLayoutPMCount[PLAYER4].setVisibility(View.GONE);
			mPuttTitleCount[PLAYER2].setVisibility(View.GONE);
			mPuttTitleCount[PLAYER3].setVisibility(View.GONE);
			mPuttTitleCount[PLAYER4].setVisibility(View.GONE);
			mPuttLayoutCalculator[PLAYER2].setVisibility(View.GONE);
			mPuttLayoutCalculator[PLAYER3].setVisibility(View.GONE);
			mPuttLayoutCalculator[PLAYER4].setVisibility(View.GONE);
			mScorePuttTitleCalculator[PLAYER2].setVisibility(View.GONE);
			mScorePuttTitleCalculator[PLAYER3].setVisibility(View.GONE);
			mScorePuttTitleCalculator[PLAYER4].setVisibility(View.GONE);
			mScorePuttLayoutCalculator[PLAYER2].setVisibility(View.GONE);
			mScorePuttLayoutCalculator[PLAYER3].setVisibility(View.GONE);
			mScorePuttLayoutCalculator[PLAYER4].setVisibility(View.GONE);
			mScoreTitleCalculator[PLAYER2].setVisibility(View.VISIBLE);
			mScoreTitleCalculator[PLAYER3].setVisibility(View.VISIBLE);
			mScoreTitleCalculator[PLAYER4].setVisibility(View.VISIBLE);
			mScoreOnlyLayoutCalculator[PLAYER2].setVisibility(View.VISIBLE);
			mScoreOnlyLayoutCalculator[PLAYER3].setVisibility(View.VISIBLE);
			mScoreOnlyLayoutCalculator[PLAYER4].setVisibility(View.VISIBLE);
		}

		isCalculator = false;
		changePlayerLayout();
	}

	/**
	 * Shows each player's playing-order badge for this hole, using the order the listener returns.
	 * Badge 1 gets a -8 dp left margin and the others -5 dp; at density 3.0 that is -24 px and -15
	 * px. Any order other than 1, 2 or 3 shows badge 4.
	 */
	private void battingOrder(){

		float scale = getResources().getDisplayMetrics().density;
		int sizePx1 = (int)(-8 * scale);
		int sizePx2 = (int)(-5 * scale);

		// Badges appear only with more than one player entry and a DTO number above 0. Otherwise
		// all eight badges are hidden.
		if (mNewScoreFormDto.scoreFormPlayerList != null &&
				mNewScoreFormDto.scoreFormPlayerList.length > 1 &&
				mNewScoreFormDto.number > 0) {

			for (int i = 0; i < PLAYER_MAX; i++) {

				// Looks up DTO number minus one; for example, number 3 reads entry 2 of the
				// listener's map for player i.
				int buttingOrder = mScorePagerActivityListener.getButtingOrderMap((mNewScoreFormDto.number - 1), i);
				// The margin is written into the existing layout params objects of both badges.
				ViewGroup.MarginLayoutParams layoutParamsCount = (ViewGroup.MarginLayoutParams) mPlayerBattingOrderCount[i].getLayoutParams();
				ViewGroup.MarginLayoutParams layoutParamsCalculator = (ViewGroup.MarginLayoutParams) mPlayerBattingOrderCalculator[i].getLayoutParams();

				if (buttingOrder == 1) {
					mPlayerBattingOrderCount[i].setImageResource(R.drawable.ic_batting_order1);
					mPlayerBattingOrderCalculator[i].setImageResource(R.drawable.ic_batting_order1);
					layoutParamsCount.leftMargin = sizePx1;
					layoutParamsCalculator.leftMargin = sizePx1;
				} else if (buttingOrder == 2) {
					mPlayerBattingOrderCount[i].setImageResource(R.drawable.ic_batting_order2);
					mPlayerBattingOrderCalculator[i].setImageResource(R.drawable.ic_batting_order2);
					layoutParamsCount.leftMargin = sizePx2;
					layoutParamsCalculator.leftMargin = sizePx2;
				} else if (buttingOrder == 3) {
					mPlayerBattingOrderCount[i].setImageResource(R.drawable.ic_batting_order3);
					mPlayerBattingOrderCalculator[i].setImageResource(R.drawable.ic_batting_order3);
					layoutParamsCount.leftMargin = sizePx2;
					layoutParamsCalculator.leftMargin = sizePx2;
				} else {
					mPlayerBattingOrderCount[i].setImageResource(R.drawable.ic_batting_order4);
					mPlayerBattingOrderCalculator[i].setImageResource(R.drawable.ic_batting_order4);
					layoutParamsCount.leftMargin = sizePx2;
					layoutParamsCalculator.leftMargin = sizePx2;
				}
				mPlayerBattingOrderCount[i].setVisibility(View.VISIBLE);
				mPlayerBattingOrderCalculator[i].setVisibility(View.VISIBLE);
			}

		} else {

			for (int i = 0; i < PLAYER_MAX; i++){
				mPlayerBattingOrderCount[i].setVisibility(View.INVISIBLE);
				mPlayerBattingOrderCalculator[i].setVisibility(View.INVISIBLE);
			}

		}

	}

	// 無料版編集ボタン
	private void editScoreFree() {
		// Hands this fragment and the DTO id to the listener for free-entry editing.
		if (mScorePagerActivityListener != null){
			mScorePagerActivityListener.scoreFreeButton(this, mNewScoreFormDto.id);
		}
	}

	// ティーショットクラブ
	private void teeOffClubButton(){
		// The dialog receives player 1's stored club string. teeOffClub handles the code that
		// results from it.
		if (mScorePagerActivityListener != null && mNewScoreFormDto.scoreFormPlayerList != null){
			mScorePagerActivityListener.showTeeOffClubDialog(this, mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub);
		}
	}
	
	// 計算機「10+」
	private void calculatorOver10Button(){
		// Both the 10+ key and the 0 key are passed to the listener as views for the popup.
		if (mScorePagerActivityListener != null) {
			mScorePagerActivityListener.openCalculatorOver10(mCalculator10Plus, mCalculator0);
		}
	}

	// update
	private void update(boolean update){

		if (mNewScoreFormDto != null && mScorePagerActivityListener != null) {
			mNewScoreFormDto.focusPlayer = mFocusPlayer;
			mNewScoreFormDto.focusPlayerPutt = mFocusPlayerPutt;
			mScorePagerActivityListener.updateOrder(mNewScoreFormDto, update);

			String[] registerHole = new String[PLAYER_MAX];

			for (int i = 0; i < PLAYER_MAX; i++) {
				registerHole[i] = String.valueOf(mScoreArray[i]);
			}

			// DTO number 0 uses the start-hole ranking call and skips the badges; any other number
			// uses the per-hole ranking and then refreshes the badges.
			if (mNewScoreFormDto.number == 0) {
				// スタートホールの順繰り設定
				mScorePagerActivityListener.setHoleRankingStartHole(StringUtil.join(registerHole, SPLIT_WORD));
			} else {
				// ホールの順繰り設定
				mScorePagerActivityListener.setHoleRanking(mNewScoreFormDto.number, StringUtil.join(registerHole, SPLIT_WORD));
				battingOrder();
			}
		}
	}

	// バンカーチェック
	private void bunkerCheck(){
		// 内部状態を反転
		if (mBunkerCheckStatus) {
			mBunkerCheckStatus = false;
			mBunkerCheck.setImageResource(R.drawable.bt_check_off);
			mBunkerArray[PLAYER1] = BUNKER_OFF;
			if (mNewScoreFormDto.scoreFormPlayerList != null){
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].bunker = BUNKER_OFF;
			}
		} else {
			mBunkerCheckStatus = true;
			mBunkerCheck.setImageResource(R.drawable.bt_check_on);
			mBunkerArray[PLAYER1] = BUNKER_ON;
			
			if (mNewScoreFormDto.scoreFormPlayerList != null){
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].bunker = BUNKER_ON;
			}
		}
		// データの保存
		update(COMMIT);
	}

	// 左ラフボタン
	private void leftRoughButton(){

		mOldFairwayKeepArrayValue = mFairwayKeepArray[PLAYER1];
		mOldTeeOffClubArrayValue = mTeeOffClubArray[PLAYER1];

		// The snapshots above still hold the cleared values, so a later code 37 could only restore
		// this state if the dialog ran again.
		if(FAIRWAY_KEEP_LEFT_ROUGH.equals(mOldFairwayKeepArrayValue)){
			// メモリリセット ティーショットをnullに
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			setEmptyDefaultImageResource();
			mTeeOffClubArray[PLAYER1] = -1;
			if (mNewScoreFormDto.scoreFormPlayerList != null){
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = EMPTY_STRING;
				mFairwayKeepArray[PLAYER1] = EMPTY_STRING;
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].fairwayKeep = mFairwayKeepArray[PLAYER1];
			}

			// initPosition redraws the buttons via setFocus and fills par into untouched players.
			initPosition(false);
			update(COMMIT);
		} else if (FAIRWAY_KEEP_KEEP.equals(mOldFairwayKeepArrayValue)){

			setEmptyDefaultTextColor();
			mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
			mRightRoughText.setText(RIGHT_ROUGH_DEFAULT);
			setEmptyDefaultImageResource();
			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_LEFT_ROUGH;
			mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mLeftRoughImageNew.setImageResource(R.drawable.ic_left_on_);
			teeOffClubButton();

		} else if (FAIRWAY_KEEP_RIGHT_ROUGH.equals(mOldFairwayKeepArrayValue)){
			setEmptyDefaultTextColor();
			mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
			mFairwayKeepText.setText(KEEP_ROUGH_DEFAULT);
			setEmptyDefaultImageResource();
			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_LEFT_ROUGH;
			mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mLeftRoughImageNew.setImageResource(R.drawable.ic_left_on_);
			teeOffClubButton();

		} else  {
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			setEmptyDefaultImageResource();
			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_LEFT_ROUGH;
			mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mLeftRoughImageNew.setImageResource(R.drawable.ic_left_on_);
			teeOffClubButton();
		}
	}

	// フェアウェイキープボタン
	private void fairwayKeepButton(){

		mOldFairwayKeepArrayValue = mFairwayKeepArray[PLAYER1];
		mOldTeeOffClubArrayValue = mTeeOffClubArray[PLAYER1];

		if(FAIRWAY_KEEP_LEFT_ROUGH.equals(mOldFairwayKeepArrayValue)){
			setEmptyDefaultTextColor();
			mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
			mRightRoughText.setText(RIGHT_ROUGH_DEFAULT);
			setEmptyDefaultImageResource();
			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_KEEP;
			// Only this branch writes the new direction into the DTO before the dialog opens; the
			// other switching branches leave that to teeOffClub.
			if (mNewScoreFormDto.scoreFormPlayerList != null){
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].fairwayKeep = mFairwayKeepArray[PLAYER1];
			}

			mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mFairwayKeepImageNew.setImageResource(R.drawable.ic_center_on_);
			teeOffClubButton();
		} else if (FAIRWAY_KEEP_KEEP.equals(mOldFairwayKeepArrayValue)){

			// メモリリセット ティーショットをnullに
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			setEmptyDefaultImageResource();
			mTeeOffClubArray[PLAYER1] = -1;
			if (mNewScoreFormDto.scoreFormPlayerList != null){
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = EMPTY_STRING;
				mFairwayKeepArray[PLAYER1] = EMPTY_STRING;
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].fairwayKeep = mFairwayKeepArray[PLAYER1];
			}

			initPosition(false);
			update(COMMIT);

		} else if (FAIRWAY_KEEP_RIGHT_ROUGH.equals(mOldFairwayKeepArrayValue)){
			setEmptyDefaultTextColor();
			mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
			mFairwayKeepText.setText(KEEP_ROUGH_DEFAULT);
			setEmptyDefaultImageResource();

			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_KEEP;

			mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mFairwayKeepImageNew.setImageResource(R.drawable.ic_center_on_);
			teeOffClubButton();
		} else   {
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			setEmptyDefaultImageResource();

			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_KEEP;

			mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mFairwayKeepImageNew.setImageResource(R.drawable.ic_center_on_);
			teeOffClubButton();
		}
	}

	// 右ラフボタン
	private void rightRoughButton(){

		mOldFairwayKeepArrayValue = mFairwayKeepArray[PLAYER1];
		mOldTeeOffClubArrayValue = mTeeOffClubArray[PLAYER1];

		if(FAIRWAY_KEEP_LEFT_ROUGH.equals(mOldFairwayKeepArrayValue)){
			setEmptyDefaultTextColor();
			mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
			mRightRoughText.setText(RIGHT_ROUGH_DEFAULT);
			setEmptyDefaultImageResource();
			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_RIGHT_ROUGH;

			mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mRightRoughImageNew.setImageResource(R.drawable.ic_right_on_);
			teeOffClubButton();
		} else if (FAIRWAY_KEEP_KEEP.equals(mOldFairwayKeepArrayValue)){
			setEmptyDefaultTextColor();
			mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
			mFairwayKeepText.setText(KEEP_ROUGH_DEFAULT);
			setEmptyDefaultImageResource();
			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_RIGHT_ROUGH;

			mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mRightRoughImageNew.setImageResource(R.drawable.ic_right_on_);
			teeOffClubButton();
		} else if (FAIRWAY_KEEP_RIGHT_ROUGH.equals(mOldFairwayKeepArrayValue)){
			// メモリリセット ティーショットをnullに
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			setEmptyDefaultImageResource();
			mTeeOffClubArray[PLAYER1] = -1;
			if (mNewScoreFormDto.scoreFormPlayerList != null){
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].teeOffClub = EMPTY_STRING;
				mFairwayKeepArray[PLAYER1] = EMPTY_STRING;
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].fairwayKeep = mFairwayKeepArray[PLAYER1];
			}
			
			initPosition(false);
			update(COMMIT);
		} else  {
			setEmptyDefaultTextColor();
			setEmptyDefaultText();
			setEmptyDefaultImageResource();
			mFairwayKeepArray[PLAYER1] = FAIRWAY_KEEP_RIGHT_ROUGH;

			mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			mRightRoughImageNew.setImageResource(R.drawable.ic_right_on_);
			teeOffClubButton();
		}
	}

	// ImageResourceのデフォルト色
	private void setEmptyDefaultImageResource(){

		mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background);
		mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background);
		mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background);

		mLeftRoughImageNew.setImageResource(R.drawable.ic_rough_left_gray);
		mFairwayKeepImageNew.setImageResource(R.drawable.ic_fairway_gray);
		mRightRoughImageNew.setImageResource(R.drawable.ic_rough_right_gray);
	}

	// デフォルトの文字
	private void setEmptyDefaultText(){
		mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
		mFairwayKeepText.setText(KEEP_ROUGH_DEFAULT);
		mRightRoughText.setText(RIGHT_ROUGH_DEFAULT);
	}

	/**
	 * Uses mContext from onAttach for colour lookup, so it needs the fragment to be attached.
	 */
	private void setEmptyDefaultTextColor(){

		mLeftRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		mLeftRoughText.setTypeface(null,Typeface.NORMAL);

		mFairwayKeepText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		mFairwayKeepText.setTypeface(null,Typeface.NORMAL);

		mRightRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		mRightRoughText.setTypeface(null,Typeface.NORMAL);
	}

	// プレイヤー1のスコア入力
	private void playerLayout1(boolean isResetInit, boolean isDefaultRear, boolean isDefaultScore){

		indexLayoutForPlayer1();

		if ((isDefaultRear && !isDefaultScore) || (isDefaultRear && mFocusPlayerPutt != PLAYER1)){
			mScoreLayoutCalculator[PLAYER1].setBackgroundResource(R.drawable.shape_frame_score_player_score_select);
			scorePuttBorderColor(PLAYER1);
			noSelectGrayLayout(PLAYER1);
			parText();
		}else if (isDefaultRear || !isDefaultScore){
			mPuttLayoutCalculator[PLAYER1].setBackgroundResource(R.drawable.shape_frame_score_player_putt_select);
			scorePuttBorderColor(PLAYER1);
			noSelectGrayLayout(PLAYER1);
			deleteParText();
			isDefaultRear = false;
		}

		// A true second argument sets mFocusPlayerPutt to PLAYER_MAX; a false one sets it to
		// player 1.
		setFocus(PLAYER1,isDefaultRear);
	}

	/**
	 * Clears every player's highlight first, so only the cell chosen afterwards is marked. With
	 * putt input off, players 2–4 use the score-only cell.
	 */
	private void indexLayoutForPlayer1(){
		for (int i = 0; i < PLAYER_MAX; i++){
			if (isInputPuttFriend){
				mScoreLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_score);
				mScoreOnlyLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_score_putt);
			}  else {
				if (i == PLAYER1){
					mScoreLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_score);
				}  else {
					mScoreOnlyLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_score_putt);
				}
			}
			mPuttLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_putt);
			mScoreLayoutPMCount[i].setVisibility(View.VISIBLE);
		}
	}
	// プレイヤー2の選択
	private void playerLayout2(boolean isResetInit, boolean isDefaultRear){
		playerLayout(PLAYER2, isResetInit, isDefaultRear);
	}

		// プレイヤー3の選択
	private void playerLayout3(boolean isResetInit, boolean isDefaultRear){
		playerLayout(PLAYER3, isResetInit, isDefaultRear);
	}

	// プレイヤー4選択
	private void playerLayout4(boolean isResetInit, boolean isDefaultRear){
		playerLayout(PLAYER4, isResetInit, isDefaultRear);
	}

	/**
	 * The same decision as playerLayout1, with isResetInit acting as the score flag and
	 * isDefaultRear as keep-current-field. For example, (true, true) for player 3 while player 3's
	 * putt is focused goes to the putt branch. With putt input off, the score highlight goes on
	 * the score-only cell.
	 */
	private void playerLayout(int player, boolean isResetInit, boolean isDefaultRear){

		indexLayoutForSelectedPlayer();

		if ((isResetInit &&!isDefaultRear) || (isResetInit && mFocusPlayerPutt != player ))  {
			if (isInputPuttFriend){
				mScoreLayoutCalculator[player].setBackgroundResource(R.drawable.shape_frame_score_player_score_select);
			} else {
				mScoreOnlyLayoutCalculator[player].setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
			}
			scorePuttBorderColor(player);
			noSelectGrayLayout(player);
			parText();
		} else if (isResetInit || !isDefaultRear) {
			mPuttLayoutCalculator[player].setBackgroundResource(R.drawable.shape_frame_score_player_putt_select);
			scorePuttBorderColor(player);
			noSelectGrayLayout(player);
			deleteParText();
			isResetInit = false;
		}

		setFocus(player, isResetInit);
	}

	/**
	 * Makes the chosen player's keypad row white and the other three gray. A value outside 0–3
	 * leaves all backgrounds unchanged.
	 */
	private void noSelectGrayLayout(int player){
		if (player == PLAYER1){
			mPlayerLayoutCalculator[PLAYER1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
			mPlayerLayoutCalculator[PLAYER2].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER3].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER4].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
		} else if (player == PLAYER2) {
			mPlayerLayoutCalculator[PLAYER1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER2].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
			mPlayerLayoutCalculator[PLAYER3].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER4].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
		} else if (player == PLAYER3)  {
			mPlayerLayoutCalculator[PLAYER1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER2].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER3].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
			mPlayerLayoutCalculator[PLAYER4].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
		} else if (player == PLAYER4) {
			mPlayerLayoutCalculator[PLAYER1].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER2].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER3].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_60_inactive_gray));
			mPlayerLayoutCalculator[PLAYER4].setBackgroundColor(ContextCompat.getColor(mContext, R.color.golf_white));
		}
	}

	/**
	 * Like indexLayoutForPlayer1, except that with putt input on the score-only cells are not
	 * reset.
	 */
	private void indexLayoutForSelectedPlayer(){
		for (int i = 0; i < PLAYER_MAX; i++){
			if (isInputPuttFriend){
				mScoreLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_score);
			}else {
				if (i == PLAYER1){
					mScoreLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_score);
				}  else {
					mScoreOnlyLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_score_putt);
				}
			}
			mPuttLayoutCalculator[i].setBackgroundResource(R.drawable.shape_frame_score_player_putt);
			mScoreLayoutPMCount[i].setVisibility(View.VISIBLE);

		}
	}

	/* スコアボタン *共通 */
	// スコアプラス
	private void scorePlus(int player){

		mFocusPlayer = player;
		mFocusPlayerPutt = PLAYER_MAX;

		if (MAX_VALUE99 > mScoreArray[player]){
			int num = mScoreArray[player];
			mScoreArray[player] = num + 1;
			if (mScoreArray[player] == 0){
				mScoreArray[player] = (num + 2);
			}

			mScoreCount[player].setText(String.valueOf(mScoreArray[player]));
			mScoreCalculator[mFocusPlayer].setText(String.valueOf(mScoreArray[mFocusPlayer]));
			mScoreOnlyTextCalculator[mFocusPlayer].setText(String.valueOf(mScoreArray[mFocusPlayer]));
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].score = String.valueOf(mScoreArray[mFocusPlayer]);
			}
			setResult(mFocusPlayer);

			update(COMMIT);
			totalScoreReload();
		}
	}

	// スコアマイナス
	private void scoreMinus(int player){
		mFocusPlayer = player;
		mFocusPlayerPutt = PLAYER_MAX;

		if (mScoreArray[player] >= MIN_VALUE0) {
			int num = mScoreArray[player];
			mScoreArray[player] = num - 1;
			// After a score is cleared to "-", the player counts as untouched again if every other
			// field is also "-", so complementPlayerPar would refill it with par.
			if (mScoreArray[player] >= MIN_VALUE0) {

				mScoreCount[player].setText(String.valueOf(mScoreArray[player]));
				mScoreCalculator[mFocusPlayer].setText(String.valueOf(mScoreArray[mFocusPlayer]));
				mScoreOnlyTextCalculator[mFocusPlayer].setText(String.valueOf(mScoreArray[mFocusPlayer]));
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].score = String.valueOf(mScoreArray[mFocusPlayer]);
				}
			} else {
				// スコアなしはーで表示
				mScoreCount[player].setText(EMPTY_STRING_FULL);
				mScoreCalculator[mFocusPlayer].setText(EMPTY_STRING_FULL);
				mScoreOnlyTextCalculator[mFocusPlayer].setText(EMPTY_STRING_FULL);
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].score = EMPTY_STRING;
				}
			}
			setResult(mFocusPlayer);
			update(COMMIT);
			totalScoreReload();
		}
	}

	// パットプラス
	private void puttPlus(int player){
		// フォーカス位置
		mFocusPlayer = player;
		mFocusPlayerPutt = player;

		if (mPuttArray[player] < MAX_VALUE99){

			int num = mPuttArray[player];
			mPuttArray[player] = num + 1;
			if (mPuttArray[player] == 0){
				mPuttArray[player] = (num + 2);
			}


			mPuttCount[player].setText(String.valueOf(mPuttArray[player]));
			mPuttCalculator[mFocusPlayer].setText(String.valueOf(mPuttArray[mFocusPlayer]));
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].putt = String.valueOf(mPuttArray[mFocusPlayer]);
			}
			update(COMMIT);
		}
	}

	// パットマイナス
	private void puttMinus(int player){
		// フォーカス位置
		mFocusPlayer = player;
		mFocusPlayerPutt = player;

		if (mPuttArray[player] >= MIN_VALUE0){
			int num = mPuttArray[player];
			mPuttArray[player] = num - 1;
			if (mPuttArray[player] >= MIN_VALUE0){
				mPuttCount[player].setText(String.valueOf(mPuttArray[player]));
				mPuttCalculator[mFocusPlayer].setText(String.valueOf(mPuttArray[mFocusPlayer]));
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].putt = String.valueOf(mPuttArray[mFocusPlayer]);
				}
			} else {
				// スコアなしはーで表示
				mPuttCount[player].setText(EMPTY_STRING_FULL);
				mPuttCalculator[mFocusPlayer].setText(EMPTY_STRING_FULL);
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[mFocusPlayer].putt = EMPTY_STRING;
				}
			}
			update(COMMIT);
		}
	}

	// OBプラス
	private void obPlus(){
		int num = mObArray[PLAYER1];
		if (MAX_VALUE5 > num){
			mObArray[PLAYER1] = num + 1;
			if (mObArray[PLAYER1] == 0){
				mObArray[PLAYER1] = (num + 2);
			}
			mObValue.setText(String.valueOf(mObArray[PLAYER1]));
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].ob = String.valueOf(mObArray[PLAYER1]);
			}
			setResult(PLAYER1);
			update(COMMIT);
		}
	}

	// OBマイナス
	private void obMinus(){

		int num = mObArray[PLAYER1];
		if (num >= MIN_VALUE0) {
			mObArray[PLAYER1] = num - 1;
			if (mObArray[PLAYER1] >= MIN_VALUE0) {
				mObValue.setText(String.valueOf(mObArray[PLAYER1]));
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].ob = String.valueOf(mObArray[PLAYER1]);
				}
				
			} else {
				mObValue.setText(EMPTY_STRING_FULL);
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].ob = EMPTY_STRING;
				}
			}
			setResult(PLAYER1);
			update(COMMIT);
		}
	}

	// ペナルティープラス
	private void penaltyPlus(){
		int num = mPenaltyArray[PLAYER1];
		if (MAX_VALUE5 > num){
			mPenaltyArray[PLAYER1] = num + 1;
			if (mPenaltyArray[PLAYER1] == 0){
				mPenaltyArray[PLAYER1] = (num + 2);
			}
			
			mPenaltyValue.setText(String.valueOf(mPenaltyArray[PLAYER1]));
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				mNewScoreFormDto.scoreFormPlayerList[PLAYER1].penalty = String.valueOf(mPenaltyArray[PLAYER1]);
			}
			setResult(PLAYER1);
			update(COMMIT);
		}
	}

	// ペナルティーマイナス
	private void penaltyMinus(){
		int num = mPenaltyArray[PLAYER1];
		if (num >= MIN_VALUE0) {
			mPenaltyArray[PLAYER1] = num - 1;
			if (mPenaltyArray[PLAYER1] >= MIN_VALUE0) {
				mPenaltyValue.setText(String.valueOf(mPenaltyArray[PLAYER1]));
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].penalty = String.valueOf(mPenaltyArray[PLAYER1]);
				}
			} else {
				mPenaltyValue.setText(EMPTY_STRING_FULL);
				if (mNewScoreFormDto.scoreFormPlayerList != null) {
					mNewScoreFormDto.scoreFormPlayerList[PLAYER1].penalty = EMPTY_STRING;
				}
			}
			setResult(PLAYER1);
			update(COMMIT);
		}
	}

	// メモリに保存されている値を反映
	private void initDividedOut() {


		mScoreFormPlayerList.clear();
		// panelType "1" shows the summary panel and skips all hole input setup below.
		if (HOLE_TYPE_BACK9.equals(mNewScoreFormDto.panelType)){


			dividedOutTotal();


		} else {
			
			// コースNAME
			if (StringUtil.isNotEmpty(mNewScoreFormDto.courseName)) {
				mCourseNameScoreForm.setText(mNewScoreFormDto.courseName);
			}
			// コースマップ
			if (StringUtil.isNotEmpty(mNewScoreFormDto.clubNameFront9)) {
				mTotalFrontCourseName.setText(mNewScoreFormDto.clubNameFront9);
			}
			if (StringUtil.isNotEmpty(mNewScoreFormDto.clubNameBack9)) {
				mTotalBackCourseName.setText(mNewScoreFormDto.clubNameBack9);
			}
			if (StringUtil.isNotEmpty(mNewScoreFormDto.clubNameExtra9)) {
				mTotalExtraCourseName.setText(mNewScoreFormDto.clubNameExtra9);
			}
			// ホール NAME
			if (StringUtil.isNotEmpty(mNewScoreFormDto.holeType) && HOLE_TYPE_EXTRA9.equals(mNewScoreFormDto.holeType)){
				mCourseTitle.setText(EXTRA9);

			} else if  (StringUtil.isNotEmpty(mNewScoreFormDto.holeType) && HOLE_TYPE_BACK9.equals(mNewScoreFormDto.holeType)) {
				mCourseTitle.setText(BACK9);
			} else {
				mCourseTitle.setText(FRONT9);
			}
			// ホール番号
			if (StringUtil.isNotEmpty(mNewScoreFormDto.holeNumber)) {
				mHoleNumberScoreForm.setText(mNewScoreFormDto.holeNumber);
				mHoleNumberScoreFormForFree.setText(mNewScoreFormDto.holeNumber);
			}
			// YARD
			if (StringUtil.isNotEmpty(mNewScoreFormDto.yardage)) {
				mYardageScoreForm.setText(mNewScoreFormDto.yardage);
			}
			// PAR
			if (StringUtil.isNotEmpty(mNewScoreFormDto.par)) {
				mParScoreForm.setText(mNewScoreFormDto.par);
				parText();
			}
			// HDC
			if (StringUtil.isNotEmpty(mNewScoreFormDto.handicap)) {
				// A stored "-" handicap is shown as the full-width dash, like every other empty
				// value.
				if (StringUtil.equals(mNewScoreFormDto.handicap, EMPTY_STRING)) {
					mHdcScoreForm.setText(EMPTY_STRING_FULL);
				} else {
					mHdcScoreForm.setText(mNewScoreFormDto.handicap);
				}
			}
			if (mNewScoreFormDto.scoreFormPlayerList != null) {
				for (NewScoreFormPlayerDto dto : mNewScoreFormDto.scoreFormPlayerList) {
					// Null entries are skipped, so the index used below counts only present
					// players.
					if (dto != null) mScoreFormPlayerList.add(dto);
				}
			}

			// プレーヤーレイアウトを一旦非表示
			for (int i = PLAYER1; i <= PLAYER4; i++) {
				mPlayerLayoutCount[i].setVisibility(View.GONE);
				mPlayerLayoutCalculator[i].setVisibility(View.GONE);
			}

			mPlayer2SeparateLineCount.setVisibility(View.GONE);
			mPlayer3SeparateLineCount.setVisibility(View.GONE);
			mPlayer4SeparateLineCount.setVisibility(View.GONE);
			mPlayer2SeparateLineCalculator.setVisibility(View.GONE);
			mPlayer3SeparateLineCalculator.setVisibility(View.GONE);
			mPlayer4SeparateLineCalculator.setVisibility(View.GONE);

			// 組数分繰り返し

			int num = 0;
			for (NewScoreFormPlayerDto dto : mScoreFormPlayerList){
				// Player 1's name comes first from the DTO, then from the stored account nickname,
				// then from the string resource.
				if (num == PLAYER1 && StringUtil.isEmpty(dto.nickname)){
					if (StringUtil.isEmpty(mNicknameString)) {
						mNicknameCount[num].setText(getString(R.string.Top_Point_Label1));
						mNicknameCalculator[num].setText(getString(R.string.Top_Point_Label1));
					} else {
						mNicknameCount[num].setText(mNicknameString);
						mNicknameCalculator[num].setText(mNicknameString);
					}
				} else {
					mNicknameCount[num].setText(dto.nickname);
					mNicknameCalculator[num].setText(dto.nickname);
				}

				// "-" maps to -1. Any other string goes to Integer.parseInt, which throws
				// NumberFormatException for non-numeric text; ob, penalty and tee club below use
				// the same rule.
				if (StringUtil.equals(EMPTY_STRING, dto.score)){
					mScoreCount[num].setText(EMPTY_STRING_FULL);
					mScoreCalculator[num].setText(EMPTY_STRING_FULL);
					mScoreOnlyTextCalculator[num].setText(EMPTY_STRING_FULL);
					mScoreArray[num]= -1;
				} else {
					mScoreCount[num].setText(dto.score);
					mScoreCalculator[num].setText(dto.score);
					mScoreOnlyTextCalculator[num].setText(dto.score);
					mScoreArray[num]= Integer.parseInt(dto.score);
				}

				// Asks the listener to recompute totals once per loaded player.
				totalScoreReload();
				
				if (StringUtil.equals(EMPTY_STRING, dto.putt)){
					mPuttCount[num].setText(EMPTY_STRING_FULL);
					mPuttCalculator[num].setText(EMPTY_STRING_FULL);
					mPuttArray[num]= -1;
				} else {
					mPuttCount[num].setText(dto.putt);
					mPuttCalculator[num].setText(dto.putt);
					mPuttArray[num]= Integer.parseInt(dto.putt);
				}
				if (StringUtil.equals(EMPTY_STRING, dto.ob)){
					mObArray[num]= -1;
				} else {
					mObArray[num]= Integer.parseInt(dto.ob);
				}
				if (StringUtil.equals(EMPTY_STRING, dto.penalty)){
					mPenaltyArray[num]= -1;
				} else {
					mPenaltyArray[num]= Integer.parseInt(dto.penalty);
				}
				// Bunker and fairway codes are copied as strings without conversion.
				mBunkerArray[num]= dto.bunker;
				mFairwayKeepArray[num]= dto.fairwayKeep;

				if (StringUtil.equals(EMPTY_STRING, dto.teeOffClub)){
					mTeeOffClubArray[num]= -1;
				} else {
					mTeeOffClubArray[num]= Integer.parseInt(dto.teeOffClub);
				}

				mPlayerLayoutCount[num].setVisibility(View.VISIBLE);
				mPlayerLayoutCalculator[num].setVisibility(View.VISIBLE);
				setVisibleSeparateLine(num);
				// Called for each shown row in turn, so the call for the last row decides the
				// keypad weights.
				changeLayoutWeight(num);
				
				num++;
			}

			// scoreInsertType "1" switches to the free-entry header, filling par and yardage with
			// "-" when they are absent.
			if ("1".equals(mNewScoreFormDto.scoreInsertType)) {
				mHeaderBottomForFree.setVisibility(View.VISIBLE);
				mHeaderDefault.setVisibility(View.GONE);

				// 仮yard
				if (StringUtil.isNotEmpty(mNewScoreFormDto.yardage)) {
					setYardage(mNewScoreFormDto.yardage);
				} else {
					setYardage(EMPTY_STRING);
				}

				// 仮par
				if (StringUtil.isNotEmpty(mNewScoreFormDto.par)) {
					setPar(mNewScoreFormDto.par);
				} else {
					setPar(EMPTY_STRING);
				}
			} else {
				mHeaderDefault.setVisibility(View.VISIBLE);
				mHeaderBottomForFree.setVisibility(View.GONE);
			}

			// パーの場合、位置あわせ
			complementPlayerPar();
			for (int i = 0; i < PLAYER_MAX; i++){
				setResult(i);
			}

			mRoundInputLayout.setVisibility(View.VISIBLE);
			mRoundEndLayout.setVisibility(View.GONE);
			mScoreRegisterBtnLayout.setVisibility(View.GONE);

				// プレイヤー前回状態
				if (mFocusPlayer >= mScoreFormPlayerList.size() && mFocusPlayer != 0){
					mFocusPlayer -= 1;
				}

				// Restores the remembered player with score focus; setFocus ignores a position
				// that is not below the player count.
				if (PLAYER4 == mFocusPlayer){
					playerLayout4(true, false);
				} else if (PLAYER3 == mFocusPlayer){
					playerLayout3(true, false);
				} else if (PLAYER2 == mFocusPlayer){
					playerLayout2(true, false);
				} else  {
					playerLayout1(true, true, false);
				}
		}
	}

	//  4人のレイアウトを切り替えるview
	private void setVisibleSeparateLine(int num){
		if (num == PLAYER2){
			mPlayer2SeparateLineCount.setVisibility(View.VISIBLE);
			mPlayer2SeparateLineCalculator.setVisibility(View.VISIBLE);

		} else if (num == PLAYER3){
			mPlayer3SeparateLineCount.setVisibility(View.VISIBLE);
			mPlayer3SeparateLineCalculator.setVisibility(View.VISIBLE);

		} else if (num == PLAYER4){
			mPlayer4SeparateLineCount.setVisibility(View.VISIBLE);
			mPlayer4SeparateLineCalculator.setVisibility(View.VISIBLE);

		}

	}
	// 集計 前半 後半 追加 (panelType : 1 に飛んでくる)
	private void dividedOutTotal() {

		mRoundInputLayout.setVisibility(View.GONE);
		mRoundEndLayout.setVisibility(View.VISIBLE);
		mScoreRegisterBtnLayout.setVisibility(View.VISIBLE);

		mTotalLayout.setVisibility(View.VISIBLE);

		if (mNewScoreFormDto.holeName != null) {
			// The comma-separated name list decides how many course columns appear; for example,
			// "East,West" gives front and back columns. Java's split of an empty string returns
			// one empty element.
			String holeNames[] = mNewScoreFormDto.holeName.split(SPLIT_WORD);
			if (holeNames.length > 0) {
				setHoleName(holeNames);
			}
		}

		if (mScorePagerActivityListener != null) {
			// The listener receives the DTO before scoreFormTotalList is read below.
			mScorePagerActivityListener.total(mNewScoreFormDto);
		}

		// プレーヤー
		for (int i =0;i<=3;i++){
			mTotalPlayerLayout[i].setVisibility(View.INVISIBLE);
			// Slots with a null total entry stay hidden.
			if (mNewScoreFormDto.scoreFormTotalList != null && mNewScoreFormDto.scoreFormTotalList[i]!= null){
				// プレーヤー名
				setPlayerName(i);
				setPlayerScorePutt(i);
				setPlayerRoundScore(i);
			}
		}

		mHeaderDefault.setVisibility(View.VISIBLE);
		mHeaderBottomForFree.setVisibility(View.GONE);
	}

		// ホールネーム
	private void setHoleName(String[] holeNames) {

		if (holeNames.length == 1){
			mTotalFrontCourseNameLayout.setVisibility(View.VISIBLE);
			mTotalBackCourseNameLayout.setVisibility(View.GONE);
			mTotalExtraCourseNameLayout.setVisibility(View.GONE);

			for (int j = PLAYER1; j <= PLAYER4; j++) {
				mFront9ScoreLayout[j].setVisibility(View.VISIBLE);
				mBack9ScoreLayout[j].setVisibility(View.INVISIBLE);
				mExtra9ScoreLayout[j].setVisibility(View.INVISIBLE);
			}
			mTotalFrontCourseName.setText(holeNames[0]);
		} else if (holeNames.length == 2){

			mTotalFrontCourseNameLayout.setVisibility(View.VISIBLE);
			mTotalBackCourseNameLayout.setVisibility(View.VISIBLE);
			mTotalExtraCourseNameLayout.setVisibility(View.GONE);

			for (int j = PLAYER1; j <= PLAYER4; j++) {
				mFront9ScoreLayout[j].setVisibility(View.VISIBLE);
				mBack9ScoreLayout[j].setVisibility(View.VISIBLE);
				mExtra9ScoreLayout[j].setVisibility(View.INVISIBLE);
			}

			mTotalFrontCourseName.setText(holeNames[0]);
			mTotalBackCourseName.setText(holeNames[1]);

		}  else if (holeNames.length == 3){

			mTotalFrontCourseNameLayout.setVisibility(View.VISIBLE);
			mTotalBackCourseNameLayout.setVisibility(View.VISIBLE);
			mTotalExtraCourseNameLayout.setVisibility(View.VISIBLE);

			for (int j = PLAYER1; j <= PLAYER4; j++) {
				mFront9ScoreLayout[j].setVisibility(View.VISIBLE);
				mBack9ScoreLayout[j].setVisibility(View.VISIBLE);
				mExtra9ScoreLayout[j].setVisibility(View.VISIBLE);
			}

			mTotalFrontCourseName.setText(holeNames[0]);
			mTotalBackCourseName.setText(holeNames[1]);
			mTotalExtraCourseName.setText(holeNames[2]);
		}
	}
	// プレイヤー名
	private void setPlayerName(int n) {
		if (mNewScoreFormDto.scoreFormTotalList 	!= null){
			if(mNewScoreFormDto.scoreFormTotalList[n].nickname == null){
				if (n == PLAYER1) {
					if (StringUtil.isEmpty(mNicknameString)) {
						mTotalPlayerName[n].setText(getString(R.string.Top_Point_Label1));
					} else {
						mTotalPlayerName[n].setText(mNicknameString);
					}
					mTotalPlayerLayout[n].setVisibility(View.VISIBLE);
				}
			} else {
				mTotalPlayerName[n].setText(mNewScoreFormDto.scoreFormTotalList[n].nickname);
				mTotalPlayerLayout[n].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A putt is shown only when there is a score. Without a score the score shows the dash and the
	 * putt stays blank.
	 */
	private void setPlayerScorePutt(int n) {

		if (mNewScoreFormDto.scoreFormTotalList != null) {
			if (mNewScoreFormDto.scoreFormTotalList[n].score != null && !StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormTotalList[n].score)){
				mPlayerScore[n].setText(mNewScoreFormDto.scoreFormTotalList[n].score);
				if (mNewScoreFormDto.scoreFormTotalList[n].putt != null && !StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormTotalList[n].putt)){
					mPlayerPutt[n].setText(mNewScoreFormDto.scoreFormTotalList[n].putt);
				} else {
					mPlayerPutt[n].setText("");
				}
			} else {
				mPlayerScore[n].setText(EMPTY_STRING_FULL);
				mPlayerPutt[n].setText("");
			}
		}
	}

	// 集計
	private void setPlayerRoundScore(int n) {

		if (mNewScoreFormDto.scoreFormTotalList != null) {
			if (mNewScoreFormDto.scoreFormTotalList[n].front9 != null && !StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormTotalList[n].front9)){
				mPlayerScoreFront9[n].setText(mNewScoreFormDto.scoreFormTotalList[n].front9);
			} else {
				mPlayerScoreFront9[n].setText(EMPTY_STRING_FULL);
			}

			if (mNewScoreFormDto.scoreFormTotalList[n].back9 != null && !StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormTotalList[n].back9)){
				mPlayerScoreBack9[n].setText(mNewScoreFormDto.scoreFormTotalList[n].back9);
			} else {
				mPlayerScoreBack9[n].setText(EMPTY_STRING_FULL);
			}

			if (mNewScoreFormDto.scoreFormTotalList[n].extra9 != null && !StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormTotalList[n].extra9)){
				mPlayerScoreExtra9[n].setText(mNewScoreFormDto.scoreFormTotalList[n].extra9);
			} else {
				mPlayerScoreExtra9[n].setText(EMPTY_STRING_FULL);
			}
		}
	}

	// パーの場合、位置あわせ
	private void complementPlayerPar() {
		if (mNewScoreFormDto != null && mNewScoreFormDto.scoreFormPlayerList != null) {
			boolean isScoreEmpty[]= new boolean[4];
			for (int i = 0; i < mNewScoreFormDto.scoreFormPlayerList.length; i++){
				isScoreEmpty[i]= true;
				// Any one field that is not "-" marks the player as touched and skips the fill.
				if (!StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormPlayerList[i].score)) {
					isScoreEmpty[i] = false;
					continue;
				}
				if (!StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormPlayerList[i].putt)) {
					isScoreEmpty[i] = false;
					continue;
				}
				if (!StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormPlayerList[i].ob)) {
					isScoreEmpty[i] = false;
					continue;
				}
				if (!StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormPlayerList[i].penalty)) {
					isScoreEmpty[i] = false;
					continue;
				}
				if (!StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormPlayerList[i].bunker)) {
					isScoreEmpty[i] = false;
					continue;
				}
				if (!StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.scoreFormPlayerList[i].fairwayKeep)) {
					isScoreEmpty[i] = false;
					continue;
				}

				// ここまで来た=スコア、パットを初めて入力したのでパーを登録
				if (isScoreEmpty[i] && mNewScoreFormDto.scoreFormPlayerList[i] != null) {

					// A null par is stored as "-". A par of "-" is already the empty marker, so it
					// is stored unchanged.
					mNewScoreFormDto.scoreFormPlayerList[i].score = mNewScoreFormDto.par != null ? mNewScoreFormDto.par : EMPTY_STRING;
					if (StringUtil.isNotEmpty(mNewScoreFormDto.par) && !StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.par)) {
						mScoreArray[i] = Integer.parseInt(mNewScoreFormDto.par);
					} else {
						mScoreArray[i] = -1;
					}
					if (mNewScoreFormDto.par != null && !StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.par)){
						mScoreCount[i].setText(mNewScoreFormDto.par);
						mScoreCalculator[i].setText(mNewScoreFormDto.par);
						mScoreOnlyTextCalculator[i].setText(mNewScoreFormDto.par);
					} else {
						mScoreCount[i].setText(EMPTY_STRING_FULL);
						mScoreCalculator[i].setText(EMPTY_STRING_FULL);
						mScoreOnlyTextCalculator[i].setText(EMPTY_STRING_FULL);
					}
					totalScoreReload();

				}
			}
		}
	}

	// フォーカス（updateの前）
	private void setFocus(int position, boolean isResetInit){
		if (position < mScoreFormPlayerList.size()){
			mFocusPlayer = position;
			mNewScoreFormDto.focusPlayer = mFocusPlayer;
			if (isResetInit){
				mFocusPlayerPutt = PLAYER_MAX;
			} else {
				mFocusPlayerPutt = position;
			}

			mNewScoreFormDto.focusPlayerPutt = mFocusPlayerPutt;

			// OB
			if (mObArray[PLAYER1] >= MIN_VALUE0) {
				mObValue.setText(String.valueOf(mObArray[PLAYER1]));
			} else {
				mObValue.setText(EMPTY_STRING_FULL);
			}
			// ペナルティー
			if (mPenaltyArray[PLAYER1] >= MIN_VALUE0) {
				mPenaltyValue.setText(String.valueOf(mPenaltyArray[PLAYER1]));
			} else {
				mPenaltyValue.setText(EMPTY_STRING_FULL);
			}

			// バンカー
			if (BUNKER_ON.equals(mBunkerArray[PLAYER1])) {
				mBunkerCheck.setImageResource(R.drawable.bt_check_on);
				mBunkerCheckStatus = true;
			} else {
				mBunkerCheck.setImageResource(R.drawable.bt_check_off);
				mBunkerCheckStatus = false;
			}
			// フェアウェイキープ - 背景
			mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background);
			mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background);
			mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background);
			// フェアウェイキープ - 画像
			mLeftRoughImageNew.setImageResource(R.drawable.ic_rough_left_gray);
			mFairwayKeepImageNew.setImageResource(R.drawable.ic_fairway_gray);
			mRightRoughImageNew.setImageResource(R.drawable.ic_rough_right_gray);
			// フェアウェイキープ - 文字
			mLeftRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
			mLeftRoughText.setTypeface(null,Typeface.NORMAL);
			mFairwayKeepText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
			mFairwayKeepText.setTypeface(null,Typeface.NORMAL);
			mRightRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
			mRightRoughText.setTypeface(null,Typeface.NORMAL);
			// フェアウェイキープ - Text
			mLeftRoughText.setText(LEFT_ROUGH_DEFAULT);
			mFairwayKeepText.setText(KEEP_ROUGH_DEFAULT);
			mRightRoughText.setText(RIGHT_ROUGH_DEFAULT);

			// The selected direction is labelled with the club name for player 1's stored code, or
			// left blank for codes without a name.
			if (FAIRWAY_KEEP_LEFT_ROUGH.equals(mFairwayKeepArray[PLAYER1])){
				// 左ラフをタップしたなら
				mLeftRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mLeftRoughText.setText(teeOffClubName(mTeeOffClubArray[PLAYER1]));
				mLeftRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mLeftRoughText.setTypeface(null,Typeface.BOLD);
				mLeftRoughImageNew.setImageResource(R.drawable.ic_left_on_);
			} else if (FAIRWAY_KEEP_KEEP.equals(mFairwayKeepArray[PLAYER1])){
				// フェアウェイキープをタップしたなら
				mFairwayKeepButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mFairwayKeepText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mFairwayKeepText.setText(teeOffClubName(mTeeOffClubArray[PLAYER1]));
				mFairwayKeepText.setTypeface(null,Typeface.BOLD);
				mFairwayKeepImageNew.setImageResource(R.drawable.ic_center_on_);
			} else if (FAIRWAY_KEEP_RIGHT_ROUGH.equals(mFairwayKeepArray[PLAYER1]))  {
				// 右ラフをタップしたなら
				mRightRoughButtonNew.setBackgroundResource(R.drawable.shape_score_player_tee_shot_background_on);
				mRightRoughText.setTextColor(ContextCompat.getColor(mContext, R.color.golf_light_green));
				mRightRoughText.setText(teeOffClubName(mTeeOffClubArray[PLAYER1]));
				mRightRoughText.setTypeface(null,Typeface.BOLD);
				mRightRoughImageNew.setImageResource(R.drawable.ic_right_on_);
			}

			// If the listener reports isFirst, the DTO is marked with show "1" and committed;
			// otherwise it is only stored as work in progress.
			if (mScorePagerActivityListener != null && mScorePagerActivityListener.isFirst()){
				mNewScoreFormDto.show = "1";
				update(COMMIT);
			}else{
				update(STORE_WORK);
			}
		}
	}

	// リザルト
	private void setResult(int person){
		if (StringUtil.equals(EMPTY_STRING, mNewScoreFormDto.par) || mScoreArray[person] < 0){
			mResultCount[person].setVisibility(View.INVISIBLE);
			mResultCalculator[person].setVisibility(View.INVISIBLE);
		} else {
			mResultCount[person].setVisibility(View.VISIBLE);
			mResultCalculator[person].setVisibility(View.VISIBLE);
			if (mNewScoreFormDto.par != null) {
				mResultArray[person] = mScoreArray[person] - Integer.parseInt(mNewScoreFormDto.par);
			}

			// 判定ステータスの値
			if (mResultArray[person] <= VALUE_EAGLE){
				mResultStatus[person] = STATUS_EAGLE_FOLLOWING;
			} else if (mResultArray[person] == VALUE_BIRDIE) {
				mResultStatus[person] = STATUS_BIRDIE;
			} else if (mResultArray[person] == VALUE_PAR) {
				mResultStatus[person] = STATUS_PAR;
			} else if (mResultArray[person] == VALUE_BOGEY) {
				mResultStatus[person] = STATUS_BOGEY;
			}  else if (mResultArray[person] == VALUE_DOUBLE_BOGEY) {
				mResultStatus[person] = STATUS_DOUBLE_BOGEY;
			} else if (mResultArray[person] == VALUE_TRIPLE_BOGEY) {
				mResultStatus[person] = STATUS_TRIPLE_BOGEY;
			} else {
				mResultStatus[person] = STATUS_PLUS_FOUR_OVER;
			}


			// リザルト
			if (STATUS_EAGLE_FOLLOWING.equals(mResultStatus[person])){
				mResultCount[person].setText(LABEL_EAGLE_FOLLOWING);
				mResultCalculator[person].setText(LABEL_EAGLE_FOLLOWING);
				mResultCount[person].setBackgroundResource(R.drawable.shape_panel_label_cream_pink);
				mResultCalculator[person].setBackgroundResource(R.drawable.shape_panel_label_cream_pink);
			} else if (STATUS_BIRDIE.equals(mResultStatus[person])){
				mResultCount[person].setText(LABEL_BIRDIE);
				mResultCalculator[person].setText(LABEL_BIRDIE);
				mResultCount[person].setBackgroundResource(R.drawable.shape_panel_label_cream_orange);
				mResultCalculator[person].setBackgroundResource(R.drawable.shape_panel_label_cream_orange);

			} else if (STATUS_PAR.equals(mResultStatus[person]))  {
				mResultCount[person].setText(LABEL_PAR);
				mResultCalculator[person].setText(LABEL_PAR);
				mResultCount[person].setBackgroundResource(R.drawable.shape_panel_label_cream_yellow);
				mResultCalculator[person].setBackgroundResource(R.drawable.shape_panel_label_cream_yellow);
			} else if (STATUS_BOGEY.equals(mResultStatus[person])){
				mResultCount[person].setText(LABEL_BOGEY);
				mResultCalculator[person].setText(LABEL_BOGEY);
				mResultCount[person].setBackgroundResource(R.drawable.shape_panel_label_cream_green);
				mResultCalculator[person].setBackgroundResource(R.drawable.shape_panel_label_cream_green);

			} else if (STATUS_DOUBLE_BOGEY.equals(mResultStatus[person])){
				mResultCount[person].setText(LABEL_DOUBLE_BOGEY);
				mResultCalculator[person].setText(LABEL_DOUBLE_BOGEY);
				mResultCount[person].setBackgroundResource(R.drawable.shape_panel_label_cream_light_blue);
				mResultCalculator[person].setBackgroundResource(R.drawable.shape_panel_label_cream_light_blue);
			} else if (STATUS_TRIPLE_BOGEY.equals(mResultStatus[person]))  {
				mResultCount[person].setText(LABEL_TRIPLE_BOGEY);
				mResultCalculator[person].setText(LABEL_TRIPLE_BOGEY);
				mResultCount[person].setBackgroundResource(R.drawable.shape_panel_label_cream_blue);
				mResultCalculator[person].setBackgroundResource(R.drawable.shape_panel_label_cream_blue);
			} else if (STATUS_PLUS_FOUR_OVER.equals(mResultStatus[person])){
				mResultCount[person].setText(LABEL_PLUS_FOUR_OVER);
				mResultCalculator[person].setText(LABEL_PLUS_FOUR_OVER);
				mResultCount[person].setBackgroundResource(R.drawable.shape_panel_label_cream_gray);
				mResultCalculator[person].setBackgroundResource(R.drawable.shape_panel_label_cream_gray);
			}
		}
	}

	// ティーショットクラブ名
	private String teeOffClubName(int number){

		if (number == 10) {
			return "1W";
		} else if (number == 11) {
			return "3W";
		} else if (number == 12){
			return "4W";
		} else if (number == 13){
			return "5W";
		} else if (number == 14){
			return "7W";
		} else if (number == 15){
			return "9W";
		} else if (number == 16){
			return "11W";
		} else if (number == 17){
			return "U2";
		} else if (number == 18){
			return "U3";
		} else if (number == 19){
			return "U4";
		} else if (number == 20){
			return "U5";
		} else if (number == 21){
			return "U6";
		} else if (number == 22){
			return "2i";
		} else if (number == 23){
			return "3i";
		} else if (number == 24){
			return "4i";
		} else if (number == 25){
			return "5i";
		} else if (number == 26){
			return "6i";
		} else if (number == 27){
			return "7i";
		} else if (number == 28){
			return "8i";
		} else if (number == 29){
			return "9i";
		} else if (number == 30){
			return "PA";
		} else if (number == 31){
			return "AW";
		} else if (number == 32){
			return "SW";
		} else if (number == 33){
			return "LW";
		} else if (number == 34){
			return "PT";
		} else {
			return "";
		}
	}

	/**
	 * Seat numbers 2–4 get their own badges. Any other value gets badge 1.
	 */
	private void playerBattingOrder(ImageView imageView, int seatNumber){

		if (seatNumber == 4){
			imageView.setImageResource(R.drawable.ic_batting_order4);
		} else if (seatNumber == 3) {
			imageView.setImageResource(R.drawable.ic_batting_order3);
		} else if (seatNumber == 2) {
			imageView.setImageResource(R.drawable.ic_batting_order2);
		} else {
			imageView.setImageResource(R.drawable.ic_batting_order1);
		}
	}

	// 無料版Yard 反映
	private void setYardage(String text){
		mYardageScoreFormForFree.setText(text);
	}

	// 無料版Par 反映
	private void setPar(String text){
		mParScoreFormForFree.setText(text);
	}
	// パーラベル 計算機でスコア選択時に表示（パット選択時消す）
	private void parText(){
		if (!isFocusPutt(mFocusPlayer)) {
			if (mNewScoreFormDto != null && mNewScoreFormDto.par != null) {


				if (!mNewScoreFormDto.par.equals(EMPTY_STRING)) {
					for (int i = 0; i < CALCULATOR_VALUE.length; i++) {

						View calculatorText = mCalculatorArray[i].findViewById(R.id.calculator_par);
						if (Integer.parseInt(mNewScoreFormDto.par) == CALCULATOR_VALUE[i]) {
							calculatorText.setVisibility(View.VISIBLE);
						} else {
							calculatorText.setVisibility(View.GONE);
						}
					}
				} else {
					deleteParText();
				}
			}
		}
	}

	// 数字タップした時にPARがあるなら表示
	private void selectScoreParText(){
		if (mNewScoreFormDto.par != null && !EMPTY_STRING.equals(mNewScoreFormDto.par)){
			for (int i = 0; i < CALCULATOR_VALUE.length; i++) {
				View calculatorText = mCalculatorArray[i].findViewById(R.id.calculator_par);
				if (Integer.parseInt(mNewScoreFormDto.par) == CALCULATOR_VALUE[i]) {
					calculatorText.setVisibility(View.VISIBLE);
				} else {
					calculatorText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Moves to the current player's putt cell, using the same (false, false) arguments as a putt
	 * cell tap.
	 */
	private void setAutoFocusPutt(){
		if (mFocusPlayer == PLAYER1) {
			playerLayout1(false, false, false);
		}  else if (mFocusPlayer == PLAYER2){
			playerLayout2(false, false);
		} else if (mFocusPlayer == PLAYER3){
			playerLayout3(false, false);
		} else if (mFocusPlayer == PLAYER4){
			playerLayout4(false, false);
		}
	}

	/**
	 * Moves score focus to the next player and wraps to player 1 after the last one. For example,
	 * with 3 players and player 3 focused, focus returns to player 1.
	 */
	private void setAutoFocusScore(){
		if (mFocusPlayer == PLAYER1){
			if (mScoreFormPlayerList.size()>= 2){
				playerLayout2(true, false);
			}  else {
				playerLayout1(false, true, false);
			}

		} else if (mFocusPlayer == PLAYER2){
			if (mScoreFormPlayerList.size()>= 3){
				playerLayout3(true, false);
			} else {
				playerLayout1(false, true, false);
			}
		} else if (mFocusPlayer == PLAYER3){
			if (mScoreFormPlayerList.size()>= 4){
				playerLayout4(true, false);
			}  else {
				playerLayout1(false, true, false);
			}
		} else if (mFocusPlayer == PLAYER4){
			playerLayout1(false, true, false);
		}
	}

	/**
	 * Reapplies the current focus to the visible layout: score focus with (true, false), putt
	 * focus with (false, false). Then it redraws separators and weights for the rows that are
	 * shown.
	 */
	private void changePlayerLayout() {

		if (mFocusPlayer != mFocusPlayerPutt) {

			if (mFocusPlayer == PLAYER4) {
				playerLayout4(true, false);
			} else if (mFocusPlayer == PLAYER3) {
				playerLayout3(true, false);
			} else if (mFocusPlayer == PLAYER2) {
				playerLayout2(true, false);
			} else if (mFocusPlayer == PLAYER1) {
				playerLayout1(false, true, false);
			}
		} else {
			if (mFocusPlayer == PLAYER4) {
				playerLayout4(false, false);
			} else if (mFocusPlayer == PLAYER3) {
				playerLayout3(false, false);
			} else if (mFocusPlayer == PLAYER2) {
				playerLayout2(false, false);
			} else if (mFocusPlayer == PLAYER1) {
				playerLayout1(false, false, false);
			}
		}

		mPlayer2SeparateLineCount.setVisibility(View.GONE);
		mPlayer3SeparateLineCount.setVisibility(View.GONE);
		mPlayer4SeparateLineCount.setVisibility(View.GONE);
		mPlayer2SeparateLineCalculator.setVisibility(View.GONE);
		mPlayer3SeparateLineCalculator.setVisibility(View.GONE);
		mPlayer4SeparateLineCalculator.setVisibility(View.GONE);

		for (int i = 0; i < PLAYER_MAX ; i++ ){
			// Checks the count rows only; initDividedOut shows the count and keypad rows together,
			// so they match.
			if (mPlayerLayoutCount[i].getVisibility() == View.VISIBLE){
				setVisibleSeparateLine(i);
				changeLayoutWeight(i);
			}
		}

	}

	/**
	 * Count rows always get equal weights. Keypad rows get 7:6:6:6 when called with 3, and equal
	 * weights otherwise. With four players the last call is for 3, so player 1's wider row gets
	 * the larger share; with three players it ends equal.
	 */
	private void changeLayoutWeight(int number){

		LinearLayout.LayoutParams calculatorParams1 = (LinearLayout.LayoutParams) mPlayerLayoutCount[0].getLayoutParams();
		LinearLayout.LayoutParams calculatorParams2 = (LinearLayout.LayoutParams) mPlayerLayoutCount[1].getLayoutParams();
		LinearLayout.LayoutParams calculatorParams3 = (LinearLayout.LayoutParams) mPlayerLayoutCount[2].getLayoutParams();
		LinearLayout.LayoutParams calculatorParams4 = (LinearLayout.LayoutParams) mPlayerLayoutCount[3].getLayoutParams();

		LinearLayout.LayoutParams calculatorParamsCal1 = (LinearLayout.LayoutParams) mPlayerLayoutCalculator[0].getLayoutParams();
		LinearLayout.LayoutParams calculatorParamsCal2 = (LinearLayout.LayoutParams) mPlayerLayoutCalculator[1].getLayoutParams();
		LinearLayout.LayoutParams calculatorParamsCal3 = (LinearLayout.LayoutParams) mPlayerLayoutCalculator[2].getLayoutParams();
		LinearLayout.LayoutParams calculatorParamsCal4 = (LinearLayout.LayoutParams) mPlayerLayoutCalculator[3].getLayoutParams();

		if (number == 3){

			calculatorParamsCal1.weight = 7;
			calculatorParamsCal2.weight = 6;
			calculatorParamsCal3.weight = 6;
			calculatorParamsCal4.weight = 6;
		} else {
			calculatorParamsCal1.weight = 1;
			calculatorParamsCal2.weight = 1;
			calculatorParamsCal3.weight = 1;
			calculatorParamsCal4.weight = 1;
		}

		calculatorParams1.weight = 1;
		calculatorParams2.weight = 1;
		calculatorParams3.weight = 1;
		calculatorParams4.weight = 1;

		mPlayerLayoutCount[0].setLayoutParams(calculatorParams1);
		mPlayerLayoutCount[1].setLayoutParams(calculatorParams2);
		mPlayerLayoutCount[2].setLayoutParams(calculatorParams3);
		mPlayerLayoutCount[3].setLayoutParams(calculatorParams4);

		mPlayerLayoutCalculator[0].setLayoutParams(calculatorParamsCal1);
		mPlayerLayoutCalculator[1].setLayoutParams(calculatorParamsCal2);
		mPlayerLayoutCalculator[2].setLayoutParams(calculatorParamsCal3);
		mPlayerLayoutCalculator[3].setLayoutParams(calculatorParamsCal4);

	}

	/**
	 * True when the given player's putt field is the active one.
	 */
	private boolean isFocusPutt(int player){

			return player == mFocusPlayerPutt;

	}

	/**
	 * Hides the par marker on every digit key; used whenever focus moves to a putt or par becomes
	 * "-".
	 */
	private void deleteParText(){
		for (int i = 0; i < CALCULATOR_VALUE.length; i++) {
			View calculatorText = mCalculatorArray[i].findViewById(R.id.calculator_par);
			calculatorText.setVisibility(View.GONE);
		}
	}

	// スコア変更した時にActivity再取得
	private void totalScoreReload(){
		if (mScorePagerActivityListener!= null) mScorePagerActivityListener.totalScore();
	}

	/**
	 * Fills the running total for each player slot from the list. Entries beyond the fourth are
	 * ignored, and null entries are skipped. A missing or "-" total is shown as a plain "-", not
	 * the full-width dash.
	 */
	public void updateAllTotalScores(ArrayList<ScoreFormTotalDto> totalList){

		if(totalList == null) return;

		for (int position = 0; position < totalList.size(); position++){
			if (position < PLAYER_MAX){

				ScoreFormTotalDto dto = totalList.get(position);
				// The null checks on the views cover calls made before onCreateView has bound
				// them.
				if (dto == null || mTotalScoreCount[position] == null || mTotalScoreCalculator[position] == null) continue;

				String total = dto.score;

				if (total != null && !StringUtil.equals(EMPTY_STRING, total)) {
					mTotalScoreCount[position].setText(total);
					mTotalScoreCalculator[position].setText(total);
				} else {
					mTotalScoreCount[position].setText("-");
					mTotalScoreCalculator[position].setText("-");
				}
			}
		}
	}

	/**
	 * Colours the focused player's score/putt divider green and the other three light gray. A
	 * value outside 0–3 leaves all four dividers unchanged.
	 */
	private void scorePuttBorderColor(int focusPlayer){
		if (focusPlayer == PLAYER1){
			mScorePuttBorderCalculator[PLAYER1].setBackgroundResource(R.color.golf_light_green);
			mScorePuttBorderCalculator[PLAYER2].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER3].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER4].setBackgroundResource(R.color.golf_line_light_gray);
		} else if (focusPlayer == PLAYER2){
			mScorePuttBorderCalculator[PLAYER1].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER2].setBackgroundResource(R.color.golf_light_green);
			mScorePuttBorderCalculator[PLAYER3].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER4].setBackgroundResource(R.color.golf_line_light_gray);

		} else if (focusPlayer == PLAYER3){
			mScorePuttBorderCalculator[PLAYER1].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER2].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER3].setBackgroundResource(R.color.golf_light_green);
			mScorePuttBorderCalculator[PLAYER4].setBackgroundResource(R.color.golf_line_light_gray);
		} else if (focusPlayer == PLAYER4){
			mScorePuttBorderCalculator[PLAYER1].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER2].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER3].setBackgroundResource(R.color.golf_line_light_gray);
			mScorePuttBorderCalculator[PLAYER4].setBackgroundResource(R.color.golf_light_green);
		}
	}

}
