package jp.co.solnevan.jalangolf.activity.score

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import calvizo.core.util.StringUtil

class ScorePagerActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener,
                          ViewPager.OnPageChangeListener, ScorePagerActivityListener,
                          DialogItemClickListenerInterface, DialogClickListenerInterface,
                          ScoreHoleRecyclerAdapter.OnItemClickListener {

    /** スコアフォームCassetteDao */
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null

//======================================================================
// abstract メソッドの実装
//======================================================================

    override fun total(newScoreFormDto: NewScoreFormDto) {
        // Must be set before total is called, or the !! throws.
        val list = mScoreFormCassetteDao!!.findAll()

        val scores = intArrayOf(0, 0, 0, 0)
        val putts = intArrayOf(0, 0, 0, 0)
        val frontScores = intArrayOf(0, 0, 0, 0)
        val backScores = intArrayOf(0, 0, 0, 0)
        val extraScores = intArrayOf(0, 0, 0, 0)
        val scoreSet = booleanArrayOf(false, false, false, false)
        val puttSet = booleanArrayOf(false, false, false, false)
        val frontSet = booleanArrayOf(false, false, false, false)
        val backSet = booleanArrayOf(false, false, false, false)
        val extraSet = booleanArrayOf(false, false, false, false)
        for (dto in list) {
            if (dto != null && dto.scoreFormPlayerList != null) {
                val length = dto.scoreFormPlayerList!!.size
                // Index i is the player slot, so a hole with more than four players overflows the
                // four-element arrays below.
                for (i in 0 until length) {
                    val playerDto = dto.scoreFormPlayerList!![i]
                    if (playerDto != null) {
                        if (!StringUtil.equals("-", playerDto.score)) {
                            // Any value other than "-" must parse as an integer, or
                            // NumberFormatException aborts the whole total.
                            scores[i] = scores[i] + Integer.parseInt(playerDto.score)
                            // The flag tells a real total of 0 apart from "nothing entered", which
                            // is written as "-".
                            scoreSet[i] = true
                        }
                        if (!StringUtil.equals("-", playerDto.putt)) {
                            putts[i] = putts[i] + Integer.parseInt(playerDto.putt)
                            puttSet[i] = true
                        }
                        // A hole whose type is not "0", "1" or "2" counts only toward the overall
                        // score.
                        if ("0" == dto.holeType && !StringUtil.equals("-", playerDto.score)) {
                            // アウト
                            frontScores[i] = frontScores[i] + Integer.parseInt(playerDto.score)
                            frontSet[i] = true
                        } else if ("1" == dto.holeType && !StringUtil.equals("-", playerDto.score)) {
                            // イン
                            backScores[i] = backScores[i] + Integer.parseInt(playerDto.score)
                            backSet[i] = true
                        } else if ("2" == dto.holeType && !StringUtil.equals("-", playerDto.score)) {
                            // エクストラ
                            extraScores[i] = extraScores[i] + Integer.parseInt(playerDto.score)
                            extraSet[i] = true
                        }
                    } else {
                        // A missing player entry sets every sum for that slot to -1, and any
                        // negative sum is written as "-".
                        scores[i] = -1
                        putts[i] = -1
                        frontScores[i] = -1
                        backScores[i] = -1
                        extraScores[i] = -1
                    }
                }
            }
        }

        // Indexes 0 to 3 directly, so the list must hold at least four entries. For example,
        // scores 4, 5 and "-" for slot 0 give score "9".
        if (newScoreFormDto.scoreFormTotalList != null) {
            for (i in 0..3) {
                if (newScoreFormDto.scoreFormTotalList!![i] != null) {
                    if (0 <= scores[i] && scoreSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.score = scores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.score = "-"
                    }
                    if (0 <= putts[i] && puttSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.putt = putts[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.putt = "-"
                    }
                    if (0 <= frontScores[i] && frontSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.front9 = frontScores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.front9 = "-"
                    }
                    if (0 <= backScores[i] && backSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.back9 = backScores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.back9 = "-"
                    }
                    if (0 <= extraScores[i] && extraSet[i]) {
                        newScoreFormDto.scoreFormTotalList!![i]!!.extra9 = extraScores[i].toString()
                    } else {
                        newScoreFormDto.scoreFormTotalList!![i]!!.extra9 = "-"
                    }
                }
            }
        }

    }

    /**
     * Registration needs fine location. Without the grant it is only requested here and nothing is
     * registered in this call.
     */
    override fun registerOrder() {
        // アプリ許諾済みの場合にはそのままスコア登録実行
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // Registers only when fine location is already granted. Otherwise the grant result
            // comes back to onRequestPermissionsResult with request code 10000.
            doRegisterScore()
        } else {
            // ダイアログ表示を行い、位置情報の許可を求める
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                10000
            )
        }


    }
}
