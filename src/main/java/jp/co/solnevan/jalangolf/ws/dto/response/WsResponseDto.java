/*
 * Base response object extended by the friend and play-member responses. It holds the status,
 * paging counts, status code and error list, and carries them as a Parcelable. Its Parcel
 * constructor and writeToParcel share one order: resultsAvailable, resultsReturned, resultsPage,
 * status, statusCode, then the errors. Subclasses rely on that order by calling super first.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WsResponseDto implements Parcelable {
    /**
     * ステータス
     */
    public String status;
    public int resultsAvailable;
    public int resultsReturned;
    /**
     * ページ数
     */
    private int resultsPage;
    /**
     * ステータスコード
     */
    public int statusCode;
    /**
     * エラー情報
     */
    public ArrayList<ErrorResponseDto> error;


    protected WsResponseDto(Parcel in) {
        this.resultsAvailable = in.readInt();
        this.resultsReturned = in.readInt();
        this.resultsPage = in.readInt();
        this.status = in.readString();
        this.statusCode = in.readInt();
        this.error = in.createTypedArrayList(ErrorResponseDto.CREATOR);
    }

    public WsResponseDto(){

    }

    public static final Creator<WsResponseDto> CREATOR = new Creator<WsResponseDto>() {
        @Override
        public WsResponseDto createFromParcel(Parcel in) {
            return new WsResponseDto(in);
        }

        @Override
        public WsResponseDto[] newArray(int size) {
            return new WsResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultsAvailable);
        dest.writeInt(this.resultsReturned);
        dest.writeInt(this.resultsPage);
        dest.writeString(this.status);
        dest.writeInt(this.statusCode);
        dest.writeTypedList(this.error);
    }
}
