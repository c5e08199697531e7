package jp.co.solnevan.jalangolf.ws.dto.request

/**
 * ラウンドデータ登録APIリクエスト用のDto
 */
class RoundRegistWsRequestDto: RoundScoreDataWsRequestDto()
