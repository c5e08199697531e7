package jp.co.solnevan.jalangolf.ws.dto.request.json;

/**
 * データ同期処理をリクエストするDto.
 *
 */
@SuppressWarnings("unused")
public class SyncCheckRequestDto extends BaseJsonRequestDto {
    // 共通部の項目のみで特殊項目がないので未定義
}
