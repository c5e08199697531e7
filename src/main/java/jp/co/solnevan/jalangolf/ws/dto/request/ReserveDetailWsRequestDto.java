/*
 * Requests one reservation's detail by its ID on an authenticated request. toHashMap adds the ID
 * to the parent's map. The parcel holds the parent's state followed by the ID.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import calvizo.core.util.StringUtil;

public class ReserveDetailWsRequestDto extends AuthWsRequestDto implements Parcelable {

    private static final String KEY_RESERVEID = "reserveId";

    /** 予約ID */
    public String reserveId;

    @Override
    public HashMap<String, String> toHashMap() {
        // The reserveId key is sent only when StringUtil.isNotEmpty accepts the value. Otherwise
        // the map holds just the parent's entries.
        HashMap<String, String> map = super.toHashMap();
        if (StringUtil.isNotEmpty(reserveId)) {
            map.put(KEY_RESERVEID, reserveId);
        }
        return map;
    }

    public ReserveDetailWsRequestDto() {
    }

    private ReserveDetailWsRequestDto(Parcel in) {
        // The parent's state comes first in the parcel, mirroring writeToParcel, so the ID is read
        // last.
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

    public static final Parcelable.Creator<ReserveDetailWsRequestDto> CREATOR = new Parcelable.Creator<ReserveDetailWsRequestDto>() {
        public ReserveDetailWsRequestDto createFromParcel(Parcel source) {
            return new ReserveDetailWsRequestDto(source);
        }

        public ReserveDetailWsRequestDto[] newArray(int size) {
            return new ReserveDetailWsRequestDto[size];
        }
    };
}
