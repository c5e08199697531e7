/*
 * Declares an authenticated request type with no fields of its own.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcelable

class OnetimeTokenWsRequestDto() : AuthWsRequestDto(), Parcelable
