/*
 * Holds the account that the service returns: an expire string from "expire" and the user object
 * from "user", both filled by Gson. writeToParcel writes expire and then the account, and the
 * private Parcel constructor reads them back in that same order. CREATOR exposes that constructor
 * to Android.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.AccountDto;

/**
 * アカウントWebService Response DTO.
 *
 */
public class AccountWsResponseDto extends RetroFitWsResponseDto implements Parcelable {

    /**
     * 保持時間.
     */
    @SerializedName("expire")
    private String expire;

    /**
     * アカウント.
     */
    @SerializedName("user")
    public AccountDto accountDto;

    public AccountWsResponseDto() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expire);
        dest.writeParcelable(accountDto, flags);
    }

    /**
     * Reads in write order, the string first and then the nested Parcelable; swapping either side
     * would corrupt the restored values.
     */
    private AccountWsResponseDto(Parcel in) {
        expire = in.readString();
        accountDto = in.readParcelable(AccountDto.class.getClassLoader());
    }

    public static final Parcelable.Creator<AccountWsResponseDto> CREATOR = new Parcelable.Creator<AccountWsResponseDto>() {
        public AccountWsResponseDto createFromParcel(Parcel in) {
            return new AccountWsResponseDto(in);
        }

        public AccountWsResponseDto[] newArray(int size) {
            return new AccountWsResponseDto[size];
        }
    };
}
