/*
 * Login request that wraps a LoginDto and moves it through a Parcel by delegating to the
 * LoginDto's own Parcelable form.
 */
package jp.co.solnevan.jalangolf.ws.dto.request

import android.os.Parcel
import android.os.Parcelable
import jp.co.solnevan.jalangolf.dto.LoginDto

class LoginWsRequestDto : WsRequestDto, Parcelable {
    var loginDto: LoginDto? = null

    constructor()
    constructor(dest: Parcel) : this() {
        // The LoginDto class loader is passed so the class name written by writeParcelable can be
        // resolved. A null loginDto reads back as null.
        loginDto = dest.readParcelable(LoginDto::class.java.classLoader)
    }

    override fun writeToParcel(source: Parcel, flags: Int) {
        source.writeParcelable(loginDto, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LoginWsRequestDto> = object : Parcelable.Creator<LoginWsRequestDto> {
            override fun createFromParcel(parcel: Parcel): LoginWsRequestDto {
                return LoginWsRequestDto(parcel)
            }

            override fun newArray(size: Int): Array<LoginWsRequestDto?> { return arrayOfNulls(size) }
        }
    }
}
