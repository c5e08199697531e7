/*
 * Holds free invitation ticket data for use across screens: an existence flag, banner image URL,
 * usage page URL, publish term date and a message, all strings filled by Gson from JSON.
 * writeToParcel writes the five strings in field order. The protected Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 無料招待券DTO.
 *
 * <pre>
 * 各画面で共通で使用可能な無料招待券情報を持っている
 * </pre>
 * 
 */
public class FreeTicketDto implements Parcelable {

    /** 無料招待券の存在フラグ[0:無料招待券無し,1:無料招待券有り]. */
    @SerializedName("freeTicketExistFlg")
    public String freeTicketExistFlg;

    /** 無料招待券の画像URL. */
    @SerializedName("freeTicketBannerUrl")
    public String freeTicketBannerUrl;
    
    /** 無料招待券の利用方法画面URL. */
    @SerializedName("freeTicketMoveUrl")
    public String freeTicketMoveUrl;    

    /** 無料招待券の公開期間日付. */
    @SerializedName("freeTicketPublishTermDate")
    public String freeTicketPublishTermDate;

    /** 無料招待券のバナークリック時メッセージ. */
    @SerializedName("freeTicketNotExistText")
    public String freeTicketNotExistText;

    /**
     * Parcelable用コンストラクタ.
     * 
     * @param in
     */
    protected FreeTicketDto(Parcel in) {
        // This is the only constructor declared. Because it is protected, it can be called only
        // from this package and subclasses, so other code obtains instances through CREATOR.
        this.freeTicketExistFlg = in.readString();
        this.freeTicketBannerUrl = in.readString();
        this.freeTicketMoveUrl = in.readString();
        this.freeTicketPublishTermDate = in.readString();
        this.freeTicketNotExistText = in.readString();
    }

    /**
     * Parcelable生成用CREATOR.
     */
    public static final Parcelable.Creator<FreeTicketDto> CREATOR = new Parcelable.Creator<FreeTicketDto>() {
        @Override
        public FreeTicketDto createFromParcel(Parcel in) {
            return new FreeTicketDto(in);
        }

        @Override
        public FreeTicketDto[] newArray(int size) {
            return new FreeTicketDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads. freeTicketExistFlg stays a string such as
        // "0" or "1" and is never converted here.
        dest.writeString(freeTicketExistFlg);
        dest.writeString(freeTicketBannerUrl);
        dest.writeString(freeTicketMoveUrl);
        dest.writeString(freeTicketPublishTermDate);
        dest.writeString(freeTicketNotExistText);
    }
}
