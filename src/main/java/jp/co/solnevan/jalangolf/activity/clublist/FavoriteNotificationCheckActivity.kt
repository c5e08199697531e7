/*
 * Asks the user whether to turn on notifications. The close image and the decline button just
 * finish the screen, while the accept button opens the system per-app notification settings and
 * then finishes. Views are looked up once in onCreate and matched by identity in onClick, so
 * clicks rely on onCreate having run.
 */
package jp.co.solnevan.jalangolf.activity.clublist

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity

/**
 * 通知設定確認画面
 */
class FavoriteNotificationCheckActivity : AbstractFragmentActivity(), View.OnClickListener {
    private lateinit var cancelImage: ImageView
    private lateinit var cancelBtn: Button
    private lateinit var onNotificationBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parts_dialog_check_notification)
        cancelImage = findViewById(R.id.cancel_image)
        cancelBtn = findViewById(R.id.no_notification_btn)
        onNotificationBtn = findViewById(R.id.on_notification_btn)
        cancelImage.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
        onNotificationBtn.setOnClickListener(this)
        // Pads the root view by the system bar insets so content stays clear of the status and
        // navigation bars. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relative_fee_picker))
        { v, insets ->
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, navBarInsets.bottom)
            insets
        }
    }

    override fun onClick(view: View) {
        when (view) {
            cancelImage,
            cancelBtn -> finish()
            onNotificationBtn -> {
                val settingsIntent = Intent()
                // The package name goes under the plain string keys, together with the app uid,
                // and also under Settings.EXTRA_APP_PACKAGE, covering settings screens that read
                // either form.
                settingsIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                settingsIntent.putExtra("app_package", packageName)
                settingsIntent.putExtra("app_uid", applicationInfo.uid)
                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                startActivity(settingsIntent)
                finish()
            }
        }
    }

}
