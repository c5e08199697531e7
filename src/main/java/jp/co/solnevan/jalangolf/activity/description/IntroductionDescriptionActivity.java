/*
 * Runs a four-page usage introduction. A ViewFlipper holds the pages, and each page change also
 * updates a header and footer text and four position dots. Pages change through the next/back
 * arrows or through horizontal flings. Flings are fed to a GestureDetector both from the scroll
 * view's touch listener and from the activity's own touch handling. viewCounter (1 to 4) is the
 * shared page state that pageNext, pagePrev and onFling read and clamp. Inside a page, paired
 * buttons cross-fade two images: the tapped image fades 1→0, and onAnimationEnd then fades the
 * view stored in mLeftView from 0 to 1.
 */
package jp.co.solnevan.jalangolf.activity.description;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.SetAnimationUtils;

/**
 * 使い方説明画面
 */
public class IntroductionDescriptionActivity extends AbstractFragmentActivity implements
		View.OnClickListener,
		View.OnTouchListener, Animation.AnimationListener,
		GestureDetector.OnGestureListener {

	/**
	 * Holds the four pages; the child index shown is always viewCounter - 1.
	 */
	private ViewFlipper introductionViewFlipper;

	/**
	 * The header/footer pairs for pages 1 to 4 are applied through setHeaderFooter in pageNext and
	 * pagePrev.
	 */
	public static final String INTRODUCTION_FIRST_HEADER = "ゴルフ場表示とプラン表示を切り替えられます";
	public static final String INTRODUCTION_FIRST_FOOTER = "探す目的によって、検索結果の表示を切り替えられます。";

	public static final String INTRODUCTION_SECOND_HEADER = "プレー日は期間で検索可能！　";
	public static final String INTRODUCTION_SECOND_FOOTER = "ご都合によって、期間指定検索、\n曜日での絞込み検索を行えます。";

	public static final String INTRODUCTION_THIERD_HEADER = "カレンダー表示で空き情報がすぐにわかる";
	public static final String INTRODUCTION_THIERD_FOOTER = "空き情報が一目で分かり、そこからすぐに予約が出来ます。";

	public static final String INTRODUCTION_FOURTH_HEADER = "お気に入りゴルフ場は簡単登録！";
	public static final String INTRODUCTION_FOURTH_FOOTER = "お気に入り画面からいつでもすぐにプラン検索。";

	private TextView introductionHeaderTextViw;
	private TextView introductionFooterTextViw;

	private TextView introductionRightTextViw;
	private TextView introductionLeftTextViw;

	private TextView introductionDateTextViw;
	private TextView introductionWeekTextViw;

	private TextView introductionClipTextViw;
	private TextView introductionPlanSearchTextView;

	private Button viewChangeRightButton;
	private Button viewChangeLeftButton;

	private Button viewChangeWeekButton;
	private Button viewChangeDateButton;

	private Button viewChangeClipButton;
	private Button viewChangeDetailButton;

	private Button useApplicationButton;
	
	private ImageView introductionNextArrow;
	private ImageView introductionBackArrow;

	private ImageView introductionFirstBall;
	private ImageView introductionSecondBall;
	private ImageView introductionThirdBall;
	private ImageView introductionFourthBall;

	private ImageView introductionCloseImageViw;

	/**
	 * The current page is 1-based and starts at 1 in onCreate. pageNext never raises it above 4
	 * and pagePrev never lowers it below 1.
	 */
	private int viewCounter;

	/** 展開ビューアニメーション管理クラス */
	private SetAnimationUtils.SetViewAlphaAnimationDto mAnimationHeaderViewOpen;

	/** 非表示ビューを管理 */
	private View mLeftView;

	/**
	 * Touches on this scroll view are forwarded to mGestureDetector by onTouch.
	 */
	private ScrollView mIntroductionScrollView;

	// スワイプ操作の検出
	private GestureDetector mGestureDetector;

	/**
	 * Screen width in pixels, filled by resizeImageView and used for the horizontal fling
	 * threshold.
	 */
	private int mWidth;

	/**
	 * Screen height in pixels; while it is 0, onFling ignores every fling.
	 */
	private int mHeight;

	/**
	 * When false, pageNext shows useApplicationButton on page 4; when true, the button is never
	 * made visible by this class.
	 */
	private boolean visisibleUseApplicationButton;

	
	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getBoolean yields false when the key is absent, so extras without this key still
			// show the button on the last page.
			this.visisibleUseApplicationButton = extras
					.getBoolean("masterRecordsInsertFinish");
		} else {
			// With no extras at all, the flag is true and the use-application button stays hidden.
			this.visisibleUseApplicationButton = true;
		}
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_introduction_description);

		// Three button pairs (right/left, week/date, clip/detail) each toggle one image pair.
		// onClick tells them apart by comparing the clicked view against these fields.
		viewChangeRightButton = (Button) findViewById(R.id.right_introduction_button);
		viewChangeRightButton.setOnClickListener(this);

		viewChangeLeftButton = (Button) findViewById(R.id.left_introduction_button);
		viewChangeLeftButton.setOnClickListener(this);

		viewChangeWeekButton = (Button) findViewById(R.id.right_introduction_date_button);
		viewChangeWeekButton.setOnClickListener(this);

		viewChangeDateButton = (Button) findViewById(R.id.left_introduction_date_button);
		viewChangeDateButton.setOnClickListener(this);

		viewChangeClipButton = (Button) findViewById(R.id.right_introduction_clip_button);
		viewChangeClipButton.setOnClickListener(this);

		viewChangeDetailButton = (Button) findViewById(R.id.left_introduction_clip_button);
		viewChangeDetailButton.setOnClickListener(this);

		introductionNextArrow = (ImageView) findViewById(R.id.introduction_footer_next_imageview);
		introductionNextArrow.setOnClickListener(this);

		introductionBackArrow = (ImageView) findViewById(R.id.introduction_footer_back_imageview);
		introductionBackArrow.setOnClickListener(this);

		introductionCloseImageViw = (ImageView) findViewById(R.id.activity_introduction_description_close_imageView);
		introductionCloseImageViw.setOnClickListener(this);

		useApplicationButton = (Button) findViewById(R.id.use_application_button);
		useApplicationButton.setOnClickListener(this);

		introductionHeaderTextViw = (TextView) findViewById(R.id.activity_introduction_description_title_textView);

		introductionRightTextViw = (TextView) findViewById(R.id.right_introduction_textview);
		introductionLeftTextViw = (TextView) findViewById(R.id.left_introduction_textview);

		introductionFooterTextViw = (TextView) findViewById(R.id.introduction_footer_textview);

		// 期間で表示
		introductionDateTextViw = (TextView) findViewById(R.id.right_introduction_date_textview);
		introductionWeekTextViw = (TextView) findViewById(R.id.left_introduction_date_textview);

		introductionClipTextViw = (TextView) findViewById(R.id.right_introduction_clip_textview);
		introductionPlanSearchTextView = (TextView) findViewById(R.id.left_introduction_clip_textview);
		
		introductionViewFlipper     = (ViewFlipper) findViewById(R.id.introduction_viewflipper);
		
		introductionFirstBall   = (ImageView) findViewById(R.id.parts_introduction_1_footer_imageview);
		introductionSecondBall = (ImageView) findViewById(R.id.parts_introduction_2_footer_imageview);
		introductionThirdBall  = (ImageView) findViewById(R.id.parts_introduction_3_footer_imageview);
		introductionFourthBall = (ImageView) findViewById(R.id.parts_introduction_4_footer_imageview);

		// Page 1 matches the flipper's first child, which a ViewFlipper shows by default.
		viewCounter = 1;

		// 画面サイズに合わせてレイアウトを調整
		resizeImageView();

		// The scroll view would consume the touches, so the fling detection below hooks into it
		// directly.
		mIntroductionScrollView = (ScrollView) findViewById(R.id.introductionScrollView);
		// The activity is its own gesture listener; only onFling does anything, and the other
		// callbacks return false or do nothing.
		mGestureDetector = new GestureDetector(this, this);

		// onTouch forwards the events to the detector but returns false, so the scroll view still
		// scrolls normally.
		mIntroductionScrollView.setOnTouchListener(this);

		final View paddingView = findViewById(R.id.introduction_description_parent);
		// Pads the root view by the system bar insets so content is not drawn under the status or
		// navigation bar. The insets are returned unconsumed so children still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(paddingView, (v, insets) -> {
			final Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);

			return insets;
		});
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Leaves the down event unconsumed; only flings matter here.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed also reach the detector, so flings outside the
		// scroll view change pages too.
		return this.mGestureDetector.onTouchEvent(event);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * ボタン押下時アクション
	 *
	 */
	@Override
	public void onClick(View v) {
		// Each pair branch fades out the image tied to the tapped button and hands the other image
		// over as the one to fade in afterwards. It then swaps which button and text of the pair
		// are visible, so tapping back and forth alternates the two images.
		if (v.equals(viewChangeRightButton)) {
			viewScaleAnimationAction((ImageView) findViewById(R.id.right_introduction_imageview),(ImageView) findViewById(R.id.left_introduction_imageview), 1, 0);
			viewChangeRightButton.setVisibility(View.GONE);
			introductionRightTextViw.setVisibility(View.GONE);
			viewChangeLeftButton.setVisibility(View.VISIBLE);
			introductionLeftTextViw.setVisibility(View.VISIBLE);

		} else if(v.equals(viewChangeLeftButton)){
			viewScaleAnimationAction((ImageView) findViewById(R.id.left_introduction_imageview),(ImageView) findViewById(R.id.right_introduction_imageview), 1, 0);
			viewChangeLeftButton.setVisibility(View.GONE);
			introductionLeftTextViw.setVisibility(View.GONE);
			viewChangeRightButton.setVisibility(View.VISIBLE);
			introductionRightTextViw.setVisibility(View.VISIBLE);

		} else if(v.equals(viewChangeWeekButton)){
			viewScaleAnimationAction((ImageView) findViewById(R.id.right_introduction_date_imageview),(ImageView) findViewById(R.id.left_introduction_date_imageview), 1, 0);
			viewChangeWeekButton.setVisibility(View.GONE);
			introductionDateTextViw.setVisibility(View.GONE);
			viewChangeDateButton.setVisibility(View.VISIBLE);
			introductionWeekTextViw.setVisibility(View.VISIBLE);
		} else if(v.equals(viewChangeDateButton)){
			viewScaleAnimationAction((ImageView) findViewById(R.id.left_introduction_date_imageview),(ImageView) findViewById(R.id.right_introduction_date_imageview), 1, 0);
			viewChangeDateButton.setVisibility(View.GONE);
			introductionWeekTextViw.setVisibility(View.GONE);
			viewChangeWeekButton.setVisibility(View.VISIBLE);
			introductionDateTextViw.setVisibility(View.VISIBLE);
		} else if(v.equals(viewChangeClipButton)){
			viewScaleAnimationAction((ImageView) findViewById(R.id.right_introduction_clip_imageview),(ImageView) findViewById(R.id.left_introduction_clip_imageview), 1, 0);
			viewChangeClipButton.setVisibility(View.GONE);
			introductionClipTextViw.setVisibility(View.GONE);
			viewChangeDetailButton.setVisibility(View.VISIBLE);
			introductionPlanSearchTextView.setVisibility(View.VISIBLE);
		} else if (v.equals(viewChangeDetailButton)) {
			viewScaleAnimationAction((ImageView) findViewById(R.id.left_introduction_clip_imageview),(ImageView) findViewById(R.id.right_introduction_clip_imageview), 1, 0);
			viewChangeDetailButton.setVisibility(View.GONE);
			introductionPlanSearchTextView.setVisibility(View.GONE);
			viewChangeClipButton.setVisibility(View.VISIBLE);
			introductionClipTextViw.setVisibility(View.VISIBLE);

		} else if(v.equals(introductionNextArrow)){
			this.pageNext();
		} else if(v.equals(introductionBackArrow)){
			this.pagePrev();
		} else if (v.equals(introductionCloseImageViw)) {
			this.finish();
		} else if (v.equals(useApplicationButton)) {
			this.finish();
		}

	}

	/**
	 * Fades the view passed as openView from start to end over the platform's medium animation
	 * time; every caller passes 1→0. The activity is passed in as the animation listener, and
	 * closeView is kept for onAnimationEnd to fade in.
	 */
	public void viewScaleAnimationAction(View openView, View closeView, float start, float end) {

		openView.clearAnimation();

		// Stored before the animation starts so onAnimationEnd finds it. A second tap before the
		// first animation ends overwrites it, so only the latest pair partner fades in.
		mLeftView = closeView;

		// hearder アニメーションメモリ確保
		mAnimationHeaderViewOpen = new SetAnimationUtils.SetViewAlphaAnimationDto();
		mAnimationHeaderViewOpen.listener = this;
		mAnimationHeaderViewOpen.view = openView;
		mAnimationHeaderViewOpen.duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		mAnimationHeaderViewOpen.fromAlpha = start;
		mAnimationHeaderViewOpen.toAlpha = end;
		SetAnimationUtils.openViewAlphaAnimation(mAnimationHeaderViewOpen);

	}

	/**
	 * Plain alpha animation without a listener; onAnimationEnd uses it with 0→1 to reveal the
	 * stored view.
	 */
	public void viewScaleEnlargementAnimationAction(View view, float start, float end) {

		view.clearAnimation();

		AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
		alphaAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

		AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        // Keeps the view at the end alpha once the animation finishes instead of reverting to its
        // unanimated state.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);

		view.startAnimation(animationSet);

	}

	/**
	 * Sets the header and footer text of the current page.
	 */
	private void setHeaderFooter(String headerStr, String footerStr) {
		introductionHeaderTextViw.setText(headerStr);
		introductionFooterTextViw.setText(footerStr);

	}

	/**
	 * Marks one dot active and another inactive. Every caller runs setOffAllBall first, so only
	 * the first argument changes what is shown.
	 */
	private void setOnOffBall(ImageView onImageViw, ImageView offImageViw) {
		onImageViw.setImageResource(R.drawable.ic_position_act_introduction);
		offImageViw.setImageResource(R.drawable.ic_position_inact_introduction);
	}

	private void setOffAllBall() {
		introductionFirstBall.setImageResource(R.drawable.ic_position_inact_introduction);
		introductionSecondBall.setImageResource(R.drawable.ic_position_inact_introduction);
		introductionThirdBall.setImageResource(R.drawable.ic_position_inact_introduction);
		introductionFourthBall.setImageResource(R.drawable.ic_position_inact_introduction);
	}

	/**
	 * Records the screen size in mWidth and mHeight, then resizes the page containers for two
	 * exact widths only; any other width keeps the sizes from the layout file.
	 */
	private void resizeImageView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Point screenPoint = DisplayUtils.getScreenPoint(wm.getDefaultDisplay());
		mWidth = screenPoint.x;
		mHeight = screenPoint.y;
		RelativeLayout.LayoutParams firstLayoutParams;
		RelativeLayout.LayoutParams secondLayoutParams;
		RelativeLayout.LayoutParams thirdLayoutParams;

		// 左右の余白を何pxずつとるか指定します。
		int px_width = mWidth / 4;

		// layoutパラメータの設定
		if (mWidth == 640 && mHeight == 960) {
			firstLayoutParams = new RelativeLayout.LayoutParams(	mWidth * 11 / 20,(mHeight-175) * 11 / 20);
			secondLayoutParams = new RelativeLayout.LayoutParams(	mWidth / 2,(mHeight-175) / 2);
			thirdLayoutParams = new RelativeLayout.LayoutParams( mWidth * 7 / 10,(mHeight-175) * 7 / 10);

			firstLayoutParams.setMargins(px_width, 0, px_width, 0);
			secondLayoutParams.setMargins(px_width, 0, px_width, 0);
			thirdLayoutParams.setMargins(px_width, 0, px_width, 0);

			((RelativeLayout) findViewById(R.id.parts_introduction_first_relativelayout)).setLayoutParams(firstLayoutParams);
			((RelativeLayout) findViewById(R.id.parts_introduction_second_relativelayout)).setLayoutParams(secondLayoutParams);
			((RelativeLayout) findViewById(R.id.parts_introduction_third_relativelayout)).setLayoutParams(thirdLayoutParams);
			((RelativeLayout) findViewById(R.id.parts_introduction_fourth_relativelayout)).setLayoutParams(firstLayoutParams);
		} else if (mWidth == 480) {
			// At width 480 the margin becomes a fifth, 96 px. The size is 288 wide by 3/5 of
			// (height-175); e.g. height 800 gives 625*3/5 = 375. One LayoutParams instance is
			// shared by all four containers.
			px_width = mWidth / 5;
			firstLayoutParams = new RelativeLayout.LayoutParams( mWidth * 3 / 5, (mHeight-175) * 3 / 5);
			
			firstLayoutParams.setMargins(px_width, 10, px_width, 0);
			((RelativeLayout) findViewById(R.id.parts_introduction_first_relativelayout)).setLayoutParams(firstLayoutParams);
			((RelativeLayout) findViewById(R.id.parts_introduction_second_relativelayout)).setLayoutParams(firstLayoutParams);
			((RelativeLayout) findViewById(R.id.parts_introduction_third_relativelayout)).setLayoutParams(firstLayoutParams);
			((RelativeLayout) findViewById(R.id.parts_introduction_fourth_relativelayout)).setLayoutParams(firstLayoutParams);
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// mLeftView is null until a pair button is first tapped. After that, any animation
		// reporting to this listener fades it in from 0 to 1.
		if (this.mLeftView != null) {
			viewScaleEnlargementAnimationAction(mLeftView, 0, 1);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Steps back one page and stops at 1. The slide animations are set before setDisplayedChild so
	 * the change animates from the left.
	 */
	private void pagePrev() {
		setOffAllBall();
		introductionViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
		introductionViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
		if (viewCounter > 1) {
			viewCounter = viewCounter - 1;
		}
		if (viewCounter == 1) {
			introductionViewFlipper.setDisplayedChild(0);
			setHeaderFooter(INTRODUCTION_FIRST_HEADER, INTRODUCTION_FIRST_FOOTER);
			setOnOffBall(introductionFirstBall, introductionSecondBall);
			// INVISIBLE rather than GONE keeps the arrow's space, so the footer layout does not
			// shift on the first page.
			introductionBackArrow.setVisibility(View.INVISIBLE);
		} else if(viewCounter == 2) {
			introductionViewFlipper.setDisplayedChild(1);
			setHeaderFooter(INTRODUCTION_SECOND_HEADER, INTRODUCTION_SECOND_FOOTER);
			setOnOffBall(introductionSecondBall, introductionThirdBall);

		} else if(viewCounter == 3) {
			introductionViewFlipper.setDisplayedChild(2);
			setHeaderFooter(INTRODUCTION_THIERD_HEADER, INTRODUCTION_THIERD_FOOTER);
			setOnOffBall(introductionThirdBall, introductionFourthBall);
			// Leaving page 4 for page 3 undoes the last-page state: the next arrow returns, the
			// use button hides and the footer text reappears.
			introductionNextArrow.setVisibility(View.VISIBLE);
			useApplicationButton.setVisibility(View.GONE);
			introductionFooterTextViw.setVisibility(View.VISIBLE);
		} else {
			introductionViewFlipper.setDisplayedChild(3);
			setHeaderFooter(INTRODUCTION_FOURTH_HEADER, INTRODUCTION_FOURTH_FOOTER);
			setOnOffBall(introductionFourthBall, introductionThirdBall);
		}
	}

	/**
	 * Advances one page and stops at 4, sliding in from the right. Page 2 restores the back arrow
	 * hidden on page 1.
	 */
	private void pageNext() {
		setOffAllBall();
		introductionViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
		introductionViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
		if (viewCounter < 4) {
			viewCounter = viewCounter + 1;
		}
		if(viewCounter == 2) {
			introductionViewFlipper.setDisplayedChild(1);
			setHeaderFooter(INTRODUCTION_SECOND_HEADER, INTRODUCTION_SECOND_FOOTER);
			setOnOffBall(introductionSecondBall, introductionFirstBall);
			introductionBackArrow.setVisibility(View.VISIBLE);

		} else if(viewCounter == 3) {
			introductionViewFlipper.setDisplayedChild(2);
			setHeaderFooter(INTRODUCTION_THIERD_HEADER, INTRODUCTION_THIERD_FOOTER);
			setOnOffBall(introductionThirdBall, introductionSecondBall);
		} else if(viewCounter == 4) {
			introductionViewFlipper.setDisplayedChild(3);
			setHeaderFooter(INTRODUCTION_FOURTH_HEADER, INTRODUCTION_FOURTH_FOOTER);
			setOnOffBall(introductionFourthBall, introductionThirdBall);
			// Page 4 hides the next arrow and removes the footer text. The use button appears only
			// when the launch flag is false.
			introductionNextArrow.setVisibility(View.INVISIBLE);
			
			if (!visisibleUseApplicationButton) {
				useApplicationButton.setVisibility(View.VISIBLE);
			}
			
			
			introductionFooterTextViw.setVisibility(View.GONE);
		} else {
			introductionViewFlipper.setDisplayedChild(0);
			setHeaderFooter(INTRODUCTION_FIRST_HEADER, INTRODUCTION_FIRST_FOOTER);
			setOnOffBall(introductionFirstBall, introductionSecondBall);
			introductionBackArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 横方向のフリックでページを切り替える
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		/**
		 * 一度も画面のレイアウトの幅と高さ取っていない場合処理をしない
		 */
		if (mHeight == 0) {
			// The thresholds below derive from mHeight and mWidth, so a zero size could not yield
			// a sensible fling test.
			return false;
		}
		/**
		 * eventがなかったときアニメーションを行わない
		 */
		if (e1 == null || e2 == null) {
			return false;
		}

		/**
		 * Y軸がX座標よりも大きい時処理を行わない
		 */
		float yPoint = Math.abs(e1.getY() - e2.getY());

		float velocityX_ABS = Math.abs(velocityX);
		float velocityY_ABS = Math.abs(velocityY);
		/**
		 * 縦スクロールを許容しないピクセル
		 */
		float heightShurink = mHeight / 8.0F;
		/**
		 * 横スクロールを許容するピクセル
		 */
		float widthShurink = mWidth / 6.0F;

		// A fling counts only when horizontal speed beats vertical speed and vertical drift stays
		// under the limit.
		if ((velocityX_ABS > velocityY_ABS) && (yPoint < heightShurink)) {
			// 横方向スクロール時のみここへくる

			if(Math.abs(e1.getX() - e2.getX()) > widthShurink) {
				// 右から左
				if(e1.getX() >= e2.getX()) {
					if(viewCounter < 4) {
						pageNext();
					}
				}
				// 左から右
				else {
					if(viewCounter > 1) {
						pagePrev();
					}
				}

				// Returns true whenever the distance test passed, even at the first or last page
				// where no page change happened.
				return true;
			}

		}

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the scroll view's events feed the detector, and false lets the scroll view handle
		// them as usual.
		if (v.equals(mIntroductionScrollView)) {
			mGestureDetector.onTouchEvent(event);
		}

		return false;
	}
}
