/*
 * Builds and shows the app's alert dialogs from an integer id stored in the fragment arguments,
 * and reports button presses and dismissals back to one CommonDialogListener using that same id.
 * The newInstance methods store the id and optional "message" and "comment" strings.
 * onCreateDialog branches on the id to a builder method, which creates the AlertDialog and keeps
 * it in a matching field. dialogId later turns the DialogInterface from a callback back into the
 * id by comparing it against those fields. Two ids use inflated layouts whose own buttons go
 * through onClick(View); events raised while no listener is set are dropped, but the fragment
 * still dismisses.
 */
package jp.co.solnevan.jalangolf.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.listener.CommonDialogListener;

import calvizo.core.util.StringUtil;

public class DialogFragmentFactory extends DialogFragment implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {

	/** ティーショットクラブ選択時にIndexへ加算する値 */
	private static final int TEEOFFCLUB_INDEX_WEIGHT_10 = 10;

	/**
	 * Each field keeps the last dialog built for one id so that dialogId can map a callback back
	 * to it. onCreateDialog builds the connection-failed dialog before it branches, so
	 * mConnectionFailedConfirmDialog is set as well as the field for the chosen id.
	 */
	private Dialog mTelClubDetailDialog;
	private Dialog mTelReserveDetailDialog;
	private Dialog mNoUseStarageDialog;
	private Dialog mStrageErrorDialog;
	private Dialog mNetworkErrorDialog;
	private Dialog mMaintenanceDialog;
	private Dialog mNetworkNotAvailableDialog;
	private Dialog mAuthFailedConfirmDialog;
	private Dialog mConnectionFailedConfirmDialog;
	private Dialog mUserIdFailedConfirmDialog;
	private Dialog mPasswordFailedConfirmDialog;
	private Dialog mImigrateMemberConfirmDialog;
	private Dialog mReserveScoreConfirmationDialog;
	private Dialog mDeleteScoreReserveConfirmDialog;
	private Dialog mDeleteScoreSuspendConfirmDialog;
	private Dialog mDeleteAllConfirmDialog;
	private Dialog mDeleteConfirmDialog;
	private Dialog mNotSelectedItemConfirmDialog;
	private Dialog mClubNameFailedConfirmDialog;
	private Dialog mClubNameFailedEmojiConfirmDialog;
	private Dialog mConfirmationDialog;
	private Dialog mScoreCardInformationDialog;
	private Dialog mSelectTeeShotClubDialog;
	private Dialog mPrintingOmissionDialog;
	private Dialog mEmptyStorageNotStartDialog;
	private Dialog mAuthorityDialog;
	private Dialog mAuthorityLocationDialog;
	private Dialog mNotUseFunctionDialog;
	private Dialog mDeleteScorePhotoConfirmDialog;
	private Dialog mNotEditableDialog;

	/**
	 * These come from the suspend-confirmation layout, and onClick(View) tells them apart by
	 * equals against the clicked view.
	 */
	private Button mScoreDeleteButton;
	private Button mScoreDeleteCancelButton;
	/**
	 * The list order defines the index sent to the listener: position i is reported as i +
	 * TEEOFFCLUB_INDEX_WEIGHT_10.
	 */
	private ArrayList<RadioButton> mRadioButtonList;

	/**
	 * This stays null until setDialogListener is called; every notification checks it first.
	 */
	private CommonDialogListener mCommonDialogListener = null;

	/**
	 * The Android framework recreates fragments through a public no-argument constructor, so any
	 * state that must survive recreation belongs in the arguments Bundle, not in constructor
	 * parameters.
	 */
	public DialogFragmentFactory() {
		super();

		mCommonDialogListener = null;

		/** ティーショットクラブ選択ボタンを保持するリストの初期化 */
		mRadioButtonList = new ArrayList<RadioButton>();
	}

	/**
	 * Stores only the id; dialogs that read "message" will get null from this variant.
	 */
	public static DialogFragmentFactory newInstance(int id) {
		DialogFragmentFactory factory = new DialogFragmentFactory();

		Bundle args = new Bundle();
		args.putInt("id", id);
		factory.setArguments(args);

		return factory;
	}

	/**
	 * "message" is read by the telephone, printing-omission, delete-all, club-name-validation,
	 * confirmation and old-suspend dialogs.
	 */
	public static DialogFragmentFactory newInstance(int id, String message) {

		DialogFragmentFactory factory = new DialogFragmentFactory();

		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putString("message", message);
		factory.setArguments(args);

		return factory;
	}

	/**
	 * "comment" is read only by telDialog, where it is shown as a second, smaller line under the
	 * message.
	 */
	public static DialogFragmentFactory newInstance(int id, String message,
			String comment) {
		DialogFragmentFactory factory = new DialogFragmentFactory();

		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putString("message", message);
		args.putString("comment", comment);
		factory.setArguments(args);

		return factory;
	}

	/**
	 * The listener is not put into the arguments, so an instance recreated through the constructor
	 * starts with a null listener until this is called again.
	 */
	public void setDialogListener(CommonDialogListener dialodListener) {
		mCommonDialogListener = dialodListener;
	}

	/**
	 * Receives the AlertDialog button clicks registered with this as the listener by every builder
	 * method.
	 */
	@Override
	public void onClick(DialogInterface di, int which) {

		// This resolves the id before anything else, so the listener hears the same id that
		// selected the dialog, or 0 if no stored field matches.
		int id = dialogId(di);

		if (mCommonDialogListener != null) {
			/**
			 * CommonDialogListenerに対し、各種Dialogイベントを通知し、Dialogを破棄
			 */
			if (AlertDialog.BUTTON_POSITIVE == which) {
				// In the delete confirmations the positive button is labelled cancel, so
				// onPositiveClick there means the user backed out.
				mCommonDialogListener.onPositiveClick(id);
			} else if (AlertDialog.BUTTON_NEGATIVE == which) {
				// In the delete confirmations the negative button carries the delete label, so
				// onNegativeClick is the confirm path for those ids.
				mCommonDialogListener.onNegativeClick(id);
			} else if (AlertDialog.BUTTON_NEUTRAL == which) {
				mCommonDialogListener.onNeutralClick(id);
			} else {
				/**
				 * 各種イベント以外は、CommonDialogListenerに対し、ネガティブとして通知
				 */
				mCommonDialogListener.onNegativeClick(id);
			}
		}

		// The fragment is dismissed whether or not a listener was notified.
		dismiss();
	}

	/**
	 * showDialogWaitDismiss installs this as the dismiss listener through a wrapper, so it runs
	 * whenever the shown dialog closes, by a button, a back press or an outside touch.
	 */
	@Override
	public void onDismiss(DialogInterface di) {
		if (mCommonDialogListener != null) {
			// dialogId runs here as well, so a dialog not kept in a field is reported as id 0.
			mCommonDialogListener.onDismiss(dialogId(di));
		}

		// Dismisses the fragment so it does not linger after its dialog has closed.
		dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// This pre-built dialog is the fallback: an id that matches no branch still returns the
		// connection-failed dialog instead of null.
		Dialog dialog = connectionFailedConfirmDialog();

		// This requires arguments set by newInstance; with a bare constructor getArguments returns
		// null and this line throws.
		int id = getArguments().getInt("id");

		if (JalanGolfConstants.DIALOG_ID_ERROR_NO_USE_STRAGE == id) {
			dialog = noUseStarageDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_STRAGE_WRITE == id) {
			dialog = strageErrorDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_CONNECTION == id) {
			dialog = networkErrorDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_MAINTENANCE == id) {
			dialog = maintenanceDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE == id) {
			dialog = networkNotAvailableDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_PRINTING_OMISSION == id) {
			dialog = printingOmissionDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_CLUB_DETAIL_TELEPHONE_CALL == id) {
			dialog = telClubDetailDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_DETAIL_TELEPHONE_CALL == id) {
			dialog = telReserveDetailDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_LOGIN_AUTH_FAILED == id) {
			dialog = authFailedConfirmDialog();

		} else if (101 == id) {
			dialog = connectionFailedConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_LOGIN_USERID_FAILED == id) {
			dialog = userIdFailedConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_LOGIN_PASSWORD_FAILED == id) {
			dialog = passwordFailedConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_NOT_MEMBER == id) {
			dialog = imigrateMemberDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL == id) {
			dialog = deleteAllConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE == id) {
			dialog = deleteConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_NOT_SELECTED_ITEM == id) {
			dialog = notSelectedItemConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_EMPTY == id) {
			dialog = clubNameFailedEmptyConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_VALIDATION == id) {
			dialog = clubNameFailedValidationConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_ERROR_SCORE_ITEM_CONFIRMATION == id) {
			dialog = confirmationDialog();

		} else if (JalanGolfConstants.DIALOG_ID_INFORMATION_SCORE_CARD == id) {
			dialog = scoreCardInformationDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_SCORE == id) {
			dialog = reserveScoreConfirmationDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_RESERVE == id) {
			dialog = deleteScoreReserveConfirmationDialog();

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_TEE_OFF_CLUB == id) {
			// The tee-shot club picker has no dialog buttons. Each club is a RadioButton whose
			// click goes to onClick(View), which reports the choice and closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			LinearLayout viewContent = (LinearLayout) inflater.inflate(
					R.layout.parts_dialog_score_teeoffclub, null);

			// This must run before setView, so the buttons are labelled, listed and wired while
			// the layout is still detached.
			setTeeOffClub(viewContent);

			builder.setView(viewContent);

			dialog = builder.create();

			// Kept so that onClick(View) can dismiss this dialog and dialogId can recognise it.
			mSelectTeeShotClubDialog = dialog;

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND == id) {
			// The old-suspend confirmation uses two layout buttons instead of AlertDialog buttons,
			// so its choices go through onClick(View) rather than onClick(DialogInterface, int).
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View viewContent = inflater.inflate(
					R.layout.parts_dialog_score_suspend, null);

			// button1 is treated as delete and button2 as cancel. Swapping their ids in the layout
			// swaps the behaviour.
			mScoreDeleteButton = (Button) viewContent
					.findViewById(R.id.button1);
			mScoreDeleteCancelButton = (Button) viewContent
					.findViewById(R.id.button2);

			mScoreDeleteButton.setOnClickListener(DialogFragmentFactory.this);
			mScoreDeleteCancelButton
					.setOnClickListener(DialogFragmentFactory.this);

			builder.setMessage(getArguments().getString("message"));

			builder.setView(viewContent);
			dialog = builder.create();

			// onClick(View) needs this reference to close the dialog after either layout button is
			// pressed.
			mDeleteScoreSuspendConfirmDialog = dialog;

		} else if (JalanGolfConstants.DIALOG_ID_EMPTY_STORAGE_NOT_START == id) {
			dialog = emptyStorageNotStartDialog();

		} else if (JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE == id) {
			dialog = unauthorizedStorageConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_UN_USE_PUSH_PLAN_SETTING == id) {
			dialog = notUseFunctionDialog(R.string.label_un_use_push_plan);

		} else if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_PHOTO == id) {
			dialog = deleteScorePhotoConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_AUTHORITY_LOCATION == id) {
			dialog = unauthorizedLocationConfirmDialog();

		} else if (JalanGolfConstants.DIALOG_ID_NOT_EDITABLE == id) {
			dialog = notEditableDialog();
		}

		// Dialogを表示し、別スレッドからの場合は閉じられるまで待つ処理
		showDialogWaitDismiss(mHandlerDialogWaitDismiss, dialog, this);

		// This has to follow showDialogWaitDismiss, which forces outside-touch cancel off. Running
		// it earlier would have no effect for id 204 and the two constants listed.
		if ((204 == id)
				|| (JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_TEE_OFF_CLUB == id)
				|| (JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND == id)) {
			dialog.setCanceledOnTouchOutside(true);
		}

		// The dialog handed back to the DialogFragment here has already had show() called inside
		// showDialogWaitDismiss.
		return dialog;
	}

	/**
	 * idの取得
	 */
	private int dialogId(DialogInterface di) {

		// Fields are tested in order and the first match wins. A dialog that matches no field
		// keeps this default of 0.
		int id = 0;

		if (di.equals(mNoUseStarageDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_NO_USE_STRAGE;

		} else if (di.equals(mStrageErrorDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_STRAGE_WRITE;

		} else if (di.equals(mNetworkErrorDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_CONNECTION;

		} else if (di.equals(mMaintenanceDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_MAINTENANCE;

		} else if (di.equals(mNetworkNotAvailableDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE;

		} else if (di.equals(mPrintingOmissionDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_PRINTING_OMISSION;

		} else if (di.equals(mTelClubDetailDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_CLUB_DETAIL_TELEPHONE_CALL;

		} else if (di.equals(mTelReserveDetailDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_DETAIL_TELEPHONE_CALL;

		} else if (di.equals(mAuthFailedConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_LOGIN_AUTH_FAILED;

		} else if (di.equals(mConnectionFailedConfirmDialog)) {
			// This is the same literal used in the onCreateDialog branch, so the two must be
			// changed together.
			id = 101;

		} else if (di.equals(mUserIdFailedConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_LOGIN_USERID_FAILED;

		} else if (di.equals(mPasswordFailedConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_LOGIN_PASSWORD_FAILED;

		} else if (di.equals(mImigrateMemberConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_NOT_MEMBER;

		} else if (di.equals(mDeleteAllConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_ALL;

		} else if (di.equals(mDeleteConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE;

		} else if (di.equals(mNotSelectedItemConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_NOT_SELECTED_ITEM;

		} else if (di.equals(mClubNameFailedConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_EMPTY;

		} else if (di.equals(mClubNameFailedEmojiConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_VALIDATION;

		} else if (di.equals(mConfirmationDialog)) {
			id = JalanGolfConstants.DIALOG_ID_ERROR_SCORE_ITEM_CONFIRMATION;

		} else if (di.equals(mScoreCardInformationDialog)) {
			id = JalanGolfConstants.DIALOG_ID_INFORMATION_SCORE_CARD;

		} else if (di.equals(mReserveScoreConfirmationDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_RESERVE_SCORE;

		} else if (di.equals(mDeleteScoreReserveConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_RESERVE;

		} else if (di.equals(mSelectTeeShotClubDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_TEE_OFF_CLUB;

		} else if (di.equals(mDeleteScoreSuspendConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND;

		} else if (di.equals(mEmptyStorageNotStartDialog)) {
			id = JalanGolfConstants.DIALOG_ID_EMPTY_STORAGE_NOT_START;

		} else if (di.equals(mAuthorityDialog)) {
			id = JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE;

		} else if (di.equals(mNotUseFunctionDialog)) {
			id = JalanGolfConstants.DIALOG_ID_UN_USE_PUSH_PLAN_SETTING;

		} else if (di.equals(mDeleteScorePhotoConfirmDialog)) {
			id = JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_PHOTO;

		} else if (di.equals(mAuthorityLocationDialog)) {
			id = JalanGolfConstants.DIALOG_ID_AUTHORITY_LOCATION;

		} else if (di.equals(mNotEditableDialog)) {
			id = JalanGolfConstants.DIALOG_ID_NOT_EDITABLE;
		}

		// The callers pass this value straight to the listener without checking it.
		return id;
	}

	/**
	 * A Handler created with no arguments binds to the Looper of the thread that constructs the
	 * fragment, and showDialogWaitDismiss treats that thread as the one allowed to show dialogs.
	 */
	private Handler mHandlerDialogWaitDismiss = new Handler();

	/**
	 * Dialogを表示し、Handlerのスレッド以外から呼ばれた場合は閉じられるまで待つ関数
	 */
	private void showDialogWaitDismiss(final Handler handler, Dialog dialog,
			final DialogInterface.OnDismissListener dismissListener) {

		// One count, released once when the dialog is dismissed, which is what a waiting caller
		// blocks on.
		final CountDownLatch signal = new CountDownLatch(1);

		// Resetting this here means any caller that wants outside-touch cancel must set it after
		// this method returns.
		dialog.setCanceledOnTouchOutside(false);

		// This replaces any dismiss listener already on the dialog, so the listener passed in is
		// the only one that runs, with the latch released afterwards.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The countDown sits in finally so a throwing dismiss listener cannot leave a
				// waiting thread blocked forever.
				try {
					if (dismissListener != null) {
						dismissListener.onDismiss(dialog);
					}
				} finally {
					signal.countDown();
				}
			}
		});

		// Off the handler's thread the show is posted there and the caller blocks. On that thread
		// the dialog is shown directly, because waiting would stop the thread that must process
		// the dismissal.
		if (Thread.currentThread() != handler.getLooper().getThread()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});
			try {
				// This blocks until the dialog is dismissed, which makes the call synchronous for
				// background callers.
				signal.await();
			} catch (InterruptedException e) {
				// Interruption ends the wait early. It is recorded to Crashlytics and the
				// interrupt flag is restored for the caller.
				FirebaseCrashlytics.getInstance().recordException(e);
				Thread.currentThread().interrupt();
			}
		} else {
			dialog.show();
		}
	}

	/**
	 *
	 * 電話リンク先選択のダイアログを生成する
	 * 
	 * @return Dialog ダイアログ
	 */
	private Dialog telDialog() {

		// The message is the headline text, and the optional "comment" argument is shown beneath
		// it as a path.
		String message = getArguments().getString("message");
		String path = getArguments().getString("comment");
		Dialog dialog;

		// A null or empty path, judged by StringUtil.isEmpty, gives a plain message. Otherwise the
		// two parts are sized separately.
		if (StringUtil.isEmpty(path)) {
			// パラメータにpathが含まれなければ通常表示
			dialog = new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.label_infomation_title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, this)
					.setNegativeButton(android.R.string.cancel, this).create();

		} else {
			// パラメータにpathが含まれればフォントサイズを変更する
			float density = getResources().getDisplayMetrics().density;
			// Spans are applied by character range, and index marks where the current part starts.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			int index = 0;

			ssb.append(message).append("\n\n");

			// Converts 20 units to pixels with rounding, for example density 2.0 gives 40.5,
			// truncated to 40. The span covers the message and the two newlines.
			ssb.setSpan(new AbsoluteSizeSpan((int) (20 * density + 0.5f)),
					index, ssb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Moving index to the current end makes the second span start exactly at the path.
			index = ssb.length();

			ssb.append(path);
			// 14 units scaled the same way, for example density 2.625 gives 36.75 + 0.5 = 37.25,
			// truncated to 37, applied only to the path text.
			ssb.setSpan(new AbsoluteSizeSpan((int) (14 * density + 0.5f)),
					index, ssb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			dialog = new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.label_infomation_title)
					.setMessage(ssb)
					.setPositiveButton(android.R.string.ok, this)
					.setNegativeButton(android.R.string.cancel, this).create();
		}

		return dialog;

	}

	/**
	 * Both telephone dialogs share telDialog but are kept in separate fields, so dialogId can
	 * report two distinct ids.
	 */
	private Dialog telClubDetailDialog() {
		// 電話
		mTelClubDetailDialog = telDialog();
		return mTelClubDetailDialog;
	}

	private Dialog telReserveDetailDialog() {
		// 電話
		mTelReserveDetailDialog = telDialog();
		return mTelReserveDetailDialog;
	}

	/**
	 * A single OK button wired to this, so pressing it reaches onPositiveClick with this dialog's
	 * id.
	 */
	private Dialog noUseStarageDialog() {

		// ストレージ未利用
		mNoUseStarageDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(R.string.label_no_use_starage)
				.setPositiveButton(android.R.string.ok, this).create();

		return mNoUseStarageDialog;
	}

	private Dialog strageErrorDialog() {

		// ストレージエラー
		mStrageErrorDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(R.string.label_strage_error)
				.setPositiveButton(android.R.string.ok, this).create();

		return mStrageErrorDialog;
	}

	private Dialog networkErrorDialog() {

		// ネットワーク エラー
		mNetworkErrorDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(R.string.label_error)
				.setPositiveButton(android.R.string.ok, this).create();

		return mNetworkErrorDialog;
	}

	private Dialog maintenanceDialog() {

		// ネットワーク メンテナンス
		mMaintenanceDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(R.string.label_maintenance)
				.setPositiveButton(android.R.string.ok, this).create();

		return mMaintenanceDialog;
	}

	private Dialog networkNotAvailableDialog() {

		// ネットワーク 接続不可
		mNetworkNotAvailableDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(R.string.label_network_not_available)
				.setPositiveButton(android.R.string.ok, this).create();

		return mNetworkNotAvailableDialog;
	}

	/**
	 * With an empty or null message only the empty-case label is shown. Otherwise the label is
	 * appended, for example "X" becomes "X" followed by the printing-omission label text.
	 */
	private Dialog printingOmissionDialog() {
		String comment = getArguments().getString("message");
		if (StringUtil.isEmpty(comment)) {
			comment = "" + getString(R.string.ClubDetail_printing_omissionr_empty_Label);
		} else {
			comment += getString(R.string.ClubDetail_printing_omissionr_Label);
		}

		// プリント
		mPrintingOmissionDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.label_infomation_title)
				.setMessage(comment)
				.setPositiveButton(android.R.string.ok, this).create();

		return mPrintingOmissionDialog;
	}

	/**
	 * The three login-error dialogs and the connection-failed dialog share one title and differ
	 * only in their message resource.
	 */
	private Dialog passwordFailedConfirmDialog() {

		// ログインダイアログ(パスワードエラー)
		mPasswordFailedConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.msg_auth_failed_confirm_title)
				.setMessage(getString(R.string.msg_password_failed_confirm))
				.setPositiveButton(android.R.string.ok, this).create();

		return mPasswordFailedConfirmDialog;
	}

	private Dialog userIdFailedConfirmDialog() {

		// ログインダイアログ(ユーザーIDエラー)
		mUserIdFailedConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.msg_auth_failed_confirm_title)
				.setMessage(getString(R.string.msg_userid_failed_confirm))
				.setPositiveButton(android.R.string.ok, this).create();

		return mUserIdFailedConfirmDialog;
	}

	private Dialog authFailedConfirmDialog() {

		// ログインダイアログ(認証エラー)
		mAuthFailedConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.msg_auth_failed_confirm_title)
				.setMessage(getString(R.string.msg_auth_failed_confirm))
				.setPositiveButton(android.R.string.ok, this).create();

		return mAuthFailedConfirmDialog;
	}

	/**
	 * Also called unconditionally at the start of onCreateDialog, so this field is set on every
	 * creation.
	 */
	private Dialog connectionFailedConfirmDialog() {

		// ログインダイアログ(接続エラー)
		mConnectionFailedConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.msg_auth_failed_confirm_title)
				.setMessage(getString(R.string.msg_connection_failed_confirm))
				.setPositiveButton(android.R.string.ok, this).create();

		return mConnectionFailedConfirmDialog;
	}

	/**
	 * The button roles are swapped: the positive button is cancel and the negative button deletes,
	 * so listeners must treat onNegativeClick as confirmation.
	 */
	private Dialog deleteAllConfirmDialog() {

		String message = getArguments().getString("message");

		// 削除確認
		mDeleteAllConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.msg_no_check_history_title_getting)
				.setMessage(message)
				.setPositiveButton(android.R.string.cancel, this)
				.setNegativeButton(R.string.msg_delete_confirm_history_title_getting, this)
				.create();

		return mDeleteAllConfirmDialog;
	}

	/**
	 * Same swapped roles as delete-all, but with a fixed message instead of the "message"
	 * argument.
	 */
	private Dialog deleteConfirmDialog() {

		// 一件以上チェックが入っている場合
		mDeleteConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.msg_delete_confirm_history_title_getting)
				.setMessage("選択した項目を削除します。\nよろしいでしょうか？")
				.setPositiveButton(android.R.string.cancel, this)
				.setNegativeButton(R.string.msg_delete_confirm_history_title_getting, this)
				.create();

		return mDeleteConfirmDialog;
	}

	/**
	 * A plain notice with OK only, so the listener only ever sees a positive click or a dismissal
	 * for this id.
	 */
	private Dialog notSelectedItemConfirmDialog() {

		// 一件もチェックが入っていない場合
		mNotSelectedItemConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.msg_no_check_history_title_getting)
				.setMessage(getString(R.string.msg_no_check_history_getting))
				.setPositiveButton(android.R.string.ok, this).create();

		return mNotSelectedItemConfirmDialog;
	}

	private Dialog clubNameFailedEmptyConfirmDialog() {

		// ゴルフ場入力エラー
		mClubNameFailedConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.msg_auth_failed_confirm_title)
				.setMessage(getString(R.string.msg_crumb_clubnme_failed_confirm))
				.setPositiveButton(android.R.string.ok, this).create();

		return mClubNameFailedConfirmDialog;
	}

	private Dialog clubNameFailedValidationConfirmDialog() {

		// Builds the label followed by the argument in full-width parentheses. A null argument
		// appears as the text "null", because StringBuilder appends it that way.
		StringBuilder message = new StringBuilder();
		message.append(getString(R.string.msg_crumb_clubnme_failed_emoji_confirm))
				.append("（")
				.append(getArguments().getString("message"))
				.append("）");

		// ゴルフ場入力エラー
		mClubNameFailedEmojiConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.msg_auth_failed_confirm_title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, this).create();

		return mClubNameFailedEmojiConfirmDialog;
	}

	/**
	 * Shows the caller's "message" verbatim under the error title, with only an OK button.
	 */
	private Dialog confirmationDialog() {
		String message = getArguments().getString("message");

		mConfirmationDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.label_error_title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, this)
				.create();

		return mConfirmationDialog;
	}

	private Dialog reserveScoreConfirmationDialog() {

		mReserveScoreConfirmationDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.label_error_title)
				.setMessage(R.string.ReserveStatusInquiry_Dialog_message1)
				.setPositiveButton(android.R.string.ok, this).create();

		return mReserveScoreConfirmationDialog;
	}

	/**
	 * It has an empty title and no icon, and the positive button is cancel while the negative
	 * button deletes, as in the other delete confirmations.
	 */
	private Dialog deleteScoreReserveConfirmationDialog() {

		mDeleteScoreReserveConfirmDialog = new AlertDialog.Builder(getActivity())
				.setTitle("")
				.setMessage("削除した履歴は元に戻せません。\n選択したスコア未登録の履歴をすべて削除しますか？")
				.setPositiveButton(android.R.string.cancel, this)
				.setNegativeButton(R.string.msg_delete_confirm_history_title_getting, this).create();

		return mDeleteScoreReserveConfirmDialog;
	}

	private Dialog scoreCardInformationDialog() {

		mScoreCardInformationDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.label_infomation_title)
				.setMessage(R.string.ScoreCard_Dialog_message1)
				.setPositiveButton(android.R.string.ok, this).create();

		return mScoreCardInformationDialog;
	}

	/**
	 * Yes reports onPositiveClick and no reports onNegativeClick for the not-member id.
	 */
	private Dialog imigrateMemberDialog() {

		// ログインダイアログ(会員情報引き継ぎ)
		mImigrateMemberConfirmDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.login_dialog_register_title)
				.setMessage(R.string.login_dialog_register_message)
				.setPositiveButton(android.R.string.yes, this)
				.setNegativeButton(android.R.string.no, this).create();

		return mImigrateMemberConfirmDialog;
	}

	/** ストレージの空き容量不足で開始できない場合のダイアログ */
	private Dialog emptyStorageNotStartDialog() {

		mEmptyStorageNotStartDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(R.string.label_empty_storage_not_start)
				.setPositiveButton(android.R.string.ok, this).create();

		return mEmptyStorageNotStartDialog;
	}

	/**
	 * The negative button is cancel and the positive button opens settings, the reverse of the
	 * delete dialogs, so here onPositiveClick means proceed.
	 */
	private Dialog unauthorizedStorageConfirmDialog() {

		mAuthorityDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("")
				.setMessage(getString(R.string.label_authority_storage))
				.setNegativeButton(android.R.string.cancel, this)
				.setPositiveButton(R.string.dialog_setting_button, this)
				.create();

		return mAuthorityDialog;
	}

	/**
	 * It takes a string resource id, but dialogId always maps this field to the push-plan id, so
	 * reusing it with another message still reports that id.
	 */
	private Dialog notUseFunctionDialog(int message) {

		mNotUseFunctionDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, this)
				.create();

		return mNotUseFunctionDialog;
	}

	/**
	 * Photo deletion follows the delete pattern: cancel on the positive button, delete on the
	 * negative button.
	 */
	private Dialog deleteScorePhotoConfirmDialog() {

		// スコアフォト削除確認
		mDeleteScorePhotoConfirmDialog = new AlertDialog.Builder(getActivity())
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(R.string.msg_delete_score_photo_confirm_history_title_getting)
						.setMessage("削除したスコアフォトは元に戻せません。\n選択したスコアフォトを削除しますか？")
						.setPositiveButton(android.R.string.cancel, this)
						.setNegativeButton(R.string.msg_delete_confirm_history_title_getting, this)
						.create();

		return mDeleteScorePhotoConfirmDialog;
	}

	/**
	 * Uses the same button layout as the storage permission dialog, with the location message.
	 */
	private Dialog unauthorizedLocationConfirmDialog() {

		mAuthorityLocationDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("")
				.setMessage(getString(R.string.label_authority_location))
				.setNegativeButton(android.R.string.cancel, this)
				.setPositiveButton(R.string.dialog_setting_button, this)
				.create();

		return mAuthorityLocationDialog;
	}

	private Dialog notEditableDialog() {

		mNotEditableDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.label_error_title)
				.setMessage(getString(R.string.label_not_editable))
				.setPositiveButton(android.R.string.ok, this)
				.create();

		return mNotEditableDialog;
	}

	/**
	 * Handles clicks from the inflated layouts: the two suspend buttons first, and any other view
	 * is checked against the tee-shot club buttons.
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(mScoreDeleteButton)) {
			// The dialog is closed before the listener is told, so the listener sees it already
			// dismissed.
			mDeleteScoreSuspendConfirmDialog.dismiss();
			if (mCommonDialogListener != null) {
				mCommonDialogListener.onDeleteSuspendScore();
			}

		} else if (v.equals(mScoreDeleteCancelButton)) {
			mDeleteScoreSuspendConfirmDialog.dismiss();
			if (mCommonDialogListener != null) {
				// Closing the dialog also triggers the dismiss listener installed in
				// showDialogWaitDismiss, which reports onDismiss for this id through dialogId as
				// well.
				mCommonDialogListener.onDismiss(JalanGolfConstants.DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND);
			}

		/**
		 * ティーショットクラブ選択
		 */
		} else {

			// The list is scanned linearly. For example, the third button (4W, index 2) is
			// reported as 12, and the text passed is the label set in setTeeOffClub.
			if (mRadioButtonList != null) {

				for (int i = 0; i < mRadioButtonList.size(); i++) {

					RadioButton button = mRadioButtonList.get(i);
					if (v.equals(button)) {
						// 選択されたボタンが見つかった時点で処理を終える
						if (mCommonDialogListener != null) {

							mCommonDialogListener.onTeeShotClubSelected(i + TEEOFFCLUB_INDEX_WEIGHT_10, button.getText().toString());

						}

						// The return after the first match stops the scan, so a view not in the
						// list falls through with no effect.
						mSelectTeeShotClubDialog.dismiss();
						return;
					}
				}
			}
		}
	}

	/**
	 * ティーショットクラブの選択ダイアログの表示
	 * 
	 * @param viewContent
	 */
	private void setTeeOffClub(View viewContent) {

		// Clearing first keeps the indexes at 0 to 24 when the picker is built again, instead of
		// appending a second set.
		mRadioButtonList.clear();

		((RadioButton) viewContent.findViewById(R.id.tile1)).setText("1W");
		((RadioButton) viewContent.findViewById(R.id.tile2)).setText("3W");
		((RadioButton) viewContent.findViewById(R.id.tile3)).setText("4W");
		((RadioButton) viewContent.findViewById(R.id.tile4)).setText("5W");
		((RadioButton) viewContent.findViewById(R.id.tile5)).setText("7W");
		((RadioButton) viewContent.findViewById(R.id.tile6)).setText("9W");
		((RadioButton) viewContent.findViewById(R.id.tile7)).setText("11W");
		((RadioButton) viewContent.findViewById(R.id.tile8)).setText("U2");
		((RadioButton) viewContent.findViewById(R.id.tile9)).setText("U3");
		((RadioButton) viewContent.findViewById(R.id.tile10)).setText("U4");
		((RadioButton) viewContent.findViewById(R.id.tile11)).setText("U5");
		((RadioButton) viewContent.findViewById(R.id.tile12)).setText("U6");
		((RadioButton) viewContent.findViewById(R.id.tile13)).setText("2i");
		((RadioButton) viewContent.findViewById(R.id.tile14)).setText("3i");
		((RadioButton) viewContent.findViewById(R.id.tile15)).setText("4i");
		((RadioButton) viewContent.findViewById(R.id.tile16)).setText("5i");
		((RadioButton) viewContent.findViewById(R.id.tile17)).setText("6i");
		((RadioButton) viewContent.findViewById(R.id.tile18)).setText("7i");
		((RadioButton) viewContent.findViewById(R.id.tile19)).setText("8i");
		((RadioButton) viewContent.findViewById(R.id.tile20)).setText("9i");
		((RadioButton) viewContent.findViewById(R.id.tile21)).setText("PW");
		((RadioButton) viewContent.findViewById(R.id.tile22)).setText("AW");
		((RadioButton) viewContent.findViewById(R.id.tile23)).setText("SW");
		((RadioButton) viewContent.findViewById(R.id.tile24)).setText("LW");
		((RadioButton) viewContent.findViewById(R.id.tile25)).setText("PT");

		// The order of these calls fixes the reported index: tile1 (1W) is sent as 10 and tile25
		// (PT) as 34.
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile1));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile2));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile3));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile4));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile5));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile6));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile7));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile8));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile9));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile10));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile11));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile12));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile13));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile14));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile15));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile16));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile17));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile18));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile19));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile20));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile21));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile22));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile23));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile24));
		mRadioButtonList
				.add((RadioButton) viewContent.findViewById(R.id.tile25));

		// Every button gets this fragment as its click listener and starts unchecked, so no
		// earlier selection shows when the dialog opens.
		for (int i = 0; i < mRadioButtonList.size(); i++) {
			RadioButton button = mRadioButtonList.get(i);
			button.setOnClickListener(DialogFragmentFactory.this);
			button.setChecked(false);
		}
	}
}
