/*
 * Shows the about-this-app screen. It builds the layout and a toolbar with a back icon, then
 * appends the app's version name to the text already in the version label. The back button's
 * clicks are routed to homeButtonOnClick, and the root layout is padded to stay clear of the
 * system bars. If reading the version fails, the exception goes to Crashlytics and the label keeps
 * only its layout text.
 */
package jp.co.solnevan.jalangolf.activity.description

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity

import calvizo.core.exception.R2SystemException
import calvizo.core.util.ApplicationUtil

/**
 * [このアプリについて]アクティビティ
 */
class AppDescriptionActivity : AbstractActionEntryActivity(), View.OnClickListener {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appdescription)
        setToolbar(
            R.id.tool_bar,
            R.string.Application_Title_Label,
            R.drawable.ic_back,
        )
        // バージョン名取得・表示
        val versionTextView = findViewById<TextView>(R.id.app_description_version_textview)
        try {
            val versionName = ApplicationUtil.getVersionName(this)
            // The version name is appended to whatever text the layout put in the label; for
            // example, a layout text "Ver." and a version name "2.0" give "Ver.2.0".
            val versionStr = versionTextView.text.toString() + versionName
            versionTextView.text = versionStr
        } catch (e: R2SystemException) {
            // The exception is recorded and not rethrown, so the screen still opens, showing the
            // label without a version.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // ボタンのクリックリスナー設定
        (findViewById<View>(R.id.app_description_back_button) as Button).setOnClickListener(this)

        // システム バー（ナビゲーションバーなど）の内側に配置.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.app_description_layout)) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the root layout by the system bar insets keeps content from being drawn
            // under the status and navigation bars.
            v.updatePadding(
                left = systemBarInsets.left,
                top = systemBarInsets.top,
                right = systemBarInsets.right,
                bottom = systemBarInsets.bottom,
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    public override fun onResume() {
        super.onResume()
    }

    /**
     * ボタンがクリックされた際に
     * 呼び出されるコールバック.
     *
     * @param v クリックされたViewオブジェクト
     */
    override fun onClick(v: View) {
        // Only the back button id is handled here; any other id falls straight through to the
        // superclass handler.
        when (v.id) {
            R.id.app_description_back_button -> {
                // [戻る]ボタン押下時
                homeButtonOnClick()
            }
        }
        // This runs after the when for every click, the back button included.
        super.onClick(v)
    }

}
