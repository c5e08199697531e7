package jp.co.solnevan.jalangolf.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import jp.co.solnevan.jalangolf.dto.SaveImageRequestDto
import jp.co.solnevan.jalangolf.dto.SaveImageResponseDto
import jp.co.solnevan.jalangolf.util.LogoutUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 画像を保存するコルーチン. SaveImageTask と同じく、Viewを画像にしてアプリの外部ファイル領域
 * "jalanGolf" に保存する.
 */
class SaveImageCoroutines(context: Context) {

    /**
     * 画像保存先. 共有ストレージが使えない時は null で、結果は "NOSTRAGE" になる.
     */
    private val mFile: File? = context.getExternalFilesDir("jalanGolf")

    /**
     * Only the first request is used. The view is drawn here rather than on the IO dispatcher, so
     * it is measured and drawn on the caller's thread as views expect; only the file write moves
     * to IO.
     */
    suspend fun doInBackground(vararg params: SaveImageRequestDto?): SaveImageResponseDto? {
        val requestDto = params[0] ?: return null
        val ret = SaveImageResponseDto()
        if (mFile == null) {
            ret.status = SaveImageResponseDto.NOSTRAGE
            return ret
        }
        val view = requestDto.view!!
        val bitmap = loadBitmapFromView(view)
        return withContext(Dispatchers.IO) {
            try {
                saveImage(requestDto, bitmap, ret)
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } finally {
                bitmap.recycle()
            }
        }
    }

    /**
     * 画像保存処理.
     */
    @Throws(IOException::class)
    private fun saveImage(requestDto: SaveImageRequestDto, bitmap: Bitmap, ret: SaveImageResponseDto): SaveImageResponseDto {
        val file = File(mFile, requestDto.fileName)
        // An existing file is deleted first. If the delete fails, nothing is written and the
        // status stays as it is.
        if (file.exists() && !file.delete()) {
            return ret
        }
        try {
            FileOutputStream(file).use { fileOutputStream ->
                bitmap.compress(requestDto.compressFormat, requestDto.percentage, fileOutputStream)
                fileOutputStream.flush()
            }
        } catch (e: IOException) {
            // 保存に失敗した場合
            ret.status = SaveImageResponseDto.WRITEERROR
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return ret
    }

    /**
     * Viewからビットマップを読み込みます。
     * @param view Viewオブジェクト
     * @return 読み込んだBitmapオブジェクト
     */
    private fun loadBitmapFromView(view: View): Bitmap {
        // Measured once without limits for the natural width, then again at that width for the
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.measure(View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        val bitmap = try {
            Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        } catch (e: Throwable) {
            if (e !is Exception && e !is OutOfMemoryError) throw e
            // bitmap変換に失敗. 幅360、RGB_565で作り直す
            LogoutUtils.logout(TAG, if (e is Exception) e else Exception(e))
            view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565)
        }

        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }

    companion object {
        private val TAG = SaveImageCoroutines::class.java.simpleName
    }
}
