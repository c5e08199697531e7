/*
 * Shows a row of four plan icons inflated from parts_plan_icon and sets each icon's image from a
 * string code in a ContentsDto. buildIcons checks the caddie, cart, guarantee and lunch codes one
 * after another. A null code leaves that icon exactly as it was.
 */
package jp.co.solnevan.jalangolf.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.dto.ContentsDto

class PlanIconViewNew : LinearLayout {
    private lateinit var mView: View
    private var mImgCaddy: ImageView? = null
    private var mImgCart: ImageView? = null
    private var mImgGuarantee: ImageView? = null
    private var mImgLunch: ImageView? = null

    /**
     * Inflates the layout without looking up the icons, so the four fields stay null; buildIcons
     * uses !! on them and therefore needs a view made with the attribute constructor.
     */
    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate returns this layout itself, so mView is this
        // LinearLayout and the lookups search its inflated children.
        mView = inflater.inflate(R.layout.parts_plan_icon, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        mView = inflater.inflate(R.layout.parts_plan_icon, this, true)
        mImgCaddy = mView.findViewById(R.id.img_caddy)
        mImgCart = mView.findViewById(R.id.img_cart)
        mImgGuarantee = mView.findViewById(R.id.img_guarantee)
        mImgLunch = mView.findViewById(R.id.img_lunch)
    }

    /**
     * Each block writes an image only when its code matches, so on a reused view an image set by
     * an earlier call stays until a matching code replaces it. Cart codes 1, 2, 3 and 4 pick
     * ic_car4_, ic_car2_, ic_electricalcar_ and ic_manualcar_, and 0 picks ic_car4_off_.
     */
    fun buildIcons(contents: ContentsDto) {

        // キャディ付き料金
        if (contents.optionCaddie != null) {
            if ("0" == contents.optionCaddie) {
                mImgCaddy!!.setImageResource(R.drawable.ic_cady_off_)
            } else if ("1" == contents.optionCaddie) {
                mImgCaddy!!.setImageResource(R.drawable.ic_cady_)
            }
        }
        // カート付き料金
        if (contents.optionCart != null) {

            if ("1" == contents.optionCart) {
                mImgCart!!.setImageResource(R.drawable.ic_car4_)
            } else if ("2" == contents.optionCart) {
                mImgCart!!.setImageResource(R.drawable.ic_car2_)
            } else if ("3" == contents.optionCart) {
                mImgCart!!.setImageResource(R.drawable.ic_electricalcar_)
            } else if ("4" == contents.optionCart) {
                mImgCart!!.setImageResource(R.drawable.ic_manualcar_)
            } else if ("0" == contents.optionCart) {
                mImgCart!!.setImageResource(R.drawable.ic_car4_off_)
            }

        }
        // 1組保証
        if (contents.optionNumber != null) {
            // Made visible before the code is checked, so the two matching codes below leave the
            // icon showing.
            mImgGuarantee!!.visibility = View.VISIBLE
            if ("1" == contents.optionNumber) {
                mImgGuarantee!!.setImageResource(R.drawable.ic_2booking_)
            } else if ("0" == contents.optionNumber) {
                mImgGuarantee!!.setImageResource(R.drawable.ic_2booking_off_)
            } else {
                // Any other non-null code hides the icon. A later "0" or "1" code shows it again.
                mImgGuarantee!!.visibility = View.GONE
            }
        }
        // ランチ付き料金"0"：off,"1"：on
        if (contents.optionLunch != null) {
            if ("0" == contents.optionLunch) {
                mImgLunch!!.setImageResource(R.drawable.ic_lunch_off_)
            } else if ("1" == contents.optionLunch) {
                mImgLunch!!.setImageResource(R.drawable.ic_lunch_)
            }
        }
    }
}
