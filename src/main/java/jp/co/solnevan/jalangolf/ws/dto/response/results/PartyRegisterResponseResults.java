/*
 * Carries one PartyRegisterResponseType that Gson reads from the JSON key "results", and is
 * Parcelable by writing and reading that object as its only entry.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyRegisterResponseType;

/**
 * 組み合わせ登録APIレスポンスデータ用(results)
 */
public class PartyRegisterResponseResults implements Parcelable {

    /**
     * Gson sets this from the "results" key and leaves it null when the key is absent.
     */
    @SerializedName("results")
    public PartyRegisterResponseType results;

    public static final Creator<PartyRegisterResponseResults> CREATOR = new Creator<PartyRegisterResponseResults>() {
        @Override
        public PartyRegisterResponseResults createFromParcel(Parcel in) {
            return new PartyRegisterResponseResults(in);
        }

        @Override
        public PartyRegisterResponseResults[] newArray(int size) {
            // Android uses this when unparceling arrays; every slot starts as null.
            return new PartyRegisterResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public PartyRegisterResponseResults() {
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private PartyRegisterResponseResults(Parcel in) {
        // The class loader of PartyRegisterResponseType is needed to resolve the nested class name
        // stored in the Parcel.
        this.results = in.readParcelable(PartyRegisterResponseType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters only because the constructor reads this same single entry back.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
