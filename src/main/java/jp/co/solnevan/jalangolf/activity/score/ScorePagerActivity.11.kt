package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogClickListenerInterface
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.ScoreHoleRecyclerAdapter
import jp.co.solnevan.jalangolf.ds.dao.RoundDetailCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao
import jp.co.solnevan.jalangolf.dto.NewRoundCourseDto
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.dto.NewUserFriendDto
import jp.co.solnevan.jalangolf.dto.ScoreCardDto
import jp.co.solnevan.jalangolf.listener.ScorePagerActivityListener
import calvizo.core.util.StringUtil

/**
 * スコア記入(ページャー)画面
 *
 */
class ScorePagerActivity() : AbstractAuthActivity(),
                             View.OnClickListener,
                             View.OnTouchListener,
                             ViewPager.OnPageChangeListener,
                             ScorePagerActivityListener,
                             DialogItemClickListenerInterface,
                             DialogClickListenerInterface,
                             ScoreHoleRecyclerAdapter.OnItemClickListener {

    // 更新かどうか
    private var isUpdate = false

    // ラウンド詳細DAO
    private var mRoundDetailCassetteDao: RoundDetailCassetteDao? = null
    // スコアリクエストDAO
    private var mScoreRequestCassetteDao: ScoreRequestCassetteDao? = null
    // スコア記入形式DAO
    private var mScoreFormCassetteDao: ScoreFormCassetteDao? = null

    /**
     * ラウンド詳細DTO保存処理
     *
     */
    private fun saveRoundDetailDto(): NewRoundDetailDto {
        // Only the first score request record is used. findAll() must return a non-empty list, or
        // get(0) throws.
        val scoreRequestInfoDto =
            mScoreRequestCassetteDao!!.findAll()!!.get(0)
        // Score form entries are read by a running index across all courses, so this list needs at
        // least 9 entries per course name.
        val scoreFormInfoList = mScoreFormCassetteDao!!.findAll()

        val roundDetailInfoDto =
            NewRoundDetailDto().apply {
                // This id is replaced by "90000" just before the insert, so the round id does not
                // reach the stored record.
                this.id                 = scoreRequestInfoDto!!.roundId
                this.clubId             = scoreRequestInfoDto!!.clubId
                this.urlCd              = scoreRequestInfoDto!!.masaUrlCd
                this.clubName           = scoreRequestInfoDto!!.clubName
                this.path               = null
                this.playDate           = scoreRequestInfoDto!!.playDate
                this.weather            = scoreRequestInfoDto!!.weather
                this.wind               = scoreRequestInfoDto!!.wind
                this.memo               = scoreRequestInfoDto!!.memo
                this.reserveId          = scoreRequestInfoDto!!.reserveId
                this.scoreInsertType    = scoreRequestInfoDto!!.scoreInsertType
                // A missing handicap is stored as an empty string, never null. The friend handicap
                // check further down depends on this.
                this.handicap           = scoreRequestInfoDto!!.handicap ?: ""
                this.friendHandicap     = scoreRequestInfoDto!!.friendHandicap ?: ""
                this.roundAnalisis      = null
            }


        /* コース */
        val courseNameList       =
            scoreRequestInfoDto!!.courseName!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        // Each comma-separated course name becomes one course of 9 holes. Trailing empty entries
        // are dropped, so an empty courseName gives zero courses and an empty course list.
        val scoreRoundCourseArray =
            arrayOfNulls<NewRoundCourseDto>(courseNameList.size)


        // The per-hole strings hold every hole of every course in order, 9 per course. Dropping
        // trailing empty entries shortens an array, so a trailing blank hole value makes the later
        // index lookup throw. For example, "4,5,," becomes ["4","5"].
        val holeArray: Array<String>? =
            scoreRequestInfoDto!!.hole?.split(",".toRegex())
                ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        /* ヤード数 */
        val yardageArray = scoreRequestInfoDto!!.yardage!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        /* PAR数 */
        val parArray =
            scoreRequestInfoDto!!.par!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* スコア */
        val scoreArray =
            scoreRequestInfoDto!!.score!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* パット */
        val pattArray = scoreRequestInfoDto!!.putt!!.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* フェアウェイキープ/OB/バンカー/ペナルティ/使用クラブ */
        val fairwayKeepArray =
            scoreRequestInfoDto!!.fairwayKeep!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val obArray =
            scoreRequestInfoDto!!.ob!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val bankerArray =
            scoreRequestInfoDto!!.bunker!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val penaltyArray =
            scoreRequestInfoDto!!.penalty!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val teeOffClubArray =
            scoreRequestInfoDto!!.teeOffClub!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        /* フレンド */
        var friendIdArray:      Array<String>? = null
        var friendNameArray:    Array<String>? = null
        var friendScoreArray:   Array<String>? = null
        var friendPattArray:    Array<String>? = null
        // friendCount is required and must parse as an Int, or toInt() throws.
        val friendCount         = scoreRequestInfoDto!!.friendCount!!.toInt()

        // Friend strings may be null here. The score and putt arrays are dereferenced with !!
        // later, but only when a form entry is shown or when updating.
        if (friendCount > 0) {
            friendIdArray =
                scoreRequestInfoDto!!.friendId?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            friendNameArray =
                scoreRequestInfoDto!!.friendName?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            friendScoreArray =
                scoreRequestInfoDto!!.friendScore?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            friendPattArray =
                scoreRequestInfoDto!!.friendPutt?.split(",".toRegex())
                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        }
        var friendHandicapList: Array<String>? = null
        // roundDetailInfoDto.friendHandicap is never null. A non-empty value there means the
        // source field is non-null, so the !! below cannot fail.
        if (StringUtil.isNotEmpty(roundDetailInfoDto.friendHandicap)) {
            friendHandicapList =
                scoreRequestInfoDto!!.friendHandicap!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コースID */
        var courseIdList: Array<String>? = null
        // Each optional course list is indexed by course, so when present it needs at least as
        // many entries as there are course names.
        if (scoreRequestInfoDto!!.courseId != null) {
            courseIdList = scoreRequestInfoDto!!.courseId!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コースグリーンID */
        var courseGreeIdList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseGreenId != null) {
            courseGreeIdList =
                scoreRequestInfoDto!!.courseGreenId!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コースグリーン名 */
        var courseGreenNameList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseGreenName != null) {
            courseGreenNameList = scoreRequestInfoDto!!.courseGreenName!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* グリーンFree */
        var courseGreenFreeList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseGreenFreeId != null) {
            courseGreenFreeList = scoreRequestInfoDto!!.courseGreenFreeId!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コーステーID */
        var courseTeeIdList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseTeeId != null) {
            courseTeeIdList = scoreRequestInfoDto!!.courseTeeId!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* コーステー名 */
        var courseTeeNameList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseTeeName != null) {
            courseTeeNameList =
                scoreRequestInfoDto!!.courseTeeName!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /* テーFree */
        var courseTeeFreeList: Array<String>? = null
        if (scoreRequestInfoDto!!.courseTeeFreeId != null) {
            courseTeeFreeList =
                scoreRequestInfoDto!!.courseTeeFreeId!!.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        /* コースループ */
        // スコア記入形式リストの位置はコースをまたいで進める
        var scoreCardNo                     = 0
        // scoreCardNo is not reset per course. On course 1, hole 0 it is 9.
        var courseLoopNum         = 0
        while (courseLoopNum < courseNameList.size) {
            val scoreRoundCourseData =
                NewRoundCourseDto().apply {
                    this.courseName = courseNameList[courseLoopNum]    // コース名設定
                    if (courseIdList != null) this.courseId = courseIdList[courseLoopNum]   // コースID
                    if (courseGreeIdList != null) this.courseGreenId = courseGreeIdList[courseLoopNum]   // コースグリーンID
                    if (courseGreenNameList != null) this.courseGreenName = courseGreenNameList[courseLoopNum]   // コースグリーン名
                    if (courseGreenFreeList != null) this.courseGreenFreeCd = courseGreenFreeList[courseLoopNum]   // グリーンFree
                    if (courseTeeIdList != null) this.courseTeeId = courseTeeIdList[courseLoopNum]   // コーステーID
                    if (courseTeeNameList != null) this.courseTeeName = courseTeeNameList[courseLoopNum]   // コーステー名
                    if (courseTeeFreeList != null) this.courseTeeFreeCd = courseTeeFreeList[courseLoopNum]   // テーFree
                }

            /* スコアカードループ */
            var scoreCardList:      Array<ScoreCardDto?>? = null
            var scoreRoundUserFriendArray:  Array<NewUserFriendDto?>? = null
            var packScoreCardList:  Array<Array<ScoreCardDto?>>? = null

            // スコアカードの初期化
            scoreCardList = arrayOfNulls<ScoreCardDto>(9)

            // フレンドが存在する場合のみフレンド格納用変数を設定
            if (friendCount > 0) {
                // 配列初期化
                scoreRoundUserFriendArray = arrayOfNulls<NewUserFriendDto>(friendCount)
                // Each friend gets a fresh 9-card array for every course.
                packScoreCardList = Array(friendCount) { arrayOfNulls<ScoreCardDto>(9) }
            }
            var holeLoopNum = 0

            // The list size and index are logged before get(), so the breadcrumb is recorded even
            // if the lookup goes out of range.
            FirebaseCrashlytics.getInstance().log("ScoreFormListSize:" + scoreFormInfoList.size)
            // Friend values are laid out course by course, then hole by hole, then friend by
            // friend. The index works out to friendCount*9*course + hole*friendCount + friend. For
            // example, with 2 friends, course 1, hole 3, friend 1: 18 + 6 + 1 = 25.
            var friendScoreIdx = friendCount * 9 *
                                    courseLoopNum
            while (holeLoopNum < 9) {
                FirebaseCrashlytics.getInstance().log("Index:" + scoreCardNo)
                // A null form entry leaves score and putt unassigned on both the user's card and
                // the friends' cards.
                val scoreFormInfo   = scoreFormInfoList.get(scoreCardNo) as NewScoreFormDto?

                scoreCardNo         = scoreCardNo + 1

                val scoreRoundScoreCardData =
                    ScoreCardDto().apply {
                        // Player values use hole + course*9. For example, course 1, hole 3 reads
                        // index 12.
                        if (holeArray != null) this.holeNo          = holeArray[holeLoopNum +
                                                                            courseLoopNum *
                                                                            9]
                        this.yardage        = yardageArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.par            = parArray[holeLoopNum +
                                                        courseLoopNum *
                                                        9]
                        this.fairway        = fairwayKeepArray[holeLoopNum +
                                                                courseLoopNum *
                                                                9]
                        this.ob             = obArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.bunker         = bankerArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.penalty        = penaltyArray[holeLoopNum +
                                                            courseLoopNum *
                                                            9]
                        this.teeOffClub     = teeOffClubArray[holeLoopNum +
                                                                courseLoopNum *
                                                                9]
                    }
                // Score and putt come from the arrays only when show is "1" or when updating.
                // Otherwise they are set to empty strings.
                if (scoreFormInfo != null) {
                    if ("1" == scoreFormInfo.show) {
                        // When the score is "-", putt is also set to "-" whatever the putt array
                        // holds.
                        if (StringUtil.equals("-", scoreArray[holeLoopNum +
                                courseLoopNum *
                                9])){
                            scoreRoundScoreCardData.score       = "-"
                        }else{
                            scoreRoundScoreCardData.score       = scoreArray[holeLoopNum +
                                    courseLoopNum *
                                    9]
                        }
                        if (StringUtil.equals("-", scoreArray[holeLoopNum +
                                courseLoopNum *
                                9])){
                            scoreRoundScoreCardData.putt        = "-"
                        }else{
                            scoreRoundScoreCardData.putt        = pattArray[holeLoopNum +
                                    courseLoopNum *
                                    9]
                        }
                    } else {
                        // Hidden entries keep their saved values only when updating. A new entry
                        // gets empty strings.
                        if (isUpdate) {
                            scoreRoundScoreCardData.score       = scoreArray[holeLoopNum +
                                                                                courseLoopNum *
                                                                                9]
                            scoreRoundScoreCardData.putt        = pattArray[holeLoopNum +
                                                                            courseLoopNum *
                                                                            9]
                        } else {
                            scoreRoundScoreCardData.score         = ""
                            scoreRoundScoreCardData.putt        = ""
                        }
                    }
                }
                // スコアカード情報の格納
                scoreCardList[holeLoopNum] = scoreRoundScoreCardData

                if (friendCount > 0) {
                    var friendLoopNum = 0
                    while (friendLoopNum < friendCount) {
                        val scoreFriendScoreCardData = ScoreCardDto()
                        if (scoreFormInfo != null) {
                            if ("1" == scoreFormInfo.show) {
                                // The friend rules match the user's: a "-" score forces putt to
                                // "-", and hidden entries are copied only when updating.
                                if (StringUtil.equals("-", friendScoreArray!![holeLoopNum +
                                                                                        friendLoopNum +
                                                                                        friendScoreIdx])) {
                                    scoreFriendScoreCardData.score = "-"
                                    scoreFriendScoreCardData.putt  = "-"
                                }else{
                                    scoreFriendScoreCardData.score   = friendScoreArray[holeLoopNum +
                                            friendLoopNum +
                                            friendScoreIdx]
                                    scoreFriendScoreCardData.putt  = friendPattArray!![holeLoopNum +
                                            friendLoopNum +
                                            friendScoreIdx]
                                }

                            } else {
                                if (isUpdate) {
                                    scoreFriendScoreCardData.score   = friendScoreArray!![holeLoopNum +
                                                                                            friendLoopNum +
                                                                                            friendScoreIdx]
                                    scoreFriendScoreCardData.putt  = friendPattArray!![holeLoopNum +
                                                                                        friendLoopNum +
                                                                                        friendScoreIdx]
                                } else {
                                    scoreFriendScoreCardData.score   = ""
                                    scoreFriendScoreCardData.putt  = ""
                                }
                            }
                        }
                        packScoreCardList!![friendLoopNum][holeLoopNum] = scoreFriendScoreCardData

                        friendLoopNum++
                    }
                    // Adding friendCount - 1 here, plus the hole increment, moves the index
                    // forward by friendCount per hole.
                    friendScoreIdx =
                        friendScoreIdx + friendCount - 1
                }
                holeLoopNum++
            }


            /* フレンドが存在する場合のみ以下の処理を実施。 */
            if (friendCount > 0) {
                var friendScoreNum = 0
                while (friendScoreNum < friendCount) {
                    val roundUserFriendData =
                        NewUserFriendDto().apply {
                            // Friend id, name and handicap are indexed by friend only, so each
                            // course gets the same values.
                            if (friendIdArray != null) this.userFriendId = friendIdArray[friendScoreNum]
                            if (friendNameArray != null) this.userFriendNameFree = friendNameArray[friendScoreNum]
                            if (friendHandicapList != null) this.userFriendHandicap = friendHandicapList[friendScoreNum]

                        }.apply {
                            this.scoreCardList = packScoreCardList!![friendScoreNum] // スコアカードDTO格納

                        }

                    scoreRoundUserFriendArray!![friendScoreNum] = roundUserFriendData

                    friendScoreNum++
                }
                // userFriendList is assigned only when there are friends. Otherwise it is not set.
                scoreRoundCourseData.userFriendList = scoreRoundUserFriendArray
            }

            scoreRoundCourseData.scoreCardList = scoreCardList

            scoreRoundCourseArray[courseLoopNum] =
                scoreRoundCourseData
            courseLoopNum++
        }

        roundDetailInfoDto.roundCourseList = scoreRoundCourseArray // コースDTO

        /* 内部ID */
        roundDetailInfoDto.id = "90000"

        // Existing records are cleared before the insert, so only this record is left. It is
        // always stored under the id "90000".
        mRoundDetailCassetteDao!!.deleteAll()
        mRoundDetailCassetteDao!!.insert(roundDetailInfoDto)
        // The returned object is the same instance passed to insert.
        return roundDetailInfoDto
    }

}
