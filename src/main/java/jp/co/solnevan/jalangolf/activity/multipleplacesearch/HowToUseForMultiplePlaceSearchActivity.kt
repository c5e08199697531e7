/*
 * Shows a help screen on multiple-place search, made of four collapsible sections and a close
 * icon. onCreate picks one of two layouts by an A/B test pattern, records a tracking action, looks
 * up each section's ExpandableLayout and arrow icon, and sends every title row and the close icon
 * to this activity's onClick. onClick works out the tapped view from its id. It then opens or
 * closes that section, swaps its arrow and flips the section's boolean flag. Any view without its
 * own case ends the activity.
 */
package jp.co.solnevan.jalangolf.activity.multipleplacesearch

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil

import net.cachapa.expandablelayout.ExpandableLayout

/**
 * マルチプレイスサーチの使い方説明ページ
 */
class HowToUseForMultiplePlaceSearchActivity : AbstractFragmentActivity(), View.OnClickListener {

    /**
     * Each section owns three fields: its ExpandableLayout, its arrow ImageView and a flag saying
     * whether it is open. The flags start false, so the first tap on a title opens its section.
     */
    private lateinit var whatsMultiplePlaceSearchExpandableLayout: ExpandableLayout

    private lateinit var icArrowWhatsMultiplePlaceSearch: ImageView // マルチプレイスサーチとは

    private var isSelectedWhatsMultiplePlaceSearch: Boolean = false

    private lateinit var howToInputDeletePlaceExpandableLayout: ExpandableLayout

    private lateinit var icArrowHowToInputDeletePlace: ImageView

    private var isSelectedHowToInputDeletePlaceSearch: Boolean = false

    private lateinit var howToInputDeleteViaPlaceExpandableLayout: ExpandableLayout

    private lateinit var icArrowHowToInputDeleteViaPlace: ImageView

    private var isSelectedHowToInputDeleteViaPlaceSearch: Boolean = false

    private lateinit var howToDetailRouteExpandableLayout: ExpandableLayout

    private lateinit var icArrowHowToDetailRoute: ImageView // 複数地点を含めた詳細ルートの表示

    private var isSelectedHowToDetailRouteSearch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both layouts are expected to hold every id looked up below. These lateinit fields are
        // non-null, so a missing view would fail on assignment instead of later.
        if(FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.testCase, "A")) {
            setContentView(R.layout.activity_how_to_use_for_multiple_place_search_a)
        } else {
            setContentView(R.layout.activity_how_to_use_for_multiple_place_search)
        }
        // This runs on every onCreate, so the tracking action is recorded again whenever the
        // activity is recreated.
        SiteCatalystWrapper.getInstance(application).trackActionHowToUseForMultiplePlaceSearch()
        whatsMultiplePlaceSearchExpandableLayout = findViewById(R.id.whats_multiple_place_search_expandable_layout)
        icArrowWhatsMultiplePlaceSearch = findViewById(R.id.ic_arrow_whats_multiple_place_search)

        // All title rows share one listener, this activity. The row's id decides which section
        // reacts.
        findViewById<LinearLayout>(R.id.whats_multiple_place_search_title_layout).setOnClickListener(this)
        howToInputDeletePlaceExpandableLayout = findViewById(R.id.how_to_input_delete_place_expandable_layout)
        icArrowHowToInputDeletePlace = findViewById(R.id.ic_arrow_how_to_input_delete_place)
        findViewById<LinearLayout>(R.id.how_to_input_delete_place_title_layout).setOnClickListener(this)
        howToInputDeleteViaPlaceExpandableLayout = findViewById(R.id.how_to_input_delete_via_place_expandable_layout)
        icArrowHowToInputDeleteViaPlace = findViewById(R.id.ic_arrow_how_to_input_delete_via_place)
        findViewById<LinearLayout>(R.id.how_to_input_delete_via_place_title_layout).setOnClickListener(this)
        howToDetailRouteExpandableLayout = findViewById(R.id.how_to_detail_route_expandable_layout)
        icArrowHowToDetailRoute = findViewById(R.id.ic_arrow_how_to_detail_route)
        findViewById<LinearLayout>(R.id.how_to_detail_route_title_layout).setOnClickListener(this)

        // The close icon has no case of its own in onClick, so its tap reaches the else branch and
        // finishes the activity.
        findViewById<ImageView>(R.id.ic_close).setOnClickListener(this)
        // Padding the root by the system bar insets keeps the content out from under the status
        // and navigation bars. Returning the insets unchanged passes them on.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.how_to_use_multiple_parent)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.whats_multiple_place_search_title_layout -> {
                // The flag is read before it is flipped. Starting from false, the first tap opens
                // the section and sets the flag to true, and the second tap closes it and sets it
                // back to false.
                if (this.isSelectedWhatsMultiplePlaceSearch) {
                    expandableLayoutCollapse(whatsMultiplePlaceSearchExpandableLayout, icArrowWhatsMultiplePlaceSearch)
                } else {
                    expandableLayoutExpand(whatsMultiplePlaceSearchExpandableLayout, icArrowWhatsMultiplePlaceSearch)
                }
                isSelectedWhatsMultiplePlaceSearch = !isSelectedWhatsMultiplePlaceSearch
            }
            R.id.how_to_input_delete_place_title_layout -> {
                if (this.isSelectedHowToInputDeletePlaceSearch) {
                    expandableLayoutCollapse(howToInputDeletePlaceExpandableLayout, icArrowHowToInputDeletePlace)
                } else {
                    expandableLayoutExpand(howToInputDeletePlaceExpandableLayout, icArrowHowToInputDeletePlace)
                }
                isSelectedHowToInputDeletePlaceSearch = !isSelectedHowToInputDeletePlaceSearch
            }
            R.id.how_to_input_delete_via_place_title_layout -> {
                if (this.isSelectedHowToInputDeleteViaPlaceSearch) {
                    expandableLayoutCollapse(howToInputDeleteViaPlaceExpandableLayout, icArrowHowToInputDeleteViaPlace)
                } else {
                    expandableLayoutExpand(howToInputDeleteViaPlaceExpandableLayout, icArrowHowToInputDeleteViaPlace)
                }
                isSelectedHowToInputDeleteViaPlaceSearch = !isSelectedHowToInputDeleteViaPlaceSearch
            }
            R.id.how_to_detail_route_title_layout -> {
                if (this.isSelectedHowToDetailRouteSearch) {
                    expandableLayoutCollapse(howToDetailRouteExpandableLayout, icArrowHowToDetailRoute)
                } else {
                    expandableLayoutExpand(howToDetailRouteExpandableLayout, icArrowHowToDetailRoute)
                }
                isSelectedHowToDetailRouteSearch = !isSelectedHowToDetailRouteSearch
            }
            else -> {
                // This is reached by the close icon, or by any other view later registered with
                // this listener that has no case above.
                finish()
            }
        }
    }

    /**
     * Closing a section shows the down arrow and opening one shows the up arrow. Keep these
     * helpers paired with the flags so the icon always matches the section's state.
     */
    private fun expandableLayoutCollapse(expandableLayout: ExpandableLayout, imageView: ImageView) {
        expandableLayout.collapse()
        imageView.setImageResource(R.drawable.ic_arrow_down_green)
    }

    private fun expandableLayoutExpand(expandableLayout: ExpandableLayout, imageView: ImageView) {
        expandableLayout.expand()
        imageView.setImageResource(R.drawable.ic_arrow_up_green)
    }
}
