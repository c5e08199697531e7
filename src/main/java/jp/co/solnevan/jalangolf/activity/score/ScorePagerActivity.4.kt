package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.dto.HolePlayerNumberDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener
import calvizo.core.util.StringUtil

class ScorePagerActivity : AbstractAuthActivity(),
        View.OnClickListener,
        View.OnTouchListener,
        ViewPager.OnPageChangeListener,
        ScorePagerActivityListener,
        DialogItemClickListenerInterface,
        DialogClickListenerInterface,
        ScoreHoleRecyclerAdapter.OnItemClickListener {
    private var mCurrentItem: Int = 0 // 現在のページ
    private var isFirst = true
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null

    private lateinit var mHoleRecycler: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mViewPager: ViewPager

    private lateinit var mScoreHoleRecyclerAdapter: ScoreHoleRecyclerAdapter

    private var mHoleNo: Int = 0
    private var mTeeOffClub: String? = null
    private var mScorePlayerFragmentListener: ScorePlayerFragmentListener? = null

    private lateinit var mCourseLayoutBtn: RelativeLayout
    private lateinit var mCourseLayoutBorder: LinearLayout
    private var mBattingOrderMap: MutableMap<HolePlayerNumberDto, Int>? = null

    override fun onPageSelected(position: Int) {
        // 選択されたページ
        mCurrentItem = position

        // ホールセレクトのリストの選択状態を変更する。
        mScoreHoleRecyclerAdapter.setSelection(position)

        // ホールセレクトにするスクロール位置となる
        // 1. このバーの中心
        // 2. 77dpのViewなので、そこから中心が計算出来る

        val margin = (77 * resources.displayMetrics.density).toInt()

        // Before the first layout the width is 0, so the offset cannot be computed and the
        // RecyclerView is left to position the item itself.
        val width = mHoleRecycler.width
        if (width == 0) {
            // このViewがロードされていなければrecyclerView側で処理する
            mHoleRecycler.scrollToPosition(position)
        } else {
            // 中心のX座標から項目の半分を引いた位置
            val scrollPosition = width / 2 - margin / 2
            mLayoutManager.scrollToPositionWithOffset(position, scrollPosition)
        }

        // On a FragmentStatePagerAdapter this returns the fragment already created for the page,
        // when there is one.
        val fragment = mAdapter!!.instantiateItem(mViewPager, mCurrentItem) as ScorePlayerFragment
        // The last page is not a hole page, so mHoleNo keeps the previous hole and the course
        // button and border are hidden.
        if (mAdapter!!.count != mCurrentItem + 1) {
            // 最後以外のページの場合
            mHoleNo = position

            // コースviewの動き
            courseLayoutVisibility(position)
        } else {
            // 最後のページではコースを表示しない
            mCourseLayoutBtn.visibility = View.GONE
            mCourseLayoutBorder.visibility = View.GONE
        }

        // スコアフラグメント位置を調整する
        fragment.initPosition(true)

        // ページに合わせてUIを更新する
        updateUiForPosition(position, fragment)

        // preferenceに情報を保存
        val preference = getSharedPreferences("oJ6d169EO1", MODE_PRIVATE)
        // apply() writes asynchronously, and the current page and hole number are stored on every
        // page change.
        val editor = preference.edit()
        editor.putInt("PI78R3FW12", mCurrentItem)
        editor.putInt("PI78R3FW13", mHoleNo)
        editor.apply()
    }

    /**
     * These dialog ids only reset mShowDialog; any other id goes to the parent handling.
     */
    override fun onSubstituteDismiss(id: Int) {
        // 対象のダイアログが閉じられたら表示中フラグを戻す
        if (500 == id) {
            mShowDialog = false
        } else if (201 == id) {
            mShowDialog = false
        } else if (501 == id) {
            mShowDialog = false
        } else if (206 == id) {
            mShowDialog = false
        } else if (101 == id) {
            mShowDialog = false
        } else {
            super.onSubstituteDismiss(id)
        }
    }

    override fun onDismiss(id: Int) {
        log("ScorePagerActivity", "onDismiss:($id)")
        // 対象のダイアログが閉じられたら表示中フラグを戻す
        if (80 == id) {
            mShowDialog = false
        } else if (81 == id) {
            mShowDialog = false
        } else if (82 == id) {
            mShowDialog = false
        } else if (205 == id) {
            mShowDialog = false

            // When the 205 dialog closes with no tee-off club chosen, the fragment still receives
            // a teeOffClub call with an empty value.
            if (StringUtil.isEmpty(mTeeOffClub)) {
                mScorePlayerFragmentListener?.teeOffClub(37, "")
            }
        } else {
            super.onDismiss(id)
        }
    }

    /**
     * 打順を計算する
     */
    override fun setHoleRankingStartHole(scoreString: String) {
        if (StringUtil.isNotEmpty(scoreString)) {
            // dropLastWhile strips trailing empty fields only, so "1,2,3," still yields four
            // scores, while an inner empty field is left in place.
            val strs = scoreString.split(",".toRegex())
            val scores = strs.dropLastWhile { it.isEmpty() }.toTypedArray()
            // Any count other than four fields falls back to player order 1 to 4 for hole 0.
            if (scores.size == 4) {
                // 中間変数
                val orders: IntArray = intArrayOf(-1, -1, -1, -1)

                for (i in 0..3) {
                    // A "-" entry maps to -1 and is treated as not played, which places that
                    // player at order 4.
                    val score = if (scores[i] != null && !StringUtil.equals("-", scores[i])) { scores[i].toInt() } else { -1 }
                    var order: Int
                    // The order is 1 plus the number of other non-negative scores strictly lower
                    // than this one. For "4,3,5,3" the result is [3,1,4,1].
                    if (score > -1) {
                        order = 1
                        for (j in 0..3) {
                            if (j == i) { continue }
                            if (scores[j].toInt() < score) {
                                if (scores[j].toInt() > -1) {
                                    order++
                                }
                            }
                        }
                    } else {
                        order = 4
                    }
                    orders[i] = order
                }

                // 打順4の数を数える
                var count = 0
                for (i in 0..3) {
                    if (orders[i] == 4) {
                        count++
                    }
                }

                // Order 4 comes from missing scores as well as from the worst score. With all four
                // at 4 everyone becomes 1; with three at 4 the remaining player is 1 and the rest
                // become 2; with two at 4 they become 3.
                when (count) {
                    4 -> {
                        // 1とする
                        for (i in 0..3) {
                            orders[i] = 1
                        }
                    }
                    3 -> {
                        // 4を2にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 2
                            }
                        }
                    }
                    2 -> {
                        // 4を3にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 3
                            }
                        }
                    }
                }

                // 同じ打順がある場合、前は生かして後ろはインクリメント

                for (i in 0..3) {
                    if (orders[i] == 1) {
                        // 他の1を2に書き換える
                        for (j in 0..3) {
                            if (orders[j] == 1 && i != j) {
                                orders[j] = 2
                            }
                        }
                    }
                }

                for (i in 0..3) {
                    if (orders[i] == 2) {
                        // 他の2を3に書き換える
                        for (j in 0..3) {
                            if (orders[j] == 2 && i != j) {
                                orders[j] = 3
                            }
                        }
                    }
                }

                for (i in 0..3) {
                    if (orders[i] == 3) {
                        // 他の3を4に書き換える
                        for (j in 0..3) {
                            if (orders[j] == 3 && i != j) {
                                orders[j] = 4
                            }
                        }
                    }
                }

                for (i in 0..3) {
                    setButtingOrderMap(0, i, orders[i])
                }
            } else {
                // プレイヤー順に打順を設定
                for (i in 0..3) {
                    setButtingOrderMap(0, i, i + 1)
                }
            }
        } else {
            // プレイヤー順に打順を設定
            for (i in 0..3) {
                // With no score string, holes 0 and 1 both get the default order. Unlike the
                // non-empty path, this also writes hole 1.
                setButtingOrderMap(0, i, i + 1)
                setButtingOrderMap(1, i, i + 1)
            }
        }
    }

    /**
     * ランキング
     *
     * @param holeNumber  ホール番号
     * @param scoreString ホールのランキング(カンマ区切り)
     */
    override fun setHoleRanking(holeNumber: Int, scoreString: String) {
        // holeNumber must be above 0 because the tie-break reads hole holeNumber - 1.
        if (holeNumber > 0 && StringUtil.isNotEmpty(scoreString)) {
            val strs = scoreString.split(",".toRegex())
            val scores = strs.dropLastWhile { it.isEmpty() }.toTypedArray()
            if (scores.size == 4) {
                // 中間変数
                val orders: IntArray = intArrayOf(-1, -1, -1, -1)

                for (i in 0..3) {
                    val score = if (scores[i] != null && !StringUtil.equals("-", scores[i])) { scores[i].toInt() } else { -1 }
                    var order: Int
                    if (score > -1) {
                        order = 1
                        for (j in 0..3) {
                            if (j == i) { continue }
                            if (scores[j].toInt() < score) {
                                if (scores[j].toInt() > -1) {
                                    order++
                                }
                            }
                        }
                    } else {
                        order = 4
                    }
                    orders[i] = order
                }

                // 打順4の数を数える
                var count = 0
                for (i in 0..3) {
                    if (orders[i] == 4) {
                        count++
                    }
                }

                when (count) {
                    4 -> {
                        // 1とする
                        for (i in 0..3) {
                            orders[i] = 1
                        }
                    }
                    3 -> {
                        // 4を2にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 2
                            }
                        }
                    }
                    2 -> {
                        // 4を3にする
                        for (i in 0..3) {
                            if (orders[i] == 4) {
                                orders[i] = 3
                            }
                        }
                    }
                }

                // 比較要素の取得(前ホールの打順)
                val oldOrders = intArrayOf(
                        getButtingOrderMap(holeNumber - 1, 0),
                        getButtingOrderMap(holeNumber - 1, 1),
                        getButtingOrderMap(holeNumber - 1, 2),
                        getButtingOrderMap(holeNumber - 1, 3))
                // On a tie, the player with the earlier (smaller) order on the previous hole keeps
                // the rank and the other is pushed down one. Earlier indices are checked with >=
                // and later ones with >, so on equal previous orders the lower index wins.
                for (i in 0..3) {
                    // 人を選ぶ
                    var next = false
                    when (orders[i]) {
                        1 -> {
                            for (j in i downTo 0) {
                                if (orders[j] == 1 && i != j && oldOrders[i] >= oldOrders[j]) {
                                    // 同順の場合は前ホールの打順が一番早い人が1
                                    orders[i] = 2
                                    next = true
                                    break
                                }
                            }
                            if (!next) {
                                for (j in i + 1..3) {
                                    if (orders[j] == 1 && i != j && oldOrders[i] > oldOrders[j]) {
                                        // 同順の場合は前ホールの打順が一番早い人が1
                                        orders[i] = 2
                                        next = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs after the rank-1 pass so that players pushed from 1 to 2 also take part in
                // the rank-2 tie-break. The rank-3 pass below depends on this in the same way.
                for (i in 0..3) {
                    // 人を選ぶ
                    var next = false
                    when (orders[i]) {
                        2 -> {
                            for (j in i downTo 0) {
                                if (orders[j] == 2 && i != j && oldOrders[i] >= oldOrders[j]) {
                                    // 同順の場合は前ホールの打順が一番早い人が2
                                    orders[i] = 3
                                    next = true
                                    break
                                }
                            }
                            if (!next) {
                                for (j in i + 1..3) {
                                    if (orders[j] == 2 && i != j && oldOrders[i] > oldOrders[j]) {
                                        // 同順の場合は前ホールの打順が一番早い人が2
                                        orders[i] = 3
                                        next = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                for (i in 0..3) {
                    // 人を選ぶ
                    var next = false
                    when (orders[i]) {
                        3 -> {
                            for (j in i downTo 0) {
                                if (orders[j] == 3 && i != j && oldOrders[i] >= oldOrders[j]) {
                                    // 同順の場合は前ホールの打順が一番早い人が3
                                    orders[i] = 4
                                    next = true
                                    break
                                }
                            }
                            if (!next) {
                                for (j in i + 1..3) {
                                    if (orders[j] == 3 && i != j && oldOrders[i] > oldOrders[j]) {
                                        // 同順の場合は前ホールの打順が一番早い人が3
                                        orders[i] = 4
                                        next = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                for (i in 0..3) {
                    // 打順とする
                    setButtingOrderMap(holeNumber, i, orders[i])
                }
            } else {
                // プレイヤー順に打順を設定
                for (i in 0..3) {
                    setButtingOrderMap(holeNumber, i, i + 1)
                }
            }
        } else {
            // プレイヤー順に打順を設定
            for (i in 0..3) {
                setButtingOrderMap(holeNumber, i, i + 1)
            }
        }
    }

    override fun setButtingOrderMap(holeNumber: Int, playerNumber: Int, buttingOrder: Int) {
        val hDto = HolePlayerNumberDto(holeNumber, playerNumber)
        // Keys match through HolePlayerNumberDto equality. Removing first also replaces the stored
        // key object, not just the value.
        mBattingOrderMap!!.remove(hDto)
        mBattingOrderMap!!.put(hDto, buttingOrder)
    }

    override fun getButtingOrderMap(holeNumber: Int, playerNumber: Int): Int {
        val hDto = HolePlayerNumberDto(holeNumber, playerNumber)

        // A missing entry reads as 0 and only leaves a Crashlytics breadcrumb. A 0 compares as
        // earlier than any real order 1 to 4 in the tie-break.
        var order = mBattingOrderMap!![hDto]

        if (order == null) {
            order = 0
            FirebaseCrashlytics.getInstance().log("scoreError")
        }

        return order
    }

    /*
     * 初回の呼び出しのみtrueを返す
     */
    override fun isFirst(): Boolean {
        // This is one-shot: the first call returns true and clears the flag, and every later call
        // returns false.
        if (isFirst) {
            isFirst = false
            return true
        }
        return false
    }

}
