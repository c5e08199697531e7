/*
 * Lets the user arrange the players of each party in one reservation. Party, friend and group data
 * for mReserveId are loaded into mPartyList, mFriendList and mGroupList and shown as a party list.
 * A bottom sheet lets the user fill or clear one player slot by picking a friend from a
 * group-filtered list, registering a new name, or renaming an existing friend. The sheet works on
 * one party's players in mTentativeList, and confirming copies that list back into mPartyList.
 * Friend register and update first fetch a one-time token, and execApiKinds tells the token
 * callback which request to start next.
 */
package jp.co.solnevan.jalangolf.activity.party;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import jp.co.solnevan.jalangolf.CommonDialog;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter;
import jp.co.solnevan.jalangolf.adapter.PartyMemberEditRecyclerAdapter;
import jp.co.solnevan.jalangolf.adapter.PartyRegisterRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ui.CustomEditText;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendRegisterRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendUpdateRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.PartyInfoWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ErrorResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyPlayerDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendUpdateResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyInfoResponseType;
import jp.co.solnevan.jalangolf.ws.task.FriendApplyRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FriendIssueRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FriendRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FriendUpdateRequestTask;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PartyInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as the listener for its own buttons, the five web-service tasks and the three recycler
 * adapters, so all results come back to the main thread through these callbacks and share the
 * fields below instead of being passed along.
 */
public class PartyRegisterActivity extends AbstractAuthActivity implements View.OnClickListener
        , PartyInfoRequestTask.PartyInfoWsResponse<PartyInfoResponseType>
        , CustomEditText.CustomEditTextResponse
        , OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>
        , FriendRegisterRequestTask.FriendRegisterResponse<FriendRegisterResponseType>
        , PartyRegisterRecyclerAdapter.OnItemClickListener
        , FriendUpdateRequestTask.FriendUpdateResponse<FriendUpdateResponseType>
        , FriendGroupTagRecyclerAdapter.OnItemClickListener
        , PartyMemberEditRecyclerAdapter.OnItemClickListener{

    // 並び順（0→登録日時が新しい順、1→登録日時が古い順、2→五十音順）
    private static final String SORT_ORDER_NEWER = "0";                 //  登録日時が新しい順
    private static final String SORT_ORDER_OLDER = "1";                 //  登録日時が古い順
    private static final String SORT_ORDER_JAPANESE = "2";              //  五十音順
    // グループid（全て）
    private static final String GROUP_ID_ALL = "all";
    // グループテキスト（全て）
    private static final String GROUP_TEXT_ALL = "すべて";
    // スナックバー種類（成功：SUCCESS, 警告：WARNING, エラー：ERROR ）
    private static final String SNACK_BAR_KINDS_SUCCESS = "SUCCESS";
    private static final String SNACK_BAR_KINDS_WARNING = "WARNING";
    private static final String SNACK_BAR_KINDS_ERROR = "ERROR";
    // 使い方for組数人数登録の戻り値
    private static final int REQUEST_CODE_HOW_TO_USE_PARTY = 1;
    //呼び出すAPIの種類
    private static final String EXEC_API_KINDS_FRIEND_REGISTER = "FRIEND_REGISTER";
    private static final String EXEC_API_KINDS_FRIEND_UPDATE = "FRIEND_UPDATE";
    // フレンド編集したレイアウト種類（組登録：0,フレンド登録（ボトムシート）：1,フレンド編集（ボトムシート）：2）
    private static final String LAYOUT_KINDS_PARTY_REGISTER = "0";
    private static final String LAYOUT_KINDS_FRIEND_REGISTER= "1";
    private static final String LAYOUT_KINDS_FRIEND_EDIT= "2";

    /**
     * One of the SORT_ORDER_* values, read from preferences in onCreate; sortFriendList switches
     * on it and leaves the list unsorted for any other value.
     */
    private String  mSortOrder;
    /**
     * Reservation identifier sent to every party-info request and to each screen opened from here;
     * it comes from the launching intent or, after recreation, from the saved bundle.
     */
    private String mReserveId;
    /* 組み合わせ情報取得Api用 */
    private PartyInfoResponseType mPartyInfoResponseType;
    /* 使い方for組数人数登録からの戻りフラグ */
    private String closeHowToUseParty;
    /* party register layout */
    private ImageView mHelpImageView;
    private TextView mPlayDate;
    private TextView mClubName;
    private TextView mGroupNumber;
    private LinearLayout mErrorMessagePanel;
    private FrameLayout mReadErrorButton;
    private RecyclerView mRecyclerViewPartyRegister;
    private PartyRegisterRecyclerAdapter mPartyRegisterRecyclerAdapter;
    private RecyclerView mRecyclerViewFriendList;

    // 組み合わせ情報取得Api
    private PartyInfoRequestTask mPartyInfoRequestTask;

    // フレンド登録Api
    private FriendRegisterRequestTask mFriendRegisterRequestTask;
    /**
     * Single-element list built by addFriend from the typed name and sent as friendInfo by
     * callFriendRegisterApi; null when the name field was empty.
     */
    private ArrayList<FriendDto> mFriendRegisterList;
    private String addFriendName;   // 新規登録時にフレンドリストに渡す名前

    // フレンド編集Api
    private FriendUpdateRequestTask mFriendUpdateRequestTask;
    /**
     * Name typed in the friend-edit sheet when the update button was pressed; friendUpdateResponse
     * uses it to rename matching local entries.
     */
    private String mEditAfterName;  // 編集後の名前

    private TextView mSegmentTabNew;
    private TextView mSegmentTabFriend;

    private FriendApplyRequestTask mFriendApplyRequestTask;
    private FriendIssueRequestTask mFriendIssueRequestTask;

    /**
     * Holds EXEC_API_KINDS_FRIEND_REGISTER or EXEC_API_KINDS_FRIEND_UPDATE while a one-time token
     * request is pending and is reset to null once the token is used or fails; a switch on a null
     * String throws, so it must be set before callOnetimeTokenApi.
     */
    private String execApiKinds;

    private LinearLayout mPartyMemberAddNewLayout;
    private RelativeLayout mPartyMemberAddFriendLayout;
    private LinearLayout mPartyMemberFriendEmptyLayout;

    private CustomEditText mNameEditText;

    private RelativeLayout mClearBtn;

    // transparent back ground for help request for party register
    private View mTransBackGroundHelpRequestForPartyRegister;
    private View mHelpRequestLayoutForPartyRegister;
    // help request bubble above
    private View mHelpRequestBubbleAboveForPartyRegister;
    // help request bubble below
    private View mHelpRequestBubbleBelowForPartyRegister;

    /* Friend Edit */
    private Button mPartyMemberEditFriendButton;
    private Button mPartyMemberEditNewAddButton;
    private TextView mEditPartyAmountBtn;
    private TextView mEditDelegateReserveBtn;
    private TextView mPartyRegisterBtn;
    /**
     * Group ids of the friend being edited, taken from selectEditFriend and sent unchanged with
     * the rename request.
     */
    private ArrayList<String> editGroupId;

    /* Parts help button */
    private View mHelpButton;
    private View mFirstVisitLayout;
    private View mFirstVisitBubble;
    private View mTransBackGround;

    // グループリスト
    private final ArrayList<GroupDto> mGroupList = new ArrayList<>();
    private RecyclerView mRecyclerViewGroupList;
    private FriendGroupTagRecyclerAdapter mFriendGroupTagRecyclerAdapter;
    // フレンドリスト
    private final ArrayList<FriendDto> mFriendList = new ArrayList<>();
    /**
     * The friends the member-edit adapter shows; it is cleared and refilled in place by the filter
     * methods so the adapter, which holds this same list object, sees each new content.
     */
    private final ArrayList<FriendDto> mFilteredFriendList = new ArrayList<>();
    private PartyMemberEditRecyclerAdapter mPartyMemberEditRecyclerAdapter;
    // 組み合わせリスト
    private ArrayList<PartyPlayerDto> mTentativeList;
    /**
     * Editable players of the party being edited; mTentativeList points at this same list object,
     * so clearing one clears the other.
     */
    private ArrayList<PartyPlayerDto> mPlayerList = new ArrayList<>();
    /**
     * Parties currently shown; filled once from the first response and afterwards merged with
     * updatePartyList, with empty slots padded by placeholder players whose userName is
     * "noPlayer未選択".
     */
    private final ArrayList<PartyDto> mPartyList = new ArrayList<>();
    // フレンド編集系 myPage
    private BottomSheetDialog mEditPartyMemberBottomSheetDialog;

    // プログレス・エラー表示用のダイアログ
    private final CommonDialog dialog = new CommonDialog(this);
    // 二度押し判定処理 [START]
    private boolean isClickedFlg;
    // close friend edit bottom sheet
    private ImageView mClosePartyMemberEdit;
    private ImageView mFriendEditCloseBtn;
    // edit friend
    private String noEditFriendName;
    private String noEditMail;

    private CustomEditText mFriendEditNameEditText;
    private Button mFriendEditButton;
    /**
     * Slot index (0 to 3) inside the edited party that createEditList fills or clears.
     */
    private int mEditMemberPosition;
    /**
     * Friend id shown in the friend-edit sheet; sent by callFriendUpdateApi and passed back to
     * editPartyMemberInit when returning to the member sheet.
     */
    private String mEditFriendId;
    /**
     * Index into mPartyList of the party open in the sheet; it must be set before
     * editPartyMemberInit runs, since that method reads mPartyList at this index.
     */
    private int mEditPartyPosition;
    /**
     * Player chosen for the slot; non-null means createEditList has a pending add, and it is reset
     * to null after being applied.
     */
    private PartyPlayerDto mEditPlayerDto;
    /**
     * "1" means the chosen player is added to the slot, any other value means the slot is replaced
     * by a placeholder.
     */
    private String editAddRemoveCheck;

    /**
     * True when the friend's status allows editing; the name watcher only toggles the edit button
     * while this is true, so a disabled button stays disabled.
     */
    private boolean mFriendEditStatusCheck;

    /**
     * Set by the clear button so createEditList runs even though no player is chosen;
     * partyMemberAdd resets it when a player is picked afterwards.
     */
    private boolean clearMemberCheck;

    private RelativeLayout mWarningLayout;
    private RelativeLayout mDenialLayout;

    // refresh update API of group
    private boolean mResumeUpdateCheck;
    /**
     * Slot details of the last sheet interaction, recorded by partyMemberEdit and partyMemberAdd.
     */
    private String mResumeFriendId;
    private String mResumeAttenderType;
    private int mResumePosition;
    private int mResumePartyPosition;

    /**
     * Entry for the player with attenderType "1", placed first in the "all" friend list; it
     * carries empty id, status and date so it can sit beside real friends.
     */
    private FriendDto mFriendDtoForDelegate;
    /**
     * Name of the last player found with attenderType "1"; filterGroup copies it into
     * mFriendDtoForDelegate when that entry has no name.
     */
    private String mFriendNameForDelegate;

    // 設定画面から呼ばれたかどうかのフラグ
    private boolean mFromSetting = false;

    /**
     * Builds the screen, restores the reservation id and launch flag, and wires the inset
     * handling; the party data itself is loaded by onResume, which runs after this.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_register);

        // Reset so the first response fully rebuilds the friend and group lists.
        mResumeUpdateCheck = false;

        setToolbar(R.id.tool_bar, getString(R.string.party_register_toolbar_label),R.drawable.ic_back);
        //組予約詳細画面からデータ受領
        if (savedInstanceState != null) {
            // A saved bundle means the activity was recreated, so the values saved by
            // onSaveInstanceState win over the original intent.
            mReserveId = savedInstanceState.getString("RESERVEDETAIL_RESERVEID");
            mFromSetting = savedInstanceState.getBoolean("RESERVEDETAIL_FROM_SETTING");
        } else {
            Intent intent = getIntent();
            mReserveId = intent.getStringExtra("RESERVEDETAIL_RESERVEID");
            mFromSetting = intent.getBooleanExtra("RESERVEDETAIL_FROM_SETTING",false);
        }
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to newest-first when the user has never chosen a sort order.
        mSortOrder = pre.getString("friendListSortCondition", SORT_ORDER_NEWER);
        // "0" means the next onResume reloads data; onActivityResult sets it to "1" after the help
        // screen returns OK.
        closeHowToUseParty = "0";

        // party register layout
        partyRegisterInit();
        
        // set applyWindowInset listener
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.party_register_parent), (v, windowInsets) -> {
            // Pads the root view by the system-bar insets so content is not drawn under the status
            // and navigation bars.
            Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(inset.left, inset.top, inset.right, inset.bottom);

            ViewGroup.LayoutParams params = findViewById(R.id.snack_bar_party_register_layout).getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                // A negative bottom margin equal to the padding just applied lets the snack bar
                // anchor reach the bottom edge instead of stopping above the navigation bar; for
                // example, a 48 px inset gives padding 48 and margin -48.
                mlp.bottomMargin = -inset.bottom;
                findViewById(R.id.snack_bar_party_register_layout).setLayoutParams(mlp);
            }

            // Returning the insets unchanged lets child views still receive them.
            return windowInsets;
        });
    }

    /**
     * Reloads party data on every return to the screen, except right after an OK result from the
     * help screen.
     */
    @Override
    public void onResume(){
        super.onResume();
        // 使い方for組数人数登録からの戻りの場合にはAPI再度呼ばない
        if (!"1".equals(closeHowToUseParty)) {
            // 組み合わせ情報取得Api
            callPartyInfoApi();
        } else {
            // Reset so only that one resume skips the reload.
            closeHowToUseParty = "0";
        }

        // While the member sheet is still open, the reload must keep the friend and group lists
        // the sheet's adapters hold, so partyInfoWsResponse is told to skip clearing them.
        if(mEditPartyMemberBottomSheetDialog != null && mEditPartyMemberBottomSheetDialog.getBehavior().getState() != BottomSheetBehavior.STATE_HIDDEN){

            mResumeUpdateCheck = true;
            mPartyMemberEditRecyclerAdapter.notifyDataSetChanged();
        }
        SiteCatalystWrapper.getInstance(getApplication()).trackPartyRegister();
    }
    /**
     * Drops the adapter and cancels every running request so no response is delivered into a
     * destroyed screen.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if(mPartyRegisterRecyclerAdapter!=null) {
            mPartyRegisterRecyclerAdapter = null;
        }

        if (mPartyInfoRequestTask != null) {
            mPartyInfoRequestTask.cancel(true);
            mPartyInfoRequestTask = null;
        }

        if (mFriendRegisterRequestTask != null) {
            mFriendRegisterRequestTask.cancel(true);
            mFriendRegisterRequestTask = null;
        }

        if (mFriendUpdateRequestTask != null) {
            mFriendUpdateRequestTask.cancel(true);
            mFriendUpdateRequestTask = null;
        }

        if (mFriendApplyRequestTask != null) {
            mFriendApplyRequestTask.cancel(true);
            mFriendApplyRequestTask = null;
        }

        if(mFriendIssueRequestTask != null){
            mFriendIssueRequestTask.cancel(true);
            mFriendIssueRequestTask = null;
        }
    }

    /**
     * Routes every click registered on this activity; after the guard, a second tap within 500 ms
     * (2000 ms for the friend-edit button) is ignored.
     */
    @Override
    public void onClick(View view) {
        /* 二度押し禁止 */
        if (isClickedFlg) {
            // Still inside the delay started by the previous click.
            return;
        }

        if (view.equals(mFriendEditButton)) {
            // The rename request takes longer, so the guard is held for 2000 ms instead of 500 ms.
            isClickedOffLong();
        } else {
            isClickedOff();
        }
        if (view.equals(mHelpImageView)) {
            SiteCatalystWrapper.getInstance(getApplication()).trackActionOnPartyHelp();
            gotoHowToUseParty();
        } else if (view.equals(mPartyRegisterBtn)){
            // The arrangement can be confirmed only when some party holds a player whose
            // attenderType is "1"; otherwise a warning snack bar is shown on the main layout.
            boolean delegate = false;
            if(!CollectionUtils.isEmpty(mPartyList)){
                for (PartyDto pd: mPartyList) {
                    if(!CollectionUtils.isEmpty(pd.playerList)){
                        for (PartyPlayerDto pp:pd.playerList) {
                            if("1".equals(pp.attenderType)){
                               delegate= true;
                               break;
                            }
                        }
                    }
                }

            }
            if(delegate){
                gotoPartyConfirm();
            }else{
                String message=  getString(R.string.warning_no_delegate_message_label);
                String title = getString(R.string.warning_no_delegate_title_label);
                showSnackBar(SNACK_BAR_KINDS_WARNING,LAYOUT_KINDS_PARTY_REGISTER,title,message);
            }
        } else if(view.equals(mEditPartyAmountBtn)){
            SiteCatalystWrapper.getInstance(getApplication()).trackActionOnPartyChangeGroup();
            openEditPartyAmount();
        }else if(view.equals(mEditDelegateReserveBtn)){
            SiteCatalystWrapper.getInstance(getApplication()).trackActionOnPartyChangeReserve();
            openEditDelegateReserve();
        }

        // The checks from here down are separate ifs; each view matches at most one of them, so
        // only one branch does work.
        if (view.equals(mTransBackGroundHelpRequestForPartyRegister)) {
            closeHelpRequestForPartyRegister();
        }

        if (view.equals(mTransBackGround)) {
            closeFirstVisit();
        }

        // Retry button on the error panel: hides the panel and reloads.
        if(view.equals(mReadErrorButton)) {
            mErrorMessagePanel.setVisibility(View.GONE);
            callPartyInfoApi();
        }

        // "New" tab: shows the name-entry area and hides the friend list, its empty view and the
        // clear button.
        if(view.equals(mSegmentTabNew)) {
            activateNew();
            if(mPartyMemberAddFriendLayout.getVisibility() == View.VISIBLE){
                mPartyMemberAddFriendLayout.setVisibility(View.GONE);
            }
            if(mPartyMemberFriendEmptyLayout.getVisibility() == View.VISIBLE){
                mPartyMemberFriendEmptyLayout.setVisibility(View.GONE);
            }
            mPartyMemberAddNewLayout.setVisibility(View.VISIBLE);
            mClearBtn.setVisibility(View.GONE);
        }

        if(view.equals(mSegmentTabFriend)) {
            activateFriend();
            // Switching to the friend tab discards a player prepared by the new-name tab.
            if(mEditPlayerDto!=null){
                mEditPlayerDto = null;
            }
            if(mPartyMemberAddNewLayout.getVisibility() == View.VISIBLE){
                mPartyMemberAddNewLayout.setVisibility(View.GONE);
                mPartyMemberAddFriendLayout.setVisibility(View.VISIBLE);
            }
            // An empty filtered list shows the empty view in place of the recycler.
            if(mFilteredFriendList.isEmpty()) {
                mPartyMemberFriendEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerViewFriendList.setVisibility(View.GONE);
            }
            mClearBtn.setVisibility(View.VISIBLE);
        }

        // Closing the sheet keeps the pending selection unapplied; only the edit button below
        // writes into mPartyList.
        if(view.equals(mClosePartyMemberEdit)) {
           mEditPartyMemberBottomSheetDialog.dismiss();
        }

        if(view.equals(mPartyMemberEditFriendButton)) {
            // Applies the pending add or clear to mTentativeList, then copies it into the edited
            // party and rebuilds the party list.
            createEditList();
            editPartyMemberSet();
            SiteCatalystWrapper.getInstance(getApplication()).trackActionFromFriendRegister();
            showSnackBar(SNACK_BAR_KINDS_SUCCESS, LAYOUT_KINDS_PARTY_REGISTER, getString(R.string.success_party_setting_message), null);
            mEditPartyMemberBottomSheetDialog.dismiss();
        }

        if(view.equals(mPartyMemberEditNewAddButton)) {
            // Built before the empty check; for an empty name addFriend returns null and the
            // request is never sent.
            mFriendRegisterList = addFriend();
            if(StringUtil.isEmpty(mNameEditText.getText().toString())){
                showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_REGISTER
                        ,getString(R.string.warning_no_name_message),null);
                return;
            }
            // The token callback reads this to start the register request.
            execApiKinds=EXEC_API_KINDS_FRIEND_REGISTER;
            SiteCatalystWrapper.getInstance(getApplication()).trackActionNewRegister();
            // The token request runs asynchronously, so the fields set below are in place before
            // friendRegisterResponse applies them.
            callOnetimeTokenApi();
            // Placeholder for the new friend using the typed name; on success createEditList adds
            // it to the slot because editAddRemoveCheck is "1".
            PartyPlayerDto pp = new PartyPlayerDto();
            pp.userName = addFriendName;
            pp.attenderType="0";
            mEditPlayerDto= pp;
            editAddRemoveCheck="1";
        }

        if(view.equals(mClearBtn)) {
            // Marks the slot to be cleared and unchecks the adapter's selection; the placeholder
            // is only written when the edit button is pressed.
            editAddRemoveCheck="0";
            clearMemberCheck = true;
            mPartyMemberEditRecyclerAdapter.clearCheck();
            mPartyMemberEditRecyclerAdapter.notifyDataSetChanged();
        }

        // Returns from the friend-edit content to the member-edit content inside the same dialog.
        if(view.equals(mFriendEditCloseBtn)){
            backPartyMemberRegister();
        }

        if(view.equals(mFriendEditButton)){
            // Captured here so friendUpdateResponse can rename local entries once the server
            // accepts the change.
            mEditAfterName = mFriendEditNameEditText.getText().toString();
            if(StringUtil.isEmpty(noEditMail))noEditMail = "";
            //名前未入力の場合は警告を表示
            if(StringUtil.isEmpty(mEditAfterName)){
                showSnackBar(SNACK_BAR_KINDS_WARNING,LAYOUT_KINDS_FRIEND_EDIT
                        ,getString(R.string.warning_no_name_message),null);
                return;
            }
            // Both branches start the same update request through a one-time token.
            if(noEditFriendName.equals(mEditAfterName)){
                execApiKinds=EXEC_API_KINDS_FRIEND_UPDATE;
                callOnetimeTokenApi();
            }else {
                execApiKinds=EXEC_API_KINDS_FRIEND_UPDATE;
                callOnetimeTokenApi();
            }
        }
    }

    /**
     * The first-visit overlay is closed first; otherwise back finishes the screen.
     */
    @Override
    public void onBackPressed() {
        // 組み合わせ画面の使い方表示していたらいなくす
        if(mFirstVisitLayout.getVisibility() == View.VISIBLE){
            closeFirstVisit();
        } else {
            finish();
        }
    }

    @Override
    protected void setLoginFirstPageUrl(String backUrl) {
        // Builds the login page URL from the site domain and the return path; mFirstPageUrl is
        // used by the inherited login flow.
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url),WsSettings.getSiteDomain(this), backUrl);
    }

    /**
     * パーティーインフォレスポンス
     */
    @Override
    public void partyInfoWsResponse(PartyInfoResponseType partyInfoResponseType) {
        // Handles a party-info result: a null result means no network, 401 forces a new login,
        // other codes of 400 and above show errors, and any other code rebuilds the lists and the
        // party view.
        if (isFinishing()) return;
        // Dismissed on every path so the spinner started in callPartyInfoApi never stays up.
        dialog.dismissProgressDialog();
        if (partyInfoResponseType == null) {
            //エラーメッセージ
            if (mErrorMessagePanel.getVisibility() == View.GONE) {
                mErrorMessagePanel.setVisibility(View.VISIBLE);
            }
            showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_REGISTER, getString(R.string.error_no_network_title), getString(R.string.error_no_network_message));
            return;
        }
        // Kept for gotoPartyConfirm, which forwards it to the next screen.
        this.mPartyInfoResponseType = partyInfoResponseType;
        if (mPartyInfoResponseType.statusCode == 401) {
            // ログイン画面に遷移
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            // Cookies are cleared before login so the new session does not reuse the rejected one.
            clearCookie();
            login();
            return;
        } else if (mPartyInfoResponseType.statusCode >= 400) {
            //エラーメッセージ
            if (CollectionUtils.isEmpty(partyInfoResponseType.error)) {
                showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_REGISTER, getString(R.string.error_connection_title), getString(R.string.error_connection_message));
                return;
            }
            // Joins each error message with newlines; for errors "A" and "B" the builder holds
            // "A\nB\n" and the trim below leaves "A\nB". The list is non-empty here, so the trim
            // never runs on an empty builder.
            StringBuilder errorMessage = new StringBuilder();
            for (ErrorResponseDto error : partyInfoResponseType.error) {
                errorMessage.append(error.message).append("\n");
            }
            errorMessage = new StringBuilder(errorMessage.substring(0, errorMessage.length() - 1));
            dialog.showNetworkErrdialog("", errorMessage.toString());
            return;
        }

        // Skipped when onResume found the member sheet open, so the lists bound to the sheet's
        // adapters keep their contents.
        if(!mResumeUpdateCheck){
            mFriendList.clear();
            mFilteredFriendList.clear();
            mGroupList.clear();
            if (!CollectionUtils.isEmpty(mPartyInfoResponseType.friendList)) {
                mFriendList.addAll(mPartyInfoResponseType.friendList);
            }
            // Server groups come first, then the synthetic "all" group is inserted at index 0 with
            // a count equal to the number of friends and marked selected.
            mGroupList.addAll(mPartyInfoResponseType.groupList);
            GroupDto defaultGroup = new GroupDto();
            defaultGroup.groupId = GROUP_ID_ALL;
            defaultGroup.groupName = GROUP_TEXT_ALL;
            defaultGroup.groupCount = mFriendList.size();
            defaultGroup.isSelected = "1";
            mGroupList.add(0, defaultGroup);
            //グループの取得に失敗
            if (mGroupList.size() == 1) {
                // Only the "all" group exists, so ten empty default groups are appended.
                createDefaultGroupList();
            }
        }
        // Cleared on every successful response so the next reload rebuilds the lists again.
        mResumeUpdateCheck=false;
        // One placeholder instance fills every empty slot of every party on this first load, so
        // all padded slots share the same object.
        PartyPlayerDto noPlayer = new PartyPlayerDto();
        noPlayer.userName = "noPlayer未選択";

        if (!CollectionUtils.isEmpty(mPartyInfoResponseType.partyList)) {
            // After the first load, the existing party objects are updated in place instead of
            // being replaced.
            if (mPartyList.size() > 0) {
                updatePartyList(mPartyInfoResponseType.partyList);
            } else {
                mPartyList.addAll(mPartyInfoResponseType.partyList);
                for (PartyDto p : mPartyInfoResponseType.partyList) {
                    if (p.playerList != null) {
                        // Pads short player lists up to playerAmount; for playerAmount "4" and two
                        // players, slots 2 and 3 receive the placeholder. playerAmount must parse
                        // as an integer.
                        if (Integer.parseInt(p.playerAmount) > p.playerList.size()) {
                            for (int j = p.playerList.size(); j < Integer.parseInt(p.playerAmount); j++) {
                                p.playerList.add(noPlayer);
                            }
                        }
                    } else {
                        // A party with no player list gets one new placeholder per slot.
                        p.playerList = new ArrayList<>();
                        for (int i = 0; i < Integer.parseInt(p.playerAmount); i++) {
                            PartyPlayerDto tentative = new PartyPlayerDto();
                            tentative.userName = "noPlayer未選択";
                            p.playerList.add(tentative);

                        }

                    }
                }
            }
            // Rebuilt on each response; when no player has attenderType "1" its name stays null
            // and filterGroup falls back to mFriendNameForDelegate.
            mFriendDtoForDelegate = new FriendDto();
            for (PartyDto partyDto : mPartyList) {
                if (!CollectionUtils.isEmpty(partyDto.playerList)) {
                    for (PartyPlayerDto pp : partyDto.playerList) {
                        if (!CollectionUtils.isEmpty(mFriendList)) {
                            for (FriendDto fd : mFriendList) {
                                // Shows the friend's current name for each player linked to a
                                // friend, so a rename on the server is reflected here.
                                if (fd.friendId.equals(pp.friendId)) {
                                    pp.userName = fd.friendName;
                                    break;
                                }
                            }
                        }
                        if ("1".equals(pp.attenderType)) {
                            mFriendNameForDelegate = pp.userName;
                            mFriendDtoForDelegate.friendName = pp.userName;
                            mFriendDtoForDelegate.attenderType = pp.attenderType;
                            mFriendDtoForDelegate.friendId = "";
                            mFriendDtoForDelegate.approvalStatus = "";
                            mFriendDtoForDelegate.createdDate = "";
                        }
                    }
                }

            }
        }
        // The party adapter is recreated on every response, which also picks up any change made by
        // updatePartyList.
        setHeader(mPartyInfoResponseType);
        // 組み合わせ一覧
        LinearLayoutManager partyLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPartyRegister.setLayoutManager(partyLayoutManager);
        mPartyRegisterRecyclerAdapter = new PartyRegisterRecyclerAdapter(getApplicationContext(), mPartyList);
        mPartyRegisterRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerViewPartyRegister.setAdapter(mPartyRegisterRecyclerAdapter);
    }

    /**
     * ワンタイムトークンリクエスト
     */
    @Override
    public void onetimeTokenRequest(OnetimeTokenWsResponseDto wsResponse) {
        // Second step of register and update: a valid token starts the request recorded in
        // execApiKinds, "AUTH_FAILED" leads to login, and anything else shows an error in the
        // sheet.
        if (isFinishing()) return;
        dialog.dismissProgressDialog();

        if (wsResponse == null) {
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message);
            return;
        }
        // Status codes of 400 and above fail before the body status is read.
        if (wsResponse.statusCode >= 400) {
            onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message);
            return;
        }
        if (wsResponse.status.equals("OK")) {
            switch (execApiKinds) {
                case EXEC_API_KINDS_FRIEND_REGISTER:
                    callFriendRegisterApi(wsResponse.mOnetimeTokenDto.onetimeToken);
                    break;
                case EXEC_API_KINDS_FRIEND_UPDATE:
                    callFriendUpdateApi(wsResponse.mOnetimeTokenDto.onetimeToken);
                    break;
            }
            // Cleared so a later token response cannot start the same request again.
            execApiKinds = null;
        } else if ("AUTH_FAILED".equals(wsResponse.status)) {
            // ログイン画面に遷移
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            // Same re-login sequence as a 401 from the party-info request.
            clearCookie();
            login();
        } else {
            onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message);
        }
    }

    /**
     * フレンド登録リクエスト
     */
    @Override
    public void friendRegisterResponse(FriendRegisterResponseType friendRegisterResponseType) {
        // Result of registering a new friend; on success the prepared player is placed into the
        // slot, the party list is rebuilt, the sheet closes and data is reloaded so the new friend
        // appears.
        if (isFinishing()) return;
        dialog.dismissProgressDialog();

        // Errors are shown on the register snack bar anchor inside the sheet, which is still open.
        if (friendRegisterResponseType == null) {
            showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_REGISTER,getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message));
            return;
        }

        if (friendRegisterResponseType.statusCode == 401) {
            // ログイン画面に遷移
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        } else if (friendRegisterResponseType.statusCode >= 400) {
            //エラーメッセージ
            if (CollectionUtils.isEmpty(friendRegisterResponseType.error)) {
                showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_REGISTER,getString(R.string.error_connection_title),
                        getString(R.string.error_connection_message));
                return;
            }
            StringBuilder errorMessage = new StringBuilder();
            for (ErrorResponseDto error : friendRegisterResponseType.error) {
                errorMessage.append(error.message).append("\n");
            }
            errorMessage = new StringBuilder(errorMessage.substring(0, errorMessage.length() - 1));
            showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_REGISTER,null,errorMessage.toString());
            return;
        }
        // mEditPlayerDto and editAddRemoveCheck were set when the add button was pressed, so
        // createEditList adds the new player at mEditMemberPosition.
        createEditList();
        editPartyMemberSet();
        mEditPartyMemberBottomSheetDialog.dismiss();
        showSnackBar(SNACK_BAR_KINDS_SUCCESS,LAYOUT_KINDS_PARTY_REGISTER,getString(R.string.success_friend_register_message),null);
        // Reload pulls in the registered friend with its server id.
        callPartyInfoApi();
    }
    /**
     * リサイクラーメンバーを編集する
     */
    @Override
    public void partyMemberEdit(String friendId, String attenderType, int position, int partyPosition) {
        // Adapter callback for tapping a slot of a party; remembers the slot and opens the member
        // sheet for it.
        mResumeFriendId = friendId;
        mResumeAttenderType =attenderType;
        mResumePosition = position;
        mResumePartyPosition = partyPosition;
        //ここで組に登録されている人数のリストをボトムシートに渡す
        viewEditPartyMemberBottomSheetDialog(friendId,attenderType,position,partyPosition);
    }

    /**
     * フレンド編集リクエスト
     */
    @Override
    public void friendUpdateResponse(FriendUpdateResponseType friendUpdateResponseType) {
        // Result of renaming a friend; on success it renames local entries, reloads data and
        // returns to the member sheet after a delay.
        if (isFinishing()) return;
        dialog.dismissProgressDialog();

        if (friendUpdateResponseType == null) {
            showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_EDIT,getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message));
            return;
        }

        if (friendUpdateResponseType.statusCode == 401) {
            // ログイン画面に遷移
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        } else if (friendUpdateResponseType.statusCode >= 400) {
            //エラーメッセージ
            if (CollectionUtils.isEmpty(friendUpdateResponseType.error)) {
                showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_EDIT,getString(R.string.error_connection_title),
                        getString(R.string.error_connection_message));
                return;
            }
            StringBuilder errorMessage = new StringBuilder();
            for (ErrorResponseDto error : friendUpdateResponseType.error) {
                errorMessage.append(error.message).append("\n");
            }
            errorMessage = new StringBuilder(errorMessage.substring(0, errorMessage.length() - 1));
            showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_EDIT,null,errorMessage.toString());
            return;
        }
        // Matches by the old name, not by id, so every friend sharing that name is renamed; the
        // reload below replaces mFriendList with server data anyway.
        for (int i = 0; i < mFriendList.size(); i++) {
            if (noEditFriendName.equals(mFriendList.get(i).friendName)) {
                mFriendList.get(i).friendName = mEditAfterName;
            }
        }
        // Keeps the pending player's name in step when it is the renamed friend.
        if(noEditFriendName.equals(mEditPlayerDto.userName)){
            mEditPlayerDto.userName = mEditAfterName;
        }

        final Handler handler = new Handler();
        // The 1500 ms delay leaves the success snack bar, anchored in the friend-edit content,
        // visible before that content is replaced.
        handler.postDelayed(this::backPartyMemberRegister,1500);
        callPartyInfoApi();
        showSnackBar(SNACK_BAR_KINDS_SUCCESS,LAYOUT_KINDS_FRIEND_EDIT,getString(R.string.success_friend_update_message),null);
    }

    /**
     * 組み合わせ登録画面の初期化
     */
    private void partyRegisterInit() {
        //組編集バナーのヘルプ
        mHelpImageView = findViewById(R.id.btn_help);
        // Binds the main layout's views and listeners once; the sheet views are bound later, each
        // time a sheet is built.
        mHelpImageView.setOnClickListener(this);
        mPlayDate = findViewById(R.id.play_date);
        mClubName = findViewById(R.id.club_name);
        mGroupNumber = findViewById(R.id.group_number);
        mTransBackGroundHelpRequestForPartyRegister = findViewById(R.id.trans_background_for_party_register);
        mTransBackGroundHelpRequestForPartyRegister.setOnClickListener(this);
        mHelpRequestLayoutForPartyRegister = findViewById(R.id.help_request_for_party_register);
        mHelpRequestBubbleAboveForPartyRegister = findViewById(R.id.help_request_bubble_above_for_party_register);
        mHelpRequestBubbleBelowForPartyRegister = findViewById(R.id.help_request_bubble_below_for_party_register);
        mRecyclerViewPartyRegister = findViewById(R.id.recycler_view_party_register);
        mPartyRegisterBtn = findViewById(R.id.party_register_button);
        mPartyRegisterBtn.setOnClickListener(this);
        mEditPartyAmountBtn = findViewById(R.id.edit_party_amount_button);
        mEditPartyAmountBtn.setOnClickListener(this);
        mEditDelegateReserveBtn = findViewById(R.id.edit_delegate_reserve_button);
        mEditDelegateReserveBtn.setOnClickListener(this);

        mHelpButton = findViewById(R.id.parts_help_button);
        mHelpButton.setOnClickListener(this);

        mTransBackGround = findViewById(R.id.trans_background);
        mTransBackGround.setOnClickListener(this);

        mFirstVisitLayout = findViewById(R.id.first_visit);
        mFirstVisitBubble = findViewById(R.id.first_visit_bubble);
        // Queued on the help button so the overlay is positioned after layout.
        openFirstVisit();

        // Shown by any failed party-info or token call and hidden again by its retry button.
        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel);

        mReadErrorButton = findViewById(R.id.ReadErrorButton);
        mReadErrorButton.setOnClickListener(this);

    }


    /**
     * ヘルプ画面からの戻り値
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers this result before onResume, so the flag set here stops the reload in
        // that same resume.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_HOW_TO_USE_PARTY:
                if(Activity.RESULT_OK == resultCode) {
                    closeHowToUseParty = "1";
                }
                break;
        }
    }

    /**
     * 使い方を表示する
     */
    private void gotoHowToUseParty() {
        // Started for a result so returning OK can skip the reload in onResume.
        Intent intent = new Intent(this, HowToUseForPartyActivity.class);
        intent.putExtra("RESERVEDETAIL_RESERVEID", mReserveId);
        startActivityForResult(intent, REQUEST_CODE_HOW_TO_USE_PARTY);
    }

    /**
     * 組み合わせ人数変更遷移
     * */
    private void openEditPartyAmount() {
        // Opens the web page for changing the group count; the URL is protocol plus
        // "{domain}/my/goingwith/{reserveId}" filled by MessageFormat.
        final String requestURL = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/my/goingwith/{1}", WsSettings.getSiteDomain(this), mReserveId);
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = requestURL;
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
    }

    /**
     * 予約変更画面へ遷移
     * */
    private void openEditDelegateReserve() {
        // Same pattern as openEditPartyAmount, with the path "my/r-change/register/{reserveId}".
        final String requestURL = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/my/r-change/register/{1}", WsSettings.getSiteDomain(this), mReserveId);
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = requestURL;
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
    }
    /**
     * 組み合わせ登録確認画面へ遷移
     */
    private void gotoPartyConfirm() {
        Intent intent = new Intent(this, PartyConfirmActivity.class);
        intent.putExtra("RESERVEDETAIL_RESERVEID", mReserveId);
        // The response object and the ArrayList of parties go through the Serializable putExtra
        // overload, so their classes must be serializable at runtime.
        intent.putExtra("mPartyInfoResponseType", mPartyInfoResponseType);
        intent.putExtra("mPartyList", mPartyList);
        intent.putExtra("RESERVEDETAIL_FROM_SETTING", mFromSetting);
        startActivity(intent);
    }

    /***
     * 組み合わせ情報取得Api
     * 組み合わせ、フレンドリスト、グループリスト呼ぶ
     */
    private void callPartyInfoApi() {
        // Starts the spinner before anything else; every return path and the response callback
        // dismiss it.
        dialog.showProgressDialog();
        // Cancelling the previous task means only the newest request can deliver a result.
        if (mPartyInfoRequestTask != null) {
            mPartyInfoRequestTask.cancel(true);
            mPartyInfoRequestTask = null;
        }
        // When offline the request is not sent; the error panel offers a retry.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            if (mErrorMessagePanel.getVisibility() == View.GONE) {
                mErrorMessagePanel.setVisibility(View.VISIBLE);
            }
            showSnackBar(SNACK_BAR_KINDS_ERROR, LAYOUT_KINDS_PARTY_REGISTER, getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message));
            return;
        }

        /* token */
        getToken();
        // The request carries the stored access token and the reservation id; the response arrives
        // in partyInfoWsResponse.
        PartyInfoWsRequestDto requestDto = new PartyInfoWsRequestDto();
        requestDto.accessToken = CipherAccessTokenUtils.get(this);
        requestDto.reserveId = mReserveId;
        mPartyInfoRequestTask = new PartyInfoRequestTask(this, this);

        mPartyInfoRequestTask.execute(requestDto);
    }

    /**
     * ヘッダーの一覧のセット
     */
    private void setHeader(PartyInfoResponseType mPartyInfoResponseType) {
        //日時
        if (StringUtil.isNotEmpty(mPartyInfoResponseType.playDate)) {
            // playDate arrives as "yyyyMMdd" and is shown with year, month, day and weekday; the
            // field keeps its old text when the value is empty.
            Date playDate = JGFDateUtils.parse(mPartyInfoResponseType.playDate, "yyyyMMdd");
            mPlayDate.setText(JGFDateUtils.format(playDate, "yyyy年MM月dd日(E)"));
        }
        //ゴルフ場
        if (StringUtil.isNotEmpty(mPartyInfoResponseType.clubName)) {
            mClubName.setText(mPartyInfoResponseType.clubName);
        }
        //ゴルフ人数
        if (!CollectionUtils.isEmpty(mPartyInfoResponseType.partyList)) {
            // Sums playerAmount over all parties; for amounts "4" and "3" the header reads "2組
            // 7名".
            int count = 0;
            for (PartyDto country : mPartyInfoResponseType.partyList) {
                count = count + Integer.parseInt(country.playerAmount);
            }
            String groupPeson = mPartyInfoResponseType.partyList.size() + "組 " + count + "名";
            mGroupNumber.setText(groupPeson);
        }
    }

    /**
     * ワンタイムトークン取得Api
     */
    private void callOnetimeTokenApi() {
        // Shared by register and update: the token result goes to onetimeTokenRequest, which
        // starts the request named by execApiKinds.
        dialog.showProgressDialog();
        // Offline shows the error panel on the main screen and the message in the sheet;
        // execApiKinds is cleared there.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            if (mErrorMessagePanel.getVisibility() == View.GONE) {
                mErrorMessagePanel.setVisibility(View.VISIBLE);
            }
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message);
            return;
        }
        OnetimeTokenWsRequestDto requestDto = new OnetimeTokenWsRequestDto();
        /* token */
        requestDto.accessToken = CipherAccessTokenUtils.get(this);
        OnetimeTokenRequestTask onetimeTokenRequestTask = new OnetimeTokenRequestTask(this, this);
        onetimeTokenRequestTask.execute(requestDto);
    }

    /**
     * ネットワークエラー
     *
     * @param title   エラータイトル
     * @param message エラーメッセージ
     */
    private void onetimeTokenApiNetworkError(int title, int message) {
        // Picks the sheet anchor that matches the pending request; with no pending request nothing
        // is shown.
        switch (execApiKinds){
            case EXEC_API_KINDS_FRIEND_REGISTER:
                showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_REGISTER, getString(title), getString(message));
                break;
            case EXEC_API_KINDS_FRIEND_UPDATE:
                showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_EDIT, getString(title), getString(message));
                break;
        }
        // Clears the pending request so a later token response does nothing.
        execApiKinds = null;
    }

    /**
     * フレンド登録Api
     *
     * @param onetimeToken トークン
     */
    private void callFriendRegisterApi(String onetimeToken) {
        // Sends the name held in mFriendRegisterList with the one-time token; the result arrives
        // in friendRegisterResponse.
        dialog.showProgressDialog();
        // キャンセル
        if (mFriendRegisterRequestTask != null) {
            mFriendRegisterRequestTask.cancel(true);
            mFriendRegisterRequestTask = null;
        }

        //　ネットワーク接続不可能
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // Any earlier task was cancelled above, so being offline leaves no register request
            // running.
            dialog.dismissProgressDialog();
            if (mErrorMessagePanel.getVisibility() == View.GONE) mErrorMessagePanel.setVisibility(View.VISIBLE);
            showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_REGISTER,getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message));
            return;
        }

        // フレンド登録リクエストDTO
        FriendRegisterRequestDto friendRegisterRequestDto = new FriendRegisterRequestDto();
        friendRegisterRequestDto.key = WsTaskUtil.getApiKey(this);
        friendRegisterRequestDto.accessToken = CipherAccessTokenUtils.get(this);
        friendRegisterRequestDto.onetimeToken = onetimeToken;
        friendRegisterRequestDto.apiVersion = "1.112.0";
        // Built by addFriend when the add button was pressed.
        friendRegisterRequestDto.friendInfo = mFriendRegisterList;

        mFriendRegisterRequestTask = new FriendRegisterRequestTask(this, this);
        mFriendRegisterRequestTask.execute(friendRegisterRequestDto);

    }

    /**
     * フレンドがいない時のview
     */
    private void setDisabledRegisterFriendView() {
        // Empty state of the sheet's friend list.
        mPartyMemberFriendEmptyLayout.setVisibility(View.VISIBLE);
        mRecyclerViewFriendList.setVisibility(View.GONE);
    }

    /**
     * グループ選択した時のフレンドリスト
     */
    private void setEnabledRegisterFriendView() {
        mRecyclerViewFriendList.setVisibility(View.VISIBLE);
        mPartyMemberFriendEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * グループデフォルト
     */
    private void createDefaultGroupList() {
        // Default groups have ids "0" through "9", names "グループ1" through "グループ10", zero counts and
        // no selection.
        ArrayList<GroupDto> groups = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GroupDto group = new GroupDto();
            group.groupId = Integer.toString(i);
            group.groupName = "グループ" + (i + 1);
            group.groupCount = 0;
            group.isSelected = "0";
            mGroupList.add(group);
            groups.add(group);
        }
    }

    /**
     * runtime start filter group only fo edit friend
     **/
    private void filterGroup(String groupId) {

        // Marks only the tapped group as selected; the tag adapter is notified in
        // onSelectGroupTag.
        for (GroupDto group : mGroupList) {
            if (groupId.equals(group.groupId)) {
                group.isSelected = "1";
            } else {
                group.isSelected = "0";
            }
        }
        // Refilled in place because the member adapter holds this list object.
        mFilteredFriendList.clear();
        if (GROUP_ID_ALL.equals(groupId)) {
            // The "all" list starts with the entry for the attenderType "1" player, so it is never
            // empty.
            if (mFriendDtoForDelegate.friendName == null) {
                mFriendDtoForDelegate.friendName = mFriendNameForDelegate;
                mFriendDtoForDelegate.attenderType = "1";
                mFriendDtoForDelegate.friendId = "";
                mFriendDtoForDelegate.approvalStatus = "";
                mFriendDtoForDelegate.createdDate = "";
            }
            mFilteredFriendList.add(mFriendDtoForDelegate);
            // 「すべて」選択時はフレンドリストをそのまま表示
            if (!CollectionUtils.isEmpty(mFriendList)) {
                mFilteredFriendList.addAll(mFriendList);
            }
        } else {
            if (!CollectionUtils.isEmpty(mFriendList)) {
                // Keeps friends whose groupId list contains the chosen id; toBlocking().single()
                // collects the result synchronously. A friend in groups "1" and "3" appears under
                // both.
                mFilteredFriendList.addAll(
                        Observable.from(mFriendList)
                                .filter(new Func1<FriendDto, Boolean>() {
                                    @Override
                                    public Boolean call(FriendDto item) {
                                        if (!CollectionUtils.isEmpty(item.groupId)) {
                                            return item.groupId.contains(groupId);
                                        }
                                        return false;
                                    }
                                }).toList().toBlocking().single());

            }
        }
        // Only a non-empty list is sorted and pushed to the member adapter; the empty view hides
        // the recycler otherwise.
        if (CollectionUtils.isEmpty(mFilteredFriendList)) {
            setDisabledRegisterFriendView();
        } else {
            setEnabledRegisterFriendView();
            sortFriendList();
            if(mPartyMemberEditRecyclerAdapter !=null){
                mPartyMemberEditRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * フレンドリストのソート
     */
    private void sortFriendList() {
        // Sorts mFilteredFriendList in place by the stored preference; createdDate values are
        // compared as plain strings.
        switch (mSortOrder) {
            case SORT_ORDER_NEWER:
                Collections.sort(mFilteredFriendList, new Comparator<FriendDto>() {
                    @Override
                    public int compare(final FriendDto object1, final FriendDto object2) {
                        // Newest first: a larger createdDate string sorts earlier. When the second
                        // item has no date the pair counts as equal; when only the first lacks
                        // one, the second is compared against "0".
                        if (object2.createdDate == null || "".equals(object2.createdDate)) {
                            return 0;

                        } else if (object1.createdDate == null || "".equals(object1.createdDate)) {
                            return object2.createdDate.compareTo("0");
                        }
                        return object2.createdDate.compareTo(object1.createdDate);

                    }
                });
                break;
            case SORT_ORDER_OLDER:
                // Oldest first: the same comparison with the operands reversed, and the same
                // handling of missing dates.
                Collections.sort(mFilteredFriendList, new Comparator<FriendDto>() {
                    @Override
                    public int compare(final FriendDto object1, final FriendDto object2) {
                        if (object2.createdDate == null || "".equals(object2.createdDate)) {
                            return 0;

                        } else if (object1.createdDate == null || "".equals(object1.createdDate)) {
                            return "0".compareTo(object2.createdDate);
                        }
                        return object1.createdDate.compareTo(object2.createdDate);
                    }
                });
                break;
            case SORT_ORDER_JAPANESE:
                // Japanese collation orders names by Japanese rules rather than by raw char
                // values.
                final Collator collator = Collator.getInstance(Locale.JAPANESE);
                Collections.sort(mFilteredFriendList, new Comparator<FriendDto>() {
                    @Override
                    public int compare(final FriendDto object1, final FriendDto object2) {
                        // An item whose second operand lacks a date compares equal, so the entry
                        // for the attenderType "1" player is not moved by name.
                        if (object2.createdDate == null || "".equals(object2.createdDate)) {
                            return 0;

                        } else {
                            return collator.compare(object1.friendName, object2.friendName);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * フレンド編集Api
     *
     * @param onetimeToken トークン
     */
    private void callFriendUpdateApi(String onetimeToken) {
        // Sends the friend id, the name currently in the edit field and the stored group ids with
        // the one-time token; the result arrives in friendUpdateResponse.
        dialog.showProgressDialog();
        // キャンセル
        if (mFriendUpdateRequestTask != null) {
            mFriendUpdateRequestTask.cancel(true);
            mFriendUpdateRequestTask = null;
        }

        //　ネットワーク接続不可能
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            if (mErrorMessagePanel.getVisibility() == View.GONE) mErrorMessagePanel.setVisibility(View.VISIBLE);
            showSnackBar(SNACK_BAR_KINDS_ERROR,LAYOUT_KINDS_FRIEND_EDIT,getString(R.string.error_no_network_title),
                    getString(R.string.error_no_network_message));
            return;
        }

        // フレンド編集リクエストDTO
        FriendUpdateRequestDto friendUpdateRequestDto = new FriendUpdateRequestDto();
        friendUpdateRequestDto.key = WsTaskUtil.getApiKey(this);
        friendUpdateRequestDto.accessToken = CipherAccessTokenUtils.get(this);
        friendUpdateRequestDto.onetimeToken = onetimeToken;
        friendUpdateRequestDto.apiVersion = "1.112.0";
        friendUpdateRequestDto.friendId = mEditFriendId;
        // Read from the field at send time, which can differ from mEditAfterName if the text
        // changed while the token was fetched.
        friendUpdateRequestDto.friendName = mFriendEditNameEditText.getText().toString();
        friendUpdateRequestDto.groupId = editGroupId;

        mFriendUpdateRequestTask = new FriendUpdateRequestTask(this, this);
        mFriendUpdateRequestTask.execute(friendUpdateRequestDto);
    }

    /**
     * help request for party register
     */
    private void closeHelpRequestForPartyRegister() {
        // Hides every part of the party help overlay together with its transparent background.
        mHelpRequestBubbleAboveForPartyRegister.setVisibility(View.GONE);
        mHelpRequestBubbleBelowForPartyRegister.setVisibility(View.GONE);
        mHelpRequestLayoutForPartyRegister.setVisibility(View.GONE);
        mTransBackGroundHelpRequestForPartyRegister.setVisibility(View.GONE);
    }

    /**
     * open first visit
     * */
    private void openFirstVisit() {
        // Posting defers the check until the button is laid out, so its visibility and the
        // positions read in createFirstVisitLayout are final.
        mHelpButton.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PartyRegisterActivity.this);
                boolean isPartyRegister = sp.getBoolean("is_party_register", false);
                // Shown only once per install and only while the help button is visible.
                if(!isPartyRegister && mHelpButton.getVisibility() == View.VISIBLE) {
                    createFirstVisitLayout();
                }
            }
        });
    }

    /**
     * first visit layout
     * */
    private void createFirstVisitLayout() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PartyRegisterActivity.this);
        // The flag is saved before showing, so the overlay never appears a second time even if
        // this screen is left at once.
        sp.edit().putBoolean("is_party_register", true).apply();
        int[] buttonPosition = new int[2];
        int[] toolPosition = new int[2];
        mHelpButton.getLocationOnScreen(buttonPosition);
        findViewById(R.id.tool_bar).getLocationOnScreen(toolPosition);
        int[] position = buttonPosition;
        int[] toolBarPosition = toolPosition;
        int buttonYPosition = position[1];
        int toolBarYPosition = toolBarPosition[1];
        int buttonHeight = mHelpButton.getMeasuredHeight();
        int buttonWidth = mHelpButton.getMeasuredWidth();
        RelativeLayout.LayoutParams firstVisitLayoutParams = (RelativeLayout.LayoutParams) mFirstVisitLayout.getLayoutParams();
        // Places the overlay just below the help button relative to the toolbar; a button at y 200
        // with height 96 under a toolbar at y 80 gives a top margin of 216.
        firstVisitLayoutParams.topMargin = buttonYPosition + buttonHeight - toolBarYPosition;
        mFirstVisitLayout.setLayoutParams(firstVisitLayoutParams);
        RelativeLayout.LayoutParams firstVisitBubbleParams = (RelativeLayout.LayoutParams) mFirstVisitBubble.getLayoutParams();
        // Half the diagonal of a square bubble of that width; a 40 px wide bubble gives 28.
        int bubbleDiagonalSquare = (int) ((Math.sqrt(2.0d) * ((double) firstVisitBubbleParams.width)) / 2.0d);
        // Centers the bubble on the button and shifts it left by 43 dp more.
        firstVisitBubbleParams.leftMargin = ((position[0] + (buttonWidth / 2)) - bubbleDiagonalSquare) - DisplayUtils.dipToPx(this, 43);
        mFirstVisitBubble.setVisibility(View.VISIBLE);
        mFirstVisitLayout.setVisibility(View.VISIBLE);
        mTransBackGround.setVisibility(View.VISIBLE);
    }

    /**
     * close first visit layout and transparent
     * */
    private void closeFirstVisit() {
        // Removes the overlay and its click-catching background; used by the background click and
        // by back.
        mFirstVisitBubble.setVisibility(View.GONE);
        mFirstVisitLayout.setVisibility(View.GONE);
        mTransBackGround.setVisibility(View.GONE);
    }

    @Override
    public void customEditTextResponse() {
    }

    /**
     * 二度押し禁止を解除
     */
    private void isClickedOff() {
        // Blocks clicks for 500 ms; the Handler runs on the main thread, where onClick reads the
        // flag.
        isClickedFlg = true;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickedFlg = false;
            }
        }, 500);
    }

    /**
     * 二度押し禁止を解除
     */
    private void isClickedOffLong() {
        // Same guard for 2000 ms.
        isClickedFlg = true;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickedFlg = false;
            }
        }, 2000);

    }

    /**
     * スナックバーを表示する
     *
     * @param kinds   種類（成功：SUCCESS, 警告：WARNING, エラー：ERROR ）
     * @param layoutKinds 表示するレイアウト種類
     * @param title   タイトル
     * @param message 本文
     */
    private void showSnackBar(String kinds, String layoutKinds, String title, String message) {
        // Builds a long snack bar with an optional bold title and a body, colored by kind and
        // anchored to the main screen or one of the two sheet layouts.
        Snackbar mSnackbar = null;
        View mSnackBarLayout = null;

        // The sheet anchors are looked up in the dialog's current content, so a layout kind must
        // match the content being shown; a missing anchor makes requireNonNull below throw.
        if (LAYOUT_KINDS_PARTY_REGISTER.equals(layoutKinds)) {
            mSnackBarLayout = findViewById(R.id.snack_bar_party_register_layout);
        } else if (LAYOUT_KINDS_FRIEND_REGISTER.equals(layoutKinds)) {
            mSnackBarLayout = mEditPartyMemberBottomSheetDialog.findViewById(R.id.snack_bar_party_member_edit_layout);
        } else if (LAYOUT_KINDS_FRIEND_EDIT.equals(layoutKinds)) {
            mSnackBarLayout = mEditPartyMemberBottomSheetDialog.findViewById(R.id.snack_bar_friend_edit_layout);
        }

        // Converts dp to pixels; at density 2.0 the 16 dp title is (int)(32 + 0.5) = 32 px and the
        // 14 dp body is 28 px.
        final float scale = getResources().getDisplayMetrics().density;

        /* Create Message */
        SpannableStringBuilder style = new SpannableStringBuilder();

        // Spans cover only the text just appended, so title and body keep separate sizes.
        if (!StringUtil.isEmpty(title)) {
            int start = style.length();
            style.append(title);
            style.setSpan(new StyleSpan(Typeface.BOLD), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan((int) (16 * scale + 0.5f)), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!StringUtil.isEmpty(message)) {
            // The newline is inserted only when both title and body are present.
            if (!StringUtil.isEmpty(title)) {
                style.append("\n");
            }
            int start = style.length();
            style.append(message);
            style.setSpan(new AbsoluteSizeSpan((int) (14f * scale + 0.5f)), start, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mSnackbar = Snackbar.make(Objects.requireNonNull(mSnackBarLayout), style, Snackbar.LENGTH_LONG);

        // Every call here passes one of the three kinds, so a drawable is always found.
        int id;
        if (SNACK_BAR_KINDS_SUCCESS.equals(kinds)) {
            id = R.drawable.shape_snack_bar_success;
        } else if (SNACK_BAR_KINDS_WARNING.equals(kinds)) {
            id = R.drawable.shape_snack_bar_warning;
        } else if (SNACK_BAR_KINDS_ERROR.equals(kinds)) {
            id = R.drawable.shape_snack_bar_error;
        } else {
            id = 0;
        }
        mSnackbar.getView().setBackground(ContextCompat.getDrawable(getApplicationContext(), id));

        // Allows up to ten lines so joined server errors are not cut to the default limit.
        TextView snackTextView = mSnackbar.getView().findViewById(R.id.snackbar_text);
        snackTextView.setMaxLines(10);
        mSnackbar.show();
    }


    /**
     * 保存処理
     *
     * @param savedInstanceState バンドル
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the two values onCreate reads back after recreation.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("RESERVEDETAIL_RESERVEID", mReserveId);
        savedInstanceState.putBoolean("RESERVEDETAIL_FROM_SETTING", mFromSetting);
    }

    /**
     * Merges a later response into the parties already shown: players of parties with the same
     * partyId get the server's name and attendance, then the response's own player lists are
     * padded to playerAmount.
     */
    private void updatePartyList(ArrayList<PartyDto> mPartyResponseList) {
        // Each pair of parties is compared, so the cost grows with the product of both list sizes.
        for (PartyDto mPartyDto : mPartyList) {
            // 組 ID が一致し、双方にプレイヤーがいる組についてのみ参加者状態を更新
            for (PartyDto mPartyData : mPartyResponseList) {
                if (mPartyDto.partyId.equals(mPartyData.partyId)) {
                    if (mPartyDto.playerList != null && mPartyData.playerList != null) {
                        updatePlayerInfo(mPartyDto.playerList, mPartyData.playerList);
                    }
                }
            }
        }
        // サービスからの情報が全員分でない場合はプレイヤーを追加
        PartyPlayerDto noPlayer = new PartyPlayerDto();
        // One placeholder instance is shared by all padded slots.
        noPlayer.userName = "noPlayer未選択";
        for (PartyDto partyDto : mPartyResponseList) {
            if (partyDto.playerList != null) {
                if (Integer.parseInt(partyDto.playerAmount) > partyDto.playerList.size()) {
                    for (int i = partyDto.playerList.size(); i < Integer.parseInt(partyDto.playerAmount); i++) {
                        partyDto.playerList.add(noPlayer);
                    }
                }
            } else {
                partyDto.playerList = new ArrayList<>();
                for (int i = 0; i < Integer.parseInt(partyDto.playerAmount); i++) {
                    partyDto.playerList.add(noPlayer);
                }
            }
        }
        // The existing adapter is refreshed here; partyInfoWsResponse then replaces it with a new
        // one.
        mPartyRegisterRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Copies userName and attenderType from the response player with the same friendId; players
     * without a friendId, such as placeholders, are left as they are.
     */
    private void updatePlayerInfo(ArrayList<PartyPlayerDto> myPlayerList, ArrayList<PartyPlayerDto> responsePlayerList) {
        // friendId 一致のプレイヤー同士であれば状態更新
        for (PartyPlayerDto myPlayerData : myPlayerList) {
            for (PartyPlayerDto responsePlayerData: responsePlayerList) {
                // The first match ends the inner loop, so a duplicate friendId in the response is
                // ignored.
                if (!StringUtil.isEmpty(myPlayerData.friendId) &&
                        myPlayerData.friendId.equals(responsePlayerData.friendId)) {
                    myPlayerData.userName = responsePlayerData.userName;
                    myPlayerData.attenderType = responsePlayerData.attenderType;
                    break;
                }
            }
        }
    }

    /*--------------------------*
     *  フレンド編集系 myPage
     *
     *--------------------------*/

    /**
     * 組み合わせ編集画面(bottomSheet)
     * */
    private void viewEditPartyMemberBottomSheetDialog(String friendId, String attenderType, int position, int partyPosition) {
        // A new dialog is built for each tapped slot; its content is later swapped between the
        // member-edit and friend-edit layouts without closing it.
        mEditPartyMemberBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View editSheetView = LayoutInflater.from(this).inflate(
                R.layout.parts_bottom_sheet_party_member_edit
                , findViewById(R.id.bottom_sheet_party_edit_container)
        );
        // Set before editPartyMemberInit, which reads mPartyList at this index.
        mEditPartyPosition = partyPosition;
        // Opens fully expanded rather than at the peek height.
        mEditPartyMemberBottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        editPartyMemberInit(editSheetView,friendId,attenderType,position);
        /* setEventListener */
        setEditPartyMemberEventListener();
        // Starts on the friend tab: friend list and edit button visible, add-new button hidden.
        mPartyMemberAddFriendLayout.setVisibility(View.VISIBLE);
        mPartyMemberEditFriendButton.setVisibility(View.VISIBLE);
        mPartyMemberEditNewAddButton.setVisibility(View.GONE);
        mEditPartyMemberBottomSheetDialog.setContentView(editSheetView);
        mEditPartyMemberBottomSheetDialog.show();
    }

    /**
     * 組み合わせメンバー編集の初期化
     * */
    private void editPartyMemberInit(View editSheetView,String friendId ,String attenderType,int position) {

        // Rebinds every sheet view field to the newly inflated layout, so older sheet views are no
        // longer referenced.
        mSegmentTabNew = editSheetView.findViewById(R.id.tab_new);
        mSegmentTabFriend = editSheetView.findViewById(R.id.tab_friend);
        mPartyMemberAddNewLayout = editSheetView.findViewById(R.id.party_member_add_new_layout);
        mPartyMemberAddFriendLayout = editSheetView.findViewById(R.id.party_member_add_friend_layout);
        mPartyMemberFriendEmptyLayout = editSheetView.findViewById(R.id.party_member_friend_empty);
        mClosePartyMemberEdit = editSheetView.findViewById(R.id.close_party_member_edit);
        mPartyMemberEditFriendButton = editSheetView.findViewById(R.id.party_member_edit_button_friend);
        mPartyMemberEditNewAddButton = editSheetView.findViewById(R.id.party_member_edit_button_add);
        // Stays disabled until the watcher below sees a usable name.
        mPartyMemberEditNewAddButton.setEnabled(false);
        mNameEditText = editSheetView.findViewById(R.id.name_edit_text);
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled unless the text is empty or is exactly one half-width or one full-width
                // space; "  " with two spaces still enables it.
                mPartyMemberEditNewAddButton.setEnabled(mNameEditText.getText() != null && !mNameEditText.getText().toString().isEmpty()
                        && !mNameEditText.getText().toString().equals(" ") && !mNameEditText.getText().toString().equals("　"));
            }
        });
        mClearBtn = editSheetView.findViewById(R.id.clear_btn);
        // グループRecyclerView
        mRecyclerViewGroupList = editSheetView.findViewById(R.id.groupRecyclerView);
        // フレンドRecyclerView
        mRecyclerViewFriendList = editSheetView.findViewById(R.id.party_edit);
        // mTentativeList points at this list, so it is also cleared.
        mPlayerList.clear();
        for(PartyDto pd: mPartyList){
            for(PartyPlayerDto pp:pd.playerList){
                // Players without a friend id but with a name matching a friend are linked to that
                // friend; when attenderType is non-null the local friendId is also replaced, and
                // with several matches the last one wins.
                if("0".equals(pp.attenderType) && null == pp.friendId){
                    for (FriendDto fd: mFriendList) {
                        if(!StringUtil.isEmpty(pp.userName) && pp.userName.equals(fd.friendName)){
                            pp.friendId = fd.friendId;
                            if(attenderType !=null){
                                friendId = fd.friendId;
                            }
                        }
                    }
                }
            }
        }
        if(!CollectionUtils.isEmpty(mPartyList.get(mEditPartyPosition).playerList)){
            for(PartyPlayerDto pp: mPartyList.get(mEditPartyPosition).playerList){
                // Keeps the player with attenderType "1", linked friends with "0", and
                // placeholders, where both fields are null; unlinked "0" players are left out.
                if("1".equals(pp.attenderType) ||
                        (StringUtil.isNotEmpty(pp.friendId) && "0".equals(pp.attenderType))||
                        (null == pp.attenderType && null == pp.friendId)){
                    mPlayerList.add(pp);
                }
            }
        }
        // Builds the friend list and then the group tags, which also run the first filter.
        addPartyMemberDialogListView(friendId,attenderType,position);
    }

    /**
     * リスナーセット
     * */

    private void setEditPartyMemberEventListener(){
        // All sheet controls share onClick, so the double-tap guard applies to them too.
        mSegmentTabNew.setOnClickListener(this);
        mSegmentTabFriend.setOnClickListener(this);
        mClosePartyMemberEdit.setOnClickListener(this);
        mPartyMemberEditFriendButton.setOnClickListener(this);
        mPartyMemberEditNewAddButton.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
    }

    /**
     * segmentView タブ操作
     * */
    private void activateNew() {
        // Styles "new" as the selected tab and shows the add-new button in place of the friend
        // edit button.
        mSegmentTabNew.setBackgroundResource(R.drawable.shape_selected_top_tab_right);
        mSegmentTabNew.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_white));
        mSegmentTabNew.setTypeface(Typeface.DEFAULT_BOLD);
        mSegmentTabFriend.setBackgroundResource(R.drawable.shape_unselected_top_tab_left);
        mSegmentTabFriend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_black));
        mSegmentTabFriend.setTypeface(Typeface.DEFAULT);
        mPartyMemberEditFriendButton.setVisibility(View.GONE);
        mPartyMemberEditNewAddButton.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of activateNew for the friend tab.
     */
    private void activateFriend() {
        mSegmentTabFriend.setBackgroundResource(R.drawable.shape_selected_top_tab_left);
        mSegmentTabFriend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_white));
        mSegmentTabFriend.setTypeface(Typeface.DEFAULT_BOLD);
        mSegmentTabNew.setBackgroundResource(R.drawable.shape_unselected_top_tab_right);
        mSegmentTabNew.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.golf_black));
        mSegmentTabNew.setTypeface(Typeface.DEFAULT);
        mPartyMemberEditFriendButton.setVisibility(View.VISIBLE);
        mPartyMemberEditNewAddButton.setVisibility(View.GONE);
    }

    /**
     * 組み合わせメンバーリスト(Party edit dialog)
     * */

    private void addPartyMemberDialogListView(String friendId,String attenderType,int position) {
        // The working list is the same object as mPlayerList, so adds and sets made by
        // createEditList change both.
        mTentativeList = mPlayerList;

        LinearLayoutManager layoutManagerPartyMember = new LinearLayoutManager(this);
        mRecyclerViewFriendList.setLayoutManager(layoutManagerPartyMember);

        // The adapter gets the filtered friend list, all parties and the slot being edited; the
        // list is filled later by the group filter.
        mPartyMemberEditRecyclerAdapter = new PartyMemberEditRecyclerAdapter(getApplicationContext(), mFilteredFriendList,mPartyList,mEditPartyPosition,friendId,attenderType,position);
        mPartyMemberEditRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerViewFriendList.setAdapter(mPartyMemberEditRecyclerAdapter);
        // Asks the adapter which slot it resolved, overwriting the value set earlier.
        mEditMemberPosition = mPartyMemberEditRecyclerAdapter.returnMemberPosition();
        // Filters the list this adapter already holds.
        PartyMemberDialogGroupList();
    }

    /**
     *グループリスト(Party edit dialog)
     * */
    private void PartyMemberDialogGroupList() {
        //グループ一覧
        RecyclerView.LayoutManager layoutManagerGroup = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewGroupList.setLayoutManager(layoutManagerGroup);
        // The tag adapter shares mGroupList, so selection flags set by the filters show on the
        // next bind.
        mFriendGroupTagRecyclerAdapter = new FriendGroupTagRecyclerAdapter(getApplicationContext(), mGroupList);
        mFriendGroupTagRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerViewGroupList.setAdapter(mFriendGroupTagRecyclerAdapter);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PartyRegisterActivity.this);
        // Restores the last selected tag saved by onSelectGroupTag. An index outside mGroupList
        // falls back to 0, the "all" group.
        int selectPosition= sp.getInt("selectGroupPositionIndex", 0);
        if (selectPosition < 0 || selectPosition >= mGroupList.size()) {
            selectPosition = 0;
        }
        layoutManagerGroup.scrollToPosition(selectPosition);

        // Moves the selection flag from "all" to the restored tag; the filter below sets the same
        // flags again.
        if(selectPosition != 0){
            mGroupList.get(selectPosition).isSelected = "1";
            mGroupList.get(0).isSelected = "0";
        }
        filterGroupPartyMemberDialog(mGroupList.get(selectPosition).groupId);
     }

    /**
     * 組み合わせ編集画面のフレンドリストをグループで絞り込む
     * */
    private void filterGroupPartyMemberDialog(String groupId) {
        // Same filter as filterGroup, but the member adapter is not notified because it was just
        // created.
        for(GroupDto group: mGroupList){
            if(groupId.equals(group.groupId)){
                group.isSelected = "1";
            }else {
                group.isSelected = "0";
            }
        }
        mFilteredFriendList.clear();
        if (GROUP_ID_ALL.equals(groupId)) {
            if (mFriendDtoForDelegate.friendName == null) {
                mFriendDtoForDelegate.friendName = mFriendNameForDelegate;
                mFriendDtoForDelegate.attenderType = "1";
                mFriendDtoForDelegate.friendId = "";
                mFriendDtoForDelegate.approvalStatus = "";
                mFriendDtoForDelegate.createdDate = "";
            }
            mFilteredFriendList.add(mFriendDtoForDelegate);
            // 「すべて」選択時はフレンドリストをそのまま表示
            if (!CollectionUtils.isEmpty(mFriendList)) {
                mFilteredFriendList.addAll(mFriendList);
            }
        } else {
            if (!CollectionUtils.isEmpty(mFriendList)) {
                mFilteredFriendList.addAll(
                        Observable.from(mFriendList)
                                .filter(new Func1<FriendDto, Boolean>() {
                                    @Override
                                    public Boolean call(FriendDto item) {
                                        if (!CollectionUtils.isEmpty(item.groupId)) {
                                            return item.groupId.contains(groupId);
                                        }
                                        return false;
                                    }
                                }).toList().toBlocking().single());
            }
        }
        // An empty result shows the empty view; otherwise the list is sorted.
        if (CollectionUtils.isEmpty(mFilteredFriendList)) {
            setDisabledRegisterFriendView();
        } else {
            setEnabledRegisterFriendView();
            sortFriendList();
        }
    }

    /**
     * フレンド編集(cassette)
     * */
    private void editFriendInit(View bottomSheetEditFriendPartyView) {
        // Binds the friend-edit views of a freshly inflated layout to the fields used by onClick
        // and the update request.
        mFriendEditCloseBtn = bottomSheetEditFriendPartyView.findViewById(R.id.close_friend_edit);
        mFriendEditNameEditText = bottomSheetEditFriendPartyView.findViewById(R.id.friend_name_edit_text);
        mFriendEditButton = bottomSheetEditFriendPartyView.findViewById(R.id.friend_edit_button_add);
        mWarningLayout = bottomSheetEditFriendPartyView.findViewById(R.id.warning_layout);
        mDenialLayout = bottomSheetEditFriendPartyView.findViewById(R.id.warning_denial_layout);

        mFriendEditNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name rule matches the add-new field, but it is applied only when the
                // friend's status allows editing.
                if(mFriendEditStatusCheck){
                    mFriendEditButton.setEnabled(mFriendEditNameEditText.getText() != null
                            && !mFriendEditNameEditText.getText().toString().isEmpty()
                            && !mFriendEditNameEditText.getText().toString().equals(" ")
                            && !mFriendEditNameEditText.getText().toString().equals("　"));
                }
            }
        });
    }

    /**
     * リスナーセット(フレンド編集)
     * */
    private void setEditFriendPartyEventListener(){
        // Routed through onClick, where the edit button gets the 2000 ms guard.
        mFriendEditCloseBtn.setOnClickListener(this);
        mFriendEditButton.setOnClickListener(this);
    }

    /**
     * Adapter callback for editing a friend's name: swaps the sheet to the friend-edit layout,
     * sets the warning or denial notice from statusId, and remembers the values the rename needs.
     */
    @Override
    public void selectEditFriend(String friendId, String friendName, String mail, ArrayList<String> editGroupId, String statusId) {
        View mBottomSheetEditFriendPartyView = LayoutInflater.from(this).inflate(
                R.layout.parts_cassette_friend_edit_party
                , findViewById(R.id.bottom_sheet_party_edit_container)
        );


        editFriendInit(mBottomSheetEditFriendPartyView);
        /* setEventListener */
        setEditFriendPartyEventListener();
        // statusId "3" shows the denial notice and keeps the button disabled; any other value
        // shows the warning notice and allows editing.
        if ("3".equals(statusId)) {
            mWarningLayout.setVisibility(View.GONE);
            mDenialLayout.setVisibility(View.VISIBLE);
            mFriendEditButton.setEnabled(false);
            mFriendEditStatusCheck = false;
        } else {
            mWarningLayout.setVisibility(View.VISIBLE);
            mDenialLayout.setVisibility(View.GONE);
            mFriendEditButton.setEnabled(true);
            mFriendEditStatusCheck = true;
        }
        // Set after the status flag, so the watcher this triggers uses the current status.
        mFriendEditNameEditText.setText(friendName);

        // Keeps a player already picked through partyMemberAdd; otherwise this friend becomes the
        // pending player.
        if(mEditPlayerDto == null){
            PartyPlayerDto editPlayerDto = new PartyPlayerDto();
            editPlayerDto.friendId=friendId;
            editPlayerDto.userName=friendName;
            editPlayerDto.attenderType="0";
            mEditPlayerDto=editPlayerDto;
        }

        // The original name lets friendUpdateResponse find which local entries to rename.
        noEditFriendName = friendName;
        noEditMail = mail;
        mEditFriendId = friendId;
        this.editGroupId = editGroupId;
        // Replaces the member-edit content in the open dialog; backPartyMemberRegister swaps it
        // back.
        mEditPartyMemberBottomSheetDialog.setContentView(mBottomSheetEditFriendPartyView);
    }

    /**
     * 組みメンバーのリスト（adapterとの連携）
     * */
    @Override
    public void partyMemberAdd(PartyPlayerDto pp,String addCheckAdd,int position) {
        // Adapter callback for picking a friend for the slot; stores the pending add, or remove
        // when addCheckAdd is not "1".
        mEditPlayerDto = pp;
        mEditMemberPosition = position;
        editAddRemoveCheck=addCheckAdd;
        // A pick after the clear button cancels the pending clear.
        clearMemberCheck=false;
        mResumeFriendId = pp.friendId;
        mResumeAttenderType = pp.attenderType;
    }

    /**
     * 仮の人数を用意する
     * */

    private void createEditList() {
        // Does nothing unless a player is pending or a clear was requested; both flags are reset
        // at the end.
        if(mEditPlayerDto !=null || clearMemberCheck){
            /*
             * 追加と削除の判断基準
             * 1---追加
             * 0---削除 noplayer
             * */
            if("1".equals(editAddRemoveCheck)){
                // Positions 0 to 3 replace the slot when it exists and otherwise append; with two
                // players and position 2 the list grows to three. Other positions change nothing.
                switch (mEditMemberPosition) {
                    case 0:
                        if (mTentativeList.isEmpty()) {
                            mTentativeList.add(mEditPlayerDto);
                        } else {
                            mTentativeList.set(0, mEditPlayerDto);
                        }
                        break;
                    case 1:
                        if (mTentativeList.size() >= 2) {
                            mTentativeList.set(1, mEditPlayerDto);
                        } else {
                            mTentativeList.add(mEditPlayerDto);
                        }
                        break;
                    case 2:
                        if (mTentativeList.size() >= 3) {
                            mTentativeList.set(2, mEditPlayerDto);
                        } else {
                            mTentativeList.add(mEditPlayerDto);
                        }
                        break;
                    case 3:
                        if (mTentativeList.size() == 4) {
                            mTentativeList.set(3, mEditPlayerDto);
                        } else {
                            mTentativeList.add(mEditPlayerDto);
                        }
                        break;
                }
            }else {
                // Clearing puts a new placeholder at the slot; the position must be within the
                // list or set throws.
                PartyPlayerDto noPlayer = new PartyPlayerDto();
                noPlayer.userName = "noPlayer未選択";
                mTentativeList.set(mEditMemberPosition, noPlayer);
            }
            // Reset so the same change is not applied twice.
            mEditPlayerDto = null;
            clearMemberCheck = false;
        }

    }

    /**
     *
     * 組みとメンバーの結びつける
     */
    private void editPartyMemberSet() {
        // Replaces the edited party's players with the working list; a null or empty list is
        // replaced by a new one first.
        if(!CollectionUtils.isEmpty(mPartyList.get(mEditPartyPosition).playerList)){
            mPartyList.get(mEditPartyPosition).playerList.clear();
        }else{
            mPartyList.get(mEditPartyPosition).playerList = new ArrayList<>();
        }
        mPartyList.get(mEditPartyPosition).playerList.addAll(mTentativeList);
        // Makes mPlayerList point at the working list again.
        mPlayerList= mTentativeList;
        // 組み合わせ一覧
        LinearLayoutManager partyLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPartyRegister.setLayoutManager(partyLayoutManager);
        // A new adapter is built so the whole party list shows the change.
        mPartyRegisterRecyclerAdapter = new PartyRegisterRecyclerAdapter(getApplicationContext(), mPartyList);
        mPartyRegisterRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerViewPartyRegister.setAdapter(mPartyRegisterRecyclerAdapter);
    }

    /**
     * 新しい名前でフレンドの登録
     */
    private ArrayList<FriendDto> addFriend() {
        // Returns a list holding one FriendDto with the typed name, or null when the field is
        // empty; it also stores the name in addFriendName for the pending player.
        ArrayList<FriendDto> mTargets = new ArrayList<>();
        FriendDto targetUser = new FriendDto();
        targetUser.friendName = mNameEditText.getText().toString();
        addFriendName = mNameEditText.getText().toString();
        if(StringUtil.isEmpty(targetUser.friendName)){
            return null;
        }
        mTargets.add(targetUser);
        return mTargets;
    }

    /**
     * 組み合わせ編集画面に戻る
     * */
    private void backPartyMemberRegister() {
        // Rebuilds the member-edit content with the remembered friend, attenderType "0" and slot,
        // then swaps it into the dialog.
        View bottomSheetPartyEditView = LayoutInflater.from(this).inflate(
                R.layout.parts_bottom_sheet_party_member_edit
                , findViewById(R.id.bottom_sheet_party_edit_container)
        );
        editPartyMemberInit(bottomSheetPartyEditView,mEditFriendId,"0",mEditMemberPosition);
        /* setEventListener */
        setEditPartyMemberEventListener();
        mPartyMemberAddFriendLayout.setVisibility(View.VISIBLE);
        mPartyMemberEditFriendButton.setVisibility(View.VISIBLE);
        mPartyMemberEditNewAddButton.setVisibility(View.GONE);
        mEditPartyMemberBottomSheetDialog.setContentView(bottomSheetPartyEditView);
    }

    /**
     * Tag adapter callback: filters the friends, saves the tapped index for the next sheet and
     * redraws the tags.
     */
    @Override
    public void onSelectGroupTag(String groupId, int selectPosition) {
        filterGroup(groupId);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PartyRegisterActivity.this).edit();
        // Read by PartyMemberDialogGroupList, so the next sheet opens on the same tag.
        editor.putInt("selectGroupPositionIndex", selectPosition).apply();
        mFriendGroupTagRecyclerAdapter.notifyDataSetChanged();
    }
}
