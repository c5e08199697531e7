/*
 * Wraps a NewRoundDetailDto, null by default, as input for building a score card.
 */
package jp.co.solnevan.jalangolf.dto

/**
 * Viewから画像を生成する方にスコアカードを生成する
 */
class ScoreCardRequestDto
{
    @JvmField
    var newRoundDetailDto: NewRoundDetailDto? = null
}
