/*
 * Lets the user edit new-plan push notification settings and registers them with a web API, saving
 * them locally only after the server accepts them. onCreate looks up views and the device ID; with
 * no ID it shows a dialog whose dismissal closes the screen, otherwise it restores the toggles
 * from SharedPreferences and the push-setting table, builds one checkbox row per clipped golf
 * course, and then attaches listeners. The save button runs insert, which locks the screen and
 * starts NotificationRegisterRequestTask with a DTO built from the current checkboxes.
 * notificationRegisterResponse unlocks the screen and, on HTTP 200, writes the settings table, the
 * clip table's notify flags and the switch state. mClipDtoList is shared state: club-row callbacks
 * edit it, the request copies it, and a successful save writes it back.
 */
package jp.co.solnevan.jalangolf.activity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.PushSettingDao;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;
import jp.co.solnevan.jalangolf.dto.request.NotificationRegisterRequestDto;
import jp.co.solnevan.jalangolf.listener.PlanPushSettingActivityListener;
import jp.co.solnevan.jalangolf.notify.PlanPushSettingNotify;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.UsefulUtils;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.task.NotificationRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

/**
 * プラン通知設定画面.
 *
 */
public class PlanPushSettingActivity extends AbstractCommonDialogSetActivity
	implements View.OnClickListener,
	NotificationRegisterRequestTask.NotificationRegisterResponse<RetroFitWsResponseDto, CourseListDto>,
        PlanPushSettingActivityListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    // ===========================================================
    // View
    // ===========================================================

    /**
     * プッシュ通知のスイッチ.
     */
    private SwitchCompat mSwitchPush;
    /**
     * 通知時間帯を囲う領域.
     */
    private LinearLayout mLinearHourSection;
    /**
     * 通知時間帯の領域.
     */
    private LinearLayout mLinearHour;
    /**
     * 通知時間帯の開くテキスト.
     */
    private TextView mTextOpenHour;
    /**
     * 通知時間帯の開閉領域.
     */
    private FrameLayout mFrameOpenHour;
    /**
     * 通知時間帯のチェックボタンを囲う領域.
     * */
    private RelativeLayout mRelativeEightHour;
    /**
     * 通知時間帯のチェックボタンを囲う領域.
     * */
    private RelativeLayout mRelativeTwelveHour;
    /**
     * 通知時間帯のチェックボタンを囲う領域.
     * */
    private RelativeLayout mRelativeFifteenHour;
    /**
     * 通知時間帯のチェックボタンを囲う領域.
     * */
    private RelativeLayout mRelativeEighteenHour;
    /**
     * 通知ゴルフ場を囲う領域.
     */
    private LinearLayout mLinearPushCLub;
    /**
     * 通知ゴルフ場のお気に入りなしテキスト.
     */
    private TextView mTextClubEmpty;
    /**
     * 通知ゴルフ場の説明テキスト.
     */
    private TextView mTextClubDescription;
    /**
     * 通知時間帯のチェックボタン.
     * */
    private CheckBox mCheckEightHour;
    /**
     * 通知時間帯のチェックボタン.
     * */
    private CheckBox mCheckTwelveHour;
    /**
     * 通知時間帯のチェックボタン.
     * */
    private CheckBox mCheckFifteenHour;
    /**
     * 通知時間帯のチェックボタン.
     * */
    private CheckBox mCheckEighteenHour;
    /**
     * ラウンド区分のチェックボタン.
     * */
    private CheckBox mCheckNineHole;
    /**
     * ラウンド区分のチェックボタン.
     * */
    private CheckBox mCheckEighteenHole;
    /**
     * プレー日区分のチェックボタン.
     * */
    private CheckBox mCheckNormalDay;
    /**
     * プレー日区分のチェックボタン.
     * */
    private CheckBox mCheckHoliday;
    /**
     * 割引区分のチェックボタン.
     * */
    private CheckBox mCheckDiscountJustBefore;
    /**
     * 割引区分のチェックボタン.
     * */
    private CheckBox mCheckDiscountGain;
    /**
     * 割引区分のチェックボタン.
     * */
    private CheckBox mCheckDiscountEarly;
    /**
     * 割引区分のチェックボタン.
     * */
    private CheckBox mCheckDiscountTermLimited;
    /**
     * 保存ボタンを囲う領域.
     * */
    private LinearLayout mLinearSave;
    /**
     * ロックを囲う領域.
     */
    private LinearLayout mLinearLock;

    // ===========================================================
    // WebService Task
    // ===========================================================

    /**
     * プラン通知設定WebAPI.
     */
    private NotificationRegisterRequestTask mNotificationRegisterRequestTask;

    // ===========================================================
    // Dao
    // ===========================================================

    /**
     * ゴルフ場クリップDAO.
     */
    private ClipDao mClipDao;
    /**
     * プラン通知設定DAO.
     */
    private PushSettingDao mPushSettingDao;


    // ===========================================================
    // Dto
    // ===========================================================

    /**
     * プラン通知設定API リクエストパラメータDTO.
     */
    private NotificationRegisterRequestDto mRequestParameterDto;

    /**
     * ゴルフ場クリップDTO.
     */
    private List<ClipDto> mClipDtoList;

    /**
     * デバイスID
     */
    private String mDeviceId;

    /**
     * 保存ボタン押下判定フラグ.
     * 設定の保存に成功したらtrueとなり、終了時に呼び出し元へ返却する
     */
    private boolean mIsSaveButtonClicked;

    // ===========================================================
    // Life Cycle
    // ===========================================================

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_push_setting);
        setToolbarNoneListener(R.id.tool_bar, getString(R.string.title_new_plan_setting), R.drawable.ic_close);

        // タイトルバーのナビゲーションにリスナを設定
        setNavigationOnClickListener();

        // 初期化
        init();

        // デバイスIDが取得できない場合は、通信を行わない様にする
        if (StringUtil.isEmpty(mDeviceId)) {
            // The dismissal of this dialog reaches onDismiss, which finishes the activity.
            showDialogFragment(JalanGolfConstants.DIALOG_ID_UN_USE_PUSH_PLAN_SETTING);
            // Returning here leaves initListener uncalled, so the save area has no click listener
            // and no request can start without a device ID.
            return;
        } else {
            // デフォルトトグルセット
            setDefaultChecked();

            // ゴルフ場リスト生成
            buildPushClubList();

            // リスナーの追加
            initListener();
        }

        // EdgeToEdge用の設定
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.plan_push_setting_parent), (v, windowInsets) -> {
            // Pads the root view by the system-bar insets so content stays clear of the status and
            // navigation bars. The insets are returned unconsumed so child views still receive
            // them.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }


	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so returning from the linked web page records another view of this
		// screen.
		SiteCatalystWrapper.getInstance(getApplication()).trackNewPlanSetting();
	}


    @Override
    public void onDestroy() {

        // Cancels an in-flight registration so its result is not delivered to a destroyed screen;
        // notificationRegisterResponse also checks isFinishing for the same reason.
        if (mNotificationRegisterRequestTask != null) {
            // タスクキャンセル実行
            mNotificationRegisterRequestTask.cancel(true);
            mNotificationRegisterRequestTask = null;
        }
        super.onDestroy();
    }

    // ===========================================================
    // Overriding Method
    // ===========================================================

    /**
     * 通知時間帯のセクション開閉、プラン通知設定登録、各チェックの切り替え.
     *
     * @param v タッチされたView
     */
    @Override
    public void onClick(final View v) {

        // Views are matched by identity against the fields set in init. Club rows are generated,
        // so they are recognised by the shared view id that buildPushClubList gives each row.
        if (v.equals(mFrameOpenHour)) {
            openOrCloseHour();
        } else if (v.equals(mLinearSave)) {
            insert();
        } else if (v.equals(mRelativeEightHour)) {
            // Tapping the surrounding row flips its checkbox. Because setChecked fires
            // onCheckedChanged, the rule that keeps at least one time band checked also applies to
            // row taps.
            mCheckEightHour.setChecked(!mCheckEightHour.isChecked());
        } else if (v.equals(mRelativeTwelveHour)) {
            mCheckTwelveHour.setChecked(!mCheckTwelveHour.isChecked());
        } else if (v.equals(mRelativeFifteenHour)) {
            mCheckFifteenHour.setChecked(!mCheckFifteenHour.isChecked());
        } else if (v.equals(mRelativeEighteenHour)) {
            mCheckEighteenHour.setChecked(!mCheckEighteenHour.isChecked());
        } else if (v.getId() == R.id.id_new_plan_setting_club) {
            // buildPushClubList stored each row's checkbox under this tag key. Flipping it fires
            // the per-row listener, which was built with that row's list index.
            CheckBox checkBox = (CheckBox) v.getTag(R.id.key_new_plan_setting_club);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    @Override
    public void onCheckClub(final int position, final boolean isChecked) {

        // position is the index given to PlanPushSettingNotify in buildPushClubList, so it matches
        // mClipDtoList order. Only the in-memory flag changes here; the clip table is updated
        // after a successful save.
        mClipDtoList.get(position).isNotify = UsefulUtils.convertCheckToStr(isChecked);
    }

    /**
     * プラン通知設定登録WebAPI 実行後のコールバック.
     *
     * @param retroFitWsResponseDto プラン通知設定登録WebAPIのレスポンス
     * @param courseListDto 未使用
     */
    @Override
	public void notificationRegisterResponse(RetroFitWsResponseDto retroFitWsResponseDto, final CourseListDto courseListDto) {

        // A response that arrives while the screen is closing is ignored, so no DAO writes or
        // toasts happen after exit.
        if (isFinishing()) return;

        // ロック解除
        mLinearLock.setVisibility(View.GONE);

        // A null response counts as a communication failure. Otherwise the result is chosen in
        // order: HTTP 200 saves, a status of NETWORK_ERROR gives the generic error, 503 gives the
        // maintenance message, and any other status gives the failure toast.
        if (retroFitWsResponseDto == null) {
            // 通信失敗トースト
            ToastUtil.showToast(this, R.string.toast_failed_push_setting);
        } else {
            // Local storage is written only in this branch, so the table, the clip flags and the
            // stored switch state change only when the server has accepted the same values that
            // were sent.
            if (retroFitWsResponseDto.statusCode == HttpURLConnection.HTTP_OK) {

                //-- プラン通知設定テーブルへインサート
                mPushSettingDao.insert(mRequestParameterDto);
                //-- クリップテーブルの通知フラグを一括して更新
                mClipDao.bulkUpdateToIsPush(mClipDtoList);

                //-- 通知設定のオン/オフを保存
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                // setDefaultChecked reads the same preference key with a default of true, so the
                // switch starts on until a save has stored a value.
                sp.edit().putBoolean("HvHmC9jFhA", mSwitchPush.isChecked()).apply();

                // 保存済みフラグをオン
                mIsSaveButtonClicked = true;

                // 成功メッセージトースト
                ToastUtil.showToast(this, R.string.toast_success_push_setting);

            } else if ("NETWORK_ERROR".equals(retroFitWsResponseDto.status)) {
                // NETWORK_ERROR is compared against the status string, not the code, so it is
                // checked before the 503 test.
                ToastUtil.showToast(this, R.string.label_error);
            } else {
                // ステータスコード[503]
                if (retroFitWsResponseDto.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    // 503 is treated as server maintenance rather than a plain failure.
                    ToastUtil.showToast(this, R.string.label_maintenance);
                } else {
                    // 通信失敗トースト
                    ToastUtil.showToast(this, R.string.toast_failed_push_setting);
                }
            }
        }
    }

    @Override
    public void onDismiss(final int id) {
        switch (id) {
            // Only the device-ID dialog shown from onCreate closes the screen; dismissing any
            // other dialog id does nothing.
            case JalanGolfConstants.DIALOG_ID_UN_USE_PUSH_PLAN_SETTING:
                // プラン通知設定画面を終了
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the lock overlay. While insert has it visible,
        // taps cannot reach the controls beneath it, which prevents a second save during a
        // request.
        if (v.equals(mLinearLock)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The master switch only shows or hides the time-band section. The hour boxes keep their
        // state and are still sent with the request.
        if (buttonView.equals(mSwitchPush)) {
            buildHourSection(isChecked);
            return;
        }

        // 時間帯全てがチェックオフになった場合
        if (!isChecked && isAllHourCheckOff()) {
            //-- 通知をオフにし、外したチェックを強制的にオンに戻す
            mSwitchPush.setChecked(false);
            // Reached when the last checked time band is unchecked. Example: only 12:00 is on and
            // the user clears it. The switch is turned off, which re-enters this method and hides
            // the section through buildHourSection(false). Then 12:00 is checked again, which
            // re-enters with isChecked true and passes through. So at least one band stays
            // checked, and turning the switch back on shows it.
            if (buttonView.equals(mCheckEightHour)) {
                mCheckEightHour.setChecked(true);
            } else if (buttonView.equals(mCheckTwelveHour)) {
                mCheckTwelveHour.setChecked(true);
            } else if (buttonView.equals(mCheckFifteenHour)) {
                mCheckFifteenHour.setChecked(true);
            } else if (buttonView.equals(mCheckEighteenHour)) {
                mCheckEighteenHour.setChecked(true);
            }
        }
    }

    /**
     * キーイベントの処理.
     * Note:バックキーのフックに使用
     *
     * @param keyCode キーコード
     * @param event キーイベント
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key and the toolbar close button both go through finishActivity, so the caller
        // gets the saved flag either way. The event is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // バックキー押下時は結果を設定して終了
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 初期化処理.
     */
    private void init() {

        // Only looks up views and creates helpers. The saved state is restored later by
        // setDefaultChecked, and only when a device ID exists.
        mSwitchPush = (SwitchCompat)findViewById(R.id.switch_push);
        mLinearHourSection = (LinearLayout)findViewById(R.id.linear_hour_section);
        mLinearHour = (LinearLayout)findViewById(R.id.linear_hour);
        mTextOpenHour = (TextView)findViewById(R.id.text_open_hour);
        // The label text also stores whether the section is open. openOrCloseHour compares it with
        // this string, so starting on the open label makes the first tap expand the section.
        mTextOpenHour.setText(R.string.push_setting_hour_open);

        mLinearPushCLub = (LinearLayout)findViewById(R.id.linear_push_club);
        mTextClubEmpty = (TextView)findViewById(R.id.text_club_empty);
        mTextClubDescription = (TextView)findViewById(R.id.text_club_description);
        mFrameOpenHour = (FrameLayout)findViewById(R.id.frame_open_hour);
        mRelativeEightHour = findViewById(R.id.relative_eight_hour);
        mRelativeTwelveHour = findViewById(R.id.relative_twelve_hour);
        mRelativeFifteenHour = findViewById(R.id.relative_fifteen_hour);
        mRelativeEighteenHour = findViewById(R.id.relative_eighteen_hour);
        mCheckEightHour = (CheckBox)findViewById(R.id.check_eight_hour);
        mCheckTwelveHour = (CheckBox)findViewById(R.id.check_twelve_hour);
        mCheckFifteenHour = (CheckBox)findViewById(R.id.check_fifteen_hour);
        mCheckEighteenHour = (CheckBox)findViewById(R.id.check_eighteen_hour);
        mCheckNineHole = (CheckBox)findViewById(R.id.check_nine_hole);
        mCheckEighteenHole = (CheckBox)findViewById(R.id.check_eighteen_hole);
        mCheckNormalDay = (CheckBox)findViewById(R.id.check_normal_day);
        mCheckHoliday = (CheckBox)findViewById(R.id.check_holiday);
        mCheckDiscountJustBefore = (CheckBox)findViewById(R.id.check_discount_just_before);
        mCheckDiscountGain = (CheckBox)findViewById(R.id.check_discount_gain);
        mCheckDiscountEarly = (CheckBox)findViewById(R.id.check_discount_early);
        mCheckDiscountTermLimited = (CheckBox)findViewById(R.id.check_discount_term_limited);
        mLinearSave = (LinearLayout)findViewById(R.id.linear_save);
        mLinearLock = (LinearLayout)findViewById(R.id.linear_lock);

        // プラン通知説明文の編集
        SpannableString spannableString = new SpannableString(getString(R.string.push_setting_description));
        // Makes part of the description a link that opens the plan-notification explanation page
        // in WebPageActivity.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // プラン通知設定説明の共通Webページ
                WebPageActivity.Param param = new WebPageActivity.Param();
                // Joins the configured protocol with the site domain and a fixed document path.
                param.url =  WsSettings.getApiProtocol(PlanPushSettingActivity.this) + MessageFormat.format("{0}/doc/ap/app_push/notice.html", WsSettings.getSiteDomain(PlanPushSettingActivity.this));

                Intent intent = new Intent(PlanPushSettingActivity.this, WebPageActivity.class);
                // WebPageActivity.Param is passed under its class's canonical name as the extra
                // key.
                intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                startActivity(intent);
            }
        };

        // Links the characters from index 77 up to, but not including, 80 of the description
        // string. The string resource must be at least 80 characters long, or setSpan throws.
        spannableString.setSpan(clickableSpan, 77, 80, 18);
        TextView textPushDescription = (TextView)findViewById(R.id.text_push_description);
        textPushDescription.setLinkTextColor(ContextCompat.getColor(this, R.color.golf_link_blue));
        textPushDescription.setText(spannableString);
        textPushDescription.setMovementMethod(LinkMovementMethod.getInstance());

        mClipDao = new ClipDao(this);
        mPushSettingDao = new PushSettingDao(this);
        mRequestParameterDto = new NotificationRegisterRequestDto();
        // Stored both for the empty check in onCreate and as the deciding condition for whether
        // this screen can be used. buildApiRequestDto fetches the ID again when it sends a
        // request.
        mDeviceId = FirebaseAnalyticsUtils.getUuid(this);
        mIsSaveButtonClicked = false;
    }

    /**
     * リスナーの追加.
     */
    private void initListener() {
        // Called only after setDefaultChecked and buildPushClubList, so restoring the saved checks
        // does not fire onCheckedChanged or the all-off rule. The round, play-day and discount
        // checkboxes get no listener; their state is read only in buildApiRequestDto.
        mSwitchPush.setOnCheckedChangeListener(this);
        mRelativeEightHour.setOnClickListener(this);
        mRelativeTwelveHour.setOnClickListener(this);
        mRelativeFifteenHour.setOnClickListener(this);
        mRelativeEighteenHour.setOnClickListener(this);
        mCheckEightHour.setOnCheckedChangeListener(this);
        mCheckTwelveHour.setOnCheckedChangeListener(this);
        mCheckFifteenHour.setOnCheckedChangeListener(this);
        mCheckEighteenHour.setOnCheckedChangeListener(this);
        mFrameOpenHour.setOnClickListener(this);
        mLinearSave.setOnClickListener(this);
        mLinearLock.setOnTouchListener(this);
    }

    /**
     * デフォルトトグルのセット.
     */
    private void setDefaultChecked() {

        // buildHourSection is called directly because the switch has no listener yet, so
        // setChecked alone would not update the section.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isPushEnable = sp.getBoolean("HvHmC9jFhA", true);
        mSwitchPush.setChecked(isPushEnable);
        buildHourSection(isPushEnable);

        // プラン通知設定DBからトグルの復元
        List<PushSettingDto> pushSettingDtoList = mPushSettingDao.search();
        // Every row overwrites the same checkboxes, so the last row returned wins. An empty table
        // leaves the layout's default checks.
        Iterator<PushSettingDto> iteratorPushSettingDto = pushSettingDtoList.iterator();

        while (iteratorPushSettingDto.hasNext()) {
            PushSettingDto pushSettingDto = iteratorPushSettingDto.next();
            mCheckEightHour.setChecked(UsefulUtils.isChecked(pushSettingDto.notifyTimeRange08));
            mCheckTwelveHour.setChecked(UsefulUtils.isChecked(pushSettingDto.notifyTimeRange12));
            mCheckFifteenHour.setChecked(UsefulUtils.isChecked(pushSettingDto.notifyTimeRange15));
            mCheckEighteenHour.setChecked(UsefulUtils.isChecked(pushSettingDto.notifyTimeRange18));
            mCheckNineHole.setChecked(UsefulUtils.isChecked(pushSettingDto.roundType9h));
            mCheckEighteenHole.setChecked(UsefulUtils.isChecked(pushSettingDto.roundType18h));
            mCheckNormalDay.setChecked(UsefulUtils.isChecked(pushSettingDto.playDateWeekday));
            mCheckHoliday.setChecked(UsefulUtils.isChecked(pushSettingDto.playDateWeekendAndHoliday));
            mCheckDiscountJustBefore.setChecked(UsefulUtils.isChecked(pushSettingDto.discountJustBefore));
            mCheckDiscountGain.setChecked(UsefulUtils.isChecked(pushSettingDto.discountProfitable));
            mCheckDiscountEarly.setChecked(UsefulUtils.isChecked(pushSettingDto.discountEarly));
            mCheckDiscountTermLimited.setChecked(UsefulUtils.isChecked(pushSettingDto.discountTermLimited));
        }
    }

    /**
     * 通知時間帯セクションの表示.
     * @param isPushEnable プッシュ通知のオン/オフ
     */
    private void buildHourSection(final boolean isPushEnable) {
        // Visibility only; values inside the section are unchanged.
        if (isPushEnable) {
            mLinearHourSection.setVisibility(View.VISIBLE);
        } else {
            mLinearHourSection.setVisibility(View.GONE);
        }
    }

    /**
     * 通知時間帯セクションの開閉処理.
     */
    private void openOrCloseHour() {

        // Compares the current label with the open text to decide the direction. After init the
        // section starts collapsed with the open label.
        if (mTextOpenHour.getText().equals(getString(R.string.push_setting_hour_open))) {
            mLinearHour.setVisibility(View.VISIBLE);
            mTextOpenHour.setText(R.string.push_setting_hour_close);
        } else {
            mLinearHour.setVisibility(View.GONE);
            mTextOpenHour.setText(R.string.push_setting_hour_open);
        }
    }

    /**
     * 通知ゴルフ場リストの生成処理.
     */
    private void buildPushClubList() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each row is 49 dp high, converted to pixels for this display. All rows share this one
        // params object.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(this, 49));

        //-- ゴルフ場クリップテーブルから全件を取得
        mClipDtoList = mClipDao.findAll();

        // With no clipped courses, the description and list are hidden and the empty message is
        // shown. The request then sends an empty club list.
        if (mClipDtoList.isEmpty()) {
            //-- 空の場合は、お気に入りなしテキストを表示
            mTextClubDescription.setVisibility(View.GONE);
            mLinearPushCLub.setVisibility(View.GONE);
            mTextClubEmpty.setVisibility(View.VISIBLE);
        } else {
            // Clears any previous rows so that repeated calls do not duplicate them.
            mLinearPushCLub.removeAllViews();
            mLinearPushCLub.setVisibility(View.VISIBLE);
            mTextClubEmpty.setVisibility(View.GONE);
            for (int i = 0; i < mClipDtoList.size(); i++) {

                // Each row gets its own listener that carries its index i. Through this listener,
                // checkbox changes reach onCheckClub with that index.
                PlanPushSettingNotify checkedChangeListener = new PlanPushSettingNotify(i);
                checkedChangeListener.setListener(PlanPushSettingActivity.this);

                final FrameLayout frameClub = (FrameLayout)inflater.inflate(R.layout.parts_cassette_push_club, mLinearPushCLub, false);
                frameClub.setLayoutParams(layoutParams);

                TextView textClubName = (TextView)frameClub.findViewById(R.id.text_club_name);
                textClubName.setText(mClipDtoList.get(i).clubName);

                CheckBox checkClub = (CheckBox) frameClub.findViewById(R.id.check_club);
                // The restored state is set before the listener is attached, so initial values do
                // not call back into onCheckClub.
                checkClub.setChecked(UsefulUtils.isChecked(mClipDtoList.get(i).isNotify));
                checkClub.setOnCheckedChangeListener(checkedChangeListener);

                // Every row gets the same view id, which onClick uses to recognise club rows. The
                // tag lets onClick reach the row's checkbox.
                frameClub.setTag(R.id.key_new_plan_setting_club, checkClub);
                frameClub.setId(R.id.id_new_plan_setting_club);
                frameClub.setOnClickListener(this);
                mLinearPushCLub.addView(frameClub);
            }
        }
    }

    /**
     * プラン通知設定登録Web連携.
     */
    private void insert() {

        // When offline, only the network dialog is shown; the lock is not raised and no task
        // starts.
        if (!ApplicationUtil.isNetworkConnected(PlanPushSettingActivity.this)) {
            // ネットワーク未接続ダイアログ
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
        } else {

            // ロック表示
            mLinearLock.setVisibility(View.VISIBLE);

            // Cancels any earlier task before starting a new one, so only the latest request's
            // callback is expected.
            if (mNotificationRegisterRequestTask != null) {
                // タスクキャンセル実行
                mNotificationRegisterRequestTask.cancel(true);
                mNotificationRegisterRequestTask = null;
            }
            // The activity is passed as the response listener, so the result arrives in
            // notificationRegisterResponse, which also hides the lock.
            mNotificationRegisterRequestTask = new NotificationRegisterRequestTask(this, this);

            // プラン通知設定登録APIに送信する設定値の抽出
            PushSettingDto apiRequestDto = buildApiRequestDto();

            mNotificationRegisterRequestTask.execute(apiRequestDto);
        }
    }

    /**
     * プラン通知設定APIに送信する設定値の抽出.
     * @return apiRequestDto プラン通知設定登録APIに送信する設定値
     */
    private PushSettingDto buildApiRequestDto() {

        // The same mRequestParameterDto is filled on every save and later passed to
        // mPushSettingDao.insert, so the table receives exactly the values that were sent. It can
        // be returned as PushSettingDto because its type is assignable to it.
        mRequestParameterDto.key = WsTaskUtil.getApiKey(PlanPushSettingActivity.this);
        mRequestParameterDto.deviceId = FirebaseAnalyticsUtils.getUuid(this);
        // These are fixed request values sent unchanged on every save.
        mRequestParameterDto.os = "2";
        mRequestParameterDto.isClubListOnly = "0";
        // Each checkbox becomes a string flag through convertCheckToStr. setDefaultChecked
        // reverses this with UsefulUtils.isChecked when loading from the table.
        mRequestParameterDto.isNotify = UsefulUtils.convertCheckToStr(mSwitchPush.isChecked());
        mRequestParameterDto.notifyTimeRange08 = UsefulUtils.convertCheckToStr(mCheckEightHour.isChecked());
        mRequestParameterDto.notifyTimeRange12 = UsefulUtils.convertCheckToStr(mCheckTwelveHour.isChecked());
        mRequestParameterDto.notifyTimeRange15 = UsefulUtils.convertCheckToStr(mCheckFifteenHour.isChecked());
        mRequestParameterDto.notifyTimeRange18 = UsefulUtils.convertCheckToStr(mCheckEighteenHour.isChecked());
        mRequestParameterDto.roundType9h = UsefulUtils.convertCheckToStr(mCheckNineHole.isChecked());
        mRequestParameterDto.roundType18h = UsefulUtils.convertCheckToStr(mCheckEighteenHole.isChecked());
        mRequestParameterDto.playDateWeekday = UsefulUtils.convertCheckToStr(mCheckNormalDay.isChecked());
        mRequestParameterDto.playDateWeekendAndHoliday = UsefulUtils.convertCheckToStr(mCheckHoliday.isChecked());
        mRequestParameterDto.discountJustBefore = UsefulUtils.convertCheckToStr(mCheckDiscountJustBefore.isChecked());
        mRequestParameterDto.discountProfitable = UsefulUtils.convertCheckToStr(mCheckDiscountGain.isChecked());
        mRequestParameterDto.discountEarly = UsefulUtils.convertCheckToStr(mCheckDiscountEarly.isChecked());
        mRequestParameterDto.discountTermLimited = UsefulUtils.convertCheckToStr(mCheckDiscountTermLimited.isChecked());
        // A fresh list is built on each call, so repeated saves do not pile up entries from
        // earlier requests.
        mRequestParameterDto.clubList = new ArrayList<ClipDto>();

        // ゴルフ場クリップDB
        Iterator<ClipDto> iteratorClipDto = mClipDtoList.iterator();
        while (iteratorClipDto.hasNext()) {
            ClipDto clipDto = iteratorClipDto.next();
            // Only clubId and isNotify are copied into new DTOs; names and other clip fields are
            // not sent.
            ClipDto paramClipDto = new ClipDto();
            paramClipDto.clubId = clipDto.clubId;
            paramClipDto.isNotify = clipDto.isNotify;
            mRequestParameterDto.clubList.add(paramClipDto);
        }

        return mRequestParameterDto;
    }

    /**
     * 通知時間帯がすべてチェックオフかの判定.
     *
     * @return true:すべてチェックオフ、false:いずれかがチェックオン
     */
    private boolean isAllHourCheckOff() {

        // onCheckedChanged uses this after a box has been unchecked to detect that the last time
        // band is gone.
        if (!mCheckEightHour.isChecked() &&
                !mCheckTwelveHour.isChecked() &&
                !mCheckFifteenHour.isChecked() &&
                !mCheckEighteenHour.isChecked()) {
            return true;
        }

        return false;
    }

    /**
     * Toolbarのナビゲーションのリスナの生成
     */
    private void setNavigationOnClickListener() {

        // The toolbar's close icon ends the screen through finishActivity, the same path as the
        // back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * プラン通知設定画面を終了する
     */
    private void finishActivity() {

        // 保存処理フラグを呼び出し元に受け渡す
        Intent intent = new Intent();
        // The flag is true only after an HTTP 200 save in this session. The result code is
        // RESULT_CANCELED in every case, so the caller must read this extra to see whether
        // settings changed.
        intent.putExtra("is_save_button_clicked", mIsSaveButtonClicked);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
