/*
 * Wraps the app's default shared preferences and exposes the stored count of new plans for
 * favourite courses.
 */
package jp.co.solnevan.jalangolf.util

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * アプリのデフォルトのプリファレンスの値を読む.
 */
class PrefUtil(context: Context) {

    /**
     * Using the application context keeps this object from holding on to an Activity.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /**
     * お気に入りゴルフ場の新着プラン件数. 未保存の場合は0.
     */
    val favoriteSpotNewCount: Int
        get() = preferences.getInt(KEY_FAVORITE_SPOT_NEW_COUNT, 0)

    companion object {
        /** お気に入りゴルフ場の新着プラン件数のキー */
        const val KEY_FAVORITE_SPOT_NEW_COUNT = "favorite_spot_new_count"
    }
}
