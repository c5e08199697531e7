/*
 * Pairs a TabHost with a ViewPager to show a gallery of photos, one page per tab, each page
 * holding a WebImageView loaded from the PhotoPagerDto URL. The constructor installs this object
 * as the pager's adapter, the tab-change listener and the page-change listener, so tabs and pages
 * follow each other. addTab appends a photo and its tab together, keeping photo index, tab index
 * and page position equal. Image taps and tab changes are reported to an optional
 * OnItemClickListener.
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
 * Special画像ギャラリーアダプター
 */
public final class SpecialGalleryAdapter extends PagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * One entry per added tab. The list index is both the tab index and the pager position.
     */
    private final ArrayList<PhotoPagerDto> mPhotoList = new ArrayList<PhotoPagerDto>();
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private OnItemClickListener mOnItemClickListener;

    /**
     * The pager and tab host must already exist. Once this constructor returns, they call back
     * into this adapter.
     */
    public SpecialGalleryAdapter(Context context, TabHost tabHost, ViewPager pager) {
        mTabHost = tabHost;
        mViewPager = pager;
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // アダプタを登録する
        mViewPager.setAdapter(this);
        // イベントリスナーを登録する
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setOnPageChangeListener(this);

        mPhotoList.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The photo is added to the list before its tab, and the pager is then notified so that
     * getCount includes the new page. Any exception is recorded to Crashlytics and not rethrown.
     */
    public void addTab(Context context, TabHost.TabSpec tabSpec, PhotoPagerDto dto) {
        try {
            tabSpec.setContent(new PagerTabContent(context));

            mPhotoList.add(dto);

            mTabHost.addTab(tabSpec);

            this.notifyDataSetChanged();
        } catch (Exception e) {
		    FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so the key object and the view are the
        // same.
        return view.equals(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // レイアウトのビューを取得する
        View view = mLayoutInflater.inflate(R.layout.parts_cassette_pager_photo, null);
        // 画像ビューを取得する
        WebImageView image = (WebImageView) view.findViewById(R.id.webImageView);

        // バナー画像のサイズ調整
        ViewGroup.LayoutParams imageViewParams = image.getLayoutParams();
        // The image height keeps a 75:46 ratio with the display width. For example, 750px gives
        // 460px and 1080px gives 662px.
        imageViewParams.height = (int) (DisplayUtil.getDisplayWidth(mContext) / 75.0F * 46.0F);
        image.setLayoutParams(imageViewParams);

        image.setUri(this.mPhotoList.get(position).url);
        image.setDefaultImageId(R.drawable.no_image_750_460);
        image.setAutoFit(false);
        image.show(false, true);
        // Taps on the image reach onClick, which checks the id webImageView.
        image.setOnClickListener(this);

        // ViewPager コンテナーに追加する
        container.addView(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional here. Taps are dropped when it is not set.
        if (mOnItemClickListener != null) {
            if (v.getId() == R.id.webImageView) {
                mOnItemClickListener.onItemClickPhoto();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view returned by instantiateItem.
        View view = (View) object;
        view.setOnClickListener(null);
        ((ViewPager) container).removeView(view);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The pager is moved to the newly selected tab, and the same index is reported to the
        // listener.
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(mTabHost.getCurrentTab());
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onTabChangePhoto(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = mTabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Descendant focus is blocked while the tab is switched, so the tab widget does not take
        // focus. The previous focus setting is then restored. If the tab index actually changes,
        // TabHost calls onTabChanged, which points the pager at the same position and notifies the
        // listener.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reports image taps and tab changes. Tab changes carry the new position.
     */
    public interface OnItemClickListener {

        void onItemClickPhoto();

        void onTabChangePhoto(int position);
    }
}
