/*
 * Supplies a pager with five tutorial panels, built in the constructor with indices 0 through 4.
 * getItem returns the prebuilt fragment for a position, and getCount reports the list size, so a
 * position outside 0–4 throws from ArrayList.get.
 */
package jp.co.solnevan.jalangolf.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.fragment.tutorial.TutorialPanelFragment;

/**
 * Tutorial画面のFragment用Adapterクラス
 */
public class TutorialFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TutorialPanelFragment> mTutorialFragmentList = new ArrayList<>();

    public TutorialFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // Each index passed to newInstance equals that panel's position in the pager.
        mTutorialFragmentList.add(TutorialPanelFragment.newInstance(0));
        mTutorialFragmentList.add(TutorialPanelFragment.newInstance(1));
        mTutorialFragmentList.add(TutorialPanelFragment.newInstance(2));
        mTutorialFragmentList.add(TutorialPanelFragment.newInstance(3));
        mTutorialFragmentList.add(TutorialPanelFragment.newInstance(4));
    }

    @Override
    public Fragment getItem(int position) {
        return mTutorialFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mTutorialFragmentList.size();
    }
}
