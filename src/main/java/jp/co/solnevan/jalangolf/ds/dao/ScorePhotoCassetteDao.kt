/*
 * Stores and reads score-photo rows through a ContentResolver at the SCORE_PHOTO table URI. insert
 * tags each row with a string read from private shared preferences and with the current time.
 * findAll returns only rows whose tag equals that same stored string, so writes and reads depend
 * on one shared preference entry. Query rows are copied into ScorePhotoDto by column position,
 * which ties cursor2Dto to the order of COLUMNS.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns

import jp.co.solnevan.jalangolf.ds.columns.ScorePhotoCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto

import calvizo.core.util.DbUtil

class ScorePhotoCassetteDao(private val context: Context) {

    private val resolver: ContentResolver = context.contentResolver

    fun insert(scorePhotoDto: ScorePhotoDto) {
        // Overwrites any hashedCapId the caller set; getString falls back to the given default
        // when the key is absent, so every inserted row carries the current preference value.
        scorePhotoDto.hashedCapId = context.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getString("8WA4KtT0E", "")
        val values = ContentValues()

        values.put("IMAGE", scorePhotoDto.image)
        values.put("PLAY_DATE", scorePhotoDto.playDate)
        values.put("CLUB_NAME", scorePhotoDto.clubName)
        values.put("FRONT_COURSE_NAME", scorePhotoDto.frontCourseName)
        values.put("BACK_COURSE_NAME", scorePhotoDto.backCourseName)
        values.put("FRONT_TOTAL_SCORE", scorePhotoDto.frontTotalScore)
        values.put("BACK_TOTAL_SCORE", scorePhotoDto.backTotalScore)
        values.put("TOTAL_SCORE", scorePhotoDto.totalScore)
        values.put("HASHED_CAP_ID", scorePhotoDto.hashedCapId)
        // Wall-clock milliseconds; findAll uses this column as its last sort key, and cursor2Dto
        // maps it to imageSaveDate.
        values.put("CREATE_DATE", System.currentTimeMillis())

        resolver.insert(SCORE_PHOTO_URI, values)
    }

    fun deleteAllByScorePhoto(): Int {
        // An empty selection with no arguments deletes every row in the table; the return value is
        // the number of rows removed.
        return resolver.delete(SCORE_PHOTO_URI, "", arrayOf())
    }

    fun deleteIdByScorePhoto(id: String): Int {
        return resolver.delete(SCORE_PHOTO_URI, SQL_WHERE_ID, arrayOf(id))
    }


    fun findAll(): ArrayList<ScorePhotoDto> {
        var c: Cursor? = null
        // Same preference lookup as insert, so only rows written under the current value come
        // back.
        val param = arrayOf(context.getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE).getString("8WA4KtT0E", ""))

        try {
            // Newest play date first, ties broken by club name ascending, then by newest creation
            // time.
            c = resolver.query(SCORE_PHOTO_URI, COLUMNS, "HASHED_CAP_ID = ?", param, "PLAY_DATE DESC, CLUB_NAME ASC, CREATE_DATE DESC")

            return cursor2DtoLIst(c)
        } finally {
            // Runs on both return and exception, after cursor2DtoLIst has already copied every row
            // out.
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Reads count rows starting from the first; a null cursor or zero rows yields an empty list.
     */
    private fun cursor2DtoLIst(c: Cursor?): ArrayList<ScorePhotoDto> {
        if (c != null) {
            c.moveToFirst()
            val number = c.count

            if (number == 0) return ArrayList(number)

            val result = ArrayList<ScorePhotoDto>(number)
            for (i in 0 until number) {
                result.add(cursor2Dto(c))
                c.moveToNext()
            }

            return result
        }

        return ArrayList(0)
    }

    private fun cursor2Dto(c: Cursor): ScorePhotoDto {
        val dto = ScorePhotoDto()
        // Indexes follow COLUMNS: 0 is _ID, 1 to 9 are the text fields in insert order, and 10 is
        // CREATE_DATE, stored as imageSaveDate.
        dto.id = c.getInt(0)
        dto.image = c.getString(1)
        dto.playDate = c.getString(2)
        dto.clubName = c.getString(3)
        dto.frontCourseName = c.getString(4)
        dto.backCourseName = c.getString(5)
        dto.frontTotalScore = c.getString(6)
        dto.backTotalScore = c.getString(7)
        dto.totalScore = c.getString(8)
        dto.hashedCapId = c.getString(9)
        dto.imageSaveDate = c.getLong(10)

        return dto
    }

    companion object {
        private val SCORE_PHOTO_URI: Uri = ScorePhotoCassetteBaseColumns.findUriByTableName("SCORE_PHOTO")
        private const val SQL_WHERE_ID = BaseColumns._ID + " = ?"

        private val COLUMNS = arrayOf(BaseColumns._ID, "IMAGE", "PLAY_DATE", "CLUB_NAME", "FRONT_COURSE_NAME", "BACK_COURSE_NAME", "FRONT_TOTAL_SCORE", "BACK_TOTAL_SCORE", "TOTAL_SCORE", "HASHED_CAP_ID", "CREATE_DATE")
    }

}
