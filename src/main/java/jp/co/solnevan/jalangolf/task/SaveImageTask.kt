/*
 * Renders a View into a bitmap on a background thread, compresses it into a file under the app's
 * external files directory, and hands a response DTO back to the caller on the UI thread through
 * SaveImageResponse. The directory is resolved once in the constructor. doInBackground passes the
 * first request to saveImage. saveImage deletes any same-named file, opens a stream, draws the
 * view with loadBitmapFromView and compresses it with the requested format and quality. A missing
 * directory sets status "NOSTRAGE" and a write failure sets "WRITEERROR"; an IOException that
 * reaches doInBackground makes the callback receive null.
 */
package jp.co.solnevan.jalangolf.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.view.View

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import jp.co.solnevan.jalangolf.dto.SaveImageRequestDto
import jp.co.solnevan.jalangolf.dto.SaveImageResponseDto
import jp.co.solnevan.jalangolf.util.LogoutUtils

/**
 * 画像を保存するタスク.
 */
class SaveImageTask(context: Context, private val callback: SaveImageResponse<SaveImageResponseDto?>) : AsyncTask<SaveImageRequestDto, Void, SaveImageResponseDto>() {

    /**
     * 画像保存先.
     */
    private val mFile: File?

    interface SaveImageResponse<T> {
        /**
         * 画像保存処理レスポンス.
         * @param result レスポンスDTO
         */
        fun saveImageResponse(result: T)
    }

    /**
     * コンストラクタ.
     */
    init {
        // Resolved once; when it is null (no usable storage), every later saveImage call only
        // reports the "NOSTRAGE" status.
        this.mFile = context.getExternalFilesDir("jalanGolf")
    }

    /**
     * Only params[0] is read, so callers must pass exactly one non-null request.
     */
    override fun doInBackground(vararg params: SaveImageRequestDto?): SaveImageResponseDto? {
        // A task cancelled before it starts returns null; AsyncTask then delivers the result to
        // onCancelled instead of onPostExecute, so the callback is not invoked.
        if (isCancelled) {
            return null
        }
        var ret: SaveImageResponseDto? = null
        try {
            ret = saveImage(params[0]!!)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return ret
    }

    /**
     * Runs on the UI thread; result is null when an IOException escaped saveImage.
     */
    override fun onPostExecute(result: SaveImageResponseDto?) {
        callback.saveImageResponse(result)
    }

    /**
     * 画像保存処理.
     * @param requestDto リクエストDTO
     * @return レスポンスDTO
     */
    @Throws(IOException::class)
    private fun saveImage(requestDto: SaveImageRequestDto): SaveImageResponseDto {
        val ret = SaveImageResponseDto()

        if (mFile == null) {
            ret.status = "NOSTRAGE"
        } else {
            val format = requestDto.compressFormat
            val quality = requestDto.percentage
            val fileName = requestDto.fileName
            val view = requestDto.view
            var fileOutputStream: FileOutputStream? = null
            try {
                val file = File(mFile, fileName)
                var canWrite = true
                // An existing file is removed first; if delete fails, nothing is written and ret
                // is returned with its status left untouched.
                if (file.exists()) {
                    canWrite = file.delete()
                }
                if (canWrite) {
                    fileOutputStream = FileOutputStream(file)
                    // The request must carry a non-null view.
                    val bitmap = loadBitmapFromView(view!!)
                    if (bitmap != null) {
                        bitmap.compress(format, quality, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        // The pixels are already compressed into the stream, so the bitmap's
                        // memory is released right away.
                        bitmap.recycle()
                    } else {
                        fileOutputStream.flush()
                        fileOutputStream.close()
                    }
                    view.destroyDrawingCache()
                }

            } catch (e: IOException) {
                // 保存に失敗した場合
                ret.status = "WRITEERROR"
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                fileOutputStream?.close()
            }
        }


        return ret
    }

    /**
     * Viewからビットマップを読み込みます。
     * @param view Viewオブジェクト
     * @return 読み込んだBitmapオブジェクト
     */
    private fun loadBitmapFromView(view: View): Bitmap? {
        // The first pass finds the view's natural size; the second reuses that width as an upper
        // bound with unbounded height, so text wraps at that width and the height grows to fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.measure(View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        var bitmap: Bitmap? = null
        try {
            // ARGB_8888 uses 4 bytes per pixel, e.g. 1080 x 5000 is about 21.6 MB. The fallbacks
            // re-measure at 360 px maximum width and use RGB_565 at 2 bytes per pixel.
            bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            // bitmap変換に失敗
            LogoutUtils.logout(TAG, e)
            // smallでbitmap変換
            view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565)
        } catch (e: OutOfMemoryError) {
            // bitmap変換に失敗
            FirebaseCrashlytics.getInstance().recordException(e)
            // smallでbitmap変換
            view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565)
        }

        val canvas = Canvas(bitmap!!)
        // Laying out at the measured size keeps the drawing within the bitmap's bounds before draw
        // renders it onto the canvas.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.invalidate()
        view.draw(canvas)
        return bitmap
    }

    companion object {

        /**
         * このクラスのタグ.
         */
        private val TAG = SaveImageTask::class.java.simpleName
    }
}
