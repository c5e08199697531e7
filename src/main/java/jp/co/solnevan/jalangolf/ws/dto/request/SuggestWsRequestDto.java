/*
 * Carries one search word for a suggestion request and passes it through an Android Parcel as a
 * single string.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestWsRequestDto extends WsRequestDto implements Parcelable {

    /**
     * ワード
     */
    public String word;

    public SuggestWsRequestDto() {
    }

    /**
     * Reads back the word that writeToParcel wrote. Parcel's writeString and readString keep null,
     * so a null word stays null.
     */
    private SuggestWsRequestDto(Parcel in) {
        word = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SuggestWsRequestDto> CREATOR = new Parcelable.Creator<SuggestWsRequestDto>() {
        public SuggestWsRequestDto createFromParcel(Parcel source) {
            return new SuggestWsRequestDto(source);
        }

        public SuggestWsRequestDto[] newArray(int size) {
            return new SuggestWsRequestDto[size];
        }
    };
}
