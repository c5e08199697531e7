/*
 * Draws an on/off switch whose slider sits at the left edge when checked and at the right edge
 * when unchecked. The on background fills from the left up to the slider's middle, and the off
 * background fills the rest. init reads drawables, sizes, text and touch mode from layout
 * attributes, and onMeasure then places the slider at rest for the current state. onTouchEvent
 * moves mSliderPosition during a drag and, on release, calls setChecked, which starts a Scroller
 * animation toward the target edge and stores that edge at once. A Handler loop invalidates every
 * mInterval milliseconds while the window is visible, so draw follows the Scroller until it
 * finishes.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Scroller;

import calvizo.core.util.StringUtil;
import calvizo.core.util.ViewUtil;

/**
 * <p>
 * スライドボタンウィジェット.<br>
 * CompoundButtonクラスから継承
 * y軸方向の計算は何もしない
 * </P>
 */
public class SlideButton extends CompoundButton {
	/** 動かさない */
    private static final int NONE = 0;
    /** タッチされた */
    private static final int TOUCHED = 1;
    /** スライダーがタッチされた */
    private static final int TOUCHED_SLIDER = 2;
    /** ドラッグされた */
    private static final int DRAGGING = 3;
    /** 背景のタップで切り替えるモード */
    public static final int TOUCH_MODE_BACKGROUND = 1;
    /** スライダーのタップで切り替えるモード */
    public static final int TOUCH_MODE_SLIDER = 2;
    /** ドラッグ時の移動距離。下記以内だとクリック 以上はドラッグ */
    public static final int IGNORED_DRAG_DISTANCE = 30;
    /** どこをタップしても切り替えるモード */
    public static final int TOUCH_MODE_TOGGLE = 3;


    /** デフォルトのスライダーのサイズ*/
    private static final int SLIDER_WIDTH_DEFAULT = 40;

    /** 呼び出し元のコンテキスト*/
    Context mContext;
    /** 通常時の背景*/
    Drawable mOffBackgroundDrawable;
    /** 選択時の背景*/
    Drawable mOnBackgroundDrawable;
    /** スライダーの部分*/
    Drawable mSliderDrawable;
    /** ドラッグ中のスライダーの部分*/
    Drawable mDraggedSliderDrawable;
    /** 無効時の背景*/
    Drawable mDisabledOffBackgroundDrawable;
    /** 無効時の選択背景*/
    Drawable mDisabledOnBackgroundDrawable;
    /** 無効時のスライダーの部分*/
    Drawable mDisabledSliderDrawable;
    /**
     * Animates the slider between edges after setChecked; while it runs, draw takes the x from it
     * instead of mSliderPosition, which already holds the end point.
     */
    Scroller mScroller;
    /** タッチ状態 */
    int mMode = NONE;

    /**
     * Each rect comes from its drawable's getBounds in init; draw and drawSlider overwrite their
     * left, right and bottom edges on every frame before drawing, and the top edge is never set
     * here.
     */
    Rect mOnBackgroundRect;
    Rect mOffBackgroundRect;
    Rect mSliderRect;
    Rect mDraggedSliderRect;
    Rect mDisabledOnBackgroundRect;
    Rect mDisabledOffBackgroundRect;
    Rect mDisabledSliderRect;

    /** スライダーのポジション*/
    int mSliderPosition;
    /** ドラッグの前の位置*/
    float mPrevX = 0;
    /** ドラッグの始まったポイント*/
    float mStartSliderPosition;
    /**  スライダーの幅*/
    int mSliderWidth = SLIDER_WIDTH_DEFAULT;
    /** 描画のインターバル*/
    private int mInterval;
    /** ハンドラ*/
    private Handler mHandler;

    /**
     * Half of each label's measured width in pixels, computed once in init from its plain paint.
     */
    int mOffTextWidth;
    int mOnTextWidth;
    /**
     * Half of ascent plus descent of the on paint, a negative value, so subtracting it from
     * mHeight / 2 pushes the baseline down and centres the glyphs vertically; both labels use it.
     */
    int mOnTextHeight;
    /**
     * Copied from the measured size in onMeasure; 0 until the first measure pass.
     */
    int mWidth;
    int mHeight;

    /**
     * Null when the attribute is absent; the label's two paints are then not created and drawText
     * skips it.
     */
    String mOnText;
    String mOffText;
    /**
     * Pixels after unit conversion in init; 24 when textSize is blank.
     */
    float mTextSize = 24;

    /**
     * True draws the labels after the slider so they appear over it; false lets the slider cover
     * them.
     */
    boolean mIsTextOnTop = true;

    /**
     * For each label the checked paint is used while the slider is on that label's half and the
     * plain paint otherwise; see drawText.
     */
    Paint mOnTextPaint;
    Paint mOffTextPaint;
    Paint mOnCheckedTextPaint;
    Paint mOffCheckedTextPaint;

    /** タッチモード*/
    int mTouchMode = TOUCH_MODE_BACKGROUND;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs    アトリビュート
     */
    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after super, so any setChecked call made during super(...) finds mScroller
        // still null, which setChecked guards for.
        init(context, attrs);
    }

    /**
     * コンストラクタ
     * @param context    コンテキスト
     * @param attrs       アトリビュート
     * @param defStyle   デフォルトスタイル
     */
    public SlideButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * アトリビュートから初期化
     * @param context コンテキスト
     * @param attrs   アトリビュート
     */
    private void init(Context context, AttributeSet attrs)   {
        this.mContext = context;

        // About 50 forced redraws per second until setInterval changes it.
        mInterval = 20;    // 20 millisecond.

        Resources res = context.getResources();

        int resId;

        // Reading drawables from Xml
        resId = attrs.getAttributeResourceValue(null, "offBackgroundResId", 0);
        // The first three attributes are required: a missing resource id throws
        // IllegalStateException before any later attribute is read.
        if (resId != 0)    {
            mOffBackgroundDrawable = res.getDrawable(resId);
        } else    {
            throw new IllegalStateException("offBackgroundResId is not set.");
        }
        resId = attrs.getAttributeResourceValue(null, "onBackgroundResId", 0);
        if (resId != 0)    {
            mOnBackgroundDrawable = res.getDrawable(resId);
        } else    {
            throw new IllegalStateException("onBackgroundResId is not set.");
        }
        resId = attrs.getAttributeResourceValue(null, "sliderResId", 0);
        if (resId != 0)    {
            mSliderDrawable = res.getDrawable(resId);
        } else    {
            throw new IllegalStateException("sliderResId is not set.");
        }
        resId = attrs.getAttributeResourceValue(null, "draggedSliderResId", 0);
        if (resId != 0)    {
            mDraggedSliderDrawable = res.getDrawable(resId);
        } else    {
            // Without a dragged image the same drawable instance serves both states, so
            // mSliderRect and mDraggedSliderRect are read from one drawable.
            mDraggedSliderDrawable = mSliderDrawable;
        }

        resId = attrs.getAttributeResourceValue(null, "disabledOffBackgroundResId", 0);
        if (resId != 0)    {
            mDisabledOffBackgroundDrawable = res.getDrawable(resId);
        } else    {
            // Without a disabled image the normal resource is loaded a second time and greyed,
            // rather than greying the drawable already held for the enabled state.
            mDisabledOffBackgroundDrawable = createDisabledDrawable(res.getDrawable(attrs.getAttributeResourceValue(null, "offBackgroundResId", 0)));
        }

        resId = attrs.getAttributeResourceValue(null, "disabledOnBackgroundResId", 0);
        if (resId != 0)    {
            mDisabledOnBackgroundDrawable = res.getDrawable(resId);
        } else    {
            mDisabledOnBackgroundDrawable = createDisabledDrawable(res.getDrawable(attrs.getAttributeResourceValue(null, "onBackgroundResId", 0)));
        }

        resId = attrs.getAttributeResourceValue(null, "disabledSliderResId", 0);
        if (resId != 0)    {
            // Unlike the two background attributes, an explicit disabledSliderResId is greyed as
            // well.
            mDisabledSliderDrawable = createDisabledDrawable(res.getDrawable(resId));
        } else    {
            mDisabledSliderDrawable = createDisabledDrawable(res.getDrawable(attrs.getAttributeResourceValue(null, "sliderResId", 0)));
        }

        mIsTextOnTop = ViewUtil.getAttributeBoolean(res, attrs, null, "drawTextOnTop", true);

        // Reading slider width
        String sliderWidthStr = ViewUtil.getAttributeString(res, attrs, null, "sliderWidth");
        // A value ending in dip or dp is scaled by display density, for example 20dp at density
        // 2.0 becomes 40 px; any other non-blank value is parsed as a whole number of pixels.
        if (StringUtil.isNotBlank(sliderWidthStr) && (sliderWidthStr.endsWith("dip") || sliderWidthStr.endsWith("dp")) )  {
            sliderWidthStr = sliderWidthStr.replace("dip", "").replace("dp", "");
            mSliderWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(sliderWidthStr), res.getDisplayMetrics());
        } else if (StringUtil.isNotBlank(sliderWidthStr))    {
            mSliderWidth = Integer.parseInt(sliderWidthStr);
        }

        mTouchMode = ViewUtil.getAttributeInteger(res, attrs, null, "touchMode", TOUCH_MODE_BACKGROUND);
        // Out-of-range values from the layout fall back to background mode.
        if (mTouchMode != TOUCH_MODE_BACKGROUND && mTouchMode != TOUCH_MODE_SLIDER && mTouchMode != TOUCH_MODE_TOGGLE)    {
            mTouchMode = TOUCH_MODE_BACKGROUND;
        }

        mOnBackgroundRect = mOnBackgroundDrawable.getBounds();
        mOffBackgroundRect = mOffBackgroundDrawable.getBounds();

        mSliderRect = mSliderDrawable.getBounds();
        mDraggedSliderRect = mDraggedSliderDrawable.getBounds();

        mDisabledOnBackgroundRect = mDisabledOnBackgroundDrawable.getBounds();
        mDisabledOffBackgroundRect = mDisabledOffBackgroundDrawable.getBounds();
        mDisabledSliderRect = mDisabledSliderDrawable.getBounds();

        String textSizeStr = ViewUtil.getAttributeString(res, attrs, null, "textSize");

        if (StringUtil.isNotBlank(textSizeStr))    {
            int index = -1;
            // Only the px, sp, pt, dip and dp suffixes are stripped, and other text reaches parseFloat
            // unchanged. A blank value gives 24 px.
            if (textSizeStr.endsWith("px"))    {
                textSizeStr = textSizeStr.replace("px", "");
                // ピクセル指定はそのままの値を使う
            } else if (textSizeStr.endsWith("sp"))    {
                textSizeStr = textSizeStr.replace("sp", "");
                index = TypedValue.COMPLEX_UNIT_SP;
            } else if (textSizeStr.endsWith("pt"))    {
                textSizeStr = textSizeStr.replace("pt", "");
                index = TypedValue.COMPLEX_UNIT_PT;
            } else if (textSizeStr.endsWith("dip")) {
                textSizeStr = textSizeStr.replace("dip", "");
                index = TypedValue.COMPLEX_UNIT_DIP;
            } else if (textSizeStr.endsWith("dp")) {
                textSizeStr = textSizeStr.replace("dp", "");
                index = TypedValue.COMPLEX_UNIT_DIP;
            }

            mTextSize = Float.parseFloat(textSizeStr);

            // index stays -1 for a px suffix or none, so the parsed number is used directly as
            // pixels.
            if (index != -1) {
                mTextSize = TypedValue.applyDimension(index, mTextSize, res.getDisplayMetrics());
            }
        } else {
            mTextSize = 24;
        }

        mOffText = ViewUtil.getAttributeString(res, attrs, null, "offText");
        if (mOffText != null)    {
            mOffTextPaint = new Paint();
            mOffTextPaint.setAntiAlias(true);
            mOffTextPaint.setTextSize(mTextSize);
            mOffTextPaint.setColor(ViewUtil.getAttributeColor(res, attrs, null, "offTextColor", Color.WHITE));

            mOffTextWidth = (int)(mOffTextPaint.measureText(mOffText)/2);

            mOffCheckedTextPaint = new Paint();
            mOffCheckedTextPaint.setAntiAlias(true);
            mOffCheckedTextPaint.setTextSize(mTextSize);
            mOffCheckedTextPaint.setColor(ViewUtil.getAttributeColor(res, attrs, null, "offCheckedTextColor", Color.WHITE));
        }

        mOnText = ViewUtil.getAttributeString(res, attrs, null, "onText");
        if (mOnText != null)    {
            mOnTextPaint = new Paint();
            mOnTextPaint.setAntiAlias(true);
            mOnTextPaint.setTextSize(mTextSize);
            mOnTextPaint.setColor(ViewUtil.getAttributeColor(res, attrs, null, "onTextColor", Color.WHITE));

            mOnTextWidth = (int)(mOnTextPaint.measureText(mOnText)/2);

            Paint.FontMetrics fm = mOnTextPaint.getFontMetrics();
            mOnTextHeight = (int)((fm.ascent + fm.descent)/2);

            mOnCheckedTextPaint = new Paint();
            mOnCheckedTextPaint.setAntiAlias(true);
            mOnCheckedTextPaint.setTextSize(mTextSize);
            mOnCheckedTextPaint.setColor(ViewUtil.getAttributeColor(res, attrs, null, "onCheckedTextColor", Color.WHITE));
        }

        mScroller = new Scroller(context);

        // Called once mScroller exists so the position matches the checked state; mWidth is still
        // 0 here, so onMeasure later sets the real rest position.
        setChecked(isChecked());

        // Ends the animation just started so the first frame shows the rest position without
        // sliding.
        mScroller.forceFinished(true);

        // Starts the invalidate loop; onWindowVisibilityChanged stops and restarts it.
        startDrawing();
    }

    @Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mHeight = getMeasuredHeight();
        mWidth  = getMeasuredWidth();

        // Checked rests at the left edge, unchecked at the right; for width 200 and slider 40 that
        // is 0 or 160. Every measure pass overwrites any position left by a drag.
        if (isChecked()) {
            mSliderPosition = 0;
        } else {
            mSliderPosition = mWidth - mSliderWidth;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
    	int leftPosition = 0;
        // While the Scroller runs its current x is drawn; mSliderPosition already holds the end
        // point and is used only once the animation is over.
        if (mScroller.isFinished()) {
        	leftPosition = mSliderPosition;
        } else {
        	mScroller.computeScrollOffset();
            leftPosition = mScroller.getCurrX();
        }

        // Both backgrounds meet at the slider's centre, for example a slider at 60 with width 40
        // splits them at 80.
        final int spaceMiddle = leftPosition + (mSliderWidth / 2);
        if (isEnabled()) {
            mOnBackgroundRect.right = spaceMiddle;
            mOnBackgroundRect.bottom = mHeight;
            mOffBackgroundRect.left = spaceMiddle;
            mOffBackgroundRect.bottom = mHeight;
            mOffBackgroundRect.right = mWidth;

            mOffBackgroundDrawable.draw(canvas);
            mOnBackgroundDrawable.draw(canvas);
        } else {
            mDisabledOnBackgroundRect.right = spaceMiddle;
            mDisabledOnBackgroundRect.bottom = mHeight;
            mDisabledOffBackgroundRect.left = spaceMiddle;
            mDisabledOffBackgroundRect.bottom = mHeight;
            mDisabledOffBackgroundRect.right = mWidth;

            mDisabledOffBackgroundDrawable.draw(canvas);
            mDisabledOnBackgroundDrawable.draw(canvas);
        }

        // Later draws cover earlier ones, so this order decides whether the labels show over the
        // slider.
        if (mIsTextOnTop) {
            drawSlider(canvas, leftPosition);
            drawText(canvas);
        } else {
            drawText(canvas);
            drawSlider(canvas, leftPosition);
        }
    }

    /**
     * スライダーの描画
     * @param canvas                Canvas
     * @param leftPosition    左の位置 ドラッグで動く可能性があるので
     */
    private void drawSlider(final Canvas canvas, final int leftPosition) {
        // DRAGGING is set only by onTouchEvent, so this image shows only while a finger moves the
        // slider past the drag threshold.
        if (mMode == DRAGGING) { // ドラッグ中
            mDraggedSliderRect.left = leftPosition;
            mDraggedSliderRect.bottom = mHeight;
            mDraggedSliderRect.right = leftPosition + mSliderWidth;
            mDraggedSliderDrawable.draw(canvas);
        } else {
            if (isEnabled()) {
                mSliderRect.left = leftPosition;
                mSliderRect.bottom = mHeight;
                mSliderRect.right = leftPosition + mSliderWidth;

                mSliderDrawable.draw(canvas);
            } else {
                mDisabledSliderRect.left = leftPosition;
                mDisabledSliderRect.bottom = mHeight;
                mDisabledSliderRect.right = leftPosition + mSliderWidth;

                mDisabledSliderDrawable.draw(canvas);
            }
        }
    }

    /**
     * ON/OFFのテキストの描画
     * @param canvas Canvas
     */
    private void drawText(final Canvas canvas) {
        // 描画中に状態が変わらないようローカル変数に自分の状態をつかむ
        final boolean isSliderState = isSliderState();
        // The on label is centred at a quarter of the width, the off label at three quarters; for
        // width 200 and a 50 px on label, x = 50 - 25 = 25. The two paint choices are opposite, so
        // exactly one label uses its checked paint.
        if (mOnText != null) {
            canvas.drawText(mOnText, mWidth / 4 - mOnTextWidth, mHeight / 2 - mOnTextHeight, isSliderState ? mOnCheckedTextPaint : mOnTextPaint);
        }
        if (mOffText != null) {
            canvas.drawText(mOffText, mWidth * 3 / 4 - mOffTextWidth, mHeight / 2 - mOnTextHeight, !isSliderState ? mOffCheckedTextPaint : mOffTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 無効ならタッチ動作をしない
    	if (!this.isEnabled()) {
	        return false;
    	}
    	// Masking strips the pointer index bits; secondary pointer actions then fall to the
    	// default case and are ignored.
    	final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        // スライドボタンは押されたかもしれない 移動が始まるかもしれない
        case MotionEvent.ACTION_DOWN:
            mPrevX = event.getX();
            // ドラッグ判定のため
            mStartSliderPosition = event.getX();
            // Only a press strictly inside the slider's horizontal span counts as a slider touch;
            // with the slider at 160 and width 40, x = 160 does not qualify but 160.5 does.
            if (mSliderPosition < mPrevX && mPrevX < (mSliderPosition + mSliderWidth))    {
                mMode = TOUCHED_SLIDER;
            } else {
                mMode = TOUCHED;
            }

            break;
        // 位置が変化 移動の区別がつく
        case MotionEvent.ACTION_MOVE:
            // A press that began off the slider never moves it.
            if (mMode == TOUCHED)  {
                return true;
            }
            
            // The distance is taken from the press point, not the last point, so moving back
            // within 30 px returns the mode to TOUCHED_SLIDER and a release then counts as a tap.
            if (Math.abs(mStartSliderPosition - event.getX()) >= IGNORED_DRAG_DISTANCE) {
                mMode = DRAGGING;
            } else {
                mMode = TOUCHED_SLIDER;
            }

            // Stopping the animation makes draw read mSliderPosition, so the finger alone decides
            // the drawn position.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            final float currentX = event.getX();
            final float dx = currentX - mPrevX;
            mPrevX = currentX;
            // The float delta is added to the int position and truncated, for example 10 + 3.7
            // gives 13.
            mSliderPosition += dx;
            // Keeps the position within 0 to mWidth - mSliderWidth, which is 0 to 160 for width
            // 200 and slider 40.
            if (mSliderPosition < 0) {
                mSliderPosition = 0;
                return true;
            }

            final int maxPosition = mWidth - mSliderWidth;
            if (mSliderPosition > maxPosition) {
                mSliderPosition = maxPosition;
            }
            break;
        // A cancelled gesture keeps the checked state and returns the slider to its rest position.
        case MotionEvent.ACTION_CANCEL:
            setChecked(isChecked());
            mMode = NONE;
            break;
        // 指を離した
        case MotionEvent.ACTION_UP:
            if (mMode != TOUCHED)  {  // 押しただけか否かでスライドと切替で動作変更
                // In background mode a tap on the slider does not toggle; it snaps to the half
                // holding the slider's centre, normally the side it started on since the move
                // stayed under 30 px.
                if (mMode == TOUCHED_SLIDER) {
                    switch (mTouchMode)    {
                    case TOUCH_MODE_BACKGROUND:
                        if (isSliderState()) {
                            setChecked(true);
                        } else {
                            setChecked(false);
                        }
                        break;
                    case TOUCH_MODE_SLIDER:
                        // 切替
                        setChecked(!isChecked());
                        break;
                    case TOUCH_MODE_TOGGLE:
                        // 切替
                        setChecked(!isChecked());
                        break;
                    }

                } else if (mMode == DRAGGING) {
                    // A drag snaps to whichever half holds the slider's centre.
                    if (isSliderState()) {
                        setChecked(true);
                    } else {
                        setChecked(false);
                    }
                }
            } else {
                // A tap away from the slider flips the state in background and toggle modes and is
                // ignored in slider mode.
                switch (mTouchMode)    {
                case TOUCH_MODE_BACKGROUND:
                    // 切替
                    setChecked(!isChecked());
                    break;
                case TOUCH_MODE_SLIDER:
                    break;
                case TOUCH_MODE_TOGGLE:
                    // 切替
                    setChecked(!isChecked());
                    break;
                }
            }
            mMode = NONE;
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * スライダー状態
     * @return スライダーが左半分にあるか
     */
    private boolean isSliderState() {
        // Tests whether the slider's centre lies left of the view's centre; for width 200 and
        // slider 40, position 70 gives 180 < 200 and is true, position 80 gives 200 and is false.
        return ((mSliderPosition * 2 + mSliderWidth) < mWidth);
    }

    /**
     * チェック状態をセット(アニメーションの有無を指定)
     * @param checked ONかOFFか
     * @param animate アニメーションするか
     */
    public void setChecked(final boolean checked, final boolean animate) {
        // Without animation the Scroller is stopped at once, so draw jumps to mSliderPosition,
        // already the end point.
        setChecked(checked);
        if (!animate) {
            mScroller.forceFinished(true);
        }
    }

    @Override
    public void setChecked(final boolean checked) {
        super.setChecked(checked);
        // Calls arriving before init creates the Scroller change only the checked state.
        if (mScroller != null) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            if (checked) {
                // Scrolls from the current position to 0 when checked or to mWidth - mSliderWidth
                // when unchecked; getFinalX then stores that end point in mSliderPosition right
                // away, while draw still animates from getCurrX.
                mScroller.startScroll(mSliderPosition, 0, -mSliderPosition, 0);
            } else {
                mScroller.startScroll(mSliderPosition, 0, mWidth - mSliderWidth - mSliderPosition, 0);
            }
            mScroller.computeScrollOffset();
            mSliderPosition = mScroller.getFinalX();
        }
    }

    /**
     * テキストをスライダーの上に描画するかをセット
     * @param textOnTop スライダーの上に描画するかどうか
     */
    public void setTextOnTop(boolean textOnTop) {
        mIsTextOnTop = textOnTop;
    }

    /**
     * スライダー幅セット
     * @param w スライダーの幅
     */
    public void setSliderWidth(int w) {
        // Pixels; the redraw loop uses it on the next frame, but the rest position is recomputed
        // only at the next onMeasure or setChecked.
        mSliderWidth = w;
    }

    /**
     * インターバルセット
     * @param interval 描画のインターバル
     */
    public void setInterval(int interval)  {
        // Milliseconds between invalidate calls; the running loop reads it at each reschedule, so
        // a change applies from the next frame.
        mInterval = interval;
    }

    /**
     * Accepts TOUCH_MODE_BACKGROUND, TOUCH_MODE_SLIDER or TOUCH_MODE_TOGGLE; any other value
     * selects TOUCH_MODE_BACKGROUND.
     */
    public void setSliderTouchMode(int touchMode)  {
        if (touchMode == TOUCH_MODE_BACKGROUND || touchMode == TOUCH_MODE_SLIDER || touchMode == TOUCH_MODE_TOGGLE)    {
            mTouchMode = touchMode;
        } else {
            mTouchMode = TOUCH_MODE_BACKGROUND;
        }
    }

    @Override
    protected void onWindowVisibilityChanged (int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            startDrawing();
        } else {
            // Clearing the handler stops the loop: the pending runnable checks mHandler and
            // neither invalidates nor reposts once it is null.
            mHandler = null;
        }
    }

    private void startDrawing() {
        // A non-null handler means the loop is already running, so a second call starts no other.
        if (null == mHandler) {
            final Runnable r = new Runnable() {
                public void run() {
                    // Each run reposts itself through the current mHandler, giving one invalidate
                    // per mInterval until the handler is cleared.
                    if (null != mHandler) {
                        invalidate();
                        mHandler.postDelayed(this, mInterval);
                    }
                }
            };
            mHandler = new Handler();
            mHandler.postDelayed(r, mInterval);
        }
    }

    /**
     * Builds the greyed image for the disabled state; mutate keeps the filter off other drawables
     * loaded from the same resource.
     */
    private Drawable createDisabledDrawable(Drawable drawable)
    {
        drawable = drawable.mutate();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the drawable grey. The filter is set on the mutated instance, which is
        // returned.
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        drawable.setColorFilter(filter);

        return drawable;
    }
}
