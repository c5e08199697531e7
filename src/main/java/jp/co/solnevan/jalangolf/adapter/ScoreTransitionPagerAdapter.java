/*
 * Serves a fixed set of four statistics pages. Each page is a ScoreTransitionPagerFragment built
 * on demand from its position and the same shared array of ScoreRemainedDto. getPageTitle gives
 * each position a two-line tab label.
 */
package jp.co.solnevan.jalangolf.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jp.co.solnevan.jalangolf.dto.ScoreRemainedDto;
import jp.co.solnevan.jalangolf.fragment.ScoreTransitionPagerFragment;

public class ScoreTransitionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count is fixed whatever the length of the score array. Each fragment uses its position
     * to decide what to show from the shared array.
     */
    private static final int MAX_PAGE_COUNT = 4;

    private ScoreRemainedDto[] mScoreRemainedList;

    public ScoreTransitionPagerAdapter(FragmentManager fm, ScoreRemainedDto[] scoreRemainedList) {
        super(fm);

        mScoreRemainedList = scoreRemainedList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and every page receives the same array reference.
        return ScoreTransitionPagerFragment.newInstance(position, mScoreRemainedList);
    }

    @Override
    public int getCount() {
        return MAX_PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 1:
                title = "パーオン率・\nボギーオン率";
            break;
            case 2:
                title = "FWキープ\n率";
            break;
            case 3:
                title = "スコア\n割合";
            break;
            // Position 0, and any position outside 1 to 3, falls through to the score-and-putt
            // title.
            case 0:
                default:
                    title = "スコア・\nパット";
                break;
        }
        return title;
    }
}
