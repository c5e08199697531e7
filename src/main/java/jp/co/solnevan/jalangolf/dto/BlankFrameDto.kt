/*
 * Groups a reservation type, a list of time-zone strings and a list of FrameDto items, filled by
 * Gson from reserveType, timeZone and frame; Parcelize generates the Parcel code.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BlankFrameDto(
        @SerializedName("reserveType")
        @JvmField
        var reserveType: String? = null,
        @SerializedName("timeZone")
        var timeZone: MutableList<String>? = ArrayList<String>(),
        @SerializedName("frame")
        @JvmField
        var frameDtoList: MutableList<FrameDto>? = ArrayList<FrameDto>()) : Parcelable
