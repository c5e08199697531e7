/*
 * At process start this reads the debuggable flag, initializes Firebase, then configures the SSO
 * library from the WsSettings connection values. The static fields let code without a Context read
 * the debug flag and the screen width. The width stays 0 until something calls setDisplayWidth.
 */
package jp.co.solnevan.jalangolf;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.google.firebase.FirebaseApp;

import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOConfig;

/**
 * アプリケーションクラス.<br>
 * 起動時に Firebase と SSO ライブラリ(RIDSSO)を初期化する.
 * 画面幅とデバッグ可否は画面・ユーティリティから static に参照される.
 */
public class JalanGolfApplication extends Application {

    /** デバッグ可能なビルドかどうか(マニフェストの debuggable) */
    private static boolean sDebug;

    /** 画面幅(px). 起動画面が設定する */
    private static int sDisplayWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before initializeSso, because the config uses the flag for logging and
        // WebView debugging.
        sDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        FirebaseApp.initializeApp(this);

        // It runs after super.onCreate, so onCreate in a subclass that calls super first sees the
        // SSO library already initialized.
        initializeSso();
    }

    /**
     * SSO ライブラリを接続先設定(WsSettings)で初期化する.<br>
     * 接続先の設定を変えた後に呼び直すと、以降のログインは新しい接続先へ行く.
     */
    public void initializeSso() {
        // Each call builds a new config from the current WsSettings values.
        RSOConfig config = RSOConfig.builder()
                .setSSOFrontUri(WsSettings.getSsoFrontUri(this))
                .setSSOApiUri(WsSettings.getSsoApiUri(this))
                .setSSOCertKeysApiDomainUri(WsSettings.getSsoCertKeysApiUri(this))
                .setClientId(WsSettings.getOidcClientId(this))
                .setLogging(sDebug)
                .setWebContentsDebuggingEnabled(sDebug)
                .build();
        RIDSSO.initialize(config);
    }

    /**
     * @return デバッグ可能なビルドならtrue
     */
    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * @return 画面幅(px)
     */
    public static int getDisplayWidth() {
        return sDisplayWidth;
    }

    /**
     * @param displayWidth 画面幅(px)
     */
    public static void setDisplayWidth(int displayWidth) {
        sDisplayWidth = displayWidth;
    }
}
