/*
 * Filters reservations by reservation type, club name and score flag on an authenticated request.
 * toHashMap adds each filter to the parent's map under its own key. The parcel stores the parent's
 * state, then the three filters in a fixed order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import calvizo.core.util.StringUtil;

public class ReserveSelectWsRequestDto extends AuthWsRequestDto implements Parcelable {

    /**
     * These map keys are sent to the server, one for each filter field below.
     */
    private static final String KEY_RESERVEKBNE = "reserveKbn";
    private static final String KEY_CLUBNAME = "clubName";
    private static final String KEY_SCOREKBN = "scoreKbn";
    /** 予約区分 */
    public String reserveKbn;
    /** クラブ名 */
    public String clubName;
    /** スコア有無 */
    public String scoreKbn;

    public HashMap<String, String> toHashMap() {
        // StringUtil.isNotEmpty checks each filter on its own, so any mix of the three can be
        // sent. A rejected filter simply has no key in the map.
        HashMap<String, String> map = super.toHashMap();
        if (StringUtil.isNotEmpty(reserveKbn)) {
            map.put(KEY_RESERVEKBNE, reserveKbn);
        }
        if (StringUtil.isNotEmpty(clubName)) {
            map.put(KEY_CLUBNAME, clubName);
        }
        if (StringUtil.isNotEmpty(scoreKbn)) {
            map.put(KEY_SCOREKBN, scoreKbn);
        }
        return map;
    }

    public ReserveSelectWsRequestDto() {
    }

    private ReserveSelectWsRequestDto(Parcel in) {
        // After the parent, the reads must follow reserveKbn, clubName, scoreKbn, the same
        // sequence writeToParcel uses.
        super(in);
        this.reserveKbn = in.readString();
        this.clubName = in.readString();
        this.scoreKbn = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.reserveKbn);
        dest.writeString(this.clubName);
        dest.writeString(this.scoreKbn);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReserveSelectWsRequestDto> CREATOR = new Parcelable.Creator<ReserveSelectWsRequestDto>() {
        public ReserveSelectWsRequestDto createFromParcel(Parcel source) {
            return new ReserveSelectWsRequestDto(source);
        }

        public ReserveSelectWsRequestDto[] newArray(int size) {
            return new ReserveSelectWsRequestDto[size];
        }
    };
}
