/*
 * Shows the details of one golf reservation. onCreate binds every view and calls
 * startReserveDetail, which leads through doRequest, requestReserveDetail and
 * doReserveDetailRequest to a ReserveDetailRequestTask. Its callback, reserveDetailWsResponse,
 * does one of three things: shows a status dialog or the error panel, re-logs in, or uses
 * createDto to read a ReserveDetailDto from ReserveDetailCassetteDao and hands it to
 * setReserveDetail. setReserveDetail fills each section through the setDetail* helpers; a
 * goingWithFlg of "1" hides the reservation number, sharing, coupon, points and the delegate's
 * contact parts. Only the reservation id and request status survive recreation; mReserveDetailDto
 * is read by most handlers and stays null until a load succeeds.
 */
package jp.co.solnevan.jalangolf.activity.reserve;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.description.IconDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.party.PartyRegisterActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao;
import jp.co.solnevan.jalangolf.dto.CompeOptionNameDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.RemarkDto;
import jp.co.solnevan.jalangolf.dto.RequestDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.dto.StartTimeDto;
import jp.co.solnevan.jalangolf.ui.MotionableScrollView;
import jp.co.solnevan.jalangolf.ui.PlanIconViewNew;
import jp.co.solnevan.jalangolf.ui.PlanTypeIconView;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.TemplateStringUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;

/**
 * 予約詳細Activityクラス
 */
public class ReserveDetailActivity extends AbstractAuthActivity implements ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Date pattern used to parse the DTO's ymd play date (display and share subject) and to format
     * the searchDate passed to the club detail screen.
     */
    private static final String DATE_FORMAY = "yyyyMMdd";

    /** プランタイプのゴルマジ */
    private static final String PLAN_TYPE_GOLMAJI = "7";

    /** フレンド情報編集画面からの戻り */
    private static final int REQUEST_CHANGE_FRIEND = 2;

    /** 予約ID */
    private String mReserveId;
    
    /**
     * Arrives as an intent extra or from saved state, and is copied onto each freshly loaded DTO
     * in createDto because it does not come from the DAO.
     */
    private String mRequestStatus;

    /**
     * Assigned only in createDto after a response reports results. Until then it is null;
     * onPositiveClick checks for this, while the setDetail* helpers run only after it is set.
     */
    private ReserveDetailDto mReserveDetailDto;

    /**
     * Its visibility works as a mode switch in onClick: GONE means normal clicks are handled,
     * VISIBLE means only the retry button reacts.
     */
    private View mErrorMessagePanel;
    /**
     * Retry button on the error panel; onClick hides the panel and starts a fresh load.
     */
    private View mReadErrorButton;

    /** 予約番号、予約日 */
    private TextView mReserveNumber;
    private TextView mReserveDate;
    /**
     * Made visible only by setReserveDetail, so the scroll content stays hidden until a load
     * succeeds.
     */
    private MotionableScrollView mScrollReserveDetail;
    /** from 基本情報 */
    private RelativeLayout mRelativeClubNameField;
    private TextView mClubDescription1; // クラブ名
    private TextView mTextPostalCode; // 郵便番号
    private TextView mTextAddress; // 所在地
    private TextView mTextTel; // 電話番号
    /**
     * Tap target for calling the club. Its click listener is attached only in setReserveDetail, so
     * it does nothing before data has loaded.
     */
    private FrameLayout mFrameTel;
    private LinearLayout mLinearPartyField;
    private TextView mTextPlayDate; // プレー日
    private LinearLayout mLinearPartyCassette;
    private TextView mTextTotalParty; // 合計組数合計人数
    /**
     * Opens the club detail screen on its course tab; shared with goToClubDetail through a
     * different flag key than the club name field.
     */
    private FrameLayout mFrameCourseLayout;
    private LinearLayout mLinearWishStartTime;
    private TextView mTextFirstStartTime;
    private TextView mTextSecondStartTime;
    private TextView mTextThirdStartTime;
    private LinearLayout mLinearWishPartyField;
    private LinearLayout mLinearWishPartyCassette;
    private TextView mTextWishTotalParty;
    
    /**
     * Row for the per-person total, coupon and point amounts. setDetailGolmajiPrice hides all
     * three rows when a golmaji price is present.
     */
    private LinearLayout mLinearPersonalPrice;
    private TextView mTextPersonalPrice;
    private LinearLayout mLinearCoupon;
    private TextView mTextCoupon;
    private LinearLayout mLinearPoint;
    private TextView mTextPoint;
    private TextView mTextDelegatePrice;
    private TextView mTextGoingWithPrice;
    private TextView mTextFourSumAnnotation;
    private TextView mTextDelegatePriceTittle;
    private TextView mTextGoingWithPriceTittle;
    private TextView mTextExtraPrice;

    private TextView mTextPlanName;
    private PlanTypeIconView mViewPlanTypeIcons;
    private PlanIconViewNew mViewPlanIcons;
    private FrameLayout mFrameInformation;
    private TextView mTextAddPoint;
    private TextView mTextAddPointText;
    private RelativeLayout mRelativeMainPointField;
    private RelativeLayout mRelativeLimitedPointField;
    private TextView mTextMainPoint;
    private TextView mTextDividedMainPoint;
    private TextView mTextLimitedPoint;
    private TextView mTextDividedLimitedPoint;
    private LinearLayout mLinearBreakdownField;
    private TextView mTextAddPointAnnotation;
    private TextView mTextAddPointRequestAnnotation;
    private TextView mTextAddMainPointAnnotation;
    private TextView mTextAddPointHistoryAnnotation;
    private TextView mTextAddLimitedPointAnnotation;
    private TextView mTextAddPointGolmajiAnnotation;
    private CheckBox mCheckCoupon;
    private LinearLayout mLinearCouponField;
    private LinearLayout mLinearCouponContents;
    private TextView mTextCouponName;
    private TextView mTextCouponPrice;
    private TextView mTextCouponTarget;
    private ImageView mImageCouponTarget;
    private TextView mTextCouponDetail;
    private CheckBox mCheckFriend;
    private LinearLayout mLinearFriendField;
    private LinearLayout mLinearFriendCassette;
    private FrameLayout mFrameFriendUpdate;
    private CheckBox mCheckDelegate;
    private LinearLayout mLinearDelegateField;
    private TextView mTextDelegateName;
    private TextView mTextDelegatePostalCode;
    private TextView mTextDelegateAddress;
    private TextView mTextDelegateTel;
    private TextView mTextDelegateContactAddress;
    private TextView mTextDelegateMail;
    private CheckBox mCheckPlanDetail;
    private LinearLayout mLinearPlanDetailField;
    private TextView mTextDetailPlanName;
    private PlanTypeIconView mViewDetailPlanTypeIcons;
    private TextView mTextDetailReasonTittle;
    private TextView mTextDetailReason;
    private PlanIconViewNew mViewDetailPlanIcons;
    private FrameLayout mFrameDetailInformation;
    private TextView mTextDetailTotalPrice;
    private TextView mTextDetailTax;
    private TextView mTextDetailGeneralPrice;
    private TextView mTextDetailExtraPrice;
    private TextView mTextDetailPlanDetail;
    private LinearLayout mLinearDetailSpecialFavorField;
    private TextView mTextDetailSpecialFavor;
    private CheckBox mCheckCareful;
    private LinearLayout mLinearCarefulField;
    private TextView mTextChangeDeadline;
    private TextView mTextCancelDeadline;
    private TextView mTextCancelRuleAnnotation;
    private TextView mTextCancelRule;
    private TextView mTextCancelNote;
    private CheckBox mCheckCompe;
    private LinearLayout mLinearCompeField;
    private LinearLayout mLinearCompeBenefits;
    private TextView mTextCompeName;
    private TextView mTextCompePayOffTittle;
    private TextView mTextCompePayOff;
    private TextView mTextCompeCookTittle;
    private TextView mTextCompeCook;
    private TextView mTextCompeBenefitsTittle;
    private TextView mTextCompeBenefitsPrice;
    private TextView mTextCompeBenefitsDetails;
    private TextView mTextCompeDeadline;
    private TextView mTextCompeNoteTittle;
    private TextView mTextCompeNote;
    /**
     * Share control; mShareBtn below triggers the same shareButton call, and both are checked
     * together in onClick.
     */
    private View mShareButton;

    private LinearLayout mLinearRequestField;
    private CheckBox mCheckRequest;
    private TextView mTextClubRequest;
    private TextView mTextRequestReserveTittle;
    private TextView mTextRequestReserve;


    /**
     * Second share control; hidden together with mShareLayout and mShareBorder when the
     * reservation is a going-with one.
     */
    private RelativeLayout mShareBtn;

    /** 予約詳細取得タスク */
    private ReserveDetailRequestTask mReserveDetailRequestTask;

    // シェアボタン
    private LinearLayout mShareLayout;
    /**
     * Divider around the share block, hidden with it for going-with reservations.
     */
    private LinearLayout mShareBorder;

    /**
     * Source of the parsed reservation detail. createDto reads the DTO from here rather than from
     * the response object, and onCreate empties it before the first request.
     */
    private ReserveDetailCassetteDao mReserveDetailCassetteDao;

    /**
     * Divider views from here down are shown or hidden together with the section they separate, so
     * a hidden section leaves no stray line.
     */
    private LinearLayout mBorderParty;

    private LinearLayout mBorderWishStartTime;

    private LinearLayout mBorderWishParty;

    private LinearLayout mBorderCoupon;

    private LinearLayout mBorderDetailReason;

    private LinearLayout mBorderDetailPlanDetail;

    private LinearLayout mBorderCompePayOff;

    private LinearLayout mBorderCompeCook;

    private LinearLayout mBorderCompeDeadline;

    private LinearLayout mBorderCompe;

    private LinearLayout mBorderClubRequest;

    private LinearLayout mBorderFriend;

    /**
     * Header block with the reservation number and date; hidden for going-with reservations.
     */
    private LinearLayout mReserveDetailLayout;
    /**
     * Delegate payment row; hidden for going-with reservations in the non-golmaji price path.
     */
    private RelativeLayout mLinearDelegatePrice;
    private LinearLayout mLinearAddPointLayout;
    private LinearLayout mAddPointPartsSeparator;
    private TextView mTextPersonalPriceTitle;
    private LinearLayout mLinearDelegateContentsAddressToMail;
    private LinearLayout mLinearRequestContentLayout;
    private LinearLayout mLinerFriendLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass sets up authentication state such as mAuthWsResponseDto, which
        // doReserveDetailRequest later reads.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_reservedetail);
        setToolbar(R.id.tool_bar,R.string.ReserveDetail_Title_Label, R.drawable.ic_back);
        // The DAO is emptied before any request, so createDto can only pick up detail stored after
        // this screen was created.
        mReserveDetailCassetteDao = new ReserveDetailCassetteDao(this);
        mReserveDetailCassetteDao.deleteAll();
        this.mErrorMessagePanel = this.findViewById(R.id.ErrorMessagePanel);
        this.mReadErrorButton = this.findViewById(R.id.ReadErrorButton);
        // This activity is the single click listener; onClick tells the sources apart by comparing
        // views.
        this.mReadErrorButton.setOnClickListener(this);
        // 予約番号、予約日
        mReserveNumber = (TextView) findViewById(R.id.reserveNumber);
        mReserveDate = (TextView) findViewById(R.id.reserveDate);
        this.mScrollReserveDetail = findViewById(R.id.scroll_reserve_detail);
        // 基本情報
        mRelativeClubNameField = (RelativeLayout) findViewById(R.id.relative_club_name_field);
        mRelativeClubNameField.setOnClickListener(this);
        mClubDescription1 = (TextView) findViewById(R.id.clubDescription1);
        mTextPostalCode = (TextView) findViewById(R.id.text_postal_code);
        mTextAddress = (TextView) findViewById(R.id.text_address);
        mTextTel = (TextView) findViewById(R.id.text_tel);
        mFrameTel = (FrameLayout) findViewById(R.id.frame_tel);
        mTextPlayDate = (TextView) findViewById(R.id.text_play_date);
        mLinearPartyField = (LinearLayout) findViewById(R.id.linear_party_field);
        mLinearPartyCassette = (LinearLayout) findViewById(R.id.linear_party_cassette);
        mTextTotalParty = (TextView) findViewById(R.id.text_total_party);
        // コース案内 && クラブ紹介
        mFrameCourseLayout = (FrameLayout) findViewById(R.id.showLayoutButton);
        // 組・スタート時間のご要望
        mLinearWishStartTime = (LinearLayout) findViewById(R.id.linear_wish_start_time);
        mTextFirstStartTime = (TextView) findViewById(R.id.text_first_start_time);
        mTextSecondStartTime = (TextView) findViewById(R.id.text_second_start_time);
        mTextThirdStartTime = (TextView) findViewById(R.id.text_third_start_time);
        mLinearWishPartyField = (LinearLayout) findViewById(R.id.linear_wish_party_field);
        mLinearWishPartyCassette = (LinearLayout) findViewById(R.id.linear_wish_party_cassette);
        mTextWishTotalParty = (TextView) findViewById(R.id.text_wish_total_party);
        // 料金情報
        mLinearPersonalPrice = (LinearLayout) findViewById(R.id.linear_personal_price);
        mTextPersonalPrice = (TextView) findViewById(R.id.text_personal_price);
        mLinearCoupon = (LinearLayout) findViewById(R.id.linear_coupon);
        mTextCoupon = (TextView) findViewById(R.id.text_coupon);
        mLinearPoint = (LinearLayout) findViewById(R.id.linear_point);
        mTextPoint = (TextView) findViewById(R.id.text_point);
        mTextDelegatePrice = (TextView) findViewById(R.id.text_delegate_price);
        mTextGoingWithPrice = (TextView) findViewById(R.id.text_going_with_price);
        mTextFourSumAnnotation = (TextView) findViewById(R.id.text_four_sum_annotation);
        mTextDelegatePriceTittle = (TextView) findViewById(R.id.text_delegate_price_tittle);
        mTextGoingWithPriceTittle = (TextView) findViewById(R.id.text_going_with_price_tittle);
        mTextExtraPrice = (TextView) findViewById(R.id.text_extra_price);
        // プラン概要
        mTextPlanName = (TextView) findViewById(R.id.text_plan_name);
        mViewPlanTypeIcons = (PlanTypeIconView) findViewById(R.id.view_plan_type_icons);
        mViewPlanIcons = (PlanIconViewNew) findViewById(R.id.view_plan_icons);
        mFrameInformation = (FrameLayout) findViewById(R.id.frame_information);
        // 予約時点ポイント情報
        mTextAddPoint = (TextView) findViewById(R.id.text_add_point);
        mTextAddPointText = (TextView) findViewById(R.id.text_add_point_text);
        mRelativeMainPointField = (RelativeLayout) findViewById(R.id.relative_main_point);
        mRelativeLimitedPointField = (RelativeLayout) findViewById(R.id.relative_limited_point);
        mTextMainPoint = (TextView) findViewById(R.id.text_main_point);
        mTextDividedMainPoint = (TextView) findViewById(R.id.text_divided_main_point);
        mTextLimitedPoint = (TextView) findViewById(R.id.text_limited_point);
        mTextDividedLimitedPoint = (TextView) findViewById(R.id.text_divided_limited_point);
        mLinearBreakdownField = (LinearLayout) findViewById(R.id.linear_breakdown_field);
        mTextAddPointAnnotation = (TextView) findViewById(R.id.text_add_point_annotation);
        mTextAddPointRequestAnnotation = (TextView) findViewById(R.id.text_add_point_request_annotation);
        mTextAddMainPointAnnotation = (TextView) findViewById(R.id.text_add_main_point_annotation);
        mTextAddPointHistoryAnnotation = (TextView) findViewById(R.id.text_add_point_history_annotation);
        // The point-history annotation gets its clickable span once, here; pointLabel only toggles
        // its visibility later.
        createTextLink(mTextAddPointHistoryAnnotation);
        mTextAddLimitedPointAnnotation = (TextView) findViewById(R.id.text_add_limited_point_annotation);
        mTextAddPointGolmajiAnnotation = (TextView) findViewById(R.id.text_add_point_golmaji_annotation);
        // クーポン
        mCheckCoupon = (CheckBox) findViewById(R.id.check_coupon);
        mLinearCouponField = (LinearLayout) findViewById(R.id.linear_coupon_field);
        mLinearCouponContents = (LinearLayout) findViewById(R.id.linear_coupon_contents);
        mTextCouponName = (TextView) findViewById(R.id.text_coupon_name);
        mTextCouponPrice = (TextView) findViewById(R.id.text_coupon_price);
        mTextCouponTarget = (TextView) findViewById(R.id.text_coupon_target);
        mImageCouponTarget = (ImageView) findViewById(R.id.image_coupon_target);
        mTextCouponDetail = (TextView) findViewById(R.id.text_coupon_detail);
        // フレンド登録
        mCheckFriend = (CheckBox) findViewById(R.id.check_friend);
        mLinearFriendField = (LinearLayout) findViewById(R.id.linear_friend_field);
        mLinearFriendCassette = (LinearLayout) findViewById(R.id.linear_friend_cassette);
        mFrameFriendUpdate = (FrameLayout) findViewById(R.id.frame_friend_update);
        //予約代表者
        mCheckDelegate = (CheckBox) findViewById(R.id.check_delegate);
        mLinearDelegateField = (LinearLayout) findViewById(R.id.linear_delegate_contents);
        mTextDelegateName = (TextView) findViewById(R.id.text_delegate_name);
        mTextDelegatePostalCode = (TextView) findViewById(R.id.text_delegate_postal_code);
        mTextDelegateAddress = (TextView) findViewById(R.id.text_delegate_address);
        mTextDelegateTel = (TextView) findViewById(R.id.text_delegate_tel);
        mTextDelegateContactAddress = (TextView) findViewById(R.id.text_delegate_contact_address);
        mTextDelegateMail = (TextView) findViewById(R.id.text_delegate_mail);
        // プラン詳細
        mCheckPlanDetail = (CheckBox) findViewById(R.id.check_plan_detail);
        mLinearPlanDetailField = (LinearLayout) findViewById(R.id.linear_plan_detail_field);
        mTextDetailPlanName = (TextView) findViewById(R.id.text_detail_plan_name);
        mViewDetailPlanTypeIcons = (PlanTypeIconView) findViewById(R.id.view_detail_plan_type_icons);
        mTextDetailReasonTittle = (TextView) findViewById(R.id.text_detail_reason_tittle);
        mTextDetailReason = (TextView) findViewById(R.id.text_detail_reason);
        mViewDetailPlanIcons = (PlanIconViewNew) findViewById(R.id.view_detail_plan_icons);
        mFrameDetailInformation = (FrameLayout) findViewById(R.id.frame_detail_information);
        // 情報
        mTextDetailTotalPrice = (TextView) findViewById(R.id.text_detail_total_price);
        mTextDetailTax = (TextView) findViewById(R.id.text_detail_tax);
        mTextDetailGeneralPrice = (TextView) findViewById(R.id.text_detail_general_price);
        mTextDetailExtraPrice = (TextView) findViewById(R.id.text_detail_extra_price);
        mTextDetailPlanDetail = (TextView) findViewById(R.id.text_detail_plan_detail);
        mLinearDetailSpecialFavorField = (LinearLayout) findViewById(R.id.linear_detail_special_favor_field);
        mTextDetailSpecialFavor = (TextView) findViewById(R.id.text_detail_special_favor);
        //ご注意
        mCheckCareful = (CheckBox) findViewById(R.id.check_careful);
        mLinearCarefulField = (LinearLayout) findViewById(R.id.linear_careful_field);
        mTextChangeDeadline = (TextView) findViewById(R.id.text_change_deadline);
        mTextCancelDeadline = (TextView) findViewById(R.id.text_cancel_deadline);
        mTextCancelRuleAnnotation = (TextView) findViewById(R.id.text_cancel_rule_annotation);
        mTextCancelRule = (TextView) findViewById(R.id.text_cancel_rule);
        mTextCancelNote = (TextView) findViewById(R.id.text_cancel_note);
        //コンペ情報
        mCheckCompe = (CheckBox) findViewById(R.id.check_compe);
        mLinearCompeField = (LinearLayout) findViewById(R.id.linear_compe_field);
        mLinearCompeBenefits = (LinearLayout) findViewById(R.id.linear_compe_benefits);
        mTextCompeName = (TextView) findViewById(R.id.text_compe_name);
        mTextCompePayOffTittle = (TextView) findViewById(R.id.text_compe_pay_off_tittle);
        mTextCompePayOff = (TextView) findViewById(R.id.text_compe_pay_off);
        mTextCompeCookTittle = (TextView) findViewById(R.id.text_compe_cook_tittle);
        mTextCompeCook = (TextView) findViewById(R.id.text_compe_cook);
        mTextCompeBenefitsTittle = (TextView) findViewById(R.id.text_compe_benefits_tittle);
        mTextCompeBenefitsPrice = (TextView) findViewById(R.id.text_compe_benefits_price);
        mTextCompeBenefitsDetails = (TextView) findViewById(R.id.text_compe_benefits_details);
        mTextCompeDeadline = (TextView) findViewById(R.id.text_compe_deadline);
        mTextCompeNoteTittle = (TextView) findViewById(R.id.text_compe_note_tittle);
        mTextCompeNote = (TextView) findViewById(R.id.text_compe_note);
        //XX倶楽部へのご要望
        mLinearRequestField = (LinearLayout) findViewById(R.id.linear_request_field);
        mCheckRequest = (CheckBox) findViewById(R.id.check_request);
        mTextClubRequest = (TextView) findViewById(R.id.text_club_request);
        mTextRequestReserveTittle = (TextView) findViewById(R.id.text_request_reserve_tittle);
        mTextRequestReserve = (TextView) findViewById(R.id.text_request_reserve);

        // After recreation the saved bundle wins over the launching intent, so an id kept in
        // onSaveInstanceState is reused even if the intent is stale.
        if (savedInstanceState != null) {
            mReserveId = savedInstanceState.getString("RESERVEDETAIL_RESERVEID");
            mRequestStatus = savedInstanceState.getString("RESERVEDETAIL_REQUESTSTATUS");
        } else {

            mReserveId = getIntent().getStringExtra("RESERVEDETAIL_RESERVEID");
            mRequestStatus = getIntent().getStringExtra("RESERVEDETAIL_REQUESTSTATUS");
        }
        mShareButton = this.findViewById(R.id.share_button);
        mShareButton.setOnClickListener(this);
        mShareBtn = (RelativeLayout) findViewById(R.id.reservation_share_btn);
        mShareBtn.setOnClickListener(this);
        mShareLayout = (LinearLayout) findViewById(R.id.include_share);
        mShareBorder = (LinearLayout) findViewById(R.id.include_share_border);
        // The progress indicator stays hidden until doReserveDetailRequest shows it;
        // reserveDetailWsResponse hides it again.
        this.findViewById(R.id.progress_reading).setVisibility(View.GONE);

        mBorderParty = (LinearLayout) findViewById(R.id.border_party);
        mBorderWishStartTime = (LinearLayout) findViewById(R.id.border_wish_start_time);
        mBorderWishParty = (LinearLayout) findViewById(R.id.border_wish_party);
        mBorderCoupon = (LinearLayout) findViewById(R.id.border_coupon);
        mBorderDetailReason = (LinearLayout) findViewById(R.id.border_detail_reason);
        mBorderDetailPlanDetail = (LinearLayout) findViewById(R.id.border_detail_plan_detail);
        mBorderCompePayOff = (LinearLayout) findViewById(R.id.border_compe_pay_off);
        mBorderCompeCook = (LinearLayout) findViewById(R.id.border_compe_cook);
        mBorderCompeDeadline = (LinearLayout) findViewById(R.id.border_compe_deadline);
        mBorderCompe = (LinearLayout) findViewById(R.id.border_compe);
        mBorderClubRequest = (LinearLayout) findViewById(R.id.border_club_request);
        mBorderFriend = (LinearLayout) findViewById(R.id.border_friend);

        // Click and check-change listeners are attached only after all views are found; the tel
        // frame's listener is added later in setReserveDetail.
        mFrameCourseLayout.setOnClickListener(this);
        mFrameInformation.setOnClickListener(this);
        mFrameFriendUpdate.setOnClickListener(this);
        mFrameDetailInformation.setOnClickListener(this);
        mCheckCoupon.setOnCheckedChangeListener(this);
        mCheckFriend.setOnCheckedChangeListener(this);
        mCheckDelegate.setOnCheckedChangeListener(this);
        mCheckPlanDetail.setOnCheckedChangeListener(this);
        mCheckCareful.setOnCheckedChangeListener(this);
        mCheckCompe.setOnCheckedChangeListener(this);
        mCheckRequest.setOnCheckedChangeListener(this);

        // These late-bound views are hidden for going-with reservations in setReserveDetail and
        // setDetailGolmajiPrice.
        mReserveDetailLayout = (LinearLayout) findViewById(R.id.reserve_detail_layout);
        mLinearDelegatePrice = findViewById(R.id.linear_delegate_price);
        mLinearAddPointLayout = findViewById(R.id.linear_add_point_layout);
        mAddPointPartsSeparator = findViewById(R.id.add_point_parts_separator);
        mTextPersonalPriceTitle = findViewById(R.id.text_personal_price_title);
        mLinearDelegateContentsAddressToMail = findViewById(R.id.linear_delegate_contents_address_to_mail);
        mLinearRequestContentLayout = findViewById(R.id.request_content_layout);
        mLinerFriendLayout = findViewById(R.id.liner_friend_layout);
        // Starts the first load once every view reference is set, because the response handler
        // writes into these views.
        startReserveDetail();

        // Pads the root view by the system bar insets so the content does not draw under the
        // status or navigation bar; the insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.reserve_detail_parent),
            (v, insets) -> {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
                return insets;
            });
    }

    /**
     * 各フィールドの状態保存
     * 
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the id and request status are saved; the detail itself is fetched again after
        // recreation.
        outState.putString("RESERVEDETAIL_RESERVEID", mReserveId);
        outState.putString("RESERVEDETAIL_REQUESTSTATUS",mRequestStatus);
        super.onSaveInstanceState(outState);
    }

    /**
     * 各フィールドの状態復帰
     * 
     * @param savedInstanceState
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate on recreation and sets the same two fields that onCreate already
        // took from the bundle.
        super.onRestoreInstanceState(savedInstanceState);
        mReserveId = savedInstanceState.getString("RESERVEDETAIL_RESERVEID");
        mRequestStatus = savedInstanceState.getString("RESERVEDETAIL_REQUESTSTATUS");
    }

    /**
     * 認証後再度実行メソッド
     * 
     */
    @Override
    public void doRequest() {
        // Per its Javadoc, the superclass calls this again after authentication;
        // startReserveDetail also calls it directly, so both paths end in the same network check
        // and request.
        requestReserveDetail();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page-view tracking on every resume, including returns from child screens.
        SiteCatalystWrapper.getInstance(getApplication()).trackResserveDetail();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending request so its callback does not run against a destroyed screen;
        // reserveDetailWsResponse also returns early when the activity is finishing.
        if (mReserveDetailRequestTask != null) {
            mReserveDetailRequestTask.cancel(true);
            mReserveDetailRequestTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // 通信エラー時は予約詳細押下を無視する
        if (mErrorMessagePanel.getVisibility() == View.GONE) {
            // The DTO is not null-checked on these paths; they assume a load has already
            // succeeded.
            if (v.equals(mShareButton) || v.equals(mShareBtn)) {
                shareButton();
            } else if (v.equals(mFrameTel)) {
                // [電話をかける]ボタン(プルダウン)
                showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_DETAIL_TELEPHONE_CALL);

            } else if (v.equals(mRelativeClubNameField)) {
                goToClubDetail("is_club_detail_indicate");
            } else if (v.equals(mFrameCourseLayout)) {
                goToClubDetail("is_course_detail_indicate");
            } else if (v.equals(mFrameInformation)) {
                infoButton();
            } else if (v.equals(mFrameDetailInformation)) {
                infoButton();
            } else if (v.equals(mFrameFriendUpdate)) {
                goToFriendWebView();
            }
        } else {
            // Retry hides the panel first, so a second failure can open it again through
            // buildErrorMessagePanel.
            if (v.equals(mReadErrorButton)) {
                mErrorMessagePanel.setVisibility(View.GONE);
                startReserveDetail();
            }
        }
        // The superclass click handling runs for every click, whichever branch above was taken.
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when any child screen returns RESULT_OK, and also whenever the friend
        // registration screen returns, whatever its result; for example, a RESULT_CANCELED from
        // the friend screen still triggers a reload.
        if (resultCode == RESULT_OK || requestCode == REQUEST_CHANGE_FRIEND) {
            startReserveDetail();
        } else if (requestCode == 10001) {
            // A request code of 10001 with a result other than OK closes this screen.
            finish();
        }
    }

    /**
     * 
     * 予約詳細情報のレスポンス
     * 
     */
    @Override
    public void reserveDetailWsResponse(RetroFitWsResponseDto retroFitWsResponseDto) {
        // Guard against a response arriving while the activity is closing, so no views of a
        // finishing screen are updated.
        if (isFinishing() == true) {
            return;
        }
        // Hides the progress indicator and shows the bottom spacer on every response, including
        // failures.
        this.findViewById(R.id.progress_reading).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.bottom_space)).setVisibility(View.VISIBLE);

        // 予約詳細情報
        if (retroFitWsResponseDto != null) {
            // エラーステータスコードの場合
            // メッセージ表示する
            if (retroFitWsResponseDto.statusCode >= 400) {
                // An HTTP error status is checked before the body status, so a 4xx or 5xx shows a
                // status dialog even if the body says OK.
                showDialogStatusCode(retroFitWsResponseDto.statusCode);
            }
            // 正常の場合
            else if (retroFitWsResponseDto.status.equals("OK")) {
                createDto(retroFitWsResponseDto);
            } else if ("AUTH_FAILED".equals(retroFitWsResponseDto.status)) {
                // 認証失敗
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
                // After the login URL is built, cookies are cleared and login is started; the
                // superclass is expected to call doRequest again once login succeeds.
                clearCookie();
                login();
            } else {
                // Any other body status also goes to the status-code dialog.
                showDialogStatusCode(retroFitWsResponseDto.statusCode);
            }
        } else {
            // A null response, such as a failed call, shows the inline error panel with its retry
            // button instead of a dialog.
            buildErrorMessagePanel();
        }
    }

    /**
     * Turns a successful response into screen content. The DTO comes from the DAO and not from the
     * response, and the response only decides whether to look: a resultsAvailable of 0 or less
     * shows the error panel.
     */
    private void createDto(RetroFitWsResponseDto retroFitWsResponseDto) {
            // Recreates the DAO if it is missing, so this path does not depend on onCreate having
            // set it.
            if (mReserveDetailCassetteDao == null) {
                mReserveDetailCassetteDao = new ReserveDetailCassetteDao(this);
            }
            if (retroFitWsResponseDto.resultsAvailable > 0) {
                mReserveDetailDto = mReserveDetailCassetteDao.getReserveDetailDto();
                // データが取得出来なかった場合はエラーメッセージを表示
                if (mReserveDetailDto == null) {
                    buildErrorMessagePanel();
                } else {
                    // Restores the request status from the intent or saved state onto the DTO
                    // before the views are filled.
                    mReserveDetailDto.requestStatus = mRequestStatus;
                    // ページデータを画面に
                    setReserveDetail();
                }
        } else {
            buildErrorMessagePanel();
        }
    }

    /**
     * エラーメッセージ表示処理
     */
    private void buildErrorMessagePanel() {
        // Only switches the panel to VISIBLE, so repeated failures do not toggle it back and
        // forth.
        if (mErrorMessagePanel.getVisibility() == View.GONE) {
            mErrorMessagePanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox shows or hides its own section body. The coupon box toggles only the
        // contents inside the coupon field, and the compe box only the benefits block inside the
        // compe field.
        if (buttonView.equals(mCheckCoupon)) {
            openCloseView(mCheckCoupon, mLinearCouponContents);
        } else if (buttonView.equals(mCheckFriend)) {
            openCloseView(mCheckFriend, mLinerFriendLayout);
        } else if (buttonView.equals(mCheckDelegate)) {
            openCloseView(mCheckDelegate, mLinearDelegateField);
        } else if (buttonView.equals(mCheckPlanDetail)) {
            openCloseView(mCheckPlanDetail, mLinearPlanDetailField);
        } else if (buttonView.equals(mCheckCareful)) {
            openCloseView(mCheckCareful, mLinearCarefulField);
        } else if (buttonView.equals(mCheckCompe)) {
            openCloseView(mCheckCompe, mLinearCompeBenefits);
        } else if (buttonView.equals(mCheckRequest)) {
            openCloseView(mCheckRequest, mLinearRequestField);
        }
    }

    /**
     * ServiceFragmentActivityのオーバーライド
     * 
     * @param url
     */
    @Override
    protected void setLoginFirstPageUrl(String url) {
        // Builds the login start URL from a format resource, the current site domain and the given
        // value, and stores it in the superclass field used by login.
        this.mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), url);
    }

    @Override
    public void onPositiveClick(int dialogType) {

        // Acts only on the telephone confirm dialog, and only once detail data with a non-empty
        // number exists.
        if (JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_DETAIL_TELEPHONE_CALL == dialogType && mReserveDetailDto != null && StringUtil.isNotEmpty(mReserveDetailDto.telNo)) {
            // Hyphens are removed before building the tel URI, for example "03-1234-5678" becomes
            // "tel:0312345678".
            String telNo = "tel:" + mReserveDetailDto.telNo.replace("-", "");
            // ACTION_VIEW with a tel URI opens the dialer with the number filled in; it does not
            // place the call itself.
            Intent telIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(telNo));
            startActivity(telIntent);
        }
    }

    /**
     * WEBVIEW読み込み
     */
    private void goToFriendWebView() {
        // Started for a result with REQUEST_CHANGE_FRIEND, so onActivityResult reloads the detail
        // when the user comes back, whatever the result.
        Intent intent = new Intent(ReserveDetailActivity.this, PartyRegisterActivity.class);
        intent.putExtra("RESERVEDETAIL_RESERVEID", mReserveId);
        startActivityForResult(intent, REQUEST_CHANGE_FRIEND);
    }

    /**
     * 開閉メソッド コンテントの開閉
     * 
     * @param checkBox 開閉状態のチェックボックス
     * @param linearContent 開閉したいview View パーツ
     */
    private void openCloseView(CheckBox checkBox, View linearContent) {
        // The checkbox state is read at call time, so the section always follows the box,
        // whichever way it changed.
        if (checkBox.isChecked()) {
            linearContent.setVisibility(View.VISIBLE);
        } else {
            linearContent.setVisibility(View.GONE);
        }
    }

    /**
     * 開閉メソッド コンテントの開閉
     * 
     * @param checkBox 開閉状態のチェックボックス
     * @param linearContent 開閉したいview View パーツ
     * @param view 開閉したいビュー
     */
    private void openCloseView(CheckBox checkBox, View linearContent, View view) {
        // Same toggle as the two-argument form, applied to a second view as well, so both views
        // always share one visibility.
        if (checkBox.isChecked()) {
            linearContent.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            linearContent.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 予約詳細画面→アイコン説明
     */
    private void infoButton() {
        // Opens the icon legend screen; the summary and the detail information frames both lead
        // here.
        Intent intent = new Intent(ReserveDetailActivity.this, IconDescriptionActivity.class);
        startActivity(intent);
    }

    private void setReserveDetail() {
        // Fills every section from mReserveDetailDto. It relies on the DTO and its nested delegate
        // and mPlanResponseDto being non-null, which createDto checks only at the top level.
        mScrollReserveDetail.setVisibility(View.VISIBLE);

        // 各パーツにデータをセット
        // タイトル部分
        // 同行の場合、予約番号・予約日は非表示
        if (!"1".equals(mReserveDetailDto.goingWithFlg)) {
            mReserveNumber.setText(String.format(getString(R.string.format_reserve_no), mReserveDetailDto.reserveNo));
            // The receipt date is parsed with pattern yyyyMMddHHmm and shown with weekday and
            // time, using the JGFDateUtils helpers for both steps.
            mReserveDate.setText(String.format(getString(R.string.format_reserve_date), JGFDateUtils.format(
                    JGFDateUtils.parse(mReserveDetailDto.receiptDate, "yyyyMMddHHmm"), "yyyy年M月d日(E) HH:mm")));
        } else {
            mReserveDetailLayout.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
            mShareLayout.setVisibility(View.GONE);
            mShareBorder.setVisibility(View.GONE);
        }
        mClubDescription1.setText(mReserveDetailDto.clubName);
        mTextPostalCode.setText(String.format(getString(R.string.format_postal_code), mReserveDetailDto.postalCode));
        mTextAddress.setText(mReserveDetailDto.address);
        mTextTel.setText(mReserveDetailDto.telNo);
        // The call button only becomes active here, after data exists, so onPositiveClick always
        // has a number to check.
        mFrameTel.setOnClickListener(this);
        mTextPlayDate.setText(JGFDateUtils.format(JGFDateUtils.parse(mReserveDetailDto.ymd, DATE_FORMAY), "yyyy年M月d日 (E)"));

        mTextPlanName.setText(mReserveDetailDto.planDetailName);
        mTextDetailPlanName.setText(mReserveDetailDto.planDetailName);
        // Only for plan type "6" are the reason title, text and divider made visible; for other
        // types they keep their layout visibility.
        if ("6".equals(mReserveDetailDto.planType)) {
            mTextDetailReason.setText(mReserveDetailDto.planImperfectReason);
            mTextDetailReasonTittle.setVisibility(View.VISIBLE);
            mTextDetailReason.setVisibility(View.VISIBLE);
            mBorderDetailReason.setVisibility(View.VISIBLE);
        }

        // プランタイプアイコン処理
        mViewPlanTypeIcons.buildIcons(mReserveDetailDto.mPlanResponseDto.isPointUp, mReserveDetailDto.planType,
                mReserveDetailDto.planPointUnusable, mReserveDetailDto.planCouponUnusable, mReserveDetailDto.contents);
        mViewDetailPlanTypeIcons.buildIcons(mReserveDetailDto.mPlanResponseDto.isPointUp, mReserveDetailDto.planType,
                mReserveDetailDto.planPointUnusable, mReserveDetailDto.planCouponUnusable, mReserveDetailDto.contents);

        // 情報アイコン処理
        mViewPlanIcons.buildIcons(mReserveDetailDto.contents);
        mViewDetailPlanIcons.buildIcons(mReserveDetailDto.contents);
        mTextDetailPlanDetail.setText(mReserveDetailDto.detail);
        // スタート時間・組
        setDetailStartTime();

        setDetailRequest();

        // 料金情報
        setDetailGolmajiPrice();

        setDetailPrice();

        // クーポン
        // 同行の場合は表示しない
        if (!"1".equals(mReserveDetailDto.goingWithFlg)) {
            setDetailCoupon();
        }

        // The special-fee message from remark is written to both the summary and detail price
        // areas.
        mTextExtraPrice.setText(mReserveDetailDto.remark.specialFeeMessage);
        mTextDetailExtraPrice.setText(mReserveDetailDto.remark.specialFeeMessage);

        // 同行の場合は獲得ポイント情報を表示しない
        if (!"1".equals(mReserveDetailDto.goingWithFlg)) {
            setDetailPlanType();
        } else {
            mLinearAddPointLayout.setVisibility(View.GONE);
            mAddPointPartsSeparator.setVisibility(View.GONE);
        }

        // 予約情報
        setDetailSpecialFavor();
        // キャンセルポリシーの記載
        mTextChangeDeadline.setText(mReserveDetailDto.rsvChangeDeadlineComment);
        mTextCancelDeadline.setText(mReserveDetailDto.rsvCancelDeadlineComment);
        // Cancellation, compe and party sections follow; each decides its own visibility from
        // whether its part of the DTO is present.
        setDetailCancelRule();
        setDetailCompe();
        setDetailPartyInfo();
        // 予約代表者情報
        mTextDelegateName.setText(mReserveDetailDto.delegate.name);
        // The postal code goes through the same format resource as the club's postal code.
        mTextDelegatePostalCode.setText(String.format(getString(R.string.format_postal_code), mReserveDetailDto.delegate.postalCode));
        mTextDelegateAddress.setText(mReserveDetailDto.delegate.address);
        mTextDelegateTel.setText(mReserveDetailDto.delegate.telNo);
        mTextDelegateContactAddress.setText(mReserveDetailDto.delegate.telNoUrgent);
        mTextDelegateMail.setText(mReserveDetailDto.delegate.mail);
        // XX倶楽部へのご要望
        // 同行の場合は代表者の連絡先と要望欄を非表示
        if (!"1".equals(mReserveDetailDto.goingWithFlg)) {
            setDetailClubOtherNote();
        } else {
            mLinearDelegateContentsAddressToMail.setVisibility(View.GONE);
            mLinearRequestContentLayout.setVisibility(View.GONE);
        }

        // Going-with reservations also lose the friend update button, so they cannot open the
        // friend registration screen.
        if ("1".equals(mReserveDetailDto.goingWithFlg)) {
            mFrameFriendUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the confirmed groups and the requested start times. Both partyInfo and
     * startTime must be present for the confirmed block; if either is null, the requested times
     * are shown instead.
     */
    private void setDetailStartTime() {
        // スタート時間、組数
        // 申込情報が存在している場合
        if (mReserveDetailDto.partyInfo != null && mReserveDetailDto.startTime != null) {
            startTime(mReserveDetailDto);
            mLinearPartyField.setVisibility(View.VISIBLE);
            mBorderParty.setVisibility(View.VISIBLE);
            mLinearWishStartTime.setVisibility(View.GONE);
            mBorderWishStartTime.setVisibility(View.GONE);
        } else {
            mLinearPartyField.setVisibility(View.GONE);
            mBorderParty.setVisibility(View.GONE);
            mLinearWishStartTime.setVisibility(View.VISIBLE);
            mBorderWishStartTime.setVisibility(View.VISIBLE);
            if (mReserveDetailDto.request != null) {
                RequestDto requestDto = mReserveDetailDto.request;
                // The first requested time is set without changing its visibility; the second and
                // third rows are made visible only when their values are present.
                if (requestDto.timeZoneFirst != null) {
                    // Each row is numbered with a kanji ordinal ("一", "二", "三") passed into the
                    // same format string.
                    mTextFirstStartTime.setText(String.format(getString(R.string.format_wish_start_time), "一", requestDto.timeZoneFirst));
                }
                if (requestDto.timeZoneSecond != null) {
                    mTextSecondStartTime.setText(String.format(getString(R.string.format_wish_start_time), "二", requestDto.timeZoneSecond));
                    mTextSecondStartTime.setVisibility(View.VISIBLE);
                }
                if (requestDto.timeZoneThird != null) {

                    mTextThirdStartTime.setText(String.format(getString(R.string.format_wish_start_time), "三", requestDto.timeZoneThird));
                    mTextThirdStartTime.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the requested groups and the free-text request when a request exists; otherwise the
     * requested-group block and its divider are hidden.
     */
    private void setDetailRequest() {
        // 申込情報が存在しない場合
        // 組・申込者の情報は非表示
        if (mReserveDetailDto.request != null) {
            requestGroup(mReserveDetailDto.request);
            mBorderClubRequest.setVisibility(View.VISIBLE);
            mTextRequestReserveTittle.setVisibility(View.VISIBLE);
            mTextRequestReserve.setVisibility(View.VISIBLE);
            // An empty request note is shown as "要望なし" ("no request") rather than leaving the
            // field blank.
            if (StringUtil.isNotEmpty(mReserveDetailDto.request.requestOtherNote)) {
                mTextRequestReserve.setText(mReserveDetailDto.request.requestOtherNote);
            } else {
                mTextRequestReserve.setText("要望なし");
            }
        } else {
            mLinearWishPartyField.setVisibility(View.GONE);
            mBorderWishParty.setVisibility(View.GONE);
        }
    }

    /**
     * ゴルマジ料金の有無に応じた料金情報の設定
     */
    private void setDetailGolmajiPrice() {
        // A non-empty golmaji price switches the price area to a member-versus-general comparison
        // and hides the per-person, coupon and point rows. Otherwise the owner or going-with
        // pricing is built.
        if (StringUtil.isNotEmpty(mReserveDetailDto.golmajiPrice)) {
            mTextDelegatePriceTittle.setText(getString(R.string.reserve_detail_golmaji_member));
            // The amounts are parsed with Integer.parseInt inside buildPaymentPrice, so
            // golmajiTotalPrice, totalPrice, golmajiPaymentPrice and paymentPrice must be numeric
            // strings here.
            mTextDelegatePrice.setText(buildPaymentPrice(mReserveDetailDto.golmajiTotalPrice));
            mTextGoingWithPriceTittle.setText(getString(R.string.reserve_detail_public_member));
            mTextGoingWithPrice.setText(buildPaymentPrice(mReserveDetailDto.totalPrice));
            mTextDetailTotalPrice.setText(buildPersonalPrice(mReserveDetailDto.golmajiPaymentPrice, true, false));
            mTextDetailGeneralPrice.setText(buildPersonalPrice(mReserveDetailDto.paymentPrice, true, true));
            mTextDetailGeneralPrice.setVisibility(View.VISIBLE);
            mLinearPersonalPrice.setVisibility(View.GONE);
            mLinearCoupon.setVisibility(View.GONE);
            mLinearPoint.setVisibility(View.GONE);
        } else {
            // 同行客以外の場合
            if (!"1".equals(mReserveDetailDto.goingWithFlg)) {
                // The title differs for owner and going-with reservations while the amount below
                // is the same totalPrice.
                mTextPersonalPriceTitle.setText(R.string.reserve_detail_personal_price);
            } else {
                mTextPersonalPriceTitle.setText(R.string.reserve_detail_going_with_price);
            }
            // 料金情報
            mTextPersonalPrice.setText(String.format(getString(R.string.format_price_yen), Integer.parseInt(mReserveDetailDto.totalPrice)));
            if (StringUtil.isNotEmpty(mReserveDetailDto.discountPrice)) {
                // 同行で代表者用クーポンの場合はクーポン金額を表示しない
                if ("1".equals(mReserveDetailDto.goingWithFlg) && !"1".equals(mReserveDetailDto.couponTarget)) {
                    mLinearPoint.setVisibility(View.GONE);
                } else {
                    mTextCoupon.setText(String.format(getString(R.string.format_price_yen), Integer.parseInt(mReserveDetailDto.discountPrice)));
                    mLinearCoupon.setVisibility(View.VISIBLE);
                }
            }
            // Points used and the delegate's payment amount are shown only to the owner;
            // going-with reservations hide the point row and the delegate price row.
            if (!"1".equals(mReserveDetailDto.goingWithFlg)) {
                mTextPoint.setText(String.format(getString(R.string.format_price_yen), Integer.parseInt(mReserveDetailDto.usePoint)));
                mTextDelegatePriceTittle.setText((getString(R.string.reserve_detail_delegate_price)));
                mTextDelegatePrice.setText(buildPaymentPrice(mReserveDetailDto.paymentPrice));
            } else {
                mLinearPoint.setVisibility(View.GONE);
                mLinearDelegatePrice.setVisibility(View.GONE);
            }
            // 同行者支払い総額
            mTextGoingWithPriceTittle.setText(getString(R.string.reserve_detail_going_with_price_total));
            mTextGoingWithPrice.setText(buildPaymentPrice(mReserveDetailDto.friendPaymentPrice));
            // 4B対象の場合は注記を表示
            if (mReserveDetailDto.remark != null && "1".equals(mReserveDetailDto.remark.flg4B)) {
                mTextFourSumAnnotation.setText(mReserveDetailDto.remark.flg4BMessage);
                mTextFourSumAnnotation.setVisibility(View.VISIBLE);
            }
            // With no golmaji price the detail line uses the "総額" (total) label, since gmFlg is
            // false.
            mTextDetailTotalPrice.setText(buildPersonalPrice(mReserveDetailDto.totalPrice, false, false));
            mLinearPersonalPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the coupon card only when a coupon id exists. discountPrice must then be numeric,
     * because it is parsed for the amount.
     */
    private void setDetailCoupon() {
        if (StringUtil.isNotEmpty(mReserveDetailDto.couponId)) {
            mLinearCouponField.setVisibility(View.VISIBLE);
            mTextCouponName.setText(mReserveDetailDto.couponName);
            mTextCouponPrice.setText(String.format(getString(R.string.format_price_yen), Integer.parseInt(mReserveDetailDto.discountPrice)));
            couponTargetLabel(mReserveDetailDto.couponTarget);
            mTextCouponDetail.setText(mReserveDetailDto.couponNote);
            mBorderCoupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plan type "7" (PLAN_TYPE_GOLMAJI) shows only the golmaji annotation; every other type builds
     * the earned point labels in pointLabel.
     */
    private void setDetailPlanType() {
        // ゴルマジプランの場合は注記のみ、それ以外は獲得ポイントを表示
        if (PLAN_TYPE_GOLMAJI.equals(mReserveDetailDto.planType)) {
            mTextAddPointGolmajiAnnotation.setVisibility(View.VISIBLE);
        } else {
            pointLabel();
        }
    }

    /**
     * The special-favor block and its divider appear only when the text is non-empty.
     */
    private void setDetailSpecialFavor() {
        if (StringUtil.isNotEmpty(mReserveDetailDto.specialFavor)) {
            mBorderDetailPlanDetail.setVisibility(View.VISIBLE);
            mTextDetailSpecialFavor.setText(mReserveDetailDto.specialFavor);
            mLinearDetailSpecialFavorField.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a cancel rule, its fee comment and annotation are shown, and the note only when
     * non-empty. With no rule, the note field instead reads "キャンセル料はかかりません。" ("no cancellation fee
     * is charged").
     */
    private void setDetailCancelRule() {
        if (mReserveDetailDto.cancelRule != null) {
            mTextCancelRuleAnnotation.setVisibility(View.VISIBLE);
            mTextCancelRule.setText(mReserveDetailDto.cancelRule.cancelFeeComment);
            mTextCancelRule.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(mReserveDetailDto.cancelRule.cancelNote)) {
                mTextCancelNote.setText(mReserveDetailDto.cancelRule.cancelNote);
            } else {
                mTextCancelNote.setVisibility(View.GONE);
            }
        } else {
            mTextCancelNote.setText("キャンセル料はかかりません。");
        }
    }

    /**
     * Fills the compe section when compeDetail exists. compeTerms is read without a null check,
     * and its discount must be numeric.
     */
    private void setDetailCompe() {
        // コンペ情報
        if (mReserveDetailDto.compeDetail != null) {
            mTextCompeName.setText(mReserveDetailDto.compeDetail.name);
            if (StringUtil.isNotEmpty(mReserveDetailDto.compeDetail.payment)) {
                mTextCompePayOffTittle.setVisibility(View.VISIBLE);
                mTextCompePayOff.setText(mReserveDetailDto.compeDetail.payment);
                mTextCompePayOff.setVisibility(View.VISIBLE);
                mBorderCompePayOff.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isNotEmpty(mReserveDetailDto.compeDetail.mealNote)) {
                mTextCompeCookTittle.setVisibility(View.VISIBLE);
                mTextCompeCook.setText(mReserveDetailDto.compeDetail.mealNote);
                mTextCompeCook.setVisibility(View.VISIBLE);
                mBorderCompeCook.setVisibility(View.VISIBLE);
            }
            // コンペ特典の取得
            mTextCompeBenefitsTittle.setText(mReserveDetailDto.compeDetail.compeTermsLabel);
            mTextCompeBenefitsPrice.setText(String.format(getString(R.string.reserve_detail_format_compe_benefits_price),
                    Integer.parseInt(mReserveDetailDto.compeDetail.compeTerms.discount)));
            // コンペ特典のオプション名と備考
            StringBuilder compeInfo = new StringBuilder();
            setCompeOptionName(compeInfo);
            // The newline separates options from the note; if the note is empty, the text keeps a
            // trailing newline.
            if (compeInfo.length() > 0) {
                compeInfo.append("\n");
            }

            if (StringUtil.isNotEmpty(mReserveDetailDto.compeDetail.compeTerms.compeTermsNote)) {
                compeInfo.append(mReserveDetailDto.compeDetail.compeTerms.compeTermsNote);
            }
            // The details view is shown only when at least one option or a note produced text.
            if (compeInfo.length() > 0) {
                mTextCompeBenefitsDetails.setText(compeInfo);
                mTextCompeBenefitsDetails.setVisibility(View.VISIBLE);
            }
            mTextCompeDeadline.setText(mReserveDetailDto.compeDetail.deadlineComment);
            // The compe note, its title and the deadline divider appear together only when the
            // note is non-empty.
            if (StringUtil.isNotEmpty(mReserveDetailDto.compeDetail.compeNote)) {
                mBorderCompeDeadline.setVisibility(View.VISIBLE);
                mTextCompeNote.setText(mReserveDetailDto.compeDetail.compeNote);
                mTextCompeNote.setVisibility(View.VISIBLE);
                mTextCompeNoteTittle.setVisibility(View.VISIBLE);
            }

            mLinearCompeField.setVisibility(View.VISIBLE);
            mBorderCompe.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Appends one line per option to buf: "・", then the name if any, then a space and the note if
     * any. Lines are separated by newlines, and a null option array appends nothing.
     */
    private void setCompeOptionName(StringBuilder buf) {
        if (mReserveDetailDto.compeDetail.compeTerms.compeOptionName != null) {
            for (CompeOptionNameDto compeOptionName : mReserveDetailDto.compeDetail.compeTerms.compeOptionName) {
                // The separator is decided by the buffer's length, so no newline is added before
                // the first option when buf starts empty.
                if (buf.length() > 0) {
                    buf.append("\n");
                }
                if (StringUtil.isNotEmpty(compeOptionName.name)) {
                    buf.append("・").append(compeOptionName.name);
                } else {
                    buf.append("・");
                }
                if (StringUtil.isNotEmpty(compeOptionName.compeOptionNote)) {
                    buf.append(" ").append(compeOptionName.compeOptionNote);
                } else {
                    // An option without a note still ends with a single space, matching the layout
                    // of options that have one.
                    buf.append(" ");
                }
            }
        }
    }

    /**
     * Builds one card per confirmed group with its course, start time and registered players. It
     * runs only when both partyInfo and startTime exist, and indexes startTime by the party index,
     * so startTime must be at least as long as partyInfo.
     */
    private void setDetailPartyInfo() {
        // フレンド情報
        // 申込情報が存在している場合
        if (mReserveDetailDto.partyInfo != null && mReserveDetailDto.startTime != null) {
            mLinearFriendField.setVisibility(View.VISIBLE);
            mBorderFriend.setVisibility(View.VISIBLE);
            LayoutInflater mInflater = LayoutInflater.from(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Cards are cleared first so a reload after returning from the friend screen does not
            // add duplicates.
            mLinearFriendCassette.removeAllViews();
            // 組数
            for (int i = 0; i < mReserveDetailDto.partyInfo.length; i++) {
                LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.parts_cassette_reserve_friend, mLinearFriendCassette, false);
                item.setLayoutParams(layoutParams);
                TextView mTextFriendParty = (TextView) item.findViewById(R.id.text_friend_party);
                // Groups are numbered from 1 for display, i + 1.
                mTextFriendParty.setText(String.format(getString(R.string.format_friend_party), Integer.toString(i + 1)));

                LinearLayout mLinearCourseParty = (LinearLayout) item.findViewById(R.id.linear_course_party);
                LinearLayout intemCassette = (LinearLayout) mInflater.inflate(R.layout.parts_cassette_party, mLinearCourseParty, false);
                // The embedded course row gets extra padding (20dp left and right, 10dp top and
                // bottom) converted to pixels for this screen's density.
                intemCassette.setPadding(DisplayUtils.dipToPx(this, 20), DisplayUtils.dipToPx(this, 10), DisplayUtils.dipToPx(this, 20),
                    DisplayUtils.dipToPx(this, 10));
                StartTimeDto startTimeDto = mReserveDetailDto.startTime[i];
                TextView mTextCoursName = (TextView) intemCassette.findViewById(R.id.text_course_name);
                mTextCoursName.setText(startTimeDto.courseName);
                TextView mTextParty = (TextView) intemCassette.findViewById(R.id.text_party);
                mTextParty.setText(String.format(getString(R.string.format_party), formatHHmm(startTimeDto.startTm), startTimeDto.playerAmount));
                // Inserted at child index 1, so the course row sits directly after the group title
                // inside the card.
                item.addView(intemCassette, 1);

                TextView mTextFriendNameFirst = (TextView) item.findViewById(R.id.text_friend_name_first);
                buildFriend(this.mReserveDetailDto.partyInfo[i].player1, mTextFriendNameFirst);
                // number must be a numeric string. Player rows appear cumulatively: a number of
                // "3" reveals the second and third rows, and the first row is always filled.
                int party = Integer.parseInt(mReserveDetailDto.partyInfo[i].number);
                if (party >= 2) {
                    TextView mTextFriendTittleSecond = (TextView) item.findViewById(R.id.text_friend_tittle_second);
                    mTextFriendTittleSecond.setVisibility(View.VISIBLE);
                    TextView mTextFriendNameSecond = (TextView) item.findViewById(R.id.text_friend_name_second);
                    buildFriend(this.mReserveDetailDto.partyInfo[i].player2, mTextFriendNameSecond);
                    mTextFriendNameSecond.setVisibility(View.VISIBLE);
                }
                if (party >= 3) {
                    TextView mTextFriendTittleThird = (TextView) item.findViewById(R.id.text_friend_tittle_third);
                    mTextFriendTittleThird.setVisibility(View.VISIBLE);
                    TextView mTextFriendNameThird = (TextView) item.findViewById(R.id.text_friend_name_third);
                    buildFriend(this.mReserveDetailDto.partyInfo[i].player3, mTextFriendNameThird);
                    mTextFriendNameThird.setVisibility(View.VISIBLE);
                }
                if (party >= 4) {
                    TextView mTextFriendTittleFourth = (TextView) item.findViewById(R.id.text_friend_tittle_fourth);
                    mTextFriendTittleFourth.setVisibility(View.VISIBLE);
                    TextView mTextFriendNameFourth = (TextView) item.findViewById(R.id.text_friend_name_fourth);
                    buildFriend(this.mReserveDetailDto.partyInfo[i].player4, mTextFriendNameFourth);
                    mTextFriendNameFourth.setVisibility(View.VISIBLE);
                }
                this.mLinearFriendCassette.addView(item);
            }
        }
    }

    /**
     * Shows the delegate's note to the club, or "要望なし" ("no request") when empty; delegate itself
     * is assumed non-null.
     */
    private void setDetailClubOtherNote() {
        if (StringUtil.isNotEmpty(mReserveDetailDto.delegate.clubOtherNote)) {
            mTextClubRequest.setText(mReserveDetailDto.delegate.clubOtherNote);
        } else {
            mTextClubRequest.setText("要望なし");
        }
    }

    /**
     * An empty or null player name is shown as "未登録" ("unregistered").
     */
    private void buildFriend(String player, TextView tv) {
        if (StringUtil.isNotEmpty(player)) {
            tv.setText(player);
        } else {
            tv.setText("未登録");
        }
    }

    /**
     * 組のご要望
     */
    private void requestGroup(RequestDto requestDto) {

        if (requestDto.players == null) {
            mLinearWishPartyField.setVisibility(View.GONE);
            mBorderWishParty.setVisibility(View.GONE);
            return;
        }

        mLinearWishPartyField.setVisibility(View.VISIBLE);
        mBorderWishParty.setVisibility(View.VISIBLE);
        LayoutInflater mInflater = LayoutInflater.from(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Cleared before adding so repeated loads do not stack old rows.
        mLinearWishPartyCassette.removeAllViews();

        int amount = 0;
        String total = "0";

        int playerAmount = 0;
        for (int i = 0; i < requestDto.players.length; i++) {

            LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.parts_cassette_wish_party, mLinearWishPartyCassette, false);
            item.setLayoutParams(layoutParams);
            TextView mTextWishParty = (TextView) item.findViewById(R.id.text_wish_party);
            mTextWishParty.setText(String.format(getString(R.string.format_wish_party), Integer.toString(i + 1), requestDto.players[i].playerAmount));
            this.mLinearWishPartyCassette.addView(item);

            // playerAmount counts loop passes, so total ends equal to players.length; amount sums
            // each group's player count. For example, counts "4" and "3" give total "2" and amount
            // 7.
            ++playerAmount;
            total = Integer.toString(playerAmount);
            // Each playerAmount must be a numeric string, or parseInt throws.
            amount += Integer.parseInt(requestDto.players[i].playerAmount);
        }
        // When players is an empty array, the total line reads 0 groups and 0 people.
        mTextWishTotalParty.setText(String.format(getString(R.string.format_total_party), total, Integer.toString(amount)));

    }

    /**
     * Builds the parenthesised tax breakdown: pre-tax price, then consumption tax, club tax and
     * tax-exempt expenses when present. A smaller-text remark follows whenever tax-exempt expenses
     * are not "0". price is always parsed, so it must be numeric.
     */
    private void setDetailPrice() {

        // Display density, not font scale, is used to turn the 12dp remark size into pixels below.
        float scaledDensity = getResources().getDisplayMetrics().density;
        SpannableStringBuilder buf = new SpannableStringBuilder();
        buf.append("(");
        buf.append(getApplicationContext().getText(R.string.reserve_detail_exclude_tax));
        buf.append(" ");
        buf.append(getString(R.string.format_price_yen, Integer.parseInt(mReserveDetailDto.price)));

        if (StringUtil.isNotEmpty(mReserveDetailDto.consumptionTax)) {
            // Each optional part is prefixed with "、" so the parts read as a list after the
            // pre-tax price.
            buf.append("、");
            buf.append(getApplicationContext().getText(R.string.reserve_detail_consumption_tax));
            buf.append(" ");
            buf.append(getString(R.string.format_price_yen, Integer.parseInt(mReserveDetailDto.consumptionTax)));
        }

        if (StringUtil.isNotEmpty(mReserveDetailDto.clubTax)) {
            buf.append("、");
            buf.append(getApplicationContext().getText(R.string.reserve_detail_club_tax));
            buf.append(" ");
            buf.append(getString(R.string.format_price_yen, Integer.parseInt(mReserveDetailDto.clubTax)));
        }

        if (StringUtil.isNotEmpty(mReserveDetailDto.taxExemptExpense)) {
            buf.append("、");
            buf.append(getApplicationContext().getText(R.string.reserve_detail_other_tax));
            buf.append(" ");
            buf.append(getString(R.string.format_price_yen, Integer.parseInt(mReserveDetailDto.taxExemptExpense)));

            // An expense of "0" still shows its amount but skips the remark. remark is read
            // without a null check on this path.
            if (!"0".equals(mReserveDetailDto.taxExemptExpense)) {
                RemarkDto remarkDto = mReserveDetailDto.remark;
                StringBuilder remarkBuf = new StringBuilder();

                // remarkBuf starts with " ※", so it is never empty when the add* helpers run; each
                // helper after the first therefore always puts a space before its label.
                remarkBuf.append(" ");
                remarkBuf.append("※");
                addSpaTax(remarkDto, remarkBuf);
                addGolferInsurance(remarkDto, remarkBuf);
                addGreeningFund(remarkDto, remarkBuf);
                addOtherExpense(remarkDto, remarkBuf);

                // 注記部分のみ12dpで表示
                int mode = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                int start = buf.length();
                buf.append(remarkBuf.toString());
                // Pixel size is rounded by adding 0.5 before truncation, for example density 2.625
                // gives 31.5 + 0.5 = 32 px.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (12 * scaledDensity + 0.5f));
                // EXCLUSIVE_EXCLUSIVE keeps the closing ")" appended next from taking on the
                // smaller size.
                buf.setSpan(sizeSpan, start, buf.length(), mode);
            }
        }

        buf.append(")");

        mTextDetailTax.setText(buf);
    }

    /**
     * Adds the spa tax label without a leading space, so it follows "※" directly when its flag is
     * "1".
     */
    private void addSpaTax(RemarkDto remarkDto, StringBuilder remarkBuf) {
        if ("1".equals(remarkDto.spaTaxFlg)) {
            remarkBuf.append(getApplicationContext().getText(R.string.reserve_detail_spa_tax));
        }
    }

    /**
     * The length check is always true here because remarkBuf already holds " ※"; for example, spa
     * and greening flags of "1" give " ※<spa> <greening>".
     */
    private void addGolferInsurance(RemarkDto remarkDto, StringBuilder remarkBuf) {
        if ("1".equals(remarkDto.golferInsuranceFlg)) {
            if (remarkBuf.length() > 0) {
                remarkBuf.append(" ");
            }
            remarkBuf.append(getApplicationContext().getText(R.string.reserve_detail_golfer_insurance));
        }
    }

    private void addGreeningFund(RemarkDto remarkDto, StringBuilder remarkBuf) {
        if ("1".equals(remarkDto.greeningFundFlg)) {
            if (remarkBuf.length() > 0) {
                remarkBuf.append(" ");
            }
            remarkBuf.append(getApplicationContext().getText(R.string.reserve_detail_greening_fund));
        }
    }

    /**
     * Last label in the remark; same space-then-label rule as the other flag helpers.
     */
    private void addOtherExpense(RemarkDto remarkDto, StringBuilder remarkBuf) {
        if ("1".equals(remarkDto.otherExpenseFlg)) {
            if (remarkBuf.length() > 0) {
                remarkBuf.append(" ");
            }
            remarkBuf.append(getApplicationContext().getText(R.string.reserve_detail_other_expense));
        }
    }

    /**
     * 獲得ポイントのラべル
     */
    private void pointLabel() {
        // 獲得ポイント
        SpannableStringBuilder buf = new SpannableStringBuilder();
        buf.append((String.format(getString(R.string.format_number), Integer.parseInt(mReserveDetailDto.totalPoint))));
        buf.setSpan(new TextAppearanceSpan(this, R.style.pointTextAppearance), 0, buf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextAddPoint.setText(buf);
        mTextAddPoint.setVisibility(View.VISIBLE);
        mTextAddPointText.setVisibility(View.VISIBLE);
        // The breakdown needs a totalPoint other than "0" and non-empty mainPoint and
        // dividedMainPoint; otherwise only the total and annotations are shown.
        if (!"0".equals(mReserveDetailDto.totalPoint) && StringUtil.isNotEmpty(mReserveDetailDto.mainPoint)
                && StringUtil.isNotEmpty(mReserveDetailDto.dividedMainPoint)) {
            // 内訳がある場合に下のmarginをmainPoint側に
            mTextAddPoint.setPadding(0, 0, 0, DisplayUtils.dipToPx(this, 9));
            // ポイント額のみ数値用のスタイル
            SpannableStringBuilder buf1 = new SpannableStringBuilder();
            // Only the number carries the numeric text style; the point unit is appended after the
            // span, so it keeps the default style.
            buf1.append((String.format(getString(R.string.format_number), Integer.parseInt(mReserveDetailDto.mainPoint))));
            buf1.setSpan(new TextAppearanceSpan(this, R.style.pointNumberTextAppearance), 0, buf1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            buf1.append(getString(R.string.label_point));
            mTextMainPoint.setText(buf1);
            // The per-person line formats the divided points together with the DTO's players
            // value.
            mTextDividedMainPoint.setText(String.format(getString(R.string.format_add_point_breakdown),
                    Integer.parseInt(mReserveDetailDto.dividedMainPoint), mReserveDetailDto.players));
            mLinearBreakdownField.setVisibility(View.VISIBLE);

            // With point-up, the limited-point row is filled the same way and its numbers must be
            // numeric; without it, the main row gets bottom padding instead.
            if (Boolean.TRUE.equals(mReserveDetailDto.isPointUp)) {
                // ポイント額のみ数値用のスタイル
                SpannableStringBuilder buf2 = new SpannableStringBuilder();
                buf2.append((String.format(getString(R.string.format_number), Integer.parseInt(mReserveDetailDto.limitedPoint))));
                buf2.setSpan(new TextAppearanceSpan(this, R.style.pointNumberTextAppearance), 0, buf2.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                buf2.append(getString(R.string.label_point));
                mTextLimitedPoint.setText(buf2);
                mTextDividedLimitedPoint.setText(String.format(getString(R.string.format_add_point_breakdown),
                        Integer.parseInt(mReserveDetailDto.dividedLimitedPoint), mReserveDetailDto.players));
                mRelativeLimitedPointField.setVisibility(View.VISIBLE);
            } else {
                // 内訳がある場合に下のmarginをmainPoint側に
                mRelativeMainPointField.setPadding(0, 0, 0, DisplayUtils.dipToPx(this, 10));
            }
        }
        // 予約タイプが2で組情報が無い場合は注記を表示
        if ("2".equals(mReserveDetailDto.reserveType)
                && (mReserveDetailDto.partyInfo == null || mReserveDetailDto.startTime == null)) {
            mTextAddPointRequestAnnotation.setVisibility(View.VISIBLE);
        }
        // ポイントアップ対象の場合は期間限定ポイントの注記を表示
        if (Boolean.TRUE.equals(mReserveDetailDto.isPointUp)) {
            mTextAddLimitedPointAnnotation.setVisibility(View.VISIBLE);
        }
        // These three annotations appear whenever point labels are built, whatever the breakdown
        // above decided.
        mTextAddPointAnnotation.setVisibility(View.VISIBLE);
        mTextAddMainPointAnnotation.setVisibility(View.VISIBLE);
        mTextAddPointHistoryAnnotation.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for the first load, retry and reloads after child screens. The superclass
     * restoreTextLabel runs before the request is sent.
     */
    private void startReserveDetail() {
        restoreTextLabel();
        doRequest();
    }

    /**
     * 予約詳細情報取得リクエスト
     * 
     */
    private void requestReserveDetail() {
        // ネットワーク接続確認
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // 接続していない場合ダイアログを表示
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }
        // 予約詳細ページ情報のリクエスト
        doReserveDetailRequest();
    }

    /**
     * 予約詳細情報取得リクエスト
     * 
     */
    private void doReserveDetailRequest() {
        // Progress shows as soon as a request is prepared; reserveDetailWsResponse hides it again.
        findViewById(R.id.progress_reading).setVisibility(View.VISIBLE);

        ReserveDetailWsRequestDto dto = new ReserveDetailWsRequestDto();
        dto.reserveId = mReserveId;
        // The access token comes from the superclass's auth response, which must already be
        // populated when this runs.
        dto.accessToken = mAuthWsResponseDto.accessToken;
        // Any earlier task is cancelled first, so at most one request is pending and only the
        // newest can update the screen.
        if (mReserveDetailRequestTask != null) {
            mReserveDetailRequestTask.cancel(true);
            mReserveDetailRequestTask = null;
        }
        // This activity is passed as both arguments; results come back through
        // reserveDetailWsResponse.
        mReserveDetailRequestTask = new ReserveDetailRequestTask(this, this);
        mReserveDetailRequestTask.execute(dto);
    }

    /**
     * 時刻を想定フォーマットに変換
     * 
     * @param inputTime 入力の時刻文字列（HHmm）
     * @return String 出力の時刻文字列（HH:mm）
     */
    private String formatHHmm(String inputTime) {
        SimpleDateFormat dfIn = new SimpleDateFormat("HHmm");
        SimpleDateFormat dfOut = new SimpleDateFormat("HH:mm");
        String outputTime = "";
        try {
            outputTime = dfOut.format(dfIn.parse(inputTime));
        } catch (ParseException e) {
            // Firebase Crashlytics Report
            FirebaseCrashlytics.getInstance().recordException(e);
            outputTime = "";
        }
        return outputTime;
    }

    /**
     * スタート時刻、プレー組予約
     */
    private void startTime(ReserveDetailDto reserveDetailDto) {
        if (reserveDetailDto == null || reserveDetailDto.startTime == null) {
            return;
        }

        LayoutInflater mInflater = LayoutInflater.from(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Cleared first so a reload replaces the rows instead of appending.
        mLinearPartyCassette.removeAllViews();

        int amount = 0;

        for (StartTimeDto start : reserveDetailDto.startTime) {

            LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.parts_cassette_party, mLinearPartyCassette, false);
            item.setLayoutParams(layoutParams);
            TextView mTextCoursName = (TextView) item.findViewById(R.id.text_course_name);
            mTextCoursName.setText(start.courseName);
            TextView mTextParty = (TextView) item.findViewById(R.id.text_party);
            mTextParty.setText(String.format(getString(R.string.format_party), formatHHmm(start.startTm), start.playerAmount));
            this.mLinearPartyCassette.addView(item);

            // 組数合計・人数合計のための加算
            amount += Integer.parseInt(start.playerAmount);
        }
        mTextTotalParty.setText(String.format(getString(R.string.format_total_party), Integer.toString(reserveDetailDto.startTime.length),
                Integer.toString(amount)));
    }

    // 予約詳細シェアボタン
    private void shareButton() {
        // AdobeTag連携
        SiteCatalystWrapper.getInstance(getApplication()).trackReserveDetail();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // The subject is the formatted play date followed by a fixed resource suffix; the body
        // comes from TemplateStringUtils using the site domain and the DTO.
        intent.putExtra(Intent.EXTRA_SUBJECT,
                JGFDateUtils.format(JGFDateUtils.parse(mReserveDetailDto.ymd, DATE_FORMAY), "yyyy年M月d日(E)")
                        + getResources().getString(R.string.mail_subject_reserve_info));
        intent.putExtra(Intent.EXTRA_TEXT, TemplateStringUtils.shareReserveTextNew(WsSettings.getSiteDomain(this), mReserveDetailDto));

        // A chooser with a null title lets the user pick any app that accepts text/plain.
        startActivity(Intent.createChooser(intent, null));

    }

    // 「クーポン」タイトル下のテキスト→ 画像 set
    private void couponTargetLabel(String couponTarget) {
        if ("1".equals(couponTarget)) {
            // 利用できるのは全員
            mTextCouponTarget.setText(R.string.coupon_all);
            mImageCouponTarget.setImageResource(R.drawable.ic_coupon_all);
        } else {
            // 利用できるのは代表者のみ
            mTextCouponTarget.setText(R.string.coupon_delegate);
            mImageCouponTarget.setImageResource(R.drawable.ic_coupon_one_pink);
        }
    }

    /**
     * クラブ紹介を表示するためにクラブ詳細ページへと飛ぶ
     */
    private void goToClubDetail(String moveTabId) {
        Intent intent = new Intent(ReserveDetailActivity.this, CourseDetailActivity.class);
        // パラメータの保持
        // クラブ情報をセット
        CourseListDto courseListDto = new CourseListDto();
        courseListDto.urlCd = mReserveDetailDto.urlCd;
        courseListDto.clubId = mReserveDetailDto.clubId;
        courseListDto.clubName = mReserveDetailDto.clubName;
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);

        // searchDate is tomorrow, taken from today truncated to midnight, in yyyyMMdd form; it
        // does not depend on the reservation's play date.
        String dateStr = JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), DATE_FORMAY);
        intent.putExtra("searchDate", dateStr);
        intent.putExtra(moveTabId, true);
        startActivity(intent);
    }

    /**
     * 支払い金額の作成
     * 
     * @param price 金額
     * @return 支払い金額情報
     */
    private SpannableStringBuilder buildPaymentPrice(String price) {
        // Formats a numeric string as a yen amount without any span; price must parse as an int.
        SpannableStringBuilder buf = new SpannableStringBuilder();
        buf.append(String.format(getString(R.string.format_price_yen), Integer.parseInt(price)));
        return buf;
    }

    /**
     * 支払いパーソナルの作成
     * 
     * @param price 金額
     * @return 支払い金額情報
     */
    private SpannableStringBuilder buildPersonalPrice(String price, boolean gmFlg, boolean general) {
        SpannableStringBuilder buf = new SpannableStringBuilder();
        if (gmFlg) {
            if (general) {
                buf.append("一般料金");
            } else {
                buf.append("ゴルマジ!会員");
            }
        } else {
            buf.append("総額");
        }
        // The span starts after the label, so only the amount gets priceTextAppearance.
        int bufLen = buf.length();
        buf.append(String.format(getString(R.string.format_price_yen), Integer.parseInt(price)));
        buf.setSpan(new TextAppearanceSpan(this, R.style.priceTextAppearance), bufLen, buf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return buf;
    }

    /**
     * ポイント履歴について
     * 
     * @param view
     */
    private void createTextLink(TextView view) {
        SpannableString spannableString = new SpannableString(getString(R.string.reserve_detail_point_history_annotation));

        // An anonymous ClickableSpan is used so the tap reaches showPointHistory on this activity.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPointHistory();
            }
        }, 58, 64, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        view.setLinkTextColor(ContextCompat.getColor(this, R.color.golf_link_blue));
        view.setText(spannableString);
        // LinkMovementMethod is required for the ClickableSpan to receive taps inside a TextView.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Web: ポイント利用状況タブ_ユーザポイント利用履歴一覧
     */
    private void showPointHistory() {
        // Opens the point usage history page under the configured front domain in an external
        // handler, via ACTION_VIEW.
        Uri uri = Uri.parse(WsSettings.getReqponFrontDomain(this) + "/point/usehist/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
