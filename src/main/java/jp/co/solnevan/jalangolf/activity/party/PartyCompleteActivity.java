/*
 * Shows the screen that follows a completed party reservation. It displays the reserve ID and the
 * current time, fetches the reserve detail in the background for sharing through LINE, mail or
 * SMS, and lists party players who can be sent friend-approval requests. The reserve ID, friend
 * list, party list and origin flag come from the intent, or from the saved-state bundle under the
 * same keys after recreation. A friend request is a chain: an adapter click stores the friend ID
 * and address, a one-time token request runs, and its OK response starts the friend-issue request,
 * whose response opens a mail chooser. An auth failure in any of the three web-service responses
 * sets the login page URL, clears cookies and calls login.
 */
package jp.co.solnevan.jalangolf.activity.party;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.reserve.ReserveDetailActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao;
import jp.co.solnevan.jalangolf.dto.PlayerPartyAlignmentDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.TemplateStringUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.FriendIssueWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ErrorResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyPlayerDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendIssueResponseType;
import jp.co.solnevan.jalangolf.ws.task.FriendIssueRequestTask;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

/**
 * Acts as click listener for its own views, item-click listener for the alignment adapter, and
 * result receiver for the three web-service tasks. Each task is constructed with this activity as
 * both arguments.
 */
public class PartyCompleteActivity extends AbstractAuthActivity implements View.OnClickListener, PlayerPartyAlignmentAdapter.OnItemClickListener,
        OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>, FriendIssueRequestTask.FriendIssueRequestWsResponse<FriendIssueResponseType>,
        ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto> {

    private TextView mReserveNo;
    private TextView mUpdateDate;
    private TextView mBtnGotoTop;
    private TextView mBtnConfirmReserve;
    private View mTransBackground;
    private View mHelpAlignmentButton;
    private View mHelpAlignmentLayout;
    private View mHelpAlignmentBubble;
    /**
     * Set on each alignment click and read only later by callFriendIssueApi, after the token
     * response. A second click before that response arrives replaces the ID that gets sent.
     */
    private String mFriendId;
    private FriendIssueRequestTask mFriendIssueRequestTask;
    private View mShareLineButton;
    private View mShareMailButton;
    private View mShareSmsButton;
    /**
     * Pattern used to parse mReserveDetailDto.ymd when the mail share subject is built.
     */
    private static final String DATE_FORMAT = "yyyyMMdd";
    /**
     * Compared with the address the adapter reports. When they are equal, the friend-request mail
     * gets an empty recipient instead of this text.
     */
    private static final String NO_MAIL_ADDRESS_TEXT = "メールアドレスなし";
    /**
     * Stays null until a reserve detail response reports available results. The three share
     * handlers check it before building any intent.
     */
    private ReserveDetailDto mReserveDetailDto;
    /**
     * Single recipient placed in EXTRA_EMAIL when the friend-issue response opens the mail
     * chooser.
     */
    private String issueMailAddress;
    /**
     * Shared by every view handled in onClick. Set by isClickedOff and cleared 500 ms later.
     */
    private boolean isClickedFlg;
    private View mPartyPlayerAlignmentLayout;
    private View mPartyPlayerAlignmentText;
    private RecyclerView mPartyPlayerAlignmentRecyclerView;
    private PlayerPartyAlignmentAdapter mPartyPlayerAlignmentAdapter;
    private ReserveDetailRequestTask mReserveDetailRequestTask;
    private ReserveDetailCassetteDao mReserveDetailCassetteDao;
    private String mReserveId;
    private TextView mTitleText;
    private TextView mAllAlignmentText;
    /**
     * These empty defaults are always replaced in onCreate by the lists read from the bundle or
     * the intent.
     */
    private ArrayList<FriendDto> mFriendList = new ArrayList<>();
    private ArrayList<PartyDto> mPartyList = new ArrayList<>();
    /**
     * Selects the toolbar close target: booking confirmation when true, the top screen otherwise.
     */
    private boolean mFromSetting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_complete);
        setToolbar(R.id.tool_bar, getString(R.string.party_complete_toolbar_label), R.drawable.ic_close);
        // The close icon only navigates; this activity is not finished here, so its fate depends
        // on the target's clear-top flags.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mFromSetting) {
                    //予約確定
                    gotoSettingBookingConfirmation();
                } else {
                    //予約（パーティ）
                    gotoTop(true);
                }

            }
        });

        // A saved bundle takes precedence over the intent, so values restored after recreation win
        // over the original launch extras.
        if (savedInstanceState != null) {
            mReserveId = savedInstanceState.getString("RESERVEDETAIL_RESERVEID");
            mFriendList = savedInstanceState.getParcelableArrayList("mFriendList");
            mPartyList = savedInstanceState.getParcelableArrayList("mPartyList");
            mFromSetting = savedInstanceState.getBoolean("RESERVEDETAIL_FROM_SETTING", false);
        } else {
            // Intentからパラメータ取得
            mReserveId = getIntent().getStringExtra("RESERVEDETAIL_RESERVEID");
            mFriendList = getIntent().getParcelableArrayListExtra("mFriendList");
            mPartyList = getIntent().getParcelableArrayListExtra("mPartyList");
            mFromSetting = getIntent().getBooleanExtra("RESERVEDETAIL_FROM_SETTING", false);
        }

        // Must run after the fields above are filled, because it reads mReserveId and mPartyList.
        partyCompleteInit();

        // Pads the root by the system bar insets and gives the snackbar container a matching
        // negative bottom margin. With a 48 px bottom inset, the root gets 48 px of padding and
        // the container a margin of -48.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.party_complete_parent), (v, windowInsets) -> {

            Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
            ViewGroup.LayoutParams viewParams = findViewById(R.id.snack_bar_party_complete_layout).getLayoutParams();
            if(viewParams instanceof ViewGroup.MarginLayoutParams ){

                ((ViewGroup.MarginLayoutParams)viewParams).bottomMargin = -systemBarInsets.bottom;
                findViewById(R.id.snack_bar_party_complete_layout).setLayoutParams(viewParams);
            }

            // Returning the insets unchanged leaves them unconsumed.
            return windowInsets;
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // SiteCatalystを呼出し
        SiteCatalystWrapper.getInstance(getApplication()).trackPartyComplete();

    }

    @Override
    public void onClick(View v) {
        View mHelpAlignmentLayout;
        //連打防止
        if (isClickedFlg) {
            return;
        } else {
            isClickedOff();
        }

        if (v.equals(mBtnGotoTop)) {
            // トップ画面に遷移
            gotoTop(false);
            return;
        }

        if (v.equals(mBtnConfirmReserve)) {
            // 予約情報ページに遷移
            confirmReserve();
            return;
        }

        if (v.equals(mHelpAlignmentButton)) {
            // ヘルプ表示
            mHelpAlignmentLayout = this.mHelpAlignmentLayout;
            mHelpAlignmentLayout.setVisibility(View.VISIBLE);
            mHelpAlignmentBubble.setVisibility(View.VISIBLE);
            mTransBackground.setVisibility(View.VISIBLE);
            return;
        }
        // Tapping the translucent background is the way to close the help overlay; it hides all
        // three views shown above.
        if (v.equals(mTransBackground)) {
            mHelpAlignmentLayout = this.mHelpAlignmentLayout;
            mHelpAlignmentLayout.setVisibility(View.GONE);
            mHelpAlignmentBubble.setVisibility(View.GONE);
            mTransBackground.setVisibility(View.GONE);
            return;
        }

        if (v.equals(mShareLineButton)) {

            // The share text is URL-encoded as UTF-8 because it travels as a query parameter. Any
            // exception, including no app to open the link, is only recorded to Crashlytics.
            if (mReserveDetailDto != null) {
                try {
                    String textEncode = URLEncoder.encode(TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), mReserveDetailDto), "UTF-8");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://line.me/R/share?text=" + textEncode));
                    startActivity(intent);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            // Tracking runs even when the detail has not loaded yet and nothing was opened.
            SiteCatalystWrapper.getInstance(getApplication()).trackPlayerCompleteShareLineButton();
        }

        if (v.equals(mShareMailButton)) {

            if (mReserveDetailDto != null) {
                String textEncode = TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), mReserveDetailDto);
                Intent intent = new Intent();
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps. The text
                // is sent unencoded, as an extra.
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_TEXT, textEncode);
                // The ymd value is parsed with DATE_FORMAT, reformatted as a Japanese
                // year-month-day date with weekday, and followed by the subject string resource.
                intent.putExtra(Intent.EXTRA_SUBJECT, JGFDateUtils.format(JGFDateUtils.parse(mReserveDetailDto.ymd, DATE_FORMAT), "yyyy年M月d日(E)") + this.getResources().getString(R.string.mail_subject_reserve_info));
                startActivity(intent);
            }
            SiteCatalystWrapper.getInstance(getApplication()).trackPlayerCompleteShareMailButton();

        }

        if (v.equals(mShareSmsButton)) {
            if (mReserveDetailDto != null) {
                String textEncode = TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), mReserveDetailDto);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                // Same pattern as mail, with smsto: so only messaging apps handle it. No subject
                // is added.
                intent.setData(Uri.parse("smsto:"));
                intent.putExtra(Intent.EXTRA_TEXT, textEncode);
                startActivity(intent);
            }
            SiteCatalystWrapper.getInstance(getApplication()).trackPlayerCompleteShareSmsButton();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key starts the top screen, with isBack true. The event
        // is still passed to super and its result returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    gotoTop(true);
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setLoginFirstPageUrl(String path) {
        // Fills the format resource with the site domain and the given path, and stores the result
        // in the inherited mFirstPageUrl. The callers then clear cookies and call login.
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url),
                WsSettings.getSiteDomain(this),
                path);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 友達承認メール作成WS
        if (mFriendIssueRequestTask != null) {
            mFriendIssueRequestTask.cancel(true);
            mFriendIssueRequestTask = null;
        }
    }

    @Override
    public void onAlignmentButtonClick(String friendId, String friendMailAddress) {
        // Tracking happens before the request, so it is counted even when the network check later
        // fails.
        SiteCatalystWrapper.getInstance(getApplication()).trackPlayerCompleteRequestButton();
        this.mFriendId = friendId;

        // The adapter reports the placeholder text for friends without an address. For example,
        // passing that text yields an empty issueMailAddress, while a real address is kept as is.
        if (!NO_MAIL_ADDRESS_TEXT.equals(friendMailAddress)) {
            issueMailAddress = friendMailAddress;
        } else {
            issueMailAddress = "";
        }
        // WSを実行
        callOnetimeTokenApi();


    }

    @Override
    public void onetimeTokenRequest(OnetimeTokenWsResponseDto responseDto) {

        // A null response is treated as no network. Status codes of 400 or more are checked before
        // the status string, so HTTP errors never reach the OK or AUTH_FAILED branches.
        if (responseDto != null) {
            if (responseDto.statusCode >= 400) {
                onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message);

            } else if (responseDto.status.equals("OK")) {
                // Only this branch continues the chain; the one-time token is handed straight to
                // the friend-issue request.
                callFriendIssueApi(responseDto.mOnetimeTokenDto.onetimeToken);
            } else if ("AUTH_FAILED".equals(responseDto.status)) {
                // ソーシャル画面へ
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
                clearCookie();
                login();
            } else {
                onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message);
            }
        } else {

            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message);
        }
    }


    @Override
    public void friendIssueRequestWsResponse(FriendIssueResponseType responseType) {
        if (responseType == null) {

            // The snackbar is posted through a Handler on the calling thread's looper rather than
            // shown inline.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    showSnackBar(getString(R.string.error_no_network_title), getString(R.string.error_no_network_message));
                }
            });
            return;
        }

        // A 401 is checked before the general 400-or-more branch, so it leads to re-login instead
        // of an error snackbar.
        if (responseType.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
            // ソーシャルログイン画面へ
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        }

        //エラーの場合
        if (responseType.statusCode >= 400) {
            // Joins each error message with a newline, then removes the trailing one. For messages
            // A and B, the buffer "A\nB\n" becomes "A\nB". The title is null, so only the message
            // part is shown.
            if (!CollectionUtils.isEmpty(responseType.error)) {
                StringBuilder sb = new StringBuilder();
                for (ErrorResponseDto error : responseType.error) {
                    sb.append(error.message).append("\n");
                }
                showSnackBar(null, new StringBuilder(sb.substring(0, sb.length() - 1)).toString());
            } else {
                showSnackBar(getString(R.string.error_connection_title), getString(R.string.error_connection_message));
            }
            return;
        }
        // 友達承認依頼メール作成
        if (responseType.friendInfo != null) {
            String friendRequestBody = responseType.friendInfo.friendRequestBody;
            // The recipient array always has one entry, which may be the empty string set for
            // friends without an address.
            String mTo[] = {issueMailAddress};
            String mSubject = responseType.friendInfo.friendRequestTittle;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, mTo);
            intent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
            intent.putExtra(Intent.EXTRA_TEXT, friendRequestBody);
            // A null chooser title lets the system use its default title.
            startActivity(Intent.createChooser(intent, null));
        }


    }

    @Override
    public void reserveDetailWsResponse(RetroFitWsResponseDto response) {
        // Responses that arrive once the activity has started finishing are dropped before any UI
        // work.
        if (isFinishing()) return;

        // A null response shows nothing here, unlike the other two callbacks, which report no
        // network.
        if (response != null) {
            if (response.statusCode >= 400) {
                showDialogStatusCode(response.statusCode);

            } else if (response.status.equals("OK")) {
                // The DAO is created on the first OK response and reused for later ones.
                if (mReserveDetailCassetteDao == null) {
                    mReserveDetailCassetteDao = new ReserveDetailCassetteDao(this);
                }

                // The DTO is read from the DAO only when results exist. Otherwise
                // mReserveDetailDto stays null, and the LINE, mail and SMS share buttons do
                // nothing except tracking.
                if (response.resultsAvailable > 0) {
                    mReserveDetailDto = mReserveDetailCassetteDao.getReserveDetailDto();
                }

            } else if ("AUTH_FAILED".equals(response.status)) {
                // ソーシャル画面へ
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
                clearCookie();
                login();
            }
            else {
                // Unknown status strings fall back to the status-code dialog, the same as HTTP
                // errors.
                showDialogStatusCode(response.statusCode);
            }

        }
    }

    /**
     * 初期化処理
     */
    private void partyCompleteInit() {
        mReserveNo = findViewById(R.id.reserve_no);
        mUpdateDate = findViewById(R.id.update_date);

        if (!StringUtil.isEmpty(mReserveId)) {
            // The reserve ID is shown exactly as received.
            mReserveNo.setText(mReserveId);
        }
        // The time shown is the device clock when the screen is built, not a server value.
        // Recreation therefore shows a new time.
        String nowTime = JGFDateUtils.format(new Date(), "yyyy年MM月dd日 HH:mm");
        mUpdateDate.setText(nowTime);
        mBtnGotoTop = findViewById(R.id.goto_top_button);
        mBtnGotoTop.setOnClickListener(this);
        mBtnConfirmReserve = findViewById(R.id.confirm_reserve_button);
        mBtnConfirmReserve.setOnClickListener(this);

        mTransBackground = findViewById(R.id.trans_background);
        mTransBackground.setOnClickListener(this);

        mHelpAlignmentButton = findViewById(R.id.help_alignment_button);
        mHelpAlignmentButton.setOnClickListener(this);
        mHelpAlignmentLayout = findViewById(R.id.help_alignment);
        mHelpAlignmentBubble = findViewById(R.id.help_alignment_bubble);
        // Fires on every layout pass of the tree. It repositions the overlay only while the help
        // layout is visible, and it is never removed.
        mHelpAlignmentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHelpAlignmentLayout.getVisibility() == View.VISIBLE) {
                    createHelpRequestLayout();
                }
            }
        });

        mShareLineButton = findViewById(R.id.share_line_button);
        mShareLineButton.setOnClickListener(this);
        mShareMailButton = findViewById(R.id.share_mail_button);
        mShareMailButton.setOnClickListener(this);
        mShareSmsButton = findViewById(R.id.share_sms_button);
        mShareSmsButton.setOnClickListener(this);

        // 予約詳細取得
        doReserveDetailRequest(mReserveId);

        // フレンド承認
        partyPlayerAlignmentInit();
    }

    /**
     * TOPに遷移
     */
    private void gotoTop(boolean isBackKey) {
        Intent intent = new Intent(this, TopActivity.class);
        // CLEAR_TOP removes the activities above an existing top screen. isBack tells it whether
        // back or close (true) or the button (false) led here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isBack", isBackKey);
        startActivity(intent);
    }

    /**
     * SettingBookingConfirmationに遷移
     */
    private void gotoSettingBookingConfirmation() {
        Intent intent = new Intent(this, BookingConfirmationActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing confirmation instance on the stack instead
        // of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 予約詳細に遷移
     */
    private void confirmReserve() {
        Intent intent = new Intent(this, ReserveDetailActivity.class);
        // Uses the same extra key this activity reads, so the detail screen receives the reserve
        // ID unchanged.
        intent.putExtra("RESERVEDETAIL_RESERVEID", mReserveId);
        startActivity(intent);
    }

    private void editReserve() {
        // Builds the URL as API protocol, then site domain, then /my/r-change/register/, then the
        // reserve ID, and opens it in WebPageActivity through a Param extra keyed by its canonical
        // class name.
        final String url = WsSettings.getApiProtocol(getApplicationContext()) +
                MessageFormat.format("{0}/my/r-change/register/{1}",
                        WsSettings.getSiteDomain(this),
                        mReserveId);

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = url;

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
    }

    /**
     * 連打防止 イベント後一定時間はボタン操作無効にする
     */
    private void isClickedOff() {
        // Example: a click at time t sets the flag, and the posted runnable clears it at t plus
        // 500 ms. Each accepted click posts its own runnable.
        isClickedFlg = true;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isClickedFlg = false;
            }
        }, 500);
    }

    /**
     * パートナー紐づけ初期化
     */
    private void partyPlayerAlignmentInit() {

        mPartyPlayerAlignmentText = findViewById(R.id.party_player_alignment_text);
        mPartyPlayerAlignmentLayout = findViewById(R.id.party_player_alignment_layout);
        mAllAlignmentText = findViewById(R.id.all_alignment_text);
        mPartyPlayerAlignmentRecyclerView = findViewById(R.id.party_player_alignment_list);
        mTitleText = findViewById(R.id.text_title);


        // Collects only players whose attenderType equals "0", keeping just their user names, in
        // party then player order.
        final List<PlayerPartyAlignmentDto> items = new ArrayList<>();
        for (PartyDto item : mPartyList) {
            for (PartyPlayerDto playerItem : item.playerList) {
                if ("0".equals(playerItem.attenderType)) {
                    PlayerPartyAlignmentDto dto = new PlayerPartyAlignmentDto();
                    dto.userName = playerItem.userName;
                    items.add(dto);
                }
            }
        }
        //approvalStatusセット
        boolean approvalStatusOdd = false;
        // Matches each player to the first friend with an equal name and copies status, ID and
        // address. Example: players A and B, where A matches a friend with status "2" and B
        // matches none. The flag stays false, so the all-approved view is shown.
        for (PlayerPartyAlignmentDto item : items) {
            for (FriendDto playerItem : mFriendList) {
                if (playerItem.friendName.equals(item.userName)) {
                    item.approvalStatus = playerItem.approvalStatus;
                    item.friendId = playerItem.friendId;
                    item.friendMailaddress = playerItem.friendMailAddress;
                    if (!"2".equals(item.approvalStatus)) {
                        approvalStatusOdd = true;
                    }
                    break;
                }
            }
        }
        // Default title. Only the all-approved branch below replaces it.
        mTitleText.setText(R.string.party_complete_player_alignment_label);
        // No candidates hides the whole section. Any matched friend without status "2" shows the
        // list. Otherwise the all-approved text replaces the list.
        if (items.isEmpty()) {
            // AlignmentなしView
            mPartyPlayerAlignmentText.setVisibility(View.GONE);
            mPartyPlayerAlignmentLayout.setVisibility(View.GONE);
        } else if (approvalStatusOdd) {
            //Alignmentあり かつ 全員承認済みでない
            mPartyPlayerAlignmentAdapter = new PlayerPartyAlignmentAdapter(PartyCompleteActivity.this, items);
            mPartyPlayerAlignmentAdapter.setOnItemClickListener(PartyCompleteActivity.this);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mPartyPlayerAlignmentRecyclerView.setLayoutManager(layoutManager);
            mPartyPlayerAlignmentRecyclerView.setAdapter(mPartyPlayerAlignmentAdapter);
        } else {
            //Alignmentあり かつ 全員承認済み
            mAllAlignmentText.setVisibility(View.VISIBLE);
            mPartyPlayerAlignmentRecyclerView.setVisibility(View.GONE);
            mTitleText.setText(R.string.party_complete_player_no_alignment_label);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match those read in onCreate. The reserve detail DTO is not saved and is fetched
        // again on recreation.
        outState.putString("RESERVEDETAIL_RESERVEID", mReserveId);
        outState.putParcelableArrayList("mFriendList", mFriendList);
        outState.putParcelableArrayList("mPartyList", mPartyList);
        outState.putBoolean("RESERVEDETAIL_FROM_SETTING", mFromSetting);
    }

    /**
     * ヘルプ吹き出しの位置調整メソッド
     **/
    private void createHelpRequestLayout() {
        // Both positions are window coordinates, so the two views can be compared directly.
        int[] helpLocation = new int[2];
        int[] toolLocation = new int[2];
        mHelpAlignmentButton.getLocationInWindow(helpLocation);
        Objects.requireNonNull((View) findViewById(R.id.tool_bar)).getLocationInWindow(toolLocation);

        int btnWenfoXLocation = helpLocation[0];
        int btnWenfoYLocation = helpLocation[1];
        int btnToolXLocation = toolLocation[0];
        int btnToolYLocation = toolLocation[1];

        //取得したButtonの位置
        int btn_centerX = btnWenfoXLocation + mHelpAlignmentButton.getMeasuredWidth() / 2;

        int layout_height = mHelpAlignmentLayout.getHeight();

        //ヘルプレイアウトの位置調整
        RelativeLayout.LayoutParams transBackgroundLayoutParams = (RelativeLayout.LayoutParams) mHelpAlignmentLayout.getLayoutParams();
        // Example: a button at y 900, a toolbar at y 60 and a layout height of 200 give a top
        // margin of 640.
        transBackgroundLayoutParams.topMargin = (btnWenfoYLocation) - (layout_height + btnToolYLocation);
        mHelpAlignmentLayout.setLayoutParams(transBackgroundLayoutParams);

        //吹き出しの▲の位置調整
        LinearLayout.LayoutParams helpAlignmentBubbleLp = (LinearLayout.LayoutParams) mHelpAlignmentBubble.getLayoutParams();
        int lineWidth = helpAlignmentBubbleLp.width;
        // Scales the bubble's declared width by the square root of two over two. For example, a
        // width of 40 gives 28.
        lineWidth = (int) (Math.sqrt(2) * lineWidth / 2.0);
        // Continuing the example, a center of 500, a width term of 28 and a toolbar x of 0 give a
        // left margin of 500 − 28 + 0 − 50 = 422.
        helpAlignmentBubbleLp.leftMargin = btn_centerX - (lineWidth) + btnToolXLocation - 50;
    }

    //OnetiontokenWebAPI
    public void callOnetimeTokenApi() {
        // Without a connection, it shows the no-network snackbar and sends no request.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message);
            return;
        }
        OnetimeTokenWsRequestDto requestDto = new OnetimeTokenWsRequestDto();
        // Both the token and friend-issue requests carry the access token read through
        // CipherAccessTokenUtils.
        requestDto.accessToken = CipherAccessTokenUtils.get(this);
        OnetimeTokenRequestTask task = new OnetimeTokenRequestTask(this, this);
        task.execute(requestDto);
    }

    //FriendIssuetokenWebAPI
    public void callFriendIssueApi(String onetimeToken) {
        // FriendIssueRequest実行中の場合はキャンセル
        if (mFriendIssueRequestTask != null) {
            mFriendIssueRequestTask.cancel(true);
            mFriendIssueRequestTask = null;
        }
        if (!ApplicationUtil.isNetworkConnected(this)) {
            showSnackBar(getString(R.string.error_no_network_title), getString(R.string.error_no_network_message));
            return;
        }
        FriendIssueWsRequestDto requestDto = new FriendIssueWsRequestDto();
        requestDto.accessToken = CipherAccessTokenUtils.get(this);
        requestDto.onetimeToken = onetimeToken;
        // Sends the ID stored by the most recent alignment click.
        requestDto.friendId = mFriendId;

        mFriendIssueRequestTask = new FriendIssueRequestTask(this, this);
        mFriendIssueRequestTask.execute(requestDto);
    }

    /**
     * OnetimeToken失敗時の処理
     *
     * @param idRes タイトルの文字列リソースID
     * @param message メッセージの文字列リソースID
     */
    private void onetimeTokenApiNetworkError(int idRes, int message) {
        // Resolves both string resources and shows them through the shared snackbar.
        showSnackBar(getString(idRes), getString(message));
    }

    /**
     * snackBarを表示処理
     *
     * @param idRes タイトル
     * @param message メッセージ
     */
    private void showSnackBar(String idRes, String message) {
        // Either part may be empty or null. The newline is added only when both title and message
        // are present.
        View actualLayout = findViewById(R.id.snack_bar_party_complete_layout);
        final float density = getResources().getDisplayMetrics().density;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!StringUtil.isEmpty(idRes)) {
            int snackBarIdLength = builder.length();
            builder.append(idRes);
            builder.setSpan(new StyleSpan(Typeface.BOLD), snackBarIdLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Converts 16 dp to pixels with rounding. At density 2.625, 16 × 2.625 + 0.5 = 42.5,
            // which gives 42 px.
            builder.setSpan(new AbsoluteSizeSpan((int) (16 * density + 0.5f)), snackBarIdLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        if (!StringUtil.isEmpty(message)) {
            if (!StringUtil.isEmpty(idRes)) {
                builder.append("\n");
            }
            int snackBarMessageLength = builder.length();
            builder.append(message);
            // Same conversion for 14 dp. At density 2.625 this gives 37 px, so the message is
            // smaller than the bold title.
            builder.setSpan(new AbsoluteSizeSpan((int) (14 * density + 0.5f)), snackBarMessageLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // requireNonNull throws if the snackbar container is not in the current layout.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(actualLayout), builder, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shape_snack_bar_error));
        TextView snackbarTextId = snackbar.getView().findViewById(R.id.snackbar_text);
        // Raises the line limit to 10 so joined multi-line error lists fit.
        snackbarTextId.setMaxLines(10);
        snackbar.show();

    }

    private void doReserveDetailRequest(String reserveId) {
        ReserveDetailWsRequestDto requestDto = new ReserveDetailWsRequestDto();
        requestDto.reserveId = reserveId;
        requestDto.accessToken = CipherAccessTokenUtils.get(this);

        // Any earlier reserve detail task is cancelled before the new one starts, so only the
        // latest one is kept.
        if (mReserveDetailRequestTask != null) {
            mReserveDetailRequestTask.cancel(true);
            mReserveDetailRequestTask = null;
        }
        mReserveDetailRequestTask = new ReserveDetailRequestTask(this, this);
        mReserveDetailRequestTask.execute(requestDto);
    }
}
