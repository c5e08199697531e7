package jp.co.solnevan.jalangolf.ws.task.util;

import android.content.Context;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;

/**
 * Webサービスタスクの共通処理.
 * <p>
 * The hosts come from WsSettings, so a changed setting applies to the next task created.
 * </p>
 */
public final class WsTaskUtil {

    private WsTaskUtil() {
    }

    /**
     * APIの接続先(プロトコル+APIドメイン)を返す.
     *
     * @param context  コンテキスト
     * @param protocol プロトコル(例 "https://")
     * @return 接続先
     */
    public static String baseUrlDomain(Context context, String protocol) {
        return protocol + WsSettings.getWsDomain(context);
    }

    /**
     * サイトの接続先(プロトコル+サイトドメイン)を返す.
     *
     * @param context  コンテキスト
     * @param protocol プロトコル(例 "https://")
     * @return 接続先
     */
    public static String baseSiteDomain(Context context, String protocol) {
        return protocol + WsSettings.getSiteDomain(context);
    }

    /**
     * APIキーを返す.
     *
     * @param context コンテキスト
     * @return APIキー
     */
    public static String getApiKey(Context context) {
        return context.getString(R.string.api_key);
    }
}
