/*
 * Turns one round-score request, whose per-hole fields arrive as comma-separated strings, into one
 * stored row per hole plus one totals row, all on the IO dispatcher. doInBackground passes the
 * first request to setScorePager. That method splits every field into arrays indexed by hole and
 * builds a NewScoreFormDto for each of the 9 × course-count holes, with the user as player 0 and
 * each friend after. It bulk-inserts those rows through the dao, then inserts a totals form that
 * carries only nicknames. The course count is the number of names in courseName, and friend
 * per-hole values are read from flat arrays that advance by the friend count at every hole.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.dto.NewScoreFormPlayerDto
import jp.co.solnevan.jalangolf.dto.ScoreFormTotalDto
import jp.co.solnevan.jalangolf.dto.ScoreSaveResponseDto
import jp.co.solnevan.jalangolf.util.CipherAccountUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import calvizo.core.exception.R2SystemException
import calvizo.core.util.CipherUtil

/**
 * isUpdate sets the show flag on every hole row, and classLoader must be non-null because the dao
 * is built from it with !!.
 */
class ScoreSaveCoroutines(
        private val context: Context,
        classLoader: ClassLoader?,
        private val isUpdate: Boolean,
) {

    companion object {
        /**
         * The placeholder stored for values that are absent, and also the hole-number value that
         * triggers automatic numbering.
         */
        private const val EMPTY_MARK = "-"
        private const val SPLIT_MARK = ","
        /**
         * Count boundaries that pick the course index: below 9 is the first course, and from 9 up
         * to but not including 18 is the second.
         */
        private const val HOLE_MAX9 = 9
        private const val HOLE_MAX18 = 18
        /**
         * Written into each hole row's holeType as 0, 1 or 2, matching the index into the
         * course-name array.
         */
        private const val POSITION_FRONT9 = 0
        private const val POSITION_BACK9 = 1
        private const val POSITION_EXTRA9 = 2
    }

    /**
     * Created when the object is constructed, so a null classLoader throws NullPointerException
     * here, before any call.
     */
    private val dao = ScoreFormCassetteDao(context, classLoader!!)

    /**
     * Only params[0] is read; a null first element yields null without saving, and an empty vararg
     * throws. The blocking database writes run on Dispatchers.IO, so the caller's thread is not
     * held.
     */
    suspend fun doInBackground(vararg params: RoundScoreDataWsRequestDto?): ScoreSaveResponseDto? {
        return withContext(Dispatchers.IO) {
            // スコアー保存処理
            params[0]?.let {
                setScorePager(it)
            }
        }
    }

    /**
     * データベースに保存
     */
    private fun setScorePager(roundScoreDataWsRequestDto: RoundScoreDataWsRequestDto): ScoreSaveResponseDto {
        // レスポンスオブジェクト
        val scoreSaveResponseDto = ScoreSaveResponseDto()
        // csv形式のスコア文字列をリスト化
        val puttList: Array<String>
        val scoreList: Array<String>
        val obList: Array<String>
        val fairwayKeepList: Array<String>
        val bunkerList: Array<String>
        val penaltyList: Array<String>
        val teeOffClubList: Array<String>
        val holeList: Array<String>
        val yardageList: Array<String>
        val parList: Array<String>
        val handicapList: Array<String>
        val friendNameList: Array<String>?
        val friendPuttList: Array<String>?
        val friendScoreList: Array<String>?
        val friendObList: Array<String>?
        val friendFairwayKeepList: Array<String>?
        val friendHandicapList: Array<String>?
        //ユーザーネーム
        var userName: String? = null
        // If cipher setup or the name lookup throws R2SystemException, it is recorded to
        // Crashlytics and userName stays null, so the user's nickname is saved as null but the
        // save still goes on.
        try {
            //暗号化・複合化クラス初期化
            CipherUtil.init(context)
            //ユーザーネーム取得
            userName = CipherAccountUtils.get(context, "0987RyQwP1")
        } catch (e: R2SystemException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        //コース表示回数
        var holeRetTemp: Array<String>? = null
        var holeType: Int
        // Each comma-separated part is one course name, and dropLastWhile removes trailing empty
        // parts, e.g. "East,West," gives ["East","West"] and holeType 2, so 18 hole rows are
        // built.
        if (roundScoreDataWsRequestDto.courseName != null) {
            val tempStr = roundScoreDataWsRequestDto.courseName!!
            holeRetTemp = tempStr.split(SPLIT_MARK.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
        }
        // A null courseName means 0 courses, so the hole loop runs zero times and only the totals
        // row is written.
        holeType = holeRetTemp?.size ?: 0

        //各項目のscore削り
        puttList = roundScoreDataWsRequestDto.putt!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        // Each own-player and course field is non-null asserted and must hold at least 9 ×
        // holeType entries, since the loop indexes them by count.
        scoreList = roundScoreDataWsRequestDto.score!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        obList = roundScoreDataWsRequestDto.ob!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        fairwayKeepList = roundScoreDataWsRequestDto.fairwayKeep!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        bunkerList = roundScoreDataWsRequestDto.bunker!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        penaltyList = roundScoreDataWsRequestDto.penalty!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        teeOffClubList = roundScoreDataWsRequestDto.teeOffClub!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        //コース情報
        holeList = roundScoreDataWsRequestDto.hole!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        yardageList = roundScoreDataWsRequestDto.yardage!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        parList = roundScoreDataWsRequestDto.par!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        handicapList = roundScoreDataWsRequestDto.holeHandicap!!.split(SPLIT_MARK.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        // 一緒にまわった人の大きさ
        val playersSize = roundScoreDataWsRequestDto.friendCount!!.toInt()
        // friendCount is parsed with toInt, so a non-numeric value throws NumberFormatException,
        // and it is non-null asserted.
        if (playersSize > 0) {
            // 一緒にまわった人がいる場合
            friendNameList = roundScoreDataWsRequestDto.friendName!!.split(SPLIT_MARK.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // Friend per-hole fields are flat, with playersSize consecutive entries per hole, e.g.
            // 2 friends over 18 holes gives 36 entries: hole 0 uses indexes 0–1 and hole 1 uses
            // 2–3.
            friendPuttList = roundScoreDataWsRequestDto.friendPutt!!.split(SPLIT_MARK.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            friendScoreList = roundScoreDataWsRequestDto.friendScore!!.split(SPLIT_MARK.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            friendObList = roundScoreDataWsRequestDto.friendOb!!.split(SPLIT_MARK.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            friendFairwayKeepList = roundScoreDataWsRequestDto.friendFairwayKeep!!.split(SPLIT_MARK.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // Handicap is one value per friend, not per hole; when it is absent, one "-" is made
            // for each friend when there are 1 to 3 friends, and any other count gives null.
            friendHandicapList = if (roundScoreDataWsRequestDto.friendHandicap != null) {
                roundScoreDataWsRequestDto.friendHandicap!!.split(SPLIT_MARK.toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
            } else {
                when (playersSize) {
                    3 -> "-,-,-".split(SPLIT_MARK.toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    2 -> "-,-".split(SPLIT_MARK.toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    1 -> "-".split(SPLIT_MARK.toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    else -> {
                        null
                    }
                }
            }
        } else {
            // 一緒にまわった人がいない場合
            friendNameList = null
            friendPuttList = null
            friendScoreList = null
            friendObList = null
            friendFairwayKeepList = null
            friendHandicapList = null
        }
        // Adds the club name as a Crashlytics log entry; a null clubName throws here.
        FirebaseCrashlytics.getInstance().log(roundScoreDataWsRequestDto.clubName!!)

        //スコア作成
        val tempParList = ArrayList<NewScoreFormDto>()

        //コース数*9Hループ
        var position = 0
        // Running hole number used when holeList has "-", and it counts up across all courses
        // rather than restarting per course, e.g. all "-" over three courses gives 1 to 27.
        var i = 1
        // Offset into the flat friend arrays, moved forward by playersSize after each hole.
        var startCount = 0
        // count is both the row id and the index into every per-hole array.
        for (count in 0 until holeType * 9) {
            //新しいScoreFormを作成
            val newScoreForm = NewScoreFormDto()
            //id
            newScoreForm.id = count.toString()
            //クラブ名
            newScoreForm.clubName = roundScoreDataWsRequestDto.clubName
            //コース名（前後半）
            if (count < HOLE_MAX9) {
                // count 0–8 maps to course 0, 9–17 to course 1 and 18 or more to course 2, e.g.
                // count 12 gives position 1 and courseName holeRetTemp[1]; with more than three
                // names, counts from 27 on still use index 2.
                position = POSITION_FRONT9
                newScoreForm.holeType = "0"
                newScoreForm.courseName = holeRetTemp!![0]
            } else if (HOLE_MAX9 <= count && count < HOLE_MAX18) {
                position = POSITION_BACK9
                newScoreForm.holeType = "1"
                newScoreForm.courseName = holeRetTemp!![1]
            } else {
                position = POSITION_EXTRA9
                newScoreForm.holeType = "2"
                newScoreForm.courseName = holeRetTemp!![2]
            }
            //ホール番号
            if (holeList[count] == EMPTY_MARK) {
                newScoreForm.holeNumber = i.toString()
                i++
            } else {
                newScoreForm.holeNumber = holeList[count]
            }
            //ヤード
            newScoreForm.yardage = yardageList[count]
            //パー
            newScoreForm.par = parList[count]
            //ホールハンディ
            newScoreForm.handicap = handicapList[count]
            //スコア編集画面の表示初期化
            newScoreForm.show = "0"
            // One slot for the user plus one for each friend, e.g. 3 friends gives 4 slots.
            val scoreFormPlayerListSize = playersSize + 1
            val newScoreFormPlayerList = arrayOfNulls<NewScoreFormPlayerDto>(scoreFormPlayerListSize)
            newScoreForm.scoreFormPlayerList = newScoreFormPlayerList as Array<NewScoreFormPlayerDto>
            //NewScoreFormPlayerを作成(自分)
            var newScoreFormPlayer = NewScoreFormPlayerDto()
            //スコア
            newScoreFormPlayer.score = scoreList[count]
            //パット
            newScoreFormPlayer.putt = puttList[count]
            //ニックネーム
            newScoreFormPlayer.nickname = userName
            //OB
            newScoreFormPlayer.ob = obList[count]
            //フェアウェイキープ
            newScoreFormPlayer.fairwayKeep = fairwayKeepList[count]
            //バンカー
            newScoreFormPlayer.bunker = bunkerList[count]
            //ペナルティ
            newScoreFormPlayer.penalty = penaltyList[count]
            //ティーショットクラブ
            newScoreFormPlayer.teeOffClub = teeOffClubList[count]

            newScoreFormPlayer.result = null
            //ハンデインフォ
            if (roundScoreDataWsRequestDto.handicap != null) {
                newScoreFormPlayer.playerHandicap = roundScoreDataWsRequestDto.handicap
            } else {
                newScoreFormPlayer.playerHandicap = "-"
            }
            // The user always sits at index 0, and friend j is placed at j + 1.
            newScoreFormPlayerList[0] = newScoreFormPlayer

            //NewScoreFormPlayerを一緒に回った人の数だけ作成
            for (j in 1 until playersSize) {
                newScoreFormPlayerList[j] = null
            }
            if (playersSize > 0) {
                val friendSize = playersSize + startCount
                var j = 0
                while (j < playersSize) {
                    //NewScoreFormPlayerを作成
                    val scoreCounter = j + startCount
                    newScoreFormPlayer = NewScoreFormPlayerDto()
                    //スコア
                    newScoreFormPlayer.score = friendScoreList!![scoreCounter]
                    //パット
                    newScoreFormPlayer.putt = friendPuttList!![scoreCounter]
                    //ニックネーム
                    newScoreFormPlayer.nickname = friendNameList!![j]
                    //OB
                    newScoreFormPlayer.ob = friendObList!![scoreCounter]
                    //フェアウェイキープ
                    newScoreFormPlayer.fairwayKeep = friendFairwayKeepList!![scoreCounter]
                    // No bunker, penalty or tee-club data exists for friends, so each is stored as
                    // the placeholder.
                    newScoreFormPlayer.bunker = EMPTY_MARK
                    newScoreFormPlayer.penalty = EMPTY_MARK
                    newScoreFormPlayer.teeOffClub = EMPTY_MARK
                    newScoreFormPlayer.result = null
                    newScoreFormPlayer.playerHandicap = friendHandicapList!![j]
                    newScoreFormPlayerList[j + 1] = newScoreFormPlayer
                    j++
                }
                startCount = friendSize
            }

            newScoreForm.scoreInsertType = roundScoreDataWsRequestDto.scoreInsertType
            // Replaces the string set in the course branch with the same 0, 1 or 2 taken from
            // position.
            newScoreForm.holeType = position.toString()
            // Overrides the "0" set earlier, so update runs mark every hole row with "1".
            newScoreForm.show = if (isUpdate) "1" else "0"
            newScoreForm.focusPlayer = 0
            newScoreForm.panelType = "0"
            newScoreForm.number = count

            tempParList.add(newScoreForm)
        }
        // All hole rows are written in one bulk call before the totals row.
        dao.bulkInsert(tempParList)

        //合計スコアを作成
        //新しいScoreFormを作成
        val newScoreForm = NewScoreFormDto()
        //クラブ名
        newScoreForm.clubName = roundScoreDataWsRequestDto.clubName
        //id
        newScoreForm.id = (9 * holeType).toString()
        //画面分作成
        val newScoreFormTotalList = arrayOfNulls<ScoreFormTotalDto>(4)
        //合計スコア作成(自分)
        val scoreFormTotal = ScoreFormTotalDto()
        //ニックネーム
        scoreFormTotal.nickname = userName

        newScoreFormTotalList[0] = scoreFormTotal
        //一緒にまわった人の数だけ作成
        //nicknameの数のループ
        if (roundScoreDataWsRequestDto.friendName != null) {
            val nicknames = roundScoreDataWsRequestDto.friendName!!.split(SPLIT_MARK.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // Requires at least playersSize names; friends past the third match no branch below
            // and are not stored.
            for (j in 0 until playersSize) {
                val scoreFormTotalFriend = ScoreFormTotalDto()
                scoreFormTotalFriend.nickname = nicknames[j]

                when (j) {
                    0 ->
                        newScoreFormTotalList[1] = scoreFormTotalFriend
                    1 ->
                        newScoreFormTotalList[2] = scoreFormTotalFriend
                    2 ->
                        newScoreFormTotalList[3] = scoreFormTotalFriend
                }
            }
        }
        newScoreForm.scoreFormTotalList = newScoreFormTotalList
        // holeName keeps the raw comma-separated course string, not the split names.
        if (roundScoreDataWsRequestDto.courseName != null) {
            newScoreForm.holeName = roundScoreDataWsRequestDto.courseName
        }
        // "1" sets the totals row apart from the hole rows, which use "0".
        newScoreForm.panelType = "1"
        dao.insert(newScoreForm)
        // A new response object whose fields are not set anywhere in this method.
        return scoreSaveResponseDto
    }
}
