/*
 * Adds a single couponId to BaseJsonRequestDto, exposed as a public Java field.
 */
package jp.co.solnevan.jalangolf.ws.dto.request.json

class CouponDetailRequestDto : BaseJsonRequestDto() {
    @JvmField
    var couponId: String? = null
}
