/*
 * Login response declaring nothing beyond its AuthWsResponseDto base and Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response

import android.os.Parcelable

class LoginWsResponseDto : AuthWsResponseDto(), Parcelable
