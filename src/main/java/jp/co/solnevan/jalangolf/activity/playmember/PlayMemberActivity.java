/*
 * Shows the signed-in user's play partners in a paged ListView and lets the user request, share or
 * bulk-delete entries. Every server call runs through the same network loader, and onLoadFinished
 * routes each result by loader id to a checker. A checker either shows an error footer or dialog,
 * restarts login on a 401 or AUTH_FAILED, or updates memberList and rebinds the list. Delete,
 * request and share first fetch a one-time token under loader ids 11 to 14, then start the
 * follow-up call. memberList and deleteList are parallel by position, and pageCounter,
 * isListCheckMode, playMemberDto and applyButtonPosition are shared by click handlers, the adapter
 * and loader callbacks.
 */
package jp.co.solnevan.jalangolf.activity.playmember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.solnevan.jalangolf.CommonDialog;
import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.JsonUtil.JsonManager;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.network.netWorkManager;
import jp.co.solnevan.jalangolf.ws.dto.OnetimeWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountAuthDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ErrorResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendUrlRequestWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PlayMemberDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PlayMemberListWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.WsResponseDto;

import calvizo.core.util.ApplicationUtil;

/**
 * プレー仲間一覧
 */

public class PlayMemberActivity extends AbstractAuthActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<String> ,
        AbsListView.OnScrollListener,
        DialogItemClickListenerInterface {

    /**
     * The entry currently being acted on. It is set when a row's request button is tapped or when
     * the setting screen returns an edited entry. The one-time token dispatch and the request and
     * share result handlers read it.
     */
    private PlayMemberDto playMemberDto;
    /**
     * Last parsed one-time token response; it is only handed on to the follow-up call chosen by
     * the pending token loader id.
     */
    private OnetimeWsResponseDto onetimeWsResponseDto;
    /**
     * Last list response that passed the status checks. Its resultsAvailable total picks the
     * footer on the first page, and it is saved so a restored screen can rebuild itself.
     */
    private PlayMemberListWsResponseDto playMemberListWsResponseDto;

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The footer currently attached to the list. Every footer swap removes this view first and
     * then inflates and attaches a new one, so it must always point at the attached footer.
     */
    private View footer;
    /**
     * Next page number to request, starting at 1. listViewAdd increments it after each page, and
     * reload and a successful delete reset it to 1. For example, after the first page it is 2, so
     * the next fetch sends page=2.
     */
    private int pageCounter = 1;
    /**
     * Total friend count taken from the first page's resultsAvailable; onScroll compares it with
     * memberList's size to decide whether more pages remain.
     */
    private int userAllFriendCounter = 0;
    /**
     * Entries of all pages loaded so far. The adapter is built on this same list, so pages
     * appended with addAll appear after notifyDataSetChanged without a new adapter.
     */
    private ArrayList memberList = new ArrayList();
    /**
     * Boolean delete flags, one per memberList index. deleteListSetting pads it with false so that
     * the adapter and the click handler can read the flag at any row position.
     */
    private ArrayList deleteList = new ArrayList();
    private PlayMemberListArrayAdapter playMemberListArrayAdapter;
    private ImageView listSelecterImageView;
    private TextView friendSaveButton;
    private LinearLayout deliteModeView;
    private LinearLayout deleteButton;
    private LinearLayout cancelButton;
    private ProgressBar innerProgressBar;

    /**
     * Progress dialog helper bound to this activity. It is shown before an asynchronous call and
     * dismissed by whichever result or error path ends that call.
     */
    private CommonDialog dialog = new CommonDialog(this);
    private AbstractDialogFragment dialogFragment;
    /**
     * True while the list is in multi-select delete mode. The adapter reads it to show checkboxes
     * and disable request buttons, and the item click handler reads it to toggle flags instead of
     * opening settings.
     */
    private boolean isListCheckMode;
    /**
     * memberList index of the row whose request button was tapped; a successful request or share
     * writes the updated entry back at this index.
     */
    private int applyButtonPosition;

    /**
     * Query key for the one-time token; only friendIdParamsAdd uses this constant, while the
     * request and issue calls write the same key inline.
     */
    private static final String API_PARAMETER_ONE_TIME_TOKEN = "onetimeToken";

    /**
     * Loader id of the pending one-time token call. 11 leads to bulk delete, 12 to the server-sent
     * request mail, 13 to mail sharing and 14 to sharing through the messaging app.
     */
    private int onetimeTokenApi;
    /**
     * Loader id of the pending share-text call: 15 builds a mail intent and 16 a view intent;
     * onLoadFinished checks it to choose which.
     */
    private int friendUrlRequestApi;

    /**
     * Loader ids for the list, delete and request calls; the token and share calls use ids 11 to
     * 16, so no two calls collide.
     */
    private static final int FRIEND_LIST_API = 0;
    private static final int FRIEND_DELETE_API = 1;
    private static final int FRIEND_REQUEST_API = 2;

    /**
     * Request codes for the setting and registration screens, matched in onActivityResult.
     */
    private static final int FRIEND_SETTING = 0;
    private static final int FRIENS_SAVE = 2;


    /** toast変数*/
    private static final int TOAST_ID_FRIEND_REQUEST = 0;
    /**
     * Ids accepted by showActivityToast, each selecting one fixed message.
     */
    private static final int TOAST_ID_SAVE_CALLBACK = 1;
    private static final int TOAST_ID_DELETE_CALLBACK = 2;
    private static final int TOAST_ID_SETTING_CALLBACK = 3;
    private static final int TOAST_ID_LINE = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_member);

        setToolbar(R.id.tool_bar, "プレー仲間一覧", R.drawable.ic_back);

        // コンポーネント初期化
        playMemberActivityInit();

        // The progress dialog is shown on both paths. A fresh start dismisses it when the list
        // response arrives; a restore dismisses it in onRestoreInstanceState or in listViewAdd's
        // delayed runnable.
        dialog.showProgressDialog();
        // With a saved state the fetch is skipped. onRestoreInstanceState, which runs after
        // onCreate, rebuilds the footer and adapter from these restored fields.
        if (savedInstanceState != null) {
            memberList = savedInstanceState.getParcelableArrayList("memberList");
            playMemberListWsResponseDto = savedInstanceState.getParcelable("playMemberListWsResponseDto");
            deleteList = savedInstanceState.getCharSequenceArrayList("deleteList");
            isListCheckMode = savedInstanceState.getBoolean("isListCheckMode");
        } else {

            // フレンドリスト取得API実行
            startFriendListApi();
        }

        // システムバー分のパディングを親Viewに設定する
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.play_member_parent), (view, windowInsets) -> {
            // Pads the root view by the system bar insets so the list and toolbar are not drawn
            // under the status or navigation bar; the insets are returned unconsumed.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Adobe カタログ（プレー仲間一覧）
        SiteCatalystWrapper.getInstance(this.getApplication()).trackPlayMemberList();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /** 画面が向き変更やバックグランドに行く前に呼ばれる.
     * 表示に必要なレスポンスデータやフラグ類はsaveInstanceStateに保存する*/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys written here must match those read in onCreate; the flag list and mode flag are
        // saved so an open delete selection survives rotation.
        outState.putParcelableArrayList("memberList", memberList);
        outState.putParcelable("playMemberListWsResponseDto", playMemberListWsResponseDto);
        outState.putCharSequenceArrayList("deleteList",deleteList);
        outState.putBoolean("isListCheckMode", isListCheckMode);
    }

    /** 画面が表示される際にonCreate後に呼ばれる.
     * saveInstanceStateの値より画面表示を再現する*/
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        //アプリの利用状態によってはレスポンスデータがnullになりviewが壊れるのでアクティビティを終了する
        if (playMemberListWsResponseDto == null) {
            finish();
            return;
        }

        // 復帰時の状態によってアダプターを決めています。
        if (playMemberListWsResponseDto.resultsAvailable == 0) {
            dialog.dismissProgressDialog();
            listView.removeFooterView(footer);
            ArrayAdapter adapter = new ArrayAdapter(PlayMemberActivity.this, android.R.layout.simple_list_item_1);
            LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
            footer = inflater.inflate(R.layout.listitem_empty_footer_view, null);
            listView.addFooterView(footer, null, false);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            listSelecterImageView.setVisibility(View.GONE);
        } else {
            // The new instance starts with pageCounter 1, so listViewAdd takes its first-page path
            // and creates the footer and adapter over the restored entries, then leaves
            // pageCounter at 2.
            listViewAdd(memberList);
            // Restores delete mode: the select button is hidden, the delete bar is shown and rows
            // are redrawn so their checkboxes appear.
            if (isListCheckMode) {
                listSelecterImageView.setVisibility(View.GONE);
                deliteModeView.setVisibility(View.VISIBLE);
                playMemberListArrayAdapter.notifyDataSetChanged();
            }
        }
    }

    /** リフレッシュ処理*/
    @Override
    public void onRefresh() {
        // リフレッシュで表示を一度消すためViewを非表示にする
        listView.setVisibility(View.GONE);
        innerProgressBar.setVisibility(View.GONE);
        // The scroll listener is detached so that the hidden, emptying list cannot trigger a
        // next-page fetch while the reload is pending; listViewAdd attaches it again.
        listView.setOnScrollListener(null);
        reload();
    }

    /** ログイン後の開始パスをセット */
    @Override
    protected void setLoginFirstPageUrl(String path) {
        // Builds the login URL from the format resource, the current site domain and the given
        // path, and stores it in the inherited mFirstPageUrl before login is called.
        String loginFirstPageUrl = String.format(getString(R.string.format_oidc_login_url),
                WsSettings.getSiteDomain(this), path);
        mFirstPageUrl = loginFirstPageUrl;
    }

    /**
     * リロード処理
     */
    private void reload() {

        // The handler is created on the main thread inside activity callbacks, so the delayed
        // reset below runs on the main thread about 300 ms later.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {

                // フッター削除
                listView.removeFooterView(footer);

                // Viewを非表示
                listView.setVisibility(View.GONE);

                // 引き直す為リストページカウンターを1ページ目に戻す
                pageCounter = 1;

                // リストをクリアする
                memberList.clear();
                // Both lists are cleared together so memberList and deleteList stay the same
                // length, and pageCounter is reset so the fetch asks for page 1 and listViewAdd
                // builds a new adapter and footer.
                deleteList.clear();

                // 削除モードを解除する
                isListCheckMode = false;
                // Leaving delete mode here keeps stale checkboxes from being drawn over the
                // reloaded rows.
                deliteModeView.setVisibility(View.GONE);

                // リスト全取得API実行
                startFriendListApi();
            }
        };

        // 0.3秒後Handleに登録
        handler.postDelayed(r, 300);
    }


    /** Dialog、子画面のfinish時に呼ばれる*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 戻ってきた時
        if (resultCode == RESULT_OK) {
            innerProgressBar.setVisibility(View.VISIBLE);
            switch (requestCode) {

                // A result for request code 10001 reloads the list when it is OK, and finishes the
                // screen when it is cancelled.
                case 10001:
                    reload();
                    break;

                case FRIEND_SETTING: // 設定からバック
                    // The setting screen returns the edited entry and the index sent by
                    // setItemClickListener, so only that row is replaced and redrawn. If no index
                    // is returned, 0 is used.
                    playMemberDto = (PlayMemberDto)data.getParcelableExtra("activity_data");
                    int listPosition = data.getIntExtra("list_position",0);
                    memberList.set(listPosition, playMemberDto);
                    playMemberListArrayAdapter.notifyDataSetChanged();
                    showActivityToast(TOAST_ID_SETTING_CALLBACK);
                    break;

                case FRIENS_SAVE: // フレンドの登録からバック
                    // A registration changes the server list, so the whole list is refetched from
                    // page 1 instead of being patched locally.
                    reload();

                    listSelecterImageView.setVisibility(View.VISIBLE);

                    showActivityToast(TOAST_ID_SAVE_CALLBACK);
                    break;

                default:
                    break;
            }
        } else if(resultCode == RESULT_CANCELED && requestCode == 10001) {
            // Cancelling request code 10001, or a login cancelled with the constant result code,
            // closes this screen.
            finish();
        } else if(resultCode == JalanGolfConstants.RESULT_LOGIN_CANCELED) {
            finish();
        }
    }

    //------------------------------------------------------------------------------------------------
    // 初期化処理
    //------------------------------------------------------------------------------------------------

    /** コンポーネント初期化 */
    private void playMemberActivityInit() {
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = findViewById(R.id.list);
        LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
        // The header is added before any adapter and occupies position 0, which is why the item
        // click handler subtracts 1 from positions.
        View header = inflater.inflate(R.layout.listitem_header_view,null);
        listView.addHeaderView(header, null, false);
        innerProgressBar = findViewById(R.id.inner_progress_bar);

        listSelecterImageView = (ImageView)findViewById(R.id.list_selecter_imageview);
        // The select button shows a delete icon and switches the list into multi-select delete
        // mode through onClick.
        listSelecterImageView.setImageResource(R.drawable.ic_delete_green);
        listSelecterImageView.setOnClickListener(this);

        friendSaveButton = (TextView)findViewById(R.id.friend_save_button);
        friendSaveButton.setOnClickListener(this);

        deliteModeView = (LinearLayout)findViewById(R.id.delite_mode_view);
        // The delete bar with its cancel and delete buttons stays hidden until delete mode is
        // entered.
        deliteModeView.setVisibility(View.GONE);

        cancelButton = (LinearLayout)findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        deleteButton = (LinearLayout)findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
    }

    /** ダイアログ非表示処理 */
    @Override
    public void onDismiss(int dialogId) {
        // Clears the inherited mShowDialog flag when any dialog shown by this screen is dismissed.
        mShowDialog = false;
    }

    /**ページ指定パラメータ追加*/
    private String pageCounterAdd(String parameter) {

        String prams;

        // Appends paging parameters with a fixed size of 20. For example, "x=1" with pageCounter 3
        // becomes "x=1&page=3&count=20".
        prams = parameter + "&page=" + String.valueOf(pageCounter);

        prams = prams + "&count=20";
        return prams;

    }

    /**リスト削除フラグの追加*/
    private void deleteListSetting () {

        // Pads deleteList with false from its current size up to memberList's size and keeps
        // existing flags. For example, 20 flags and 40 entries add false at indices 20 to 39; an
        // empty deleteList gets one false per entry.
        for (int i = deleteList.size(); i < memberList.size(); i++) {
            deleteList.add(i,false);
        }
    }

    /**取得したプレー仲間リストをListViewに追加*/
    private void listViewAdd(final ArrayList<PlayMemberDto> item) {

        // 1ページ目の処理
        if (pageCounter == 1) {
            // Only the first page builds the footer and adapter; later pages rely on the shared
            // memberList and the adapter refresh below.
            LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);

            // More entries exist than are loaded, so a loading footer is shown. Otherwise the
            // end-of-list footer is shown and paging stops. For example, a total of 45 with 20
            // loaded shows the loading footer.
            if (playMemberListWsResponseDto.resultsAvailable > item.size()) {
                footer = inflater.inflate(R.layout.listitem_footer_view,null);
                listView.addFooterView(footer, null, false);
            } else {
                footer = inflater.inflate(R.layout.listitem_maxlist_footer_view,null);
                listView.addFooterView(footer, null, false);
                listView.setOnScrollListener(null);
            }

            // The adapter wraps the passed list, which is memberList, so entries appended by later
            // pages become visible after notifyDataSetChanged.
            playMemberListArrayAdapter = new PlayMemberListArrayAdapter(
                    this,
                    R.layout.cell_play_member_list,
                    item,
                    new PositionListener() {
                        @Override
                        public void onPositionClick(int listPosition) {
                            // Remembers the tapped row's index and entry before the dialog opens;
                            // the chosen dialog action and its loader results read both.
                            applyButtonPosition = listPosition;
                            playMemberDto = item.get(listPosition);
                            showListDialog();
                        }
                    });

            listView.setAdapter(playMemberListArrayAdapter);

            // 登録されているフレンド数
            userAllFriendCounter = playMemberListWsResponseDto.resultsAvailable;
        }

        // Incremented on every call, so the next fetch asks for the following page.
        pageCounter++;

        // アダプターを更新する
        playMemberListArrayAdapter.notifyDataSetChanged();
        listSelecterImageView.setVisibility(View.VISIBLE);

        // リストを表示しローディングを消す
        final Handler handler = new Handler();
        // Showing the list, ending the refresh spinner and dismissing the progress dialog are
        // delayed 300 ms. Re-attaching the scroll listener here ends the pause set in onScroll
        // while a page was loading.
        final Runnable r = new Runnable() {
            public void run() {
                listView.setVisibility(View.VISIBLE);

                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setOnRefreshListener(PlayMemberActivity.this);

                dialog.dismissProgressDialog();

                listView.setOnScrollListener(PlayMemberActivity.this);
            }
        };

        // 0.3秒後Handleに登録
        handler.postDelayed(r, 300);

        // リストアイテムクリック
        setItemClickListener(item);
    }

    /** リストアイテムクリック */
    private void setItemClickListener(final ArrayList<PlayMemberDto> itemList) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // ヘッダーを考慮しアイテムポジションを-1する
                int listPosition = position - 1;

                if (isListCheckMode) {
                    // In delete mode a tap flips the row's flag and redraws so its checkbox image
                    // changes.
                    if ((boolean)deleteList.get(listPosition)) {
                        deleteList.set(listPosition, false);
                    } else {
                        deleteList.set(listPosition, true);
                    }
                    playMemberListArrayAdapter.notifyDataSetChanged();
                } else {
                    // Outside delete mode the setting screen opens with the entry and its index,
                    // and its result comes back under FRIEND_SETTING.
                    PlayMemberDto dto = itemList.get(listPosition);
                    Intent intent = new Intent(PlayMemberActivity.this, FriendSettingActivity.class);
                    intent.putExtra("activity_data",dto);
                    intent.putExtra("list_position",listPosition);
                    startActivityForResult(intent, FRIEND_SETTING);
                }
            }
        });
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.friend_save_button: // フレンド登録ボタン
                startActivityForResult(new Intent(PlayMemberActivity.this,FriendSaveActivity.class),FRIENS_SAVE);
                break;

            case R.id.list_selecter_imageview: // フレンド選択ボタン
                // Enters delete mode: the select button is hidden, the delete bar is shown and
                // rows are redrawn with checkboxes.
                listSelecterImageView.setVisibility(View.GONE);
                isListCheckMode = true;
                deliteModeView.setVisibility(View.VISIBLE);
                playMemberListArrayAdapter.notifyDataSetChanged();
                break;

            case R.id.cancel_button: // フレンド一括削除のキャンセルボタン
                // Cancel leaves delete mode and clears every flag, then refills with false so
                // deleteList again matches memberList's size for later reads.
                listSelecterImageView.setVisibility(View.VISIBLE);
                deliteModeView.setVisibility(View.GONE);
                isListCheckMode = false;
                deleteList.clear();
                deleteListSetting();
                playMemberListArrayAdapter.notifyDataSetChanged();
                break;

            case R.id.delete_button: // フレンド一括削除の削除ボタン

                // The progress dialog is shown before the check. With no row flagged it is
                // dismissed and delete mode is left, as cancel does.
                dialog.showProgressDialog();

                if (friendDeleteCheck()) {
                    // Loader id 11 makes the token result continue to startFriendDeleteApi.
                    startOnetimeTokenApi(11);
                } else {
                    dialog.dismissProgressDialog();
                    listSelecterImageView.setVisibility(View.VISIBLE);
                    deliteModeView.setVisibility(View.GONE);
                    isListCheckMode = false;
                    deleteList.clear();
                    deleteListSetting();
                    playMemberListArrayAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.read_next_count_err_button:  // 次ページリスト取得の再取得ボタン
                // Retries a failed next page: the retry footer is swapped back for the loading
                // footer, and the fetch is posted 300 ms later so the loading footer is drawn
                // first.
                listView.removeFooterView(footer);
                LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
                footer = inflater.inflate(R.layout.listitem_footer_view,null);
                listView.addFooterView(footer, null, false);
                playMemberListArrayAdapter.notifyDataSetChanged();

                // ローディングを表示させる為ハンドラを使う
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        startFriendListApi();
                    }
                };
                handler.postDelayed(r, 300);
                break;

            case R.id.reload_network_err: // ネットワークエラーのリロードボタン
                // The network-error footer's reload button shows the inner progress bar and
                // restarts from page 1.
                innerProgressBar.setVisibility(View.VISIBLE);
                reload();
                break;

            default:
                break;
        }
    }

    /** フレンド一括削除の削除ボタンチェック*/
    private boolean friendDeleteCheck() {

        // Returns true at the first flagged row; an empty list or all-false flags give false.
        for (int i = 0; i < deleteList.size(); i++) {
            if ((boolean)deleteList.get(i)) {
                return true;
            }
        }
        return false;
    }


    // Adapter
    public interface PositionListener {
        /**
         * Called by the adapter when a row's request text is tapped, with the row's adapter
         * position, which equals its memberList index.
         */
        public void onPositionClick(int listPosition);
    }

    /**
     * プレー仲間一覧Adapter<br/>
     */

    public class PlayMemberListArrayAdapter extends ArrayAdapter<PlayMemberDto> {

        /**
         * Used only to get a layout inflater, so it must be an Activity.
         */
        private final Context context;
        /**
         * The same list the activity passes in, which is memberList, so rows always reflect the
         * activity's current entries.
         */
        private final ArrayList<PlayMemberDto> adapterMemberList;
        /**
         * Receives request taps so the activity can record the row and show the action dialog.
         */
        private final PositionListener positionListener;


        /**
         * The resource id only reaches the ArrayAdapter superclass, since getView inflates the row
         * layout itself.
         */
        public PlayMemberListArrayAdapter(Context context, int resourceId, ArrayList<PlayMemberDto> objects, PositionListener onPositionClick) {
            super(context,resourceId,objects);

            this.context = context;
            adapterMemberList = objects;
            positionListener = onPositionClick;
        }

        /**
         * Holds the row's subviews for a single getView call; no holder is stored or reused
         * between calls.
         */
        public class ViewHolder {
            protected TextView noRequestFrgTextView;
            protected TextView requestWaitFrgTextView;
            protected TextView newFrgTextView;
            protected TextView usernameTextView;
            protected TextView userMailadressTextView;
            protected FrameLayout friendRequestButton;
            protected TextView friendRequestTextView;
            protected TextView friendReloadRequestTextView;
            protected LinearLayout listCheckModeView;
            protected ImageView checkBox;
            protected FrameLayout speceView;
            protected FrameLayout frame;
        };

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The entry at this position in the shared list drives every view setting below.
            final PlayMemberDto dto = adapterMemberList.get(position);

            ViewHolder holder;

            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            // A new row is inflated on every call and convertView is not reused, so no listener or
            // visibility from an earlier row carries over.
            convertView = inflater.inflate(R.layout.cell_play_member_list, null);

            holder = new ViewHolder();
            holder.noRequestFrgTextView = (TextView)convertView.findViewById(R.id.no_request_frg_textview);
            holder.requestWaitFrgTextView = (TextView)convertView.findViewById(R.id.request_wait_frg_textview);
            holder.newFrgTextView = (TextView)convertView.findViewById(R.id.new_frg_textview);
            holder.usernameTextView = (TextView)convertView.findViewById(R.id.username_textview);
            holder.userMailadressTextView = (TextView)convertView.findViewById(R.id.user_mailadress_textview);
            holder.friendRequestButton = (FrameLayout)convertView.findViewById(R.id.friend_request_button);
            holder.friendRequestTextView = (TextView)convertView.findViewById(R.id.friend_request_textview);
            holder.friendReloadRequestTextView = (TextView)convertView.findViewById(R.id.friend_reload_request_textview);
            holder.listCheckModeView = (LinearLayout)convertView.findViewById(R.id.list_check_mode_view);
            holder.checkBox = (ImageView)convertView.findViewById(R.id.check_box);
            holder.speceView = (FrameLayout)convertView.findViewById(R.id.spece_view);
            holder.frame = (FrameLayout)convertView.findViewById(R.id.frame);

            // approvalStatus "0" shows the not-requested badge and the request button, "1" shows
            // the waiting badge and the re-request text, and "2" shows only the spacer. Any other
            // value leaves the layout's defaults.
            switch (dto.approvalStatus) {
                case "0": // 未要求
                    holder.requestWaitFrgTextView.setVisibility(View.GONE);
                    holder.noRequestFrgTextView.setVisibility(View.VISIBLE);
                    holder.friendRequestButton.setVisibility(View.VISIBLE);
                    // In delete mode the request text is disabled and gets no listener, so taps on
                    // a row only toggle its delete flag.
                    if (isListCheckMode) {
                        holder.friendRequestTextView.setEnabled(false);
                    } else {
                        holder.friendRequestTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the adapter position, which is also the memberList index,
                                // to the activity's listener.
                                positionListener.onPositionClick(position);
                            }
                        });
                    }
                    holder.friendReloadRequestTextView.setVisibility(View.GONE);
                    holder.speceView.setVisibility(View.GONE);
                    break;

                case "1": // 要求済み
                    holder.requestWaitFrgTextView.setVisibility(View.VISIBLE);
                    holder.noRequestFrgTextView.setVisibility(View.GONE);
                    holder.friendRequestButton.setVisibility(View.GONE);
                    holder.friendReloadRequestTextView.setVisibility(View.VISIBLE);
                    // The re-request text follows the same rule: disabled with no listener in
                    // delete mode.
                    if (isListCheckMode) {
                        holder.friendReloadRequestTextView.setEnabled(false);
                    } else {
                        holder.friendReloadRequestTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                positionListener.onPositionClick(position);
                            }
                        });
                    }
                    holder.speceView.setVisibility(View.GONE);
                    break;

                case "2": // 登録済み
                    holder.requestWaitFrgTextView.setVisibility(View.GONE);
                    holder.noRequestFrgTextView.setVisibility(View.GONE);
                    holder.friendRequestButton.setVisibility(View.GONE);
                    holder.friendReloadRequestTextView.setVisibility(View.GONE);
                    holder.speceView.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

            // newFlg "1" shows the new badge and "0" hides it; other values leave the layout
            // default.
            switch (dto.newFlg) {
                case "0":
                    holder.newFrgTextView.setVisibility(View.GONE);
                    break;

                case "1":
                    holder.newFrgTextView.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

            holder.usernameTextView.setText(dto.friendName);
            holder.userMailadressTextView.setText(dto.friendMailaddress);

            // Reads the flag at the same position, which relies on deleteListSetting having padded
            // deleteList to at least the list's size.
            if (isListCheckMode) {
                holder.listCheckModeView.setVisibility(View.VISIBLE);
                if ((boolean)deleteList.get(position)) {
                    holder.checkBox.setImageResource(R.drawable.bt_check_on);
                } else {
                    holder.checkBox.setImageResource(R.drawable.bt_check_off);
                }
            } else {
                holder.listCheckModeView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    //------------------------------------------------------------------------------------------------
    // ローダー処理
    //------------------------------------------------------------------------------------------------

    @Override
    public Loader<String> onCreateLoader(int id, Bundle param) {
        // Every loader id uses the same network loader; the bundle carries the path under "url"
        // and the query under "prams".
        return new netWorkManager(this, param, true);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String resultString) {
        switch (loader.getId()) {
            case FRIEND_LIST_API:
                // Parses the JSON into the list response and hands it to the checker, which also
                // handles a null result.
                playMemberListWsResponseCheker(JsonManager.apiObjectResultCallback(resultString, PlayMemberListWsResponseDto.class));
                break;

            case FRIEND_DELETE_API:
                // The delete response is parsed as a list response, because its friendList is used
                // to redraw the list after deletion.
                playMemberDeleteWsResponseCheker(JsonManager.apiObjectResultCallback(resultString, PlayMemberListWsResponseDto.class));
                break;

            case FRIEND_REQUEST_API:
                // The checker shows the error or the success toast. Any status below 400 also
                // marks the tapped entry as requested ("1") and redraws it.
                WsResponseDto requestWsResponseDto = JsonManager.apiObjectResultCallback(resultString, WsResponseDto.class);
                wsResponseCheker(requestWsResponseDto);
                if (requestWsResponseDto != null && requestWsResponseDto.statusCode < 400) {
                    playMemberDto.approvalStatus = "1";
                    memberList.set(applyButtonPosition,playMemberDto);
                    playMemberListArrayAdapter.notifyDataSetChanged();
                }
                break;

            case 11:
            case 12:
            case 13:
            case 14:
                // Token responses for ids 11 to 14 are dispatched by the loader id they were
                // started under.
                onetimeWsResponseDto = JsonManager.apiObjectResultCallback(resultString, OnetimeWsResponseDto.class);
                onetimeTokenWsResponseCheker(onetimeWsResponseDto,loader.getId());
                break;

            case 15:
            case 16:
                // Share-text responses provide the title and body used to build the outgoing
                // intent.
                FriendUrlRequestWsResponseDto friendUrlRequestWsResponseDto = JsonManager.apiObjectResultCallback(resultString, FriendUrlRequestWsResponseDto.class);
                if (friendUrlRequestWsResponseCheker(friendUrlRequestWsResponseDto)) {
                    String strContent = friendUrlRequestWsResponseDto.friendInfo.friendRequestBody;
                    String[] emailAddress = new String[1];
                    if (friendUrlRequestApi == 15) {
                        // The address is prefilled only when it contains "@"; otherwise an empty
                        // address is passed and the mail app opens without a recipient.
                        if (playMemberDto.friendMailaddress.indexOf("@") != -1) {
                            emailAddress[0] = playMemberDto.friendMailaddress;
                        } else {
                            emailAddress[0] = "";
                        }
                        String strTitle = friendUrlRequestWsResponseDto.friendInfo.friendRequestTittle;
                        Intent email = new Intent();
                        email.setAction(Intent.ACTION_SENDTO);
                        // ACTION_SENDTO with a "mailto:" URI limits the handlers to mail apps, and
                        // the subject and text come from the response.
                        email.setData(Uri.parse("mailto:"));
                        email.putExtra(Intent.EXTRA_EMAIL, emailAddress);
                        email.putExtra(Intent.EXTRA_SUBJECT, strTitle);
                        email.putExtra(Intent.EXTRA_TEXT, strContent);
                        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(email);
                    } else if (friendUrlRequestApi == 16) {
                        try {
                            // The body is URL-encoded as UTF-8 before being appended to the path
                            // of the app's message URL. Any exception thrown here is recorded in
                            // Crashlytics and no intent is started.
                            strContent = URLEncoder.encode(strContent,"utf-8");
                            String lineUni = "https://line.me/R/msg/text/" + strContent;
                            Intent lineApp = new Intent(Intent.ACTION_VIEW);
                            lineApp.setData(Uri.parse(lineUni));
                            lineApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(lineApp);

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    // After either share the entry is marked as requested and redrawn, even though
                    // the send itself happens in the other app.
                    playMemberDto.approvalStatus = "1";
                    memberList.set(applyButtonPosition,playMemberDto);
                    playMemberListArrayAdapter.notifyDataSetChanged();
                }

                break;

            default:
                break;
        }

        // ローダーを破棄して重複利用しないようにする
        getSupportLoaderManager().destroyLoader(loader.getId());

    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    /** リストスクロール*/
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    /** リストスクロール*/
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When every friend is loaded, the footer is swapped for the end-of-list one and scroll
        // tracking stops.
        final int MAX_LIST_COUNT = userAllFriendCounter;
        if (MAX_LIST_COUNT <= memberList.size()) {
            listView.removeFooterView(footer);
            LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
            footer = inflater.inflate(R.layout.listitem_maxlist_footer_view,null);
            listView.addFooterView(footer, null, false);
            listView.setOnScrollListener(null);
            playMemberListArrayAdapter.notifyDataSetChanged();

        } else {
            if (totalItemCount == 0);
            // 下スクロールの監視
            else if (totalItemCount == firstVisibleItem + visibleItemCount) { // 一番下までスクロールした
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        startFriendListApi();
                    }
                };
                handler.postDelayed(r, 300);

                // 通信結果を受け取るまで二重で実行しないようにする
                listView.setOnScrollListener(null);
            }
        }
    }

    /** プレー仲間リストダイアログを表示 */
    public void showListDialog() {

        // The item order sets the ids in onDialogItemClick: 0 is the automatic request mail, 1 is
        // mail sharing and 2 is messaging app sharing. The listener is registered under dialog id
        // 0.
        ArrayList contents = new ArrayList();
        contents.add(0,"申請メールを自動送信");
        contents.add(1,"メールで共有");
        contents.add(2,"LINEで共有");
        dialogFragment = AbstractDialogFragment.newInstance(this);
        dialogFragment.setTitle("プレー仲間申請")
                .setTitleColor(R.color.golf_02_main_green)
                .setCanceledOnTouchOutside(true)
                .setDialogSelect(1)
                .setContents(contents)
                .setItemClickListener(0, this)
                .showDialog(getSupportFragmentManager());
    }

    /**フレンドリスト取得API実行*/
    private void startFriendListApi() {

        // ネットワーク未接続の場合、ネットワーク未接続ダイアログを表示
        if (!ApplicationUtil.isNetworkConnected(this)) {

            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            dialog.dismissProgressDialog();
            LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
            // Offline on page 1, the adapter is replaced by an empty one with an error footer
            // whose reload button calls reload(). On later pages, the loaded rows stay and a retry
            // footer is wired to the next-page button.
            if (pageCounter == 1) {

                // フッター削除
                listView.removeFooterView(footer);

                ArrayAdapter adapter = new ArrayAdapter(PlayMemberActivity.this, android.R.layout.simple_list_item_1);
                // フッターを設置
                footer = inflater.inflate(R.layout.listitem_err_footer_view, null);
                TextView topTextView = (TextView) footer.findViewById(R.id.err_cell_top_textview);
                TextView bottomTextView = (TextView) footer.findViewById(R.id.err_cell_bottom_textview);
                topTextView.setText("ネットワーク接続されていません。");
                bottomTextView.setText("ネットワークの接続状況をご確認ください。");
                FrameLayout frameLayout = (FrameLayout) footer.findViewById(R.id.reload_network_err);
                frameLayout.setOnClickListener(this);
                listView.addFooterView(footer, null, false);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                listSelecterImageView.setVisibility(View.GONE);

            } else {
                listView.setOnScrollListener(null);
                listView.removeFooterView(footer);
                footer = inflater.inflate(R.layout.listitem_over_scroll_reload,null);
                listView.addFooterView(footer, null, false);
                FrameLayout frameLayout = (FrameLayout) footer.findViewById(R.id.read_next_count_err_button);
                frameLayout.setOnClickListener(this);
                playMemberListArrayAdapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        String url = "/friend/list/";

        //リクエストパラメータを取得
        AccountAuthDto accountAuthDto = new AccountAuthDto(getApplicationContext());
        String prams =  accountAuthDto.getRequestPrameter();
        // Adds page and count to the common account parameters; a request for pageCounter 1 asks
        // for page=1 and 20 entries.
        prams = pageCounterAdd(prams);

        Bundle params = new Bundle();
        //URLをセット
        params.putString("url", url);

        //リクエストパラメータをセット
        params.putString("prams", prams);

        //ローダーIDを指定して実行
        getSupportLoaderManager().initLoader(FRIEND_LIST_API, params, this).forceLoad();
    }

    /**フレンドリスト取得APIレスポンスチェック*/
    private void playMemberListWsResponseCheker(PlayMemberListWsResponseDto resDto) {

        // A null response means the call or the parsing failed. The error dialog is posted to the
        // handler so it is shown after this loader callback returns, and the footers follow the
        // same first-page and later-page split as the offline case.
        if (resDto==null) {
            dialog.dismissProgressDialog();

            // エラーダイアログ表示
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            };
            handler.post(r);

            LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
            if (pageCounter == 1) {
                // フッター削除＋ローディングViewを消す
                listView.removeFooterView(footer);

                ArrayAdapter adapter = new ArrayAdapter(PlayMemberActivity.this, android.R.layout.simple_list_item_1);
                // フッターを設置
                footer = inflater.inflate(R.layout.listitem_err_footer_view,null);
                FrameLayout frameLayout = (FrameLayout) footer.findViewById(R.id.reload_network_err);
                TextView topTextView = (TextView) footer.findViewById(R.id.err_cell_top_textview);
                TextView bottomTextView = (TextView) footer.findViewById(R.id.err_cell_bottom_textview);
                topTextView.setText("通信に失敗しました。");
                bottomTextView.setText("再度アクセスし直してください。");
                frameLayout.setOnClickListener(this);
                listView.addFooterView(footer, null, false);
                listView.setAdapter(adapter);
            } else {
                listView.removeFooterView(footer);
                footer = inflater.inflate(R.layout.listitem_over_scroll_reload,null);
                listView.addFooterView(footer, null, false);
                FrameLayout frameLayout = (FrameLayout) footer.findViewById(R.id.read_next_count_err_button);
                frameLayout.setOnClickListener(this);
                playMemberListArrayAdapter.notifyDataSetChanged();
            }

            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // 401の場合はアクセストークンエラーとみなし再ログインする
        if (resDto.statusCode == 401) {
            dialog.dismissProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        } else if (resDto.statusCode >= 400 ) {

            // エラーメッセージを生成
            dialog.dismissProgressDialog();
            String msg = "";
            // Joins the messages as bullet lines, and the trailing newline is then cut. For
            // example, messages "A" and "B" give "・A\n・B".
            for (ErrorResponseDto errDto : resDto.error) {
                msg += "・" + errDto.message + "\n";
            }
            // 最終改行文字削除する
            msg = msg.substring(0, msg.length() - 1);
            dialog.showNetworkErrdialog("", msg);
            swipeRefreshLayout.setRefreshing(false);

            return;
        }

        // Stored only after the status checks, so a restored screen rebuilds from the last
        // successful response.
        playMemberListWsResponseDto = resDto;

        // A null friendList shows the empty state instead of a list.
        if (resDto.friendList == null) {
            dialog.dismissProgressDialog();
            listView.removeFooterView(footer);
            ArrayAdapter adapter = new ArrayAdapter(PlayMemberActivity.this, android.R.layout.simple_list_item_1);
            LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
            footer = inflater.inflate(R.layout.listitem_empty_footer_view, null);
            listView.addFooterView(footer, null, false);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            listSelecterImageView.setVisibility(View.GONE);

            return;
        } else {
            // Appends the page, pads the delete flags to the new length and rebinds, which adds a
            // footer and adapter only on page 1.
            memberList.addAll(resDto.friendList);
            deleteListSetting();
            listViewAdd(memberList);
        }
    }

    /**
     * Sends the friend request with the one-time token and the entry's friendId under loader id
     * FRIEND_REQUEST_API.
     */
    private void startFriendSeverRequestApi(OnetimeWsResponseDto dto, PlayMemberDto playMemberDto)  {

        // ネットワークが接続していない場合はネットワーク未接続ダイアログ表示
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }

        String url = "/friend/request/";

        String prams;

        //リクエストパラメータを取得
        AccountAuthDto accountAuthDto = new AccountAuthDto(this);
        prams = accountAuthDto.getRequestPrameter();

        prams = prams + "&onetimeToken=" + dto.onetime.onetimeToken;

        // フレンドIDを追加
        prams = prams + "&friendId=" + playMemberDto.friendId;

        Bundle params = new Bundle();
        //URLをセット
        params.putString("url", url);

        //リクエストパラメータをセット
        params.putString("prams", prams);

        //ローダーIDを指定して実行
        getSupportLoaderManager().initLoader(FRIEND_REQUEST_API, params, this).forceLoad();

    }

    /**フレンド申請APIレスポンスチェック*/
    private void wsResponseCheker(final WsResponseDto resDto) {

        // Same error handling as the list checker but without footers. The caller also checks for
        // null and the status before marking the entry.
        if (resDto==null) {
            dialog.dismissProgressDialog();

            // エラーダイアログ表示
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            };
            handler.post(r);
            return;
        }

        // 401の場合はアクセストークンエラーとみなし再ログインする
        if (resDto.statusCode == 401) {
            dialog.dismissProgressDialog();
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        } else if (resDto.statusCode >= 400 ) {

            // エラーメッセージを生成
            dialog.dismissProgressDialog();
            String msg = "";
            for (ErrorResponseDto errDto : resDto.error) {
                msg += "・" + errDto.message + "\n";
            }
            // 最終改行文字削除する
            msg = msg.substring(0, msg.length() - 1);
            dialog.showNetworkErrdialog("", msg);

            return;
        }

        // Reached only for a status below 400.
        showActivityToast(TOAST_ID_FRIEND_REQUEST);
    }

    /** ワンタイムトークン実行 */
    private void startOnetimeTokenApi(final int oneTimeTokenApi) {

        // ネットワークが接続していない場合はネットワーク未接続ダイアログ表示
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }

        // Stored and used as the loader id, so the token result comes back with 11 to 14 and
        // selects the follow-up call.
        onetimeTokenApi = oneTimeTokenApi;

        String url = "/onetimeToken/";

        // リクエストパラメータを取得
        AccountAuthDto accountAuthDto = new AccountAuthDto(this);
        String prams = accountAuthDto.getRequestPrameter();

        Bundle params = new Bundle();
        //URLをセット
        params.putString("url", url);

        //リクエストパラメータをセット
        params.putString("prams", prams);

        //ローダーIDを指定して実行
        getSupportLoaderManager().initLoader(onetimeTokenApi, params, this).forceLoad();
    }

    /**ワンタイムトークンAPIレスポンスチェック*/
    private void onetimeTokenWsResponseCheker(OnetimeWsResponseDto resDto, int oneTimeTokenApi) {
        // A null result only shows the network dialog, and no follow-up call starts.
        if (resDto==null) {
            dialog.dismissProgressDialog();

            //  エラーダイアログ表示
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            };
            handler.post(r);
            return;
        }

        // AUTH_FAILEDの場合は認証エラーとみなし再ログインする
        if("AUTH_FAILED".equals(resDto.status)) {
            dialog.dismissProgressDialog();
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        }

        // Delete uses the selected flags, while request and share use the entry stored when the
        // row's button was tapped. 13 and 14 pass on 15 and 16 to choose mail or messaging app
        // sharing.
        if (oneTimeTokenApi == 11) {
            startFriendDeleteApi(resDto);
        } else if (oneTimeTokenApi == 12) {
            startFriendSeverRequestApi(resDto, playMemberDto);
        } else if (oneTimeTokenApi == 13) {
            startFriendUrlRequestApi(resDto, playMemberDto, 15);
        } else if (oneTimeTokenApi == 14) {
            startFriendUrlRequestApi(resDto, playMemberDto, 16);
        }
    }

    /** フレンドURL実行 */
    private void startFriendUrlRequestApi(OnetimeWsResponseDto dto, PlayMemberDto playMemberDto, int urlRequestApi)  {

        // ネットワークが接続していない場合はネットワーク未接続ダイアログ表示
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }

        // Stored and used as the loader id, so onLoadFinished can tell mail (15) from messaging
        // app (16) when the result arrives.
        friendUrlRequestApi = urlRequestApi;

        String url = "/friend/issue/";

        String prams;

        //リクエストパラメータを取得
        AccountAuthDto accountAuthDto = new AccountAuthDto(this);
        prams = accountAuthDto.getRequestPrameter();

        prams = prams + "&onetimeToken=" + dto.onetime.onetimeToken;

        // フレンドIDを追加
        prams = prams + "&friendId=" + playMemberDto.friendId;

        Bundle params = new Bundle();
        //URLをセット
        params.putString("url", url);

        //リクエストパラメータをセット
        params.putString("prams", prams);


        //ローダーIDを指定して実行
        getSupportLoaderManager().initLoader(friendUrlRequestApi, params, this).forceLoad();
    }

    /**
     * Returns true only for a non-null response with a status below 400; every error path shows
     * its dialog or re-login and returns false.
     */
    private boolean friendUrlRequestWsResponseCheker(FriendUrlRequestWsResponseDto resDto) {
        if (resDto==null) {
            dialog.dismissProgressDialog();

            //  エラーダイアログ表示
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            };
            handler.post(r);
            return false;
        }

        // 401の場合はアクセストークンエラーとみなし再ログインする
        if (resDto.statusCode == 401) {
            dialog.dismissProgressDialog();
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return false;
        } else if (resDto.statusCode >= 400 ) {

            // エラーメッセージを生成
            dialog.dismissProgressDialog();
            String msg = "";
            for (ErrorResponseDto errDto : resDto.error) {
                msg += "・" + errDto.message + "\n";
            }
            // 最終改行文字削除する
            msg = msg.substring(0, msg.length() - 1);
            dialog.showNetworkErrdialog("", msg);

            return false;
        }

        return true;
    }

    /** フレンド削除処理*/
    private void startFriendDeleteApi(OnetimeWsResponseDto dto)  {

        // ネットワークが接続していない場合はネットワーク未接続ダイアログ表示
        if (!ApplicationUtil.isNetworkConnected(this)) {
            dialog.dismissProgressDialog();
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
            return;
        }

        String url = "/friend/delete/";

        //リクエストパラメータを取得
        AccountAuthDto accountAuthDto = new AccountAuthDto(this);
        String prams = accountAuthDto.getRequestPrameter();
        // Adds the token and the friendId of every flagged row to the account parameters.
        prams = friendIdParamsAdd(prams,dto);

        Bundle params = new Bundle();
        //URLをセット
        params.putString("url", url);

        //リクエストパラメータをセット
        params.putString("prams", prams);

        //ローダーIDを指定して実行
        getSupportLoaderManager().initLoader(FRIEND_DELETE_API, params, this).forceLoad();
    }

    /** フレンド削除処理パラメータ追加*/
    private String friendIdParamsAdd(String parameter, OnetimeWsResponseDto dto) {

        // Counts the added ids so the array indexes stay packed no matter which rows are skipped.
        int nextParamsCounter = 0;

        String prams = parameter;

        prams = prams + "&" + API_PARAMETER_ONE_TIME_TOKEN + "=" + dto.onetime.onetimeToken;

        StringBuilder strBuilder = new StringBuilder();

        // Flags [false, true, true] add "&friendId[0]=" with the id at index 1 and "&friendId[1]="
        // with the id at index 2.
        for (int i = 0; i < deleteList.size(); i++) {
            if ((boolean)deleteList.get(i)) {
                // A flag at index i refers to memberList at the same index, which depends on the
                // two lists staying parallel.
                PlayMemberDto memberDto = (PlayMemberDto)memberList.get(i);
                strBuilder.append("&friendId");
                strBuilder.append("[");
                strBuilder.append(String.valueOf(nextParamsCounter));
                strBuilder.append("]");
                strBuilder.append("=");
                strBuilder.append(memberDto.friendId);
                nextParamsCounter++;
            }
        }
        return prams + strBuilder.toString();
    }

    /** プレー仲間削除レスポンスチェック */
    private void playMemberDeleteWsResponseCheker(PlayMemberListWsResponseDto resDto) {

        // A failed delete keeps the current list and delete mode, so the user can retry.
        if (resDto==null) {
            dialog.dismissProgressDialog();

            // エラーダイアログ表示
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
                }
            };
            handler.post(r);

            return;
        }

        // 401の場合はアクセストークンエラーとみなし再ログインする
        if (resDto.statusCode == 401) {
            dialog.dismissProgressDialog();
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        } else if (resDto.statusCode >= 400 ) {

            // エラーメッセージを生成
            dialog.dismissProgressDialog();
            String msg = "";
            for (ErrorResponseDto errDto : resDto.error) {
                msg += "・" + errDto.message + "\n";
            }
            // 最終改行文字削除する
            msg = msg.substring(0, msg.length() - 1);
            dialog.showNetworkErrdialog("", msg);

            return;
        }

        // With no friends left, the empty state is shown and delete mode is left.
        if (resDto.friendList == null) {
            dialog.dismissProgressDialog();
            listView.removeFooterView(footer);
            ArrayAdapter adapter = new ArrayAdapter(PlayMemberActivity.this, android.R.layout.simple_list_item_1);
            LayoutInflater inflater = LayoutInflater.from(PlayMemberActivity.this);
            footer = inflater.inflate(R.layout.listitem_empty_footer_view, null);
            listView.addFooterView(footer, null, false);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            listSelecterImageView.setVisibility(View.GONE);
            deliteModeView.setVisibility(View.GONE);
            isListCheckMode = false;
            return;

        } else {
            // The list is rebuilt from the response as if it were page 1: pageCounter is reset so
            // listViewAdd creates a new footer and adapter, and the flags are recreated as all
            // false.
            listView.removeFooterView(footer);

            // リストをクリアする
            pageCounter = 1;
            memberList.clear();
            deleteList.clear();

            memberList.addAll(resDto.friendList);
            deleteListSetting();
            listViewAdd(memberList);

            listSelecterImageView.setVisibility(View.VISIBLE);
            deliteModeView.setVisibility(View.GONE);
            isListCheckMode = false;

            showActivityToast(TOAST_ID_DELETE_CALLBACK);
        }
    }

    // TOAST 表示
    public void showActivityToast(int TOAST_ID) {
        // Each id shows one fixed short toast; unknown ids show nothing.
        switch (TOAST_ID) {
            case TOAST_ID_FRIEND_REQUEST:
                Toast.makeText(this, "申請メールを送信しました。", Toast.LENGTH_SHORT).show();
                break;
            case TOAST_ID_SAVE_CALLBACK:
                Toast.makeText(this, "登録しました。", Toast.LENGTH_SHORT).show();
                break;
            case TOAST_ID_DELETE_CALLBACK:
                Toast.makeText(this, "削除しました。", Toast.LENGTH_SHORT).show();
                break;
            case TOAST_ID_SETTING_CALLBACK:
                Toast.makeText(this, "変更しました。", Toast.LENGTH_SHORT).show();
                break;
            case TOAST_ID_LINE:
                Toast.makeText(this, "LINEがインストールされていません。", Toast.LENGTH_SHORT).show();
            default:
                break;
        }
    }

    /**
     * アプリのインストール確認
     * @return trueはインストール済み、falseは未インストール
     */
    public boolean appInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed. That case
        // returns false and records the exception in Crashlytics.
        PackageManager mPackageManager = context.getPackageManager();
        try {
            mPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }
    }

    @Override
    public void onDialogItemClick(int dialogId, int itemId) {
        // Only dialog id 0, the one registered by showListDialog, is handled.
        switch (dialogId) {
            case 0:
                switch (itemId) {
                    case 0: // 申請メールを自動送信
                        dialogFragment.dismissDialog();

                        // The automatic request mail needs an address containing "@". Without one
                        // an error dialog is shown and no token is fetched.
                        if (this.playMemberDto.friendMailaddress.indexOf("@") != -1) {
                            startOnetimeTokenApi(12);
                        } else {
                            dialog.showNetworkErrdialog("", "メールアドレスが未入力のため送信できません。");
                        }
                        break;
                    case 1: // メールで共有
                        dialogFragment.dismissDialog();
                        startOnetimeTokenApi(13);
                        break;
                    case 2: // LINEで共有
                        dialogFragment.dismissDialog();
                        // The messaging app share starts only when that app's package is
                        // installed; otherwise a toast says it is missing.
                        if (appInstalled(getApplicationContext(),"jp.naver.line.android")){
                            startOnetimeTokenApi(14);

                        } else {
                            showActivityToast(TOAST_ID_LINE);
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }
}
