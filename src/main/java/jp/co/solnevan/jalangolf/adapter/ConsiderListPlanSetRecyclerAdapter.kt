/*
 * Binds a list of ComparisonInfoDto records into comparison cards of a RecyclerView. Each card
 * shows club details, a memo field, the plan's price and points, a cancellation policy and a
 * per-hour count of blank frames. The constructor copies the records in reverse order into the
 * adapter's own list. onBindViewHolder reads that list by position, and ViewHolder.onClick reads
 * it and, on delete, shrinks it. Every user action goes to an OnItemClickListener, which the host
 * must set before any row binds because binding always calls setMemo on it. Which close/open
 * variant of the cancel and blank-frame panels a row shows copies the visibility of two host-owned
 * layouts at bind time, so the host must rebind rows after toggling them.
 */
package jp.co.solnevan.jalangolf.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.CollectionUtils
import java.text.DecimalFormat
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto
import jp.co.solnevan.jalangolf.dto.FrameDto
import jp.co.solnevan.jalangolf.dto.PlanDto
import jp.co.solnevan.jalangolf.dto.RemarkDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import jp.co.solnevan.jalangolf.util.WebImageView
import calvizo.core.view.EllipsizingTextView

/**
 * Constructor inputs: height becomes the height of every blank-frame panel, and cancelH plus
 * openHeight is summed into the height of every open cancel panel. cancelClose and blankFrameClose
 * are host views that the adapter only reads, never writes; their visibility at bind time picks
 * each row's closed or open variant. adapterComparisonList is copied, so later changes to the
 * caller's list are not seen here.
 */
class ConsiderListPlanSetRecyclerAdapter(
    context: Context,
    adapterComparisonList: List<ComparisonInfoDto>,
    height: Int,
    cancelClose: LinearLayout,
    blankFrameClose: LinearLayout,
    cancelH: Int,
    openHeight: Int
) :
    RecyclerView.Adapter<ConsiderListPlanSetRecyclerAdapter.ViewHolder>() {
    /**
     * Obtained from the context's LAYOUT_INFLATER_SERVICE in init and used only by
     * onCreateViewHolder to inflate each card.
     */
    private val mLayoutInflater: LayoutInflater
    /**
     * The adapter's own ArrayList, holding the constructor records in reverse order. Positions
     * passed to onBindViewHolder, getItemCount and onClick all index into this list. Deleting a
     * row removes it from here only, not from the list the caller passed in.
     */
    private val mComparisonList: MutableList<ComparisonInfoDto>
    /**
     * Pixel value copied from the constructor's height argument. It is applied to the layout
     * params of layoutBlankNoPlanHeight, layoutBlankHeight and layoutBlankRequestHeight on every
     * bind that reaches them.
     */
    private val blankFrameHeight: Int
    /**
     * Added to cancelOpenHeight to size the open cancel panels. For example, cancelH 120 with
     * openHeight 300 gives each panel a height of 420.
     */
    private val cancelHeight: Int
    private val cancelOpenHeight: Int
    /**
     * Host view read, not changed: if it is VISIBLE when a row binds, the row shows its closed
     * cancel variant; otherwise it shows the open variant.
     */
    private val cancelCloseLayout: LinearLayout
    /**
     * Host view read in the same way for the blank-frame panels. VISIBLE selects the closed
     * variants and anything else selects the open ones.
     */
    private val blankFrameCloseLayout: LinearLayout
    /**
     * Reserve type compared against blankFrameDto.reserveType. A plan whose frame list is null and
     * whose reserveType equals this value is drawn with the no-plan template.
     */
    private val requestType = "1"
    /**
     * Set to true only while onBindViewHolder writes a saved memo into the EditText. The
     * TextWatcher checks it so that this programmatic setText does not trigger updateMemo as if
     * the user had typed.
     */
    var memoUpdateCheck = false
    /**
     * Public and nullable, but binding and click handling dereference it with !!. Binding a row
     * before a listener is assigned throws a NullPointerException.
     */
    var mOnItemClickListener: OnItemClickListener? = null

    init {
        // The inflater is taken from the constructor's context once and reused for every view
        // holder.
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mComparisonList = ArrayList()
        blankFrameHeight = height
        this.cancelHeight = cancelH
        this.cancelOpenHeight = openHeight
        cancelCloseLayout = cancelClose
        blankFrameCloseLayout = blankFrameClose

        // 比較プラン一覧のレコードを逆順でArrayListのフィールド変数に保存する
        for (comparisonInfoDto in adapterComparisonList) {
            // Inserting each record at index 0 reverses the input. For example, [A, B, C] is
            // stored as [C, B, A], so the last record passed in appears at position 0.
            mComparisonList.add(0, comparisonInfoDto)
        }
    }

    // コンテキストをインターフェースに関連付ける
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }


    /**
     * Callbacks that the host implements. The adapter reads these to fill two views at bind time
     * (getCreateTime, setMemo) and forwards every tap and memo edit through them. Most methods
     * take the row's position in the adapter's reversed list, not in the host's original list.
     */
    interface OnItemClickListener {
        // クラブ名ボタンをタップした場合
        // レコードの変数（クラブID、クラブ名、比較プラン状態）をContext側に引き渡す
        fun confirmClub(
            clubId: String?,
            clubName: String?,
            position: Int,
            path: String?,
            score: String?,
            urlCd: String?
        )

        // 評価ボタンをタップした場合
        // レコードの変数（クラブID、クラブ名、比較プラン状態）をContext側に引き渡す
        fun confirmRating(
            clubId: String?,
            clubName: String?,
            position: Int,
            path: String?,
            score: String?,
            urlCd: String?
        )

        // 住所をタップした場合
        // 緯度・経度をContext側に引き渡す
        fun confirmAddress(latitude: String?, longitude: String?)

        // 予約ボタンをタップした場合
        // レコードの変数（クラブID、プランID）をContext側に引き渡す
        fun reservation(clubId: String?, planDetailId: String?, reserveType: String?, playDate: String)
        /**
         * Called when the delete icon is tapped, before the row is removed from the adapter's
         * list. position is therefore the index the row had before removal. playDate is read with
         * !!, so a row with a null playDate throws here.
         */
        fun pushDelete(planDetailId: String?, position: Int, playDate: String)

        // シェアボタンをタップした場合
        // レコードの変数をContext側に引き渡す
        fun share(comparison: ComparisonInfoDto?)
        /**
         * Receives true after a deletion if any remaining row has a non-null plan with a non-null
         * blankFrameDto, and false otherwise, including when no rows remain.
         */
        fun checkShareAll(check: Boolean)
        /**
         * number is a two-digit hour string from "00" to "23" that matches the tapped hour button.
         * frame is the row's whole frame list, unfiltered, and layout is the tapped button view.
         */
        fun setBlankBubble(number: String?, position: Int, frame: MutableList<FrameDto>?, layout: RelativeLayout?)
        /**
         * Called on every bind with the row's EditText. A non-null return value is written into
         * the EditText under the memoUpdateCheck guard; null leaves the field as it is.
         */
        fun setMemo(planDetailId: String?, editTextMemo: EditText?, playDate: String?): String?
        fun getCreateTime(planDetailId: String?): String?

        /**
         * メモの更新
         */
        fun updateMemo(playDate: String)
    }

    // リストアイテムのレイアウトを生成する
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the card itself. The same layout is
        // inflated whatever viewType says.
        val view = mLayoutInflater.inflate(R.layout.listitem_consider_horizontal, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * The id is the row's current index, so an item's id changes whenever a deletion shifts the
     * rows after it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position reports its own view type. RecyclerView's recycled-view pool is keyed by type,
     * so a holder is only handed back for a position with the same index it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // 比較プランの内容を各項目に反映する
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // 比較プラン状態が設定されている場合
        if (!CollectionUtils.isEmpty(mComparisonList)) {
            // ABテストのパターンにより日付の表記を切り替える
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_104_0_3.testCase, "A")) {
                // When the A/B pattern check returns true for "A", playDate is parsed as an
                // eight-digit yyyyMMdd string and formatted by DateFormatUtils for the time label.
                val parse = JGFDateUtils.parse(mComparisonList[position].playDate, "yyyyMMdd")
                viewHolder.textTime.text = DateFormatUtils.getSimpleDateString(parse)
            } else {
                // In any other pattern the label text comes from the listener, looked up by the
                // plan's planDetailId. That id is null when plan is null, and the listener must be
                // set before binding.
                viewHolder.textTime.text =
                    mOnItemClickListener!!.getCreateTime(mComparisonList[position].plan?.planDetailId)
            }

            // A null club name means the club is not public. The card shows a fixed notice instead
            // and turns off clicks on the club row.
            if (mComparisonList[position].clubName != null) {
                viewHolder.textClubName.text = mComparisonList[position].clubName
            } else {
                // The club row is not made clickable again in the non-null branch of this method.
                viewHolder.textClubName.text = "対象のゴルフ場は公開が制限されています"
                viewHolder.layoutClub.isClickable = false
            }

            // The image is only pointed at a URI when a photo path exists. The reduced URI
            // replaces the query fragment "w=640&h=480" with "w=200&h=150" and appends
            // "&spAplFlg=1". For example, "...?w=640&h=480" becomes "...?w=200&h=150&spAplFlg=1".
            if (mComparisonList[position].largePhotoPath != null) {
                viewHolder.imgClub.setUri(mComparisonList[position].largePhotoPath)
                viewHolder.imgClub.setUri(
                    mComparisonList[position].largePhotoPath?.replace(
                        "w=640&h=480",
                        "w=200&h=150"
                    ) + "&spAplFlg=1"
                )
            }
            // The fallback image id, auto-fit off and show(false, false) are applied on every
            // bind, including when there is no photo path.
            viewHolder.imgClub.setDefaultImageId(R.drawable.img_failed_120x90)
            viewHolder.imgClub.setAutoFit(false)
            viewHolder.imgClub.show(false, false)

            // EditText
            viewHolder.editTextMemo.setTag(mComparisonList[position].playDate)
            // The EditText's tag is set to playDate before this call. The TextWatcher reads that
            // tag to know which play date an edit belongs to.
            val memo: String? = mOnItemClickListener!!.setMemo(
                mComparisonList[position].plan?.planDetailId,
                viewHolder.editTextMemo,
                mComparisonList[position].playDate);
            // Raising memoUpdateCheck around setText makes afterTextChanged skip updateMemo.
            // Without this, each bind of a row with a saved memo would report a memo edit.
            if (memo != null) {
                memoUpdateCheck = true
                viewHolder.editTextMemo.setText(memo)
                memoUpdateCheck = false
            }

            // クーポン
            if ("1" == mComparisonList[position].couponRUsable || "1" == mComparisonList[position].couponClubUsable) {
                // The coupon icon is shown when either couponRUsable or couponClubUsable is
                // exactly "1". Any other value, including null, hides it.
                viewHolder.imgCouponOk.visibility = View.VISIBLE
            } else {
                viewHolder.imgCouponOk.visibility = View.GONE
            }
            // ポイント
            if ("1" == mComparisonList[position].pointUsable) {
                viewHolder.imgPointOk.visibility = View.VISIBLE
            } else {
                viewHolder.imgPointOk.visibility = View.GONE
            }
            // コート
            if ("1" == mComparisonList[position].practiceSpace) {
                viewHolder.imgCoat.visibility = View.VISIBLE
            } else {
                viewHolder.imgCoat.visibility = View.GONE
            }
            // 住所が取得できたかどうかで分ける
            if (mComparisonList[position].address != null) {
                // The address row is only filled, never re-shown. The hide/show pair in the else
                // branch is not reversed here for a row that later gets an address.
                viewHolder.textAddress.text = mComparisonList[position].address
            } else {
                viewHolder.layoutAddress.visibility = View.GONE
                viewHolder.layoutNoAddress.visibility = View.VISIBLE
            }
            // 評価を表示
            if (mComparisonList[position].score != null) {
                // A null score shows a long-dash placeholder instead of a number.
                viewHolder.textRating.text = mComparisonList[position].score
            } else {
                viewHolder.textRating.text = "ー"
            }

            //アクセスに有料道路の名前を表示
            if (mComparisonList[position].accessCar != null) {
                // When accessHighway has a non-null first entry, the highway and car texts are
                // joined as "<b>H</b>/C" and parsed as HTML, so only the highway part renders
                // bold. Otherwise only the car text is shown, without markup.
                if (mComparisonList[position].accessHighway?.get(0) != null) {
                    // The string begins with the closing tag only. The opening "<b>" is prepended
                    // in the fromHtml call below, so the highway name H and car text C become
                    // "<b>H</b>/C".
                    val text = mComparisonList[position].accessHighway!![0] + "</b>/" + mComparisonList[position].accessCar!![0]
                    viewHolder.textCarAccessOne.text = Html.fromHtml("<b>$text", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    viewHolder.textCarAccessOne.text = mComparisonList[position].accessCar!![0]
                }
                // A second access line is drawn only when accessCar has exactly two entries. One
                // entry, or three or more, falls to the single-line layout.
                if (mComparisonList[position].accessCar != null && mComparisonList[position].accessCar!!.size == 2) {
                    if (mComparisonList[position].accessHighway?.get(1) != null) {
                        val text = mComparisonList[position].accessHighway!![1] + "</b>/" + mComparisonList[position].accessCar!![1]
                        viewHolder.textCarAccessTwo.text = Html.fromHtml("<b>" + text, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        viewHolder.textCarAccessTwo.text = mComparisonList[position].accessCar!![1]
                    }
                } else {
                    // The single-line view takes over the already-formatted text of the first
                    // line, bold span included, and both two-line views are hidden.
                    viewHolder.textCarAccessSingle.visibility = View.VISIBLE
                    viewHolder.textCarAccessSingle.text = viewHolder.textCarAccessOne.text
                    viewHolder.textCarAccessOne.visibility = View.GONE
                    viewHolder.textCarAccessTwo.visibility = View.GONE
                }
            } else {
                // No car access data: the single-line view shows a fixed notice in a fixed color,
                // and taps on the access row are turned off.
                viewHolder.textCarAccessSingle.visibility = View.VISIBLE
                viewHolder.textCarAccessSingle.text = "住所を取得できませんでした"
                viewHolder.textCarAccessSingle.setTextColor(-0x7f7f80)
                viewHolder.layoutAccess.isClickable = false
            }

            // Plan rendering has four outcomes. A plan with no blankFrameDto, or a request-type
            // plan with a null frame list, is drawn as a no-plan card. Any other non-null plan is
            // drawn in full. A null plan falls through to the no-plan template after this block.
            if (mComparisonList[position].plan != null) {
                if (mComparisonList[position].plan!!.blankFrameDto != null) {
                    // Only when the frame list is null and reserveType equals requestType is the
                    // card shown as no-plan. A null frame list with any other reserveType
                    // continues to the full plan card, which later stops before counting frames.
                    if (mComparisonList[position].plan!!.blankFrameDto!!.frameDtoList == null
                        && requestType == mComparisonList[position].plan!!.blankFrameDto!!.reserveType) {
                        val cancelOpenParams =
                            viewHolder.layoutCancelOpenNoPlanHeight.layoutParams as LinearLayout.LayoutParams
                        // The no-plan open cancel panel gets the same summed height as the plan's
                        // open cancel panel, so both variants line up with the host's header rows.
                        cancelOpenParams.height = cancelOpenHeight + cancelHeight
                        viewHolder.layoutCancelOpenNoPlanHeight.layoutParams = cancelOpenParams

                        val blankFrameParams =
                            viewHolder.layoutBlankNoPlanHeight.layoutParams as LinearLayout.LayoutParams
                        blankFrameParams.height = blankFrameHeight
                        viewHolder.layoutBlankNoPlanHeight.layoutParams = blankFrameParams

                        // 比較プランから外されたプランとしてのテンプレートを表示する
                        // メイン画面の情報を表示
                        viewHolder.layoutPlan.visibility = View.GONE
                        viewHolder.layoutNoPlan.visibility = View.VISIBLE
                        viewHolder.layoutPrice.visibility = View.GONE
                        viewHolder.layoutPriceNoPlan.visibility = View.VISIBLE
                        viewHolder.layoutPoint.visibility = View.GONE
                        viewHolder.layoutPointNoPlan.visibility = View.VISIBLE
                        viewHolder.layoutUp.visibility = View.GONE
                        viewHolder.layoutUpNoPlan.visibility = View.VISIBLE
                        viewHolder.layoutCancelClose.visibility = View.GONE
                        viewHolder.layoutCancelOpen.visibility = View.GONE


                        // Whether the closed or open no-plan cancel variant appears copies the
                        // host's cancelCloseLayout visibility at this moment. A later toggle by
                        // the host only shows up after the row binds again.
                        if (cancelCloseLayout.visibility == View.VISIBLE) {
                            viewHolder.layoutCancelCloseNoPlan.visibility = View.VISIBLE
                            viewHolder.layoutCancelOpenNoPlan.visibility = View.GONE
                        } else {
                            viewHolder.layoutCancelCloseNoPlan.visibility = View.GONE
                            viewHolder.layoutCancelOpenNoPlan.visibility = View.VISIBLE
                        }
                        viewHolder.layoutBlankClose.visibility = View.GONE
                        viewHolder.layoutBlankOpen.visibility = View.GONE

                        // The blank-frame no-plan variant is chosen the same way from
                        // blankFrameCloseLayout.
                        if (blankFrameCloseLayout.visibility == View.VISIBLE) {
                            viewHolder.layoutBlankCloseNoPlan.visibility = View.VISIBLE
                            viewHolder.layoutBlankOpenNoPlan.visibility = View.GONE
                        } else {
                            viewHolder.layoutBlankCloseNoPlan.visibility = View.GONE
                            viewHolder.layoutBlankOpenNoPlan.visibility = View.VISIBLE
                        }
                        viewHolder.layoutReserve.visibility = View.GONE
                        viewHolder.layoutReserveNoPlan.visibility = View.VISIBLE
                        viewHolder.layoutSharePlan.visibility = View.GONE
                        viewHolder.layoutShareNoPlan.visibility = View.VISIBLE
                        // Returning here skips the full plan rendering and the trailing no-plan
                        // block, which would otherwise repeat the same visibility changes.
                        return
                    }
                } else {
                    // Same no-plan template as above, used when the plan exists but has no
                    // blankFrameDto at all.
                    val cancelOpenNoPlanParams =
                        viewHolder.layoutCancelOpenNoPlanHeight.layoutParams as LinearLayout.LayoutParams
                    cancelOpenNoPlanParams.height = cancelOpenHeight + cancelHeight
                    viewHolder.layoutCancelOpenNoPlanHeight.layoutParams = cancelOpenNoPlanParams

                    val blankFrameNoPlanParams =
                        viewHolder.layoutBlankNoPlanHeight.layoutParams as LinearLayout.LayoutParams
                    blankFrameNoPlanParams.height = blankFrameHeight
                    viewHolder.layoutBlankNoPlanHeight.layoutParams = blankFrameNoPlanParams

                    // 比較プランから外されたプランとしてのテンプレートを表示する
                    // メイン画面の情報を表示
                    viewHolder.layoutPlan.visibility = View.GONE
                    viewHolder.layoutNoPlan.visibility = View.VISIBLE
                    viewHolder.layoutPrice.visibility = View.GONE
                    viewHolder.layoutPriceNoPlan.visibility = View.VISIBLE
                    viewHolder.layoutPoint.visibility = View.GONE
                    viewHolder.layoutPointNoPlan.visibility = View.VISIBLE
                    viewHolder.layoutUp.visibility = View.GONE
                    viewHolder.layoutUpNoPlan.visibility = View.VISIBLE
                    viewHolder.layoutCancelClose.visibility = View.GONE
                    viewHolder.layoutCancelOpen.visibility = View.GONE


                    if (cancelCloseLayout.visibility == View.VISIBLE) {
                        viewHolder.layoutCancelCloseNoPlan.visibility = View.VISIBLE
                        viewHolder.layoutCancelOpenNoPlan.visibility = View.GONE
                    } else {
                        viewHolder.layoutCancelCloseNoPlan.visibility = View.GONE
                        viewHolder.layoutCancelOpenNoPlan.visibility = View.VISIBLE
                    }
                    viewHolder.layoutBlankClose.visibility = View.GONE
                    viewHolder.layoutBlankOpen.visibility = View.GONE

                    if (blankFrameCloseLayout.visibility == View.VISIBLE) {
                        viewHolder.layoutBlankCloseNoPlan.visibility = View.VISIBLE
                        viewHolder.layoutBlankOpenNoPlan.visibility = View.GONE
                    } else {
                        viewHolder.layoutBlankCloseNoPlan.visibility = View.GONE
                        viewHolder.layoutBlankOpenNoPlan.visibility = View.VISIBLE
                    }
                    viewHolder.layoutReserve.visibility = View.GONE
                    viewHolder.layoutReserveNoPlan.visibility = View.VISIBLE
                    viewHolder.layoutSharePlan.visibility = View.GONE
                    viewHolder.layoutShareNoPlan.visibility = View.VISIBLE
                    // Returns before the full plan rendering, which dereferences blankFrameDto
                    // with !! and would throw for this plan.
                    return
                }
                // メイン画面の情報を表示
                viewHolder.layoutPlan.visibility = View.VISIBLE
                viewHolder.layoutNoPlan.visibility = View.GONE
                viewHolder.layoutPrice.visibility = View.VISIBLE
                viewHolder.layoutPriceNoPlan.visibility = View.GONE
                viewHolder.layoutPoint.visibility = View.VISIBLE
                viewHolder.layoutPointNoPlan.visibility = View.GONE
                viewHolder.layoutUp.visibility = View.VISIBLE
                viewHolder.layoutUpNoPlan.visibility = View.GONE
                viewHolder.layoutReserve.visibility = View.VISIBLE
                viewHolder.layoutReserveNoPlan.visibility = View.GONE
                viewHolder.layoutSharePlan.visibility = View.VISIBLE
                viewHolder.layoutShareNoPlan.visibility = View.GONE
                // The plan name goes into an EllipsizingTextView, which may shorten long names to
                // fit the card.
                viewHolder.textPlanName.text = mComparisonList[position].plan!!.planDetailName

                // 金額をカンマ付きに整形
                val formatter = DecimalFormat("#,###,##0")
                // price and totalPrice are read with !! and converted with toInt, so a null or
                // non-integer string such as "1200.5" throws. "1234567" formats as "1,234,567".
                val price = formatter.format(mComparisonList[position].plan!!.price!!.toInt())
                val totalPrice = formatter.format(mComparisonList[position].plan!!.totalPrice!!.toInt())
                viewHolder.textPrice.text = price
                viewHolder.textTotalPrice.text = totalPrice
                viewHolder.textPoint.text = mComparisonList[position].plan!!.point
                // The second point figure is point times 4. For example, point "30" shows "120".
                // point is read with !! and toInt, so a null or non-numeric value throws.
                val fourPoint = mComparisonList[position].plan!!.point!!.toInt() * 4
                viewHolder.textFourMenPoint.text = fourPoint.toString()
                // isPointUp is read with !!, so null throws. When true, the figure and its unit
                // turn bold and take a fixed color, and the point-up icon appears; the false case
                // leaves these as they were.
                if (mComparisonList[position].plan!!.isPointUp!!) {
                    viewHolder.textFourMenPoint.typeface = Typeface.DEFAULT_BOLD
                    viewHolder.textPt.typeface = Typeface.DEFAULT_BOLD
                    viewHolder.imgPointUp.visibility = View.VISIBLE
                    viewHolder.textFourMenPoint.setTextColor(-0x1477b5)
                    viewHolder.textPt.setTextColor(-0x1477b5)
                }
                // remarkDto is read with !!. An up3b of null or "-" shows "なし" and any other value
                // shows "あり"; up2b below follows the same rule.
                if (mComparisonList[position].plan!!.remarkDto!!.up3b == null || mComparisonList[position].plan!!.remarkDto!!.up3b == "-") {
                    viewHolder.text3B.text = "なし"
                } else {
                    viewHolder.text3B.text = "あり"
                }
                if (mComparisonList[position].plan!!.remarkDto!!.up2b == null || mComparisonList[position].plan!!.remarkDto!!.up2b == "-") {
                    viewHolder.text2B.text = "なし"
                } else {
                    viewHolder.text2B.text = "あり"
                }

                //キャンセルポリシーを反映させる
                val layoutParams =
                    viewHolder.layoutCancelOpenHeight.layoutParams as LinearLayout.LayoutParams
                // The open cancel panel always gets cancelOpenHeight + cancelHeight, regardless of
                // which cancel variant ends up visible.
                layoutParams.height = cancelOpenHeight + cancelHeight
                viewHolder.layoutCancelOpenHeight.layoutParams = layoutParams
                val cancelFeeInfo = mComparisonList[position].cancelFeeInfo
                // With cancel-fee data, the holiday or usual layouts are chosen and filled, and
                // the cancel note is set. Without it, placeholder texts are written.
                if (cancelFeeInfo != null) {
                    // holidayFlg exactly "1" selects the holiday layouts. Any other value,
                    // including null, selects the usual-day layouts.
                    if ("1" == cancelFeeInfo.holidayFlg) {
                        viewHolder.layoutUsual.visibility = View.GONE
                        viewHolder.layoutUsualOpen.visibility = View.GONE
                        viewHolder.layoutHoliday.visibility = View.VISIBLE
                        viewHolder.layoutHolidayOpen.visibility = View.VISIBLE
                        // A non-null day fills both the closed and open copies of the holiday
                        // figure, shows their back labels and hides the no-cancel notices. A null
                        // day hides the holiday layouts and shows the no-cancel notices instead.
                        if (cancelFeeInfo.day != null) {
                            viewHolder.textHolidayCancel.text = cancelFeeInfo.day
                            viewHolder.textHolidayCancelOpen.text = cancelFeeInfo.day
                            viewHolder.textHolidayBack.visibility = View.VISIBLE
                            viewHolder.textHolidayBackOpen.visibility = View.VISIBLE
                            viewHolder.textNoCancel.visibility = View.GONE
                            viewHolder.textNoCancelOpen.visibility = View.GONE
                            viewHolder.textCancelOpen.visibility = View.VISIBLE
                        } else {
                            viewHolder.layoutHoliday.visibility = View.GONE
                            viewHolder.layoutHolidayOpen.visibility = View.GONE
                            viewHolder.textNoCancel.visibility = View.VISIBLE
                            viewHolder.textNoCancelOpen.visibility = View.VISIBLE
                            viewHolder.textCancelOpen.visibility = View.GONE
                        }

                    } else {
                        viewHolder.layoutUsual.visibility = View.VISIBLE
                        viewHolder.layoutUsualOpen.visibility = View.VISIBLE
                        viewHolder.layoutHoliday.visibility = View.GONE
                        viewHolder.layoutHolidayOpen.visibility = View.GONE
                        // Same rule as the holiday case, applied to the usual-day layouts and
                        // texts.
                        if (cancelFeeInfo.day != null) {
                            viewHolder.textUsuallyCancel.text = cancelFeeInfo.day
                            viewHolder.textUsuallyCancelOpen.text = cancelFeeInfo.day
                            viewHolder.textUsualBack.visibility = View.VISIBLE
                            viewHolder.textUsualBackOpen.visibility = View.VISIBLE
                            viewHolder.textNoCancel.visibility = View.GONE
                            viewHolder.textNoCancelOpen.visibility = View.GONE
                            viewHolder.textCancelOpen.visibility = View.VISIBLE
                        } else {
                            viewHolder.layoutUsual.setVisibility(View.GONE)
                            viewHolder.layoutUsualOpen.setVisibility(View.GONE)
                            viewHolder.textNoCancel.setVisibility(View.VISIBLE)
                            viewHolder.textNoCancelOpen.setVisibility(View.VISIBLE)
                            viewHolder.textCancelOpen.setVisibility(View.GONE)
                        }
                    }
                    // The cancel note is set whether or not day was present, and may be null.
                    viewHolder.textCancelNote.text = cancelFeeInfo.cancelNote
                } else {
                    // When cancelFeeInfo is null, the texts become " -" and the back labels are
                    // hidden. The visibility of the usual and holiday layouts and of the no-cancel
                    // notices is left unchanged.
                    viewHolder.textHolidayCancel.text = " -"
                    viewHolder.textHolidayCancelOpen.text = " -"
                    viewHolder.textHolidayBack.visibility = View.GONE
                    viewHolder.textHolidayBackOpen.visibility = View.GONE
                    viewHolder.textUsuallyCancel.text = " -"
                    viewHolder.textUsuallyCancelOpen.text = " -"
                    viewHolder.textUsualBack.visibility = View.GONE
                    viewHolder.textUsualBackOpen.visibility = View.GONE
                }

                // 格枠のレイアウトを調整
                // クローズとrequest時、オープンとrequest時の表示状態を管理
                // 予約タイプ別
                viewHolder.layoutCancelCloseNoPlan.visibility = View.GONE
                // Clears any no-plan cancel variant that an earlier no-plan bind may have left
                // visible on this holder. One of the plan's closed or open variants is then chosen
                // from the host's cancelCloseLayout.
                viewHolder.layoutCancelOpenNoPlan.visibility = View.GONE
                if (cancelCloseLayout.visibility == View.VISIBLE) {
                    viewHolder.layoutCancelClose.visibility = View.VISIBLE
                    viewHolder.layoutCancelOpen.visibility = View.GONE
                } else {
                    viewHolder.layoutCancelClose.visibility = View.GONE
                    viewHolder.layoutCancelOpen.visibility = View.VISIBLE
                }
                viewHolder.layoutBlankCloseNoPlan.visibility = View.GONE
                viewHolder.layoutBlankOpenNoPlan.visibility = View.GONE
                // First pass at the blank-frame panel, from the host layout and reserveType.
                // Closed plus type "1" shows request-close, closed plus another type shows close,
                // open plus type "1" shows request-open, and open plus another type shows open.
                // The next block reads this result and replaces it.
                if (blankFrameCloseLayout.visibility == View.VISIBLE) {
                    if ("1" == mComparisonList[position].plan!!.blankFrameDto!!.reserveType) {
                        viewHolder.layoutBlankRequestClose.visibility = View.VISIBLE
                        viewHolder.layoutBlankClose.visibility = View.GONE
                        viewHolder.layoutBlankRequestOpen.visibility = View.GONE
                        viewHolder.layoutBlankOpen.visibility = View.GONE
                    } else {
                        viewHolder.layoutBlankRequestClose.visibility = View.GONE
                        viewHolder.layoutBlankClose.visibility = View.VISIBLE
                        viewHolder.layoutBlankRequestOpen.visibility = View.GONE
                        viewHolder.layoutBlankOpen.visibility = View.GONE
                    }
                } else {
                    if ("1" == mComparisonList[position].plan!!.blankFrameDto!!.reserveType) {
                        viewHolder.layoutBlankRequestClose.visibility = View.GONE
                        viewHolder.layoutBlankClose.visibility = View.GONE
                        viewHolder.layoutBlankRequestOpen.visibility = View.VISIBLE
                        viewHolder.layoutBlankOpen.visibility = View.GONE
                    } else {
                        viewHolder.layoutBlankRequestClose.visibility = View.GONE
                        viewHolder.layoutBlankClose.visibility = View.GONE
                        viewHolder.layoutBlankRequestOpen.visibility = View.GONE
                        viewHolder.layoutBlankOpen.visibility = View.VISIBLE
                    }
                }
                // Second pass: "closed" is read back from the first pass, then the
                // request/non-request choice is applied by reserveType. Traced through both
                // passes, type "1" ends with layoutBlankClose or layoutBlankOpen, and any other
                // type ends with layoutBlankRequestClose or layoutBlankRequestOpen, closed or open
                // by the host layout.
                if ("1" == mComparisonList[position].plan!!.blankFrameDto!!.reserveType) {
                    if (viewHolder.layoutBlankRequestClose.visibility == View.VISIBLE || viewHolder.layoutBlankClose.visibility == View.VISIBLE) {
                        viewHolder.layoutBlankRequestClose.visibility = View.GONE
                        viewHolder.layoutBlankClose.visibility = View.VISIBLE
                        viewHolder.layoutBlankRequestOpen.visibility = View.GONE
                        viewHolder.layoutBlankOpen.visibility = View.GONE
                    } else {
                        viewHolder.layoutBlankRequestClose.visibility = View.GONE
                        viewHolder.layoutBlankClose.visibility = View.GONE
                        viewHolder.layoutBlankRequestOpen.visibility = View.GONE
                        viewHolder.layoutBlankOpen.visibility = View.VISIBLE
                    }
                } else {
                    if (viewHolder.layoutBlankRequestClose.visibility == View.VISIBLE || viewHolder.layoutBlankClose.visibility == View.VISIBLE) {
                        viewHolder.layoutBlankRequestClose.visibility = View.VISIBLE
                        viewHolder.layoutBlankClose.visibility = View.GONE
                        viewHolder.layoutBlankRequestOpen.visibility = View.GONE
                        viewHolder.layoutBlankOpen.visibility = View.GONE
                    } else {
                        viewHolder.layoutBlankRequestClose.visibility = View.GONE
                        viewHolder.layoutBlankClose.visibility = View.GONE
                        viewHolder.layoutBlankRequestOpen.visibility = View.VISIBLE
                        viewHolder.layoutBlankOpen.visibility = View.GONE
                    }
                }
                // 格枠の高さ
                val layoutBlankHeight =
                    viewHolder.layoutBlankHeight.layoutParams as LinearLayout.LayoutParams
                // Both the plain and the request blank-frame panels get blankFrameHeight, so
                // switching between them does not change the card's height.
                layoutBlankHeight.height = blankFrameHeight
                viewHolder.layoutBlankHeight.layoutParams = layoutBlankHeight
                val blankFrameRequestParams =
                    viewHolder.layoutBlankRequestHeight.layoutParams as LinearLayout.LayoutParams
                blankFrameRequestParams.height = blankFrameHeight
                viewHolder.layoutBlankRequestHeight.layoutParams = blankFrameRequestParams
                // Only reached with a null frame list when reserveType differs from "1", since the
                // "1" case returned earlier. The per-hour rows, course count and frame count are
                // not updated for such a plan.
                if (mComparisonList[position].plan!!.blankFrameDto!!.frameDtoList == null) {
                    return
                }
                // 格枠の時間帯ごとの枠数を数える処理
                // コース数を数えるための配列を用意
                val timeArray = ArrayList<String>()
                // Collects the distinct values of each frame's second component, in first-seen
                // order. Their number is shown as the course count. For example, values X, Y, X
                // give [X, Y] and a count of 2. A null frame, or a null second component, throws
                // through !!.
                for (frame: FrameDto? in mComparisonList[position].plan!!.blankFrameDto!!.frameDtoList!!) {
                    val frameTime = frame!!.component2()
                    if (timeArray.isEmpty()) {
                        timeArray.add(frameTime!!)
                        // 処理をスキップ
                        continue
                    }
                    // checkNum becomes 1 when the value is already in timeArray. Only a value not
                    // found by the linear scan is appended, which keeps timeArray free of
                    // duplicates.
                    var checkNum = 0
                    for (timeNum in timeArray) {
                        if (timeNum == frameTime) {
                            checkNum = 1
                            break
                        }
                    }
                    // 未登録（0）ならば配列に追加
                    if (checkNum == 0) {
                        timeArray.add(frameTime!!)
                    }
                }
                // 24 counters, one per hour from 0 to 23, all started at zero. The index is the
                // hour named by the first two characters of each frame's third component.
                val blankFrameCountArray = ArrayList<Int>()
                //初期化処理
                for (index in 0..23) {
                    blankFrameCountArray.add(0)
                }
                for (frame: FrameDto? in mComparisonList[position].plan!!.blankFrameDto!!.frameDtoList!!) {
                    // Takes the first two characters of the frame's third component as the hour. A
                    // value starting "07" adds one to index 7. A value shorter than two characters
                    // throws StringIndexOutOfBoundsException, and a null value or null frame
                    // throws through !!.
                    val timeNum = frame!!.component3()!!.substring(0, 2)
                    // Prefixes outside "00" to "23" match the empty else branch and fall into no
                    // hourly counter. Those frames are still included in the total frame count
                    // shown below.
                    when (timeNum) {
                        "00" -> {
                            //インデックスは時間を現す
                            blankFrameCountArray[0] = blankFrameCountArray[0] + 1
                        }
                        "01" -> blankFrameCountArray[1] = blankFrameCountArray[1] + 1
                        "02" -> blankFrameCountArray[2] = blankFrameCountArray[2] + 1
                        "03" -> blankFrameCountArray[3] = blankFrameCountArray[3] + 1
                        "04" -> blankFrameCountArray[4] = blankFrameCountArray[4] + 1
                        "05" -> blankFrameCountArray[5] = blankFrameCountArray[5] + 1
                        "06" -> blankFrameCountArray[6] = blankFrameCountArray[6] + 1
                        "07" -> blankFrameCountArray[7] = blankFrameCountArray[7] + 1
                        "08" -> blankFrameCountArray[8] = blankFrameCountArray[8] + 1
                        "09" -> blankFrameCountArray[9] = blankFrameCountArray[9] + 1
                        "10" -> blankFrameCountArray[10] = blankFrameCountArray[10] + 1
                        "11" -> blankFrameCountArray[11] = blankFrameCountArray[11] + 1
                        "12" -> blankFrameCountArray[12] = blankFrameCountArray[12] + 1
                        "13" -> blankFrameCountArray[13] = blankFrameCountArray[13] + 1
                        "14" -> blankFrameCountArray[14] = blankFrameCountArray[14] + 1
                        "15" -> blankFrameCountArray[15] = blankFrameCountArray[15] + 1
                        "16" -> blankFrameCountArray[16] = blankFrameCountArray[16] + 1
                        "17" -> blankFrameCountArray[17] = blankFrameCountArray[17] + 1
                        "18" -> blankFrameCountArray[18] = blankFrameCountArray[18] + 1
                        "19" -> blankFrameCountArray[19] = blankFrameCountArray[19] + 1
                        "20" -> blankFrameCountArray[20] = blankFrameCountArray[20] + 1
                        "21" -> blankFrameCountArray[21] = blankFrameCountArray[21] + 1
                        "22" -> blankFrameCountArray[22] = blankFrameCountArray[22] + 1
                        "23" -> blankFrameCountArray[23] = blankFrameCountArray[23] + 1
                        else -> {
                        }
                    }
                }

                // 取得した時間帯ごとの枠数を格枠に反映させる
                if (blankFrameCountArray[0] != 0) {
                    // Counter i drives the hour row named one higher. Index 0 ("00") drives
                    // layoutBlankFrameOne, and index 23 drives layoutBlankFrameTwentyFour. A
                    // non-zero count shows the row with the number, for example 3 shows "3"; zero
                    // hides the row. The same rule repeats for all 24 hours.
                    viewHolder.layoutBlankFrameOne.visibility = View.VISIBLE
                    viewHolder.textBFOne.text = blankFrameCountArray[0].toString()
                } else {
                    viewHolder.layoutBlankFrameOne.visibility = View.GONE
                }
                if (blankFrameCountArray[1] != 0) {
                    viewHolder.layoutBlankFrameTwo.visibility = View.VISIBLE
                    viewHolder.textBFTwo.text = blankFrameCountArray[1].toString()
                } else {
                    viewHolder.layoutBlankFrameTwo.visibility = View.GONE
                }
                if (blankFrameCountArray[2] != 0) {
                    viewHolder.layoutBlankFrameThree.visibility = View.VISIBLE
                    viewHolder.textBFThree.text = blankFrameCountArray[2].toString()
                } else {
                    viewHolder.layoutBlankFrameThree.visibility = View.GONE
                }
                if (blankFrameCountArray[3] != 0) {
                    viewHolder.layoutBlankFrameFour.visibility = View.VISIBLE
                    viewHolder.textBFFour.text = blankFrameCountArray[3].toString()
                } else {
                    viewHolder.layoutBlankFrameFour.visibility = View.GONE
                }
                if (blankFrameCountArray[4] != 0) {
                    viewHolder.layoutBlankFrameFive.visibility = View.VISIBLE
                    viewHolder.textBFFive.text = blankFrameCountArray[4].toString()
                } else {
                    viewHolder.layoutBlankFrameFive.visibility = View.GONE
                }
                if (blankFrameCountArray[5] != 0) {
                    viewHolder.layoutBlankFrameSix.visibility = View.VISIBLE
                    viewHolder.textBFSix.text = blankFrameCountArray[5].toString()
                } else {
                    viewHolder.layoutBlankFrameSix.visibility = View.GONE
                }
                if (blankFrameCountArray[6] != 0) {
                    viewHolder.layoutBlankFrameSeven.visibility = View.VISIBLE
                    viewHolder.textBFSeven.text = blankFrameCountArray[6].toString()
                } else {
                    viewHolder.layoutBlankFrameSeven.visibility = View.GONE
                }
                if (blankFrameCountArray[7] != 0) {
                    viewHolder.layoutBlankFrameEight.visibility = View.VISIBLE
                    viewHolder.textBFEight.text = blankFrameCountArray[7].toString()
                } else {
                    viewHolder.layoutBlankFrameEight.visibility = View.GONE
                }
                if (blankFrameCountArray[8] != 0) {
                    viewHolder.layoutBlankFrameNine.visibility = View.VISIBLE
                    viewHolder.textBFNine.text = blankFrameCountArray[8].toString()
                } else {
                    viewHolder.layoutBlankFrameNine.visibility = View.GONE
                }
                if (blankFrameCountArray[9] != 0) {
                    viewHolder.layoutBlankFrameTen.visibility = View.VISIBLE
                    viewHolder.textBFTen.text = blankFrameCountArray[9].toString()
                } else {
                    viewHolder.layoutBlankFrameTen.visibility = View.GONE
                }
                if (blankFrameCountArray[10] != 0) {
                    viewHolder.layoutBlankFrameEleven.visibility = View.VISIBLE
                    viewHolder.textBFEleven.text = blankFrameCountArray[10].toString()
                } else {
                    viewHolder.layoutBlankFrameEleven.visibility = View.GONE
                }
                if (blankFrameCountArray[11] != 0) {
                    viewHolder.layoutBlankFrameTwelve.visibility = View.VISIBLE
                    viewHolder.textBFTwelve.text = blankFrameCountArray[11].toString()
                } else {
                    viewHolder.layoutBlankFrameTwelve.visibility = View.GONE
                }
                if (blankFrameCountArray[12] != 0) {
                    viewHolder.layoutBlankFrameThirteen.visibility = View.VISIBLE
                    viewHolder.textBFThirteen.text = blankFrameCountArray[12].toString()
                } else {
                    viewHolder.layoutBlankFrameThirteen.visibility = View.GONE
                }
                if (blankFrameCountArray[13] != 0) {
                    viewHolder.layoutBlankFrameFourteen.visibility = View.VISIBLE
                    viewHolder.textBFFourteen.text = blankFrameCountArray[13].toString()
                } else {
                    viewHolder.layoutBlankFrameFourteen.visibility = View.GONE
                }
                if (blankFrameCountArray[14] != 0) {
                    viewHolder.layoutBlankFrameFifteen.visibility = View.VISIBLE
                    viewHolder.textBFFifteen.text = blankFrameCountArray[14].toString()
                } else {
                    viewHolder.layoutBlankFrameFifteen.visibility = View.GONE
                }
                if (blankFrameCountArray[15] != 0) {
                    viewHolder.layoutBlankFrameSixteen.visibility = View.VISIBLE
                    viewHolder.textBFSixteen.text = blankFrameCountArray[15].toString()
                } else {
                    viewHolder.layoutBlankFrameSixteen.visibility = View.GONE
                }
                if (blankFrameCountArray[16] != 0) {
                    viewHolder.layoutBlankFrameSeventeen.visibility = View.VISIBLE
                    viewHolder.textBFSeventeen.text = blankFrameCountArray[16].toString()
                } else {
                    viewHolder.layoutBlankFrameSeventeen.visibility = View.GONE
                }
                if (blankFrameCountArray[17] != 0) {
                    viewHolder.layoutBlankFrameEighteen.visibility = View.VISIBLE
                    viewHolder.textBFEighteen.text = blankFrameCountArray[17].toString()
                } else {
                    viewHolder.layoutBlankFrameEighteen.visibility = View.GONE
                }
                if (blankFrameCountArray[18] != 0) {
                    viewHolder.layoutBlankFrameNineteen.visibility = View.VISIBLE
                    viewHolder.textBFNineteen.text = blankFrameCountArray[18].toString()
                } else {
                    viewHolder.layoutBlankFrameNineteen.visibility = View.GONE
                }
                if (blankFrameCountArray[19] != 0) {
                    viewHolder.layoutBlankFrameTwenty.visibility = View.VISIBLE
                    viewHolder.textBFTwenty.text = blankFrameCountArray[19].toString()
                } else {
                    viewHolder.layoutBlankFrameTwenty.visibility = View.GONE
                }
                if (blankFrameCountArray[20] != 0) {
                    viewHolder.layoutBlankFrameTwentyOne.visibility = View.VISIBLE
                    viewHolder.textBFTwentyOne.text = blankFrameCountArray[20].toString()
                } else {
                    viewHolder.layoutBlankFrameTwentyOne.visibility = View.GONE
                }
                if (blankFrameCountArray[21] != 0) {
                    viewHolder.layoutBlankFrameTwentyTwo.visibility = View.VISIBLE
                    viewHolder.textBFTwentyTwo.text = blankFrameCountArray[21].toString()
                } else {
                    viewHolder.layoutBlankFrameTwentyTwo.visibility = View.GONE
                }
                if (blankFrameCountArray[22] != 0) {
                    viewHolder.layoutBlankFrameTwentyThree.visibility = View.VISIBLE
                    viewHolder.textBFTwentyThree.text = blankFrameCountArray[22].toString()
                } else {
                    viewHolder.layoutBlankFrameTwentyThree.visibility = View.GONE
                }
                if (blankFrameCountArray[23] != 0) {
                    viewHolder.layoutBlankFrameTwentyFour.visibility = View.VISIBLE
                    viewHolder.textBFTwentyFour.text = blankFrameCountArray[23].toString()
                } else {
                    viewHolder.layoutBlankFrameTwentyFour.visibility = View.GONE
                }
                // コース数を表示
                if (!timeArray.isEmpty()) {
                    // timeArray is empty only when the frame list is empty. In that case both
                    // course labels show "0"; otherwise they show the number of distinct
                    // second-component values.
                    viewHolder.textCourse.text = timeArray.size.toString()
                    viewHolder.textCourseOpen.text = timeArray.size.toString()
                } else {
                    viewHolder.textCourse.text = "0"
                    viewHolder.textCourseOpen.text = "0"
                }
                // 空き枠数を表示
                if (!mComparisonList[position].plan!!.blankFrameDto!!.frameDtoList!!.isEmpty()) {
                    // The blank frame count is the size of the whole frame list, including frames
                    // whose hour prefix matched no counter. It is written to both the closed and
                    // open labels.
                    viewHolder.textBlankFrame.text =
                        mComparisonList[position].plan!!.blankFrameDto!!.frameDtoList!!.size.toString()
                    viewHolder.textBlankFrameOpen.text =
                        mComparisonList[position].plan!!.blankFrameDto!!.frameDtoList!!.size.toString()
                } else {
                    viewHolder.textBlankFrame.text = "0"
                    viewHolder.textBlankFrameOpen.text = "0"
                }
                // Returns so that the no-plan template that follows, meant for rows with a null
                // plan, is not applied over the full card.
                return
            }

            // プランが存在しなかった場合の処理を行う → 比較プランから外された可能性があるプランとして表示
            // メイン画面の情報を表示
            val cancelOpenNoPlan =
                viewHolder.layoutCancelOpenNoPlanHeight.layoutParams as LinearLayout.LayoutParams
            // Reached only when plan is null: the card is drawn with the same no-plan template as
            // the two early-return branches above, sized and switched the same way.
            cancelOpenNoPlan.height = cancelOpenHeight + cancelHeight
            viewHolder.layoutCancelOpenNoPlanHeight.layoutParams = cancelOpenNoPlan

            val blankFrameNoPlan =
                viewHolder.layoutBlankNoPlanHeight.layoutParams as LinearLayout.LayoutParams
            blankFrameNoPlan.height = blankFrameHeight
            viewHolder.layoutBlankNoPlanHeight.layoutParams = blankFrameNoPlan

            // Each plan-side layout is hidden and its no-plan twin shown. Both cancel and
            // blank-frame plan variants are also hidden, so only the no-plan variant chosen below
            // remains.
            viewHolder.layoutPlan.visibility = View.GONE
            viewHolder.layoutNoPlan.visibility = View.VISIBLE
            viewHolder.layoutPrice.visibility = View.GONE
            viewHolder.layoutPriceNoPlan.visibility = View.VISIBLE
            viewHolder.layoutPoint.visibility = View.GONE
            viewHolder.layoutPointNoPlan.visibility = View.VISIBLE
            viewHolder.layoutUp.visibility = View.GONE
            viewHolder.layoutUpNoPlan.visibility = View.VISIBLE
            viewHolder.layoutCancelClose.visibility = View.GONE
            viewHolder.layoutCancelOpen.visibility = View.GONE

            // The closed or open choice again copies the host layouts' visibility at bind time.
            if (cancelCloseLayout.visibility == View.VISIBLE) {
                viewHolder.layoutCancelCloseNoPlan.visibility = View.VISIBLE
                viewHolder.layoutCancelOpenNoPlan.visibility = View.GONE
            } else {
                viewHolder.layoutCancelCloseNoPlan.visibility = View.GONE
                viewHolder.layoutCancelOpenNoPlan.visibility = View.VISIBLE
            }
            viewHolder.layoutBlankClose.visibility = View.GONE
            viewHolder.layoutBlankOpen.visibility = View.GONE

            if (blankFrameCloseLayout.visibility == View.VISIBLE) {
                viewHolder.layoutBlankCloseNoPlan.visibility = View.VISIBLE
                viewHolder.layoutBlankOpenNoPlan.visibility = View.GONE
            } else {
                viewHolder.layoutBlankCloseNoPlan.visibility = View.GONE
                viewHolder.layoutBlankOpenNoPlan.visibility = View.VISIBLE
            }
            viewHolder.layoutReserve.visibility = View.GONE
            viewHolder.layoutReserveNoPlan.visibility = View.VISIBLE
            viewHolder.layoutSharePlan.visibility = View.GONE
            viewHolder.layoutShareNoPlan.visibility = View.VISIBLE
        }
    }

    // メニューレコード件数を求めるメソッド
    override fun getItemCount(): Int {
        // Reports zero for an empty list, so onBindViewHolder is not asked to bind any row in that
        // case.
        return if (!CollectionUtils.isEmpty(mComparisonList)) {
            mComparisonList.size
        } else {
            0
        }
    }

    /**
     * Inner class, so it reads the adapter's mComparisonList and mOnItemClickListener directly. It
     * looks up every card view once at construction and registers itself as the click listener for
     * the tappable ones. onClick then branches on which view was tapped.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val textTime: TextView = itemView.findViewById(R.id.time_text)
        val textClubName: EllipsizingTextView = itemView.findViewById(R.id.club_name)
        val textRating: TextView = itemView.findViewById(R.id.rating_text)
        val textAddress: TextView = itemView.findViewById(R.id.consider_address)
        val textCarAccessOne: TextView = itemView.findViewById(R.id.access_car_one)
        val textCarAccessTwo: TextView = itemView.findViewById(R.id.access_car_two)
        val textCarAccessSingle: TextView = itemView.findViewById(R.id.access_car_single)
        val textPlanName: EllipsizingTextView = itemView.findViewById(R.id.plan_text)
        val textPrice: TextView = itemView.findViewById(R.id.price)
        val textTotalPrice: TextView = itemView.findViewById(R.id.total_price)
        val textPoint: TextView = itemView.findViewById(R.id.consider_point_text)
        val textFourMenPoint: TextView = itemView.findViewById(R.id.four_point)
        val textPt: TextView = itemView.findViewById(R.id.point)
        val text3B: TextView = itemView.findViewById(R.id.three_b_up)
        val text2B: TextView = itemView.findViewById(R.id.two_b_up)
        val textUsuallyCancel: TextView = itemView.findViewById(R.id.usual_day_number)
        val textHolidayCancel: TextView = itemView.findViewById(R.id.holiday_number)
        val textUsuallyCancelOpen: TextView = itemView.findViewById(R.id.usual_day_number_open)
        val textHolidayCancelOpen: TextView = itemView.findViewById(R.id.holiday_number_open)
        val textCancelNote: TextView = itemView.findViewById(R.id.cancel_note)
        val textCourse: TextView = itemView.findViewById(R.id.course_text)
        val textCourseOpen: TextView = itemView.findViewById(R.id.course_text_open)
        val textBlankFrame: TextView = itemView.findViewById(R.id.blank_text)
        val textBlankFrameOpen: TextView = itemView.findViewById(R.id.blank_text_open)
        /**
         * textBFOne through textBFTwentyFour show the frame counts for hours "00" through "23" in
         * order. They are filled from the matching counter index in onBindViewHolder.
         */
        val textBFOne: TextView = itemView.findViewById(R.id.blank_one_number)
        val textBFTwo: TextView = itemView.findViewById(R.id.blank_two_number)
        val textBFThree: TextView = itemView.findViewById(R.id.blank_three_number)
        val textBFFour: TextView = itemView.findViewById(R.id.blank_four_number)
        val textBFFive: TextView = itemView.findViewById(R.id.blank_five_number)
        val textBFSix: TextView = itemView.findViewById(R.id.blank_six_number)
        val textBFSeven: TextView = itemView.findViewById(R.id.blank_seven_number)
        val textBFEight: TextView = itemView.findViewById(R.id.blank_eight_number)
        val textBFNine: TextView = itemView.findViewById(R.id.blank_nine_number)
        val textBFTen: TextView = itemView.findViewById(R.id.blank_ten_number)
        val textBFEleven: TextView = itemView.findViewById(R.id.blank_eleven_number)
        val textBFTwelve: TextView = itemView.findViewById(R.id.blank_twelve_number)
        val textBFThirteen: TextView = itemView.findViewById(R.id.blank_thirteen_number)
        val textBFFourteen: TextView = itemView.findViewById(R.id.blank_fourteen_number)
        val textBFFifteen: TextView = itemView.findViewById(R.id.blank_fifteen_number)
        val textBFSixteen: TextView = itemView.findViewById(R.id.blank_sixteen_number)
        val textBFSeventeen: TextView = itemView.findViewById(R.id.blank_seventeen_number)
        val textBFEighteen: TextView = itemView.findViewById(R.id.blank_eighteen_number)
        val textBFNineteen: TextView = itemView.findViewById(R.id.blank_nineteen_number)
        val textBFTwenty: TextView = itemView.findViewById(R.id.blank_twenty_number)
        val textBFTwentyOne: TextView = itemView.findViewById(R.id.blank_two_one_number)
        val textBFTwentyTwo: TextView = itemView.findViewById(R.id.blank_two_two_number)
        val textBFTwentyThree: TextView = itemView.findViewById(R.id.blank_two_three_number)
        val textBFTwentyFour: TextView = itemView.findViewById(R.id.blank_two_four_number)
        val textUsualBack: TextView = itemView.findViewById(R.id.usual_day_back)
        val textHolidayBack: TextView = itemView.findViewById(R.id.holiday_day_back)
        val textUsualBackOpen: TextView = itemView.findViewById(R.id.open_cancel_usual_back)
        val textHolidayBackOpen: TextView = itemView.findViewById(R.id.open_cancel_holiday_back)
        val textNoCancel: TextView = itemView.findViewById(R.id.no_cancel_text)
        val textNoCancelOpen: TextView = itemView.findViewById(R.id.no_cancel_text_open)
        val textCancelOpen: TextView = itemView.findViewById(R.id.cancel_open_text)
        /**
         * Holds the row's memo. Its tag carries the row's playDate, set at each bind, for the
         * TextWatcher registered in init.
         */
        val editTextMemo: EditText = itemView.findViewById(R.id.memo_edit)
        /**
         * Tapping the photo is handled in onClick like tapping the club row, so it calls
         * confirmClub.
         */
        val imgClub: WebImageView = itemView.findViewById(R.id.club_photo)
        val imgPointUp: ImageView = itemView.findViewById(R.id.point_up_image)
        val imgCouponOk: ImageView = itemView.findViewById(R.id.coupon_ok_img)
        val imgPointOk: ImageView = itemView.findViewById(R.id.point_ok_img)
        val imgCoat: ImageView = itemView.findViewById(R.id.coat_img)
        /**
         * Private because only onClick uses it. A tap removes the row from the adapter's list and
         * reports the result through pushDelete and checkShareAll.
         */
        private val imgDelete: ImageView = itemView.findViewById(R.id.delete_img)
        val layoutClub: LinearLayout = itemView.findViewById(R.id.club_layout)
        val layoutCancelClose: LinearLayout = itemView.findViewById(R.id.cancel_close)
        val layoutCancelCloseNoPlan: LinearLayout = itemView.findViewById(R.id.cancel_close_no_plan)
        val layoutCancelOpenNoPlan: LinearLayout = itemView.findViewById(R.id.cancel_open_no_plan)
        val layoutCancelOpen: LinearLayout = itemView.findViewById(R.id.cancel_open)
        val layoutBlankClose: LinearLayout = itemView.findViewById(R.id.blank_frame_close)
        val layoutCancelOpenHeight: LinearLayout = itemView.findViewById(R.id.cancel_open_height)
        val layoutCancelOpenNoPlanHeight: LinearLayout = itemView.findViewById(R.id.cancel_open_no_plan_height)
        val layoutBlankCloseNoPlan: LinearLayout = itemView.findViewById(R.id.blank_frame_close_no_plan)
        val layoutBlankOpen: LinearLayout = itemView.findViewById(R.id.blank_frame_open)
        /**
         * layoutBlankFrameOne through layoutBlankFrameTwentyFour are the 24 hour rows, hidden when
         * their hour has no frames. They follow the same order as the count texts.
         */
        val layoutBlankFrameOne: LinearLayout = itemView.findViewById(R.id.blank_one)
        val layoutBlankFrameTwo: LinearLayout = itemView.findViewById(R.id.blank_two)
        val layoutBlankFrameThree: LinearLayout = itemView.findViewById(R.id.blank_three)
        val layoutBlankFrameFour: LinearLayout = itemView.findViewById(R.id.blank_four)
        val layoutBlankFrameFive: LinearLayout = itemView.findViewById(R.id.blank_five)
        val layoutBlankFrameSix: LinearLayout = itemView.findViewById(R.id.blank_six)
        val layoutBlankFrameSeven: LinearLayout = itemView.findViewById(R.id.blank_seven)
        val layoutBlankFrameEight: LinearLayout = itemView.findViewById(R.id.blank_eight)
        val layoutBlankFrameNine: LinearLayout = itemView.findViewById(R.id.blank_nine)
        val layoutBlankFrameTen: LinearLayout = itemView.findViewById(R.id.blank_ten)
        val layoutBlankFrameEleven: LinearLayout = itemView.findViewById(R.id.blank_eleven)
        val layoutBlankFrameTwelve: LinearLayout = itemView.findViewById(R.id.blank_twelve)
        val layoutBlankFrameThirteen: LinearLayout = itemView.findViewById(R.id.blank_thirteen)
        val layoutBlankFrameFourteen: LinearLayout = itemView.findViewById(R.id.blank_fourteen)
        val layoutBlankFrameFifteen: LinearLayout = itemView.findViewById(R.id.blank_fifteen)
        val layoutBlankFrameSixteen: LinearLayout = itemView.findViewById(R.id.blank_sixteen)
        val layoutBlankFrameSeventeen: LinearLayout = itemView.findViewById(R.id.blank_seventeen)
        val layoutBlankFrameEighteen: LinearLayout = itemView.findViewById(R.id.blank_eighteen)
        val layoutBlankFrameNineteen: LinearLayout = itemView.findViewById(R.id.blank_nineteen)
        val layoutBlankFrameTwenty: LinearLayout = itemView.findViewById(R.id.blank_twenty)
        val layoutBlankFrameTwentyOne: LinearLayout = itemView.findViewById(R.id.blank_two_one)
        val layoutBlankFrameTwentyTwo: LinearLayout = itemView.findViewById(R.id.blank_two_two)
        val layoutBlankFrameTwentyThree: LinearLayout = itemView.findViewById(R.id.blank_two_three)
        val layoutBlankFrameTwentyFour: LinearLayout = itemView.findViewById(R.id.blank_two_four)
        val layoutBlankOpenNoPlan: LinearLayout = itemView.findViewById(R.id.blank_frame_open_no_plan)
        /**
         * Request-type twins of the closed and open blank-frame panels. onBindViewHolder keeps
         * exactly one of these four panels visible on a full plan card.
         */
        val layoutBlankRequestClose: LinearLayout = itemView.findViewById(R.id.blank_frame_close_request)
        val layoutBlankRequestOpen: LinearLayout = itemView.findViewById(R.id.blank_frame_open_request)
        val layoutPlan: LinearLayout = itemView.findViewById(R.id.plan_layout)
        val layoutNoPlan: LinearLayout = itemView.findViewById(R.id.no_plan_layout)
        val layoutPrice: LinearLayout = itemView.findViewById(R.id.price_layout)
        val layoutPriceNoPlan: LinearLayout = itemView.findViewById(R.id.price_layout_no_plan)
        val layoutPoint: LinearLayout = itemView.findViewById(R.id.point_layout)
        val layoutPointNoPlan: LinearLayout = itemView.findViewById(R.id.point_layout_no_plan)
        val layoutUp: LinearLayout = itemView.findViewById(R.id.up_layout)
        val layoutUpNoPlan: LinearLayout = itemView.findViewById(R.id.up_layout_no_plan)
        val layoutReserve: LinearLayout = itemView.findViewById(R.id.reserve_layout)
        val layoutReserveNoPlan: LinearLayout = itemView.findViewById(R.id.reserve_layout_no_plan)
        /**
         * share_layout_disabled stands in for layout_share on no-plan cards. The tap handler is
         * attached to share_layout, a different view.
         */
        val layoutShareNoPlan: LinearLayout = itemView.findViewById(R.id.share_layout_disabled)
        val layoutSharePlan: LinearLayout = itemView.findViewById(R.id.layout_share)
        val layoutAddress: LinearLayout = itemView.findViewById(R.id.address_layout)
        val layoutNoAddress: LinearLayout = itemView.findViewById(R.id.no_address_layout)

        private val layoutRating: RelativeLayout = itemView.findViewById(R.id.rating_layout)
        val layoutAccess: RelativeLayout = itemView.findViewById(R.id.access_layout)
        /**
         * Registered for clicks, but onClick has no branch for it, so a tap on the card background
         * reaches the when block and does nothing.
         */
        private val layoutRoot: RelativeLayout = itemView.findViewById(R.id.root_layout)
        private val layoutReservation: RelativeLayout = itemView.findViewById(R.id.reservation_layout)
        private val layoutShare: RelativeLayout = itemView.findViewById(R.id.share_layout)
        val layoutUsual: RelativeLayout = itemView.findViewById(R.id.usual_layout)
        val layoutHoliday: RelativeLayout = itemView.findViewById(R.id.holiday_layout)
        val layoutUsualOpen: RelativeLayout = itemView.findViewById(R.id.usual_layout_open)
        val layoutHolidayOpen: RelativeLayout = itemView.findViewById(R.id.holiday_layout_open)
        val layoutBlankHeight: RelativeLayout = itemView.findViewById(R.id.blank_frame_height)
        val layoutBlankNoPlanHeight: RelativeLayout = itemView.findViewById(R.id.blank_frame_no_plan_height)
        val layoutBlankRequestHeight: RelativeLayout = itemView.findViewById(R.id.blank_frame_request_height)

        /**
         * buttonBlankOne through buttonBlankTwentyFour are the tappable hour buttons. In onClick
         * each one maps to the hour string one below its name, so buttonBlankOne passes "00" and
         * buttonBlankTwentyFour passes "23".
         */
        private val buttonBlankOne: RelativeLayout = itemView.findViewById(R.id.blank_number_one)
        private val buttonBlankTwo: RelativeLayout = itemView.findViewById(R.id.blank_number_two)
        private val buttonBlankThree: RelativeLayout = itemView.findViewById(R.id.blank_number_three)
        private val buttonBlankFour: RelativeLayout = itemView.findViewById(R.id.blank_number_four)
        private val buttonBlankFive: RelativeLayout = itemView.findViewById(R.id.blank_number_five)
        private val buttonBlankSix: RelativeLayout = itemView.findViewById(R.id.blank_number_six)
        private val buttonBlankSeven: RelativeLayout = itemView.findViewById(R.id.blank_number_seven)
        private val buttonBlankEight: RelativeLayout = itemView.findViewById(R.id.blank_number_eight)
        private val buttonBlankNine: RelativeLayout = itemView.findViewById(R.id.blank_number_nine)
        private val buttonBlankTen: RelativeLayout = itemView.findViewById(R.id.blank_number_ten)
        private val buttonBlankEleven: RelativeLayout = itemView.findViewById(R.id.blank_number_eleven)
        private val buttonBlankTwelve: RelativeLayout = itemView.findViewById(R.id.blank_number_twelve)
        private val buttonBlankThirteen: RelativeLayout = itemView.findViewById(R.id.blank_number_thirteen)
        private val buttonBlankFourteen: RelativeLayout = itemView.findViewById(R.id.blank_number_fourteen)
        private val buttonBlankFifteen: RelativeLayout = itemView.findViewById(R.id.blank_number_fifteen)
        private val buttonBlankSixteen: RelativeLayout = itemView.findViewById(R.id.blank_number_sixteen)
        private val buttonBlankSeventeen: RelativeLayout = itemView.findViewById(R.id.blank_number_seventeen)
        private val buttonBlankEighteen: RelativeLayout = itemView.findViewById(R.id.blank_number_eighteen)
        private val buttonBlankNineteen: RelativeLayout = itemView.findViewById(R.id.blank_number_nineteen)
        private val buttonBlankTwenty: RelativeLayout = itemView.findViewById(R.id.blank_number_twenty)
        private val buttonBlankTwentyOne: RelativeLayout = itemView.findViewById(R.id.blank_number_two_one)
        private val buttonBlankTwentyTwo: RelativeLayout = itemView.findViewById(R.id.blank_number_two_two)
        private val buttonBlankTwentyThree: RelativeLayout = itemView.findViewById(R.id.blank_number_two_three)
        private val buttonBlankTwentyFour: RelativeLayout = itemView.findViewById(R.id.blank_number_two_four)


        /**
         * Runs once per holder: every interactive view shares this holder as its click listener,
         * and the memo field gets a TextWatcher that reports edits.
         */
        init {
            imgClub.setOnClickListener(this)
            imgDelete.setOnClickListener(this)
            // Memo taps also go to onClick but match no branch, so only the EditText's own
            // behavior follows.
            editTextMemo.setOnClickListener(this)
            layoutClub.setOnClickListener(this)
            layoutRating.setOnClickListener(this)
            layoutAddress.setOnClickListener(this)
            layoutAccess.setOnClickListener(this)
            layoutRoot.setOnClickListener(this)
            layoutReservation.setOnClickListener(this)
            layoutShare.setOnClickListener(this)
            buttonBlankOne.setOnClickListener(this)
            buttonBlankTwo.setOnClickListener(this)
            buttonBlankThree.setOnClickListener(this)
            buttonBlankFour.setOnClickListener(this)
            buttonBlankFive.setOnClickListener(this)
            buttonBlankSix.setOnClickListener(this)
            buttonBlankSeven.setOnClickListener(this)
            buttonBlankEight.setOnClickListener(this)
            buttonBlankNine.setOnClickListener(this)
            buttonBlankTen.setOnClickListener(this)
            buttonBlankEleven.setOnClickListener(this)
            buttonBlankTwelve.setOnClickListener(this)
            buttonBlankThirteen.setOnClickListener(this)
            buttonBlankFourteen.setOnClickListener(this)
            buttonBlankFifteen.setOnClickListener(this)
            buttonBlankSixteen.setOnClickListener(this)
            buttonBlankSeventeen.setOnClickListener(this)
            buttonBlankEighteen.setOnClickListener(this)
            buttonBlankNineteen.setOnClickListener(this)
            buttonBlankTwenty.setOnClickListener(this)
            buttonBlankTwentyOne.setOnClickListener(this)
            buttonBlankTwentyTwo.setOnClickListener(this)
            buttonBlankTwentyThree.setOnClickListener(this)
            buttonBlankTwentyFour.setOnClickListener(this)
            // afterTextChanged fires for programmatic setText as well as typing. The adapter-level
            // memoUpdateCheck flag is what separates a bind from a real edit.
            editTextMemo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The play date comes from the EditText's tag. If the tag is not a String or no
                // listener is set, the edit is not reported.
                override fun afterTextChanged(s: Editable?) {
                    // バインド時に保存済みメモを反映した場合は更新しない
                    if (!memoUpdateCheck) {
                        (editTextMemo.tag as? String)?.let { mOnItemClickListener?.updateMemo(it) }
                    }
                }
            })
        }


        /**
         * bindingAdapterPosition gives the row's current index in this adapter, which is then used
         * to read the matching record from mComparisonList.
         */
        override fun onClick(v: View) {
            //RecyclerViewのレコード番号を取得する
            val recyclerPosition = bindingAdapterPosition
            // NO_POSITION occurs while the row is being removed or before it is laid out.
            // Returning avoids indexing the list with -1.
            if (recyclerPosition == RecyclerView.NO_POSITION) return

            // Delete is checked by identity first. It reads the row's values, removes the row,
            // then reports whether any deletable-or-shareable plans remain.
            if (v === imgDelete) {
                // Called before removeAt, so planDetailId and playDate are read from the row being
                // deleted and the position is its index before removal. playDate is dereferenced
                // with !!, so a null value throws.
                mOnItemClickListener!!.pushDelete(
                    mComparisonList[recyclerPosition].plan?.planDetailId,
                    recyclerPosition,
                    mComparisonList[recyclerPosition].playDate!!
                )
                // Removing shifts every later row's index down by one in mComparisonList.
                mComparisonList.removeAt(recyclerPosition)
                // Ends true only if some remaining row has a non-null plan with a non-null
                // blankFrameDto. A match breaks out with true, while every non-matching row resets
                // check to false. For example, [no plan, plan with frames] gives true, and [plan
                // without frames] gives false.
                var check = false
                if (mComparisonList.isNotEmpty()) {
                    check = true
                    for (dto in mComparisonList) {
                        if (dto.plan != null) {
                            if (dto.plan?.blankFrameDto != null) {
                                check = true
                                break
                            }
                        }
                        check = false
                    }
                }
                // Always called after a deletion, with false when the list has become empty.
                mOnItemClickListener!!.checkShareAll(check)
            }else if (v != layoutClub && v != layoutAccess && v != imgClub) {
                // Every view other than layoutClub, layoutAccess and imgClub is matched by
                // identity here. Those three go to the else branch, which calls confirmClub with
                // the row's club fields. Views that no branch names, such as the memo field or the
                // card root, do nothing.
                when {
                    // Passes the same six club fields as confirmClub, including the row's position
                    // in the adapter's list.
                    v === layoutRating -> {
                        //コンテキストを介してクラブ名をContext側に引き渡す
                        mOnItemClickListener!!.confirmRating(
                            mComparisonList[recyclerPosition].clubId,
                            mComparisonList[recyclerPosition].clubName,
                            recyclerPosition,
                            mComparisonList[recyclerPosition].path,
                            mComparisonList[recyclerPosition].score,
                            mComparisonList[recyclerPosition].urlCd
                        )
                    }
                    v === layoutAddress -> {
                        //コンテキストを介して緯度・経度をContext側に引き渡す
                        mOnItemClickListener!!.confirmAddress(
                            mComparisonList[recyclerPosition].latitude,
                            mComparisonList[recyclerPosition].longitude
                        )
                    }
                    // blankFrameDto and playDate are dereferenced with !!, so reserving from a row
                    // without blank frame info or without a play date throws.
                    v === layoutReservation -> {
                        //コンテキストを介して予約に必要な情報をContext側に引き渡す
                        mOnItemClickListener!!.reservation(
                            mComparisonList[recyclerPosition].clubId,
                            mComparisonList[recyclerPosition].plan?.planDetailId,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.reserveType,
                            mComparisonList[recyclerPosition].playDate!!
                        )
                    }
                    // Builds a new ComparisonInfoDto that holds only the fields used for sharing,
                    // with pre-formatted text, instead of passing the row's own record.
                    v === layoutShare -> {
                        //シェアする内容をコンテキストを介してContextに引き渡す
                        val comparisonInfoDto = ComparisonInfoDto()
                        // The share record gets one access entry joining highway and car text with
                        // "/", for example "H/C". Without a first highway entry it holds only the
                        // car text.
                        comparisonInfoDto.accessCar = ArrayList()
                        comparisonInfoDto.clubId = mComparisonList[recyclerPosition].clubId
                        comparisonInfoDto.clubName = mComparisonList[recyclerPosition].clubName
                        (comparisonInfoDto.accessCar as ArrayList<String>).add(
                            (mComparisonList[recyclerPosition].accessHighway?.get(0)?.let { "$it/" } ?: "") +
                                    mComparisonList[recyclerPosition].accessCar?.get(0)
                        )
                        if (mComparisonList[recyclerPosition].score != null) {
                            comparisonInfoDto.score =
                                "　(★" + mComparisonList[recyclerPosition].score + ")"
                        } else {
                            comparisonInfoDto.score = "　(★-)"
                        }
                        // plan, remarkDto and blankFrameDto of the row are read with !!, so
                        // sharing a row without them throws. reserveType is copied from the row's
                        // blankFrameDto into the new plan's own reserveType field.
                        comparisonInfoDto.plan = PlanDto()
                        comparisonInfoDto.plan!!.remarkDto = RemarkDto()
                        comparisonInfoDto.plan!!.planDetailId =
                            mComparisonList[recyclerPosition].plan!!.planDetailId
                        comparisonInfoDto.plan!!.planDetailName =
                            mComparisonList[recyclerPosition].plan!!.planDetailName
                        comparisonInfoDto.plan!!.remarkDto!!.up2b =
                            mComparisonList[recyclerPosition].plan!!.remarkDto!!.up2b
                        comparisonInfoDto.plan!!.remarkDto!!.up3b =
                            mComparisonList[recyclerPosition].plan!!.remarkDto!!.up3b
                        comparisonInfoDto.plan!!.reserveType =
                            mComparisonList[recyclerPosition].plan!!.blankFrameDto!!.reserveType

                        // Uses the same grouping pattern as the card's price labels. price and
                        // totalPrice are read with !! and toInt, so null or non-integer strings
                        // throw.
                        val formatter = DecimalFormat("#,###,##0")
                        val price = formatter.format(mComparisonList[recyclerPosition].plan?.price!!.toInt())
                        val totalPrice = formatter.format(mComparisonList[recyclerPosition].plan?.totalPrice!!.toInt())
                        // Both amounts are combined into one display string. For example, price
                        // "12000" and totalPrice "13200" give "12,000円（税込 13,200円）".
                        comparisonInfoDto.plan?.price = "${price}円（税込 ${totalPrice}円）"
                        comparisonInfoDto.playDate = mComparisonList[recyclerPosition].playDate
                        mOnItemClickListener!!.share(comparisonInfoDto)
                    }
                    // Each hour button passes its two-digit hour, the row position, the row's
                    // unfiltered frame list and the tapped button. blankFrameDto is read with !!,
                    // so a row without it throws.
                    v === buttonBlankOne -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "00",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankOne
                        )
                    }
                    v === buttonBlankTwo -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "01",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTwo
                        )
                    }
                    v === buttonBlankThree -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "02",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankThree
                        )
                    }
                    v === buttonBlankFour -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "03",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankFour
                        )
                    }
                    v === buttonBlankFive -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "04",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankFive
                        )
                    }
                    v === buttonBlankSix -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "05",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankSix
                        )
                    }
                    v === buttonBlankSeven -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "06",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankSeven
                        )
                    }
                    v === buttonBlankEight -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "07",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankEight
                        )
                    }
                    v === buttonBlankNine -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "08",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankNine
                        )
                    }
                    v === buttonBlankTen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "09",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTen
                        )
                    }
                    v === buttonBlankEleven -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "10",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankEleven
                        )
                    }
                    v === buttonBlankTwelve -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "11",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTwelve
                        )
                    }
                    v === buttonBlankThirteen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "12",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankThirteen
                        )
                    }
                    v === buttonBlankFourteen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "13",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankFourteen
                        )
                    }
                    v === buttonBlankFifteen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "14",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankFifteen
                        )
                    }
                    v === buttonBlankSixteen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "15",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankSixteen
                        )
                    }
                    v === buttonBlankSeventeen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "16",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankSeventeen
                        )
                    }
                    v === buttonBlankEighteen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "17",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankEighteen
                        )
                    }
                    v === buttonBlankNineteen -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "18",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankNineteen
                        )
                    }
                    v === buttonBlankTwenty -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "19",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTwenty
                        )
                    }
                    v === buttonBlankTwentyOne -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "20",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTwentyOne
                        )
                    }
                    v === buttonBlankTwentyTwo -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "21",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTwentyTwo
                        )
                    }
                    v === buttonBlankTwentyThree -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "22",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTwentyThree
                        )
                    }
                    // The last hour button passes "23", matching counter index 23 and the
                    // layoutBlankFrameTwentyFour row filled in onBindViewHolder.
                    v === buttonBlankTwentyFour -> {
                        mOnItemClickListener!!.setBlankBubble(
                            "23",
                            recyclerPosition,
                            mComparisonList[recyclerPosition].plan?.blankFrameDto!!.frameDtoList,
                            buttonBlankTwentyFour
                        )
                    }
                }
            } else {
                //コンテキストを介してクラブ名をContext側に引き渡す
                mOnItemClickListener!!.confirmClub(
                    mComparisonList[recyclerPosition].clubId,
                    mComparisonList[recyclerPosition].clubName,
                    recyclerPosition,
                    mComparisonList[recyclerPosition].path,
                    mComparisonList[recyclerPosition].score,
                    mComparisonList[recyclerPosition].urlCd
                )
            }
        }
    }
}
