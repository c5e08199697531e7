/*
 * Feeds a ViewPager with one ScorePlayerFragment per score form DTO loaded from the dao, and gives
 * each fragment the total page count as well. initList reloads the list and notifies the pager.
 * Because getItemPosition returns POSITION_NONE, every page is then rebuilt. updateList replaces a
 * single entry in place, using the DTO's number as the list index.
 */
package jp.co.solnevan.jalangolf.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment

/**
 * スコア入力プレイヤー用Viewpagerのアダプタ
 * <P>
 */
class ScorePlayerFragmentStatePagerAdapter :
    FragmentStatePagerAdapter,
    View.OnClickListener {

    private var coreFormList : ArrayList<NewScoreFormDto?>? = null

    /**
     * 　スコア入力プレイヤー用Viewpagerのアダプタコンストラクタ
     * <P>
     *
     * @param fm  フラグメントマネージャー
     * @param dao スコア入力フォームカセットdao
     */
    constructor(fm: FragmentManager?, dao: ScoreFormCassetteDao) : super(fm!!) {
        coreFormList = dao.findAll()
    }

    override fun getItem(position: Int): Fragment {
        // Entries may be null, since the list type allows it, and they are passed to the fragment
        // as they are.
        return ScorePlayerFragment.newInstance(coreFormList!![position], getCount())
    }

    override fun getCount(): Int {
        return coreFormList!!.size
    }

    override fun getItemPosition(obj: Any): Int {
        // Pages are rebuilt on reload so they show the current records.
        return PagerAdapter.POSITION_NONE
    }

    override fun onClick(view: View) {

    }

    fun initList(dao: ScoreFormCassetteDao)
    {
        if (coreFormList != null)
        {
            // The old list is emptied before being dropped. Then notifyDataSetChanged, together
            // with POSITION_NONE, recreates every page from the fresh list.
            coreFormList!!.clear()
            coreFormList = null
        }
        coreFormList = dao.findAll()
        notifyDataSetChanged()
    }

    fun updateList(newScoreFormDto: NewScoreFormDto?)
    {
        // A null argument leaves the list untouched.
        if (newScoreFormDto != null)
        {
            // 先頭かつパネル種別"1"のときはリストを更新しない
            if ((newScoreFormDto.number == 0) && ("1" == newScoreFormDto.panelType))
            {
                return
            }
            // number must lie from 0 up to size minus 1, or set throws IndexOutOfBoundsException.
            // For example, number 2 replaces the third page's entry. No notification is sent, so
            // pages already built are not refreshed here.
            coreFormList!![newScoreFormDto.number] = newScoreFormDto
        }
    }
}
