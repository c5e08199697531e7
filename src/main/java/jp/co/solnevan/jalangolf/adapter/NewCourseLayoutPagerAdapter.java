/*
 * Shows course layout pages in a ViewPager kept in step with a TabHost: each addTab call adds one
 * layout entry and one tab, so tab index and page index name the same entry. The constructor
 * installs this object as the pager's adapter, the tab host's change listener and a page listener,
 * so it has to run before any addTab. A tab change moves the pager and a swipe selects the
 * matching tab. Each page view is built from its entry when the pager asks for it and removed when
 * the pager drops it.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.CourseLayoutPagerDto;
import jp.co.solnevan.jalangolf.ui.PagerTabContent;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.StringUtil;

/**
 * コースレイアウト用PagerAdapter.<br>
 * 1ページに1ホールのレイアウト画像と解説を表示する.
 */
public final class NewCourseLayoutPagerAdapter extends PagerAdapter implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {

	/** タブホスト　*/
	private final TabHost mTabHost;
	/** ページングビュー　*/
	private final ViewPager mViewPager;
	/** レイアウトリスト　*/
	private final ArrayList<CourseLayoutPagerDto> mCourseLayoutList = new ArrayList<CourseLayoutPagerDto>();
	/** インフレータ　*/
	private final LayoutInflater mLayoutInflater;
	/** 下部のサムネイル一覧の高さ(ページ下端をその分空ける)　*/
	private final int mThumbnailHeight;

	public NewCourseLayoutPagerAdapter(final Context context, final TabHost tabHost, final ViewPager viewPager,
			final int thumbnailHeight) {
		this.mTabHost = tabHost;
		this.mViewPager = viewPager;
		this.mThumbnailHeight = thumbnailHeight;
		this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The adapter starts with zero pages; pages appear only through addTab.
		viewPager.setAdapter(this);
		tabHost.setOnTabChangedListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	public void addTab(final Context context, final TabHost.TabSpec spec, final CourseLayoutPagerDto layoutDto) {
		try {
			// TabHost accepts a spec only once it has content; the visible page comes from the
			// pager, not from this tab content.
			spec.setContent(new PagerTabContent(context));
			// The entry is added before the tab so that getCount already covers the new index if
			// adding the tab changes the current tab.
			mCourseLayoutList.add(layoutDto);
			mTabHost.addTab(spec);
			notifyDataSetChanged();
		} catch (Exception ex) {
			// Any failure is only recorded, so the caller gets no error back.
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
	}

	@Override
	public int getCount() {
		return mCourseLayoutList.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// instantiateItem returns the page view itself as its key, so a plain equality check pairs
		// them.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Inflated without a parent; container.addView below attaches it.
		View layout = mLayoutInflater.inflate(R.layout.parts_cassette_pager_course_layout, null);
		layout.setPadding(0, 0, 0, mThumbnailHeight);
		CourseLayoutPagerDto layoutDto = mCourseLayoutList.get(position);

		// A null entry still yields a blank page, so the page count stays equal to the tab count.
		if (layoutDto != null) {
			// レイアウト画像
			WebImageView webImageView = (WebImageView) layout.findViewById(R.id.web_image_course_layout);
			webImageView.setUri(layoutDto.imagePath);
			webImageView.setDefaultImageId(R.drawable.thumbnail_noimaige);
			webImageView.setAutoFit(true);
			webImageView.show(false, true);

			// コース名・ホール・パー
			StringBuilder title = new StringBuilder();
			// Each non-empty part is followed by a space and the last space is trimmed: course
			// "East", title "1H" and an empty par give "East 1H".
			if (StringUtil.isNotEmpty(layoutDto.courseName)) {
				title.append(layoutDto.courseName).append(" ");
			}
			if (StringUtil.isNotEmpty(layoutDto.title)) {
				title.append(layoutDto.title).append(" ");
			}
			if (StringUtil.isNotEmpty(layoutDto.par)) {
				// par は呼び出し元が "PAR 4  380yd  HDCP 5" の形で組み立てている
				title.append(layoutDto.par);
			}
			((TextView) layout.findViewById(R.id.text_course_layout_title)).setText(title.toString().trim());

			// ホール解説
			((TextView) layout.findViewById(R.id.text_course_layout_commentary))
					.setText(layoutDto.holeCommentary == null ? "" : layoutDto.holeCommentary);
		}

		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onTabChanged(final String tabId) {
		// Follows the tab host's current index; when onPageSelected set that tab, the pager is
		// asked for the page it already shows, so no new selection comes back.
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		TabWidget widget = mTabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Descendant focus is blocked while the tab changes, so a swipe does not move focus into
		// the tab strip; the earlier setting is then restored.
		widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
		mTabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}
}
