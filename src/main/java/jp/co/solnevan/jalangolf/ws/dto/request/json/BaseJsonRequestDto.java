package jp.co.solnevan.jalangolf.ws.dto.request.json;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

/**
 * json形式のリクエストDtoに必要な共通項目を提供するクラス
 *
 */
public abstract class BaseJsonRequestDto {

    /**
     * アプリのキー.
     */
    @SuppressSonar
    public String key;
    /**
     * アクセストークン.
     */
    @SuppressSonar
    public String accessToken;
    /**
     * ページ番号.
     */
    @SuppressSonar
    public String page;
}
