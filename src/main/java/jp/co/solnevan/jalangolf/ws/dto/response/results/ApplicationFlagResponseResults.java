/*
 * Wraps the push notification setting payload from a response and makes it Parcelable. Unlike most
 * sibling wrappers, it is read from the JSON key "rows". It has no public constructor, so
 * instances come from Gson or from CREATOR.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.ApplicationFlagWsResponseDto;

/**
 * アプリPUSH通知設定
 */
public class ApplicationFlagResponseResults implements Parcelable {

    /**
     * The key must match the server field "rows"; with a different key, this field would stay null
     * after parsing.
     */
    @SerializedName("rows")
    public ApplicationFlagWsResponseDto results;

    /**
     * Creatorフィールド
     */
    public static final Creator<ApplicationFlagResponseResults> CREATOR = new Creator<ApplicationFlagResponseResults>() {
        @Override
        public ApplicationFlagResponseResults createFromParcel(Parcel in) {
            return new ApplicationFlagResponseResults(in);
        }

        @Override
        public ApplicationFlagResponseResults[] newArray(int size) {
            return new ApplicationFlagResponseResults[size];
        }
    };

    private ApplicationFlagResponseResults(Parcel in) {
        this.results = in.readParcelable(ApplicationFlagWsResponseDto.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
