/*
 * Builds a query string from the API key, JSON format, the stored access token and a fixed API
 * version, reading each value from the held Context at call time.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.content.Context;

import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

public class AccountAuthDto {

    private Context context;

    public AccountAuthDto(Context context) {
        this.context = context;
    }

    public String getRequestPrameter() {
        StringBuilder builder = new StringBuilder();
        // Pairs are joined by ampersands in the order key, format, accessToken, apiVersion, with
        // none after the last, giving key=…&format=json&accessToken=…&apiVersion=….
        builder.append("key=").append(WsTaskUtil.getApiKey(context)).append("&")
                .append("format=json&")
                .append("accessToken=").append(CipherAccessTokenUtils.get(context)).append("&")
                .append("apiVersion=").append("1.26.0")
                ;

        return builder.toString();
    }
}
