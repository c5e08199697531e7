/*
 * Shows the user the party line-up they have chosen for a reservation, and sends it to the server
 * once they confirm. The reservation ID, the party-info response and the party list arrive as
 * intent extras, or from the saved state after recreation. Players with no attender type are
 * dropped before the list is shown. Pressing confirm starts two async calls in a fixed order:
 * first a one-time token is fetched, and its callback then sends the party list with that token. A
 * successful register opens the completion screen, and each failure shows a styled snack bar or
 * restarts login.
 */
package jp.co.solnevan.jalangolf.activity.party;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.solnevan.jalangolf.CommonDialog;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PartyConfirmRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.PrivacyPolicyTextDto;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.PartyRegisterRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ErrorResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PartyRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import org.apache.commons.lang3.ArrayUtils;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

/**
 * 組み合わせ結果確認画面
 */
public class PartyConfirmActivity extends AbstractAuthActivity implements OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
        PartyRegisterRequestTask.PartyRegisterResponse<PartyRegisterResponseType> {

    /**
     * Kind strings that showSnackBar compares to pick the background drawable; any other value,
     * including null, falls through to resource 0.
     */
    private static final String SNACK_BAR_KINDS_SUCCESS = "SUCCESS";
    private static final String SNACK_BAR_KINDS_WARNING = "WARNING";
    private static final String SNACK_BAR_KINDS_ERROR = "ERROR";

    /**
     * The only layout kind showSnackBar maps to a view; any other value leaves the anchor view
     * null.
     */
    private static final String LAYOUT_KINDS_PARTY_CONFIRM = "0";

    //RecyclerView
    private RecyclerView mRecyclerViewPartyConfirm;
    /**
     * Created in onCreate only when a party-info response is present, so it can stay null.
     */
    private PartyConfirmRecyclerAdapter mPartyConfirmRecyclerAdapter;
    private TextView mReAgree;
    private TextView mPrivacyPolicy;

    //ボタン
    private TextView mPartyConfirmBtn;
    private TextView mBackBtn;
    //ヘッダー
    private TextView mPlayDate;
    private TextView mClubName;
    private TextView mGroupNumber;

    /**
     * A single dialog shared by both API calls: each call shows the progress dialog, and it is
     * dismissed either by the early network check or by the matching callback.
     */
    private final CommonDialog dialog = new CommonDialog(this);

    /**
     * 予約ID
     */
    private String mReserveId;

    /**
     * 組み合わせ情報取得レスポンス
     */
    private PartyInfoResponseType mPartyInfoResponseType;

    /** 組み合わせ決定通信タスク */
    private PartyRegisterRequestTask mPartyRegisterRequestTask;

    /**
     * Set true on every handled click and reset 500 ms later by isClickedOff, so a quick second
     * tap is ignored.
     */
    private boolean isClickedFlg;
    /**
     * Not used on this screen; it is only carried in the saved state and passed on to the
     * completion screen.
     */
    private boolean mFromSetting = false;

    /**
     * Replaced in onCreate by the extra or saved value, which may be null; later code checks it
     * before looping.
     */
    private ArrayList<PartyDto> mPartyList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_confirm);

        //ツールバーセットアップ
        setToolbar(R.id.tool_bar, getString(R.string.party_confirm_toolbar_label), R.drawable.ic_back);
        // The saved state takes priority over the launching intent, and its keys must match the
        // ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mReserveId = savedInstanceState.getString("RESERVEDETAIL_RESERVEID");
            mPartyInfoResponseType = savedInstanceState.getParcelable("mPartyInfoResponseType");
            mPartyList = savedInstanceState.getParcelableArrayList("mPartyList");
            mFromSetting = savedInstanceState.getBoolean("RESERVEDETAIL_FROM_SETTING");
        } else {
            mReserveId = getIntent().getStringExtra("RESERVEDETAIL_RESERVEID");
            mPartyInfoResponseType = getIntent().getParcelableExtra("mPartyInfoResponseType");
            mPartyList = getIntent().getParcelableArrayListExtra("mPartyList");
            mFromSetting = getIntent().getBooleanExtra("RESERVEDETAIL_FROM_SETTING", false);
        }
        // attenderTypeが空のプレイヤーを削除（後ろのインデックスから削除する）
        ArrayList<Integer> removePlayerIndex = new ArrayList<>();
        if (mPartyList != null) {
            // Each party is filtered on its own, with indices removed from highest to lowest so
            // that earlier removals do not shift later ones. For example, nulls at 1 and 3 give
            // [3, 1], so index 3 is removed first and index 1 still points to the right player.
            for (PartyDto partyDto : mPartyList) {
                for (int i = 0; i < partyDto.playerList.size(); i++) {
                    if (partyDto.playerList.get(i).attenderType == null) {
                        // Inserting at position 0 keeps the list in descending order, because the
                        // scan runs upward.
                        removePlayerIndex.add(0, i);
                    }
                }
                for (int j = 0; j < removePlayerIndex.size(); j++) {
                    partyDto.playerList.remove((int) removePlayerIndex.get(j));
                }
                removePlayerIndex.clear();
            }
        }

        // Must run before setHeader and the adapter setup, because it looks up the views they
        // write to.
        partyConfirmInit();

        // 組み合わせ情報取得レスポンスがあれば画面セットアップ
        if (mPartyInfoResponseType != null) {
            // ヘッダー項目
            setHeader(mPartyInfoResponseType);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerViewPartyConfirm.setLayoutManager(layoutManager);
            // The adapter gets the filtered list, so players with a null attender type are never
            // shown.
            mPartyConfirmRecyclerAdapter = new PartyConfirmRecyclerAdapter(getApplicationContext(), mPartyList, mPartyInfoResponseType.friendList);
            mRecyclerViewPartyConfirm.setAdapter(mPartyConfirmRecyclerAdapter);

        }
        // safe areaの設定
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.party_confirm_parent), (v, windowInsets) -> {
            // Pads the root by the system bar insets so content avoids the status and navigation
            // bars.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

            //snackbarのmargin修正
            View view = findViewById(R.id.snack_bar_party_confirm_layout);
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams testMarginLayoutParams =
                        (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // A negative bottom margin equal to the bottom inset cancels the root's bottom
                // padding for the snack bar anchor, so the snack bar sits at the screen edge.
                testMarginLayoutParams.bottomMargin = -insets.bottom;
                findViewById(R.id.snack_bar_party_confirm_layout).setLayoutParams(testMarginLayoutParams);

            }
            return windowInsets;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //SC 計測 開始
        SiteCatalystWrapper.getInstance(getApplication()).trackPartyConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPartyConfirmRecyclerAdapter != null) {
            mPartyConfirmRecyclerAdapter = null;
        }
    }


    @Override
    public void onClick(View view) {
        // 二度押し防止
        if (isClickedFlg) {
            return;
        }
        // Locks clicks before dispatching, so even the back button counts toward the 500 ms
        // lockout.
        isClickedOff();

        // 組み合わせ確定
        if (view.equals(mPartyConfirmBtn)) {
            // Starts the two-step confirm flow; the register call happens only from the token
            // callback.
            callOnetimeTokenApi();
        } else if (view.equals(mBackBtn)) {
            // 戻るボタン
            back();
        }
    }

    /**
     * 認証失敗時の1ページ目のURLを設定する
     * @param authorizeId 認証用ID
     */
    @Override
    protected void setLoginFirstPageUrl(String authorizeId) {
        // Builds the login URL that the base class uses when authentication has to restart.
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url)
                , WsSettings.getSiteDomain(this)
                , authorizeId);
    }

    @Override
    public void onetimeTokenRequest(OnetimeTokenWsResponseDto result) {
        //アクティビティ無効の場合は処理しない
        if (isFinishing()) {
            return;
        }
        // The dialog is dismissed before branching, because the success branch shows it again in
        // callPartyRegisterApi.
        dialog.dismissProgressDialog();
        if (result != null) {
            // An HTTP error status is checked before the body status, so a status of 400 or above
            // never reaches the OK check.
            if (result.statusCode >= 400) {
                onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message);
            } else {
                if (result.status.equals("OK")) {
                    callPartyRegisterApi(result.mOnetimeTokenDto.onetimeToken);
                } else if ("AUTH_FAILED".equals(result.status)) {
                    // An auth failure clears cookies and restarts login with a fixed authorize ID
                    // passed in as a literal.
                    setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
                    clearCookie();
                    login();
                } else {
                    onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message);
                }
            }
        } else {
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message);
        }
    }

    @Override
    public void partyRegisterResponse(PartyRegisterResponseType result) {
        //アクティビティ無効の場合は処理しない
        if (isFinishing()) {
            return;
        }

        dialog.dismissProgressDialog();
        if (result == null) {
            // The snack bar is posted rather than shown directly, so it appears after the current
            // callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_CONFIRM, getString(R.string.error_no_network_title), getString(R.string.error_no_network_message));
                }
            });
            return;
        } else if (result.statusCode == 401) {
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        } else if (result.statusCode >= 400) {
            //APIから何かエラーが発生
            if (CollectionUtils.isEmpty(result.error)) {
                showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_CONFIRM, getString(R.string.error_connection_title), getString(R.string.error_connection_message));
                return;
            }
            StringBuilder messageText = new StringBuilder();
            for (ErrorResponseDto errorDto : result.error) {
                messageText.append(errorDto.message).append("\n");
            }
            // Messages are joined with newlines and the last newline is cut off, so errors "A" and
            // "B" become "A\nB". No title is passed, so only the messages appear.
            showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_CONFIRM, null, messageText.substring(0, messageText.length() - 1));
            return;
        }
        //成功した場合の処理を行う
        gotoPartyComplete();
    }

    /**
     * 組み合わせ結果確認画面に使用するパーツのセットアップ
     */
    private void partyConfirmInit() {
        // Looks up every view field and attaches the listeners; the two link texts are built here
        // too, so they appear even when there is no party response.
        mPlayDate = (TextView) findViewById(R.id.play_date);
        mClubName = (TextView) findViewById(R.id.club_name);
        mGroupNumber = (TextView) findViewById(R.id.group_number);
        mRecyclerViewPartyConfirm = (RecyclerView) findViewById(R.id.recycler_view_party_confirm);
        mReAgree = findViewById(R.id.text_re_agree);
        mPrivacyPolicy = findViewById(R.id.text_privacy_policy);
        setReAgreeLink();
        setPrivacyPolicyLink();
        mPartyConfirmBtn = (TextView) findViewById(R.id.party_confirm_button);
        // Both buttons send clicks to onClick, which tells them apart by identity.
        mPartyConfirmBtn.setOnClickListener(this);
        mBackBtn = (TextView) findViewById(R.id.back_button);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * Fills each header field only when its source value is present, so missing data leaves the
     * layout's default text.
     */
    private void setHeader(PartyInfoResponseType result) {
        // ヘッダー項目
        if (StringUtil.isNotEmpty(result.playDate)) {
            //日付
            Date date = JGFDateUtils.parse(result.playDate, "yyyyMMdd");
            // The input must be a yyyyMMdd string; the output adds a localized weekday name in
            // parentheses.
            String formatDate = JGFDateUtils.format(date, "yyyy年MM月dd日(E)");
            mPlayDate.setText(formatDate);
        }
        if (StringUtil.isNotEmpty(result.clubName)) {
            mClubName.setText(result.clubName);
        }
        if (!CollectionUtils.isEmpty(result.partyList)) {
            int memberCounter = 0;
            for (PartyDto partyDto : result.partyList) {
                // Each playerAmount must be a decimal integer string. Two parties with "4" and "3"
                // show "2組 7名", the party count followed by the summed member count.
                memberCounter = memberCounter + Integer.parseInt(partyDto.playerAmount);
            }
            String groupCounter = result.partyList.size() + "組" + " " + memberCounter + "名";
            mGroupNumber.setText(groupCounter);
        }
    }

    /**
     * OnetimeTokenを取得するAPIを呼ぶ
     */
    public void callOnetimeTokenApi() {
        // The progress dialog is shown before the network check, so the offline branch has to
        // dismiss it again.
        dialog.showProgressDialog();
        //通信できなかった場合の処理を行う
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message);
            return;
        }
        //ワンタイムトークン取得リクエストDTO
        OnetimeTokenWsRequestDto dto = new OnetimeTokenWsRequestDto();
        // The stored access token is the only field set; the task delivers its result to
        // onetimeTokenRequest, since this activity is passed as the listener.
        dto.accessToken = CipherAccessTokenUtils.get(this);
        //OnetimeToken取得通信処理
        OnetimeTokenRequestTask task = new OnetimeTokenRequestTask(this, this);
        task.execute(dto);
    }

    /**
     * OnetimeTokenAPIの通信失敗時に表示する
     * @param title タイトル
     * @param message メッセージ
     */
    private void onetimeTokenApiNetworkError(int title, int message) {
        // Wraps the shared snack bar with the error style and this screen's anchor, turning the
        // two resource IDs into text.
        showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_CONFIRM, getString(title), getString(message));
    }

    /**
     * 組み合わせを決定するAPIを呼び出す
     * @param onetimeToken ワンタイムトークン
     */
    public void callPartyRegisterApi(String onetimeToken) {
        // Called from the token callback; the token proves the request is a single submission.
        dialog.showProgressDialog();

        //通信中の通信をキャンセルして、通信を開始する
        if (mPartyRegisterRequestTask != null) {
            // Any register request still running is cancelled, so only the newest request's
            // response should matter.
            mPartyRegisterRequestTask.cancel(true);
            mPartyRegisterRequestTask = null;
        }
        //通信できなかった場合の処理を行う
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_CONFIRM, getString(R.string.error_no_network_title), getString(R.string.error_no_network_message));
            return;
        }
        //組み合わせ組み合わせ決定リクエストDTOにパラメータを設定
        PartyRegisterRequestDto dto = new PartyRegisterRequestDto();
        dto.key = WsTaskUtil.getApiKey(this);
        dto.accessToken = CipherAccessTokenUtils.get(this);
        dto.onetimeToken = onetimeToken;
        dto.apiVersion = "1.112.0";
        dto.reserveId = mReserveId;
        // Each party is rebuilt with only the fields the register request needs. A null or empty
        // list leaves dto.partyList unset.
        if (!CollectionUtils.isEmpty(mPartyList)) {
            dto.partyList = new ArrayList<PartyDto>();
            for (PartyDto partyDto : mPartyList) {
                PartyDto localParty = new PartyDto();
                localParty.partyId = partyDto.partyId;
                localParty.startFrameId = partyDto.startFrameId;
                localParty.playerAmount = partyDto.playerAmount;
                if (!CollectionUtils.isEmpty(partyDto.playerList)) {
                    // The existing player list object is reused rather than copied. A null or
                    // empty list becomes a new empty list, so the request never carries null
                    // players.
                    localParty.playerList = partyDto.playerList;
                } else {
                    localParty.playerList = new ArrayList<>();
                }
                localParty.version = partyDto.version;
                dto.partyList.add(localParty);
            }
        }
        //組み合わせ決定通信処理
        mPartyRegisterRequestTask = new PartyRegisterRequestTask(this, this);
        // The outcome arrives in partyRegisterResponse, since this activity is the listener.
        mPartyRegisterRequestTask.execute(dto);
    }

    /**
     * 組み合わせ完了画面に遷移させる
     */
    private void gotoPartyComplete() {
        // Passes the same party list and the response's friend list on. This screen is not
        // finished, so going back returns here.
        Intent intent = new Intent(this, PartyCompleteActivity.class);
        intent.putExtra("RESERVEDETAIL_RESERVEID", mReserveId);
        intent.putExtra("RESERVEDETAIL_FROM_SETTING", mFromSetting);
        intent.putExtra("mPartyList", mPartyList);
        intent.putExtra("mFriendList", mPartyInfoResponseType.friendList);
        startActivity(intent);
    }

    /**
     * 一画面バックする
     */
    private void back() {
        // Closes only this screen; no request is cancelled.
        finish();
    }

    private void setReAgreeLink() {
        // Reads the re-agree text from Remote Config. With no config or an empty title the view is
        // hidden, and without links the title is shown as plain text.
        PrivacyPolicyTextDto privacyPolicyText = FirebaseRemoteConfigUtil.getPrivacyPolicyText(FirebaseRemoteConfig.getInstance());
        if (privacyPolicyText != null && StringUtil.isNotEmpty(privacyPolicyText.title)) {
            String title = privacyPolicyText.title;
            Map<String, String> links = new HashMap<>();
            if (ArrayUtils.isNotEmpty(privacyPolicyText.links)) {
                for (int i = 0; i < privacyPolicyText.links.length; i++) {
                    // Link texts are map keys, so a repeated text keeps only the URL listed last.
                    links.put(privacyPolicyText.links[i].text, privacyPolicyText.links[i].url);
                }
                SpannableString spannableString = createTextLink(title, links);
                mReAgree.setLinkTextColor(ContextCompat.getColor(this, R.color.golf_link_blue));
                mReAgree.setText(spannableString);
                mReAgree.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                //リンクがない場合
                SpannableString spannableString = new SpannableString(title);
                mReAgree.setText(spannableString);
            }
        } else {
            mReAgree.setVisibility(View.GONE);
        }
    }

    /**
     * The link phrase appears in the sentence, so createTextLink always finds a match here.
     */
    private void setPrivacyPolicyLink() {
        Map<String, String> links = new HashMap<>();
        links.put("プライバシーポリシー", "https://cdn.example/terms/cmn-t-1001/index.html?p=pp005");
        SpannableString spannableString = createTextLink("登録の際は、プライバシーポリシーに同意の上、ご登録ください。", links);
        mPrivacyPolicy.setLinkTextColor(ContextCompat.getColor(this, R.color.golf_link_blue));
        mPrivacyPolicy.setText(spannableString);
        mPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * SpannableStringを作成します
     * @param title タイトル
     * @param links 遷移先
     * @return SpannableString
     */
    private SpannableString createTextLink(String title, Map<String, String> links) {
        // Each map key is compiled as a regular expression and matched against the title; the
        // first match becomes a clickable span that opens the key's URL.
        SpannableString spannableString = new SpannableString(title);
        for (final Map.Entry<String, String> entry : links.entrySet()) {
            Matcher linkPhrase = Pattern.compile(entry.getKey()).matcher(title);
            int linkBrowsePolicyStart = 0;
            int linkBrowsePolicyEnd = 0;
            // When the key is not found, the span stays at the empty range 0..0.
            if (linkPhrase.find()) {
                linkBrowsePolicyStart = linkPhrase.start();
                linkBrowsePolicyEnd = linkPhrase.end();
            }
            // SPAN_INCLUSIVE_INCLUSIVE lets the span grow over text inserted at its ends; the text
            // is not changed after this.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    transitWebView(entry.getValue());
                }
            }, linkBrowsePolicyStart, linkBrowsePolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * WebViewに画面遷移します
     */
    private void transitWebView(String url) {
        // A null or empty URL does nothing, so a config link with no URL is inert.
        if (!TextUtils.isEmpty(url)) {
            // WebPageActivity.Param をIntentに設定し、WebPageActivity を起動する
            WebPageActivity.Param param = new WebPageActivity.Param();
            param.url = url;
            Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
            // The parameter object is stored under its class's canonical name, the key the web
            // page activity reads.
            intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
            startActivity(intent);
        }
    }

    private void isClickedOff() {
        // A new Handler is bound to the current thread's looper, so the reset runs on the UI
        // thread after 500 ms.
        isClickedFlg = true;
        //500ミリ秒後に再度押せるようにする
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        isClickedFlg = false;
                    }
                }, 500);
    }

    /**
     * スナックバーエラー表示
     * @param kinds 種類（ERROR,WARNING,SUCCESS もしくは nullまたは空文字
     * @param layoutKinds 0:組み合わせ結果確認画面
     * @param title タイトル
     * @param message エラーメッセージ
     */
    private void showSnackBar(String kinds, String layoutKinds, String title, String message) {
        // The anchor view is found only for the party-confirm layout kind; any other kind leaves
        // it null, and requireNonNull then throws a NullPointerException.
        View view = null;
        if (LAYOUT_KINDS_PARTY_CONFIRM.equals(layoutKinds)) {
            view = findViewById(R.id.snack_bar_party_confirm_layout);
        }

        // The density turns dp into pixels with rounding: at density 2.0 the title is 16*2+0.5 =
        // 32.5, so 32 px, and the message is 14*2+0.5 = 28.5, so 28 px.
        float sizeDp = getResources().getDisplayMetrics().density;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // タイトル
        if (!StringUtil.isEmpty(title)) {
            int start = stringBuilder.length();
            stringBuilder.append(title);
            // Bold and size spans cover only the title's range, so the message keeps its own size.
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                    start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new AbsoluteSizeSpan((int) (16 * sizeDp + 0.5f)),
                    start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // メッセージ
        if (!StringUtil.isEmpty(message)) {
            if (!StringUtil.isEmpty(title)) {
                // A newline is added only when both title and message are present, so a
                // message-only snack bar has no blank first line.
                stringBuilder.append("\n");
            }
            int start = stringBuilder.length();
            stringBuilder.append(message);
            stringBuilder.setSpan(new AbsoluteSizeSpan((int) (14 * sizeDp + 0.5f)),
                    start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // ViewがnullでないかLint解析のために確認
        Snackbar snack = Snackbar.make(Objects.requireNonNull(view), stringBuilder, Snackbar.LENGTH_LONG);

        // 背景色変更
        int backgroundResource;
        // The background is chosen by kind; an unrecognised kind gives resource 0 as the drawable
        // ID.
        if (SNACK_BAR_KINDS_SUCCESS.equals(kinds)) {
            backgroundResource = R.drawable.shape_snack_bar_success;
        } else if (SNACK_BAR_KINDS_WARNING.equals(kinds)) {
            backgroundResource = R.drawable.shape_snack_bar_warning;
        } else if (SNACK_BAR_KINDS_ERROR.equals(kinds)) {
            backgroundResource = R.drawable.shape_snack_bar_error;
        } else {
            backgroundResource = 0;
        }
        snack.getView().setBackground(ContextCompat.getDrawable(getApplicationContext(), backgroundResource));

        // The snack bar's own text view is looked up to raise its line limit to 5, so longer
        // joined error lists are not cut to fewer lines.
        TextView snackText = snack.getView().findViewById(R.id.snackbar_text);

        // メッセージ行数変更
        snackText.setMaxLines(5);

        snack.show();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same four values onCreate reads back, under the same keys, so the screen
        // survives recreation without the intent.
        super.onSaveInstanceState(outState);
        // on Save instance state for rotate
        outState.putString("RESERVEDETAIL_RESERVEID", mReserveId);
        outState.putParcelable("mPartyInfoResponseType", mPartyInfoResponseType);
        outState.putParcelableArrayList("mPartyList", mPartyList);
        outState.putBoolean("RESERVEDETAIL_FROM_SETTING", mFromSetting);
    }
}
