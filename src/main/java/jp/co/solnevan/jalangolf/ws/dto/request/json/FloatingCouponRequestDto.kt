/*
 * Adds urlCd and displayArea to BaseJsonRequestDto; only displayArea is exposed as a public Java
 * field.
 */
package jp.co.solnevan.jalangolf.ws.dto.request.json

import jp.co.solnevan.jalangolf.annotations.SuppressSonar

class FloatingCouponRequestDto : BaseJsonRequestDto() {
    @SuppressSonar
    var urlCd: String? = null

    @SuppressSonar
    @JvmField
    var displayArea: String? = null
}
