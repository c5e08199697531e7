/*
 * Shows a single-wheel picker dialog: the caller passes a title, an array of string choices and an
 * initial value as intent extras. The entry equal to the initial value is preselected. OK returns
 * the chosen string under SELECTED_NUMBER with RESULT_OK; cancel returns RESULT_CANCELED. onCreate
 * must read the extras and run setDefaultHandicap before setPicker, because setPicker uses
 * initIndex to place the wheel.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity

class ScoreStringPicker: AbstractFragmentActivity() {

    /**
     * Matched by string equality against the entries of inputValues to find the starting wheel
     * position.
     */
    private var initValue: String? = null
    private var inputValues: Array<String>? = null
    private var inputTile: String? = null
    /**
     * Stays 0 when no entry equals initValue, including a null initValue, so the wheel then starts
     * on the first choice.
     */
    private var initIndex = 0
    private lateinit var dialogOkButton: FrameLayout
    private lateinit var dialogCancelButton: FrameLayout
    private lateinit var title: TextView
    private lateinit var np1: NumberPicker
    private lateinit var llPicker2: LinearLayout
    private lateinit var llPicker3: LinearLayout

    companion object{
        const val TITLE_KEY = "title_key"
        const val VALUE_KEY = "value_key"
        const val INIT_VALUE = "init_value"
        const val SELECTED_NUMBER = "selected_number"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parts_dialog_score_picker)

        val intent = intent
        // Without extras the activity ends as cancelled before any view is looked up; the return
        // stops onCreate from reaching the lateinit view fields.
        val bundle = intent?.extras ?: run {
            cancelFinish() // Receiving parameter error
            return
        }

        initValue = bundle.getString(INIT_VALUE)
        inputValues = bundle.getStringArray(VALUE_KEY)
        inputTile = bundle.getString(TITLE_KEY)
        // Needs inputValues already read, and must precede setPicker, which reads the initIndex
        // computed here.
        setDefaultHandicap()

        np1 = findViewById<NumberPicker>(R.id.picker_bar1)
        llPicker2 = findViewById<LinearLayout>(R.id.picker2)
        llPicker3 = findViewById<LinearLayout>(R.id.picker3)

        dialogCancelButton = findViewById<FrameLayout>(R.id.dialogCancelButton)
        dialogCancelButton.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        dialogOkButton = findViewById<FrameLayout>(R.id.dialogOkButton)
        // Sends back the displayed string, not the wheel index, so the caller gets the same text
        // it supplied in VALUE_KEY.
        dialogOkButton.setOnClickListener {
            val returnIntent = Intent()
            val bundle1 = Bundle()
            val selectedValue = getPickerValue()
            bundle1.putString(SELECTED_NUMBER, selectedValue)
            returnIntent.putExtras(bundle1)
            setResult(RESULT_OK, returnIntent)
            finish()
        }

        title = findViewById<TextView>(R.id.title)
        title.text = inputTile
        setPicker()

        val mainView = findViewById<View>(R.id.aroundLayout)
        // Pads the root by the system bar insets so the dialog content is not drawn under the
        // status or navigation bars; the insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, windowInsetsCompat ->
            val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom
            )

            windowInsetsCompat
        }

    }

    /**
     * The wheel value is an index into displayedValues because its range is 0..size-1; for choices
     * ["A", "B", "C"], value 2 returns "C".
     */
    private fun getPickerValue(): String {
        val arrayMM = np1.displayedValues
        return arrayMM[np1.value]
    }

    private fun cancelFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun setPicker() {
        // いったんすべて非表示
        np1.visibility = View.GONE
        // The layout also holds two further picker rows; this screen only ever uses np1.
        llPicker2.visibility = View.GONE
        llPicker3.visibility = View.GONE

        // 1つだけPickerを表示
        setNumberPickerInit(np1, inputValues!!)
        np1.visibility = View.VISIBLE

    }

    private fun setNumberPickerInit(numberPicker: NumberPicker, pickerValues: Array<String>) {
        // タップ時の編集をできないようにする
        numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Makes the wheel value an array index: three choices give the range 0..2.
        numberPicker.maxValue = pickerValues.size - 1
        numberPicker.minValue = 0
        numberPicker.displayedValues = pickerValues
        numberPicker.value = initIndex
        // Without wrapping, scrolling stops at the first and last choices.
        numberPicker.wrapSelectorWheel = false
    }

    private fun setDefaultHandicap() {
        // Linear scan for the first match; with duplicate entries the earliest index wins, because
        // of the break.
        for (i in inputValues!!.indices) {
            if (initValue == inputValues!![i]) {
                initIndex = i
                break
            }
        }
    }
}
