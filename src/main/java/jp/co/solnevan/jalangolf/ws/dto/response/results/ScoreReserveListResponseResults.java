/*
 * Wraps the ScoreReserveListResponseDto found under the JSON key "results" so Gson can build it
 * and it can be passed between Android components in a Parcel. The only parcelled state is that
 * one payload: writeToParcel writes it and CREATOR reads it back through the private constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveListResponseDto;

/**
 * スコア登録済みリスト取得APIレスポンスデータ用(results)
 */
public class ScoreReserveListResponseResults implements Parcelable {

    /**
     * The annotation keeps the JSON key fixed at "results" whatever this field is called.
     */
    @SerializedName("results")
    public ScoreReserveListResponseDto results;

    public static final Creator<ScoreReserveListResponseResults> CREATOR = new Creator<ScoreReserveListResponseResults>() {
        @Override
        public ScoreReserveListResponseResults createFromParcel(Parcel in) {
            return new ScoreReserveListResponseResults(in);
        }

        @Override
        public ScoreReserveListResponseResults[] newArray(int size) {
            return new ScoreReserveListResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public ScoreReserveListResponseResults() {
    }

    /**
     * Stores the given object itself, not a copy.
     */
    public ScoreReserveListResponseResults(ScoreReserveListResponseDto results) {
        this.results = results;
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private ScoreReserveListResponseResults(Parcel in) {
        this.results = in.readParcelable(ScoreReserveListResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the payload's class name before its contents, and the reading
        // constructor needs that name to rebuild the right type.
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
