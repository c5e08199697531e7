/*
 * Shows a dialog-style picker that lets the user choose a score of one, two or three decimal
 * digits and hands the number back to the caller. The caller passes the digit count, starting
 * value and title as intent extras. onCreate binds the views and calls setPicker, which splits the
 * value into digits across 0–9 wheels. On OK, pickerValue joins the current wheel digits into one
 * Int and returns it with RESULT_OK under SELECTED_NUMBER. Cancel, or a missing intent or extras,
 * ends with RESULT_CANCELED.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import jp.co.solnevan.jalangolf.R

/**
 * スコアのピッカー
 *
 */
class ScorePickerActivity : Activity() {
    /**
     * np1 is the lone wheel for one digit; the other wheels are grouped by layout, each wheel
     * holding one decimal place, highest first.
     */
    private lateinit var np1: NumberPicker
    private lateinit var llPicker2: LinearLayout
    private lateinit var np21: NumberPicker
    private lateinit var np22: NumberPicker
    private lateinit var llPicker3: LinearLayout
    private lateinit var np31: NumberPicker
    private lateinit var np32: NumberPicker
    private lateinit var np33: NumberPicker
    private lateinit var aroundLayout: RelativeLayout
    private lateinit var dialogCancelButton: FrameLayout
    private lateinit var dialogOkButton: FrameLayout
    private lateinit var title: TextView

    /**
     * Stays 0 when TYPE_KEY is absent, since Bundle.getInt defaults to 0; with 0 no wheel group is
     * made visible and pickerValue returns 0.
     */
    private var inputType = 0
    private var inputValue = 0
    private var inputTile: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parts_dialog_score_picker)

        val intent = intent
        // These early exits return before any view is bound, so the lateinit fields stay unset and
        // setPicker never runs.
        if (intent == null) {
            cancelFinish()
        } else {
            val bundle = intent.extras
            if (bundle == null) {
                cancelFinish()
            } else {
                // 入力パラメータを取得
                inputType = bundle.getInt(TYPE_KEY)
                inputValue = bundle.getInt(VALUE_KEY)
                inputTile = bundle.getString(TITLE_KEY)

                // Number Picker のコントロール取得
                findViewById<NumberPicker>(R.id.picker_bar1).also { np1 = it }
                findViewById<LinearLayout>(R.id.picker2).also { llPicker2 = it }
                findViewById<NumberPicker>(R.id.picker_bar21).also { np21 = it }
                findViewById<NumberPicker>(R.id.picker_bar22).also { np22 = it }
                findViewById<LinearLayout>(R.id.picker3).also { llPicker3 = it }
                findViewById<NumberPicker>(R.id.picker_bar31).also { np31 = it }
                findViewById<NumberPicker>(R.id.picker_bar32).also { np32 = it }
                findViewById<NumberPicker>(R.id.picker_bar33).also { np33 = it }

                // フレーム背景クリック不可
                findViewById<RelativeLayout>(R.id.aroundLayout).also {
                    aroundLayout = it
                    it.isClickable = false
                }
                // キャンセルボタン
                findViewById<FrameLayout>(R.id.dialogCancelButton)
                    .also { dialogCancelButton = it }
                    .setOnClickListener { _: View? -> cancelFinish() }
                // ＯＫボタン
                findViewById<FrameLayout>(R.id.dialogOkButton)
                    .also { dialogOkButton = it }
                    .setOnClickListener { _: View? ->
                        // 正常確定
                        // 選択されたナンバーを設定
                        val result = Intent()
                        val bundleResult = Bundle()
                        // Read when OK is tapped, so it reflects wherever the user left the
                        // wheels.
                        bundleResult.putInt(SELECTED_NUMBER, pickerValue)
                        result.putExtras(bundleResult)

                        // 正常完了
                        setResult(RESULT_OK, result)
                        finish()
                    }

                // タイトル設定
                findViewById<TextView>(R.id.title).also {
                    title = it
                    it.text = inputTile
                }

                // ピッカー設定
                setPicker(inputType, inputValue)

                // Pads the root by the system bar insets so the dialog content is not drawn under
                // the status or navigation bars.
                val view: View = findViewById(R.id.aroundLayout)
                ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                    insets
                }
            }
        }
    }

    /**
     * ピッカーの値を取得
     *
     * @return 値
     */
    private val pickerValue: Int
        get() = when (inputType) {
            PICKER_ONE -> np1.value
            // Tens wheel times 10 plus ones wheel, e.g. wheels 4 and 7 give 47.
            PICKER_TWO -> 10 * np21.value + np22.value
            // For example wheels 1, 0 and 8 give 100 + 0 + 8 = 108.
            PICKER_THREE -> 100 * np31.value + 10 * np32.value + np33.value
            else -> {
                // Any type other than 1, 2 or 3 gives 0.
                0
            }
        }

    /**
     * キャンセルで終了処理
     */
    private fun cancelFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * ピッカーの設定
     *
     * @param type  タイプ（1桁or2桁or3桁）
     * @param value 値
     */
    private fun setPicker(type: Int, value: Int) {
        // ピッカーの表示を変更
        np1.visibility = View.GONE
        llPicker2.visibility = View.GONE
        llPicker3.visibility = View.GONE

        // 各 Number Picker の設定
        setNumberPickerInit(np1)
        // Wheels are given their 0–9 range before values are assigned, so the digits set below
        // fall inside that range.
        setNumberPickerInit(np21)
        setNumberPickerInit(np22)
        setNumberPickerInit(np31)
        setNumberPickerInit(np32)
        setNumberPickerInit(np33)

        // value を 文字列に変換
        //（type）桁化
        //（type）桁分の切り出し
        "000$value".let {
            // Zero-pads and keeps the last type characters, e.g. value 7 with type 2 gives "0007",
            // startIndex 2, result "07", so the wheels show 0 and 7; value 1234 with type 3 gives
            // "0001234" and keeps "234", dropping higher digits.
            val startIndex = it.length - type
            it.substring(startIndex, startIndex + type)
        }.also { retString -> // retString : 入力値＋桁数分後ろから文字列を取得
            // タイプによって表示ナンバーピッカーを変更
            when (type) {
                PICKER_ONE -> {
                    // type = 1 ：1桁表示
                    // 1つ目のピッカーのみにする
                    np1.visibility = View.VISIBLE
                    // Each single-character substring is one decimal digit, so toInt yields 0–9.
                    np1.value = retString.substring(0, 1)
                        .toInt()
                }
                PICKER_TWO -> {
                    // type = 2 ：2桁表示
                    // 1つ目・2つ目のピッカーにする
                    llPicker2.visibility = View.VISIBLE
                    np21.value = retString.substring(0, 1)
                        .toInt()
                    np22.value = retString.substring(1, 2)
                        .toInt()
                }
                PICKER_THREE -> {
                    // type = 3 ：3桁表示
                    // 全ピッカーにする
                    llPicker3.visibility = View.VISIBLE
                    np31.value = retString.substring(0, 1)
                        .toInt()
                    np32.value = retString.substring(1, 2)
                        .toInt()
                    np33.value = retString.substring(2, 3)
                        .toInt()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 各 Number Picker の初期設定
     *
     * @param np ナンバーピッカー
     */
    private fun setNumberPickerInit(np: NumberPicker) {
        // Blocks focus on the picker's inner text field, so the value is changed only by
        // scrolling, not by typing.
        np.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        np.minValue = 0
        // Each wheel is one decimal digit, so every wheel spans 0 to 9.
        np.maxValue = 9
        // Stops the wheel from wrapping between 9 and 0 when scrolled past either end.
        np.wrapSelectorWheel = false
    }

    /**
     * The keys name the extras callers put in and read back; the PICKER values are digit counts,
     * used both as the type extra and as the substring length in setPicker.
     */
    companion object {
        const val TYPE_KEY = "type_key"
        const val VALUE_KEY = "value_key"
        const val TITLE_KEY = "title_key"
        const val SELECTED_NUMBER = "selected_number"
        const val PICKER_ONE = 1
        const val PICKER_TWO = 2
        const val PICKER_THREE = 3
    }
}
