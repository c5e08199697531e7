package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePlayerFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.listener.ScorePlayerFragmentListener
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import calvizo.core.util.StringUtil

/**
 * スコア入力画面
 */
class ScorePagerActivity : AbstractAuthActivity(),
    View.OnClickListener,
    View.OnTouchListener,
    ViewPager.OnPageChangeListener,
    ScorePagerActivityListener,
    DialogItemClickListenerInterface,
    DialogClickListenerInterface,
    ScoreHoleRecyclerAdapter.OnItemClickListener {

    private var mScorePlayerFragmentListener: ScorePlayerFragmentListener? = null

    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null
    /**
     * スコアフォームCassette
     */
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null

    /**
     * ティーショットクラブの選択状態
     */
    private var mTeeOffClub: String? = null

    /**
     * プレイヤー別スコア表示用アダプタ
     */
    private var mAdapter: ScorePlayerFragmentStatePagerAdapter? = null

    /** ラウンドスコアリクエストDTO */
    private var mRoundScoreDataWsRequestDto: RoundScoreDataWsRequestDto? = null

    /**
     * Writes one hole's values from the form into the first stored score request, so that the
     * comma-joined per-hole strings stay in step with the form. The cassette and adapter are only
     * written when commit is true.
     */
    override fun updateOrder(newScoreFormDto: NewScoreFormDto, commit: Boolean) {
        val roundScoreWsRequestList = mScoreRequestCassetteDao!!.findAll()

        // With no stored request there is nothing to merge into, so the form change is dropped.
        if (roundScoreWsRequestList == null || roundScoreWsRequestList.isEmpty()) {
            return
        }

        val roundScoreWsRequestDto = roundScoreWsRequestList[0] ?: return

        // Trailing empty fields are removed by dropLastWhile, so "4,3,," gives two entries and a
        // later hole index falls out of range.
        val par = roundScoreWsRequestDto.par!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val yardage = roundScoreWsRequestDto.yardage!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val score = roundScoreWsRequestDto.score!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val putt = roundScoreWsRequestDto.putt!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val ob = roundScoreWsRequestDto.ob!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val fairway = roundScoreWsRequestDto.fairwayKeep!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val bunker = roundScoreWsRequestDto.bunker!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val penalty = roundScoreWsRequestDto.penalty!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val teeOffClubs = roundScoreWsRequestDto.teeOffClub!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()

        val newScoreFormPlayerDto = newScoreFormDto.scoreFormPlayerList
        // The form id is used as the zero-based hole index into every per-hole array. A
        // non-numeric id throws here, outside the try.
        val i = newScoreFormDto.id!!.toInt()

        // Player 0 of the form is the user. An out-of-range hole or a missing player is reported,
        // and the method returns before any string is joined back.
        try {
            par[i] = "${newScoreFormDto.par}"
            yardage[i] = "${newScoreFormDto.yardage}"
            score[i] = newScoreFormPlayerDto!![0]!!.score
            putt[i] = newScoreFormPlayerDto[0]!!.putt
            ob[i] = newScoreFormPlayerDto[0]!!.ob
            fairway[i] = newScoreFormPlayerDto[0]!!.fairwayKeep
            bunker[i] = newScoreFormPlayerDto[0]!!.bunker
            penalty[i] = newScoreFormPlayerDto[0]!!.penalty
            teeOffClubs[i] = newScoreFormPlayerDto[0]!!.teeOffClub
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }

        // The friend count is the stride of the flat friend arrays, which hold one block of friend
        // values per hole.
        val playerCount = roundScoreWsRequestDto.friendCount!!.toInt()
        if (playerCount > 0) {

            // 同伴者スコアリスト
            val scoreList = roundScoreWsRequestDto.friendScore!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // パットリスト
            val puttList = roundScoreWsRequestDto.friendPutt!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // OBリスト
            val obList = roundScoreWsRequestDto.friendOb!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // フェアウェイキープ
            val fairwayList = roundScoreWsRequestDto.friendFairwayKeep!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            // Form entry k (k ≥ 1) goes to slot i * playerCount + k - 1. For example, hole 2 with
            // 3 friends puts entries 1 to 3 in slots 6 to 8.
            val scoreIndex = i * playerCount
            var index = 0
            for (scoreFormPlayerDto in newScoreFormDto.scoreFormPlayerList!!) {
                // Null entries do not advance the index, so later friends shift into their slots.
                if (scoreFormPlayerDto != null) {
                    // Entry 0 is the user, whose values were already written to the own-player
                    // arrays.
                    if (index > 0) {
                        try {
                            scoreList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.score
                            puttList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.putt
                            obList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.ob
                            fairwayList[scoreIndex + index - 1] =
                                scoreFormPlayerDto.fairwayKeep
                        } catch (e: Exception) {
                            // A friend whose slot is out of range is reported and skipped, and the
                            // rest are still tried.
                            FirebaseCrashlytics.getInstance().recordException(e)
                            continue
                        }
                    }
                    index++
                }
            }
            roundScoreWsRequestDto.friendScore = StringUtil.join(scoreList, ",")
            roundScoreWsRequestDto.friendPutt = StringUtil.join(puttList, ",")
            roundScoreWsRequestDto.friendOb = StringUtil.join(obList, ",")
            roundScoreWsRequestDto.friendFairwayKeep = StringUtil.join(fairwayList, ",")
        }

        // The own-player strings are rebuilt from the edited arrays, including when no friends
        // exist.
        roundScoreWsRequestDto.par = StringUtil.join(par, ",")
        roundScoreWsRequestDto.yardage = StringUtil.join(yardage, ",")
        roundScoreWsRequestDto.score = StringUtil.join(score, ",")
        roundScoreWsRequestDto.putt = StringUtil.join(putt, ",")
        roundScoreWsRequestDto.ob = StringUtil.join(ob, ",")
        roundScoreWsRequestDto.fairwayKeep = StringUtil.join(fairway, ",")
        roundScoreWsRequestDto.bunker = StringUtil.join(bunker, ",")
        roundScoreWsRequestDto.penalty = StringUtil.join(penalty, ",")
        roundScoreWsRequestDto.teeOffClub = StringUtil.join(teeOffClubs, ",")
        if (commit) {

            // The request is persisted with the "1" flag, then the form, then the pager adapter is
            // refreshed.
            mScoreRequestCassetteDao!!.update(roundScoreWsRequestDto, "1")

            mScoreFormCassetteDao!!.update(newScoreFormDto)

            //アダプタ更新
            mAdapter!!.updateList(newScoreFormDto)
            // Only committed data becomes the cached request.
            mRoundScoreDataWsRequestDto = roundScoreWsRequestDto
        }
        // The batting order is recalculated from the merged request even without a commit.
        setAllBattingOrder(roundScoreWsRequestDto)
    }

    /**
     * Saves totals to the form cassette and refreshes the adapter. The score request strings are
     * left untouched.
     */
    override fun updateTotal(newScoreFormDto: NewScoreFormDto) {
        //カセットのデータを更新
        mScoreFormCassetteDao!!.update(newScoreFormDto)
        //アダプタ更新
        mAdapter!!.updateList(newScoreFormDto)
    }

    override fun showTeeOffClubDialog(scorePlayerFragment: ScorePlayerFragment, teeOffClub: String) {
        // While a dialog is open, further requests are ignored.
        if (!mShowDialog) {
            // Keeps the fragment so that the chosen club can be sent back to it. The empty string
            // marks that no club has been chosen yet.
            mScorePlayerFragmentListener = scorePlayerFragment as ScorePlayerFragmentListener
            mTeeOffClub = ""
            // ダイアログ表示
            showDialogFragment(205)
        }
    }

    override fun onTeeShotClubSelected(teeOffClub: Int, teeOffClubName: String) {
        if (mScorePlayerFragmentListener != null) {
            mScorePlayerFragmentListener!!.teeOffClub(teeOffClub, teeOffClubName)
        }
        // Marks that a club was chosen and allows the dialog to be opened again.
        mTeeOffClub = "SET"
        mShowDialog = false
    }
}
