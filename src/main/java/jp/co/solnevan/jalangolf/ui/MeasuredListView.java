/*
 * Makes a ListView size itself to its full content when its height isn't fixed, by building and
 * measuring every adapter row and adding the dividers between them. Under AT_MOST the total is
 * capped at the given limit; under EXACTLY the height from ListView's own measurement is kept.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 高さ指定がEXACTLY以外の場合、アダプタの全行の高さと区切り線の高さを合計して<br>
 * 自身の高さを確定させるListView。<br>
 * AT_MOSTで合計が上限を超える場合は上限サイズとします。
 */
public class MeasuredListView extends ListView{

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attrs
	 */
	public MeasuredListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Runs first so that getMeasuredWidth and getMeasuredHeight hold ListView's own result,
		// which is reused below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/* 親レイアウト設定のSpecification値を保持 */
		int computedHeightMeasureSpec = heightMeasureSpec;
		/* 高さ方向種別/サイズ(px単位)を取得 */
		int mode = MeasureSpec.getMode(computedHeightMeasureSpec);
		int size = MeasureSpec.getSize(computedHeightMeasureSpec);
		/* 高さ指定がEXACTLY以外の場合は全行の高さを合計 */
		if (mode != MeasureSpec.EXACTLY) {
			ListAdapter adapter = this.getAdapter();
			int totalHeight = 0;
			if (adapter != null && !adapter.isEmpty()) {
				final int adapterCount = adapter.getCount();
				for (int i = 0; i < adapterCount; i++) {
					// Builds a fresh row for each position with no recycled view, and measures it
					// with the same specs the list received.
					View childView = adapter.getView(i, null, this);
					if (childView instanceof ViewGroup) {
						childView.setLayoutParams(
								new AbsListView.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
					}
					childView.measure(widthMeasureSpec, computedHeightMeasureSpec);
					totalHeight += childView.getMeasuredHeight();
				}
				// One divider is counted between each pair of adjacent rows. For example, 3 rows of
				// 40px with a 2px divider give 124.
				totalHeight += getDividerHeight() * (adapterCount - 1);
			}
			/* AT_MOSTで上限を超える場合は上限サイズのまま */
			if (mode != MeasureSpec.AT_MOST || totalHeight <= size) {
				// UNSPECIFIED always takes the total, while AT_MOST takes it only when it fits;
				// e.g. a 100px limit with 124px of rows keeps 100. A null or empty adapter gives
				// 0.
				size = totalHeight;
			}
			// From here on this holds a pixel height rather than a MeasureSpec, which is what
			// setMeasuredDimension expects.
			computedHeightMeasureSpec = size;
		} else {
			computedHeightMeasureSpec = getMeasuredHeight();
		}
		setMeasuredDimension(this.getMeasuredWidth(), computedHeightMeasureSpec);
	}
}
