/*
 * Makes a ScrollView leave mostly-horizontal drags to its children, and report one final call once
 * scrolling has been still for 100 ms in addition to each scroll change. Each onScrollChanged
 * re-posts a delayed message to mHandler, so only the last message of a burst is delivered.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Custom scrollview
 * <p>
 * 横方向の移動量が縦方向より大きい場合はタッチイベントを横取りしないScrollView.<br>
 * スクロール停止時にもリスナーへ通知します.<br>
 * </p>
 * @see jp.co.solnevan.jalangolf.ui.MotionableListView
 */
public final class MotionableScrollView extends ScrollView {

	/**
	 * Absolute finger travel summed over the current gesture; ACTION_DOWN resets them.
	 */
	private float xDistance;
	private float yDistance;
	private float lastX;
	private float lastY;

	private ScrollViewListener mScrollViewListener = null;

	/** 停止処理中のイベント種別 */
	private static final int HANDLER_SCROLL_STOPPED = 1;
	/** スクロール停止通知までの時間(ミリ秒) */
	private static final int STOP_NOTIFY_TIME = 100;

	/**
	 * Created in init on the constructing thread's looper; it carries the delayed stop message.
	 */
	private Handler mHandler;

	/**
	 * コンストラクタ(context)
	 * @param context コンテキスト
	 */
	public MotionableScrollView(final Context context) {
		super(context);
		init();
	}

	/**
	 * コンストラクタ(context, attrs)
	 * @param context コンテキスト
	 * @param attrs attrs
	 */
	public MotionableScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * コンストラクタ((context, attrs, defStyle)
	 * @param context コンテキスト
	 * @param attrs attrs
	 * @param defStyle defStyle
	 */
	public MotionableScrollView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(final Message msg) {
				if (msg != null) {
					if (msg.what == HANDLER_SCROLL_STOPPED && mScrollViewListener != null) {
						int y = msg.arg1;
						if (y < 0) {
							y = Math.abs(y);
						}
						// The stop call passes 0 for both x values, the current scroll Y, and the
						// absolute old Y from the last change, e.g. an oldt of -12 arrives as 12.
						mScrollViewListener.onScrollChanged(
								MotionableScrollView.this, 0, getScrollY(),
								0, y);
					}
				}
				return false;
			}
		});
	}

	public void setScrollViewListener(
			final ScrollViewListener scrollViewListener) {
		this.mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl,
			final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mScrollViewListener != null) {
			// Removing the pending message first restarts the 100 ms wait on every change; no
			// message is posted while no listener is set.
			mHandler.removeMessages(HANDLER_SCROLL_STOPPED);
			Message msg = Message.obtain();
			msg.what = HANDLER_SCROLL_STOPPED;
			msg.arg1 = oldt;
			mHandler.sendMessageDelayed(msg, STOP_NOTIFY_TIME);

			mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	/**
	 * Interceptメソッド
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		float curX;
		float curY;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			curX = ev.getX();
			curY = ev.getY();
			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;

			// When horizontal travel exceeds vertical, e.g. moves of (10,3) then (5,4) giving 15
			// against 7, this declines to intercept so a child keeps the drag; otherwise
			// ScrollView decides.
			if (xDistance > yDistance) {
				return false;
			}
			break;
		default:
			break;

		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * スクロール状態変更を通知するためのリスナー.
	 * */
	public static interface ScrollViewListener {
		/**
		 * スクロール状態変更を通知する
		 * @param scrollView スクロールViewインスタンス
		 * @param x X座標
		 * @param y Y座標
		 * @param oldx 直前のX座標
		 * @param oldy 直前のY座標
		 */
		void onScrollChanged(MotionableScrollView scrollView,
				int x, int y, int oldx, int oldy);
	}
}
