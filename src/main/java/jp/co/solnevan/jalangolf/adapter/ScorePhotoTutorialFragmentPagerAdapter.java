/*
 * Pages through a score-photo tutorial made of three ScorePhotoTutorialFragment pages, built
 * eagerly in the constructor with indices 0 to 2. getItem returns the prebuilt fragment at that
 * position, and getCount reports the list size, which is 3.
 */
package jp.co.solnevan.jalangolf.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.fragment.score.ScorePhotoTutorialFragment;

/**
 * スコア登録画面 スコア画像登録のチュートリアル ページャーアダプター
 *
 */
public class ScorePhotoTutorialFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ScorePhotoTutorialFragment> mScorePhotoTutorialFragments = new ArrayList<>();

    public ScorePhotoTutorialFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mScorePhotoTutorialFragments.add(ScorePhotoTutorialFragment.newInstance(0));
        mScorePhotoTutorialFragments.add(ScorePhotoTutorialFragment.newInstance(1));
        mScorePhotoTutorialFragments.add(ScorePhotoTutorialFragment.newInstance(2));
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instance is returned for a position each time it is requested. The
        // position must be between 0 and 2.
        return mScorePhotoTutorialFragments.get(position);
    }

    @Override
    public int getCount() {
        return mScorePhotoTutorialFragments.size();
    }
}
