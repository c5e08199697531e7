/*
 * Hands TabHost a new blank View for every tab, ignoring the tag. The TabHost then has content to
 * attach, while the real page content is shown by the ViewPager.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHostとViewPagerを連動させるためのダミーのタブコンテンツ
 * タブの中身はViewPager側で表示するため、空のViewを返す。
 */
public class PagerTabContent implements TabHost.TabContentFactory {

    /** コンテキスト */
    private final Context mContext;

    public PagerTabContent(Context context) {
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        // 幅・高さ0の空のView
        View view = new View(mContext);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
