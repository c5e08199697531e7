/*
 * Carries a list of prefecture strings for a highway request and sends it through an Android
 * Parcel as one list value.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HighwayWsRequestDto extends WsRequestDto implements Parcelable {

    /**
     * 都道府県情報
     */
    public List<String> prefecture;


    public HighwayWsRequestDto() {
    }

    private HighwayWsRequestDto(Parcel in) {
        // Reads back the list that writeList stored. A null list goes into the parcel as null and
        // comes back as null, so callers must still check for it.
        prefecture = in.readArrayList(ArrayList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(prefecture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HighwayWsRequestDto> CREATOR = new Parcelable.Creator<HighwayWsRequestDto>() {
        public HighwayWsRequestDto createFromParcel(Parcel source) {
            return new HighwayWsRequestDto(source);
        }

        public HighwayWsRequestDto[] newArray(int size) {
            return new HighwayWsRequestDto[size];
        }
    };
}
