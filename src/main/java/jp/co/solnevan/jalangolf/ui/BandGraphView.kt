/*
 * Draws a horizontal band graph of up to five LinearLayout bars, each with a percentage label,
 * inflated from R.layout.parts_review_band_graph. The attribute-set constructor measures the
 * usable width and binds the bar and label views. resizeBandGraph then picks a branch from the
 * runtime type of its argument, turns the values into percentages, and sets each bar's width as
 * that share of mBandGraphWidth. It also hides unused bars and writes labels and colours. Three of
 * the four branches end by letting resizeLastItemWidth adjust the last non-empty bar, which
 * getLastViewIndex chooses.
 */
package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.PlayerDto
import jp.co.solnevan.jalangolf.dto.PurposeDto
import jp.co.solnevan.jalangolf.dto.TotalEvaluationDto
import calvizo.core.util.DisplayUtil
import java.util.ArrayList

class BandGraphView : RelativeLayout {
    private var mView: View
    /**
     * Pixel width of the whole band that every bar width is a fraction of; it stays 0 unless the
     * attribute-set constructor computes it.
     */
    private var mBandGraphWidth: Int = 0

    private lateinit var mLinearFirstRate: LinearLayout
    private lateinit var mLinearSecondRate: LinearLayout
    private lateinit var mLinearThirdRate: LinearLayout
    private lateinit var mLinearFourthRate: LinearLayout
    private lateinit var mLinearFifthRate: LinearLayout

    private lateinit var mTextFirstItem: TextView
    private lateinit var mTextSecondItem: TextView
    private lateinit var mTextThirdItem: TextView
    private lateinit var mTextFourthItem: TextView
    private lateinit var mTextFifthItem: TextView

    /**
     * Only inflates the layout; mBandGraphWidth stays 0 and the lateinit bar and label references
     * are not assigned here, so resizeBandGraph depends on the view having been built through the
     * attribute-set constructor.
     */
    constructor(context: Context) : super(context) {
        mView = LayoutInflater.from(context).inflate(R.layout.parts_review_band_graph, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // With attachToRoot true the inflated children are added to this view and inflate returns
        // this view, so the lookups below search its own children.
        mView = LayoutInflater.from(context).inflate(R.layout.parts_review_band_graph, this, true)

        // 画面幅よりレビュー一覧の画面の幅を算出
        mBandGraphWidth = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dipToPx(context, 20)

        mLinearFirstRate = mView.findViewById(R.id.linear_first_rate)
        mLinearSecondRate = mView.findViewById(R.id.linear_second_rate)
        mLinearThirdRate = mView.findViewById(R.id.linear_third_rate)
        mLinearFourthRate = mView.findViewById(R.id.linear_fourth_rate)
        mLinearFifthRate = mView.findViewById(R.id.linear_fifth_rate)

        mTextFirstItem = mView.findViewById(R.id.text_first_item) as TextView
        mTextSecondItem = mView.findViewById(R.id.text_second_item) as TextView
        mTextThirdItem = mView.findViewById(R.id.text_third_item) as TextView
        mTextFourthItem = mView.findViewById(R.id.text_fourth_item) as TextView
        mTextFifthItem = mView.findViewById(R.id.text_fifth_item) as TextView
    }

    /**
     * isFemaleRate matters only for PlayerDto, and the female check must stay before the plain
     * PlayerDto check or it would never be reached; any other type leaves the view unchanged. Bars
     * hidden with GONE here are never made visible again by this method.
     */
    fun <T> resizeBandGraph(items: T, isFemaleRate: Boolean) {
        if (items is TotalEvaluationDto) {
            // お勧め度の値文字列を取得、整数に変換
            val fifthGoodRate = (items.total5).toInt()
            val fourthGoodRate = (items.total4).toInt()
            val thirdGoodRate = (items.total3).toInt()
            val secondGoodRate = (items.total2).toInt()
            val firstGoodRate = (items.total1).toInt()
            // The list runs total1..total5 while the bars run the other way (mLinearFirstRate
            // shows total5). Leading zeros here are therefore empty bars at the far end: total1 =
            // total2 = 0 gives index 3, mLinearThirdRate.
            val rateList = ArrayList<Int>()
            rateList.add(firstGoodRate)
            rateList.add(secondGoodRate)
            rateList.add(thirdGoodRate)
            rateList.add(fourthGoodRate)
            rateList.add(fifthGoodRate)

            // 0件以外であるコンポーネントを取得
            val lastView = getLastViewIndex(rateList)

            // おすすめ度の総数を取得
            val totalNo = fifthGoodRate + fourthGoodRate + thirdGoodRate + secondGoodRate + firstGoodRate
            // With every count 0 the total is 0, so each division yields NaN, which Math.round
            // turns into 0 and every bar gets width 0.
            val fifthRate = calculateRate(fifthGoodRate, totalNo)
            val fourthRate = calculateRate(fourthGoodRate, totalNo)
            val thirdRate = calculateRate(thirdGoodRate, totalNo)
            val secondRate = calculateRate(secondGoodRate, totalNo)
            val fisrtRate = calculateRate(firstGoodRate, totalNo)

            // 各画面コンポーネントの幅を再設定
            resizeItemWidth(mLinearFirstRate, fifthRate)
            resizeItemWidth(mLinearSecondRate, fourthRate)
            resizeItemWidth(mLinearThirdRate, thirdRate)
            resizeItemWidth(mLinearFourthRate, secondRate)
            resizeItemWidth(mLinearFifthRate, fisrtRate)
            // Runs after the per-bar widths so it overrides the last non-empty bar; when the
            // summed counts reach 100 it changes nothing.
            resizeLastItemWidth(lastView, totalNo)

            // 割合の文字列を設定する
            setRateLabel(mTextFirstItem, fifthRate)
            // A share below 10 percent leaves the label's existing text untouched.
            setRateLabel(mTextSecondItem, fourthRate)
            setRateLabel(mTextThirdItem, thirdRate)
            setRateLabel(mTextFourthItem, secondRate)
            setRateLabel(mTextFifthItem, fisrtRate)
        } else if (items is PurposeDto) {
            // 目的率の値文字列を取得、整数に変換
            val firstPurposeRate = (items.enjoy)!!.toInt()
            // Each of these four fields must be non-null; !! throws NullPointerException before
            // any view is changed.
            val secondPurposeRate = (items.business)!!.toInt()
            val thirdPurposeRate = (items.couple)!!.toInt()
            val fourthPurposeRate = (items.sports)!!.toInt()
            // Stored in reverse bar order (sports first) for the same leading-zero scan: sports =
            // 0 with couple > 0 gives index 3, mLinearThirdRate.
            val rateList = ArrayList<Int>()
            rateList.add(fourthPurposeRate)
            rateList.add(thirdPurposeRate)
            rateList.add(secondPurposeRate)
            rateList.add(firstPurposeRate)

            // 0件以外であるコンポーネントを取得
            val lastView = getLastViewIndex(rateList)

            // 目的率の総数を取得
            val totalNo = firstPurposeRate + secondPurposeRate + thirdPurposeRate + fourthPurposeRate
            // ５番目のグラフは表示しない
            mLinearFifthRate.visibility = View.GONE
            val firstRate = calculateRate(firstPurposeRate, totalNo)
            val secondRate = calculateRate(secondPurposeRate, totalNo)
            val thirdRate = calculateRate(thirdPurposeRate, totalNo)
            val fourthRate = calculateRate(fourthPurposeRate, totalNo)

            // 各画面コンポーネントの幅を再設定
            resizeItemWidth(mLinearFirstRate, firstRate)
            resizeItemWidth(mLinearSecondRate, secondRate)
            resizeItemWidth(mLinearThirdRate, thirdRate)
            resizeItemWidth(mLinearFourthRate, fourthRate)
            resizeLastItemWidth(lastView, totalNo)

            // 目的率の文字列を設定する
            setRateLabel(mTextFirstItem, firstPurposeRate, firstRate)
            // This overload prints the raw value but tests the computed share: business 3 of a
            // total of 20 gives secondRate 15, so the label shows 3 followed by the percent
            // string.
            setRateLabel(mTextSecondItem, secondPurposeRate, secondRate)
            setRateLabel(mTextThirdItem, thirdPurposeRate, thirdRate)
            setRateLabel(mTextFourthItem, fourthPurposeRate, fourthRate)

            // 各目的Rateの色を再設定する
            setBackGroundColor(mLinearFirstRate, resources.getColor(R.color.golf_review_pink, null))
            // Colours are applied on every call, replacing whatever the layout gave these bars.
            setBackGroundColor(mLinearSecondRate, resources.getColor(R.color.golf_review_blue, null))
            setBackGroundColor(mLinearThirdRate, resources.getColor(R.color.golf_review_orange, null))
            setBackGroundColor(mLinearFourthRate, resources.getColor(R.color.golf_review_green, null))
        } else if (items is PlayerDto && isFemaleRate) {
            // 女性率の値文字列を取得、整数に変換
            val firstFemaleRate = (items.female)!!.toInt()
            // The female value is taken as a percentage already, and the second bar gets the
            // remainder, e.g. 30 gives 70; this branch does not call resizeLastItemWidth.
            val totalNo = 100
            // 女性以外のRate
            val secondRate = totalNo - firstFemaleRate
            // ３～５番目のグラフは表示しない
            mLinearThirdRate.visibility = View.GONE
            mLinearFifthRate.visibility = View.GONE
            mLinearFourthRate.visibility = View.GONE
            // 各画面コンポーネントの幅を再設定
            resizeItemWidth(mLinearFirstRate, firstFemaleRate)
            resizeItemWidth(mLinearSecondRate, secondRate)
            // 女性Rate文字列を設定する
            setFemaleRateLabel(mTextFirstItem, mTextSecondItem, firstFemaleRate)
            // 女性の場合背景色が別で設定する
            setBackGroundColor(mLinearFirstRate, resources.getColor(R.color.golf_review_pink, null))
            setBackGroundColor(mLinearSecondRate, resources.getColor(R.color.golf_08_light_gray, null))
        }
        else if (items is PlayerDto) {
            // 初心者男女計率の値文字列を取得、整数に変換
            val firstLevelRate = (items.beginner)!!.toInt()
            // These values go straight into the widths and labels without calculateRate, so
            // beginner 50 fills half the band.
            val secondLevelRate = (items.intermediate)!!.toInt()
            val thirdLevelRate = (items.advanced)!!.toInt()
            // 初心者男女計率の総数を取得
            val totalNo = firstLevelRate + secondLevelRate + thirdLevelRate
            // ４～５番目のグラフは表示しない
            mLinearFourthRate.visibility = View.GONE
            mLinearFifthRate.visibility = View.GONE
            // Reverse bar order again; all three zero gives index 0, which maps to
            // mLinearFirstRate.
            val rateList = ArrayList<Int>()
            rateList.add(thirdLevelRate)
            rateList.add(secondLevelRate)
            rateList.add(firstLevelRate)
            // 0件以外であるコンポーネントを取得
            val lastView = getLastViewIndex(rateList)
            // 各画面コンポーネントの幅を再設定
            resizeItemWidth(mLinearFirstRate, firstLevelRate)
            resizeItemWidth(mLinearSecondRate, secondLevelRate)
            resizeItemWidth(mLinearThirdRate, thirdLevelRate)
            // totalNo is the raw sum here, so a sum of 100 or more skips the adjustment.
            resizeLastItemWidth(lastView, totalNo)
            // 初心者男女計率の文字列を設定する
            setRateLabel(mTextFirstItem, firstLevelRate)
            setRateLabel(mTextSecondItem, secondLevelRate)
            setRateLabel(mTextThirdItem, thirdLevelRate)

            setBackGroundColor(mLinearFirstRate, resources.getColor(R.color.golf_review_green, null))
            setBackGroundColor(mLinearSecondRate, resources.getColor(R.color.golf_review_blue, null))
            setBackGroundColor(mLinearThirdRate, resources.getColor(R.color.golf_review_purple, null))
        }


    }

    /**
     * 各画面コンポーネントの幅を再設定します。
     *
     * @param linearLayout  LinearLayout
     * @param rate          割合[%]
     */
    private fun resizeItemWidth(linearLayout: LinearLayout?, rate: Int) {
        // The width is the rate's share of the band, rounded: band 1000 px and rate 33 give 330
        // px; rate 0 forces 0.
        val layoutParams = linearLayout!!.layoutParams
        layoutParams.width = if (rate == 0)
            0
        else
            Math.round(mBandGraphWidth * (rate.toFloat() / 100))
        linearLayout.layoutParams = layoutParams
    }

    /**
     * レビュー総数が100未満の場合、最後のコンポーネントの幅を算出して再設定します。
     *
     * @param linearLayout  LinearLayout
     * @param totalRate     レビュー総数
     */
    private fun resizeLastItemWidth(linearLayout: LinearLayout?, totalRate: Int) {
        // Band 1000 px with total 40 sets the bar to 1000 - 40 = 960.
        if (totalRate >= 100)
            return

        val layoutParams = linearLayout!!.layoutParams
        layoutParams.width = mBandGraphWidth - totalRate
        linearLayout.layoutParams = layoutParams
    }

    /**
     * {@link TextView} レビュー比率の表示を設定する
     *
     * @param textView 比例の表示をセットしたい {@link TextView}
     * @param rate 割合を表す数値
     */
    private fun setRateLabel(textView: TextView?, rate: Int) {
        // Values below 10 are skipped, so the label keeps its previous text.
        if (rate < 10) {
            return
        } else {
            val firstRate = "$rate${resources.getString(R.string.label_percent)}"
            textView!!.text = firstRate
        }
    }

    /**
     * The threshold uses realRate while the text shows rate, so a label can print a raw count
     * against a percentage test.
     */
    private fun setRateLabel(textView: TextView?, rate: Int, realRate: Int) {
        if (realRate < 10) {
            return
        } else {
            val firstRate = "$rate${resources.getString(R.string.label_percent)}"
            textView!!.text = firstRate
        }
    }

    /**
     * 女性Rateの表示レイアウトを設定する
     *
     * @param femaleTextView 女性Rateの表示をセットしたい {@link TextView}
     * @param otherTextView 女性Rateが10未満の場合に表示をセットする {@link TextView}
     * @param rate 割合を表す数値
     */
    private fun setFemaleRateLabel(femaleTextView: TextView?, otherTextView: TextView?, rate: Int) {
        // The text is built once; below 10 it moves to the neighbouring label, which is restyled
        // in pink, left-aligned and given a 6 dp left margin.
        val firstRate = "$rate${resources.getString(R.string.label_percent)}"
        if (rate >= 10) {
            femaleTextView!!.text = firstRate
        } else {
            // 女性Rateが0または10未満の場合
            otherTextView!!.text = firstRate
            otherTextView.setTextColor(resources.getColor(R.color.golf_review_pink, null))
            otherTextView.gravity = Gravity.LEFT
            val layoutParams = otherTextView.layoutParams
            // The as cast throws ClassCastException unless the parent gives this label
            // margin-capable layout params.
            val messOtherLp = layoutParams as ViewGroup.MarginLayoutParams
            messOtherLp.setMargins(DisplayUtil.dipToPx(context, 6), 0, 0, 0)
            otherTextView.layoutParams = messOtherLp
        }
    }

    /**
     * レビュー0件以外の最後のコンポーネントを取得する
     *
     * @param rateList レビュークラス毎の件数のリスト
     * @return 0件以外の最後のコンポーネント
     */
    private fun getLastViewIndex(rateList: List<Int>): LinearLayout {
        // Starts at the list size and drops one for each leading zero until the first non-zero
        // entry: [0, 0, 4, 1, 2] stops with i = 3.
        var i = rateList.size
        for (rate in rateList) {
            if (rate == 0) {
                i--
            } else {
                break
            }
        }

        // i ranges from 0 to the list size; both 0 (all zero) and 1 fall through to the first bar.
        return when (i) {
            2 -> mLinearSecondRate
            3 -> mLinearThirdRate
            4 -> mLinearFourthRate
            5 -> mLinearFifthRate
            else -> mLinearFirstRate
        }
    }

    companion object {
        /**
         * 割合[%]を整数型に変換する
         *
         * @param targetCount   各コンポーネントの数
         * @param totalCount    すべてのコンポーネントの合計数
         * @return 整数型の割合[%]
         */
        private fun calculateRate(targetCount: Int, totalCount: Int): Int {
            // The division is done in float before rounding: 3 of 7 gives 42.857, rounded to 43.
            return Math.round(targetCount / totalCount.toFloat() * 100)
        }

        /**
         * {@link LinearLayout} に背景色を設定する
         *
         * @param linearLayout 背景色を設定したい {@link LinearLayout}
         * @param color 背景色
         */
        private fun setBackGroundColor(linearLayout: LinearLayout?, color: Int) {
            // A null layout throws NullPointerException through !!.
            linearLayout!!.setBackgroundColor(color)
        }
    }
}
