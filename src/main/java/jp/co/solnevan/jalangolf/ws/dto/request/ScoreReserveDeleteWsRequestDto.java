/*
 * Names the reservation to delete by its ID on an authenticated request. toHashMap adds the ID to
 * the parent's map under "reserveId". The parcel holds the parent's state followed by the ID, read
 * back in that same order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import calvizo.core.util.StringUtil;

public class ScoreReserveDeleteWsRequestDto extends AuthWsRequestDto implements Parcelable{

    private static final String KEY_RESERVE_ID = "reserveId";

    /** 予約ID */
    public String reserveId;

    @Override
    public HashMap<String, String> toHashMap() {
        // When StringUtil.isNotEmpty rejects reserveId, the map has no reserveId key at all, only
        // the parent's entries.
        HashMap<String, String> map = super.toHashMap();
        if (StringUtil.isNotEmpty(reserveId)) {
            map.put(KEY_RESERVE_ID, reserveId);
        }
        return map;
    }

    public ScoreReserveDeleteWsRequestDto() {
    }

    private ScoreReserveDeleteWsRequestDto(Parcel in) {
        // The parent is read first so the ID lines up with what writeToParcel wrote after
        // super.writeToParcel.
        super(in);
        reserveId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(reserveId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScoreReserveDeleteWsRequestDto> CREATOR = new Parcelable.Creator<ScoreReserveDeleteWsRequestDto>() {
        public ScoreReserveDeleteWsRequestDto createFromParcel(Parcel source) {
            return new ScoreReserveDeleteWsRequestDto(source);
        }

        public ScoreReserveDeleteWsRequestDto[] newArray(int size) {
            return new ScoreReserveDeleteWsRequestDto[size];
        }
    };
}
