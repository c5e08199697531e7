/*
 * Turns one round's comma-separated score request into per-hole score form records and one totals
 * record, and stores them through ScoreFormCassetteDao on a background thread. doInBackground
 * takes the first request and passes it to setScorePager. setScorePager splits every field on
 * commas and walks each hole index to build a NewScoreFormDto. Each record holds the user's own
 * player entry in slot 0, followed by one entry per friend. The hole records are bulk inserted
 * first, and then the totals record. onPostExecute then hands the returned ScoreSaveResponseDto,
 * or null, to the callback on the main thread.
 */
package jp.co.solnevan.jalangolf.task

import android.content.Context
import android.os.AsyncTask
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto
import jp.co.solnevan.jalangolf.dto.NewScoreFormPlayerDto
import jp.co.solnevan.jalangolf.dto.ScoreFormTotalDto
import jp.co.solnevan.jalangolf.dto.ScoreSaveResponseDto
import jp.co.solnevan.jalangolf.util.CipherAccountUtils
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto
import calvizo.core.exception.R2SystemException
import calvizo.core.util.CipherUtil

/**
 * スコアフォーム（新）に保持情報を保存するTask
 */
class ScoreSaveTask : AsyncTask<RoundScoreDataWsRequestDto, Void, ScoreSaveResponseDto> {

    /**
     * The task calls this once, from onPostExecute, with the response or with null.
     */
    interface ScoreSaveResponse<T> {
        fun scoreSaveResponse(result: T)
    }

    private val context: Context
    /**
     * The result type is nullable so that a null result from doInBackground reaches the caller.
     */
    private val callback: ScoreSaveResponse<ScoreSaveResponseDto?>
    /**
     * Decides the show flag written on every hole record: "1" when true, "0" when false.
     */
    private val isUpdate: Boolean
    private val dao: ScoreFormCassetteDao

    constructor(context: Context, classLoader: ClassLoader?, callback: ScoreSaveResponse<ScoreSaveResponseDto?>, isUpdate: Boolean) : super() {
        this.context = context
        this.callback = callback
        this.isUpdate = isUpdate
        // The classLoader is asserted non-null, so a null value throws NullPointerException here,
        // when the task is built, and not later on the worker thread.
        this.dao = ScoreFormCassetteDao(context, classLoader!!)
    }

    /**
     * Only params[0] is read, and any further requests are ignored. Cancellation is checked once,
     * before any work; after setScorePager starts, it runs to the end.
     */
    override fun doInBackground(vararg params: RoundScoreDataWsRequestDto?): ScoreSaveResponseDto? {
        if (isCancelled) {
            return null
        }

        val scoreSaveFormData = params[0] ?: return null

        return setScorePager(scoreSaveFormData)
    }

    /**
     * AsyncTask calls onCancelled instead of this after a cancel, so a null reaches the callback
     * here only when the request itself was null.
     */
    override fun onPostExecute(result: ScoreSaveResponseDto?) {
        callback.scoreSaveResponse(result)
    }

    /**
     * Every per-hole array below is indexed by the same hole index, so each one needs at least
     * holeMax entries or an ArrayIndexOutOfBoundsException is thrown. The response object is
     * returned without any fields set here.
     */
    private fun setScorePager(requestDto: RoundScoreDataWsRequestDto): ScoreSaveResponseDto {

        val response = ScoreSaveResponseDto()

        // 所属番号
        var affiliateNumber: String? = null

        // If decryption throws R2SystemException, the exception is recorded and affiliateNumber
        // stays null, so the user's nickname in every record is null.
        try {
            // ID復号化
            CipherUtil.init(context)
            affiliateNumber = CipherAccountUtils.get(context, "0987RyQwP1")
        } catch (ex: R2SystemException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        var courseNames: Array<String>? = null

        if (requestDto.courseName != null) {
            // dropLastWhile removes trailing empty pieces, so "A,B," gives [A, B], while an empty
            // piece in the middle is kept.
            courseNames = requestDto.courseName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        // Each course name adds nine holes: two names give 18 and three give 27. A null courseName
        // gives 0, which skips the hole loop, so only the totals record is written.
        val holeMax = (courseNames?.size ?: 0) * HOLE_MAX9

        // These fields are asserted non-null, so a missing one throws NullPointerException on the
        // worker thread.
        val puttArray = requestDto.putt!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val scoreArray = requestDto.score!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val obArray = requestDto.ob!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val fairwayArray = requestDto.fairwayKeep!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val bankerArray = requestDto.bunker!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val penaltyArray = requestDto.penalty!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val teeOffClubArray = requestDto.teeOffClub!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val holeArray = requestDto.hole!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val yardageArray = requestDto.yardage!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val parArray = requestDto.par!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val handicapArray = requestDto.holeHandicap!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // 友達の人数
        val friendCount = requestDto.friendCount!!.toInt()

        var fPuttArray: Array<String>? = null
        var fScoreArray: Array<String>? = null
        var fObArray: Array<String>? = null
        var fFairwayArray: Array<String>? = null

        var fHandicapArray: Array<String>? = null

        var fNicknameArray: Array<String>? = null

        // Read offset into the friend arrays, which hold friendCount values per hole in hole
        // order. With two friends, hole 0 reads indices 0 and 1, and hole 1 reads 2 and 3.
        var friendHolePosition = 0

        var hasFriend = false

        if (friendCount > 0) {
            fNicknameArray = requestDto.friendName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            fPuttArray = requestDto.friendPutt!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            fScoreArray = requestDto.friendScore!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            fObArray = requestDto.friendOb!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            fFairwayArray = requestDto.friendFairwayKeep!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            hasFriend = true

            if (requestDto.friendHandicap != null) {
                fHandicapArray = requestDto.friendHandicap!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            } else {
                // ハンデ情報が無い場合は人数分の未入力マークを設定
                when (friendCount) {
                    // A placeholder "-" per friend is built only for counts one to three; for any
                    // other count fHandicapArray stays null.
                    1 -> {
                        var build = "-"
                        fHandicapArray = build.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }
                    2 -> {
                        var build2 = "-,-"
                        fHandicapArray = build2.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }
                    3 -> {
                        var build3 = "-,-,-"
                        fHandicapArray = build3.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }
                }
            }
        }

        // Writes the club name into the Crashlytics log; a null clubName throws here.
        FirebaseCrashlytics.getInstance().log(requestDto.clubName!!)

        // currentHole advances only on holes whose number is the "-" mark, so the entries
        // ["5","-","-"] become "5", "1", "2". allHole ends equal to holeMax.
        var currentHole = 1
        var allHole = 0

        var scoreFormList: MutableList<NewScoreFormDto> = ArrayList<NewScoreFormDto>()

        for (ii in 0 until holeMax) {

            // フォームデータオブジェクト作成
            val scoreForm = NewScoreFormDto()

            scoreForm.id = ii.toString()
            scoreForm.clubName = requestDto.clubName

            // ホール番号
            var position = 0 // コースを配列で分岐する用のコースポジション
            // Indices 0–8 map to the first course and 9–17 to the second, and every index from 18
            // up maps to the third. With four course names, indices 18–35 all use courseNames[2].
            if (0 <= ii && ii < HOLE_MAX9) {

                scoreForm.holeType = POSITION_FRONT9.toString() // ホール開催場所（前半）
                scoreForm.courseName = courseNames!![POSITION_FRONT9]
                position = POSITION_FRONT9

            } else if (HOLE_MAX9 <= ii && ii < HOLE_MAX18) {

                scoreForm.holeType = POSITION_BACK9.toString() // ホール開催場所（後半）
                scoreForm.courseName = courseNames!![POSITION_BACK9]
                position = POSITION_BACK9

            } else {

                scoreForm.holeType = POSITION_EXTRA9.toString() // ホール開催場所（延長）
                scoreForm.courseName = courseNames!![POSITION_EXTRA9]
                position = POSITION_EXTRA9

            }

            // ホール数
            // ホール番号が未入力の場合は、新しく数え直す
            if (holeArray[ii] != EMPTY_MARK) {

                scoreForm.holeNumber = holeArray[ii]

            } else {

                // Used only when the entry equals EMPTY_MARK; otherwise the entry is copied as it
                // stands.
                scoreForm.holeNumber = currentHole.toString()
                currentHole++

            }

            // 距離
            scoreForm.yardage = yardageArray[ii]

            // パー
            scoreForm.par = parArray[ii]

            // ハンデ
            scoreForm.handicap = handicapArray[ii]
            // This value is overwritten later by the isUpdate branch.
            scoreForm.show = "0"

            // スコア、パット等自分入力按分を下記に格納
            var playerArray: Array<NewScoreFormPlayerDto?>? = null

            // 自分と友達の人数分のプレイヤー枠
            playerArray = arrayOfNulls<NewScoreFormPlayerDto>(friendCount + 1)

            // 自分入力分の按分
            var thisPlayer = NewScoreFormPlayerDto()

            // The user's own values are read at the hole index itself, because these arrays hold
            // one value per hole.
            thisPlayer.score = scoreArray[ii]
            thisPlayer.putt = puttArray[ii]

            // 自分の代入の場合のみ、所属番号
            thisPlayer.nickname = affiliateNumber

            thisPlayer.ob = obArray[ii]
            thisPlayer.fairwayKeep = fairwayArray[ii]
            thisPlayer.bunker = bankerArray[ii]
            thisPlayer.penalty = penaltyArray[ii]
            thisPlayer.teeOffClub = teeOffClubArray[ii]
            thisPlayer.result = null

            // ハンデ情報が無い場合は未入力マークにしておく
            if (requestDto.handicap != null) {
                thisPlayer.playerHandicap = requestDto.handicap
            } else {
                // "-" is the same mark as EMPTY_MARK and stands for a handicap that was not
                // entered.
                thisPlayer.playerHandicap = "-"
            }

            playerArray!![0] = thisPlayer

            for (jj in 1 until friendCount) {
                playerArray!![jj] = null
            }

            // 友達がいる場合に友達分の按分をこちらに入力する
            if (hasFriend) {

                // Friend jj's value for hole ii sits at ii * friendCount + jj, because
                // friendHolePosition grows by friendCount on every hole.
                for (jj in 0 until friendCount) {

                    // フォームデータオブジェクト作成
                    val scoreForm2 = NewScoreFormPlayerDto()

                    scoreForm2.score = fScoreArray!![friendHolePosition + jj]
                    scoreForm2.putt = fPuttArray!![friendHolePosition + jj]
                    // Nickname and handicap are indexed by friend only, so they repeat unchanged
                    // on every hole.
                    scoreForm2.nickname = fNicknameArray!![jj]
                    scoreForm2.ob = fObArray!![friendHolePosition + jj]
                    scoreForm2.fairwayKeep = fFairwayArray!![friendHolePosition + jj]

                    // 友達分は未入力
                    scoreForm2.bunker = "-"
                    scoreForm2.penalty = "-"
                    scoreForm2.teeOffClub = "-"
                    scoreForm2.result = null

                    // ハンデ情報
                    scoreForm2.playerHandicap = fHandicapArray!![jj]

                    // 1オリジン
                    playerArray!![jj + 1] = scoreForm2

                }

                // 友達の人数分だけ読み出し位置を進める
                friendHolePosition += friendCount

            }

            // プレイヤーに入れるデータが存在する場合
            // 友達の人数分だけ格納する
            scoreForm.scoreFormPlayerList = playerArray as Array<NewScoreFormPlayerDto>

            // 入力の種類
            scoreForm.scoreInsertType = requestDto.scoreInsertType

            // ホール開催場所
            // 前半９ホールなら「0」
            // 後半９ホールなら「1」
            // 延長組なら「2」
            scoreForm.holeType = position.toString()

            // 更新時のみ表示ステータスを表示
            if (isUpdate) {
                // The isUpdate flag is fixed at construction, so every hole record in one run gets
                // the same value.
                scoreForm.show = "1"
            } else {
                scoreForm.show = "0"
            }

            // フォーカス枠場所は0固定
            scoreForm.focusPlayer = 0

            // 成績の方のレイアウト要素
            scoreForm.panelType = "0"

            // ホール要素のための数カウント番号保持
            scoreForm.number = ii

            // コレクションに格納
            scoreFormList.add(scoreForm)

            // スコアの格納完了後に全体のホールのカウントを一つ増やす
            allHole++

        }

        // ホール要素全て生成後にbulkInsertで一括追加
        dao.bulkInsert(scoreFormList)

        // スコアフォーム合計用要素を作成
        val holeTotalForm = NewScoreFormDto()

        // The totals record takes the id allHole, which is the index just after the last hole
        // record.
        holeTotalForm.clubName = requestDto.clubName

        // idは全ホール数
        holeTotalForm.id = allHole.toString()

        // プレイヤーの合計要素を順番に追加してく
        // 順番は0が自分、1以降がお友達
        val playerTotalArray = arrayOfNulls<ScoreFormTotalDto>(4)

        // The totals array has four fixed slots: index 0 for the user and 1–3 for friends. Slots
        // without a friend stay null.
        val thisPlayerTotal = ScoreFormTotalDto()

        // 自分入力分の按分
        // 自分の代入の場合のみ、所属番号
        thisPlayerTotal.nickname = affiliateNumber

        playerTotalArray[0] = thisPlayerTotal

        // 友達がいる場合に友達分の按分をこちらに入力する
        if (requestDto.friendName != null) {

            // This part tests friendName rather than friendCount, and it splits the names again.
            val friendTableArray = requestDto.friendName!!.split(SPLIT_MARK.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val totalFriendCount = requestDto.friendCount!!.toInt()

            for (jj in 0 until totalFriendCount) {

                // フォームデータオブジェクト作成
                val scoreForm3 = ScoreFormTotalDto()
                scoreForm3.nickname = friendTableArray[jj]

                // 1オリジン
                when (jj) {
                    // Values of jj above 2 match no branch, so at most three friends get a totals
                    // slot.
                    0 -> playerTotalArray[1] = scoreForm3
                    1 -> playerTotalArray[2] = scoreForm3
                    2 -> playerTotalArray[3] = scoreForm3
                }

            }
        }

        // プレイヤーテーブル配列を上記作成した配列で交換
        holeTotalForm.scoreFormTotalList = playerTotalArray

        // ホール番号名設定
        if (requestDto.courseName != null) {
            // holeName receives the whole comma-joined course string, not a single course name.
            holeTotalForm.holeName = requestDto.courseName
        }

        // 成績の方のレイアウト要素
        holeTotalForm.panelType = "1"

        // DBにインサート
        dao.insert(holeTotalForm)

        // The caller gets this response only after both the bulk insert and the totals insert have
        // finished.
        return response

    }

    companion object {
        /**
         * These values are written as holeType: 0 for the front nine, 1 for the back nine and 2
         * for the extra holes.
         */
        private const val POSITION_FRONT9 = 0
        private const val POSITION_BACK9 = 1
        private const val POSITION_EXTRA9 = 2

        // ホール数上限
        private const val HOLE_MAX9 = 9
        /**
         * Exclusive upper bound of the back nine: index 17 is the last hole of the back nine, and
         * 18 is the first extra hole.
         */
        private const val HOLE_MAX18 = 18

        // セパレート用のマーク
        private const val SPLIT_MARK = ","

        // スコアの空の時用マーク
        private const val EMPTY_MARK = "-"
    }
}
