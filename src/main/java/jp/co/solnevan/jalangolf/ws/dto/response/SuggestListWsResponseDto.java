/*
 * Holds the suggestion words from the wordList JSON key as SuggestDto entries, and passes them
 * through a Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.SuggestDto;

public class SuggestListWsResponseDto extends RetroFitWsResponseDto implements Parcelable {
    /**
     * サジェストリスト
     */
    @SerializedName("wordList")
    public ArrayList<SuggestDto> mSuggestDtoList;

    /**
     * Reads only the suggestion list, through SuggestDto.CREATOR. The base status fields are not
     * part of the parcel, so they keep their defaults after a round trip; there is no public
     * constructor.
     */
    private SuggestListWsResponseDto(Parcel in) {
        mSuggestDtoList = in.createTypedArrayList(SuggestDto.CREATOR);
    }

    public static final Creator<SuggestListWsResponseDto> CREATOR = new Creator<SuggestListWsResponseDto>() {
        @Override
        public SuggestListWsResponseDto createFromParcel(Parcel in) {
            return new SuggestListWsResponseDto(in);
        }

        @Override
        public SuggestListWsResponseDto[] newArray(int size) {
            return new SuggestListWsResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(mSuggestDtoList);
    }
}
