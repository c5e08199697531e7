package jp.co.solnevan.jalangolf.dto.request;

import jp.co.solnevan.jalangolf.ws.dto.request.json.BaseJsonRequestDto;

/**
 * 	おすすめRequestDto
 *
 */
public class RecommendListApiRequestDto extends BaseJsonRequestDto {

}
