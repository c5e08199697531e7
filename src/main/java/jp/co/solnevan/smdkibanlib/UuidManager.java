/*
 * Gives each app installation a stable random identifier. The first getUUID call creates a random
 * UUID and stores it in private SharedPreferences, and later calls read that stored value back.
 */
package jp.co.solnevan.smdkibanlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 端末(インストール)ごとの識別子 UUID を管理する.<br>
 * 初回取得時にランダムな UUID を生成して保存し、以降は同じ値を返す.
 * アプリのデータが消去されるまで変わらない.
 */
public class UuidManager {

    /** 保存先のプリファレンス名 */
    private static final String PREFS_NAME = "smdkibanlib_uuid";
    /** UUID のキー */
    private static final String KEY_UUID = "uuid";

    private final Context mContext;

    public UuidManager(Context context) {
        mContext = context;
    }

    /**
     * UUID を返す. 未生成の場合は生成して保存する.
     * @return UUID 例."0f8fad5b-d9cb-469f-a165-70867728950e"
     */
    public synchronized String getUUID() {
        // synchronized keeps two concurrent calls on the same instance from each creating and
        // storing a different UUID.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
