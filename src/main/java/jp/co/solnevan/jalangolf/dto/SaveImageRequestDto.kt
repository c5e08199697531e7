/*
 * Holds the inputs for making an image from a View: the view, a percentage (default 40), a file
 * name and a compression format (default PNG).
 */
package jp.co.solnevan.jalangolf.dto

import android.graphics.Bitmap
import android.view.View

/**
 * Viewから画像を生成する
 */
class SaveImageRequestDto
{
    @JvmField
    var view: View? = null

    @JvmField
    var percentage: Int = 40

    @JvmField
    var fileName: String = "jalanGolf.png"

    @JvmField
    var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
}
