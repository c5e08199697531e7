/*
 * Holds one RetroFitWsResponseDto that Gson fills from the JSON key "results", and makes the
 * wrapper Parcelable by writing that one object, or null, into the Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * プッシュ通知デバイス情報登録APIレスポンスデータ用(results)
 */
public class NotificationRegisterResponseResults implements Parcelable {

    /**
     * Left null by Gson when the "results" key does not appear in the response.
     */
    @SerializedName("results")
    public RetroFitWsResponseDto results;

    /**
     * Required by Android to unparcel this type; it must be public, static and named CREATOR.
     */
    public static final Creator<NotificationRegisterResponseResults> CREATOR = new Creator<NotificationRegisterResponseResults>() {
        @Override
        public NotificationRegisterResponseResults createFromParcel(Parcel in) {
            return new NotificationRegisterResponseResults(in);
        }

        @Override
        public NotificationRegisterResponseResults[] newArray(int size) {
            return new NotificationRegisterResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public NotificationRegisterResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private NotificationRegisterResponseResults(Parcel in) {
        // A null written by writeToParcel is read back as null here, so callers must still check
        // this field.
        this.results = in.readParcelable(RetroFitWsResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Zero flags: no special contents.
        return 0;
    }
}
