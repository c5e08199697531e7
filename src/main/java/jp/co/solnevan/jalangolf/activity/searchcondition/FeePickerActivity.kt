/*
 * Lets the user choose a lower and an upper fee bound for a club search on two wheels of fixed
 * labels. The incoming ClubSearchDto is read from the extras under its class's canonical name.
 * initDefaultPrice maps its minimumPrice and maxPrice strings onto label indices, and setPicker
 * then places the wheels there. On OK the chosen labels are turned back into plain digit strings
 * (or null for "no limit") and written into the same dto. The dto is returned with RESULT_OK only
 * when the lower bound does not exceed the upper; otherwise a toast is shown and the screen stays
 * open. Cancel returns RESULT_CANCELED with no dto.
 */
package jp.co.solnevan.jalangolf.activity.searchcondition

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import java.text.DecimalFormat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity
import jp.co.solnevan.jalangolf.dto.ClubSearchDto

import calvizo.core.util.StringUtil
import calvizo.core.util.ToastUtil

class FeePickerActivity: AbstractFragmentActivity(), View.OnClickListener{

    companion object {
           /**
            * Index 0 of each list is its no-limit label. Shared amounts sit at the same index in
            * both lists, but only the upper list has 30,000, so the wheels differ in length.
            */
           private val LOWEST_PRICE_ARRAY = arrayOf<String>("下限なし", "5,000円", "8,000円", "10,000円", "12,000円", "15,000円", "18,000円", "20,000円")
           private val HIGHEST_PRICE_ARRAY = arrayOf<String>("上限なし", "5,000円", "8,000円", "10,000円", "12,000円", "15,000円", "18,000円", "20,000円", "30,000円")
           private const val NO_LIMIT_LOWER = "下限なし"
           private const val NO_LIMIT_HIGHER = "上限なし"
           private const val YEN_5000 = "5,000円"
           private const val YEN_8000 = "8,000円"
           private const val YEN_10000 = "10,000円"
           private const val YEN_12000 = "12,000円"
           private const val YEN_15000 = "15,000円"
           private const val YEN_18000 = "18,000円"
           private const val YEN_20000 = "20,000円"
           private const val YEN_30000 = "30,000円"
           /**
            * The default index when the dto has no bound, or when the stored amount is not in the
            * list.
            */
           private const val NO_LIMIT_LOWER_INDEX_NO = 0
           private const val NO_LIMIT_HIGHER_INDEX_NO = 0

           /**
            * Expects digit-only strings; "15000" against "10000" gives true.
            */
           private fun isLargerLowerPrice(lowestPrice: String, highestPrice: String): Boolean {
               return Integer.parseInt(lowestPrice) > Integer.parseInt(highestPrice)
           }
       }

       private lateinit var mPickerLowestPrice: NumberPicker
       private lateinit var mPickerHighestPrice: NumberPicker

       /**
        * Remain 0 (no limit) when the intent carries no extras.
        */
       private var mDefaultLowestPriceIndexNo: Int = 0
       private var mDefaultHighestPriceIndexNo: Int = 0
       private lateinit var mFrameFeeOk: FrameLayout
       private lateinit var mFrameFeeCancel: FrameLayout

         private val priceFormat = DecimalFormat("#,##0円")
       /**
        * Replaced by the dto from the extras when there are extras. If that key is absent,
        * getParcelable yields null and the let blocks below do nothing.
        */
       private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()

       override fun onCreate(savedInstanceState: Bundle?) {
           super.onCreate(savedInstanceState)
           setContentView(R.layout.activity_fee_picker)

           // 受け取りSearchDtoからデフォルト設定を行う
           val bundle = intent.extras
           if (bundle != null) {
               // The same canonical-name key is used when the dto is put back into the result
               // intent.
               mClubSearchDto = bundle.getParcelable(ClubSearchDto::class.java.canonicalName)
               initDefaultPrice()
           }

           // 初期化
           mPickerLowestPrice = findViewById<NumberPicker>(R.id.picker_lowest_price)
           mPickerHighestPrice = findViewById<NumberPicker>(R.id.picker_highest_price)
           mFrameFeeOk = findViewById<FrameLayout>(R.id.frame_fee_ok)
           mFrameFeeOk.setOnClickListener(this)
           mFrameFeeCancel = findViewById<FrameLayout>(R.id.frame_fee_cancel)
           mFrameFeeCancel.setOnClickListener(this)

           // ピッカー設定
           setPicker()

           // Edge to Edgeの余白調整
           val mainView = findViewById<View>(R.id.relative_fee_picker)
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

         override fun onClick(v: View) {
           val returnIntent = Intent()

           // Compares by view identity, since this activity is the click listener for both
           // buttons.
           if (v == mFrameFeeOk) {
               val lowestPrice = LOWEST_PRICE_ARRAY[mPickerLowestPrice.value]
               mClubSearchDto?.let { dto ->
                   if (NO_LIMIT_LOWER == lowestPrice) {
                       dto.minimumPrice = null
                   } else {
                       // Strips the separator and the yen sign: "12,000円" becomes "12000", the
                       // format isLargerLowerPrice parses.
                       dto.minimumPrice = lowestPrice.replace(",", "").replace("円", "")
                   }

                   val highestPrice = HIGHEST_PRICE_ARRAY[mPickerHighestPrice.value]
                   if (NO_LIMIT_HIGHER == highestPrice) {
                       dto.maxPrice = null
                   } else {
                       dto.maxPrice = highestPrice.replace(",", "").replace("円", "")
                   }

                   // 下限が上限を超えていないかチェックする
                   val minPrice = dto.minimumPrice
                   val maxPrice = dto.maxPrice
                   // Both dto fields are already overwritten at this point. After a rejection the
                   // user can pick again, and the next OK rewrites both fields before checking.
                   val validated: Boolean = validatePrice(minPrice, maxPrice)
                   if (validated) {
                       returnIntent.putExtra(ClubSearchDto::class.java.canonicalName, dto as Parcelable)
                       setResult(RESULT_OK, returnIntent)
                       finish()
                   } else {
                       ToastUtil.showToast(baseContext, "下限金額が上限金額を超えての指定はできません。")
                   }
               }
           } else if (v == mFrameFeeCancel) {
               //そのまま終了する
               setResult(RESULT_CANCELED, returnIntent)
               finish()
           }
       }

       private fun initDefaultPrice() {
           mClubSearchDto?.let { dto ->
               // 初期　下限
               val initLowestPrice = if (!StringUtil.isEmpty(dto.minimumPrice)) {
                   // A stored "10000" is formatted as "10,000円" and found at index 3 of the lower
                   // list.
                   getDefaultPriceIndexNo(dto.minimumPrice!!.toInt(), LOWEST_PRICE_ARRAY)
               } else {
                   NO_LIMIT_LOWER_INDEX_NO
               }
               mDefaultLowestPriceIndexNo = initLowestPrice

               // 初期　上限
               val initHighestPrice = if (!StringUtil.isEmpty(dto.maxPrice)) {
                   getDefaultPriceIndexNo(dto.maxPrice!!.toInt(), HIGHEST_PRICE_ARRAY)
               } else {
                   NO_LIMIT_HIGHER_INDEX_NO
               }
               mDefaultHighestPriceIndexNo = initHighestPrice
           }
       }

       /**
        * 金額のデフォルトのindexNoを返す(該当がなければ0を返す)
        */
       private fun getDefaultPriceIndexNo(price: Int, array: Array<String>): Int {
           // The pattern "#,##0円" reproduces the label text, e.g. 8000 → "8,000円". An amount such
           // as 9000 matches no label, so the wheel falls back to index 0, meaning no limit.
           val formattedPrice = priceFormat.format(price.toLong())
           for (i in array.indices) {
               if (array[i] == formattedPrice) {
                   return i
               }
           }
           return 0
       }

       /**
        * 下限が上限を超えていないかチェックする
        * @return boolean 超えていない場合 true
        */
       private fun validatePrice(minimumPrice: String?, maxPrice: String?): Boolean {
           // A null side means that side has no limit, so any pair with a missing bound is
           // accepted; for example, lower 5000 with no upper bound passes.
           if (minimumPrice == null || maxPrice == null) {
               return true
           }
           if (!StringUtil.isNotEmpty(minimumPrice) || !StringUtil.isNotEmpty(maxPrice)) {
               return true
           }

           // For example, lower 20000 with upper 10000 gives false, and the caller shows the
           // toast.
           if (isLargerLowerPrice(minimumPrice, maxPrice)) {
               return false
           }
           return true
       }

       /**
        * ピッカー設定
        */
       private fun setPicker() {
           // Must run after the views are looked up and after initDefaultPrice has set the default
           // indices.
           setNumberPickerInit(mPickerLowestPrice, LOWEST_PRICE_ARRAY, mDefaultLowestPriceIndexNo)
           setNumberPickerInit(mPickerHighestPrice, HIGHEST_PRICE_ARRAY, mDefaultHighestPriceIndexNo)
       }

       /**
        * 各ピッカーのリソース設定
        */
       private fun setNumberPickerInit(numberPicker: NumberPicker, pickerValues: Array<String>, defaultIndexNo: Int) {
           // タップ時の編集をできないようにする
           numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
           numberPicker.maxValue = pickerValues.size - 1
           numberPicker.minValue = 0
           numberPicker.displayedValues = pickerValues
           // The index is in range because it comes from a search of this same array, or is 0.
           numberPicker.value = defaultIndexNo
           numberPicker.wrapSelectorWheel = false
       }

}
