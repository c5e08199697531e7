/*
 * Carries a round's score data (round, club, course, weather, per-player stroke counts and a
 * companion player's figures) as nullable strings, which can be turned into a key/value map or
 * passed between Android components as a Parcel. toHashMap extends the map built by
 * AuthWsRequestDto with 34 of the 39 fields, while the Parcel path carries all 39. The Parcel
 * constructor and writeToParcel must handle the superclass data first and then the fields in one
 * identical order, so a field added, removed or moved has to change in both places at the same
 * position.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import calvizo.core.util.StringUtil

/**
 * Every value is a String even where it holds a count or number, so callers format numbers before
 * setting them and the class does no parsing or range checking.
 */
open class RoundScoreDataWsRequestDto : AuthWsRequestDto, Parcelable {
    @JvmField var scoreInsertType: String? = null
    @JvmField var roundId: String? = null
    @JvmField var clubId: String? = null
    @JvmField var clubName: String? = null
    @JvmField var playDate: String? = null
    var weather: String? = null
    var wind: String? = null
    var memo: String? = null
    @JvmField var reserveId: String? = null
    var courseId: String? = null
    @JvmField var courseName: String? = null
    var courseGreenId: String? = null
    var courseGreenFreeId: String? = null
    var courseTeeId: String? = null
    var courseTeeFreeId: String? = null
    @JvmField var friendCount: String? = null
    @JvmField var yardage: String? = null
    @JvmField var par: String? = null
    @JvmField var score: String? = null
    @JvmField var putt: String? = null
    @JvmField var ob: String? = null
    @JvmField var fairwayKeep: String? = null
    @JvmField var bunker: String? = null
    @JvmField var penalty: String? = null
    @JvmField var teeOffClub: String? = null
    var friendId: String? = null
    @JvmField var friendName: String? = null
    @JvmField var friendScore: String? = null
    @JvmField var friendPutt: String? = null
    @JvmField var friendOb: String? = null
    @JvmField var friendFairwayKeep: String? = null
    @JvmField var handicap: String? = null
    @JvmField var friendHandicap: String? = null
    /**
     * holeHandicap and the four properties after it are never put into the map by toHashMap, so
     * they reach another component only through the Parcel and never appear among the map entries.
     */
    @JvmField var holeHandicap :String? = null
    var courseGreenName : String? = null
    var courseTeeName : String? = null
    var changeRound : String? = null
    var masaUrlCd : String? = null
    @JvmField var hole: String? = null

    /**
     * Builds on the map from the superclass and adds one entry per field that passes
     * StringUtil.isNotEmpty, under the matching key constant. A field that fails the check leaves
     * its key out rather than adding an empty value, so with only roundId and score set, the map
     * gains exactly the roundId and score entries beside the inherited ones.
     */
    override fun toHashMap(): HashMap<String, String>? {
        // Starting from the superclass map keeps the inherited entries and lets the fields below
        // be added to the same instance.
        val map = super.toHashMap()
        // The !! on each value is reached only after the non-empty check for that field has
        // passed.
        if (StringUtil.isNotEmpty(scoreInsertType)) map!![KEY_SCOREINSERTTYPE] = scoreInsertType!!
        if (StringUtil.isNotEmpty(roundId)) map!![KEY_ROUNDID] = roundId!!
        if (StringUtil.isNotEmpty(clubId)) map!![KEY_CLUBID] = clubId!!
        if (StringUtil.isNotEmpty(clubName)) map!![KEY_CLUBNAME] = clubName!!
        if (StringUtil.isNotEmpty(playDate)) map!![KEY_PLAYDATE] = playDate!!
        if (StringUtil.isNotEmpty(weather)) map!![KEY_WEATHER] = weather!!
        if (StringUtil.isNotEmpty(wind)) map!![KEY_WIND] = wind!!
        if (StringUtil.isNotEmpty(memo)) map!![KEY_MEMO] = memo!!
        if (StringUtil.isNotEmpty(reserveId)) map!![KEY_RESERVEID] = reserveId!!
        if (StringUtil.isNotEmpty(courseId)) map!![KEY_COURSEID] = courseId!!
        if (StringUtil.isNotEmpty(courseName)) map!![KEY_COURSENAME] = courseName!!
        if (StringUtil.isNotEmpty(courseGreenId)) map!![KEY_COURSEGREENID] = courseGreenId!!
        if (StringUtil.isNotEmpty(courseGreenFreeId)) map!![KEY_COURSEGREENFREEID] = courseGreenFreeId!!
        if (StringUtil.isNotEmpty(courseTeeId)) map!![KEY_COURSETEEID] = courseTeeId!!
        if (StringUtil.isNotEmpty(courseTeeFreeId)) map!![KEY_COURSETEEFREEID] = courseTeeFreeId!!
        if (StringUtil.isNotEmpty(friendCount)) map!![KEY_FRIENDCOUNT] = friendCount!!
        if (StringUtil.isNotEmpty(yardage)) map!![KEY_YARDAGE] = yardage!!
        if (StringUtil.isNotEmpty(par)) map!![KEY_PAR] = par!!
        if (StringUtil.isNotEmpty(score)) map!![KEY_SCORE] = score!!
        if (StringUtil.isNotEmpty(putt)) map!![KEY_PUTT] = putt!!
        if (StringUtil.isNotEmpty(ob)) map!![KEY_OB] = ob!!
        if (StringUtil.isNotEmpty(fairwayKeep)) map!![KEY_FAIRWAYKEEP] = fairwayKeep!!
        if (StringUtil.isNotEmpty(bunker)) map!![KEY_BUNKER] = bunker!!
        if (StringUtil.isNotEmpty(penalty)) map!![KEY_PENALTY] = penalty!!
        if (StringUtil.isNotEmpty(teeOffClub)) map!![KEY_TEEOFFCLUB] = teeOffClub!!
        if (StringUtil.isNotEmpty(friendId)) map!![KEY_FRIENDID] = friendId!!
        if (StringUtil.isNotEmpty(friendName)) map!![KEY_FRIENDNAME] = friendName!!
        if (StringUtil.isNotEmpty(friendScore)) map!![KEY_FRIENDSCORE] = friendScore!!
        if (StringUtil.isNotEmpty(friendPutt)) map!![KEY_FRIENDPUTT] = friendPutt!!
        if (StringUtil.isNotEmpty(friendOb)) map!![KEY_FRIENDOB] = friendOb!!
        if (StringUtil.isNotEmpty(friendFairwayKeep)) map!![KEY_FRIENDFAIRWAYKEEP] = friendFairwayKeep!!
        if (StringUtil.isNotEmpty(handicap)) map!![KEY_HANDICAP] = handicap!!
        if (StringUtil.isNotEmpty(friendHandicap)) map!![KEY_FRIENDHANDICAP] = friendHandicap!!
        // hole is added last, and each key is written once, so no field here overwrites another
        // field's entry.
        if (StringUtil.isNotEmpty(hole)) map!![KEY_HOLE] = hole!!
        return map
    }

    /**
     * Naming the companion object CREATOR exposes it to Java as the static CREATOR field that
     * Android's Parcelable mechanism looks up to rebuild instances of this class.
     */
    companion object CREATOR : Parcelable.Creator<RoundScoreDataWsRequestDto> {
        /**
         * Each key string matches its property name, and these 34 constants are the only names
         * this class adds to the map built by toHashMap.
         */
        private const val KEY_SCOREINSERTTYPE = "scoreInsertType"
        private const val KEY_ROUNDID = "roundId"
        private const val KEY_CLUBID = "clubId"
        private const val KEY_CLUBNAME = "clubName"
        private const val KEY_PLAYDATE = "playDate"
        private const val KEY_WEATHER = "weather"
        private const val KEY_WIND = "wind"
        private const val KEY_MEMO = "memo"
        private const val KEY_RESERVEID = "reserveId"
        private const val KEY_COURSEID = "courseId"
        private const val KEY_COURSENAME = "courseName"
        private const val KEY_COURSEGREENID = "courseGreenId"
        private const val KEY_COURSEGREENFREEID = "courseGreenFreeId"
        private const val KEY_COURSETEEID = "courseTeeId"
        private const val KEY_COURSETEEFREEID = "courseTeeFreeId"
        private const val KEY_FRIENDCOUNT = "friendCount"
        private const val KEY_YARDAGE = "yardage"
        private const val KEY_PAR = "par"
        private const val KEY_SCORE = "score"
        private const val KEY_PUTT = "putt"
        private const val KEY_OB = "ob"
        private const val KEY_FAIRWAYKEEP = "fairwayKeep"
        private const val KEY_BUNKER = "bunker"
        private const val KEY_PENALTY = "penalty"
        private const val KEY_TEEOFFCLUB = "teeOffClub"
        private const val KEY_FRIENDID = "friendId"
        private const val KEY_FRIENDNAME = "friendName"
        private const val KEY_FRIENDSCORE = "friendScore"
        private const val KEY_FRIENDPUTT = "friendPutt"
        private const val KEY_FRIENDOB = "friendOb"
        private const val KEY_FRIENDFAIRWAYKEEP = "friendFairwayKeep"
        private const val KEY_HANDICAP = "handicap"
        private const val KEY_FRIENDHANDICAP = "friendHandicap"
        private const val KEY_HOLE = "hole"

        /**
         * インスタンス生成
         *
         * @param size
         * @return `RoundScoreDataWsRequestDto`
         */
        override fun newArray(size: Int): Array<RoundScoreDataWsRequestDto?> {
            // Returns an array of the requested size with every slot null; for size 3 the result
            // is [null, null, null], filled in later by the caller.
            return arrayOfNulls(size)
        }

        /**
         * インスタンス生成
         *
         * @param parcel
         * @return `RoundScoreDataWsRequestDto`
         */
        public override fun createFromParcel(parcel: `Parcel`): RoundScoreDataWsRequestDto {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return RoundScoreDataWsRequestDto(parcel)
        }
    }

    /**
     * デフォルトコンストラクタ
     */
    public constructor() : super() {}

    /**
     * Parcelableコンストラクタ
     */
    constructor(source: `Parcel`) : super(source) {
        // The superclass constructor has already consumed its own part of the Parcel, so the first
        // string read here is the first one written after super.writeToParcel. Each readString
        // takes the next string in sequence, so the 39 reads below line up with the 39 writes only
        // while both lists keep the same order.
        scoreInsertType = source.readString()
        roundId = source.readString()
        clubId = source.readString()
        clubName = source.readString()
        playDate = source.readString()
        weather = source.readString()
        wind = source.readString()
        memo = source.readString()
        reserveId = source.readString()
        courseId = source.readString()
        courseName = source.readString()
        courseGreenId = source.readString()
        courseGreenFreeId = source.readString()
        courseTeeId = source.readString()
        courseTeeFreeId = source.readString()
        friendCount = source.readString()
        yardage = source.readString()
        par = source.readString()
        score = source.readString()
        putt = source.readString()
        ob = source.readString()
        fairwayKeep = source.readString()
        bunker = source.readString()
        penalty = source.readString()
        teeOffClub = source.readString()
        friendId = source.readString()
        friendName = source.readString()
        friendScore = source.readString()
        friendPutt = source.readString()
        friendOb = source.readString()
        friendFairwayKeep = source.readString()
        handicap = source.readString()
        friendHandicap = source.readString()
        // The five fields from holeHandicap through masaUrlCd are restored here even though
        // toHashMap leaves them out, so they survive being passed between components.
        holeHandicap = source.readString()
        courseGreenName = source.readString()
        courseTeeName = source.readString()
        changeRound = source.readString()
        masaUrlCd = source.readString()
        hole = source.readString()
    }

    /**
     * describeContents
     */
    override fun describeContents(): Int {
        // Returns 0 because the Parcel holds only strings and no file descriptors.
        return 0
    }

    /**
     * writeToParcel
     *
     * @param dest  Parcel
     * @param flags 書き込み時のフラグ
     */
    override fun writeToParcel(dest: `Parcel`, flags: Int) {
        // The superclass writes first so that its constructor, which runs before the reads in this
        // class, finds its own data at the front of the Parcel.
        super.writeToParcel(dest, flags)
        dest.writeString(scoreInsertType)
        dest.writeString(roundId)
        dest.writeString(clubId)
        dest.writeString(clubName)
        dest.writeString(playDate)
        dest.writeString(weather)
        dest.writeString(wind)
        dest.writeString(memo)
        dest.writeString(reserveId)
        dest.writeString(courseId)
        dest.writeString(courseName)
        dest.writeString(courseGreenId)
        dest.writeString(courseGreenFreeId)
        dest.writeString(courseTeeId)
        dest.writeString(courseTeeFreeId)
        dest.writeString(friendCount)
        dest.writeString(yardage)
        dest.writeString(par)
        dest.writeString(score)
        dest.writeString(putt)
        dest.writeString(ob)
        dest.writeString(fairwayKeep)
        dest.writeString(bunker)
        dest.writeString(penalty)
        dest.writeString(teeOffClub)
        dest.writeString(friendId)
        dest.writeString(friendName)
        dest.writeString(friendScore)
        dest.writeString(friendPutt)
        dest.writeString(friendOb)
        dest.writeString(friendFairwayKeep)
        dest.writeString(handicap)
        dest.writeString(friendHandicap)
        // These five writes must stay in the same positions as the matching reads in the Parcel
        // constructor; moving one would shift every later value into the wrong field.
        dest.writeString(holeHandicap)
        dest.writeString(courseGreenName)
        dest.writeString(courseTeeName)
        dest.writeString(changeRound)
        dest.writeString(masaUrlCd)
        dest.writeString(hole)
    }

}
