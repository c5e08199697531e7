/*
 * Carries an expiry value that Gson fills from the JSON key expire; Parcelize generates the Parcel
 * code.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthDto(
        // 有効期限
        @SerializedName("expire")
        @JvmField
        var expire: String? = null): Parcelable
