package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import jp.co.solnevan.jalangolf.ws.dto.request.RoundRegistWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.request.RoundUpdateWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundRegisterRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundUpdateRequestCoroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Sends a round's score data to the server, either updating an existing round or
// registering a new one, and logs what was sent. Also uses completionEnumDefault,
// completionDataSetEmpty, roundRegisterResponse and roundUpdateResponse, declared
// with the rest of the class.
class ScorePagerActivity : AbstractAuthActivity(),
    View.OnClickListener,
    View.OnTouchListener,
    ViewPager.OnPageChangeListener,
    ScorePagerActivityListener,
    DialogItemClickListenerInterface,
    DialogClickListenerInterface,
    ScoreHoleRecyclerAdapter.OnItemClickListener {

    /**
     * Must be set before registerScore is called. registerScore dereferences it with !! and reads
     * all stored entries through it.
     */
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null

    /**
     * Replaced with a new instance on every register call.
     */
    private var mRoundRegisterRequestCoroutines: RoundRegisterRequestCoroutines? = null
    /**
     * Holds the latest register job so the next call can cancel it first.
     */
    private var mRoundRegisterRequestJob: Job? = null
    /**
     * Set only in the register branch. Reading it before that branch has run throws
     * UninitializedPropertyAccessException. It stays separate from the update DTO so each job
     * reads its own request.
     */
    private lateinit var mRoundRegisterWsRequestDto: RoundRegistWsRequestDto

    /**
     * Replaced with a new instance on every update call.
     */
    private var mRoundUpdateRequestCoroutines: RoundUpdateRequestCoroutines? = null
    /**
     * Holds the latest update job so the next call can cancel it first.
     */
    private var mRoundUpdateRequestJob: Job? = null
    /**
     * Set only in the update branch, which runs when the stored entry has a roundId. The lateinit
     * rule for the register DTO applies here too.
     */
    private lateinit var mRoundUpdateWsRequestDto: RoundUpdateWsRequestDto

    //=====================================================
    // local method
    //=====================================================

    /**
     * スコアを登録する
     * @param result Dto
     */
    private fun registerScore(result: OnetimeTokenWsResponseDto) {
        // The DAO must be assigned before this runs, or the !! throws. Only the first stored entry
        // is sent on each call. Any later entries in the list are left untouched here.
        val list = mScoreRequestCassetteDao!!.findAll()
        // A null or empty list means nothing is waiting to be sent, so the activity closes. The
        // review calls at the end are skipped in that case.
        if (!list.isNullOrEmpty()) {
            val mScoreRequestCassetteDto = list[0]
            // A null first entry sends nothing, but the review calls below still run because they
            // sit outside this check.
            if (mScoreRequestCassetteDto != null) {
                // A stored roundId selects an update of an existing round. A null roundId selects
                // a new registration. Both branches build the same fields and differ only in the
                // DTO type, the job and the response handler.
                if (mScoreRequestCassetteDto.roundId != null) {
                    mRoundUpdateWsRequestDto = RoundUpdateWsRequestDto()
                    // mAuthWsResponseDto must already hold the auth response when this runs.
                    mRoundUpdateWsRequestDto.accessToken = mAuthWsResponseDto.accessToken
                    // Throws if the one-time token response carries no token DTO. Nothing has been
                    // launched at that point.
                    mRoundUpdateWsRequestDto.onetimeToken =
                        result.mOnetimeTokenDto!!.onetimeToken
                    mRoundUpdateWsRequestDto.scoreInsertType =
                        mScoreRequestCassetteDto.scoreInsertType
                    mRoundUpdateWsRequestDto.roundId = mScoreRequestCassetteDto.roundId
                    mRoundUpdateWsRequestDto.clubId = mScoreRequestCassetteDto.clubId
                    mRoundUpdateWsRequestDto.clubName = mScoreRequestCassetteDto.clubName
                    mRoundUpdateWsRequestDto.playDate = mScoreRequestCassetteDto.playDate
                    // weather and wind must be non-null in the stored entry. A null value throws
                    // here, before any request starts.
                    mRoundUpdateWsRequestDto.weather =
                        completionEnumDefault(mScoreRequestCassetteDto.weather!!)
                    mRoundUpdateWsRequestDto.wind =
                        completionEnumDefault(mScoreRequestCassetteDto.wind!!)
                    mRoundUpdateWsRequestDto.memo = mScoreRequestCassetteDto.memo
                    mRoundUpdateWsRequestDto.reserveId = mScoreRequestCassetteDto.reserveId
                    mRoundUpdateWsRequestDto.courseId = mScoreRequestCassetteDto.courseId
                    mRoundUpdateWsRequestDto.courseName = mScoreRequestCassetteDto.courseName
                    mRoundUpdateWsRequestDto.courseGreenId =
                        mScoreRequestCassetteDto.courseGreenId
                    mRoundUpdateWsRequestDto.courseGreenFreeId =
                        mScoreRequestCassetteDto.courseGreenFreeId
                    mRoundUpdateWsRequestDto.courseTeeId = mScoreRequestCassetteDto.courseTeeId
                    mRoundUpdateWsRequestDto.courseTeeFreeId =
                        mScoreRequestCassetteDto.courseTeeFreeId
                    mRoundUpdateWsRequestDto.friendCount = mScoreRequestCassetteDto.friendCount
                    // The per-hole and friend lists all pass through completionDataSetEmpty, so
                    // the request holds whatever that helper returns, not the raw stored values.
                    mRoundUpdateWsRequestDto.hole =
                        completionDataSetEmpty(mScoreRequestCassetteDto.hole)
                    mRoundUpdateWsRequestDto.yardage =
                        completionDataSetEmpty(mScoreRequestCassetteDto.yardage)
                    mRoundUpdateWsRequestDto.par =
                        completionDataSetEmpty(mScoreRequestCassetteDto.par)
                    mRoundUpdateWsRequestDto.score =
                        completionDataSetEmpty(mScoreRequestCassetteDto.score)
                    mRoundUpdateWsRequestDto.putt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.putt)
                    mRoundUpdateWsRequestDto.ob =
                        completionDataSetEmpty(mScoreRequestCassetteDto.ob)
                    mRoundUpdateWsRequestDto.fairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.fairwayKeep)
                    mRoundUpdateWsRequestDto.bunker =
                        completionDataSetEmpty(mScoreRequestCassetteDto.bunker)
                    mRoundUpdateWsRequestDto.penalty =
                        completionDataSetEmpty(mScoreRequestCassetteDto.penalty)
                    mRoundUpdateWsRequestDto.teeOffClub =
                        completionDataSetEmpty(mScoreRequestCassetteDto.teeOffClub)
                    mRoundUpdateWsRequestDto.friendId = mScoreRequestCassetteDto.friendId
                    mRoundUpdateWsRequestDto.friendName = mScoreRequestCassetteDto.friendName
                    mRoundUpdateWsRequestDto.friendScore =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendScore)
                    mRoundUpdateWsRequestDto.friendPutt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendPutt)
                    mRoundUpdateWsRequestDto.friendOb =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendOb)
                    mRoundUpdateWsRequestDto.friendFairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendFairwayKeep)
                    // A null handicap is sent as an empty string and never reaches
                    // completionDataSetEmpty. The same applies to friendHandicap below.
                    mRoundUpdateWsRequestDto.handicap =
                        if (mScoreRequestCassetteDto.handicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.handicap
                        ) else ""
                    mRoundUpdateWsRequestDto.friendHandicap =
                        if (mScoreRequestCassetteDto.friendHandicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.friendHandicap
                        ) else ""

                    // Cancels the update job from an earlier call before the reference is
                    // replaced. Without this, the old job would keep running with no handle left
                    // to stop it, and it could still call roundUpdateResponse.
                    if (mRoundUpdateRequestJob != null) {
                        mRoundUpdateRequestJob!!.cancel()
                    }
                    // A fresh coroutines object is built for each request, so the job never shares
                    // one with an earlier call.
                    mRoundUpdateRequestCoroutines = RoundUpdateRequestCoroutines(this@ScorePagerActivity)
                    // lifecycleScope cancels this job when the activity is destroyed. Its body
                    // runs on the main dispatcher, so roundUpdateResponse is called on the main
                    // thread.
                    mRoundUpdateRequestJob = lifecycleScope.launch {
                        // This reads the field, not a local copy. The field is reassigned only
                        // when this method runs again.
                        val response =
                            mRoundUpdateRequestCoroutines!!.doInBackground(mRoundUpdateWsRequestDto)
                        roundUpdateResponse(response)
                    }

                    //log
                    log("ScorePagerActivity", "Update >>")
                    log(
                        "ScorePagerActivity",
                        "scoreInsertType :" + mRoundUpdateWsRequestDto.scoreInsertType
                    )
                    log("ScorePagerActivity", "roundId :" + mRoundUpdateWsRequestDto.roundId)
                    log("ScorePagerActivity", "clubId :" + mRoundUpdateWsRequestDto.clubId)
                    log("ScorePagerActivity", "clubName :" + mRoundUpdateWsRequestDto.clubName)
                    log("ScorePagerActivity", "playDate :" + mRoundUpdateWsRequestDto.playDate)
                    log("ScorePagerActivity", "weather :" + mRoundUpdateWsRequestDto.weather)
                    log("ScorePagerActivity", "wind :" + mRoundUpdateWsRequestDto.wind)
                    log("ScorePagerActivity", "memo :" + mRoundUpdateWsRequestDto.memo)
                    log("ScorePagerActivity", "reserveId :" + mRoundUpdateWsRequestDto.reserveId)
                    log("ScorePagerActivity", "courseId :" + mRoundUpdateWsRequestDto.courseId)
                    log("ScorePagerActivity", "courseName :" + mRoundUpdateWsRequestDto.courseName)
                    log(
                        "ScorePagerActivity",
                        "courseGreenId :" + mRoundUpdateWsRequestDto.courseGreenId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseGreenFreeId :" + mRoundUpdateWsRequestDto.courseGreenFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeId :" + mRoundUpdateWsRequestDto.courseTeeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeFreeId :" + mRoundUpdateWsRequestDto.courseTeeFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "friendCount :" + mRoundUpdateWsRequestDto.friendCount
                    )
                    log("ScorePagerActivity", "hole :" + mRoundUpdateWsRequestDto.hole)
                    log("ScorePagerActivity", "yardage :" + mRoundUpdateWsRequestDto.yardage)
                    log("ScorePagerActivity", "par :" + mRoundUpdateWsRequestDto.par)
                    log("ScorePagerActivity", "score :" + mRoundUpdateWsRequestDto.score)
                    log("ScorePagerActivity", "putt :" + mRoundUpdateWsRequestDto.putt)
                    log("ScorePagerActivity", "ob :" + mRoundUpdateWsRequestDto.ob)
                    log(
                        "ScorePagerActivity",
                        "fairwayKeep :" + mRoundUpdateWsRequestDto.fairwayKeep
                    )
                    log("ScorePagerActivity", "bunker :" + mRoundUpdateWsRequestDto.bunker)
                    log("ScorePagerActivity", "penalty :" + mRoundUpdateWsRequestDto.penalty)
                    log("ScorePagerActivity", "teeOffClub :" + mRoundUpdateWsRequestDto.teeOffClub)
                    log("ScorePagerActivity", "friendId :" + mRoundUpdateWsRequestDto.friendId)
                    log(
                        "ScorePagerActivity",
                        "friendName :" + mRoundUpdateWsRequestDto.friendName
                    )
                    log(
                        "ScorePagerActivity",
                        "friendScore :" + mRoundUpdateWsRequestDto.friendScore
                    )
                    log(
                        "ScorePagerActivity",
                        "friendPutt :" + mRoundUpdateWsRequestDto.friendPutt
                    )
                    log("ScorePagerActivity", "friendOb :" + mRoundUpdateWsRequestDto.friendOb)
                    log(
                        "ScorePagerActivity",
                        "friendFairwayKeep :" + mRoundUpdateWsRequestDto.friendFairwayKeep
                    )
                    log("ScorePagerActivity", "handicap :" + mRoundUpdateWsRequestDto.handicap)
                    log(
                        "ScorePagerActivity",
                        "friendHandicap :" + mRoundUpdateWsRequestDto.friendHandicap
                    )
                    // The trailing blank lines separate one logged request from the next.
                    log("ScorePagerActivity", "<< Update\n\n")
                } else {
                    // roundId is null on this path, so the roundId copied below is null as well.
                    mRoundRegisterWsRequestDto = RoundRegistWsRequestDto()
                    mRoundRegisterWsRequestDto.accessToken = mAuthWsResponseDto.accessToken
                    // Same token rule as the update path: a missing token DTO throws before the
                    // job is launched.
                    mRoundRegisterWsRequestDto.onetimeToken =
                        result.mOnetimeTokenDto!!.onetimeToken
                    mRoundRegisterWsRequestDto.scoreInsertType =
                        mScoreRequestCassetteDto.scoreInsertType
                    mRoundRegisterWsRequestDto.roundId = mScoreRequestCassetteDto.roundId
                    mRoundRegisterWsRequestDto.clubId = mScoreRequestCassetteDto.clubId
                    mRoundRegisterWsRequestDto.clubName = mScoreRequestCassetteDto.clubName
                    mRoundRegisterWsRequestDto.playDate = mScoreRequestCassetteDto.playDate
                    // weather and wind must be non-null here as well.
                    mRoundRegisterWsRequestDto.weather =
                        completionEnumDefault(mScoreRequestCassetteDto.weather!!)
                    mRoundRegisterWsRequestDto.wind =
                        completionEnumDefault(mScoreRequestCassetteDto.wind!!)
                    mRoundRegisterWsRequestDto.memo = mScoreRequestCassetteDto.memo
                    mRoundRegisterWsRequestDto.reserveId = mScoreRequestCassetteDto.reserveId
                    mRoundRegisterWsRequestDto.courseId = mScoreRequestCassetteDto.courseId
                    mRoundRegisterWsRequestDto.courseName = mScoreRequestCassetteDto.courseName
                    mRoundRegisterWsRequestDto.courseGreenId =
                        mScoreRequestCassetteDto.courseGreenId
                    mRoundRegisterWsRequestDto.courseGreenFreeId =
                        mScoreRequestCassetteDto.courseGreenFreeId
                    mRoundRegisterWsRequestDto.courseTeeId = mScoreRequestCassetteDto.courseTeeId
                    mRoundRegisterWsRequestDto.courseTeeFreeId =
                        mScoreRequestCassetteDto.courseTeeFreeId
                    mRoundRegisterWsRequestDto.friendCount = mScoreRequestCassetteDto.friendCount
                    mRoundRegisterWsRequestDto.hole =
                        completionDataSetEmpty(mScoreRequestCassetteDto.hole)
                    mRoundRegisterWsRequestDto.yardage =
                        completionDataSetEmpty(mScoreRequestCassetteDto.yardage)
                    mRoundRegisterWsRequestDto.par =
                        completionDataSetEmpty(mScoreRequestCassetteDto.par)
                    mRoundRegisterWsRequestDto.score =
                        completionDataSetEmpty(mScoreRequestCassetteDto.score)
                    mRoundRegisterWsRequestDto.putt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.putt)
                    mRoundRegisterWsRequestDto.ob =
                        completionDataSetEmpty(mScoreRequestCassetteDto.ob)
                    mRoundRegisterWsRequestDto.fairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.fairwayKeep)
                    mRoundRegisterWsRequestDto.bunker =
                        completionDataSetEmpty(mScoreRequestCassetteDto.bunker)
                    mRoundRegisterWsRequestDto.penalty =
                        completionDataSetEmpty(mScoreRequestCassetteDto.penalty)
                    mRoundRegisterWsRequestDto.teeOffClub =
                        completionDataSetEmpty(mScoreRequestCassetteDto.teeOffClub)
                    mRoundRegisterWsRequestDto.friendId = mScoreRequestCassetteDto.friendId
                    mRoundRegisterWsRequestDto.friendName = mScoreRequestCassetteDto.friendName
                    mRoundRegisterWsRequestDto.friendScore =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendScore)
                    mRoundRegisterWsRequestDto.friendPutt =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendPutt)
                    mRoundRegisterWsRequestDto.friendOb =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendOb)
                    mRoundRegisterWsRequestDto.friendFairwayKeep =
                        completionDataSetEmpty(mScoreRequestCassetteDto.friendFairwayKeep)
                    // As in the update path, a null handicap becomes an empty string rather than
                    // going through completionDataSetEmpty.
                    mRoundRegisterWsRequestDto.handicap =
                        if (mScoreRequestCassetteDto.handicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.handicap
                        ) else ""
                    mRoundRegisterWsRequestDto.friendHandicap =
                        if (mScoreRequestCassetteDto.friendHandicap != null) completionDataSetEmpty(
                            mScoreRequestCassetteDto.friendHandicap
                        ) else ""
                    // 非同期実行準備
                    if (mRoundRegisterRequestJob != null) {
                        // Cancels the register job from an earlier call before the reference is
                        // replaced, so only the newest job can go on to call
                        // roundRegisterResponse.
                        mRoundRegisterRequestJob!!.cancel()
                    }
                    mRoundRegisterRequestCoroutines = RoundRegisterRequestCoroutines(this@ScorePagerActivity)
                    // Runs on lifecycleScope, so the job ends with the activity and
                    // roundRegisterResponse runs on the main thread.
                    mRoundRegisterRequestJob = lifecycleScope.launch {
                        val response =
                            mRoundRegisterRequestCoroutines!!.doInBackground(mRoundRegisterWsRequestDto)
                        roundRegisterResponse(response)
                    }

                    //log
                    log("ScorePagerActivity", "Regist >>")
                    log(
                        "ScorePagerActivity",
                        "scoreInsertType :" + mRoundRegisterWsRequestDto.scoreInsertType
                    )
                    log("ScorePagerActivity", "roundId :" + mRoundRegisterWsRequestDto.roundId)
                    log("ScorePagerActivity", "clubId :" + mRoundRegisterWsRequestDto.clubId)
                    log("ScorePagerActivity", "clubName :" + mRoundRegisterWsRequestDto.clubName)
                    log("ScorePagerActivity", "playDate :" + mRoundRegisterWsRequestDto.playDate)
                    log("ScorePagerActivity", "weather :" + mRoundRegisterWsRequestDto.weather)
                    log("ScorePagerActivity", "wind :" + mRoundRegisterWsRequestDto.wind)
                    log("ScorePagerActivity", "memo :" + mRoundRegisterWsRequestDto.memo)
                    log("ScorePagerActivity", "reserveId :" + mRoundRegisterWsRequestDto.reserveId)
                    log("ScorePagerActivity", "courseId :" + mRoundRegisterWsRequestDto.courseId)
                    log("ScorePagerActivity", "courseName :" + mRoundRegisterWsRequestDto.courseName)
                    log(
                        "ScorePagerActivity",
                        "courseGreenId :" + mRoundRegisterWsRequestDto.courseGreenId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseGreenFreeId :" + mRoundRegisterWsRequestDto.courseGreenFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeId :" + mRoundRegisterWsRequestDto.courseTeeId
                    )
                    log(
                        "ScorePagerActivity",
                        "courseTeeFreeId :" + mRoundRegisterWsRequestDto.courseTeeFreeId
                    )
                    log(
                        "ScorePagerActivity",
                        "friendCount :" + mRoundRegisterWsRequestDto.friendCount
                    )
                    log("ScorePagerActivity", "hole :" + mRoundRegisterWsRequestDto.hole)
                    log("ScorePagerActivity", "yardage :" + mRoundRegisterWsRequestDto.yardage)
                    log("ScorePagerActivity", "par :" + mRoundRegisterWsRequestDto.par)
                    log("ScorePagerActivity", "score :" + mRoundRegisterWsRequestDto.score)
                    log("ScorePagerActivity", "putt :" + mRoundRegisterWsRequestDto.putt)
                    log("ScorePagerActivity", "ob :" + mRoundRegisterWsRequestDto.ob)
                    log(
                        "ScorePagerActivity",
                        "fairwayKeep :" + mRoundRegisterWsRequestDto.fairwayKeep
                    )
                    log("ScorePagerActivity", "bunker :" + mRoundRegisterWsRequestDto.bunker)
                    log("ScorePagerActivity", "penalty :" + mRoundRegisterWsRequestDto.penalty)
                    log(
                        "ScorePagerActivity",
                        "teeOffClub :" + mRoundRegisterWsRequestDto.teeOffClub
                    )
                    log("ScorePagerActivity", "friendId :" + mRoundRegisterWsRequestDto.friendId)
                    log(
                        "ScorePagerActivity",
                        "friendName :" + mRoundRegisterWsRequestDto.friendName
                    )
                    log(
                        "ScorePagerActivity",
                        "friendScore :" + mRoundRegisterWsRequestDto.friendScore
                    )
                    log(
                        "ScorePagerActivity",
                        "friendPutt :" + mRoundRegisterWsRequestDto.friendPutt
                    )
                    log("ScorePagerActivity", "friendOb :" + mRoundRegisterWsRequestDto.friendOb)
                    log(
                        "ScorePagerActivity",
                        "friendFairwayKeep :" + mRoundRegisterWsRequestDto.friendFairwayKeep
                    )
                    log("ScorePagerActivity", "handicap :" + mRoundRegisterWsRequestDto.handicap)
                    log(
                        "ScorePagerActivity",
                        "friendHandicap :" + mRoundRegisterWsRequestDto.friendHandicap
                    )
                    log("ScorePagerActivity", "<< Regist\n\n")
                }
            }
            // Runs once the send has been launched or skipped. It does not wait for the server
            // response, so it runs even if the request later fails.
            reviewSet(2)
            reviewCount(2)
        } else {
            // With no stored score entry there is nothing to send, so the screen is closed.
            finish()
        }
    }

}
