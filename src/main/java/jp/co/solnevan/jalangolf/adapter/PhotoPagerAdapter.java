/*
 * Keeps a TabHost and a ViewPager showing the same index, with one photo page per tab. The
 * constructor registers this object as the pager's adapter, as the tab-change listener and as the
 * page-change listener, so both views must exist first, and any listeners already set on them are
 * replaced. addTab appends the DTO and the tab together, which keeps list index equal to tab
 * index. Selecting a tab moves the pager and reports the index to OnItemClickListener. Swiping
 * selects the matching tab, and tapping an image reports a click.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.PhotoPagerDto;
import jp.co.solnevan.jalangolf.ui.PagerTabContent;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.DisplayUtil;

/**
 * フォト用PagerAdapter
 * 
 */
public final class PhotoPagerAdapter extends PagerAdapter implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * インターフェース
	 * 
	 */
	public interface OnItemClickListener {
		/**
		 * Called after every tab change with the TabHost's current tab index.
		 */
		public abstract void onTabChangePhoto(int prevItem);

		/**
		 * Called when the image on any page is tapped.
		 */
		public abstract void onItemClickPhoto();
	}

	/** タブホスト　*/
	private final TabHost mTabHost;
	/** ページングビュー　*/
	private final ViewPager mViewPager;
	/** 画像リスト　*/
	private final ArrayList<PhotoPagerDto> mPhotoList = new ArrayList<PhotoPagerDto>();
	/** コンテキスト　*/
	private Context mContext;
	/** リスナー　*/
	private OnItemClickListener mOnItemClickListener;
	/** インフレータ　*/
	private LayoutInflater mLayoutInflater;

	public PhotoPagerAdapter(final Context context, final TabHost tabHost, final ViewPager viewPager) {
		this.mTabHost = tabHost;
		this.mViewPager = viewPager;
		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The adapter is attached while the list is still empty, so the pager starts with zero
		// pages until addTab runs.
		viewPager.setAdapter(this);
		tabHost.setOnTabChangedListener(this);
		viewPager.setOnPageChangeListener(this);
		mPhotoList.clear();
	}

	public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Any exception is recorded to Crashlytics and swallowed. Because the DTO is appended before
	 * mTabHost.addTab, a throw from that call leaves the list one entry longer than the tab count.
	 */
	public void addTab(final Context context, final TabHost.TabSpec spec, final PhotoPagerDto photoDto) {
		try {
			// The tab gets a PagerTabContent as its own content; the photo itself is shown by the
			// matching ViewPager page.
			spec.setContent(new PagerTabContent(context));
			mPhotoList.add(photoDto);
			mTabHost.addTab(spec);
			notifyDataSetChanged();
		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
	}

	@Override
	public int getCount() {
		return mPhotoList.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		View layout = mLayoutInflater.inflate(R.layout.parts_cassette_pager_photo, null);

		WebImageView webImageView = (WebImageView) layout.findViewById(R.id.webImageView);

		// 画像の高さ設定
		{
			ViewGroup.LayoutParams params = webImageView.getLayoutParams();
			// The height is 16:9 of the display width, and the division happens first. A width of
			// 1080 gives 1080/16 = 67, then 67*9 = 603, not 607.5.
			int height = (DisplayUtil.getDisplayWidth(mContext) / 16) * 9;
			params.height = height;
			webImageView.setLayoutParams(params);
		}
		webImageView.setUri(mPhotoList.get(position).url);
		webImageView.setDefaultImageId(R.drawable.image_failed_168_120);
		webImageView.setAutoFit(false);
		webImageView.show(false, true);
		// Clicks reach onClick, which filters on the image view's id.
		webImageView.setOnClickListener(this);

		container.addView(layout);
		return layout;
	}

	@Override
	public void onClick(final View view) {

		if (view.getId() == R.id.webImageView) {
			// The listener is optional; with none set, taps are ignored.
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClickPhoto();
			}
		}
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		View view = (View) object;
		view.setOnClickListener(null);
		((ViewPager) container).removeView(view);
	}

	@Override
	public void onTabChanged(final String tabId) {
		int currentTab = mTabHost.getCurrentTab();
		// The tab index is used directly as the page index, which relies on addTab keeping the
		// list and the tabs in the same order.
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());

		if (mOnItemClickListener != null) {
			mOnItemClickListener.onTabChangePhoto(currentTab);
		}
	}

	/**
	 * Scroll progress is not used; the method exists only to satisfy OnPageChangeListener.
	 */
	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		TabWidget widget = mTabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Descendant focus is blocked while the tab is selected, so a swipe does not pull focus
		// into the tab widget; the previous setting is restored right after.
		widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
		// When the index changes, TabHost calls onTabChanged. That sets the pager to the position
		// it already shows and notifies onTabChangePhoto, so swipes reach the listener too.
		mTabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}
}
