package jp.co.solnevan.jalangolf.activity.score

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Layout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.squareup.picasso.Transformation

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat

import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto

import calvizo.core.util.StringUtil

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {
    //resources
    private val scoreFormat = DecimalFormat("+####;-####")

    //data
    private var mScorePhotoDto: ScorePhotoDto? = null

    //temporary data
    private var selectedFrame: String? = null
    private var selectedColor: String? = null
    private var polaroidColor: String? = null
    private var pickedColor: String? = null


    //ui
    private lateinit var scorePhotoLayout: FrameLayout
    private lateinit var scorePhotoLayout1: FrameLayout
    private lateinit var scorePhotoLayout2: FrameLayout
    private lateinit var scorePhotoLayout3: FrameLayout
    private lateinit var scorePhotoLayout4: FrameLayout
    private lateinit var scorePhotoLayout5: FrameLayout
    private lateinit var scorePhotoLayout6: FrameLayout
    private lateinit var scorePhotoLayout7: FrameLayout
    private lateinit var scorePhotoLayout8: FrameLayout
    private lateinit var scorePhotoLayout9: FrameLayout
    private lateinit var scorePhotoLayout10: FrameLayout
    private lateinit var scorePhotoLayout11: FrameLayout
    private lateinit var scorePhotoLayout12: FrameLayout
    private lateinit var textColorBlack: ImageView
    private lateinit var textColorBlackActive: ImageView
    private lateinit var textColorWhite: ImageView
    private lateinit var textColorWhiteActive: ImageView
    private lateinit var textColorWhiteInactive: ImageView


    //for share
    private lateinit var resultShareLauncher: ActivityResultLauncher<Intent>

    private fun scorePhotoReset() {
        scorePhotoLayout1.visibility = View.GONE
        scorePhotoLayout2.visibility = View.GONE
        scorePhotoLayout3.visibility = View.GONE
        scorePhotoLayout4.visibility = View.GONE
        scorePhotoLayout5.visibility = View.GONE
        scorePhotoLayout6.visibility = View.GONE
        scorePhotoLayout7.visibility = View.GONE
        scorePhotoLayout8.visibility = View.GONE
        scorePhotoLayout9.visibility = View.GONE
        scorePhotoLayout10.visibility = View.GONE
        scorePhotoLayout11.visibility = View.GONE
        scorePhotoLayout12.visibility = View.GONE
    }

    private fun activateColorWhite() {
        textColorWhite.visibility = View.VISIBLE
        textColorWhiteActive.visibility = View.GONE
        textColorWhiteInactive.visibility = View.GONE

        // Re-marks white as active when it was already the selected colour.
        val val2Black: Boolean = (selectedColor == "#FFFFFF")
        if (val2Black) {
            setTextColorActivate(textColorWhite, textColorWhiteActive)
        }
    }

    private fun inactivateColorWhite() {
        // If white is the current selection, black's controls are passed to setTextColorActivate
        // before white's controls are hidden.
        val val2Black: Boolean = (selectedColor == "#FFFFFF")
        if (val2Black) {
            setTextColorActivate(textColorBlack, textColorBlackActive)
        }
        textColorWhite.visibility = View.GONE
        textColorWhiteActive.visibility = View.GONE
        textColorWhiteInactive.visibility = View.VISIBLE
    }


    private fun getScoreSymbol(num: Int): String {
        var score = ""
        // Scores of -3 or below and 3 or above are printed with a sign, e.g. -3 as "-3" and 3 as
        // "+3". Values from -2 to 2 become single symbols, so the format never has to render zero.
        if (num <= -3) {  score = scoreFormat.format(num.toLong())
        } else if (num == -2) { score = "\u25CE"
        } else if (num == -1) { score = "\u25EF"
        } else if (num == 0) {  score = "\u30FC"
        } else if (num == 1) { score = "\u25B3"
        } else if (num == 2) { score = "\u25A1"
        } else { score = scoreFormat.format(num.toLong())
        }

        return score
    }

    /**
     * @return true: ellipsize, false: not ellipsize
     */
    private fun checkTextEllipsize(textView: TextView?, compareString: String): Boolean {
        if (textView == null || StringUtil.isEmpty(textView.getText())) {
            return false
        }
        // getLayout() is null until the view has been laid out, so calls made before then return
        // false.
        val layout: Layout = textView.getLayout() ?: return false
        // getMaxLines() - 1 is the index of the last line the view may show, and getLineEnd gives
        // the text offset just past that line's last character; the result is that offset compared
        // with the length of compareString.
        val lastCharShown: Int = layout.getLineEnd(textView.getMaxLines() - 1)
        return lastCharShown == compareString.length
    }

    /**
     * view to bitmap
     */
    private fun getViewCapture(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        // Copy the drawing cache before it is disabled, because disabling it may release the cache
        // bitmap.
        val bitmap: Bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false

        return bitmap
    }

    /**
     * get uri from bitmap
     */
    private fun getUriFromBitmap(completeBitmap: Bitmap) :Uri? {
        var uri:Uri? = null
        try {
            // A fixed file name means each share overwrites the previous image.
            val f = File(getExternalFilesDir("jalanGolf"), "complete.jpg")
            uri = Uri.fromFile(f)
            val fos = FileOutputStream(f)
            completeBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return uri
    }

    private fun doScorePhotoShare() {
        val scorePhotoViewBitmap = getViewCapture(scorePhotoLayout)

        val intent = Intent(this@ScorePhotoFrameActivity, ScorePhotoShareActivity::class.java)
        intent.setData(getUriFromBitmap(scorePhotoViewBitmap))
        // The DTO's canonical class name is its extra key, so the receiving screen must read it
        // with the same key.
        intent.putExtra(ScorePhotoDto::class.java.canonicalName, mScorePhotoDto)
        intent.putExtra("selectedFrame", selectedFrame)
        intent.putExtra("selectedColor", selectedColor)
        intent.putExtra("polaroidColor", polaroidColor)
        intent.putExtra("pickedColor", pickedColor)

        resultShareLauncher.launch(intent)
    }

    private fun shareResult(result: ActivityResult) {
        // Only a successful share closes this screen and passes RESULT_OK back; any other result
        // leaves the user here.
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    //blur transformation for Picasso
    class BlurTransform(context: Context) : Transformation {
        private var rs: RenderScript

        init {
            rs = RenderScript.create(context)
        }

        override fun transform(source: Bitmap): Bitmap {
            val bitmap = Bitmap.createBitmap(source)

            val input: Allocation = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
            val output: Allocation = Allocation.createTyped(rs, input.getType())

            val script: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setInput(input)
            // ScriptIntrinsicBlur accepts a radius above 0 and up to 25, so 25 is the strongest
            // blur it allows.
            script.setRadius(25f)
            script.forEach(output)
            output.copyTo(bitmap)

            return bitmap
        }

        override fun key(): String {
            // Picasso caches transformed images by this key, so every BlurTransform shares the
            // same cache entry.
            return "blur"
        }
    }

    companion object

}
