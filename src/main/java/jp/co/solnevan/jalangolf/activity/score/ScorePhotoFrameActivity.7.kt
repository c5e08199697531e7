package jp.co.solnevan.jalangolf.activity.score

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.io.IOException
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAppCompatActivity
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils
import calvizo.core.util.DisplayUtil
import calvizo.core.util.StringUtil
import calvizo.core.view.EllipsizingTextView

class ScorePhotoFrameActivity : AbstractAppCompatActivity(), View.OnClickListener {

	private lateinit var selectedColor: String
	private var mScorePhotoDto: ScorePhotoDto? = null
	private var croppedUri: Uri? = null
	
	private lateinit var scorePhotoImage: ImageView
	private lateinit var scorePhotoLayout3: FrameLayout
	private lateinit var logo3: ImageView
	private lateinit var playDate3: TextView
	private lateinit var clubName3: EllipsizingTextView
	private lateinit var totalScore3: TextView
	private lateinit var gradient3: View

	// Lays out the simple frame; sizes are scaled from a 375-unit wide design.
	private fun setFrameSimple1() {
		try {
			scorePhotoReset()

			// Only an IOException from reading the cropped image is caught below. A selectedColor
			// that Color.parseColor rejects throws past it.
			val bitmap: Bitmap = if (croppedUri != null) {
				getBitmapFromUri(croppedUri!!, this)
			} else {
				BitmapFactory.decodeResource(resources, R.drawable.score_photo_default_image)
			}
			scorePhotoImage.setImageBitmap(bitmap)
			// Sizes below are scaled from a 375-wide design, e.g. an image width of 750 gives
			// scale 2, so the logo becomes 100x70.
			val scale = scorePhotoImage.layoutParams.width / 375.0f

			// set logo
			logo3.setImageResource(R.drawable.logo_jalan_golf)
			var layoutParams = logo3.layoutParams
			layoutParams.width = (Math.round(50 * scale)).toInt()
			layoutParams.height = (Math.round(35 * scale)).toInt()
			logo3.layoutParams = layoutParams

			// The logo's parent must supply MarginLayoutParams or this cast throws. Only the left
			// and top margins change here.
			layoutParams = logo3.layoutParams as MarginLayoutParams
			layoutParams.setMargins(Math.round(10 * scale), Math.round(10 * scale), layoutParams.rightMargin, layoutParams.bottomMargin)
			logo3.layoutParams = layoutParams

			if (mScorePhotoDto != null) {
				// set playDate3
				var params: MarginLayoutParams
				if (StringUtil.isNotEmpty(mScorePhotoDto!!.playDate)) {
					// playDate must be in yyyyMMdd form to parse.
					val date = JGFDateUtils.parse(mScorePhotoDto!!.playDate, "yyyyMMdd")
					playDate3.text = JGFDateUtils.format(date, "yyyy年M月d日(E)")
					playDate3.setTextColor(Color.parseColor(selectedColor))

					params = playDate3.layoutParams as MarginLayoutParams
					params.setMargins(Math.round(5 * scale), Math.round(336 * scale), params.rightMargin, params.bottomMargin)
					playDate3.layoutParams = params
				}

				// set clubName3
				if (StringUtil.isNotEmpty(mScorePhotoDto!!.clubName)) {
					clubName3.text = mScorePhotoDto!!.clubName
					clubName3.setTextColor(Color.parseColor(selectedColor))

					params = clubName3.layoutParams as MarginLayoutParams
					params.setMargins(Math.round(5 * scale), Math.round(352 * scale), Math.round(15 * scale), params.bottomMargin)
					clubName3.layoutParams = params
				}

				// set totalScore3
				if (StringUtil.isNotEmpty(mScorePhotoDto!!.totalScore)) {
					totalScore3.text = mScorePhotoDto!!.totalScore
					totalScore3.setTextColor(Color.parseColor(selectedColor))

					params = totalScore3.layoutParams as MarginLayoutParams
					// Only the right margin is scaled, so the existing left and top margins are
					// kept.
					params.setMargins(params.leftMargin, params.topMargin, Math.round(10 * scale), params.bottomMargin)
					totalScore3.layoutParams = params
				}

				// The gradient height is only rescaled when a dto is present.
				layoutParams = gradient3.layoutParams
				layoutParams.height = Math.round(141 * scale)
				gradient3.layoutParams = layoutParams
			}
			// The frame is kept square, with both sides equal to the display width.
			layoutParams = scorePhotoLayout3.layoutParams
			layoutParams.width = DisplayUtil.getDisplayWidth(this)
			layoutParams.height = DisplayUtil.getDisplayWidth(this)
			scorePhotoLayout3.layoutParams = layoutParams

			scorePhotoLayout3.visibility = View.VISIBLE
		} catch (e: IOException) {
			e.printStackTrace()
		}
	}

}
