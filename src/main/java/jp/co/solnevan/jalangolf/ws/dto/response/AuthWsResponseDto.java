/*
 * Holds the secondary token used for API authentication and its expire value, both mapped by Gson
 * from keys of the same names. The Parcel constructor and writeToParcel handle the two strings in
 * the same order, accessToken and then expire. CREATOR rebuilds instances through the protected
 * constructor, which subclasses can also call.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * アクセストークン処理WebService Response DTO.
 */
public class AuthWsResponseDto extends WsResponseDto implements Parcelable {

    /**
     * API認証に使用する2次トークン.
     */
    @SerializedName("accessToken")
    public String accessToken;
    /**
     * 保持時間.
     */
    @SerializedName("expire")
    public String expire;

    public AuthWsResponseDto() {

    }

    protected AuthWsResponseDto(Parcel in) {

        accessToken = in.readString();
        expire = in.readString();
    }

    public static final Creator<AuthWsResponseDto> CREATOR = new Creator<AuthWsResponseDto>() {
        @Override
        public AuthWsResponseDto createFromParcel(Parcel in) {
            return new AuthWsResponseDto(in);
        }

        @Override
        public AuthWsResponseDto[] newArray(int size) {
            return new AuthWsResponseDto[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(expire);
    }
}
