/*
 * Shows the stored score photos one per page in a pager, with the current photo's play date and
 * golf course name above it, and lets the user delete, save to the device gallery or share that
 * photo. On a fresh start the photo list comes from ScorePhotoCassetteDao and the start index from
 * the intent; after recreation both come from the saved-state bundle. init() then wires the views
 * and builds the pager adapter over the DAO. Button clicks route through onClick to a confirm
 * dialog, a permission request or a share chooser, and dialog answers return through
 * onPositiveClick and onNegativeClick. The header labels and every action read mScorePhotoList at
 * the pager's current item, so that list and the adapter's pages must stay in the same order.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.util.CollectionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.adapter.ScorePhotoFragmentStatePagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ScorePhotoCassetteDao
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.ui.SwipeableRelativeLayout
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class ScorePhotoMainActivity : AbstractCommonDialogSetActivity(), View.OnClickListener,
    ViewPager.OnPageChangeListener, SwipeableRelativeLayout.SwipeListener {
    private lateinit var mClubName: TextView
    private lateinit var mPlayDate: TextView
    private lateinit var mDustButton: View
    private lateinit var mShareButton: RelativeLayout
    private lateinit var mSaveButton: RelativeLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Built over the DAO rather than over mScorePhotoList, and replaced whole after each deletion.
     */
    private var mAdapter: ScorePhotoFragmentStatePagerAdapter? = null
    /**
     * Photos in pager order, indexed by the pager's current item for labels, delete, save and
     * share; null if the saved bundle held no list.
     */
    private var mScorePhotoList: ArrayList<ScorePhotoDto>? = null
    /**
     * Index the pager opens at, taken from the POSITION extra or saved state and recomputed after
     * a deletion.
     */
    private var mPosition = 0
    private var mScorePhotoCassetteDao: ScorePhotoCassetteDao? = null
    private lateinit var mSwipeableRelativeLayout: SwipeableRelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_photo_main)

        setToolbar(R.id.tool_bar, R.string.ScorePhotoMain_Title_Label, R.drawable.ic_close)

        mScorePhotoCassetteDao = ScorePhotoCassetteDao(this)
        // Restoring from the bundle reuses the saved list instead of querying the DAO again; a
        // missing POSITION extra on a fresh start means the first photo.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(POSITION, 0)
            mScorePhotoList = BundleCompat.getParcelableArrayList(
                savedInstanceState,
                SCORE_PHOTO_LIST,
                ScorePhotoDto::class.java
            )
        } else {
            mPosition = this.intent.getIntExtra(POSITION, 0)
            mScorePhotoList = mScorePhotoCassetteDao!!.findAll()
        }
        // init() reads mScorePhotoList, mPosition and the DAO, so all three must be set before
        // this call.
        init()

        // Pads the root layout by the system bar sizes so the content stays clear of them; the
        // insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.swipeable_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * Saves the index and the list so onCreate can rebuild the screen without reading the DAO.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(POSITION, mPosition)
        outState.putParcelableArrayList(SCORE_PHOTO_LIST, mScorePhotoList)
        super.onSaveInstanceState(outState)
    }


    /**
     * Runs after onCreate has already read the same keys and built the views, so it only reassigns
     * the fields and leaves the pager as it is.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mPosition = savedInstanceState.getInt(POSITION)
        mScorePhotoList = BundleCompat.getParcelableArrayList(
            savedInstanceState,
            SCORE_PHOTO_LIST,
            ScorePhotoDto::class.java
        )
    }

    override fun onResume() {
        super.onResume()
        // Sends the page-view tracking event on every resume, not just the first.
        SiteCatalystWrapper.getInstance(application).trackSCORE27()
    }

    override fun onClick(v: View) {
        // Views are matched by identity against the three fields init() stored.
        if (v == mDustButton) {
            // Nothing is deleted here; the deletion happens when the dialog's answer reaches
            // onNegativeClick.
            showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_PHOTO)
        } else if (v == mSaveButton) {
            SiteCatalystWrapper.getInstance(application).trackScorePhotoSave()
            // Android 13 and later save straight away. Older versions first ask for
            // READ_EXTERNAL_STORAGE (and WRITE_EXTERNAL_STORAGE, which the manifest grants up to
            // Android 9), and the save then runs only from onRequestPermissionsResult once the
            // read permission is granted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                saveScorePhoto()
            } else {
                //ギャラリーへの許認可チェック
                checkPermissionSaveGallery()
            }
        } else if (v == mShareButton) {
            SiteCatalystWrapper.getInstance(application)
                .trackScorePhotoShare("jg_ap_scorephoto_main_share")
            shareScorePhoto()
        }
    }

    override fun onPositiveClick(id: Int) {
        // The storage dialog's positive button opens this app's system settings page in a new task
        // so the user can grant storage access by hand.
        if (id == JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            super.onPositiveClick(id)
        }
    }

    override fun onNegativeClick(id: Int) {
        // The delete confirmation carries its delete action on the negative button, so that answer
        // is handled here and not in onPositiveClick.
        if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_PHOTO == id) {
            val notEmpty = !(CollectionUtils.isEmpty(mScorePhotoList))
            if (notEmpty) {
                if (mScorePhotoList!![mViewPager.currentItem] != null) {
                    // Deletes by the current photo's id, converted to a string.
                    mScorePhotoCassetteDao!!.deleteIdByScorePhoto(java.lang.String.valueOf(mScorePhotoList!![mViewPager.currentItem].id).toString())
                }
            }
            mScorePhotoCassetteDao?.let {
                // Re-reads the list from the DAO so it matches the pages the rebuilt adapter will
                // produce.
                mScorePhotoList = mScorePhotoCassetteDao?.findAll()
            }
            // Deleting the last photo closes the screen instead of showing an empty pager.
            if (CollectionUtils.isEmpty(mScorePhotoList)) {
                finish()
            } else {
                // The adapter reads from the DAO, so it is built again rather than refreshed. It
                // is detached first so the pager drops pages built from the old data. The pager
                // then stays at the deleted photo's index, or the last photo if that was the end.
                mPosition = minOf(mViewPager.currentItem, mScorePhotoList!!.size - 1)
                // mPosition was just clamped: with four photos and index 3 deleted, three remain
                // and min(3, 2) = 2 shows the new last photo.
                mViewPager.adapter = null
                mAdapter = null
                mAdapter = mScorePhotoCassetteDao?.let { ScorePhotoFragmentStatePagerAdapter(supportFragmentManager, it) }
                mViewPager.adapter = mAdapter
                mViewPager.addOnPageChangeListener(this)
                mViewPager.currentItem = mPosition
                // Called directly so the header labels are refreshed for the photo now at
                // mPosition.
                onPageSelected(mPosition)
            }
        } else {
            super.onNegativeClick(id)
        }
    }


    /**
     * 表示中の写真のプレー日とゴルフ場名を表示
     */
    override fun onPageSelected(position: Int) {
        // Uses the pager's current item rather than the position argument; a photo with an empty
        // date or course name leaves that label showing its previous text.
        if (!CollectionUtils.isEmpty(mScorePhotoList)) {
            if (mScorePhotoList!![mViewPager.currentItem] != null) {
                mPlayDate = findViewById(R.id.play_date)
                if (StringUtil.isNotEmpty(mScorePhotoList!![mViewPager.currentItem].playDate)) {
                    // The stored date is an eight-digit year-month-day string, shown as
                    // year年month月day日 with the weekday in parentheses.
                    val playDate = JGFDateUtils.parse(
                        mScorePhotoList!![mViewPager.currentItem].playDate,
                        "yyyyMMdd"
                    )
                    mPlayDate.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                }
                //ラウンドしたゴルフ場名
                mClubName = findViewById(R.id.club_name)
                if (StringUtil.isNotEmpty(mScorePhotoList!![mViewPager.currentItem].clubName)) {
                    mClubName.text = mScorePhotoList!![mViewPager.currentItem].clubName
                }
            }
        }
    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 権限許可されたときの処理
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_CODE_PERMISSION_GALLERY) {
                saveScorePhoto()
            }
        } else {
            if (requestCode == REQUEST_CODE_PERMISSION_GALLERY) {
                // When no rationale is to be shown, the first such denial only records the flag
                // below; any later one shows the dialog that leads to the settings page through
                // onPositiveClick.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    val pref = PreferenceManager.getDefaultSharedPreferences(this)
                    val flag = pref.getBoolean("ever_denied_storage_permission", false)
                    if (flag) {
                        //お知らせを出す
                        showDialogFragment(JalanGolfConstants.DIALOG_ID_AUTHORITY_STORAGE)
                    }
                    // Written after the check, so the dialog never appears on the denial that
                    // first sets the flag.
                    pref.edit { putBoolean("ever_denied_storage_permission", true) }
                }
            }
        }
    }

    override fun onSwipe(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        // A mostly vertical drag closes the screen: distanceX 20 and distanceY 150 pass both
        // tests, while distanceX 60 fails the first whatever the vertical distance.
        if (abs(distanceX) < SWIPE_MAX_OFF_PATH
            && abs(distanceY) > SWIPE_MIN_DISTANCE
        ) {
            finish()
            // Replaces the default close animation with a fade.
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
    }

    private fun init() {
        mSwipeableRelativeLayout = findViewById(R.id.swipeable_layout)
        mSwipeableRelativeLayout.setSwipeListener(this)
        //削除ボタン
        mDustButton = findViewById(R.id.parts_delete_button)
        mDustButton.setOnClickListener(this)
        //ラウンドした月日
        mPlayDate = findViewById(R.id.play_date)
        //ラウンドしたゴルフ場名
        mClubName = findViewById(R.id.club_name)
        // Fills the header the same way as onPageSelected, but by mPosition because the pager is
        // not yet set up.
        if (!CollectionUtils.isEmpty(mScorePhotoList)) {
            if (mScorePhotoList!![mPosition] != null) {
                if (StringUtil.isNotEmpty(mScorePhotoList!![mPosition].playDate)) {
                    val playDate = JGFDateUtils.parse(
                        mScorePhotoList!![mPosition].playDate,
                        "yyyyMMdd"
                    )
                    mPlayDate.text = JGFDateUtils.format(playDate, "yyyy年M月d日(E)")
                }
                if (StringUtil.isNotEmpty(mScorePhotoList!![mPosition].clubName)) {
                    mClubName.text = mScorePhotoList!![mPosition].clubName
                }
            }
        }
        //デバイスに保存ボタン
        mSaveButton = findViewById(R.id.save_button)
        mSaveButton.setOnClickListener(this)
        //シェアボタン
        mShareButton = findViewById(R.id.share_button)
        mShareButton.setOnClickListener(this)
        mViewPager = findViewById(R.id.view_pager)
        val params = mViewPager.layoutParams
        // Width and height both take the display width, making the pager a square as wide as the
        // screen.
        params.width = DisplayUtil.getDisplayWidth(this)
        params.height = DisplayUtil.getDisplayWidth(this)
        mViewPager.layoutParams = params
        // The DAO was created in onCreate before init(), so the adapter is built here.
        mAdapter = mScorePhotoCassetteDao?.let { ScorePhotoFragmentStatePagerAdapter(supportFragmentManager, it) }
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(this)
        // Opens the pager at the requested photo.
        mViewPager.currentItem = mPosition
    }

    /**
     * ギャラリーパーミッションチェック
     */
    private fun checkPermissionSaveGallery() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSION_GALLERY.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            REQUEST_CODE_PERMISSION_GALLERY
        )
    }

    @Throws(IOException::class)
    private fun getBitmapFromUri(uri: Uri, context: Context): Bitmap {
        // Opens the photo read-only through the content resolver so content and file URIs are both
        // handled.
        val parcelFileDescriptor: ParcelFileDescriptor? = context.contentResolver.openFileDescriptor(uri, "r")
        val image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor?.fileDescriptor)
        parcelFileDescriptor?.close()
        // Throws when decoding yields no bitmap; saveScorePhoto's catch turns that into the
        // failure toast.
        return image!!
    }

    /* Checks if external storage is available for read and write */
    private val isExternalStorageWritable: Boolean
        get() {
            // MEDIA_MOUNTED means mounted read-write; a read-only mount has a separate state and
            // fails this test.
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }

    /**
     * スコアカード保存
     */
    private fun saveScorePhoto() {
        val externalStorageAvailable = isExternalStorageWritable

        if (externalStorageAvailable) {
            try {
                // The photo's image field is stored as a URI string.
                val imageURI =
                    Uri.parse(mScorePhotoList!![mViewPager.currentItem].image)
                val bitmapToSave = getBitmapFromUri(imageURI, this)
                // Saves into a jalanGolf folder under the public Pictures directory, creating it
                // when absent.
                val directory = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                    "jalanGolf")
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                val sdf = SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    Locale.JAPAN
                )
                // The timestamp is to the second, so two saves within one second get the same name
                // and the second overwrites the first.
                val imageFileName: String = "scorephoto_" + sdf.format(Date())
                val file = File(directory, "$imageFileName.jpg")

                val fileoutputstream = FileOutputStream(file)
                try {
                    // Re-encodes the decoded bitmap as JPEG at quality 85; the finally block
                    // closes the stream even if compression throws, and the exception then reaches
                    // the outer catch.
                    bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 85, fileoutputstream)
                    fileoutputstream.flush()
                } finally {
                    fileoutputstream.close()
                }

                // Runs only after the file is fully written, so the scanner indexes a complete
                // image.
                updatePhotoMedia(file)
                Toast.makeText(this, getString(R.string.ScorePhotoMain_save_success_Label),Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // Any failure, from decoding to writing, is reported to Crashlytics and shown as
                // the failure toast.
                FirebaseCrashlytics.getInstance().recordException(e)
                Toast.makeText(this, getString(R.string.ScorePhotoMain_save_failure_Label), Toast.LENGTH_SHORT).show()
            }
        } else {
            // Storage not mounted read-write: nothing is attempted.
            Toast.makeText(this, getString(R.string.ScorePhotoMain_save_failure_Label), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保存した画像をメディアスキャンに通知
     */
    private fun updatePhotoMedia(file: File) {
        val intent = Intent()
        intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
        val contentUri = Uri.fromFile(file)
        intent.data = contentUri
        // Asks the media scanner to index the new file so it shows up in gallery apps.
        sendBroadcast(intent)
    }

    /**
     * スコアカードをシェア
     */
    private fun shareScorePhoto() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/jpeg"
        val uri = Uri.parse(mScorePhotoList!![mViewPager.currentItem].image)
        // Sharing needs a file path; a URI without one does nothing and shows no message.
        if (StringUtil.isNotEmpty(uri.path)) {
            val file = uri.path?.let { File(it) }
            shareIntent.putExtra(Intent.EXTRA_STREAM, file?.let {
                // Wraps the file in a content URI under the app's FileProvider authority so the
                // receiving app can read it.
                FileProvider.getUriForFile(
                    applicationContext,
                    "jp.co.solnevan.jalangolf.fileprovider", it)
            })
            // The chooser has no title and lets the user pick the target app.
            startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to start the save.
         */
        private const val REQUEST_CODE_PERMISSION_GALLERY = 0
        /**
         * Used both as the intent extra key and as the saved-state key.
         */
        private const val POSITION = "position"
        private const val SCORE_PHOTO_LIST = "score_photo_list"

        /**
         * 横方向のスワイプとして認識する移動距離
         */
        private const val SWIPE_MAX_OFF_PATH = 50

        /**
         * 縦方向のスワイプとして認識する移動距離
         */
        private const val SWIPE_MIN_DISTANCE = 100
    }
}
