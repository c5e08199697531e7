/*
 * Binds a nullable list of coupon DTOs into RecyclerView rows inflated from coupon_list_item,
 * filling each row's header, summary and expandable detail block from the coupon and its
 * ConditionInfoDto. onBindViewHolder calls four setters in a fixed sequence. Each one reads the
 * item at the position again and does nothing when conditionInfo is null. Private helpers turn raw
 * strings (yyyyMMddHHmm or yyyyMMdd timestamps, "1"/"2" codes, counts) into display text and
 * return null when a timestamp does not parse. The inner ViewHolder catches taps on the status
 * frames, the pull-down and the info views. Status taps record an analytics action and pass the
 * row's coupon with OBTAIN_COUPON or SEARCH_COUPON to the registered OnItemClickListener.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.marketing.mobile.MobileCore
import com.google.android.gms.common.util.CollectionUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import jp.co.solnevan.jalangolf.dto.CouponInfoDto

import org.apache.commons.lang3.ArrayUtils

import calvizo.core.util.StringUtil

/**
 * The list is stored as given, not copied, and is read by position during binding and clicks. A
 * null list behaves like an empty one.
 */
class CouponListAdapter(
    context: Context,
    couponInfoList: List<CouponInfoDto>?
) : RecyclerView.Adapter<CouponListAdapter.ViewHolder>() {

    /**
     * Resolved once from the context's system service in init, and used only by
     * onCreateViewHolder.
     */
    private val mLayoutInflater: LayoutInflater
    /**
     * Null or empty makes getItemCount return 0, so onBindViewHolder and the click handlers are
     * reached only for valid positions of a non-empty list.
     */
    private val mCouponInfoList: List<CouponInfoDto>?
    private var mOnItemClickListener: OnItemClickListener? = null

    init {
        // The cast fails with ClassCastException if the service is not a LayoutInflater.
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mCouponInfoList = couponInfoList
    }

    /**
     * Callbacks to the host screen. startCouponCheck receives OBTAIN_COUPON or SEARCH_COUPON plus
     * the coupon of the tapped row. startCaution takes no data and is called for taps on the info
     * image or the about text.
     */
    interface OnItemClickListener {
        fun startCouponCheck(clickButton: String, couponInfoDto: CouponInfoDto)
        fun startCaution()
    }

    /**
     * A listener must be set before any status frame or info view is tapped, because
     * ViewHolder.onClick dereferences it with !!.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed only
        // so the root's layout params are resolved.
        val view = mLayoutInflater.inflate(R.layout.coupon_list_item, parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Leaves the holder untouched when there is no data. getItemCount already returns 0 in
        // that case, so this branch is not normally reached.
        if (mCouponInfoList == null || CollectionUtils.isEmpty(mCouponInfoList)) {
            return
        }
        // The four helpers each look up the same item and set separate groups of views, covering
        // header, summary, first detail half and second detail half.
        setCouponInfoHead(holder, position)
        setCouponInfoSimple(holder, position)
        setCouponInfoFirstHalf(holder, position)
        setCouponInfoSecondHalf(holder, position)
    }

    override fun getItemCount(): Int {
        // CollectionUtils.isEmpty returns true for null, so the !! runs only on a non-null list.
        return if (CollectionUtils.isEmpty(mCouponInfoList)) 0 else mCouponInfoList!!.size
    }

    /**
     * Returns true only when the reservation start parses and lies strictly after the current
     * time. A parse failure leaves dateFrom null, which gives false. The formatter uses the
     * device's default time zone.
     */
    private fun isReservable(reservationTermFrom: String): Boolean {
        val format = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        val now = Date()
        var dateFrom: Date? = null
        try {
            dateFrom = format.parse(reservationTermFrom)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateFrom?.after(now) ?: false
    }

    // Pads the coupon name with leading spaces
    private fun setCouponName(couponName: String): String {
        // Seven spaces are prepended, so a name "X" becomes seven spaces followed by "X".
        return "       " + couponName
    }

    /**
     * Only codes "1" and "2" have labels. Any other code returns null, and setting a TextView's
     * text to null shows nothing.
     */
    private fun setUsableType(usableType: String): String? {
        return when (usableType) {
            "1" -> "プレーヤー全員"
            "2" -> "代表者のみ"
            else -> null
        }
    }

    /**
     * Wraps the count in fixed text, so "3" becomes "先着予約数3予約".
     */
    private fun setFirstArrivalReservationCount(firstArrivalReservationCount: String): String {
        return "先着予約数" + firstArrivalReservationCount + "予約"
    }

    /**
     * Both ends are parsed with the 12-digit pattern, and the same formatter is then switched to
     * the output pattern. If either end fails to parse, the method returns null at once and the
     * row shows empty text.
     */
    private fun setTerm(termFrom: String, termTo: String): String? {
        val format = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        val dateFrom: Date?
        val dateTo: Date?
        var strFrom: String? = null
        var strTo: String? = null
        var strTerm: String? = null
        try {
            dateFrom = format.parse(termFrom)
            dateTo = format.parse(termTo)
        } catch (e: ParseException) {
            e.printStackTrace()
            return strTerm
        }
        // applyPattern reuses the formatter and its Locale.JAPAN setting, so E gives the Japanese
        // short weekday name. The output has no year, unlike setCouponInfoTerm.
        format.applyPattern("M月d日(E)HH:mm")
        if (dateFrom != null && dateTo != null) {
            strFrom = format.format(dateFrom)
            strTo = format.format(dateTo)
        }
        if (strFrom != null && strTo != null) {
            // The ends are joined on one line with "〜" and no spaces.
            strTerm = strFrom + "〜" + strTo
        }
        return strTerm
    }

    // True when the obtain term and the reservation term cover the same period
    private fun setSameTerm(obtainTermFrom: String, obtainTermTo: String, reservationTermFrom: String, reservationTermTo: String): Boolean {
        // Unlike setTerm, a parse failure does not return early. The failing value and the values
        // after it stay null, so the null checks below make the result false.
        val format = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        var obtainDateFrom: Date? = null
        var obtainDateTo: Date? = null
        var reservationDateFrom: Date? = null
        var reservationDateTo: Date? = null
        var res: Boolean
        try {
            obtainDateFrom = format.parse(obtainTermFrom)
            obtainDateTo = format.parse(obtainTermTo)
            reservationDateFrom = format.parse(reservationTermFrom)
            reservationDateTo = format.parse(reservationTermTo)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Date equality compares the millisecond instant, so both ends must match to the minute,
        // given the input precision.
        res = (obtainDateFrom != null
                && obtainDateTo != null
                && reservationDateFrom != null
                && reservationDateTo != null
                && obtainDateFrom == reservationDateFrom
                && obtainDateTo == reservationDateTo)
        return res
    }

    /**
     * The lowest-fee line is always present. Each limit that is non-null adds a second line after
     * "\n". For example, ("5000", "2", null) gives the fee line followed by
     * "※2組以上のご予約でご利用いただけます。". The caller passes empty limits as null.
     */
    private fun setCouponCondition(lowestPlanFee: String, playGroupLimited: String?, playPersonLimited: String?): String {
        return if (playGroupLimited != null && playPersonLimited != null) {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。\n" + "※" + playGroupLimited + "組/" + playPersonLimited + "名様以上のご予約でご利用いただけます。"
        } else if (playGroupLimited != null) {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。\n" + "※" + playGroupLimited + "組以上のご予約でご利用いただけます。"
        } else if (playPersonLimited != null) {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。\n" + "※" + playPersonLimited + "名様以上のご予約でご利用いただけます。"
        } else {
            "※" + lowestPlanFee + "円(税抜)以上のプランでご利用いただけます。"
        }
    }

    /**
     * Same parsing and null rules as setTerm, but the output includes the year, and the two ends
     * are split by "〜" and a line break for the detail section.
     */
    private fun setCouponInfoTerm(termFrom: String, termTo: String): String? {
        val format = SimpleDateFormat(FORMAT_YYYYMMDDHHMM, Locale.JAPAN)
        val dateFrom: Date?
        val dateTo: Date?
        var strFrom: String? = null
        var strTo: String? = null
        var strTerm: String? = null
        try {
            dateFrom = format.parse(termFrom)
            dateTo = format.parse(termTo)
        } catch (e: ParseException) {
            e.printStackTrace()
            return strTerm
        }
        format.applyPattern("yyyy年M月d日(E)HH:mm")
        if (dateFrom != null && dateTo != null) {
            strFrom = format.format(dateFrom)
            strTo = format.format(dateTo)
        }
        if (strFrom != null && strTo != null) {
            strTerm = strFrom + "〜" + "\n" + strTo
        }
        return strTerm
    }

    /**
     * Appends the tax-excluded "or more" suffix, so "5000" becomes "5000円(税抜)以上".
     */
    private fun setCouponInfoLowestPlanFee(lowestPlanFee: String): String {
        return lowestPlanFee + "円(税抜)以上"
    }

    /**
     * "3" becomes "3回".
     */
    private fun setCouponInfoUsableTimes(usableTimes: String): String {
        return usableTimes + "回"
    }

    /**
     * ("2", "8") gives "2組/8名様以上", ("2", null) gives "2組以上", and (null, "8") gives "8名様以上". Both
     * null gives null, but the only caller reaches this method only when at least one limit is
     * non-empty.
     */
    private fun setCouponInfoGroupPersonLimited(playGroupLimited: String?, playPersonLimited: String?): String? {
        return if (playGroupLimited != null && playPersonLimited != null) {
            playGroupLimited + "組/" + playPersonLimited + "名様以上"
        } else if (playGroupLimited != null) {
            playGroupLimited + "組以上"
        } else if (playPersonLimited != null) {
            playPersonLimited + "名様以上"
        } else {
            null
        }
    }

    /**
     * Play terms are date-only, so parsing uses the 8-digit pattern. The output shows the year,
     * month, day and weekday, with the ends split across two lines.
     */
    private fun setCouponInfoPlayTerm(playTermFrom: String, playTermTo: String): String? {
        val format = SimpleDateFormat(FORMAT_YYYYMMDD, Locale.JAPAN)
        val dateFrom: Date?
        val dateTo: Date?
        var strFrom: String? = null
        var strTo: String? = null
        var strTerm: String? = null
        try {
            dateFrom = format.parse(playTermFrom)
            dateTo = format.parse(playTermTo)
        } catch (e: ParseException) {
            e.printStackTrace()
            return strTerm
        }
        format.applyPattern("yyyy年M月d日(E)")
        if (dateFrom != null && dateTo != null) {
            strFrom = format.format(dateFrom)
            strTo = format.format(dateTo)
        }
        if (strFrom != null && strTo != null) {
            strTerm = strFrom + "〜" + "\n" + strTo
        }
        return strTerm
    }

    /**
     * Each entry is parsed with the 8-digit pattern and reformatted as year/month/day without zero
     * padding. The entries are joined with "、" and wrapped in the exclusion-date label. Two
     * entries A and B give "（プレー除外日：A、B）". The caller passes only non-null, non-empty arrays.
     */
    private fun setCouponInfoExclusionDate(exclusionDate: Array<out String?>): String? {
        val format = SimpleDateFormat(FORMAT_YYYYMMDD, Locale.JAPAN)
        val dates = arrayOfNulls<Date>(exclusionDate.size)
        try {
            for (i in exclusionDate.indices) {
                dates[i] = format.parse(exclusionDate[i])
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        format.applyPattern("yyyy/M/d")
        val strs: Array<String?> = arrayOfNulls(exclusionDate.size)
        if (ArrayUtils.isNotEmpty(dates)) {
            for (i in dates.indices) {
                strs[i] = format.format(dates[i]!!)
            }
        }
        if (ArrayUtils.isNotEmpty(strs)) {
            val builder = StringBuilder()
            for (i in strs.indices) {
                builder.append(strs[i]).append("、")
            }
            // Drops the trailing "、" left by the loop. The builder holds at least one separator
            // because the array is non-empty.
            builder.setLength(builder.length - 1)
            return "（プレー除外日：$builder）"
        }
        return null
    }

    /**
     * Maps each code through getWeekDay and joins the names with "、". Codes "1" and "7" give
     * "日曜、土曜". The caller calls this only for a non-empty array, so removing the final separator
     * is always valid.
     */
    private fun setCouponInfoPlayWeekDays(playWeekDays: Array<out String?>?): String {
        val builder = StringBuilder()
        for (playWeekDay in playWeekDays!!) {
            builder.append(getWeekDay(playWeekDay!!)).append("、")
        }
        builder.setLength(builder.length - 1)
        return builder.toString()
    }

    /**
     * "0" maps to the holiday label, and "1" through "7" map to the weekday names from 日曜 to 土曜.
     * Any other code yields null, which StringBuilder.append writes as the text "null".
     */
    private fun getWeekDay(playWeekDay: String): String? {
        return when (playWeekDay) {
            "0" -> "祝日"
            "1" -> "日曜"
            "2" -> "月曜"
            "3" -> "火曜"
            "4" -> "水曜"
            "5" -> "木曜"
            "6" -> "金曜"
            "7" -> "土曜"
            else -> null
        }
    }

    /**
     * The time string is used as given, with no parsing. Only the suffix is added.
     */
    private fun setCouponInfoStartTime(startTime: String): String {
        return startTime + "のスタート"
    }

    /**
     * Both play-count rows use this helper, so each count gets the same note on a second line,
     * stating that future reservations are counted.
     */
    private fun setCouponInfoPlayCount(playCount: String): String {
        return playCount + "\n※未来予約はプレー回数に含まれます"
    }

    /**
     * With a start date the text is "from〜to". Without one it is "〜to". Both branches parse with
     * the 8-digit pattern, print the date without a weekday, and return null if parsing fails. The
     * caller calls this only when lastPlayDateTo is non-empty.
     */
    private fun setCouponInfoLastPlayDate(lastPlayDateFrom: String?, lastPlayDateTo: String): String? {
        val format = SimpleDateFormat(FORMAT_YYYYMMDD, Locale.JAPAN)
        if (lastPlayDateFrom != null) {
            val dateFrom: Date?
            val dateTo: Date?
            var strFrom: String? = null
            var strTo: String? = null
            var strTerm: String? = null
            try {
                dateFrom = format.parse(lastPlayDateFrom)
                dateTo = format.parse(lastPlayDateTo)
            } catch (e: ParseException) {
                e.printStackTrace()
                return strTerm
            }
            format.applyPattern("yyyy年M月d日")
            if (dateFrom != null && dateTo != null) {
                strFrom = format.format(dateFrom)
                strTo = format.format(dateTo)
            }
            if (strFrom != null && strTo != null) {
                strTerm = strFrom + "〜" + strTo
            }
            return strTerm
        } else {
            val dateTo: Date?
            var strTo: String? = null
            var strTerm: String? = null
            try {
                dateTo = format.parse(lastPlayDateTo)
            } catch (e: ParseException) {
                e.printStackTrace()
                return strTerm
            }
            format.applyPattern("yyyy年M月d日")
            if (dateTo != null) {
                strTo = format.format(dateTo)
            }
            if (strTo != null) {
                strTerm = "〜" + strTo
            }
            return strTerm
        }
    }

    /**
     * Sets the header: the reservable badge, name, usable-type badge, first-arrival count, price,
     * the term rows and the status frames.
     */
    private fun setCouponInfoHead(holder: ViewHolder, position: Int) {
        val couponInfoDto: CouponInfoDto = mCouponInfoList!![position]
        val conditionInfo: ConditionInfoDto? = couponInfoDto.conditionInfo
        if (conditionInfo != null) {
            // The badge and its image appear only when the reservation start is still in the
            // future and couponStatus is "1". A null reservationTermFrom throws at the !!.
            if (isReservable(conditionInfo.reservationTermFrom!!) && couponInfoDto.couponStatus == "1") {
                holder.reservable.visibility = View.VISIBLE
                holder.reservationTermBefore.visibility = View.VISIBLE
            } else {
                holder.reservable.visibility = View.GONE
                holder.reservationTermBefore.visibility = View.GONE
            }
            holder.couponName.text = setCouponName(couponInfoDto.couponName!!)
            // For a usableType other than "1" or "2", neither badge's visibility is changed here.
            if (conditionInfo.usableType == "1") {
                holder.usableTypeAll.visibility = View.VISIBLE
                holder.usableTypeRepresentative.visibility = View.GONE
            } else if (conditionInfo.usableType == "2") {
                holder.usableTypeAll.visibility = View.GONE
                holder.usableTypeRepresentative.visibility = View.VISIBLE
            }
            holder.firstArrivalReservationCount.text = setFirstArrivalReservationCount(couponInfoDto.firstArrivalReservationCount!!)
            // discountPrice is shown unchanged, with no formatting.
            holder.discountPrice.text = couponInfoDto.discountPrice
            holder.obtainTerm.text = setTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!)
            holder.reservationTerm.text = setTerm(conditionInfo.reservationTermFrom!!, conditionInfo.reservationTermTo!!)
            // The combined row shows the obtain term. It is made visible only when setSameTerm
            // finds both ranges identical, so both ranges have the same text then.
            holder.obtainReservationTerm.text = setTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!)
            // Either the separate obtain and reservation rows are shown or the combined row is
            // shown, never both.
            if (setSameTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!, conditionInfo.reservationTermFrom!!, conditionInfo.reservationTermTo!!)) {
                holder.obtainTermLayout.visibility = View.GONE
                holder.reservationTermLayout.visibility = View.GONE
                holder.obtainReservationTermLayout.visibility = View.VISIBLE
            } else {
                holder.obtainTermLayout.visibility = View.VISIBLE
                holder.reservationTermLayout.visibility = View.VISIBLE
                holder.obtainReservationTermLayout.visibility = View.GONE
            }

            // All three status views are hidden first, so a recycled row never keeps a frame from
            // its earlier coupon. A status other than "0", "1" or "2" leaves all three hidden.
            holder.couponStatusBeforeObtain.visibility = View.GONE
            holder.couponStatusAfterObtain.visibility = View.GONE
            holder.terminationMessage.visibility = View.GONE
            when (couponInfoDto.couponStatus) {
                "0" -> holder.couponStatusBeforeObtain.visibility = View.VISIBLE
                "1" -> holder.couponStatusAfterObtain.visibility = View.VISIBLE
                "2" -> {
                    // Status "2" keeps the after-obtain frame and also shows the coupon's own
                    // termination message beneath it.
                    holder.couponStatusAfterObtain.visibility = View.VISIBLE
                    holder.terminationMessage.visibility = View.VISIBLE
                    holder.terminationMessage.text = couponInfoDto.terminationMessage
                }
            }
        }
    }

    /**
     * Fills the summary: the condition text and the used/usable counts, with the usable count
     * highlighted when equal to the used count.
     */
    private fun setCouponInfoSimple(holder: ViewHolder, position: Int) {
        val couponInfoDto: CouponInfoDto = mCouponInfoList!![position]
        val conditionInfo: ConditionInfoDto? = couponInfoDto.conditionInfo
        if (conditionInfo != null) {
            // Blank limits are turned into null, so setCouponCondition adds a second line only for
            // limits that have content.
            holder.couponCondition.text = setCouponCondition(conditionInfo.lowestPlanFee!!, conditionInfo.playGroupLimited?.takeIf { StringUtil.isNotEmpty(it) }, conditionInfo.playPersonLimited?.takeIf { StringUtil.isNotEmpty(it) })
            holder.usedTimes.text = couponInfoDto.usedTimes
            holder.usableTimes.text = conditionInfo.usableTimes
            // The counts are compared as strings, so "3" and "03" count as different.
            if (couponInfoDto.usedTimes == conditionInfo.usableTimes) {
                // COLOR_PINK with the bold typeface marks a coupon whose uses are all spent.
                holder.usableTimes.setTextColor(Color.parseColor(COLOR_PINK))
                holder.usableTimes.typeface = Typeface.DEFAULT_BOLD
            } else {
                // The typeface is reset too, so a bold typeface set on an earlier row is
                // cleared when this branch runs.
                holder.usableTimes.setTextColor(Color.parseColor(COLOR_GRAY))
                holder.usableTimes.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * Fills the first part of the expandable details. Optional rows are hidden when their source
     * field is null or empty.
     */
    private fun setCouponInfoFirstHalf(holder: ViewHolder, position: Int) {
        val conditionInfo: ConditionInfoDto? = mCouponInfoList!![position].conditionInfo
        if (conditionInfo != null) {
            holder.couponInfoObtainTerm.text = setCouponInfoTerm(conditionInfo.obtainTermFrom!!, conditionInfo.obtainTermTo!!)
            holder.couponInfoReservationTerm.text = setCouponInfoTerm(conditionInfo.reservationTermFrom!!, conditionInfo.reservationTermTo!!)
            holder.couponInfoLowestPlanFee.text = setCouponInfoLowestPlanFee(conditionInfo.lowestPlanFee!!)
            holder.couponInfoUsableTimes.text = setCouponInfoUsableTimes(conditionInfo.usableTimes!!)
            // A null usableType throws at the !!. An unknown code gives empty text, as
            // setUsableType returns null.
            holder.couponInfoUsableType.text = setUsableType(conditionInfo.usableType!!)
            // StringUtil.isNotEmpty is checked here, and an empty limit is passed to the formatter
            // as null, so only a non-empty limit gets its "組" or "名様" part.
            if (StringUtil.isNotEmpty(conditionInfo.playGroupLimited) || StringUtil.isNotEmpty(conditionInfo.playPersonLimited)) {
                holder.couponInfoGroupPersonLimitedLayout.visibility = View.VISIBLE
                holder.couponInfoGroupPersonLimited.text = setCouponInfoGroupPersonLimited(conditionInfo.playGroupLimited?.takeIf { StringUtil.isNotEmpty(it) }, conditionInfo.playPersonLimited?.takeIf { StringUtil.isNotEmpty(it) })
            } else {
                holder.couponInfoGroupPersonLimitedLayout.visibility = View.GONE
            }
            holder.couponInfoPlayTerm.text = setCouponInfoPlayTerm(conditionInfo.playTermFrom!!, conditionInfo.playTermTo!!)
            // ArrayUtils.isNotEmpty is false for both null and zero length, so the !! below runs
            // only on a non-empty array.
            if (ArrayUtils.isNotEmpty(conditionInfo.playExclusionDate)) {
                holder.couponInfoExclusionDate.visibility = View.VISIBLE
                holder.couponInfoExclusionDate.text = setCouponInfoExclusionDate(conditionInfo.playExclusionDate!!)
            } else {
                holder.couponInfoExclusionDate.visibility = View.GONE
            }
            if (ArrayUtils.isNotEmpty(conditionInfo.playWeekDays)) {
                holder.couponInfoPlayWeekDaysLayout.visibility = View.VISIBLE
                // This is guarded by the same non-empty check, which the helper relies on before
                // it removes its trailing separator.
                holder.couponInfoPlayWeekDays.text = setCouponInfoPlayWeekDays(conditionInfo.playWeekDays)
            } else {
                holder.couponInfoPlayWeekDaysLayout.visibility = View.GONE
            }
            // startTime is shown only when non-empty, with the start suffix appended.
            if (StringUtil.isNotEmpty(conditionInfo.startTime)) {
                holder.couponInfoStartTimeLayout.visibility = View.VISIBLE
                holder.couponInfoStartTime.text = setCouponInfoStartTime(conditionInfo.startTime!!)
            } else {
                holder.couponInfoStartTimeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the rest of the details: play counts, last play date, target club and description.
     * Each optional row hides its whole frame when its field is empty.
     */
    private fun setCouponInfoSecondHalf(holder: ViewHolder, position: Int) {
        val couponInfoDto: CouponInfoDto = mCouponInfoList!![position]
        val conditionInfo: ConditionInfoDto? = couponInfoDto.conditionInfo
        if (conditionInfo != null) {
            // The two play counts are independent rows and share the same formatter and appended
            // note.
            if (StringUtil.isNotEmpty(conditionInfo.jalanGolfPlayCount)) {
                holder.couponInfoJalanGolfPlayCountLayout.visibility = View.VISIBLE
                holder.couponInfoJalanGolfPlayCount.text = setCouponInfoPlayCount(conditionInfo.jalanGolfPlayCount!!)
            } else {
                holder.couponInfoJalanGolfPlayCountLayout.visibility = View.GONE
            }
            if (StringUtil.isNotEmpty(conditionInfo.clubPlayCount)) {
                holder.couponInfoClubPlayCountLayout.visibility = View.VISIBLE
                holder.couponInfoClubPlayCount.text = setCouponInfoPlayCount(conditionInfo.clubPlayCount!!)
            } else {
                holder.couponInfoClubPlayCountLayout.visibility = View.GONE
            }
            // Only lastPlayDateTo controls visibility. lastPlayDateFrom may be null and only
            // decides between the range form and the open-start form.
            if (StringUtil.isNotEmpty(conditionInfo.lastPlayDateTo)) {
                holder.couponInfoLastPlayDateLayout.visibility = View.VISIBLE
                holder.couponInfoLastPlayDate.text = setCouponInfoLastPlayDate(conditionInfo.lastPlayDateFrom, conditionInfo.lastPlayDateTo!!)
            } else {
                holder.couponInfoLastPlayDateLayout.visibility = View.GONE
            }
            if (StringUtil.isNotEmpty(conditionInfo.targetClub)) {
                holder.couponInfoTargetClubLayout.visibility = View.VISIBLE
                // The target club text is shown as given.
                holder.couponInfoTargetClub.text = conditionInfo.targetClub
            } else {
                holder.couponInfoTargetClubLayout.visibility = View.GONE
            }
            // The description is set without a check, so a null description clears the text.
            holder.description.text = couponInfoDto.description
        }
    }

    /**
     * An inner class, so its click handler can reach the adapter's listener and list. All child
     * views are looked up once per inflated row and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val reservable: TextView = itemView.findViewById(R.id.reservable)
        val couponName: TextView = itemView.findViewById(R.id.coupon_name)
        val usableTypeRepresentative: TextView = itemView.findViewById(R.id.usable_type_representative)
        val usableTypeAll: TextView = itemView.findViewById(R.id.usable_type_all)
        val firstArrivalReservationCount: TextView = itemView.findViewById(R.id.first_arrival_reservation_count)
        val discountPrice: TextView = itemView.findViewById(R.id.discount_price)
        val obtainTerm: TextView = itemView.findViewById(R.id.obtain_term)
        val reservationTermBefore: ImageView = itemView.findViewById(R.id.reservation_term_before)
        val reservationTerm: TextView = itemView.findViewById(R.id.reservation_term)
        val obtainReservationTerm: TextView = itemView.findViewById(R.id.obtain_reservation_term)
        val couponStatusBeforeObtain: FrameLayout = itemView.findViewById(R.id.coupon_status_before_obtain)
        val couponStatusAfterObtain: FrameLayout = itemView.findViewById(R.id.coupon_status_after_obtain)
        val couponCondition: TextView = itemView.findViewById(R.id.coupon_condition)
        val usedTimes: TextView = itemView.findViewById(R.id.used_times)
        val usableTimes: TextView = itemView.findViewById(R.id.usable_times)
        val couponInfoObtainTerm: TextView = itemView.findViewById(R.id.coupon_info_obtain_term)
        val couponInfoReservationTerm: TextView = itemView.findViewById(R.id.coupon_info_reservation_term)
        val couponInfoLowestPlanFee: TextView = itemView.findViewById(R.id.coupon_info_lowest_plan_fee)
        val couponInfoUsableTimes: TextView = itemView.findViewById(R.id.coupon_info_usable_times)
        val couponInfoUsableType: TextView = itemView.findViewById(R.id.coupon_info_usable_type)
        val couponInfoGroupPersonLimited: TextView = itemView.findViewById(R.id.coupon_info_group_person_limited)
        val couponInfoPlayTerm: TextView = itemView.findViewById(R.id.coupon_info_play_term)
        val couponInfoExclusionDate: TextView = itemView.findViewById(R.id.coupon_info_exclusion_date)
        val couponInfoPlayWeekDays: TextView = itemView.findViewById(R.id.coupon_info_play_week_days)
        val couponInfoStartTime: TextView = itemView.findViewById(R.id.coupon_info_start_time)
        val couponInfoJalanGolfPlayCount: TextView = itemView.findViewById(R.id.coupon_info_jalan_golf_play_count)
        val couponInfoClubPlayCount: TextView = itemView.findViewById(R.id.coupon_info_club_play_count)
        val couponInfoLastPlayDate: TextView = itemView.findViewById(R.id.coupon_info_last_play_date)
        val couponInfoTargetClub: TextView = itemView.findViewById(R.id.coupon_info_target_club)
        val description: TextView = itemView.findViewById(R.id.description)
        val terminationMessage: TextView = itemView.findViewById(R.id.termination_message)
        val obtainTermLayout: LinearLayout = itemView.findViewById(R.id.obtain_term_layout)
        val reservationTermLayout: LinearLayout = itemView.findViewById(R.id.reservation_term_layout)
        val obtainReservationTermLayout: LinearLayout = itemView.findViewById(R.id.obtain_reservation_term_layout)
        val couponInfoGroupPersonLimitedLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_group_person_limited_frame)
        val couponInfoPlayWeekDaysLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_play_week_days_frame)
        val couponInfoStartTimeLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_start_time_frame)
        val couponInfoJalanGolfPlayCountLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_jalan_golf_play_count_frame)
        val couponInfoClubPlayCountLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_club_play_count_frame)
        val couponInfoLastPlayDateLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_last_play_date_frame)
        val couponInfoTargetClubLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_target_club_frame)
        /**
         * The pull-down, arrow icons and detail container are private, because only onClick
         * changes them. Their state is not reset on bind.
         */
        private val couponInfoPullDownLayout: LinearLayout = itemView.findViewById(R.id.coupon_info_pull_down)
        private val openCouponInfo: ImageView = itemView.findViewById(R.id.open_coupon_info)
        private val closeCouponInfo: ImageView = itemView.findViewById(R.id.close_coupon_info)
        private val couponInfoLayout: LinearLayout = itemView.findViewById(R.id.coupon_info)
        private val couponInfoImage: ImageView = itemView.findViewById(R.id.coupon_info_image)
        private val couponInfoAbout: TextView = itemView.findViewById(R.id.coupon_info_about)

        /**
         * The holder itself is the click listener for five views, and onClick tells them apart by
         * identity.
         */
        init {
            couponStatusBeforeObtain.setOnClickListener(this)
            couponStatusAfterObtain.setOnClickListener(this)
            couponInfoPullDownLayout.setOnClickListener(this)
            couponInfoImage.setOnClickListener(this)
            couponInfoAbout.setOnClickListener(this)
        }

        /**
         * Views are compared by reference (===). A tap on any other view does nothing.
         */
        override fun onClick(v: View) {
            if (v === couponStatusBeforeObtain) {
                // The get action is logged and the frame is swapped to after-obtain before the
                // position check, so both happen even when the callback is skipped.
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionClickRCouponGet()
                couponStatusBeforeObtain.visibility = View.GONE
                couponStatusAfterObtain.visibility = View.VISIBLE
                val adapterPosition: Int = bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION while the holder is being removed or not
                // yet laid out. In that case no coupon is passed on.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                // OBTAIN_COUPON tells the host this tap came from the before-obtain frame.
                mOnItemClickListener!!.startCouponCheck(OBTAIN_COUPON, mCouponInfoList!![adapterPosition])
            } else if (v === couponStatusAfterObtain) {
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionClickRCouponUse()
                val adapterPosition: Int = bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return
                // The use tap changes no visibility here. It logs the use action and hands the
                // coupon over with SEARCH_COUPON.
                mOnItemClickListener!!.startCouponCheck(SEARCH_COUPON, mCouponInfoList!![adapterPosition])
            } else if (v === couponInfoImage || v === couponInfoAbout) {
                // Both the image and the about text open the same caution callback, which gets no
                // coupon data.
                mOnItemClickListener!!.startCaution()
            } else if (v === couponInfoPullDownLayout) {
                // Toggles the expanded coupon details
                if (openCouponInfo.visibility == View.VISIBLE) {
                    // Expanding hides the open arrow, shows the close arrow and reveals the detail
                    // container. The else branch undoes all three.
                    openCouponInfo.visibility = View.GONE
                    closeCouponInfo.visibility = View.VISIBLE
                    couponInfoLayout.visibility = View.VISIBLE
                } else {
                    openCouponInfo.visibility = View.VISIBLE
                    closeCouponInfo.visibility = View.GONE
                    couponInfoLayout.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Values passed as clickButton to startCouponCheck. They are public, so the host can
         * compare against them.
         */
        const val OBTAIN_COUPON = "obtain_coupon"
        const val SEARCH_COUPON = "search_coupon"

        /**
         * Colors use #AARRGGBB for Color.parseColor. Gray is the default count color, and pink
         * marks fully used coupons.
         */
        private const val COLOR_GRAY = "#ff333333"
        private const val COLOR_PINK = "#ffef546b"
        /**
         * Input patterns for raw timestamps: 12 digits for terms that include time, and 8 digits
         * for date-only fields.
         */
        private const val FORMAT_YYYYMMDDHHMM = "yyyyMMddHHmm"
        private const val FORMAT_YYYYMMDD = "yyyyMMdd"
    }
}
