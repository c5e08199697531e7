/*
 * Builds an AlertDialog from values set on a newly created fragment, in one of three modes chosen
 * by mDialogSelect. The setters only store fields and return this, so they can be chained in any
 * order before showDialog. onCreateDialog reads all of them when the dialog is built. Taps are
 * forwarded, together with the stored id, to the item or button listener, so one listener can
 * serve several dialogs. The fields are not saved in arguments or state, so a fragment the
 * framework recreates has mConfigured false and closes itself in onCreate.
 */
package jp.co.solnevan.jalangolf.activity.dialogutil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 汎用の選択・確認ダイアログ.<br>
 * newInstance で作り、setter を連ねて内容を設定し、showDialog で表示する.
 * <ul>
 * <li>setDialogSelect(0): メッセージ(setContents(String))とボタン(setButtons). ボタンのタップは
 * DialogClickListenerInterface に通知する.</li>
 * <li>setDialogSelect(1): 項目の一覧(setContents(List)). タップで閉じ、
 * DialogItemClickListenerInterface に通知する.</li>
 * <li>setDialogSelect(2): 単一選択の一覧(setContents(List, 選択中の位置)). タップを
 * DialogItemClickListenerInterface に通知する. 閉じるのはリスナー側(dismiss / dismissDialog).</li>
 * </ul>
 * 設定は保持しないため、画面の再生成で作り直されたダイアログは閉じる.
 */
public class AbstractDialogFragment extends DialogFragment {

    /**
     * Every dialog from this class is added under this same tag.
     */
    private static final String TAG = "AbstractDialogFragment";

    /** メッセージとボタン */
    private static final int DIALOG_SELECT_MESSAGE = 0;
    /** 項目の一覧 */
    private static final int DIALOG_SELECT_LIST = 1;
    /** 単一選択の一覧 */
    private static final int DIALOG_SELECT_SINGLE_CHOICE = 2;

    /**
     * Used for the title view and the colours; when null, onCreateDialog falls back to the hosting
     * activity.
     */
    private Context mContext;

    private String mTitle;
    /**
     * 0 means no colour was set, so the default title colour is kept.
     */
    private int mTitleColorId;
    private boolean mCanceledOnTouchOutside;
    /**
     * Any value other than 1 or 2 builds the message dialog; for example, 5 behaves like 0.
     */
    private int mDialogSelect = DIALOG_SELECT_MESSAGE;

    private String mMessage;
    private List<String> mContents = new ArrayList<>();
    /**
     * -1 leaves no item checked in the single choice list.
     */
    private int mCheckedItem = -1;

    /**
     * 0 gives no buttons, 1 gives the positive button, and 2 or more give both positive and
     * negative.
     */
    private int mButtons;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private int mButtonTextColorId;

    private int mItemClickListenerId;
    private DialogItemClickListenerInterface mItemClickListener;
    private int mClickListenerId;
    private DialogClickListenerInterface mClickListener;

    /** newInstance で作られたかどうか. 画面の再生成で作り直された時はfalse */
    private boolean mConfigured;

    /**
     * @param context ダイアログを表示する画面のContext(色・文字列の取得に使う)
     * @return ダイアログ
     */
    public static AbstractDialogFragment newInstance(Context context) {
        AbstractDialogFragment dialogFragment = new AbstractDialogFragment();
        // Only instances made here get mConfigured true; the framework's no-argument construction
        // leaves it false.
        dialogFragment.mContext = context;
        dialogFragment.mConfigured = true;
        return dialogFragment;
    }

    public AbstractDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * @param colorId タイトルの文字色のリソースID
     */
    public AbstractDialogFragment setTitleColor(int colorId) {
        mTitleColorId = colorId;
        return this;
    }

    public AbstractDialogFragment setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * @param dialogSelect 0:メッセージ 1:一覧 2:単一選択
     */
    public AbstractDialogFragment setDialogSelect(int dialogSelect) {
        mDialogSelect = dialogSelect;
        return this;
    }

    /**
     * @param message メッセージ(setDialogSelect(0))
     */
    public AbstractDialogFragment setContents(String message) {
        mMessage = message;
        return this;
    }

    /**
     * @param contents 項目(setDialogSelect(1))
     */
    public AbstractDialogFragment setContents(List<String> contents) {
        // Delegates with -1, so a plain list has no checked position.
        return setContents(contents, -1);
    }

    /**
     * @param contents 項目(setDialogSelect(2))
     * @param checkedItem 選択中の項目の位置
     */
    public AbstractDialogFragment setContents(List<String> contents, int checkedItem) {
        // The list is copied, so later changes to the caller's list do not change the items shown.
        mContents = new ArrayList<>(contents);
        mCheckedItem = checkedItem;
        return this;
    }

    /**
     * @param buttons ボタンの数 1:肯定のみ 2:肯定と否定
     */
    public AbstractDialogFragment setButtons(int buttons) {
        mButtons = buttons;
        return this;
    }

    public AbstractDialogFragment setPositiveButtonText(String text) {
        mPositiveButtonText = text;
        return this;
    }

    public AbstractDialogFragment setNegativeButtonText(String text) {
        mNegativeButtonText = text;
        return this;
    }

    /**
     * @param colorId ボタンの文字色のリソースID
     */
    public AbstractDialogFragment setButtonTextColor(int colorId) {
        mButtonTextColorId = colorId;
        return this;
    }

    /**
     * @param itemClickListenerId リスナーに返すID
     * @param listener 項目のタップを受けるリスナー
     */
    public AbstractDialogFragment setItemClickListener(int itemClickListenerId,
            DialogItemClickListenerInterface listener) {
        mItemClickListenerId = itemClickListenerId;
        mItemClickListener = listener;
        return this;
    }

    /**
     * @param clickListenerId リスナーに返すID
     * @param listener ボタンのタップを受けるリスナー
     */
    public AbstractDialogFragment setClickListener(int clickListenerId, DialogClickListenerInterface listener) {
        mClickListenerId = clickListenerId;
        mClickListener = listener;
        return this;
    }

    /**
     * ダイアログを表示する.
     * @param fragmentManager 表示する画面(またはFragment)のFragmentManager
     */
    public void showDialog(FragmentManager fragmentManager) {
        // Shown from click handlers and API callbacks, possibly after the state was saved.
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    /**
     * 表示中のダイアログを閉じる.
     */
    public void dismissDialog() {
        // The isAdded check skips fragments never added or already removed. The state-loss variant
        // lets this run after the host's state was saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mConfigured is false only for a fragment built without newInstance, such as one the
        // framework restores. It is dismissed because its message, items and listeners are gone.
        if (!mConfigured) {
            // Recreated by the framework without its contents and listeners.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title text and colours use the context passed to newInstance when present, while the
        // builder always uses the host activity.
        Context context = mContext != null ? mContext : requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        if (mTitle != null) {
            TextView titleView = new TextView(context);
            // 16 dp converted to pixels for the current display and applied as padding on all four
            // sides of the custom title.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setText(mTitle);
            if (mTitleColorId != 0) {
                titleView.setTextColor(ContextCompat.getColor(context, mTitleColorId));
            }
            builder.setCustomTitle(titleView);
        }

        // Converted once for both list modes; an empty mContents gives an empty array, and message
        // mode does not use it.
        String[] items = mContents.toArray(new String[0]);
        if (DIALOG_SELECT_LIST == mDialogSelect) {
            // In a plain item list AlertDialog closes the dialog after the tap, so the listener
            // only needs to handle the position.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onDialogItemClick(mItemClickListenerId, which);
                    }
                }
            });
        } else if (DIALOG_SELECT_SINGLE_CHOICE == mDialogSelect) {
            // The tapped position is forwarded while the dialog stays open, and the check mark
            // moves to that item.
            builder.setSingleChoiceItems(items, mCheckedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onDialogItemClick(mItemClickListenerId, which);
                    }
                }
            });
        } else {
            builder.setMessage(mMessage);
            if (mButtons >= 1) {
                builder.setPositiveButton(mPositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mClickListener != null) {
                            // Listener calls are null-checked, so a dialog without
                            // setClickListener simply closes when a button is tapped.
                            mClickListener.positiveButtonPush(mClickListenerId);
                        }
                    }
                });
            }
            if (mButtons >= 2) {
                builder.setNegativeButton(mNegativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mClickListener != null) {
                            mClickListener.negativeButtonPush(mClickListenerId);
                        }
                    }
                });
            }
        }

        final AlertDialog dialog = builder.create();
        // Stays false unless setCanceledOnTouchOutside(true) was called.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        if (mButtonTextColorId != 0) {
            final int buttonTextColor = ContextCompat.getColor(context, mButtonTextColorId);
            // Button colours are set in onShow because the AlertDialog's buttons can be fetched
            // only once it is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    // The negative button is null when mButtons is 1, and both buttons are null in
                    // the list modes.
                    if (positive != null) {
                        positive.setTextColor(buttonTextColor);
                    }
                    if (negative != null) {
                        negative.setTextColor(buttonTextColor);
                    }
                }
            });
        }
        return dialog;
    }
}
