package jp.co.solnevan.jalangolf.activity.score

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.dto.TrendDetailDto
import calvizo.core.util.StringUtil

class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener, DialogItemClickListenerInterface {

    /**
     * These are set only by applyTableHoleTrend, and each call points them at the given layout.
     * Reading one before the first call throws.
     */
    private lateinit var textValue1: TextView
    private lateinit var textValue2: TextView
    private lateinit var textValue3: TextView
    private lateinit var textValue4: TextView
    private lateinit var textValue5: TextView
    private lateinit var textValue6: TextView

    // Shows value[1..6] in the six value views, dropping any "(...)" suffix; views without a value are hidden
    private fun applyTableHoleTrend(value: Array<String?>, layout: LinearLayout) {
        // TextViewを取得
        textValue1 = layout.findViewById<View>(R.id.value1) as TextView
        textValue2 = layout.findViewById<View>(R.id.value2) as TextView
        textValue3 = layout.findViewById<View>(R.id.value3) as TextView
        textValue4 = layout.findViewById<View>(R.id.value4) as TextView
        textValue5 = layout.findViewById<View>(R.id.value5) as TextView
        textValue6 = layout.findViewById<View>(R.id.value6) as TextView

        // Only the text before the first "(" is kept, trimmed. For example, "3\n(25%)" from
        // trend() shows as "3". A null value[1] throws here, and value[0] is never shown.
        if (value[1]!!.contains("(")) {
            textValue1.text = value[1]!!.substring(0, value[1]!!.indexOf("(")).trim()
        } else {
            textValue1.text = value[1]
        }

        // Views 2 to 6 are hidden first so that a shorter array leaves its trailing views GONE
        // rather than showing stale text.
        textValue2.visibility = View.GONE
        textValue3.visibility = View.GONE
        textValue4.visibility = View.GONE
        textValue5.visibility = View.GONE
        textValue6.visibility = View.GONE

        // Each view is filled only if the array reaches that index, so a size of 4 shows views 1
        // to 3. Every element that is read must be non-null.
        if (value.size > 2) {
            if (value[2]!!.contains("(")) {
                textValue2.text = value[2]!!.substring(0, value[2]!!.indexOf("(")).trim()
            } else {
                textValue2.text = value[2]
            }
            textValue2.visibility = View.VISIBLE
        }
        if (value.size > 3) {
            if (value[3]!!.contains("(")) {
                textValue3.text = value[3]!!.substring(0, value[3]!!.indexOf("(")).trim()
            } else {
                textValue3.text = value[3]
            }
            textValue3.visibility = View.VISIBLE
        }
        if (value.size > 4) {
            if (value[4]!!.contains("(")) {
                textValue4.text = value[4]!!.substring(0, value[4]!!.indexOf("(")).trim()
            } else {
                textValue4.text = value[4]
            }
            textValue4.visibility = View.VISIBLE
        }
        if (value.size > 5) {
            if (value[5]!!.contains("(")) {
                textValue5.text = value[5]!!.substring(0, value[5]!!.indexOf("(")).trim()
            } else {
                textValue5.text = value[5]
            }
            textValue5.visibility = View.VISIBLE
        }
        if (value.size > 6) {
            if (value[6]!!.contains("(")) {
                textValue6.text = value[6]!!.substring(0, value[6]!!.indexOf("(")).trim()
            } else {
                textValue6.text = value[6]
            }
            textValue6.visibility = View.VISIBLE
        }
    }

    private fun trend(trendDetailDto: TrendDetailDto?): String {
        var value: String?

        if (trendDetailDto != null) {
            // A null dto or an empty count gives the empty label. A count without a percentage is
            // returned alone. Otherwise the result is count, a newline, then "(percentage%)".
            value = if (StringUtil.isNotEmpty(trendDetailDto.count)) {
                if (StringUtil.isNotEmpty(trendDetailDto.percentage)) {
                    """
     ${trendDetailDto.count}
     (${trendDetailDto.percentage}%)
     """.trimIndent()
                } else {
                    trendDetailDto.count
                }
            } else {
                getString(R.string.ScoreAnalysis_empty_Label)
            }
        } else {
            value = getString(R.string.ScoreAnalysis_empty_Label)
        }
        return value!!
    }
}
