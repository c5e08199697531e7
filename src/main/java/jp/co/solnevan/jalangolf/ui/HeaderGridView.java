/*
 * Puts header views in front of a GridView's items by wrapping the adapter. addHeaderView only
 * collects views, and setAdapter wraps the adapter in HeaderAdapter only if headers exist at that
 * moment, so headers must be added first. Each header takes one whole row of positions: a
 * full-width frame in the first column and invisible fillers in the rest.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Custom GridView
 * <p>
 * ListViewのようにヘッダーViewを先頭に置けるGridView.
 * ヘッダーは1行を占め、グリッドの幅いっぱいに表示する(行の残りの列は空).
 * </p>
 */
public class HeaderGridView extends GridView {

	private final ArrayList<View> mHeaderViews = new ArrayList<>();

	/** 指定された列数. GridViewの列数はレイアウト後まで決まらないため保持する */
	private int mRequestedColumns;

	private HeaderAdapter mHeaderAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Called from the GridView constructor too, before this class's fields are set up, so the
		// field has no initializer.
		mRequestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	/**
	 * ヘッダーViewを追加する. setAdapterの前に呼ぶ
	 * @param v ヘッダーView
	 */
	public void addHeaderView(View v) {
		mHeaderViews.add(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A replaced wrapper stops listening to its inner adapter, so changes to an old adapter no
		// longer reach the grid.
		if (mHeaderAdapter != null) {
			mHeaderAdapter.release();
			mHeaderAdapter = null;
		}
		// With no adapter or no headers the grid uses the adapter directly, so positions match the
		// adapter's own.
		if (adapter != null && !mHeaderViews.isEmpty()) {
			mHeaderAdapter = new HeaderAdapter(adapter);
			super.setAdapter(mHeaderAdapter);
		} else {
			super.setAdapter(adapter);
		}
	}

	private int columns() {
		// The requested count is preferred because getNumColumns may not be positive before
		// layout; the fallback of 1 keeps the row arithmetic from dividing by zero.
		if (mRequestedColumns > 0) {
			return mRequestedColumns;
		}
		int columns = getNumColumns();
		return columns > 0 ? columns : 1;
	}

	/**
	 * ヘッダーの行を前に足すアダプタ. 各ヘッダーは1行(列数分の位置)を使う
	 */
	private class HeaderAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;

		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		/**
		 * Example: 2 headers and 3 columns give 6 header positions, so adapter item 0 sits at
		 * position 6 and getCount adds those 6 to the adapter's count.
		 */
		private int headerPositions() {
			return mHeaderViews.size() * columns();
		}

		@Override
		public int getCount() {
			return headerPositions() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerPositions() ? null : mAdapter.getItem(position - headerPositions());
		}

		@Override
		public long getItemId(int position) {
			return position < headerPositions() ? -1 : mAdapter.getItemId(position - headerPositions());
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerPositions() && mAdapter.isEnabled(position - headerPositions());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells are never recycled into item cells.
			return position < headerPositions() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
					: mAdapter.getItemViewType(position - headerPositions());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerPositions()) {
				return mAdapter.getView(position - headerPositions(), convertView, parent);
			}
			// Example with 3 columns: position 4 belongs to header 4 / 3 = 1, and 4 % 3 = 1 is not
			// the first column, so it gets a filler; position 3 gets header 1 inside a frame.
			View header = mHeaderViews.get(position / columns());
			if (position % columns() != 0) {
				// The rest of the header's row: empty cells as tall as the header.
				return new RowFiller(getContext(), header);
			}
			// A View can have only one parent, and the header may still sit in a frame built by an
			// earlier getView call, so it is detached before going into the new frame.
			ViewParent old = header.getParent();
			if (old instanceof ViewGroup) {
				((ViewGroup) old).removeView(header);
			}
			FullWidthFrame frame = new FullWidthFrame(getContext());
			frame.addView(header);
			return frame;
		}
	}

	/**
	 * グリッドの幅いっぱいに測るセル(ヘッダーの入れ物)
	 */
	private class FullWidthFrame extends FrameLayout {
		FullWidthFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The frame ignores the column width it is offered and takes the grid's width minus
			// its padding, clamped at 0, so the header spans every column of its row.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * ヘッダー行の残りの列を埋める空のセル
	 */
	private static class RowFiller extends View {
		private final View mHeader;

		RowFiller(Context context, View header) {
			super(context);
			mHeader = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The filler copies the header's last measured height so the header row stays one
			// height; its width is whatever the grid offers.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}
}
