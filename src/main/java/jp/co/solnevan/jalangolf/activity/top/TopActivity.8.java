package jp.co.solnevan.jalangolf.activity.top;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.bookmark.BookmarkActivity;
import jp.co.solnevan.jalangolf.activity.browsehistory.BrowseHistoryActivity;
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.information.InformationActivity;
import jp.co.solnevan.jalangolf.activity.pastreservehistory.PastReserveHistoryActivity;
import jp.co.solnevan.jalangolf.activity.plan.NewPlanListActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.activity.setting.SettingActivity;
import jp.co.solnevan.jalangolf.activity.special.SpecialActivity;
import jp.co.solnevan.jalangolf.activity.ticket.TicketActivity;
import jp.co.solnevan.jalangolf.activity.tutorial.TutorialActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PushModalBannerDto;
import jp.co.solnevan.jalangolf.dto.PushModalDto;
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
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
import jp.co.solnevan.jalangolf.util.VoiceSearchUtils;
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
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

public class TopActivity
		extends AbstractAuthActivity
		implements PastreservationFragment.PastreservationFragmentListener
				, ScoreFragment.ScoreFragmentListener
        , BookingConfirmationFragment.BookingConfirmationFragmentListener
	    , GolfCourseFragment.GolfCourseFragmentListener
        , ReservedFragment.ReservedFragmentListener
        , RequestedFragment.RequestedFragmentListener
        , View.OnClickListener
        , AccountRequestTask.AccountWsResponse<AccountWsResponseDto>
        , CampaignTask.SetViewCampaign<CampaignDao>
        , ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto>
        , PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>
        , View.OnTouchListener
        , RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>
        , LoaderManager.LoaderCallbacks<String>
        , ViewPager.OnPageChangeListener
        , RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>
        , NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>
        , RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>
        , FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>
        , CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>
        , FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener
        , LifecycleObserver
        , ConsiderListFragment.ConsiderListFragmentListener
        , OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>
        , ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>
        , RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>
        , ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>
        , SettingFragment.SettingFragmentListener
		, ReservedController.ReservedControllerListener
		, RequestedController.RequestedControllerListener
		, PastreservationController.PastreservationControllerListener
		, ConsiderPlanListFragment.ConsiderPlanListListener,
            DialogItemClickListenerInterface,
            ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType>
         {

	private Thread mNotificationThread;

	private boolean mUpdateVersionDialogShow = true;

    private AccountDto mRevocationDto;

    private String mNewVoteCount;

    private ClubSearchDto mClubSearchDto;

    private boolean pushStartTicket;

    private ImageView mPushModalImageView;

    private View mPushModalHead;

    private View mPushModalLayout;

    private TextView mPushModalText;

    private TextView mPushModalButton;

    private String mPushModalButtonLink;

    private String mUsableCouponCount;


    private NonSwipeableViewPager mViewPager;

    private void notificationUtilTimeOut() {

    	// レビューダイアログ表示フラグを設定する.
	    reviewApplicationFlag();

		// Only the reference is cleared, after the review flag is set. Nothing in this method
		// stops or interrupts the thread.
		mNotificationThread = null;

    }

    /*
     * 設定・お知らせ・新着プランのクリックリスナーを登録／解除する
     */
    private void setListener(boolean flg){
    	// true attaches this activity as the click listener of the three views. false sets null,
    	// so taps on them no longer reach onClick.
    	if (flg){
            findViewById(R.id.parts_setting_button).setOnClickListener(this);
            findViewById(R.id.parts_information_button).setOnClickListener(this);
            findViewById(R.id.relative_new_plan_information).setOnClickListener(this);
    	} else {
            findViewById(R.id.parts_setting_button).setOnClickListener(null);
            findViewById(R.id.parts_information_button).setOnClickListener(null);
            findViewById(R.id.relative_new_plan_information).setOnClickListener(null);
    	}
    }

	@Override
	public void searchButtonOnClick(String couponCheck, String pointCheck) {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.top_siteCatalystWrapper_search_button_label));
		// A null push DTO means no push title, banner or modal banner is applied to the list
		// search.
		transitClubList(null, couponCheck, pointCheck);
	}

	private void transitClubList(PushModalDto aPushModalDto, String couponCheck, String pointCheck){
		// ゴルフ場一覧へ
		//ゴルフ場一覧のパラメータを生成
		setPassOverParameter(aPushModalDto);
		// Push fields overwrite mClubSearchDto only when they are non-blank. A blank title or
		// banner leaves whatever setPassOverParameter put there.
		if (aPushModalDto != null) {
			// プッシュ通知からのパラメータがある場合
			if (StringUtil.isNotBlank(aPushModalDto.featureTitle)) {
				mClubSearchDto.specialTitle = aPushModalDto.featureTitle;
			}
			if (StringUtil.isNotBlank(aPushModalDto.bannerImageUrl)) {
				mClubSearchDto.specialBannerImage = aPushModalDto.bannerImageUrl;
			}
		}
	    // Both lists are replaced, not appended to, so options from an earlier search do not carry
	    // over. They are filled in step, so entry i of option always pairs with entry i of
	    // optionNameList.
	    mClubSearchDto.option = new ArrayList<>();
	    mClubSearchDto.optionNameList = new ArrayList<>();
	    //指定されたチェックボックス要素のデータをセット
        if (("1").equals(pointCheck)) {
            mClubSearchDto.option.add("18");
            mClubSearchDto.optionNameList.add(getString(R.string.Search_Condition_Option_Point));
        }
        if (("1").equals(couponCheck)) {
            mClubSearchDto.option.add("50");
            mClubSearchDto.optionNameList.add(getString(R.string.Search_Condition_Option_Coupon));
        }
		// 次画面起動（ゴルフ場一覧に遷移）
		Intent intent = new Intent(this, ClubListActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		// Without a push DTO the banner extra is still put, with a null value.
		intent.putExtra(PushModalBannerDto.class.getCanonicalName(), aPushModalDto != null ? aPushModalDto.modalBanner : null);
		// 画面を起動する（戻り値有）
		startActivityForResult(intent, 25);
	}

	private void transitClubDetail(PushModalDto aPushModalDto) {
		setPassOverParameter(aPushModalDto);
		Intent intent = new Intent(this, CourseDetailActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		// The detail screen gets only urlCd from the push, in a new CourseListDto, together with
		// the current search conditions.
		intent.putExtra("is_club_detail_push", true);
		final CourseListDto courseListDto = new CourseListDto();
		// aPushModalDto is dereferenced without a null check, so callers must pass a non-null DTO.
		courseListDto.urlCd = aPushModalDto.urlCd;
		intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);

		// Request code 27 is shared by most screens started here, so a result for 27 cannot tell
		// which of those screens returned it.
		startActivityForResult(intent, 27);

	}

	@Override
	public void favorSearchButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link1_Label));
        // The parameters are rebuilt with no push DTO before mClubSearchDto is handed to the
        // condition screen.
        setPassOverParameter(null);
		// 条件入力画面へ
		Intent intent = new Intent(this, SearchConditionActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		// The "btn" extra is always "11" from this path. The coupon and point flags are passed
		// through unchanged.
		intent.putExtra("btn", "11");
		startActivityForResult(intent, 2);
	}

	@Override
	public void clipButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link2_Label));
        PlayDateUtils.set(getApplicationContext(), mClubSearchDto);
		Intent intent = new Intent(this, BookmarkActivity.class);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		startActivityForResult(intent, 27);
	}

	@Override
	public void historyButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link3_Label));
        PlayDateUtils.set(getApplicationContext(), mClubSearchDto);
        Intent intent = new Intent(this, BrowseHistoryActivity.class);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		startActivityForResult(intent, 27);
	}

	@Override
	public void pastReserveHistoryButtonOnClick(String couponCheck, String pointCheck) {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link16_Label));
        Intent intent = new Intent(this, PastReserveHistoryActivity.class);
		intent.putExtra("couponCheck", couponCheck);
		intent.putExtra("pointCheck", pointCheck);
		startActivityForResult(intent, 27);
	}

	/**
	 * 設定アイコンなどで押下された時の処理を記述してください.
	 */
	private void settingIconOnClick() {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link5_Label));
		// 設定画面
		Intent intent = new Intent(this, SettingActivity.class);
		// The index of the tab shown in the view pager is passed along with the counts and search
		// conditions.
		intent.putExtra("INTENT_NOW_MAIN_TAB_NO", mViewPager.getCurrentItem());
		intent.putExtra("usableCouponCount", mUsableCouponCount);
		intent.putExtra("newVoteCount", mNewVoteCount);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
		// The account DTO is attached only when both age and sex are non-null. Otherwise the extra
		// is left out entirely.
		if (mRevocationDto.age != null && mRevocationDto.sex != null) {
			intent.putExtra(AccountDto.class.getCanonicalName(), mRevocationDto);
		}
		startActivityForResult(intent, 24);
	}
	
	/**
	 * お知らせアイコンなどで押下された時の処理を記述してください.
	 */
	private void newsIconOnClick() {
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link12_Label));
		// お知らせ画面
		Intent intent = new Intent(this, InformationActivity.class);
		startActivityForResult(intent, 27);
	}

	/**
	 * 新着プランインフォメーションで押下された時の処理を記述してください.
	 */
	public void startNewPlanList(boolean refererKey) {
		// 新着プラン
		Intent intent = new Intent(this, NewPlanListActivity.class);
		// refererKey is passed to the new-plan list unchanged.
		intent.putExtra("refererKey", refererKey);
		startActivityForResult(intent, 27);
	}

	/**
	 * チケットアイコンなどで押下された時の処理を記述してください.
	 */
	@Override
	public void ticketIconOnClick() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link13_Label));
		transitTicket();
	}

	private void transitTicket(){
		// 次画面起動（チケット画面に遷移）
		Intent intent = new Intent(this, TicketActivity.class);
		intent.putExtra("PUSH_STARTUP_TICKET", pushStartTicket);
		// The flag is copied into the intent and then cleared, so only the next ticket launch
		// after it is set sees true. Later taps open the ticket screen with false.
		pushStartTicket = false;
		startActivityForResult(intent, 27);
	}

	@Override
	public void doLaunch(String request) {
		// 認証
		loginFromTop(10001);
	}    

	/**
	 * 特集をタップしたときの処理を記述してください.
	 */
	@Override
	public void specialButtonOnClick(){
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(getString(R.string.Top_SiteCatalystWrapper_link7_Label));
        PlayDateUtils.set(TopActivity.this, mClubSearchDto);
        Intent intent = new Intent(this, SpecialActivity.class);
        startActivityForResult(intent, 27);
    }

	@Override
	public void couponButtonOnClick() {
		SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("TOP_クーポン");
		Intent intent = new Intent(this, CouponListActivity.class);
		startActivityForResult(intent, 27);
	}

	private void doSearchClub(Intent aIntent) {
		String searchKeyword = null;
		// A null query returns with no message. Accepted lengths are 2 to 50 characters inclusive:
		// a 1-character query and a 51-character query both show a toast and stop. The length is
		// counted in Java chars.
		if (aIntent.getStringExtra(SearchManager.QUERY) == null) {
			return;
		} else if (aIntent.getStringExtra(SearchManager.QUERY).length() > 50) {
			ToastUtil.showToast(this, "ゴルフ場名は50文字以内で入力してください。");
			return;
		} else if (aIntent.getStringExtra(SearchManager.QUERY).length() < 2) {
			ToastUtil.showToast(this, "ゴルフ場名は2文字以上で入力してください。");
			return;
		}
		searchKeyword = aIntent.getStringExtra(SearchManager.QUERY);
		// A new ClubSearchDto is built here instead of using mClubSearchDto, so a keyword search
		// does not change the stored search conditions. The only other field set is
		// playAroundDays, fixed at "15".
		ClubSearchDto clubSearchDto = new ClubSearchDto();
		clubSearchDto.playAroundDays = "15";
		clubSearchDto.clubName = searchKeyword;
		// ゴルフ場一覧へ
		Intent intent = new Intent(this, ClubListActivity.class);
		intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
		startActivityForResult(intent, 27);
	}

	/**
	 * キャンペーン情報をゴルフ場フラグメントに反映する
	 */
	@Override
	public void setViewCampaign(CampaignDao aCampaignDao) {
		// The campaign data is forwarded to golfCourseFragmentControl. This class does nothing
		// else with it.
		golfCourseFragmentControl(5, aCampaignDao, null);
	}

    @Override
    public void voiceSearch() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The intent comes from VoiceSearchUtils using this activity's searchable info and is
        // started with request code 27.
        Intent intent = VoiceSearchUtils.voiceSearch(this, searchManager, searchManager.getSearchableInfo(getComponentName()));
        startActivityForResult(intent, 27);
    }

    /**
    * 「はじめてこのアプリを起動する」時の処理を実行してください.
    * @param bundleFlg
    *  ダイナミックリンクからの起動かどうか
    */
    private void launchOfFirst(boolean bundleFlg) {
        // ダイアログを表示させないようにする.
        mUpdateVersionDialogShow = false;

        // 起動を示すデバッグログ.
        DebugLogUtils.print(
                TopActivity.this, "TopActivity",
                "launchOfFirst >>");

        // 他のダイアログが表示されないようにする.
        mShowDialog = true;

        // チュートリアル
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("FROM_DYNAMIC_LINK", bundleFlg);
        // Request code 9 is used only for the tutorial here. Before the launch, the update-version
        // dialog flag is turned off and mShowDialog is set.
        startActivityForResult(intent, 9);

        // 終了を示すデバッグログ.
        DebugLogUtils.print(
                TopActivity.this, "TopActivity",
                "<< launchOfFirst");
    }

	/**
	 * プッシュモーダルを開く
	 * @param aResponseDto PushModalのDTO
	 */
	private void pushModal(final PushModalDto aResponseDto) {

		DebugLogUtils.print(TopActivity.this, "PushModal", "TopActivity>> VIEW_RENDERING_START");
		//画像の表示設定
		if (StringUtil.isEmpty(aResponseDto.image) && StringUtil.isEmpty(aResponseDto.imageFileType)) {
			//デフォルトの画像を表示
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_default);
		} else if ("point_gift".equals(aResponseDto.image) || "1".equals(aResponseDto.imageFileType)) {
			//ポイント獲得の画像を表示
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_pointget);
		} else if ("point_expire".equals(aResponseDto.image) || "2".equals(aResponseDto.imageFileType)) {
			//ポイント失効期限切れの画像を表示
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_pointlost);
		} else {
			mPushModalImageView.setImageResource(R.drawable.img_pushmodal_default);
		}
		mPushModalImageView.setVisibility(View.VISIBLE);

		//テキストの設定
		if (StringUtil.isEmpty(aResponseDto.comment)) {
			mPushModalText.setVisibility(View.GONE);
		} else {
			mPushModalText.setText(aResponseDto.comment);
			mPushModalText.setVisibility(View.VISIBLE);
		}

		//ボタン及び遷移先の設定
		if (StringUtil.isEmpty(aResponseDto.action) && StringUtil.isEmpty(aResponseDto.buttonName)) {
			mPushModalButton.setVisibility(View.GONE);
		} else {
			if(StringUtil.isNotEmpty(aResponseDto.action)) {
				mPushModalButton.setText(aResponseDto.action);
			} else if(StringUtil.isNotEmpty(aResponseDto.buttonName)) {
				mPushModalButton.setText(aResponseDto.buttonName);
			}
			if(StringUtil.isNotEmpty(aResponseDto.link)) {
				mPushModalButtonLink = aResponseDto.link;
			} else if(StringUtil.isNotEmpty(aResponseDto.moveUrl)) {
				mPushModalButtonLink = aResponseDto.moveUrl;
			} else {
				// The link is reset to an empty string so a link from an earlier modal is not kept
				// when this one supplies none.
				mPushModalButtonLink = "";
			}
			mPushModalButton.setVisibility(View.VISIBLE);
		}

		//リスナーの登録
		mPushModalButton.setOnClickListener(this);
        mPushModalHead.setOnTouchListener(this);
		mPushModalLayout.setOnTouchListener(this);
		mPushModalButton.setOnTouchListener(this);
		mPushModalText.setOnTouchListener(this);
		mPushModalImageView.setOnTouchListener(this);

		//表示
		mPushModalHead.setVisibility(View.VISIBLE);
		mPushModalLayout.setVisibility(View.VISIBLE);
		DebugLogUtils.print(TopActivity.this, "PushModal", "TopActivity>> VIEW_RENDERING_END");
	}


    /**
     * プッシュモーダルを閉じる
     */
    private void closePushModal() {
        // This mirrors the registration in pushModal. It clears the listeners before hiding the
        // views, so the hidden modal no longer calls back into this activity.
        mPushModalButton.setOnClickListener(null);
        mPushModalHead.setOnTouchListener(null);
        mPushModalLayout.setOnTouchListener(null);
        mPushModalButton.setOnTouchListener(null);
        mPushModalText.setOnTouchListener(null);
        mPushModalImageView.setOnTouchListener(null);

        mPushModalHead.setVisibility(View.GONE);
        mPushModalLayout.setVisibility(View.GONE);
    }
}
