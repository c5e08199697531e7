/*
 * Builds an AlertDialog from a title and message kept in the fragment arguments, with optional
 * positive and negative buttons. The button labels and listeners, and the cancel listener, live in
 * plain fields that must be set before the dialog is created. setRetainInstance(true) keeps this
 * instance, and so those fields, across activity recreation, while onCreateDialog reads the title
 * and message from the arguments each time.
 */
package jp.co.solnevan.jalangolf.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * アプリの更新・サービス終了を知らせるダイアログ(FirebaseRemoteConfigUpdateUtils が表示する).<br>
 * タイトルとメッセージは引数のBundleに保持する. ボタンとキャンセルのリスナーは表示前に設定する.
 * キャンセル不可にする場合は setCancelable(false) を使う.
 */
public class UpdateVersionDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";

    private String mPositiveButtonLabel;
    private DialogInterface.OnClickListener mPositiveListener;
    private String mNegativeButtonLabel;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnCancelListener mCancelListener;

    /**
     * @param title タイトル
     * @param message メッセージ
     * @return ダイアログ
     */
    public static UpdateVersionDialogFragment newInstance(String title, String message) {
        UpdateVersionDialogFragment dialogFragment = new UpdateVersionDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        dialogFragment.setArguments(args);
        // A recreated fragment built with the default constructor would have null listener fields
        // and so show no buttons. Keeping the instance retained keeps the listeners that were set.
        dialogFragment.setRetainInstance(true);
        return dialogFragment;
    }

    /**
     * 肯定ボタンを表示する.
     */
    public void setPositiveButton(String label, DialogInterface.OnClickListener listener) {
        mPositiveButtonLabel = label;
        mPositiveListener = listener;
    }

    /**
     * 否定ボタンを表示する.
     */
    public void setNegativeButton(String label, DialogInterface.OnClickListener listener) {
        mNegativeButtonLabel = label;
        mNegativeListener = listener;
    }

    /**
     * キャンセル(戻るキー・ダイアログ外のタップ)時のリスナーを設定する.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(requireArguments().getString(KEY_TITLE));
        builder.setMessage(requireArguments().getString(KEY_MESSAGE));
        // A button appears only when its listener is non-null. For example,
        // setPositiveButton("OK", null) leaves the dialog with no positive button, even though a
        // label was given.
        if (mPositiveListener != null) {
            builder.setPositiveButton(mPositiveButtonLabel, mPositiveListener);
        }
        if (mNegativeListener != null) {
            builder.setNegativeButton(mNegativeButtonLabel, mNegativeListener);
        }
        AlertDialog dialog = builder.create();
        // Only outside touches are disabled here; the back key still cancels and reaches onCancel
        // unless setCancelable(false) was called.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The DialogFragment handling runs first, then the optional listener gets the same dialog.
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }
}
