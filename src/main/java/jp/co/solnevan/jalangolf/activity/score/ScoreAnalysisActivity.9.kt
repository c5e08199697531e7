package jp.co.solnevan.jalangolf.activity.score

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.ArrayList
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface

class ScoreAnalysisActivity : AbstractAuthActivity(), View.OnClickListener, View.OnTouchListener, DialogItemClickListenerInterface {

    // インフレータ
    private var mInflater: LayoutInflater? = null

    private lateinit var textValue1: TextView
    private lateinit var textValue2: TextView
    private lateinit var textValue3: TextView
    private lateinit var textValue4: TextView
    private lateinit var textValue5: TextView
    private lateinit var textValue6: TextView

    private val mScoreRemainedViews = ArrayList<View>()


    /**
     * スコア残り（共通行部品）を生成する.
     *
     * @param value スコア残りに表示する情報
     * @param isTitle タイトル行か否か
     * @param isOdd 奇数か否か
     */
    private fun scoreRemained(value: Array<String>, isTitle: Boolean, isOdd: Boolean): LinearLayout {

        // mInflater must be set before this is called, or the !! throws. The row is inflated with
        // no parent, so the caller has to attach it to a layout.
        val view = this.mInflater!!.inflate(R.layout.parts_score_remained, null) as LinearLayout
        // These fields are reassigned on every call, so after several rows have been built they
        // refer only to the most recently created row.
        textValue1 = view.findViewById(R.id.value1)
        textValue2 = view.findViewById(R.id.value2)
        textValue3 = view.findViewById(R.id.value3)
        textValue4 = view.findViewById(R.id.value4)
        textValue5 = view.findViewById(R.id.value5)
        textValue6 = view.findViewById(R.id.value6)

        // isTitle takes precedence over isOdd. Title cells are white with green text. Data rows
        // keep a green label with white text, and their value backgrounds alternate between white
        // for odd rows and light green for even rows.
        if (isTitle) {
            // タイトル
            view.findViewById<View>(R.id.label).setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue1.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            (view.findViewById<View>(R.id.label) as TextView).setTextColor(
                    resources.getColor(R.color.golf_main_green, theme))
            textValue1.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue2.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue3.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue4.setTextColor(resources.getColor(R.color.golf_main_green, theme))
            textValue5.setTextColor(resources.getColor(R.color.golf_main_green, theme))

        } else if (isOdd) {
            // 奇数レコード
            view.findViewById<View>(R.id.label).setBackgroundResource(R.drawable.shape_panel_green_for_score_analysis)
            textValue1.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_white_for_score_analysis)
            (view.findViewById<View>(R.id.label) as TextView).setTextColor(
                    resources.getColor(R.color.golf_white, theme))
            textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))

        } else {
            // 偶数レコード
            view.findViewById<View>(R.id.label).setBackgroundResource(R.drawable.shape_panel_green_for_score_analysis)
            textValue1.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue2.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue3.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue4.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            textValue5.setBackgroundResource(R.drawable.shape_panel_light_green_for_score_analysis)
            (view.findViewById<View>(R.id.label) as TextView).setTextColor(
                    resources.getColor(R.color.golf_white, theme))
            textValue1.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue2.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue3.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue4.setTextColor(resources.getColor(R.color.golf_black, theme))
            textValue5.setTextColor(resources.getColor(R.color.golf_black, theme))
        }

        // ラベル
        (view.findViewById<View>(R.id.label) as TextView).text = value[0]

        // 値
        textValue5.text = value[1]
        // Values fill the columns from the right. value[1] goes to textValue5, value[2] to
        // textValue4, and so on down to value[5] in textValue1. Every optional column is hidden
        // first, so a three-element array shows only textValue5 and textValue4. value needs at
        // least two elements, or the index access throws. Elements past index 5 are ignored.
        textValue4.visibility = View.GONE
        textValue3.visibility = View.GONE
        textValue2.visibility = View.GONE
        textValue1.visibility = View.GONE
        if (value.size > 2) {
            textValue4.text = value[2]
            textValue4.visibility = View.VISIBLE
        }
        if (value.size > 3) {
            textValue3.text = value[3]
            textValue3.visibility = View.VISIBLE
        }
        if (value.size > 4) {
            textValue2.text = value[4]
            textValue2.visibility = View.VISIBLE
        }
        if (value.size > 5) {
            textValue1.text = value[5]
            textValue1.visibility = View.VISIBLE
        }

        // Every row this method creates is kept in mScoreRemainedViews, and this method never
        // removes any.
        this.mScoreRemainedViews.add(view)
        return view
    }

}
