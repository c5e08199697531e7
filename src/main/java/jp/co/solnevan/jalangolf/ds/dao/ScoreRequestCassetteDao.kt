/*
 * Keeps round-score request objects in a content provider, each saved as a marshalled Parcel blob
 * keyed by CODE. insert and update put the DTO into the shared Bundle, write that Bundle to a
 * Parcel and store the bytes in the DATA column; cursor2Dto reverses this, using classLoader to
 * rebuild the Parcelable. Before inserting, findBySame looks up a row with the same CODE via
 * SAME_URI and, if one is found, it is deleted first so the new row replaces it. findAll and
 * findByCount read every row, oldest CREATE_DATE first.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.BaseColumns

import jp.co.solnevan.jalangolf.ds.columns.ScoreRequestCassetteBaseColumns
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class ScoreRequestCassetteDao(context: Context, classLoader: ClassLoader) {
    private val resolver: ContentResolver = context.contentResolver

    /**
     * Passed to readBundle when rows are read back; the Bundle created in init uses the same
     * loader.
     */
    var classLoader: ClassLoader

    /**
     * One Bundle kept for the object's lifetime; each write puts the DTO under the same key,
     * replacing the previous value before marshalling.
     */
    private val bandle: Bundle

    /**
     * RoundScoreWsRequestDtoは結構複雑なので、Parcel化して保存する
     */


    init {
        this.classLoader = classLoader;

        this.bandle = Bundle(classLoader)
    }

    /**
     * Unlike insert, a null DTO is still written, stored as a null entry under the key. Only DATA
     * changes for rows whose CODE matches; CREATE_DATE keeps its old value.
     */
    fun update(roundScoreWsRequestDto: RoundScoreDataWsRequestDto?, code: String) {
        val values = ContentValues()
        var bs: ByteArray?
        bandle.putParcelable(RoundScoreDataWsRequestDto::class.java.canonicalName, roundScoreWsRequestDto)
        val parcel = Parcel.obtain()
        bandle.writeToParcel(parcel, 0)
        // marshall copies out the raw Parcel bytes; recycle then returns the Parcel to the pool,
        // so it must not be touched afterward.
        bs = parcel.marshall()
        parcel.recycle()
        values.put("DATA", bs)
        resolver.update(URI, values, SQL_WHERE_CODE, arrayOf(code))
    }

    fun insert(roundScoreWsRequestDto: RoundScoreDataWsRequestDto?, code: String?) {
        if(roundScoreWsRequestDto==null){
            return;
        }

        val values = ContentValues()
        var bs: ByteArray?

        bandle.putParcelable(RoundScoreDataWsRequestDto::class.java.canonicalName, roundScoreWsRequestDto)

        val parcel = Parcel.obtain()

        bandle.writeToParcel(parcel, 0)

        bs = parcel.marshall()

        parcel.recycle()

        values.put("CODE", code)
        values.put("DATA", bs)
        values.put("CREATE_DATE", System.currentTimeMillis())

        // Matches on CODE only; when an _ID comes back, that row is deleted and the new one
        // inserted, otherwise the row is just inserted.
        val s = findBySame(values)
        if (StringUtil.isEmpty(s)) {
            resolver.insert(URI, values)
        } else {
            deleteId(s)
            resolver.insert(URI, values)
        }

    }

    fun findBySame(values: ContentValues): String? {
        var c: Cursor? = null
        var id: String? = null

        try {
            val param = arrayOf(values.getAsString("CODE"))

            // No selection clause is given; the CODE is passed only as the single selection
            // argument to SAME_URI.
            c = resolver.query(SAME_URI, COLUMNS, null, param, null)

            if (c != null && !c.count.equals(0)) {
                // Moves from before-first to the first row; only that row's _ID is read even if
                // several rows match.
                c.moveToNext()
                id = c.getString(c.getColumnIndex(BaseColumns._ID))
            }

        } finally {
            if (c != null) {
                DbUtil.closeQuietly(c)
            }
        }
        return id
    }

    fun deleteId(id: String?): Int {
        return resolver.delete(URI, SQL_WHERE_ID, arrayOf(id))
    }

    fun findByAll(): Cursor? {
        return resolver.query(URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    fun findByCount(): Int {
        var c: Cursor? = null
        try {
            c = findByAll()
            // A null cursor counts as zero rows.
            return if (c != null) {
                c.count
            } else 0
        } finally {
            if (c != null) {
                DbUtil.closeQuietly(c)
            }
        }
    }

    fun deleteAll(): Int {
        return resolver.delete(URI, "", arrayOf())
    }

    fun findAll(): ArrayList<RoundScoreDataWsRequestDto?>? {
        var c: Cursor? = null
        try {
            c = findByAll()
            return if (c != null) {
                cursor2DtoLIst(c)
            } else ArrayList(0)
        } finally {
            if (c != null) {
                DbUtil.closeQuietly(c)
            }
        }
    }
    /**
     * Returns null for a null cursor; findAll never passes one, so findAll callers get an empty
     * list instead.
     */
    private fun cursor2DtoLIst(c: Cursor?): ArrayList<RoundScoreDataWsRequestDto?>? {
        if (c != null) {
            c.moveToFirst()
            val number = c.count
            if (number == 0) return ArrayList(number)
            val result = ArrayList<RoundScoreDataWsRequestDto?>(number)
            for (i in 0 until number) {
                result.add(cursor2Dto(c))
                c.moveToNext()
            }
            return result
        }
        return null
    }

    private fun cursor2Dto(c: Cursor): RoundScoreDataWsRequestDto? {
        //data
        val blob = c.getBlob(c.getColumnIndex("DATA"))
        val parcel = Parcel.obtain()
        // Loads the stored bytes into a fresh Parcel and rewinds to position 0 so readBundle
        // starts at the beginning; classLoader lets the Bundle create the DTO class.
        parcel.unmarshall(blob, 0, blob.size)
        parcel.setDataPosition(0)
        // The !! throws NullPointerException if the blob yields no Bundle.
        val bundle = parcel.readBundle(classLoader)!!
        val dto = bundle
            .getParcelable<RoundScoreDataWsRequestDto>(RoundScoreDataWsRequestDto::class.java.canonicalName)
        // The DTO is taken out before recycle, so it survives the Parcel's return to the pool.
        parcel.recycle()
        return dto
    }

    companion object {

        val URI: Uri = ScoreRequestCassetteBaseColumns.findUriByTableName("SCOREREQUEST_CASSETTE")

        /**
         * Separate provider path, used only by findBySame to find an existing row by CODE.
         */
        val SAME_URI: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ScoreRequestCassetteContentProvider/jalangolf_scorerequest_cassette_same")


        private val SQL_WHERE_ID = BaseColumns._ID + " = ?"
        private const val SQL_WHERE_CODE = "CODE = ?"

        private val COLUMNS = arrayOf(BaseColumns._ID, "CODE", "DATA", "CREATE_DATE")
    }
}
