/*
 * Shows the review description layout under a toolbar with a back icon, and pads its root view by
 * the system bar insets.
 */
package jp.co.solnevan.jalangolf.activity.description

import android.os.Bundle

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity

/**
 * レビュー説明アクティビティ(口コミ一覧の「レビューについて」から開く)
 */
class ReviewDescriptionActivity : AbstractCommonDialogSetActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_description)
        setToolbar(
            R.id.tool_bar,
            R.string.review_description_title_label,
            R.drawable.ic_back,
        )

        // システム バー（ナビゲーションバーなど）の内側に配置.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.review_description_layout)) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
            // Returning the insets unconsumed leaves them available to child views.
            insets
        }
    }
}
