/*
 * Lets the user crop an image read from a source URI and writes the crop as a JPEG to a
 * destination URI, which is handed back as the activity result. newIntent packs both URIs into
 * extras, and onCreate reads them back, closing at once if the source is missing. Otherwise init
 * binds the views, and then setupCropView loads the image and preselects a 1:1 frame. Taps go
 * through onClick, which switches the ratio, rotates the image or calls saveCroppedImage. init
 * must run before setupCropView and onClick, because both use the lateinit views it assigns.
 */
package jp.co.solnevan.jalangolf.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.canhub.cropper.CropImageView
import jp.co.solnevan.jalangolf.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomCropActivity : AbstractAuthActivity() {

    /**
     * Taken from the launching intent; when it is null, onCreate finishes before any view is
     * bound.
     */
    private var sourceUri: Uri? = null
    /**
     * The cropped JPEG is written here, and the same URI becomes the data of the OK result.
     */
    private var destinationUri: Uri? = null

    lateinit var mCropImageView: CropImageView

    /**
     * Filled with the decoded bitmap's width and height in setupCropView; both stay 0 if decoding
     * fails, in which case the original-ratio button is disabled.
     */
    private var originalAspectX: Int = 0      //元画像の横比率
    private var originalAspectY: Int = 0      //元画像の縦比率

    //アスペクト比ボタン
    private lateinit var mAspectRatioButtonsLayout: View
    private lateinit var mBtnRatio1_1: RelativeLayout
    private lateinit var mBtnRatio4_3: RelativeLayout
    private lateinit var mBtnRatio16_9: RelativeLayout
    private lateinit var mBtnRatioOriginal: RelativeLayout

    private lateinit var mTextRatio1_1: TextView
    private lateinit var mTextRatio4_3: TextView
    private lateinit var mTextRatio16_9: TextView
    private lateinit var mTextRatioOriginal: TextView

    private lateinit var mCheckRatio1_1: TextView
    private lateinit var mCheckRatio4_3: TextView
    private lateinit var mCheckRatio16_9: TextView
    private lateinit var mCheckRatioOriginal: TextView


    private lateinit var mTurnBtn: ImageButton

    private lateinit var mCompleteText: TextView


    /**
     * newIntent writes the extras under these keys and onCreate reads them back, so both sides
     * must use the same constants.
     */
    companion object {
        private const val EXTRA_SOURCE_URI = "EXTRA_SOURCE_URI"
        private const val EXTRA_DESTINATION_URI = "EXTRA_DESTINATION_URI"

        fun newIntent(context: Context, sourceUri: Uri, destinationUri: Uri): Intent {
            return Intent(context, CustomCropActivity::class.java).apply {
                putExtra(EXTRA_SOURCE_URI, sourceUri)
                putExtra(EXTRA_DESTINATION_URI, destinationUri)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_crop)
        setToolbar(R.id.tool_bar, "トリミング", R.drawable.ic_back)

        sourceUri = intent.getParcelableExtra(EXTRA_SOURCE_URI)
        destinationUri = intent.getParcelableExtra(EXTRA_DESTINATION_URI)

        // No result is set on this path, so the caller receives the default RESULT_CANCELED; init
        // is skipped, which leaves every lateinit view unassigned.
        if (sourceUri == null) {
            finish()
            return
        }

        init()

        // Set up window insets listener
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.crop_root_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom,
            )
            insets
        }

        setupCropView()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Views are matched by identity against the fields assigned in init; each ratio branch
        // repeats one pattern: fix the frame, colour the chosen label orange and the rest black,
        // and show only its check mark. setupCropView uses the same pattern, so a new ratio needs
        // updating in both places.
        when (v) {
            mBtnRatio1_1 -> {
                mCropImageView.setFixedAspectRatio(true)
                mCropImageView.setAspectRatio(1, 1)
                mTextRatio1_1.setTextColor(resources.getColor(R.color.orange, theme))
                mTextRatio4_3.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatio16_9.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatioOriginal.setTextColor(resources.getColor(R.color.black, theme))

                mCheckRatio1_1.visibility = View.VISIBLE
                mCheckRatio4_3.visibility = View.GONE
                mCheckRatio16_9.visibility = View.GONE
                mCheckRatioOriginal.visibility = View.GONE
            }
            mBtnRatio4_3 -> {
                mCropImageView.setFixedAspectRatio(true)
                mCropImageView.setAspectRatio(4, 3)
                mTextRatio1_1.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatio4_3.setTextColor(resources.getColor(R.color.orange, theme))
                mTextRatio16_9.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatioOriginal.setTextColor(resources.getColor(R.color.black, theme))

                mCheckRatio1_1.visibility = View.GONE
                mCheckRatio4_3.visibility = View.VISIBLE
                mCheckRatio16_9.visibility = View.GONE
                mCheckRatioOriginal.visibility = View.GONE
            }
            mBtnRatio16_9 -> {
                mCropImageView.setFixedAspectRatio(true)
                mCropImageView.setAspectRatio(16, 9)

                mTextRatio1_1.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatio4_3.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatio16_9.setTextColor(resources.getColor(R.color.orange, theme))
                mTextRatioOriginal.setTextColor(resources.getColor(R.color.black, theme))

                mCheckRatio1_1.visibility = View.GONE
                mCheckRatio4_3.visibility = View.GONE
                mCheckRatio16_9.visibility = View.VISIBLE
                mCheckRatioOriginal.visibility = View.GONE
            }
            mBtnRatioOriginal -> {
                mCropImageView.setFixedAspectRatio(true)
                // Passes raw pixel sizes, e.g. a 4000x3000 photo gives 4000 and 3000, which frames
                // the same as 4:3; this branch is reached only when the size was read, since the
                // button is disabled otherwise.
                mCropImageView.setAspectRatio(originalAspectX, originalAspectY)
                mTextRatio1_1.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatio4_3.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatio16_9.setTextColor(resources.getColor(R.color.black, theme))
                mTextRatioOriginal.setTextColor(resources.getColor(R.color.orange, theme))

                mCheckRatio1_1.visibility = View.GONE
                mCheckRatio4_3.visibility = View.GONE
                mCheckRatio16_9.visibility = View.GONE
                mCheckRatioOriginal.visibility = View.VISIBLE
            }
            mTurnBtn -> {
                // Each tap turns the image by a quarter, so four taps bring it back to its
                // starting orientation.
                mCropImageView.rotateImage(90)
            }
            mCompleteText -> {
                saveCroppedImage()
            }
        }
    }

    override fun setLoginFirstPageUrl(state: String?) {
        TODO("Not yet implemented")
    }

    private fun init() {
        // Initialize views
        mCropImageView = findViewById(R.id.cropImageView)
        mAspectRatioButtonsLayout = findViewById(R.id.aspect_ratio_buttons)

        mBtnRatio1_1 = findViewById(R.id.button_ratio_1_1)
        mBtnRatio4_3 = findViewById(R.id.button_ratio_4_3)
        mBtnRatio16_9 = findViewById(R.id.button_ratio_16_9)
        mBtnRatioOriginal = findViewById(R.id.button_ratio_original)
        mTextRatio1_1 = findViewById(R.id.ratio_1_1_text)
        mTextRatio4_3 = findViewById(R.id.ratio_4_3_text)
        mTextRatio16_9 = findViewById(R.id.ratio_16_9_text)
        mTextRatioOriginal = findViewById(R.id.ratio_original_text)

        mCheckRatio1_1 = findViewById(R.id.button_ratio_1_1_check)
        mCheckRatio4_3 = findViewById(R.id.button_ratio_4_3_check)
        mCheckRatio16_9 = findViewById(R.id.button_ratio_16_9_check)
        mCheckRatioOriginal = findViewById(R.id.button_original_check)

        mTurnBtn = findViewById(R.id.button_turn)
        // Raises the turn button above its siblings so the crop view cannot cover it.
        mTurnBtn.bringToFront()
        mCompleteText = findViewById(R.id.complete_btn)

        // Set click listeners
        mBtnRatio1_1.setOnClickListener(this)
        mBtnRatio4_3.setOnClickListener(this)
        mBtnRatio16_9.setOnClickListener(this)
        mBtnRatioOriginal.setOnClickListener(this)
        mTurnBtn.setOnClickListener(this)
        mCompleteText.setOnClickListener(this)
    }

    /**
     * Runs after init, because it writes to the label and check views that init binds.
     */
    private fun setupCropView() {
        // Set initial aspect ratio to 1:1 and guidelines on
        mCropImageView.setFixedAspectRatio(true)
        mCropImageView.setAspectRatio(1, 1)
        mCropImageView.guidelines = com.canhub.cropper.CropImageView.Guidelines.ON
        // Loads the image for display in the background, separately from the decode below.
        mCropImageView.setImageUriAsync(sourceUri)

        mTextRatio1_1.setTextColor(resources.getColor(R.color.orange, theme))
        mTextRatio4_3.setTextColor(resources.getColor(R.color.black, theme))
        mTextRatio16_9.setTextColor(resources.getColor(R.color.black, theme))
        mTextRatioOriginal.setTextColor(resources.getColor(R.color.black, theme))

        mCheckRatio1_1.visibility = View.VISIBLE
        mCheckRatio4_3.visibility = View.GONE
        mCheckRatio16_9.visibility = View.GONE
        mCheckRatioOriginal.visibility = View.GONE

        try {
            // Decodes the whole image on the calling thread only to read its dimensions; any
            // failure is caught and the original-ratio option is turned off.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, sourceUri)
            originalAspectX = bitmap.width
            originalAspectY = bitmap.height
        } catch (e: Exception) {
            e.printStackTrace()
            // Without the source size there is no original ratio to offer.
            mBtnRatioOriginal.isEnabled = false
        }
    }

    /**
     * The crop runs on the IO dispatcher and the write happens back in the lifecycle scope; every
     * path ends in finish with either RESULT_OK or RESULT_CANCELED.
     */
    private fun saveCroppedImage() {
        lifecycleScope.launch {
            val bitmap = try {
                withContext(Dispatchers.IO) {
                    mCropImageView.getCroppedImage(0, 0)
                }
            } catch (e: Exception) {
                // Any exception from cropping is folded into null, so the single check below
                // handles both a failed and an empty crop.
                null
            }

            if (bitmap == null) {
                setResult(RESULT_CANCELED)
                finish()
                return@launch
            }

            try {
                // use closes the stream after compress, even if compress throws; 85 is the JPEG
                // quality on its 0 to 100 scale.
                contentResolver.openOutputStream(destinationUri!!)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
                }
            } catch (e: Exception) {
                setResult(RESULT_CANCELED)
                finish()
                return@launch
            }

            // The caller reads the crop from the URI it supplied, so only that URI is returned,
            // not the bitmap.
            val result = Intent().setData(destinationUri)
            setResult(RESULT_OK, result)
            finish()
        }
    }
}
