package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.flag.FlagMode
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity

// Handles clicks on the frame and colour thumbnails and the OK button, opens the colour picker,
// and returns the chosen settings when the back button is pressed.
class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {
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
    private lateinit var okButton: FrameLayout
    private lateinit var textColorWhite: ImageView
    private lateinit var textColorWhiteActive: ImageView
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
    /**
     * These stay null until the user makes a choice on this screen. Frame ids run from "fr1" to
     * "fr12", and "fr5" is the polaroid frame.
     */
    private var selectedFrame: String? = null
    private var selectedColor: String? = null
    /**
     * This is the text colour for the polaroid frame, kept apart from selectedColor so white can
     * map to a darker shade there.
     */
    private var polaroidColor: String? = null
    private var pickedColor: String? = null

    /**
     * Each frame and colour has a plain and an Active view. Clicking either one selects the same
     * item, so both must be wired to this listener.
     */
    override fun onClick(v: View) {
        if (v == thumbnailSymbol) {
            // Leaving the polaroid frame ("fr5") through a plain thumbnail resets the text colour
            // to white. Clicks on an Active thumbnail skip this reset and only reselect the frame.
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr1"
            setThumbnailActivate(thumbnailSymbol, thumbnailSymbolActive)
            setFrameSymbol()
        } else if (v == thumbnailSymbolActive) {
            selectedFrame = "fr1"
            setThumbnailActivate(thumbnailSymbol, thumbnailSymbolActive)
            setFrameSymbol()
        } else if (v == thumbnailNumbers) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr2"
            setThumbnailActivate(thumbnailNumbers, thumbnailNumbersActive)
            setFrameNumbers()
        } else if (v == thumbnailNumbersActive) {
            selectedFrame = "fr2"
            setThumbnailActivate(thumbnailNumbers, thumbnailNumbersActive)
            setFrameNumbers()
        } else if (v == thumbnailSimple1) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr3"
            setThumbnailActivate(thumbnailSimple1, thumbnailSimple1Active)
            setFrameSimple1()
        } else if (v == thumbnailSimple1Active) {
            selectedFrame = "fr3"
            setThumbnailActivate(thumbnailSimple1, thumbnailSimple1Active)
            setFrameSimple1()
        } else if (v == thumbnailSimple2) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr4"
            setThumbnailActivate(thumbnailSimple2, thumbnailSimple2Active)
            setFrameSimple2()
        } else if (v == thumbnailSimple2Active) {
            selectedFrame = "fr4"
            setThumbnailActivate(thumbnailSimple2, thumbnailSimple2Active)
            setFrameSimple2()
        } else if (v == thumbnailPolaroid) {
            // Choosing the polaroid frame leaves the chosen colours unchanged. The frame then uses
            // polaroidColor.
            selectedFrame = "fr5"
            setThumbnailActivate(thumbnailPolaroid, thumbnailPolaroidActive)
            setFramePolaroid()
        } else if (v == thumbnailPolaroidActive) {
            selectedFrame = "fr5"
            setThumbnailActivate(thumbnailPolaroid, thumbnailPolaroidActive)
            setFramePolaroid()
        } else if (v == thumbnailFoot1) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr6"
            setThumbnailActivate(thumbnailFoot1, thumbnailFoot1Active)
            setFrameFoot1()
        } else if (v == thumbnailFoot1Active) {
            selectedFrame = "fr6"
            setThumbnailActivate(thumbnailFoot1, thumbnailFoot1Active)
            setFrameFoot1()
        } else if (v == thumbnailFoot2) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr7"
            setThumbnailActivate(thumbnailFoot2, thumbnailFoot2Active)
            setFrameFoot2()
        } else if (v == thumbnailFoot2Active) {
            selectedFrame = "fr7"
            setThumbnailActivate(thumbnailFoot2, thumbnailFoot2Active)
            setFrameFoot2()
        } else if (v == thumbnailComplete) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr8"
            setThumbnailActivate(thumbnailComplete, thumbnailCompleteActive)
            setFrameComplete()
        } else if (v == thumbnailCompleteActive) {
            selectedFrame = "fr8"
            setThumbnailActivate(thumbnailComplete, thumbnailCompleteActive)
            setFrameComplete()
        } else if (v == thumbnailStylish) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr9"
            setThumbnailActivate(thumbnailStylish, thumbnailStylishActive)
            setFrameStylish()
        } else if (v == thumbnailStylishActive) {
            selectedFrame = "fr9"
            setThumbnailActivate(thumbnailStylish, thumbnailStylishActive)
            setFrameStylish()
        } else if (v == thumbnailSimplePink) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr10"
            setThumbnailActivate(thumbnailSimplePink, thumbnailSimplePinkActive)
            setFrameSimplePink()
        } else if (v == thumbnailSimplePinkActive) {
            selectedFrame = "fr10"
            setThumbnailActivate(thumbnailSimplePink, thumbnailSimplePinkActive)
            setFrameSimplePink()
        } else if (v == thumbnailGreen) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr11"
            setThumbnailActivate(thumbnailGreen, thumbnailGreenActive)
            setFrameGreen()
        } else if (v == thumbnailGreenActive) {
            selectedFrame = "fr11"
            setThumbnailActivate(thumbnailGreen, thumbnailGreenActive)
            setFrameGreen()
        } else if (v == thumbnailNoScore) {
            if (selectedFrame == "fr5")
                activateColorWhite()

            selectedFrame = "fr12"
            setThumbnailActivate(thumbnailNoScore, thumbnailNoScoreActive)
            setFrameNoScore()
        } else if (v == thumbnailNoScoreActive) {
            selectedFrame = "fr12"
            setThumbnailActivate(thumbnailNoScore, thumbnailNoScoreActive)
            setFrameNoScore()
        } else if ((v == textColorPicker) || (v == textColorPickerActive)) {
            // The preference name makes the library store the last picked colour under that key,
            // so the dialog reopens on it.
            val builder = ColorPickerDialog.Builder(this)
                    .setPreferenceName("MyColorPickerDialog")
                    .setPositiveButton("OK", ColorEnvelopeListener { envelope, fromUser ->
                        pickedColor = "#" + envelope.hexCode
                        // Only the picker writes pickedColor. Choosing a preset later leaves it at
                        // the last picked value, and it is still returned on back.
                        selectedColor = pickedColor
                        polaroidColor = selectedColor
                        // Both the picker and its Active view open the dialog, and confirming it
                        // highlights the picker pair like any preset.
                        setTextColorActivate(textColorPicker, textColorPickerActive)
                        setColorOnFrame()
                    })
                    .setNegativeButton("キャンセル") { dialogInterface, i -> dialogInterface.dismiss() }
                    .attachAlphaSlideBar(true)
                    .attachBrightnessSlideBar(true)
                    .setBottomSpace(12)

            // The bubble flag is shown at all times, not only while dragging, so the current
            // colour stays visible.
            builder.colorPickerView.setFlagView(BubbleFlag(this).apply { flagMode = FlagMode.ALWAYS })

            builder.show()
        } else if ((v == textColorWhite) || (v == textColorWhiteActive)) {
            // White is the one preset where the two colours differ: the polaroid frame gets
            // "#333333" instead of white. Every other preset and the picker copy selectedColor
            // into polaroidColor.
            selectedColor = "#FFFFFF"
            polaroidColor = "#333333"
            setTextColorActivate(textColorWhite, textColorWhiteActive)
            setColorOnFrame()
        } else if ((v == textColorBlack) || (v == textColorBlackActive)) {
            selectedColor = "#333333"
            polaroidColor = selectedColor
            setTextColorActivate(textColorBlack, textColorBlackActive)
            setColorOnFrame()
        } else if ((v == textColorBlue) || (v == textColorBlueActive)) {
            selectedColor = "#12DBD3"
            polaroidColor = selectedColor
            setTextColorActivate(textColorBlue, textColorBlueActive)
            setColorOnFrame()
        } else if ((v == textColorGreen) || (v == textColorGreenActive)) {
            selectedColor = "#ACC546"
            polaroidColor = selectedColor
            setTextColorActivate(textColorGreen, textColorGreenActive)
            setColorOnFrame()
        } else if ((v == textColorYellow) || (v == textColorYellowActive)) {
            selectedColor = "#FBF808"
            polaroidColor = selectedColor
            setTextColorActivate(textColorYellow, textColorYellowActive)
            setColorOnFrame()
        } else if ((v == textColorOrange) || (v == textColorOrangeActive)) {
            selectedColor = "#FA9A06"
            polaroidColor = selectedColor
            setTextColorActivate(textColorOrange, textColorOrangeActive)
            setColorOnFrame()
        } else if ((v == textColorPink) || (v == textColorPinkActive)) {
            selectedColor = "#F66B80"
            polaroidColor = selectedColor
            setTextColorActivate(textColorPink, textColorPinkActive)
            setColorOnFrame()
        } else if (v == okButton)
            doScorePhotoShare()
    }

    /**
     * Results go back only through the back button. Result code 0 is the value of
     * Activity.RESULT_CANCELED, so the caller has to read these extras whatever the code says. Any
     * value the user never chose is sent as a null String extra.
     */
    override fun onBackPressed() {
        val intent = Intent()

        intent.putExtra("selectedFrame", selectedFrame)
        intent.putExtra("selectedColor", selectedColor)
        intent.putExtra("polaroidColor", polaroidColor)
        intent.putExtra("pickedColor", pickedColor)
        setResult(0, intent)
        finish()
    }

}
