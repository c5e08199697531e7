package jp.co.solnevan.jalangolf.util

/**
 * Ogpが取得したページのOGPデータ.
 */
class OgpData {
    /** ページのURL */
    var url: String? = null

    /** タイトル(og:title) */
    var title: String? = null

    /** 説明(og:description) */
    var description: String? = null

    /** 画像のURL(og:image) */
    var image: String? = null
}
