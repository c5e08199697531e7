/*
 * Carries only what AuthWsRequestDto provides, typed as a Parcelable request.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcelable

class TicketInfoRequestDto : AuthWsRequestDto(), Parcelable
