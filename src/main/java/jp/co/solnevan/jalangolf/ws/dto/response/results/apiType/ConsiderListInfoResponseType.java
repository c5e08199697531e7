package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 検討リスト情報取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class ConsiderListInfoResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** サーバーに登録済みの検討リスト */
    @SerializedName("considerList")
    public ArrayList<ConsiderListDto> considerList;

    public static final Creator<ConsiderListInfoResponseType> CREATOR = new Creator<ConsiderListInfoResponseType>() {
        @Override
        public ConsiderListInfoResponseType createFromParcel(Parcel in) {
            return new ConsiderListInfoResponseType(in);
        }

        @Override
        public ConsiderListInfoResponseType[] newArray(int size) {
            return new ConsiderListInfoResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public ConsiderListInfoResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private ConsiderListInfoResponseType(Parcel in) {
        super(in);
        considerList = in.readArrayList(ConsiderListDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(considerList);
    }
}
