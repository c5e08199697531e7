/*
 * Holds one ScoreReserveDeleteResponseDto that Gson fills from the JSON key "results" and that
 * Android can carry in a Parcel. writeToParcel and the private Parcel constructor, which CREATOR
 * calls, each handle only that single value, so there is no field order to keep in step.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveDeleteResponseDto;

/**
 * スコア登録済みリスト削除APIレスポンスデータ用(results)
 */
public class ScoreReserveDeleteResponseResults implements Parcelable {

    /**
     * Gson matches this field to the key "results" through the annotation, so renaming the Java
     * field does not change the JSON mapping.
     */
    @SerializedName("results")
    public ScoreReserveDeleteResponseDto results;

    public static final Creator<ScoreReserveDeleteResponseResults> CREATOR = new Creator<ScoreReserveDeleteResponseResults>() {
        @Override
        public ScoreReserveDeleteResponseResults createFromParcel(Parcel in) {
            return new ScoreReserveDeleteResponseResults(in);
        }

        @Override
        public ScoreReserveDeleteResponseResults[] newArray(int size) {
            return new ScoreReserveDeleteResponseResults[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public ScoreReserveDeleteResponseResults() {
    }

    /**
     * Stores the given object itself, not a copy.
     */
    public ScoreReserveDeleteResponseResults(ScoreReserveDeleteResponseDto results) {
        this.results = results;
    }

    /**
     * Reads the one value writeToParcel wrote; a null comes back as null.
     */
    private ScoreReserveDeleteResponseResults(Parcel in) {
        // The DTO class's loader is passed so the class name that writeParcelable stored can be
        // resolved when the payload is rebuilt.
        this.results = in.readParcelable(ScoreReserveDeleteResponseDto.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.results, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
