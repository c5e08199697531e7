/*
 * Feeds a ViewPager with one ScorePhotoFragment per score photo DTO. The DTOs are read from the
 * dao once, in the constructor. Nothing reloads the list afterwards, so the page count and
 * contents match the records as they were at construction.
 */
package jp.co.solnevan.jalangolf.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import jp.co.solnevan.jalangolf.ds.dao.ScorePhotoCassetteDao
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePhotoFragment

/**
 * スコア写真用Viewpagerのアダプタ
 * <P>
 */
class ScorePhotoFragmentStatePagerAdapter : FragmentStatePagerAdapter, View.OnClickListener {

    private var mScorePhotoList: ArrayList<ScorePhotoDto>? = null

    /**
     * 　スコア写真用Viewpagerのアダプタコンストラクタ
     * <P>
     *
     * @param fm  フラグメントマネージャー
     * @param dao スコア写真カセットdao
     */
    constructor(fm: FragmentManager?, dao: ScorePhotoCassetteDao) : super(fm!!) {
        // A null FragmentManager makes the super call throw, through the !! before this line.
        mScorePhotoList = dao.findAll()
    }

    override fun getItem(position: Int): Fragment {
        // position must be a valid index, from 0 up to getCount() minus 1.
        return ScorePhotoFragment.newInstance(mScorePhotoList!![position])
    }

    override fun getCount(): Int {
        return mScorePhotoList!!.size
    }

    override fun onClick(view: View) {

    }

}
