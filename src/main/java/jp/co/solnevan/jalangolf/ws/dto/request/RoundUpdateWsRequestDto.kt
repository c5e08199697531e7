/*
 * Adds nothing to RoundScoreDataWsRequestDto; it is a separate type with identical content.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

class RoundUpdateWsRequestDto : RoundScoreDataWsRequestDto()
