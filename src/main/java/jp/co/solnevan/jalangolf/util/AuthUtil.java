/*
 * Answers login and token questions only from CipherAccessTokenUtils.get, which gives an empty
 * string when no token is stored or it cannot be decrypted.
 */
package jp.co.solnevan.jalangolf.util;

import android.content.Context;

import jp.co.solnevan.jalangolf.ws.dto.response.AuthWsResponseDto;

import calvizo.core.util.StringUtil;

/**
 * ログイン状態の判定とAPI認証用トークンの取得<br>
 * ログイン状態は、ログイン画面(SsoLoginActivity)が保存したアクセストークンの有無で判定する.
 * ログアウト(LogoutUtils.logout)でアクセストークンが削除されると未ログインになる.
 * トークンの有効期限はAPI側で判定され、失効時はAPIが401/AUTH_FAILEDを返して再ログインになる.
 */
public final class AuthUtil {

    private AuthUtil() {
    }

    /**
     * ログイン済みかどうか
     * @param context Context
     * @return アクセストークンが保存されていればtrue
     */
    public static boolean isLogined(Context context) {
        // A token that fails to decrypt also reads as empty, so it counts as not logged in.
        return StringUtil.isNotEmpty(CipherAccessTokenUtils.get(context));
    }

    /**
     * API認証に使うトークンを返す
     * @param context Context
     * @return accessTokenに保存済みのアクセストークン(未ログインの場合は空文字)を持つDTO
     */
    public static AuthWsResponseDto getToken(Context context) {
        // Each call builds a new DTO with only accessToken set.
        AuthWsResponseDto dto = new AuthWsResponseDto();
        dto.accessToken = CipherAccessTokenUtils.get(context);
        return dto;
    }
}
