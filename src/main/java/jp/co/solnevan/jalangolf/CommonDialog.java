/*
 * Shows a screen's non-cancelable loading dialog and its one-button error alerts. The loading
 * dialog is kept in mProgressDialog, so a repeated show does nothing and dismiss can find it.
 * Error alerts are not kept. Both kinds skip showing when the context is a finishing Activity.
 */
package jp.co.solnevan.jalangolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 画面で使う共通のダイアログ(読み込み中・エラー通知).<br>
 * 画面のフィールド初期化時に作られるため、コンストラクタではContextを保持するだけで、
 * ダイアログは表示する時に作る.
 */
public class CommonDialog {

    /**
     * Showing a dialog needs a context that owns a window, such as an Activity.
     */
    private final Context mContext;

    /** 表示中の読み込み中ダイアログ */
    private Dialog mProgressDialog;

    public CommonDialog(Context context) {
        mContext = context;
    }

    /**
     * 読み込み中ダイアログを表示する. 表示中の場合は何もしない.
     */
    public void showProgressDialog() {
        // Without this check a second dialog would stack on the first and the reference to the
        // first would be lost, leaving it impossible to dismiss.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        // A dialog shown on a finishing Activity would outlive its window.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.progress_message)).setText("読み込み中...");
        mProgressDialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .setCancelable(false)
                .create();
        mProgressDialog.show();
    }

    /**
     * 読み込み中ダイアログを閉じる. 表示していない場合は何もしない.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog == null) {
            return;
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Clearing the reference lets the next show build a fresh dialog.
        mProgressDialog = null;
    }

    /**
     * エラーを通知するダイアログ(OKボタンのみ)を表示する.
     * @param title タイトル(空の場合はタイトルなし)
     * @param message メッセージ
     */
    public void showNetworkErrdialog(String title, String message) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // A null or empty title is skipped, so no blank title bar appears.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        // The alert is not stored, so this class cannot close it. The OK button's null listener
        // only closes the alert.
        builder.show();
    }
}
