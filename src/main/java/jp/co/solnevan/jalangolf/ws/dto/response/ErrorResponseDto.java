/*
 * Carries an error code and message that Gson maps from the "code" and "message" keys, and passes
 * them through an Android Parcel. Both are written as strings, the code and then the message, and
 * the private constructor reads them back in that same order. CREATOR is what Android calls to
 * rebuild an instance or an array.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * エラーレスポンスコンテクストDTO.
 */
public class ErrorResponseDto implements Parcelable {

    /**
     * エラーコード.
     */
    @SerializedName("code")
    public String code;
    /**
     * エラーメッセージ.
     */
    @SerializedName("message")
    public String message;

    private ErrorResponseDto(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorResponseDto> CREATOR = new Creator<ErrorResponseDto>() {
        public ErrorResponseDto createFromParcel(Parcel in) {
            return new ErrorResponseDto(in);
        }

        public ErrorResponseDto[] newArray(int size) {
            return new ErrorResponseDto[size];
        }
    };
}
