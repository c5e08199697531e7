/*
 * Supplies the three tabs of a ViewPager: positions 0, 1 and 2 create the reserved, requested and
 * past-reservation fragments, with matching titles. getCount, the switch in getItem and titles
 * must stay in step, because getPageTitle indexes the array directly.
 */
package jp.co.solnevan.jalangolf.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedFragment;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedFragment;

/**
 * 予約一覧画面のViewPagerアダプタ
 */
public class ReservePagerAdapter extends FragmentStatePagerAdapter {

  private String[] titles = {"予約済み", "リクエスト中", "過去予約"};

  public ReservePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    switch (position) {
      //予約情報一覧
      case 0:
        return ReservedFragment.newInstance();
      //リクエスト
      case 1:
        return RequestedFragment.newInstance();
      //過去予約
      case 2:
        return PastreservationFragment.newInstance();
      default:
        return null;
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  /**
   * instantiateItem returns the fragment already held for position, or builds one through getItem,
   * so the current page's fragment is reused.
   */
  public Fragment getNowFragmentPosition(ViewPager pager, int position) {
    return (Fragment) instantiateItem(pager, position);
  }

  @Override
  public int getCount() {
    return 3;
  }
}
