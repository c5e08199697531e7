/*
 * Base response object for the Retrofit-based services. Gson fills the status, paging counts,
 * status code and error list from the serialized names, and subclasses add their own payload. The
 * Parcel constructor and writeToParcel share one fixed order: three counts, status, statusCode,
 * then the error list. Subclasses that call super(in) and super.writeToParcel depend on that block
 * coming first in the parcel. The extra constructors build a response holding only a status string
 * or only a status code.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RetroFitWsResponseDto implements Parcelable {
    /**
     * ステータス
     */
    @SerializedName("status")
    public String status;
    @SerializedName("resultsAvailable")
    public int resultsAvailable;
    @SerializedName("resultsReturned")
    public int resultsReturned;
    /**
     * ページ数
     */
    @SerializedName("resultsPage")
    public int resultsPage;
    /**
     * ステータスコード
     */
    @SerializedName("statusCode")
    public int statusCode;
    /**
     * エラー情報
     */
    @SerializedName("error")
    public ArrayList<ErrorResponseDto> error;

    protected RetroFitWsResponseDto(Parcel in) {
        resultsAvailable = in.readInt();
        resultsReturned = in.readInt();
        resultsPage = in.readInt();
        status = in.readString();
        statusCode = in.readInt();
        // Error entries are rebuilt with ErrorResponseDto.CREATOR, and a null list written by
        // writeTypedList comes back as null.
        error = in.createTypedArrayList(ErrorResponseDto.CREATOR);
    }

    public RetroFitWsResponseDto() {

    }

    public RetroFitWsResponseDto(String status) {
        this.status = status;
    }

    public RetroFitWsResponseDto(int statusCode) {
        this.statusCode = statusCode;
    }

    public static final Creator<RetroFitWsResponseDto> CREATOR = new Creator<RetroFitWsResponseDto>() {
        @Override
        public RetroFitWsResponseDto createFromParcel(Parcel in) {
            return new RetroFitWsResponseDto(in);
        }

        @Override
        public RetroFitWsResponseDto[] newArray(int size) {
            return new RetroFitWsResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultsAvailable);
        dest.writeInt(resultsReturned);
        dest.writeInt(resultsPage);
        dest.writeString(status);
        dest.writeInt(statusCode);
        dest.writeTypedList(error);
    }
}
