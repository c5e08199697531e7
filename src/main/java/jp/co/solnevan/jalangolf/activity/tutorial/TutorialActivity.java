/*
 * Runs a paged tutorial in a ViewPager with five indicators. The page text, arrows, indicators and
 * buttons are redrawn from scroll callbacks, not from the page fragments. onCreate wires every
 * view and stores a boolean flag in the default shared preferences. onPageScrolled blanks the
 * overlay while the user drags, and onPageScrollStateChanged redraws it through position() once
 * the pager is idle or settling. Those methods and the click handler all read and write
 * mCurrentPosition. The screen finishes with a result for the caller: cancelled on Back, or OK
 * with a login or top choice from the last page.
 */
package jp.co.solnevan.jalangolf.activity.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.adapter.TutorialFragmentStatePagerAdapter;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUpdateUtils;

/**
 * チュートリアル画面へActivity
 *
 */
public class TutorialActivity extends AbstractFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {

	private TextView mMainText;
	private TextView mSubText;
	private TextView mStartButton;
	private ImageView mArrowLeft;
	private ImageView mArrowRight;
	private ViewPager mViewPager;
	private CheckBox mIndicator1;
	private CheckBox mIndicator2;
	private CheckBox mIndicator3;
	private CheckBox mIndicator4;
	private CheckBox mIndicator5;
	private TextView mLoginButton;
	private TextView mTopButton;
	private FrameLayout mStartFrameLayout;
	private FrameLayout mLoginFrameLayout;
	private FrameLayout mTopFrameLayout;
	private TextView mTouchPanel;

	/**
	 * ViewPagerにセットするView を保持する
	 */
	private TutorialFragmentStatePagerAdapter mAdapter;

	/**
	 * 今、何ページ目か保持する
	 */
	private int mCurrentPosition;
	/**
	 * Last scroll state reported by the pager, using ViewPager's values 0 idle, 1 dragging and 2
	 * settling; onPageScrolled reacts only while it is 1.
	 */
	private int mPageScrollState;
	/**
	 * Read once from the launching intent and copied into both OK results, so the caller gets it
	 * back unchanged.
	 */
	private boolean mFromDynamicLink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		// An absent extra is read as false.
		mFromDynamicLink = getIntent().getBooleanExtra("FROM_DYNAMIC_LINK", false);

		mMainText = findViewById(R.id.mainText);
		mSubText = findViewById(R.id.subText);
		mStartButton = findViewById(R.id.startButton);
		mStartButton.setOnClickListener(this);
		
		mArrowLeft = findViewById(R.id.arrowLeft);
		mArrowRight = findViewById(R.id.arrowRight);
		// The left arrow starts hidden and detached because the tutorial opens on page 0;
		// setListener below attaches it again, but a GONE view takes no taps until position()
		// shows it.
		mArrowLeft.setOnClickListener(null);
		mArrowRight.setOnClickListener(this);
		mArrowLeft.setVisibility(View.GONE);
		
		mIndicator1 = findViewById(R.id.indicator1);
		mIndicator2 = findViewById(R.id.indicator2);
		mIndicator3 = findViewById(R.id.indicator3);
		mIndicator4 = findViewById(R.id.indicator4);
		mIndicator5 = findViewById(R.id.indicator5);
		// Page 0 is checked by hand because no scroll callback has fired yet to call position().
		mIndicator1.setChecked(true);
		mIndicator2.setChecked(false);
		mIndicator3.setChecked(false);
		mIndicator4.setChecked(false);
		mIndicator5.setChecked(false);

		mTouchPanel = findViewById(R.id.touchPanel);
		// onTouch consumes every touch on this panel.
		mTouchPanel.setOnTouchListener(this);

		mLoginButton = findViewById(R.id.loginButton);
		mTopButton = findViewById(R.id.topButton);
		mLoginButton.setOnClickListener(this);
		mTopButton.setOnClickListener(this);
		mLoginButton.setVisibility(View.GONE);
		mTopButton.setVisibility(View.GONE);

		mStartFrameLayout = findViewById(R.id.startFrameLayout);
		mLoginFrameLayout = findViewById(R.id.loginFrameLayout);
		mTopFrameLayout = findViewById(R.id.topFrameLayout);
		// These frames and buttons appear only on the last page, through setButton(true).
		mLoginFrameLayout.setVisibility(View.GONE);
		mTopFrameLayout.setVisibility(View.GONE);
		
		mViewPager = (ViewPager) findViewById(R.id.ViewPager);
		mAdapter = new TutorialFragmentStatePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(this);

		setListener();
		
		//チュートリアルの表示が完了
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("xI7M8B6fhW", true).apply();
		View root = findViewById(R.id.tutorial_parent);
		// Pads the root by the system bar insets so content stays clear of the status and
		// navigation bars; the insets are returned unconsumed so child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	// TUTORIALページ
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes the event, so touches on the panel never reach the views behind
		// it; touches on any other view are passed on.
		if(view.equals(mTouchPanel)){
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reports RESULT_CANCELED with the key code and finishes instead of running the
		// default back handling; every other key goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK: {
					setResult(
							Activity.RESULT_CANCELED,
							new Intent(this, TopActivity.class).putExtra("key_code", event.getKeyCode()));
					finish();
					return true;
				}
				default:
					break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached again on each resume because position() and setButton() can set
		// them to null.
		setListener();
		// A new helper is built and its dialog requested on every resume, not only on first
		// creation.
		FirebaseRemoteConfigUpdateUtils firebaseRemoteConfigUpdateUtils = new FirebaseRemoteConfigUpdateUtils(this, true);
		firebaseRemoteConfigUpdateUtils.showDialog();
	}

	/**
	 * クリックリスナー
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(mStartButton)) {
			//最終ページへ移動
			mCurrentPosition = 2;
			
			// positionDefault(2) hides the page text and end buttons but keeps the start button,
			// since 2 < 2 is false; once the pager reaches item 4 and goes idle,
			// onPageScrollStateChanged replaces mCurrentPosition with the pager's item and draws
			// the last page.
			positionDefault(mCurrentPosition);
			mViewPager.post(new Runnable() {
				@Override
				public void run() {
					// Posted so the page change runs after this click has been handled.
					mViewPager.setCurrentItem(4);
				}
			});
		}

		if (view.equals(mLoginButton)) {
//			ログイン
			loginButton();
		} else if (view.equals(mTopButton)) {
//			トップ画面へ
			topButton();
		}
		
		if (view.equals(mArrowLeft)) {
			// Moves back only when not already on item 0; the counter is changed at once but is
			// set again from the pager when scrolling settles.
			if (mViewPager.getCurrentItem() > 0) {
				// ひとつ前へ戻る
				mCurrentPosition--;
				mViewPager.post(new Runnable() {
					@Override
					public void run() {
						mViewPager.arrowScroll(View.FOCUS_LEFT);
					}
				});
			}
		} else if (view.equals(mArrowRight)) {
			// If getCount() returns 5, item 3 passes (5 > 4) and the pager advances, while item 4
			// fails (5 > 5) and nothing happens.
			if (mAdapter.getCount() > (mViewPager.getCurrentItem() + 1) ) {
				// ひとつ先へ進む
				mCurrentPosition++;
				mViewPager.post(new Runnable() {
					@Override
					public void run() {
						mViewPager.arrowScroll(View.FOCUS_RIGHT);
					}
				});
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mPageScrollState = state;
		// Idle (0) and settling (2) both take the index from the pager and redraw, so a settling
		// swipe already shows the target page's text; dragging (1) is left to onPageScrolled.
		if (state == 0) {
			mCurrentPosition = mViewPager.getCurrentItem();
			position(mCurrentPosition);
		} else if (state == 2) {
			mCurrentPosition = mViewPager.getCurrentItem();
			position(mCurrentPosition);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		if (1 == mPageScrollState) {
			// Both checks must be non-zero, so the overlay is blanked only once the page has
			// actually moved during a drag, not on a callback reported at rest.
			if (0 != Float.compare(positionOffset, 0) && 0 != positionOffsetPixels) {
				positionDefault(position);
			}
		}
	}

	/**
	 * Left empty; page changes are handled in onPageScrollStateChanged instead.
	 */
	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * ログインボタンを押下したときの処理
	 */
	private void loginButton() {
		//ログイン画面へ
		setResult(Activity.RESULT_OK,
				new Intent(this, TopActivity.class)
						.putExtra("TUTORIAL_RESULT", "TUTORIAL_RESULT_LOGIN")
						.putExtra("FROM_DYNAMIC_LINK", mFromDynamicLink));
		// setResult must come before finish so the result is delivered with the closing activity.
		finish();
	}

	/**
	 * TOPボタンを押下したときの処理
	 */
	private void topButton() {
		setResult(Activity.RESULT_OK,
				new Intent(this, TopActivity.class)
						.putExtra("TUTORIAL_RESULT", "TUTORIAL_RESULT_TOP")
						.putExtra("FROM_DYNAMIC_LINK", mFromDynamicLink));
		finish();
	}
	/**
	 * TUTORIALのデフォルト設定
	 */
	private void positionDefault(int currentPosition) {
		
		// Blanks the overlay while dragging. The start button stays up to page 2: position is the
		// leftmost page on screen, so a drag showing pages 3 and 4 hides it and one showing pages
		// 2 and 3 shows it.
		mIndicator1.setChecked(false);
		mIndicator2.setChecked(false);
		mIndicator3.setChecked(false);
		mIndicator4.setChecked(false);
		mIndicator5.setChecked(false);
		
		mMainText.setVisibility(View.GONE);
		mSubText.setVisibility(View.GONE);
		if(2 < currentPosition){
			mStartButton.setVisibility(View.GONE);
			mStartFrameLayout.setVisibility(View.GONE);
		}else {
			mStartButton.setVisibility(View.VISIBLE);
			mStartFrameLayout.setVisibility(View.VISIBLE);
		}
		mLoginButton.setVisibility(View.GONE);
		mTopButton.setVisibility(View.GONE);
		
		mLoginFrameLayout.setVisibility(View.GONE);
		mTopFrameLayout.setVisibility(View.GONE);
	}

	/**
	 * TUTORIAL表示
	 */
	private void position(int currentPosition) {
		
		// Both arrows are shown and made clickable first; the end pages then hide one of them with
		// INVISIBLE, which keeps its layout space, and detach its listener.
		mArrowRight.setVisibility(View.VISIBLE);
		mArrowLeft.setVisibility(View.VISIBLE);
		mArrowLeft.setOnClickListener(this);
		mArrowRight.setOnClickListener(this);
		
		mIndicator1.setChecked(false);
		mIndicator2.setChecked(false);
		mIndicator3.setChecked(false);
		mIndicator4.setChecked(false);
		mIndicator5.setChecked(false);
		
		mMainText.setVisibility(View.VISIBLE);
		mSubText.setVisibility(View.VISIBLE);

		//1ページ目
		if (currentPosition == 0) {
			mArrowLeft.setVisibility(View.INVISIBLE);
			mArrowLeft.setOnClickListener(null);
			mIndicator1.setChecked(true);
			mMainText.setText(R.string.Tutorial_Panel_Label1);
			mSubText.setText(R.string.Tutorial_Panel_Label2);
			setButton(false);
		} else if (1 == mCurrentPosition) {
			mIndicator2.setChecked(true);
			mMainText.setText(R.string.tutorial_panel_label6);
			mSubText.setVisibility(View.GONE);
			setButton(false);
		} else if (2 == mCurrentPosition) {
			mIndicator3.setChecked(true);
			mMainText.setText(R.string.Tutorial_Panel_Label3);
			mSubText.setVisibility(View.GONE);
			setButton(false);
		} else if (3 == mCurrentPosition) {
			mIndicator4.setChecked(true);
			mMainText.setText(R.string.Tutorial_Panel_Label4);
			mSubText.setVisibility(View.GONE);
			setButton(false);
		} else {
			// Last page: the right arrow is hidden and detached, and the login and top buttons
			// replace the start button.
			mArrowRight.setVisibility(View.INVISIBLE);
			mArrowRight.setOnClickListener(null);
			mIndicator5.setChecked(true);
			mMainText.setText(R.string.Tutorial_Panel_Label5);
			mSubText.setVisibility(View.GONE);
			setButton(true);
		}
	}

	/**
	 * クリックリスナーのセット
	 */
	private void setListener() {
		// Attaches this activity to the three controls that position() and setButton() can detach.
		mStartButton.setOnClickListener(this);
		mArrowLeft.setOnClickListener(this);
		mArrowRight.setOnClickListener(this);
	}

	/**
	 * ボタン表示/非表示
	 */
	private void setButton(boolean isShow) {
		// true is passed only for the last page and swaps the start button, frame and listener for
		// the login and top buttons; false undoes the swap.
		if (isShow) {
			mStartButton.setVisibility(View.GONE);
			mStartButton.setOnClickListener(null);
			mStartFrameLayout.setVisibility(View.GONE);
			
			mLoginButton.setVisibility(View.VISIBLE);
			mTopButton.setVisibility(View.VISIBLE);
			mLoginFrameLayout.setVisibility(View.VISIBLE);
			mTopFrameLayout.setVisibility(View.VISIBLE);
		} else {
			mStartButton.setVisibility(View.VISIBLE);
			mStartButton.setOnClickListener(this);
			mStartFrameLayout.setVisibility(View.VISIBLE);
			
			mLoginButton.setVisibility(View.GONE);
			mTopButton.setVisibility(View.GONE);
			mLoginFrameLayout.setVisibility(View.GONE);
			mTopFrameLayout.setVisibility(View.GONE);
		}
	}
}
