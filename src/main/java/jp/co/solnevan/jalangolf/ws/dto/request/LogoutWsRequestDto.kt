/*
 * Logout request that adds nothing beyond what AuthWsRequestDto provides.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcelable

class LogoutWsRequestDto : AuthWsRequestDto(), Parcelable
