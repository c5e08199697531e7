package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Custom ListView
 * <p>
 * 横方向の移動量が縦方向より大きい場合はタッチイベントを横取りしないListView.
 * </p>
 * @see jp.co.solnevan.jalangolf.ui.MotionableScrollView
 */
public final class MotionableListView extends ListView {

	private float xDistance;
	private float yDistance;
	private float lastX;
	private float lastY;

	/**
	 * コンストラクタ(context)
	 * @param context コンテキスト
	 */
	public MotionableListView(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ(context, attrs)
	 * @param context コンテキスト
	 * @param attrs attrs
	 */
	public MotionableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ((context, attrs, defStyle)
	 * @param context コンテキスト
	 * @param attrs attrs
	 * @param defStyle defStyle
	 */
	public MotionableListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Interceptメソッド
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		float curX;
		float curY;

		// Masking strips the pointer index bits so the switch compares the bare action.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			curX = ev.getX();
			curY = ev.getY();
			// These sum absolute steps since DOWN, not net travel. Moves of (+10,+3) then (-8,+2)
			// give 18 against 5, so the gesture is not intercepted even though the net x travel is
			// only 2.
			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Checked again on every move. Returning false leaves the gesture with the child.
			// Otherwise control falls into default and on to ListView's own handling.
			if (xDistance > yDistance){
				return false;
			}
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
