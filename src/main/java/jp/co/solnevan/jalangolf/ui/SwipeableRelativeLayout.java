package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Custom RelativeLayout
 * <p>
 * 子Viewのタッチイベントを横取りせずにドラッグを検知し、押下位置からの移動量をリスナーへ通知するRelativeLayout.
 * </p>
 */
public class SwipeableRelativeLayout extends RelativeLayout {

	/**
	 * スワイプのリスナー
	 */
	public interface SwipeListener {
		/**
		 * ドラッグ中に呼ばれる
		 * @param e1 押下時のイベント
		 * @param e2 現在のイベント
		 * @param distanceX 押下位置からの横方向の移動量
		 * @param distanceY 押下位置からの縦方向の移動量
		 */
		void onSwipe(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	}

	private SwipeListener mSwipeListener;

	private final GestureDetector mGestureDetector;

	/**
	 * コンストラクタ(context)
	 * @param context コンテキスト
	 */
	public SwipeableRelativeLayout(final Context context) {
		this(context, null);
	}

	/**
	 * コンストラクタ(context, attrs)
	 * @param context コンテキスト
	 * @param attrs attrs
	 */
	public SwipeableRelativeLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The detector's distances are per step; the listener gets the distance from the
				// point pressed.
				if (mSwipeListener != null && e1 != null) {
					mSwipeListener.onSwipe(e1, e2, e2.getX() - e1.getX(), e2.getY() - e1.getY());
				}
				return false;
			}
		});
	}

	/**
	 * リスナーを設定する
	 * @param listener リスナー
	 */
	public void setSwipeListener(SwipeListener listener) {
		mSwipeListener = listener;
	}

	/**
	 * Interceptメソッド. 子Viewへのイベントはそのまま流す
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}
}
