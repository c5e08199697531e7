package jp.co.solnevan.jalangolf.ws.dto.request.json;

/**
 * クーポンリストリクエストDto.
 *
 */
@SuppressWarnings("unused")
public class CouponListRequestDto extends BaseJsonRequestDto {

    // 共通部の項目のみで特殊項目がないので未定義
}
