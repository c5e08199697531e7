/*
 * Shows the app's shared dialogs and runs a per-screen store review prompt for activities that
 * extend it. Each dialog request goes through addDialogFragment, which attaches a
 * DialogFragmentFactory fragment with this activity as its listener. The button callbacks are
 * empty hooks for subclasses, and onDismiss clears mShowDialog before handing on to
 * onSubstituteDismiss. The review prompt keeps one counter per screen type in the default
 * SharedPreferences. reviewResetCheck reseeds the counters when REVIEW_NUMBER changes, reviewCount
 * advances one counter, reviewSet copies one into fields, and reviewApplicationFlag compares that
 * copy and shows an AlertDialog whose buttons rewrite the stored counter.
 */
package jp.co.solnevan.jalangolf.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.fragment.dialog.DialogFragmentFactory;
import jp.co.solnevan.jalangolf.listener.CommonDialogListener;
import jp.co.solnevan.jalangolf.listener.ReviewDialogListener;
import jp.co.solnevan.jalangolf.listener.SubstituteDialogListener;

import calvizo.core.util.ApplicationUtil;

/**
 * 共通ダイアログを表示する画面の基底クラス.<br>
 * <ul>
 * <li>DialogFragmentFactory のダイアログ(ID指定)を表示し、そのイベントを CommonDialogListener の
 * 各メソッドで受ける. サブクラスはダイアログIDごとの処理をオーバーライドする.</li>
 * <li>ダイアログ表示中は mShowDialog が true になる. 閉じられると onDismiss で false に戻り、
 * onSubstituteDismiss が呼ばれる.</li>
 * <li>ストアレビュー依頼: 画面ごと(トップ・スコア・予約)の回数を数え、表示回数に達した時に
 * 一度だけレビュー依頼ダイアログを表示する.</li>
 * </ul>
 */
public abstract class AbstractCommonDialogSetActivity extends AbstractAppCompatActivity implements
        CommonDialogListener, SubstituteDialogListener, ReviewDialogListener {

    /** DialogFragmentFactory のタグ */
    private static final String DIALOG_FRAGMENT_TAG = "DialogFragmentFactory";

    /** ダイアログ表示中フラグ. 表示中に別のダイアログ・処理を重ねないために使う */
    protected boolean mShowDialog = false;

    /** レビュー依頼の対象画面の回数(reviewSet で読み込む) */
    protected int mReviewStartingCount;
    /** レビュー依頼ダイアログを表示する回数(reviewSet で設定する) */
    protected int mReviewStartingCountShow;
    /** レビュー依頼の対象画面 JalanGolfConstants.REVIEW_TOP / REVIEW_SCORE / REVIEW_RESERVE */
    private int mReviewType;
    /** 掲載漏れダイアログ(83)に表示する名称(ゴルフ場名・特集名) */
    protected String mPrintingOmissionTitle;

    // ------------------------------------------------------------------
    // 共通ダイアログ
    // ------------------------------------------------------------------

    /**
     * 共通ダイアログを表示する.
     * @param dialogId ダイアログID(DialogFragmentFactory) 例.82 ネットワーク接続不可
     */
    public void showDialogFragment(int dialogId) {
        // Only the printing-omission dialog takes a second argument here. It uses
        // mPrintingOmissionTitle, which a subclass must set before calling, or the factory
        // receives null.
        if (JalanGolfConstants.DIALOG_ID_ERROR_PRINTING_OMISSION == dialogId) {
            addDialogFragment(DialogFragmentFactory.newInstance(dialogId, mPrintingOmissionTitle));
            return;
        }
        addDialogFragment(DialogFragmentFactory.newInstance(dialogId));
    }

    /**
     * メッセージ付きで共通ダイアログを表示する.
     * @param dialogId ダイアログID(DialogFragmentFactory)
     * @param message メッセージ
     */
    public void showDialogFragment(int dialogId, String message) {
        addDialogFragment(DialogFragmentFactory.newInstance(dialogId, message));
    }

    /**
     * When the activity is finishing, the request is dropped and mShowDialog is left as it was, so
     * no dismissal is needed later to clear it.
     */
    private void addDialogFragment(DialogFragmentFactory dialogFragment) {
        if (isFinishing()) {
            return;
        }
        // Set before the commit and cleared in onDismiss. reviewApplicationFlag refuses to show
        // its prompt while it is true.
        mShowDialog = true;
        dialogFragment.setDialogListener(this);
        // The dialog may be requested from an API callback after onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, DIALOG_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * APIのHTTPステータスコードに応じたエラーダイアログを表示する.<br>
     * 503:メンテナンス(81) 401:認証エラー(100) それ以外:通信エラー(80)
     * @param statusCode HTTPステータスコード
     */
    public void showDialogStatusCode(int statusCode) {
        // Only 503 and 401 have their own dialogs. Any other code, for example 404 or 500, falls
        // through to the connection error.
        if (503 == statusCode) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_MAINTENANCE);
        } else if (401 == statusCode) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_LOGIN_AUTH_FAILED);
        } else {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_CONNECTION);
        }
    }

    /**
     * The button hooks are empty, so a subclass overrides only the ones it needs and tells dialogs
     * apart by requestCode.
     */
    @Override
    public void onPositiveClick(int requestCode) {
    }

    @Override
    public void onNeutralClick(int requestCode) {
    }

    @Override
    public void onNegativeClick(int requestCode) {
    }

    /**
     * ダイアログが閉じられた時. ダイアログ表示中フラグを戻し、onSubstituteDismiss を呼ぶ.
     */
    @Override
    public void onDismiss(int requestCode) {
        // Cleared before the hook runs, so an onSubstituteDismiss that opens another dialog sets
        // the flag again and that is not undone.
        mShowDialog = false;
        onSubstituteDismiss(requestCode);
    }

    @Override
    public void onSubstituteDismiss(int dialogCode) {
    }

    /**
     * The remaining listener methods are empty defaults, so subclasses handle only the events
     * their own screens raise.
     */
    @Override
    public void onRoundMemoCancel() {
    }

    @Override
    public void onRoundMemoOk(String msg) {
    }

    @Override
    public void onTeeShotClubSelected(int activityPosition, String clubName) {
    }

    @Override
    public void onDeleteSuspendScore() {
    }

    // ------------------------------------------------------------------
    // ストアレビュー依頼
    // ------------------------------------------------------------------

    /**
     * レビュー依頼の回数を初期化する(REVIEW_NUMBER が変わった時だけ). 起動時に呼ぶ.
     */
    public void reviewResetCheck() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An absent stored number reads as 0. Storing REVIEW_NUMBER in the same edit turns later
        // calls into no-ops until the constant changes.
        if (preferences.getInt(JalanGolfConstants.SharedPrefereceKey.REVIEW_STORE_NUMBER, 0)
                != JalanGolfConstants.REVIEW_NUMBER) {
            // All three counters return to their initial values together. This also re-enables
            // prompts that the user had declined or already seen.
            preferences.edit()
                    .putInt(JalanGolfConstants.SharedPrefereceKey.STARTING_COUNT,
                            JalanGolfConstants.STARTING_COUNT_INITIAL_VALUE_TOP)
                    .putInt(JalanGolfConstants.SharedPrefereceKey.STARTING_COUNT_SCORE,
                            JalanGolfConstants.STARTING_COUNT_INITIAL_VALUE_SCORE)
                    .putInt(JalanGolfConstants.SharedPrefereceKey.STARTING_COUNT_RESERVE,
                            JalanGolfConstants.STARTING_COUNT_INITIAL_VALUE_RESERVE)
                    .putInt(JalanGolfConstants.SharedPrefereceKey.REVIEW_STORE_NUMBER,
                            JalanGolfConstants.REVIEW_NUMBER)
                    .apply();
        }
    }

    /**
     * レビュー依頼の回数を1つ進める. 表示回数に達した後・表示済み・不要とされた後は進めない.
     * @param reviewType 1:起動 2:スコア登録 3:予約完了
     */
    public void reviewCount(int reviewType) {
        // An unknown type has no key and is ignored.
        String key = reviewCountKey(reviewType);
        if (key == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int count = preferences.getInt(key, 0);
        // Counting stops at the show count and never resumes from a stored value above it or from
        // any negative value. Example with a show count of 5: a stored 4 becomes 5, and a stored 5
        // stays 5 until the prompt appears.
        if (0 <= count && count < reviewShowCount(reviewType)) {
            preferences.edit().putInt(key, count + 1).apply();
        }
    }

    /**
     * レビュー依頼の対象画面を設定し、その回数と表示回数を読み込む.
     * @param reviewType 1:トップ 2:スコア 3:予約
     */
    public void reviewSet(int reviewType) {
        String key = reviewCountKey(reviewType);
        // An unknown type returns before touching the fields, so the previous screen's copy stays
        // in place.
        if (key == null) {
            return;
        }
        // reviewApplicationFlag works on these fields instead of re-reading preferences. This must
        // therefore run after the last reviewCount for the screen and before the check.
        mReviewType = reviewType;
        mReviewStartingCount = PreferenceManager.getDefaultSharedPreferences(this).getInt(key, 0);
        mReviewStartingCountShow = reviewShowCount(reviewType);
    }

    /**
     * 回数が表示回数に達していればレビュー依頼ダイアログを表示する.<br>
     * 表示したら回数を表示済みの値にするため、同じ画面では二度と表示されない.
     * 他のダイアログ表示中・オフライン時は表示しない.
     */
    public void reviewApplicationFlag() {
        String key = reviewCountKey(mReviewType);
        // The prompt needs the copied count to equal the show count exactly. A count still below
        // it, past it or negative fails, as do another open dialog, a finishing activity or no
        // network. Each exit reports to onFinishTaskByApplicationFlag.
        if (key == null || mReviewStartingCount != mReviewStartingCountShow || mShowDialog
                || isFinishing() || !ApplicationUtil.isNetworkConnected(this)) {
            onFinishTaskByApplicationFlag(false);
            return;
        }
        // The shown (done) value is the show value plus one for every screen.
        mReviewStartingCount = mReviewStartingCountShow + 1;
        // Writing show + 1 moves the counter out of reviewCount's range. It then neither advances
        // nor matches again unless "later" resets it or reviewResetCheck reseeds it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(key, mReviewStartingCount).apply();

        SiteCatalystWrapper siteCatalyst = SiteCatalystWrapper.getInstance(getApplication());
        // The analytics event depends on the screen type. Any type other than score or reserve is
        // tracked as the top-screen event.
        if (JalanGolfConstants.REVIEW_SCORE == mReviewType) {
            siteCatalyst.trackREVIEWSCORE();
        } else if (JalanGolfConstants.REVIEW_RESERVE == mReviewType) {
            siteCatalyst.trackREVIEWRESERVED();
        } else {
            siteCatalyst.trackREVIEW();
        }

        // Set before show(), so a second reviewApplicationFlag call is refused while the prompt is
        // open. onReviewDismiss clears it.
        mShowDialog = true;
        new AlertDialog.Builder(this)
                .setTitle(R.string.review_dialog_title)
                .setMessage(R.string.review_dialog_message)
                .setPositiveButton(R.string.review_dialog_write, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onReviewClick();
                    }
                })
                .setNeutralButton(R.string.review_dialog_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onReviewCancelClick();
                    }
                })
                .setNegativeButton(R.string.review_dialog_no_more, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onReviewAfterClick();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dismiss listener also runs after any button press, because pressing
                        // a button closes the dialog. The flag is therefore cleared on every way
                        // out.
                        onReviewDismiss();
                    }
                })
                .show();
        // Reported right after show(), without waiting for a button press.
        onFinishTaskByApplicationFlag(true);
    }

    /**
     * レビュー依頼の判定後に呼ばれる.
     * @param applicationFlag レビュー依頼ダイアログを表示したか
     */
    public void onFinishTaskByApplicationFlag(boolean applicationFlag) {
    }

    /**
     * 「評価する」: ストアのアプリページを開く.
     */
    @Override
    public void onReviewClick() {
        SiteCatalystWrapper siteCatalyst = SiteCatalystWrapper.getInstance(getApplication());
        if (JalanGolfConstants.REVIEW_SCORE == mReviewType) {
            siteCatalyst.trackREVIEWWRITESCORE();
        } else if (JalanGolfConstants.REVIEW_RESERVE == mReviewType) {
            siteCatalyst.trackREVIEWWRITERESERVED();
        } else {
            siteCatalyst.trackREVIEWWRITE();
        }
        // Tries the store app's market: URI first. The web fallback reuses the same intent and
        // replaces only its data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the web page of the store instead.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                // Nothing can show the store page.
            }
        }
    }

    /**
     * 「今後表示しない」: この画面のレビュー依頼を止める.
     */
    @Override
    public void onReviewAfterClick() {
        SiteCatalystWrapper siteCatalyst = SiteCatalystWrapper.getInstance(getApplication());
        if (JalanGolfConstants.REVIEW_SCORE == mReviewType) {
            siteCatalyst.trackREVIEWCANCELSCORE();
        } else if (JalanGolfConstants.REVIEW_RESERVE == mReviewType) {
            siteCatalyst.trackREVIEWCANCELRESERVED();
        } else {
            siteCatalyst.trackREVIEWCANCEL();
        }
        // The declined marker overwrites the counter for the current screen type only. The other
        // screens keep counting.
        saveReviewCount(JalanGolfConstants.STARTING_COUNT_REVIEW_CANCEL_TOP);
    }

    /**
     * 「後で」: この画面の回数を初期値に戻し、また表示回数に達した時に依頼する.
     */
    @Override
    public void onReviewCancelClick() {
        SiteCatalystWrapper siteCatalyst = SiteCatalystWrapper.getInstance(getApplication());
        if (JalanGolfConstants.REVIEW_SCORE == mReviewType) {
            siteCatalyst.trackREVIEWLATERSCORE();
        } else if (JalanGolfConstants.REVIEW_RESERVE == mReviewType) {
            siteCatalyst.trackREVIEWLATERRESERVED();
        } else {
            siteCatalyst.trackREVIEWLATER();
        }
        // Resets to the top screen's initial value even on the score and reserve screens, so
        // counting restarts from that value.
        saveReviewCount(JalanGolfConstants.STARTING_COUNT_INITIAL_VALUE_TOP);
    }

    /**
     * レビュー依頼ダイアログが閉じられた時. 画面の操作に戻る.
     */
    @Override
    public void onReviewDismiss() {
        mShowDialog = false;
    }

    /**
     * The initial (0) and cancel (-1) values are the same for the three screens.
     */
    private void saveReviewCount(int count) {
        // Nothing is written for an unknown type. The in-memory copy is updated along with the
        // preference, so a repeated reviewApplicationFlag in this activity sees the new value.
        String key = reviewCountKey(mReviewType);
        if (key != null) {
            mReviewStartingCount = count;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(key, count).apply();
        }
    }

    /**
     * Maps a screen type to its preference key. A null result marks an unknown type and makes each
     * review method that takes a type return early.
     */
    private static String reviewCountKey(int reviewType) {
        switch (reviewType) {
            case JalanGolfConstants.REVIEW_TOP:
                return JalanGolfConstants.SharedPrefereceKey.STARTING_COUNT;
            case JalanGolfConstants.REVIEW_SCORE:
                return JalanGolfConstants.SharedPrefereceKey.STARTING_COUNT_SCORE;
            case JalanGolfConstants.REVIEW_RESERVE:
                return JalanGolfConstants.SharedPrefereceKey.STARTING_COUNT_RESERVE;
            default:
                return null;
        }
    }

    /**
     * Unlike the key lookup, there is no unknown case here: any type other than score or reserve
     * gets the top screen's show count. Callers check the key first.
     */
    private static int reviewShowCount(int reviewType) {
        switch (reviewType) {
            case JalanGolfConstants.REVIEW_SCORE:
                return JalanGolfConstants.STARTING_COUNT_REVIEW_SHOW_SCORE;
            case JalanGolfConstants.REVIEW_RESERVE:
                return JalanGolfConstants.STARTING_COUNT_REVIEW_SHOW_RESERVE;
            default:
                return JalanGolfConstants.STARTING_COUNT_REVIEW_SHOW_TOP;
        }
    }
}
