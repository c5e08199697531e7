package jp.co.solnevan.jalangolf.activity.score

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import java.io.IOException
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import calvizo.core.util.StringUtil

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

    /**
     * Unset until setInitialDisplay fills in a default; it also holds a custom picker value that
     * matches none of the preset colors.
     */
    private var selectedColor: String? = null
    private var selectedFrame: String? = null
    private var polaroidColor: String? = null

    private lateinit var thumbnailSymbol: ImageView
    private lateinit var thumbnailSymbolActive: ImageView
    private lateinit var thumbnailNumbers: ImageView
    private lateinit var thumbnailNumbersActive: ImageView
    private lateinit var thumbnailSimple1: ImageView
    private lateinit var thumbnailSimple1Active: ImageView
    private lateinit var thumbnailSimple2: ImageView
    private lateinit var thumbnailSimple2Active: ImageView
    private lateinit var thumbnailPolaroid: ImageView
    private lateinit var thumbnailPolaroidActive: ImageView
    private lateinit var thumbnailFoot1: ImageView
    private lateinit var thumbnailFoot1Active: ImageView
    private lateinit var thumbnailFoot2: ImageView
    private lateinit var thumbnailFoot2Active: ImageView
    private lateinit var thumbnailComplete: ImageView
    private lateinit var thumbnailCompleteActive: ImageView
    private lateinit var thumbnailStylish: ImageView
    private lateinit var thumbnailStylishActive: ImageView
    private lateinit var thumbnailSimplePink: ImageView
    private lateinit var thumbnailSimplePinkActive: ImageView
    private lateinit var thumbnailGreen: ImageView
    private lateinit var thumbnailGreenActive: ImageView
    private lateinit var thumbnailNoScore: ImageView
    private lateinit var thumbnailNoScoreActive: ImageView
    private lateinit var textColorWhite: ImageView
    private lateinit var textColorWhiteActive: ImageView
    private lateinit var textColorWhiteInactive: ImageView
    private lateinit var textColorBlack: ImageView
    private lateinit var textColorBlackActive: ImageView
    private lateinit var textColorBlue: ImageView
    private lateinit var textColorBlueActive: ImageView
    private lateinit var textColorGreen: ImageView
    private lateinit var textColorGreenActive: ImageView
    private lateinit var textColorYellow: ImageView
    private lateinit var textColorYellowActive: ImageView
    private lateinit var textColorOrange: ImageView
    private lateinit var textColorOrangeActive: ImageView
    private lateinit var textColorPink: ImageView
    private lateinit var textColorPinkActive: ImageView
    private lateinit var textColorPicker: ImageView
    private lateinit var textColorPickerActive: ImageView

    @Throws(IOException::class)
    private fun getBitmapFromUri(uri: Uri, context: Context): Bitmap {
        // Returns null when the provider cannot open the uri, and that null is passed straight on
        // to the decoder.
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        val image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor?.fileDescriptor)
        // Closed before the null check so the descriptor is released even when decoding yields no
        // bitmap.
        parcelFileDescriptor?.close()
        // BitmapFactory returns null for data it cannot decode, so this throws
        // NullPointerException, not the declared IOException.
        return image!!
    }

    /**
     * 初期表示
     */
    private fun setInitialDisplay() {
        // フレーム
        if (StringUtil.isEmpty(selectedFrame)) {
            // Defaults only fill values still empty, so a selection made before setInitialDisplay
            // is kept.
            selectedFrame = "fr1"
        }
        // 文字色
        if (StringUtil.isEmpty(selectedColor)) {
            selectedColor = "#FFFFFF"
        }
        // polaroid色
        if (StringUtil.isEmpty(polaroidColor)) {
            polaroidColor = "#333333"
        }
        // Keys must match these uppercase hex strings exactly; any other value, such as a
        // lowercase spelling of a listed color, selects the picker.
        when (selectedColor) {
            "#FFFFFF" -> setTextColorActivate(textColorWhite, textColorWhiteActive)
            "#333333" -> setTextColorActivate(textColorBlack, textColorBlackActive)
            "#12DBD3" -> setTextColorActivate(textColorBlue, textColorBlueActive)
            "#ACC546" -> setTextColorActivate(textColorGreen, textColorGreenActive)
            "#FBF808" -> setTextColorActivate(textColorYellow, textColorYellowActive)
            "#FA9A06" -> setTextColorActivate(textColorOrange, textColorOrangeActive)
            "#F66B80" -> setTextColorActivate(textColorPink, textColorPinkActive)
            else -> setTextColorActivate(textColorPicker, textColorPickerActive)
        }
        // Runs after the defaults above, so selectedFrame, selectedColor and polaroidColor are
        // non-empty by this point.
        setColorOnFrame()
    }

    /**
     * ThumbnailのActive設定する。
     */
    private fun setThumbnailActivate(
        thumbnail: View?,
        thumbnailActive: View?
    ) {
        // NonActive
        thumbnailSymbol.visibility = View.VISIBLE
        // Every frame pair is reset to its plain image first; the chosen pair is switched
        // afterwards, so reversing the order would hide the selection again.
        thumbnailSymbolActive.visibility = View.GONE
        thumbnailNumbers.visibility = View.VISIBLE
        thumbnailNumbersActive.visibility = View.GONE
        thumbnailSimple1.visibility = View.VISIBLE
        thumbnailSimple1Active.visibility = View.GONE
        thumbnailSimple2.visibility = View.VISIBLE
        thumbnailSimple2Active.visibility = View.GONE
        thumbnailPolaroid.visibility = View.VISIBLE
        thumbnailPolaroidActive.visibility = View.GONE
        thumbnailFoot1.visibility = View.VISIBLE
        thumbnailFoot1Active.visibility = View.GONE
        thumbnailFoot2.visibility = View.VISIBLE
        thumbnailFoot2Active.visibility = View.GONE
        thumbnailComplete.visibility = View.VISIBLE
        thumbnailCompleteActive.visibility = View.GONE
        thumbnailStylish.visibility = View.VISIBLE
        thumbnailStylishActive.visibility = View.GONE
        thumbnailSimplePink.visibility = View.VISIBLE
        thumbnailSimplePinkActive.visibility = View.GONE
        thumbnailGreen.visibility = View.VISIBLE
        thumbnailGreenActive.visibility = View.GONE
        thumbnailNoScore.visibility = View.VISIBLE
        thumbnailNoScoreActive.visibility = View.GONE
        // Active
        thumbnail!!.visibility = View.GONE
        // After the reset above exactly one active thumbnail is visible; a null argument fails at
        // the !! before this line.
        thumbnailActive!!.visibility = View.VISIBLE
    }

    /**
     * TextColorのActive設定をする。
     */
    private fun setTextColorActivate(
        textColor: View?,
        textColorActive: View?
    ) {
        // NonActive
        textColorPicker.visibility = View.VISIBLE
        textColorPickerActive.visibility = View.GONE
        textColorWhite.visibility = View.VISIBLE
        textColorWhiteActive.visibility = View.GONE
        // The inactive white swatch is hidden on every call, and nothing in this method shows it
        // again.
        textColorWhiteInactive.visibility = View.GONE
        textColorBlack.visibility = View.VISIBLE
        textColorBlackActive.visibility = View.GONE
        textColorBlue.visibility = View.VISIBLE
        textColorBlueActive.visibility = View.GONE
        textColorGreen.visibility = View.VISIBLE
        textColorGreenActive.visibility = View.GONE
        textColorYellow.visibility = View.VISIBLE
        textColorYellowActive.visibility = View.GONE
        textColorOrange.visibility = View.VISIBLE
        textColorOrangeActive.visibility = View.GONE
        textColorPink.visibility = View.VISIBLE
        textColorPinkActive.visibility = View.GONE
        // Active
        textColor!!.visibility = View.GONE
        // Same reset-then-activate order as setThumbnailActivate, leaving one highlighted swatch,
        // which is the picker when no preset matched.
        textColorActive!!.visibility = View.VISIBLE
    }

}
