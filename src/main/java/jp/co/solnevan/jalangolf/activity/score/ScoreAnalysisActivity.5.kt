package jp.co.solnevan.jalangolf.activity.score

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface

class ScoreAnalysisActivity : AbstractAuthActivity(),
    View.OnClickListener,
    View.OnTouchListener,
    DialogItemClickListenerInterface {
    private lateinit var textValue1: TextView
    private lateinit var textValue2: TextView
    private lateinit var textValue3: TextView
    private lateinit var textValue4: TextView
    private lateinit var textValue5: TextView
    private lateinit var textValue6: TextView

    /**
     * Styles one row of the trend table: background by row parity, the legend that matches id,
     * black text in every cell and a bold label.
     */
    private fun setTrendTable(id: Int, isOdd: Boolean, layout: LinearLayout) {
        layout.findViewById<View>(R.id.label_bg)
            .setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
        // The fields are rebound to this layout's cells on every call, so afterwards they refer to
        // the row styled last, not to any single table.
        textValue1 = layout.findViewById<TextView>(R.id.value1)
        textValue2 = layout.findViewById<TextView>(R.id.value2)
        textValue3 = layout.findViewById<TextView>(R.id.value3)
        textValue4 = layout.findViewById<TextView>(R.id.value4)
        textValue5 = layout.findViewById<TextView>(R.id.value5)
        textValue6 = layout.findViewById<TextView>(R.id.value6)

        // Rows with isOdd get a white background and the others light gray, so adjacent rows
        // alternate.
        if (isOdd) {
            textValue1.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue6.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
        } else {
            textValue1.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
            textValue6.setBackgroundResource(R.drawable.shape_panel_light_gray_for_score_analysis)
        }

        // Ids 1 to 7 each reveal one legend, from under-eagle to over-four; any other id reveals
        // none. Legends are only made visible here and never hidden, so a reused layout keeps a
        // legend shown earlier.
        when (id) {
            1 -> {
                layout.findViewById<View>(R.id.under_eagle_legend).visibility = View.VISIBLE
            }

            2 -> {
                layout.findViewById<View>(R.id.birdy_legend).visibility = View.VISIBLE
            }

            3 -> {
                layout.findViewById<View>(R.id.par_legend).visibility = View.VISIBLE
            }

            4 -> {
                layout.findViewById<View>(R.id.bogie_legend).visibility = View.VISIBLE
            }

            5 -> {
                layout.findViewById<View>(R.id.double_bogie_legend).visibility = View.VISIBLE
            }

            6 -> {
                layout.findViewById<View>(R.id.triple_bogie_legend).visibility = View.VISIBLE
            }

            7 -> {
                layout.findViewById<View>(R.id.over_four_legend).visibility = View.VISIBLE
            }
        }

        layout.findViewById<TextView>(R.id.label).setTextColor(
            resources.getColor(
                R.color.golf_black,
                theme
            )
        )
        textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))
        textValue6.setTextColor(resources.getColor(R.color.golf_black, theme))
        layout.findViewById<TextView>(R.id.label).setTypeface(Typeface.DEFAULT_BOLD)
    }

    // Values are shown from right to left; any "(...)" suffix is cut off before display.
    private fun applyTableScoreTrend(value: Array<String?>, layout: LinearLayout) {
        textValue1 = layout.findViewById<TextView>(R.id.value1)
        textValue2 = layout.findViewById<TextView>(R.id.value2)
        textValue3 = layout.findViewById<TextView>(R.id.value3)
        textValue4 = layout.findViewById<TextView>(R.id.value4)
        textValue5 = layout.findViewById<TextView>(R.id.value5)
        textValue6 = layout.findViewById<TextView>(R.id.value6)

        // Columns 5 and 6 are always hidden in this table.
        textValue5.visibility = View.GONE
        textValue6.visibility = View.GONE
        // The array must hold at least two entries and value[1] must be non-null. Index 0 is never
        // displayed. For example, "12 (3)" is shown as "12".
        if (value[1]!!.contains("(")) {
            textValue4.text = value[1]!!.substring(0, value[1]!!.indexOf("(")).trim()
        } else {
            textValue4.text = value[1]
        }

        // Columns 1 to 3 start hidden and become visible only when a matching entry exists, so a
        // short array leaves them blank instead of showing text from an earlier fill.
        textValue3.visibility = View.GONE
        textValue2.visibility = View.GONE
        textValue1.visibility = View.GONE

        // Each further entry fills the next column to the left: value[2] goes to column 3,
        // value[3] to column 2 and value[4] to column 1. Entries after index 4 are ignored.
        if (value.size > 2) {
            if (value[2]!!.contains("(")) {
                textValue3.text = value[2]!!.substring(0, value[2]!!.indexOf("(")).trim()
            } else {
                textValue3.text = value[2]
            }
            textValue3.visibility = View.VISIBLE
        }
        if (value.size > 3) {
            if (value[3]!!.contains("(")) {
                textValue2.text = value[3]!!.substring(0, value[3]!!.indexOf("(")).trim()
            } else {
                textValue2.text = value[3]
            }
            textValue2.visibility = View.VISIBLE
        }
        if (value.size > 4) {
            if (value[4]!!.contains("(")) {
                textValue1.text = value[4]!!.substring(0, value[4]!!.indexOf("(")).trim()
            } else {
                textValue1.text = value[4]
            }
            textValue1.visibility = View.VISIBLE
        }
    }
}
