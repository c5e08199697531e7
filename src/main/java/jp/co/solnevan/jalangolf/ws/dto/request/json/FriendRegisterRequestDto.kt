/*
 * Adds an API version, a one-time token and a FriendDto list to BaseJsonRequestDto; @JvmField
 * exposes all three as public Java fields.
 */
package jp.co.solnevan.jalangolf.ws.dto.request.json

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto

class FriendRegisterRequestDto : BaseJsonRequestDto() {
    @SuppressSonar
    @JvmField
    var apiVersion: String? = null

    @SuppressSonar
    @JvmField
    var onetimeToken: String? = null

    @SuppressSonar
    @JvmField
    var friendInfo: List<FriendDto>? = null
}
