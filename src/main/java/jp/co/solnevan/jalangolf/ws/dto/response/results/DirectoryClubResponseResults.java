/*
 * Holds the full club directory payload under the JSON key "results" as a Parcelable wrapper. Gson
 * or caller code sets the public field. writeToParcel and the private Parcel constructor behind
 * CREATOR then copy that one field out and back in the same order.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.DirectoryClubWsResponseDto;

/**
 * 全クラブディレクトリ取得レスポンスデータ用(results)
 */
public class DirectoryClubResponseResults implements Parcelable {
    @SerializedName("results")
    public DirectoryClubWsResponseDto results;

    /**
     * Creatorフィールド
     */
    public static final Creator<DirectoryClubResponseResults> CREATOR = new Creator<DirectoryClubResponseResults>() {
        @Override
        public DirectoryClubResponseResults createFromParcel(Parcel in) {
            return new DirectoryClubResponseResults(in);
        }

        @Override
        public DirectoryClubResponseResults[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the caller to
            // fill.
            return new DirectoryClubResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     *
     */
    public DirectoryClubResponseResults() {
    }

    private DirectoryClubResponseResults(Parcel in) {
        this.results = in.readParcelable(DirectoryClubWsResponseDto.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents carry no file descriptors.
        return 0;
    }
}
