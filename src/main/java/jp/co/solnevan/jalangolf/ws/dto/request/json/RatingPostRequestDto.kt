/*
 * Carries an API version, a one-time token and a vote list; without @JvmField each stays a Kotlin
 * property.
 */
package jp.co.solnevan.jalangolf.ws.dto.request.json

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.dto.RatingVoteDto

class RatingPostRequestDto : BaseJsonRequestDto() {
    @SuppressSonar
    var apiVersion: String? = null

    @SuppressSonar
    var onetimeToken: String? = null

    @SuppressSonar
    var voteInfo: ArrayList<RatingVoteDto>? = null
}
