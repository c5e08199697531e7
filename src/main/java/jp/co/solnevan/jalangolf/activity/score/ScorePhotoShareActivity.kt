/*
 * Shows the finished score photo at full screen width, saves it once as a timestamped JPEG and
 * stores the DTO through ScorePhotoCassetteDao, then lets the user share it or finish. onCreate
 * takes the DTO, the image Uri and the frame and color strings from saved state when the activity
 * is recreated, and from the launching Intent otherwise. It then calls init, which sizes the view,
 * loads the bitmap and, on a first creation only, writes the JPEG and inserts the record.
 * onSaveInstanceState writes the same keys back, so a recreated screen shows the image without
 * saving it again. Sharing sends a fixed complete.jpg through a FileProvider, and completing
 * deletes the working JPEGs and returns RESULT_OK.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ScorePhotoCassetteDao
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto

import calvizo.core.util.DisplayUtil

/**
 * スコア写真編集 完成画像シェア画面
 */
class ScorePhotoShareActivity : AbstractAppCompatActivity(), View.OnClickListener {
    /**
     * Record to store. Its image field is set to the saved JPEG's Uri just before insert, and it
     * must be non-null on a first creation because init dereferences it with !!.
     */
    private var mScorePhotoDto: ScorePhotoDto? = null
    /**
     * Uri of the finished image. When it is null, the bundled default drawable is shown and saved
     * instead.
     */
    private var completedUri: Uri? = null
    /**
     * True when the activity is rebuilt from saved state. It stops init from writing another JPEG
     * and inserting a duplicate record.
     */
    private var restored = false

    private lateinit var captureImageView: ImageView
    private var selectedFrame: String? = null
    private var selectedColor: String? = null
    private var polaroidColor: String? = null
    private var pickedColor: String? = null
    /**
     * Analytics values that init derives from the frame and colors. onResume sends them.
     */
    private var siteCatalystFrame: String? = null
    private var siteCatalystColor: String? = null
    private lateinit var shareButton: RelativeLayout
    private lateinit var completeButton: RelativeLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_score_photo_share)
        setToolbar(
            R.id.tool_bar,
            R.string.ScorePhotoShare_Title_Label,
            R.drawable.ic_back
        )

        // Saved state takes priority over the Intent. The Intent key is the DTO class's canonical
        // name, but the saved-state key is SCORE_PHOTO_DTO.
        mScorePhotoDto = if (null != savedInstanceState) {
            BundleCompat.getParcelable(
                savedInstanceState,
                SCORE_PHOTO_DTO,
                ScorePhotoDto::class.java
            )
        } else {
            IntentCompat.getParcelableExtra(
                intent,
                ScorePhotoDto::class.java.canonicalName,
                ScorePhotoDto::class.java
            )
        }
        completedUri = if (null != savedInstanceState) {
            BundleCompat.getParcelable(savedInstanceState, COMPLETED_URI, Uri::class.java)
        } else {
            // The launching Intent carries the finished image's Uri as its data.
            intent.data
        }

        selectedFrame = if (null != savedInstanceState) {
            savedInstanceState.getString(SELECTED_FRAME)
        } else {
            intent.getStringExtra(SELECTED_FRAME)
        }
        selectedColor = if (null != savedInstanceState) {
            savedInstanceState.getString(SELECTED_COLOR)
        } else {
            intent.getStringExtra(SELECTED_COLOR)
        }
        polaroidColor = if (null != savedInstanceState) {
            savedInstanceState.getString(POLAROID_COLOR)
        } else {
            intent.getStringExtra(POLAROID_COLOR)
        }
        pickedColor = if (null != savedInstanceState) {
            savedInstanceState.getString(PICKED_COLOR)
        } else {
            intent.getStringExtra(PICKED_COLOR)
        }
        // This must be set before init, which reads it to decide whether to save.
        restored = null != savedInstanceState
        init()

        // Pads the root view by the system bar insets so the content is not drawn under the status
        // or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.score_photo_share_parent)
        ) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * Writes the same keys that onCreate reads back when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(SCORE_PHOTO_DTO, mScorePhotoDto)
        outState.putParcelable(COMPLETED_URI, completedUri)
        outState.putString(SELECTED_FRAME, selectedFrame)
        outState.putString(SELECTED_COLOR, selectedColor)
        outState.putString(POLAROID_COLOR, polaroidColor)
        outState.putString(PICKED_COLOR, pickedColor)

        super.onSaveInstanceState(outState)
    }

    /**
     * The values onCreate already read from this bundle are read again here. init has already run
     * by this point, so this does not change what was loaded.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        mScorePhotoDto = BundleCompat.getParcelable(
            savedInstanceState,
            SCORE_PHOTO_DTO,
            ScorePhotoDto::class.java
        )
        completedUri =
            BundleCompat.getParcelable(savedInstanceState, COMPLETED_URI, Uri::class.java)
        selectedFrame = savedInstanceState.getString(SELECTED_FRAME)
        selectedColor = savedInstanceState.getString(SELECTED_COLOR)
        polaroidColor = savedInstanceState.getString(POLAROID_COLOR)
        pickedColor = savedInstanceState.getString(PICKED_COLOR)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from the share chooser, so the same frame and
        // color are sent each time.
        SiteCatalystWrapper.getInstance(application)
            .trackSCORE25(siteCatalystFrame, siteCatalystColor)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        // Compared by identity with the views that init found.
        if (v == shareButton) {
            SiteCatalystWrapper.getInstance(application)
                .trackScorePhotoShare("jg_ap_scorephoto_share")
            shareScorePhoto()
        } else if (v == completeButton) {
            SiteCatalystWrapper.getInstance(application).trackScorePhotoComplete()
            completeScorePhoto()
        }
    }

    private fun init() {
        val scorePhotoCassetteDao = ScorePhotoCassetteDao(this)
        val frame = selectedFrame
        siteCatalystFrame = frame

        // The result is "Any" when the selected color equals the picked color, including when both
        // are null. Otherwise it is the selected color, or the polaroid color for frame "fr5",
        // with "#" removed. Example: selected "#FF0000", picked "#00FF00" and frame "fr1" give
        // "FF0000". The !! throws if the chosen color is null.
        siteCatalystColor =
            if (selectedColor != pickedColor) {
                if (frame != FRAME5) {
                    selectedColor!!.replace("#", "")
                } else {
                    polaroidColor!!.replace("#", "")
                }
            } else {
                "Any"
            }
        captureImageView = findViewById(R.id.capture_image_view)

        val params = captureImageView.layoutParams

        // Width and height are both set to the display width, so the image area is square.
        params.width = DisplayUtil.getDisplayWidth(this)
        params.height = DisplayUtil.getDisplayWidth(this)

        captureImageView.layoutParams = params

        // An IOException from reading the Uri or writing the JPEG shows the failure toast, and the
        // record is not inserted. The buttons below are still wired up.
        try {
            val bitmap: Bitmap =
                if (null != completedUri) {
                    getBitmapFromUri(completedUri!!, this)
                } else {
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.score_photo_default_image
                    )
                }
            captureImageView.setImageBitmap(bitmap)
            // Only a first creation saves. A restored activity just displays the image.
            if (!restored) {
                mScorePhotoDto!!.image = getUriFromBitmap(bitmap).toString()

                scorePhotoCassetteDao.insert(mScorePhotoDto!!)

                Toast.makeText(
                    this,
                    getString(R.string.ScorePhotoShare_save_success_Label),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: IOException) {
            Toast.makeText(
                this,
                getString(R.string.ScorePhotoShare_save_failure_Label),
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }

        shareButton = findViewById(R.id.share_button)
        shareButton.setOnClickListener(this)

        completeButton = findViewById(R.id.complete_button)
        completeButton.setOnClickListener(this)
    }

    /**
     * Opens a read-only descriptor through the content resolver, then closes it after decoding. An
     * open failure surfaces as an IOException that is caught in init.
     */
    private fun getBitmapFromUri(uri: Uri, context: Context): Bitmap {
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        val fileDescriptor = parcelFileDescriptor?.fileDescriptor
        val image = BitmapFactory.decodeFileDescriptor(fileDescriptor)

        parcelFileDescriptor?.close()

        return image
    }

    private fun getUriFromBitmap(completeBitmap: Bitmap): Uri? {
        // 画像保存
        var uri: Uri? = null

        try {
            // The file name comes from the current time in milliseconds, so a clock value of 12345
            // gives "12345.jpg".
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            // The file goes in the "jalanGolf" folder of the app-specific external files
            // directory, the same folder that clearCache and shareScorePhoto use.
            val file = File(this.getExternalFilesDir("jalanGolf"), fileName)
            uri = Uri.fromFile(file)
            val outputStream = FileOutputStream(file)
            // Quality 85 on a scale of 0 to 100.
            completeBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // The exception is rethrown so init shows the failure toast and skips the insert.
            throw e
        }

        return uri
    }

    /**
     * Deletes the fixed-name working files. A missing file is skipped without error, and
     * timestamped saves are left in place.
     */
    private fun clearCache() {
        File(this.getExternalFilesDir("jalanGolf"), "camera.jpg").delete()
        File(this.getExternalFilesDir("jalanGolf"), "select.jpg").delete()
        File(this.getExternalFilesDir("jalanGolf"), "crop.jpg").delete()
        File(this.getExternalFilesDir("jalanGolf"), "rotate.jpg").delete()
        File(this.getExternalFilesDir("jalanGolf"), "complete.jpg").delete()
    }

    private fun shareScorePhoto() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpeg"

        // Shares complete.jpg, not the timestamped file that getUriFromBitmap wrote, so
        // complete.jpg must exist when the button is tapped. The authority string must match the
        // provider declared for the app.
        val completeFile = File(this.getExternalFilesDir("jalanGolf"), "complete.jpg")
        share.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(
                applicationContext,
                "jp.co.solnevan.jalangolf.fileprovider", completeFile
            )
        )

        // The chooser is created without a title.
        startActivity(Intent.createChooser(share, null))
    }

    private fun completeScorePhoto() {
        // The working files are deleted before the result is set and the screen closes.
        clearCache()
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val SCORE_PHOTO_DTO = "score_photo_dto"
        private const val COMPLETED_URI = "completed_uri"
        private const val SELECTED_FRAME = "selectedFrame"
        private const val SELECTED_COLOR = "selectedColor"
        private const val PICKED_COLOR = "pickedColor"
        private const val POLAROID_COLOR = "polaroidColor"
        /**
         * The frame whose analytics color comes from polaroidColor instead of selectedColor.
         */
        private const val FRAME5 = "fr5"
    }
}
