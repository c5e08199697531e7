/*
 * Wraps the TiketResponseType returned under the JSON key "results", so Gson can fill it and
 * Android can parcel it. Only that payload crosses the Parcel, written by writeToParcel and read
 * by the private constructor that CREATOR calls.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType;

/**
 * チケット情報取得APIレスポンスデータ用(results)
 */
public class TicketResponseResults implements Parcelable {

    /**
     * Gson matches this field to "results" through the annotation, so the field name can change
     * without breaking parsing.
     */
    @SerializedName("results")
    public TiketResponseType results;

    public static final Creator<TicketResponseResults> CREATOR = new Creator<TicketResponseResults>() {
        @Override
        public TicketResponseResults createFromParcel(Parcel in) {
            return new TicketResponseResults(in);
        }

        @Override
        public TicketResponseResults[] newArray(int size) {
            return new TicketResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public TicketResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private TicketResponseResults(Parcel in) {
        this.results = in.readParcelable(TiketResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents carry no file descriptors that need flagging.
        return 0;
    }
}
