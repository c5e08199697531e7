package jp.co.solnevan.jalangolf.dto;

import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;

/**
 * ラウンドスコア Dto
 * 
 *
 */
public class RoundScoreDto extends RoundScoreDataWsRequestDto {
	
	/**コンストラクタ */
	public RoundScoreDto() {
	}

}
