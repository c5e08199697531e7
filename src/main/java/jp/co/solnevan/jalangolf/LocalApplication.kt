/*
 * Application subclass that publishes itself in a static instance and builds a PrefUtil after the
 * base class has initialized. Both properties are set only in onCreate, so neither may be read
 * before it runs.
 */
package jp.co.solnevan.jalangolf

import jp.co.solnevan.jalangolf.util.PrefUtil

/**
 * マニフェストに登録するアプリケーションクラス.
 * 起動中のインスタンスと、アプリのプリファレンスを読むPrefUtilを提供する.
 */
class LocalApplication : JalanGolfApplication() {

    lateinit var prefUtil: PrefUtil
        private set

    override fun onCreate() {
        super.onCreate()
        // Reading instance or prefUtil before this point throws
        // UninitializedPropertyAccessException.
        instance = this
        prefUtil = PrefUtil(this)
    }

    companion object {
        /** 起動中のアプリケーション. onCreate で設定される */
        lateinit var instance: LocalApplication
            private set
    }
}
