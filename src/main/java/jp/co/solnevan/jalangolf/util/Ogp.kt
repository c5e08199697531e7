/*
 * Downloads a web page on a background thread with Jsoup and pulls Open Graph style metadata
 * (title, description and image URL) into an OgpData, which it reports through OgpListener
 * callbacks. getOgp first checks connectivity on the caller's thread. If that passes, a new thread
 * fetches and parses the page, and each outcome is posted through the Handler made in the
 * constructor: success, a non-200 status, or a caught exception mapped to an error code. The
 * private extractors try tags in a fixed priority order and fall back to an empty string. Image
 * paths go through _getFullPath so that relative paths are resolved against the page URL.
 */
package jp.co.solnevan.jalangolf.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URISyntaxException
import java.net.UnknownHostException

import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.UnsupportedMimeTypeException
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class Ogp {
    companion object {

        /**
         * ネットワークに接続しているかどうか調べる.
         *
         * @param aContext Context
         * @return true:ネットワークに接続している false:接続していない
         */
        private fun _isConnectedNetwork(aContext:Context) : Boolean {
            // activeNetworkInfo is null when there is no active network, so the safe call yields
            // null in that case.
            val isConnected = (aContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected
            // A null result counts as not connected, so this is true only when a network reports
            // itself connected.
            return isConnected != null && isConnected
        }
    }

    interface OgpListener {

        /**
         * All codes are negative, so they stay distinct from the positive HTTP status codes passed
         * to onHttpError.
         */
        companion object {

            /**
             * ネットワークエラーコード
             */
            const val NETWORK_ERROR: Int = -1

            /**
             * サポート外のMIMETYPEエラーコード
             */
            const val UNSUPPORTED_MIME_TYPE_ERROR: Int = -2

            /**
             * 不明なHOSTエラーコード
             */
            const val UNKNOWN_HOST_ERROR: Int = -3

            /**
             * タイムアウトエラーコード
             */
            const val TIMEOUT_ERROR: Int = -4

            /**
             * 不明なエラーコード
             */
            const val UNKNOWN_ERROR: Int = -5
        }

        /**
         * 取得成功時にコールされる
         *
         * @param aOgpData 取得したOGPデータ
         */
        fun onSuccess(aOgpData: OgpData)

        /**
         * エラー時にコールされる
         *
         * @param aErrorCode エラーコード
         */
        fun onError(aErrorCode: Int)

        /**
         * HTTPエラー時にコールされる
         *
         * @param aHttpStatusCode HTTPステータスコード
         */
        fun onHttpError(aHttpStatusCode: Int)
    }

    /**
     * Handler.
     */
    private var _mHandler:Handler?

    /**
     * Context.
     */
    private var _mContext:Context?

    /**
     * User agent for scrape OGP data.
     */
    private var _mUa:String = "Mozilla/5.0 (Linux; Android 4.4.2; SOT21 Build/17.1.1.C.1.45) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Safari/537.36"

    /**
     * コンストラクタ.
     *
     * @param aContext Context
     */
    constructor(aContext:Context) {
        // Only the application context is kept, so this object holds no reference to an Activity
        // passed in.
        _mContext = aContext.applicationContext
        // A no-argument Handler binds to the Looper of the constructing thread, so callbacks run
        // on that thread and the constructor must be called on a thread that has a Looper.
        _mHandler = Handler()
    }

    /**
     * コンストラクタ.
     *
     * @param aContext Context
     * @param aUa User-Agent
     */
    constructor(aContext:Context, aUa:String) {
        _mContext = aContext.applicationContext
        _mHandler = Handler()
        _mUa = aUa
    }

    /**
     * URLからOGPデータを取得する.
     *
     * @param aUrl 取得対象のURL
     * @param aListener OgpListener
     */
    fun getOgp(aUrl:String?, aListener:Ogp.OgpListener) {

        // This check runs on the calling thread, and NETWORK_ERROR is delivered directly, before
        // getOgp returns, rather than through the Handler.
        if (!_isConnectedNetwork(_mContext!!)) {
            // 通信不可の場合
            aListener.onError(OgpListener.NETWORK_ERROR)
            return
        }

        // Each call starts its own thread, and nothing here cancels it.
        Thread(Runnable {
            try {

                // The timeout is 5000 ms, and SocketTimeoutException maps to TIMEOUT_ERROR; a null
                // aUrl throws inside the thread and ends in UNKNOWN_ERROR.
                val doc: Connection.Response = Jsoup.connect(aUrl!!).userAgent(_mUa).timeout(5000).execute()
                val statusCode = doc.statusCode()
                // Only exactly 200 counts as success, so even a 204 goes to onHttpError.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    // HTTPレスポンスコードが失敗の場合
                    _mHandler!!.post {aListener.onHttpError(statusCode)}
                    // Leaves the lambda so that onSuccess is never posted after an HTTP error.
                    return@Runnable
                }

                // OGPデータをparse
                val doc1 = doc.parse()
                val data = OgpData()
                data.url = aUrl
                data.title = _getTitle(doc1!!)
                data.description = _getDescription(doc1)
                // The page URL is passed along so that relative image paths can be made absolute.
                data.image = _getImage(doc1, aUrl)

                _mHandler!!.post {aListener.onSuccess(data)}

            } catch (e: UnsupportedMimeTypeException) {

                // サポート外のMIMETYPEエラー
                e.printStackTrace()
                // The specific exception types are caught before Exception, so each maps to its
                // own code.
                _postError(OgpListener.UNSUPPORTED_MIME_TYPE_ERROR, aListener)

            } catch (e: UnknownHostException) {

                // 不明なHostエラー
                e.printStackTrace()
                _postError(OgpListener.UNKNOWN_HOST_ERROR, aListener)

            } catch (e: SocketTimeoutException) {

                // タイムアウト
                e.printStackTrace()
                _postError(OgpListener.TIMEOUT_ERROR, aListener)

            } catch (e: Exception) {

                // その他のエラー
                e.printStackTrace()
                _postError(OgpListener.UNKNOWN_ERROR, aListener)

            }
        }).start()
    }

    /**
     * titleを取得する.
     *
     * @param aDocument ドキュメント
     * @return title
     */
    private fun _getTitle(aDocument:Document) : String {
        // On Elements, hasAttr is true if any matched element has the attribute, and attr returns
        // that attribute's value from the first such element.
        val title:Elements = aDocument.getElementsByAttributeValue("property", "og:title")
        if (title.hasAttr("content")) {
            return title.attr("content")
        }
        // Falls back to the text of the title element, or an empty string.
        return aDocument.title() ?: ""
    }

    /**
     * descriptionを取得する.
     *
     * @param aDocument ドキュメント
     * @return description
     */
    private fun _getDescription(aDocument:Document) : String {
        // Lookup order is property="og:description", then property="description", then
        // name="description"; the first match with a content attribute wins.
        for (prop in arrayOf("og:description", "description")) {
            val description:Elements = aDocument.getElementsByAttributeValue("property", prop)
            if (description.hasAttr("content")) {
                return description.attr("content")
            }
        }
        val description2:Elements = aDocument.getElementsByAttributeValue("name", "description")
        if (description2.hasAttr("content")) {
            return description2.attr("content")
        }
        return ""
    }

    /**
     * 画像パスを取得する.
     *
     * @param aDocument ドキュメント
     * @param aUrl URL
     * @return 画像パス
     */
    private fun _getImage(aDocument:Document, aUrl:String?) : String {

        var imageStr:String?

        // og:imageから
        val image = aDocument.getElementsByAttributeValue("property", "og:image")
        if (image.hasAttr("content")) {
            imageStr = _getFullPath(image.attr("content"), aUrl)
            // A null result means the path could not be resolved, and the search continues with
            // the itemprop candidates.
            if (imageStr != null) {
                return imageStr
            }
        }

        // itemprop=imageから
        val images = aDocument.getElementsByAttributeValue("itemprop", "image")
        // Candidates are tried in document order; an element without content passes an empty
        // string on to _getFullPath.
        for (i in 0 until images.size) {
            imageStr = _getFullPath(images[i].attr("content"), aUrl)
            if (imageStr != null) {
                return imageStr
            }
        }

        // imgタグから
        val imgs = aDocument.getElementsByTag("img")
        // As a last resort, the src of each img element is tried in order.
        for (i in 0 until imgs.size) {
            imageStr = _getFullPath(imgs[i].attr("src"), aUrl)
            if (imageStr != null) {
                return imageStr
            }
        }

        // Returns an empty string when no candidate resolves.
        return ""
    }

    /**
     * 取得したURLが相対パスだった場合に絶対パスへ変換して返却する.
     *
     * @param aImagePathStr imageのURL
     * @param aOgpUrlStr OGPデータを取得したURL
     * @return aImagePathStrが相対パスの場合はaOgpUrlStrを付けたaImagePathStrを返却、絶対パスの場合はaImagePathStrを返却する
     */
    private fun _getFullPath(aImagePathStr:String, aOgpUrlStr:String?) : String? {
        // Only paths starting with these exact lowercase prefixes are returned as they are;
        // anything else, such as "//host/x.png", is resolved against the page URL.
        if (aImagePathStr.indexOf("http://") == 0 || aImagePathStr.indexOf("https://") == 0) {
             return aImagePathStr
        }
        try {
            val uri = URI(aOgpUrlStr)
            return uri.resolve(aImagePathStr).toString()
        } catch (e: URISyntaxException) {
        }

        // Reached when the page URL fails to parse; null tells the caller to try its next
        // candidate.
        return null
    }

    /**
     * メインスレッドでエラーコードを返す
     *
     * @param aErrorCode エラーコード
     * @param aListener OgpListener
     */
    private fun _postError(aErrorCode:Int, aListener: OgpListener) {
        // Posting delivers the error on the Handler's thread rather than on the worker thread.
        _mHandler!!.post {aListener.onError(aErrorCode)}
    }
}
