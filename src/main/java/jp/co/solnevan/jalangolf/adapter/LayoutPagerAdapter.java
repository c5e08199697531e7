package jp.co.solnevan.jalangolf.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderListFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderPlanListFragment;
import jp.co.solnevan.jalangolf.fragment.top.GolfCourseFragment;
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment;
import jp.co.solnevan.jalangolf.fragment.top.SettingFragment;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;

/**
 * TOP画面のViewPagerアダプタ
 * 0:コースを探す 1:予約管理 2:スコア 3:検討リスト 4:マイページ
 */
public class LayoutPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Order must match the bottom navigation and the page numbers TopActivity uses.
     */
    private static final int PAGE_COUNT = 5;

    /** 検索条件（コースを探すタブの初期条件） */
    private final ClubSearchDto mClubSearchDto;

    /** Fragments getNowFragmentPosition made for pages the pager does not hold, by page. */
    private final SparseArray<Fragment> mFragmentsOffPager = new SparseArray<>();

    public LayoutPagerAdapter(FragmentManager fm, ClubSearchDto clubSearchDto) {
        super(fm);
        mClubSearchDto = clubSearchDto;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // コースを探す
            case 0:
                return GolfCourseFragment.newInstance(mClubSearchDto);
            // 予約管理
            case 1:
                return BookingConfirmationFragment.newInstance();
            // スコア
            case 2:
                return ScoreFragment.newInstance();
            // 検討リスト（A/Bテスト 104-03 のパターンAはプラン単位の一覧）
            case 3:
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.getTestCase(), "A")) {
                    return ConsiderPlanListFragment.newInstance();
                }
                return ConsiderListFragment.newInstance();
            // マイページ
            case 4:
                return SettingFragment.newInstance();
            default:
                return null;
        }
    }

    /**
     * Returns the fragment the adapter already holds for this position, or creates one through
     * getItem. One made for a page the pager does not hold is kept only until the pager's next
     * update: the pager shows it if that update shows its page (as a tab tap does), or else drops
     * it, so a page shown later is made anew and reads the login state of then.
     */
    public Fragment getNowFragmentPosition(ViewPager pager, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(pager, position);
        if (Math.abs(position - pager.getCurrentItem()) > pager.getOffscreenPageLimit()) {
            mFragmentsOffPager.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mFragmentsOffPager.remove(position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        for (int i = 0; i < mFragmentsOffPager.size(); i++) {
            destroyItem(container, mFragmentsOffPager.keyAt(i), mFragmentsOffPager.valueAt(i));
        }
        mFragmentsOffPager.clear();
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
