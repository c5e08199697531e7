/*
 * Logout response declaring nothing beyond its RetroFitWsResponseDto base and Parcelable.
 */
package jp.co.solnevan.jalangolf.ws.dto.response

import android.os.Parcelable

class LogoutWsResponseDto : RetroFitWsResponseDto() ,Parcelable
