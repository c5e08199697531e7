/*
 * Declines every touch at both the intercept step and the handling step. Drags therefore reach the
 * child views, and the pager itself never scrolls by touch.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * スワイプでページを切り替えないViewPager
 * ページの切り替えはsetCurrentItemでのみ行う（ボトムナビゲーション・タブ）。
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // スワイプを子Viewから横取りしない
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // スワイプによるページ切り替えをしない
        return false;
    }
}
