package jp.co.solnevan.jalangolf.util

/**
 * Ogpで取得したOGPデータ
 */
class OgpData {

    /**
     * 取得対象のURL
     */
    var url: String? = null

    /**
     * og:title(無い場合はページのタイトル)
     */
    var title: String? = null

    /**
     * og:description(無い場合はdescription)
     */
    var description: String? = null

    /**
     * 画像の絶対パス
     */
    var image: String? = null
}
