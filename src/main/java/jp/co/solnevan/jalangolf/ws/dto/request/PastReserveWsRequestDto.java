/*
 * Builds the query for a paged list of past reservations on an authenticated request: club name,
 * score flag, page number and page size. toHashMap adds each field to the parent's map under a
 * fixed key. The parcel keeps the parent's state first, then the four strings in declaration
 * order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import calvizo.core.util.StringUtil;

public class PastReserveWsRequestDto extends AuthWsRequestDto implements Parcelable {

    /**
     * These are the parameter names placed in the map, so changing a value changes what the server
     * receives.
     */
    private static final String KEY_CLUBNAME = "clubName";
    private static final String KEY_SCOREKBN = "scoreKbn";
    private static final String KEY_PAGE = "page";
    private static final String KEY_COUNT = "count";

    /** クラブ名 */
    public String clubName;
    /** スコア有無 */
    public String scoreKbn;
    /** 表示するページ */
    public String page;
    /** 1ページ当たりの最大表示件数 */
    public String count;


    @Override
    public HashMap<String, String> toHashMap() {
        // Each field is added on its own. A value that StringUtil.isNotEmpty rejects gets no key,
        // so setting only page = "2" adds just the page entry to the parent's entries. Page and
        // count stay strings and pass through unchecked.
        HashMap<String, String> map = super.toHashMap();
        if (StringUtil.isNotEmpty(clubName)) {
            map.put(KEY_CLUBNAME, clubName);
        }
        if (StringUtil.isNotEmpty(scoreKbn)) {
            map.put(KEY_SCOREKBN, scoreKbn);
        }
        if (StringUtil.isNotEmpty(page)) {
            map.put(KEY_PAGE, page);
        }
        if (StringUtil.isNotEmpty(count)) {
            map.put(KEY_COUNT, count);
        }
        return map;
    }

    public PastReserveWsRequestDto() {
    }

    private PastReserveWsRequestDto(Parcel in) {
        // Reads the parent first, then clubName, scoreKbn, page and count. This is the same order
        // writeToParcel uses.
        super(in);
        clubName = in.readString();
        scoreKbn = in.readString();
        page = in.readString();
        count = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(clubName);
        dest.writeString(scoreKbn);
        dest.writeString(page);
        dest.writeString(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PastReserveWsRequestDto> CREATOR = new Parcelable.Creator<PastReserveWsRequestDto>() {
        public PastReserveWsRequestDto createFromParcel(Parcel source) {
            return new PastReserveWsRequestDto(source);
        }

        public PastReserveWsRequestDto[] newArray(int size) {
            return new PastReserveWsRequestDto[size];
        }
    };
}
