/*
 * Shows a booking-confirmation screen with three tabs held in a ViewFlipper (reserved at index 0,
 * requested at 1, past reservations at 2), or a login guide when the host activity reports the
 * user is logged out. Each tab's content is a child fragment fetched by the same index from the
 * child fragment manager, so the child list order must match the flipper order. The host activity
 * drives it through startBookingConfirmationFragment, reserveSelectWsResponse,
 * pastReservationFragmentControl and setPastReserveFragmentFooterView, and this class forwards
 * init calls and API responses to the matching child. Three per-tab flags, reset in onViewCreated,
 * make a tab's child initialize only on its first tap. A lock panel can be shown to swallow
 * touches, and every response path hides it again.
 */
package jp.co.solnevan.jalangolf.fragment.top;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.PastReserveCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ReserveSelectCassetteDao;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedFragment;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedFragment;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

import calvizo.core.util.StringUtil;

/**
 * Serves as its own click and touch listener, so onClick and onTouch tell sources apart by
 * comparing the view against the bound fields.
 */
public class BookingConfirmationFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	public static final String TAG = "BookingConfirmationFragment";
	private Context mContext;
	private Activity mActivity;
	/**
	 * Set only when the host activity implements the listener interface; otherwise it stays null
	 * and the login button has nothing to call.
	 */
	private BookingConfirmationFragmentListener listener = null;
	private View view;
	private LinearLayout loginLayout;
	private Button loginButton;
	private FrameLayout mainLayout;

	private View mPointDetailLayout, mOkButton, mDialogLayout;
	private View mReservedLockPanel;
	private TextView mTabReserved;
	private TextView mTabRequested;
	private TextView mTabPastReservation;
	private ViewFlipper mViewFlipper;

	/**
	 * Tab numbers serve both as ViewFlipper child positions and as positions in the child fragment
	 * list.
	 */
	static final private int REQUEST_TAB_NO = 1;
	static final private int REQUEST_TAB_INIT = 0;
	static final private int RESERVED_TAB_NO = 0;
	static final private int RESERVED_TAB_INIT = 0;
	static final private int PAST_RESERVED_TAB_NO = 2;
	/**
	 * True once a tab's child has been initialized in the current view; onViewCreated resets all
	 * three, and case 4 of pastReservationFragmentControl clears viewReservedTab so the reserved
	 * tab initializes again on its next tap.
	 */
	private boolean viewRequestedTab, viewReservedTab, viewPastReservation;
	static final private int RESERVED_API_RESPONSE_CONTROL_NO = 1;

	/**
	 * onAttach sets at most one of these two, depending on the host type; login status is read
	 * from whichever one is non-null.
	 */
	private TopActivity mTopActivity;

	private BookingConfirmationActivity mBookingConfirmationActivity;

	public BookingConfirmationFragment() {
	}

	public static BookingConfirmationFragment newInstance() {
		return new BookingConfirmationFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// The cast is guarded, so a host that does not implement the interface leaves listener
		// null rather than failing on attach.
		if(getActivity() instanceof BookingConfirmationFragmentListener) {
			listener = (BookingConfirmationFragmentListener)getActivity();
		}
		mActivity = getActivity();
		if (getActivity() instanceof TopActivity) {
			mTopActivity = (TopActivity) getActivity();
		} else if (getActivity() instanceof BookingConfirmationActivity) {
			mBookingConfirmationActivity = (BookingConfirmationActivity) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Kept in a field because bookingConfirmationFragmentInit looks up every child view
		// through it.
		view = inflater.inflate(R.layout.fragment_booking_confirmation, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views are bound before the flags reset and init runs, since init uses loginLayout and
		// mainLayout.
		bookingConfirmationFragmentInit();

		viewReservedTab = false;
		viewRequestedTab = false;
		viewPastReservation = false;

		init();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses analytics collection whenever the fragment leaves the foreground; mActivity was
		// set in onAttach.
		SiteCatalystWrapper.getInstance(mActivity.getApplication()).pauseCollection();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(loginButton)) {
			//ログイン画面の表示指示
			listener.doLaunch("FUNCTION_LOGIN_RESERVATIONSINQUIRY");
		} else if (v.equals(mTabReserved)) {
			// Styling, flipping and tracking happen on every tap, but the child's init runs only
			// on the first tap since view creation, guarded by viewReservedTab.
			activateReserved();
			SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackRESERVED01();
			if (!viewReservedTab) {
				reservedFragmentControl(RESERVED_TAB_NO, null, true);
				viewReservedTab = true;
			}
		} else if (v.equals(mTabRequested)) {
			activateRequested();
			SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackRESERVED02();
			if (!viewRequestedTab) {
				requestedFragmentControl(true);
				viewRequestedTab = true;
			}
		} else if (v.equals(mTabPastReservation)) {
			activatePastReserved();
			SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackRESERVED03();
			if (!viewPastReservation) {
				pastReservationFragmentControl(0, null, true);
				viewPastReservation = true;
			}
		} else if (v.equals(mPointDetailLayout) || v.equals(mOkButton)) {
			// Tapping the dim overlay or its OK button closes the point detail panel.
			closePointDetailLayout();
		} else if (v.equals(mDialogLayout)) {
			// nop
		}
	}

	private void init() {

		loginLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);

		isLoginSetting(false, REQUEST_TAB_NO, true);
	}

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	/**
	 * ログイン状態に応じて、タブ画面かログイン用画面ガイドを表示する。
	 * viewTab が 1 の場合、計測を行う。
	 * isReload が true の場合、保存済みデータを削除して再読み込みする。
	 */
	public void startBookingConfirmationFragment(boolean isTrackReserve01, int viewTab, boolean isReload) {
		// The detach and mActivity checks make calls that arrive before attach or after detach do
		// nothing.
		if(! isDetached()) {
			if(mActivity != null) {
                loginLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                setReservedLockPanel(View.GONE);

                boolean loginStatus = false;
                if (mTopActivity != null) {
                    loginStatus = mTopActivity.loginStatus();
                } else if (mBookingConfirmationActivity != null) {
                    loginStatus = mBookingConfirmationActivity.loginStatus();
                }

				if(loginStatus) {
					loginLayout.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);

					// isLoginSetting acts only because mainLayout was just made visible, since it
					// checks that visibility first.
					isLoginSetting(isTrackReserve01, viewTab, isReload);
				} else {
					loginLayout.setVisibility(View.VISIBLE);
					mainLayout.setVisibility(View.GONE);

					if(isTrackReserve01) {
						// A logged-out user still gets the reserved page tracked: (true, 1, x)
						// calls trackRESERVED01, while (true, 2, x) tracks nothing.
						setTrackReserve01(viewTab);
					}
				}
			}
		}
	}

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	/**
	 * 予約APIのレスポンスを、制御番号に応じて予約済み・依頼中タブに渡す。
	 * @param currentResponseControlNo "1":予約済み、"2":依頼中
	 * @param responseDto APIレスポンス
	 */
	public void reserveSelectWsResponse(String currentResponseControlNo, final ReserveSelectWsResponseDto responseDto) {
		if(! isDetached()) {
			if(mActivity != null) {

				// The lock panel is hidden for every control number before dispatch. The number
				// must be non-null because equals is called on it, and values other than "1" and
				// "2" do nothing more.
				setReservedLockPanel(View.GONE);

				//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
				// 予約API
				// レスポンスによって処理を分配
				//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
				if(currentResponseControlNo.equals("1")) {
					// Marking the reserved tab as loaded means a later tap on it skips init.
					reservedFragmentControl(RESERVED_API_RESPONSE_CONTROL_NO, responseDto, true);
					viewReservedTab = true;
				} else if(currentResponseControlNo.equals("2")) {
					// Position 1 in the child list must hold a RequestedFragment; a shorter list
					// throws IndexOutOfBoundsException and another type throws ClassCastException.
					RequestedFragment requestedFragment = (RequestedFragment) getChildFragmentManager().getFragments().get(REQUEST_TAB_NO);
					if(requestedFragment != null) {
						requestedFragment.reserveSelectWsResponse(responseDto);
					}
				}
			}
		}
	}

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	/**
	 * 予約履歴タブのFragmentを制御する。reload が false の場合は何もしない。
	 * resultCode [0]…Fragment初期化、[1]…View再表示、[2]…APIレスポンス表示、[3]…履歴タブを表示して更新、[4]…履歴タブに切り替え
	 * result : APIレスポンス
	 */
	public <T> void pastReservationFragmentControl(int resultCode, T result, boolean reload) {
		if(! isDetached()) {
			if(mActivity != null) {
				PastreservationFragment pastreservationFragment =
						(PastreservationFragment) getChildFragmentManager().getFragments().get(PAST_RESERVED_TAB_NO);
				if(pastreservationFragment != null) {
					// The reload check comes after the lookup, so a call with reload false still
					// needs a child at position 2 and then does nothing.
					if (!reload) {
						return;
					}
					// Code 0 runs init, 1 reloads the view, 2 delivers the result only if it is a
					// RetroFitWsResponseDto, 3 flips to the past tab and updates, and 4 acts like
					// a tap on the past tab. Codes 1 to 3 hide the lock panel, and other values do
					// nothing.
					switch (resultCode) {
						case 0:
							// Fragment initialize
							pastreservationFragment.init();
							break;
						case 1:
							// View再表示
							setReservedLockPanel(View.GONE);
							pastreservationFragment.setReloadView();
							break;
						case 2:
							// API Response
							setReservedLockPanel(View.GONE);
							if (result instanceof RetroFitWsResponseDto) {
								pastreservationFragment.pastReserveWsResponse((RetroFitWsResponseDto) result);
							}
							break;
						case 3:
							setReservedLockPanel(View.GONE);
							// Only the flipper moves here; the tab header styling is left as it
							// was.
							mViewFlipper.setDisplayedChild(PAST_RESERVED_TAB_NO);
							pastreservationFragment.updatePastReserve();
							break;
						case 4:
							activatePastReserved();
							SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackRESERVED03();
							if (!viewPastReservation) {
								pastreservationFragment.init();
								viewPastReservation = true;
							}
							// Clearing the flag makes the next tap on the reserved tab run
							// reservedFragmentControl's init again.
							viewReservedTab = false;
					}
				}
			}
		}
	}

	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	private void bookingConfirmationFragmentInit() {

		// Must run after onCreateView has stored view. Later methods use these fields without null
		// checks, except the two point detail methods.
		loginLayout = (LinearLayout)view.findViewById(R.id.login_layout);
		loginButton = (Button)view.findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		mainLayout = (FrameLayout)view.findViewById(R.id.main_layout);
		mPointDetailLayout = view.findViewById(R.id.point_detail_layout);
		// The OK button and the dialog body are looked up inside the point detail overlay, not in
		// the whole view.
		mOkButton = mPointDetailLayout.findViewById(R.id.okButton);
		mDialogLayout = mPointDetailLayout.findViewById(R.id.dialog_layout);
		mPointDetailLayout.setOnClickListener(this);
		mOkButton.setOnClickListener(this);
		// With its own click listener the dialog body consumes taps, so a tap inside the dialog
		// reaches the no-op branch in onClick instead of closing the overlay.
		mDialogLayout.setOnClickListener(this);
		mReservedLockPanel = view.findViewById(R.id.reservedLockPanel);

		// Tab
		mTabReserved = (TextView)view.findViewById(R.id.tab_reserved);
		mTabRequested = (TextView)view.findViewById(R.id.tab_requested);
		mTabPastReservation = (TextView)view.findViewById(R.id.tab_past_reservation);
		mTabReserved.setOnClickListener(this);
		mTabRequested.setOnClickListener(this);
		mTabPastReservation.setOnClickListener(this);

		// View Flipper
		mViewFlipper = (ViewFlipper)view.findViewById(R.id.contentFlipper);
	}


	/**
	 * ポイント項目を展開する
	 */
	public void openPointDetailLayout(PastReserveDto dto) {
		// Each value is formatted only when non-empty, so an empty field keeps the text from a
		// previous opening. Non-empty values must be decimal integers because Integer.parseInt
		// throws otherwise.
		if (mPointDetailLayout != null) {
			if (StringUtil.isNotEmpty(dto.pointGive)) {
				TextView pointGive = (TextView) mPointDetailLayout.findViewById(R.id.pointGive);
				pointGive.setText(String.format(getString(R.string.format_number), Integer.parseInt(dto.pointGive)));
			}
			if (StringUtil.isNotEmpty(dto.mainPoint)) {
				TextView mainPoint = (TextView) mPointDetailLayout.findViewById(R.id.mainPoint);
				mainPoint.setText(String.format(getString(R.string.format_number), Integer.parseInt(dto.mainPoint)));
				// The row hides only for the exact string "0": mainPoint "0" formats as a number
				// and hides the row, while "00" parses to 0 but keeps the row visible.
				if ("0".equals(dto.mainPoint)) {
					mPointDetailLayout.findViewById(R.id.mainPointLayout).setVisibility(View.GONE);
				} else {
					mPointDetailLayout.findViewById(R.id.mainPointLayout).setVisibility(View.VISIBLE);
				}
			}
			if (StringUtil.isNotEmpty(dto.limitedPoint)) {
				TextView limitedPoint = (TextView) mPointDetailLayout.findViewById(R.id.limitedPoint);
				limitedPoint.setText(String.format(getString(R.string.format_number), Integer.parseInt(dto.limitedPoint)));
				if ("0".equals(dto.limitedPoint)) {
					mPointDetailLayout.findViewById(R.id.limitedPointLayout).setVisibility(View.GONE);
				} else {
					mPointDetailLayout.findViewById(R.id.limitedPointLayout).setVisibility(View.VISIBLE);
				}
			}
			// The overlay is shown even when all three fields were empty.
			mPointDetailLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ポイント項目を閉じる
	 */
	private void closePointDetailLayout() {
		if (mPointDetailLayout != null) {
			mPointDetailLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 予約履歴タブのFooterViewを切り替える
	 */
	public void setPastReserveFragmentFooterView(int limitedPoint) {
		// Forwards limitedPoint unchanged to the past-reservation child at position 2, and is
		// skipped when detached or not attached.
		if(! isDetached()) {
			if(mActivity != null) {
				PastreservationFragment pastreservationFragment =
						(PastreservationFragment) getChildFragmentManager().getFragments().get(PAST_RESERVED_TAB_NO);
				if(pastreservationFragment != null) {
					pastreservationFragment.footerViewController(limitedPoint);
				}
			}
		}
	}

	//=============================================================================================
	// 機能 ログイン状態による画面の制御 (ログイン→タブ、未ログイン→ログイン用画面ガイド)
	//=============================================================================================
	private void isLoginSetting(boolean isTrackReserve01, int viewTab, boolean isReload) {

		// Does nothing unless mainLayout is visible, which both callers arrange just before
		// calling.
		if(mainLayout.getVisibility() == View.VISIBLE) {

			if (isReload) {
				//一旦倉庫を空に。API再読み込みに切り替え
				ReserveSelectCassetteDao reserveSelectCassetteDao = new ReserveSelectCassetteDao(mContext);
				PastReserveCassetteDao pastReserveCassetteDao = new PastReserveCassetteDao(mContext);

				reserveSelectCassetteDao.deleteAll();
				pastReserveCassetteDao.deleteAll();
			}
			// Re-applies the current child, so whichever tab was showing stays shown.
			mViewFlipper.setDisplayedChild(mViewFlipper.getDisplayedChild());

			if(isTrackReserve01) {
				// Only the tab currently shown is initialized. For example, with the past tab
				// showing and isReload true, pastReservationFragmentControl receives
				// RESERVED_TAB_NO, whose value 0 selects init, and trackRESERVED03 fires only when
				// viewTab is 1.
				int currentDisplayedChild = mViewFlipper.getDisplayedChild();
				switch (currentDisplayedChild) {
					case RESERVED_TAB_NO:
						reservedFragmentControl(RESERVED_TAB_INIT, null, isReload);
						setTrackReserve01(viewTab);
						break;
					case REQUEST_TAB_NO:
						requestedFragmentControl(isReload);
						if (viewTab == 1) {
							SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackRESERVED02();
						}
						break;
					case PAST_RESERVED_TAB_NO:
						pastReservationFragmentControl(RESERVED_TAB_NO, null, isReload);
						if (viewTab == 1) {
							SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackRESERVED03();
						}
						break;
				}
			}
		}
	}
	//=============================================================================================
	// 機能 各オブジェクトのFragment初期化制御
	//=============================================================================================
	private <T> void reservedFragmentControl(int resultCode, T result, boolean reload) {

		// Code 1 always calls reserveSelectWsResponse and passes null when result is not a
		// ReserveSelectWsResponseDto, including a null result. Codes other than 0 and 1 do
		// nothing, and reload false still needs a child at position 0 for the lookup.
		ReservedFragment reservedFragment = (ReservedFragment) getChildFragmentManager().getFragments().get(RESERVED_TAB_NO);
		if(reservedFragment != null) {
			if(!reload) {
				return;
			}
			switch (resultCode) {
				case 0:
					// Fragment initialize
					reservedFragment.init();
					break;
				case 1:
					// API Response
					if (result instanceof ReserveSelectWsResponseDto) {
						reservedFragment.reserveSelectWsResponse((ReserveSelectWsResponseDto) result);
					} else {
						reservedFragment.reserveSelectWsResponse(null);
					}
					break;
			}
		}
	}

	private <T> void requestedFragmentControl(boolean reload) {
		// Runs init on the child at position 1 only when reload is true; the lookup happens either
		// way.
		RequestedFragment requestedFragment = (RequestedFragment) getChildFragmentManager().getFragments().get(REQUEST_TAB_NO);
		if(requestedFragment != null) {
			if(!reload) {
				return;
			}
			requestedFragment.init();
		}
	}

	//=============================================================================================
	// 機能 キーロック制御
	//=============================================================================================
	private void setReservedLockPanel(int visibility) {

		// Visibility and touch handling change together: any value other than GONE, INVISIBLE
		// included, installs this fragment's onTouch on the panel.
		mReservedLockPanel.setVisibility(visibility);

		if(View.GONE == visibility) {
			mReservedLockPanel.setOnTouchListener(null);
		} else {
			mReservedLockPanel.setOnTouchListener(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes the event, so touches on the lock panel do not reach the views
		// beneath it; any other view gets false.
		return v.equals(mReservedLockPanel);
	}

	//=============================================================================================
	// 機能 タブの切り替え
	//=============================================================================================
	private void setTrackReserve01(int viewTab) {
		// viewTab 1 is the only value that tracks.
		if(viewTab == 1) {
			SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackRESERVED01();
		}
	}

	/**
	 * Each activate method gives its tab the selected background and white bold text, gives the
	 * other two the unselected look, then flips to that tab's index. None of them initializes a
	 * child or tracks.
	 */
	private void activateReserved() {
		mTabReserved.setBackgroundResource(R.drawable.shape_selected_top_tab_left);
		mTabReserved.setTextColor(ContextCompat.getColor(mContext, R.color.golf_white));
		mTabReserved.setTypeface(Typeface.DEFAULT_BOLD);
		mTabRequested.setBackgroundResource(R.drawable.shape_unselected_top_tab_center);
		mTabRequested.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTabRequested.setTypeface(Typeface.DEFAULT);
		mTabPastReservation.setBackgroundResource(R.drawable.shape_unselected_top_tab_right);
		mTabPastReservation.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTabPastReservation.setTypeface(Typeface.DEFAULT);
		mViewFlipper.setDisplayedChild(RESERVED_TAB_NO);
	}

	private void activateRequested() {
		mTabReserved.setBackgroundResource(R.drawable.shape_unselected_top_tab_left);
		mTabReserved.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTabReserved.setTypeface(Typeface.DEFAULT);
		mTabRequested.setBackgroundResource(R.drawable.shape_selected_top_tab_center);
		mTabRequested.setTextColor(ContextCompat.getColor(mContext, R.color.golf_white));
		mTabRequested.setTypeface(Typeface.DEFAULT_BOLD);
		mTabPastReservation.setBackgroundResource(R.drawable.shape_unselected_top_tab_right);
		mTabPastReservation.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTabPastReservation.setTypeface(Typeface.DEFAULT);
		mViewFlipper.setDisplayedChild(REQUEST_TAB_NO);
	}

	private void activatePastReserved() {
		mTabReserved.setBackgroundResource(R.drawable.shape_unselected_top_tab_left);
		mTabReserved.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTabReserved.setTypeface(Typeface.DEFAULT);
		mTabRequested.setBackgroundResource(R.drawable.shape_unselected_top_tab_center);
		mTabRequested.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
		mTabRequested.setTypeface(Typeface.DEFAULT);
		mTabPastReservation.setBackgroundResource(R.drawable.shape_selected_top_tab_right);
		mTabPastReservation.setTextColor(ContextCompat.getColor(mContext, R.color.golf_white));
		mTabPastReservation.setTypeface(Typeface.DEFAULT_BOLD);
		mViewFlipper.setDisplayedChild(PAST_RESERVED_TAB_NO);
	}

	/**
	 * The only value passed in the shown code is the login function name sent from onClick.
	 */
	public interface BookingConfirmationFragmentListener {
		public void doLaunch(String function);
	}
}
