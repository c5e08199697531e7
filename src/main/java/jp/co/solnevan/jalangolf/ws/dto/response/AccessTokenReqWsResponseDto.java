/*
 * Wraps the auth object that the access-token call returns, which Gson fills from the "auth" key,
 * and lets it travel through an Android Parcel. writeToParcel and the private Parcel constructor
 * move that single nested Parcelable, and CREATOR is the entry point Android uses to rebuild
 * instances.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * アクセストークン処理WebService Response DTO.
 *
 */
public class AccessTokenReqWsResponseDto extends RetroFitWsResponseDto implements Parcelable{

    @SerializedName("auth")
    public LoginWsResponseDto auth;

    private AccessTokenReqWsResponseDto (Parcel in){
        // Passes LoginWsResponseDto's class loader so the Parcel can resolve the nested type while
        // reading it back.
        this.auth = in.readParcelable(LoginWsResponseDto.class.getClassLoader());
     }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.auth, flags);
     }

    public static final Creator<AccessTokenReqWsResponseDto> CREATOR = new Creator<AccessTokenReqWsResponseDto>() {

        @Override
        public AccessTokenReqWsResponseDto createFromParcel(Parcel source) {
            return new AccessTokenReqWsResponseDto(source);
        }

        @Override
        public AccessTokenReqWsResponseDto[] newArray(int size) {
            return new AccessTokenReqWsResponseDto[size];
        }
    };

}
