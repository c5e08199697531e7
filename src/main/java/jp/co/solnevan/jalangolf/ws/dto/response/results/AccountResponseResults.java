/*
 * Holds the account data that sits under the JSON key "results" and carries it between Android
 * components as a Parcelable. Gson fills the field. writeToParcel and the private Parcel
 * constructor copy it out and back, and CREATOR is the entry point the platform uses to rebuild
 * instances.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;

/**
 * ネットアカウント情報取得レスポンスデータ用(results)
 */
public class AccountResponseResults implements Parcelable {

    @SerializedName("results")
    public AccountWsResponseDto results;

    /**
     * Creatorフィールド
     */
    public static final Creator<AccountResponseResults> CREATOR = new Creator<AccountResponseResults>() {
        @Override
        public AccountResponseResults createFromParcel(Parcel in) {
            return new AccountResponseResults(in);
        }

        @Override
        public AccountResponseResults[] newArray(int size) {
            return new AccountResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     *
     */
    public AccountResponseResults() {
    }

    private AccountResponseResults(Parcel in) {
        // Restores the nested object written by writeToParcel. A null field was written as a null
        // marker and reads back as null.
        this.results = in.readParcelable(AccountWsResponseDto.class.getClassLoader());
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
