/*
 * Shows a maintenance notice built from a MaintenanceNoticeDto. The dto comes from the intent
 * extra "MAINTENANCE_NOTICE" when the intent has any extras, and from FirebaseRemoteConfigUtil
 * reading the FirebaseRemoteConfig instance otherwise. onCreate copies the title, subtitle and
 * non-empty contents into the layout and shows the warning image according to reference_mark_flg.
 * It then formats the end time kikan_to as month/day, a Japanese weekday and hour:minute.
 */
package jp.co.solnevan.jalangolf.activity.maintenance

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.dto.MaintenanceNoticeDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil

class MaintenanceNoticeActivity : AbstractCommonDialogSetActivity() {

    private lateinit var mTimeToText: TextView
    private lateinit var mTitleText: TextView
    private lateinit var mMaintenanceLayout: LinearLayout
    private lateinit var mSubTitleText: TextView
    private lateinit var mContentsText: TextView
    private lateinit var mMaintenanceDto: MaintenanceNoticeDto
    private lateinit var dayOfWeekJp: String
    private lateinit var mWarningImage: ImageView
    private lateinit var mSubContentsText: TextView

    /**
     * df and tf use the default locale; only the weekday formatter below fixes the Japanese
     * locale.
     */
    val df = SimpleDateFormat("MM/dd")
    val tf = SimpleDateFormat("HH:mm")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_maintenance_notice)
        val bundle = intent.extras

        // Any extras bundle selects the intent path, so remote config is read only when the intent
        // has no extras.
        if (bundle != null)
            mMaintenanceDto = BundleCompat.getParcelable(bundle, "MAINTENANCE_NOTICE", MaintenanceNoticeDto::class.java)!!
        else
            mMaintenanceDto = FirebaseRemoteConfigUtil.getMaintenanceNotice(
                FirebaseRemoteConfig.getInstance()
            )

        mMaintenanceLayout = findViewById<View>(R.id.maintenance_text_layout) as LinearLayout
        mTimeToText = findViewById<View>(R.id.maintenance_time_to_text) as TextView
        mTitleText = findViewById<View>(R.id.maintenance_title_text) as TextView
        mSubTitleText = findViewById<View>(R.id.maintenance_sub_title_text) as TextView
        mWarningImage = findViewById<View>(R.id.warning_image) as ImageView
        mContentsText = findViewById<View>(R.id.maintenance_contents_to_text) as TextView
        mSubContentsText = findViewById<View>(R.id.maintenance_sub_contents_to_text) as TextView

        mTitleText.text = mMaintenanceDto.title
        mSubTitleText.text = mMaintenanceDto.sub_title
        // Empty contents leave the text view with whatever text the layout gives it.
        if (mMaintenanceDto.contents.isNotEmpty()) {
            mContentsText.text = mMaintenanceDto.contents
        }
        if (mMaintenanceDto.sub_contents.isNotEmpty()) {
            mSubContentsText.text = mMaintenanceDto.sub_contents
        }

        // The flag switches between VISIBLE and GONE, so a hidden image takes no space.
        if (mMaintenanceDto.reference_mark_flg) {
            mWarningImage.visibility= View.VISIBLE
        } else {
            mWarningImage.visibility= View.GONE
        }

        // kikan_to must follow "yyyyMMddHHmm"; for example, a value ending in 1830 shows its time
        // part as 18:30.
        val dtKikanTo = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", mMaintenanceDto.kikan_to)
        val dateString = df.format(dtKikanTo)
        val timeString = tf.format(dtKikanTo)
        // The Japanese locale gives a short weekday such as 金 whatever the device language is.
        val weekFormat = SimpleDateFormat("E", Locale("ja", "JP"))
        dayOfWeekJp = "  (" + weekFormat.format(dtKikanTo) + ")  "
        // The result looks like "03/15  (金)  18:30", with two spaces on each side of the bracketed
        // weekday.
        mTimeToText.text = dateString + dayOfWeekJp + timeString

        // Pads the root view by the system bar insets, as the other activities do.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.maintenance_parent)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
}
