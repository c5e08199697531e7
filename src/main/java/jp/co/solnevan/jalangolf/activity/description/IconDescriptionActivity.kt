/*
 * Shows the icon explanation screen. It sets the layout and a back-icon toolbar, then pads the
 * root layout by the system bar insets. Each time the screen comes to the foreground, it reports
 * an icon-help view to the analytics wrapper.
 */
package jp.co.solnevan.jalangolf.activity.description

import android.os.Bundle

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper

/**
 * アイコン説明アクティビティ
 */
class IconDescriptionActivity : AbstractCommonDialogSetActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parts_icondescription_plan_ab)
        setToolbar(
            R.id.tool_bar,
            R.string.IconDescription_Icon_Title_Label,
            R.drawable.ic_back,
        )

        // システム バー（ナビゲーションバーなど）の内側に配置.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.IconDescriptionLayout)) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The padding equals the system bar insets, so the layout sits inside the status and
            // navigation bars.
            v.updatePadding(
                left = systemBarInsets.left,
                top = systemBarInsets.top,
                right = systemBarInsets.right,
                bottom = systemBarInsets.bottom,
            )
            // The insets are returned unconsumed, so child views can still apply them.
            insets
        }
    }

    public override fun onResume() {
        super.onResume()
        // Because this is in onResume, the view is tracked every time the screen is resumed, not
        // only when it is first created.
        SiteCatalystWrapper.getInstance(application).trackIconHelp()
    }
}
