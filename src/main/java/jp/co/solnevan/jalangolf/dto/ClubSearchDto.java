/*
 * Search-condition DTO that adds display names, special-page settings, mode and state codes, route
 * coordinates and place-name arrays to the request fields inherited from ClubSearchWsRequestDto,
 * so the whole set can be passed between Android components as a Parcelable. The no-argument
 * constructor gives a new search a default date. The Parcel constructor and writeToParcel mirror
 * each other: each handles the superclass part first, then the same fields in the same order. Any
 * field added, removed or moved must change both methods in the same way, or every value read
 * after that point shifts into the wrong field.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;

import calvizo.core.util.DateUtil;

/**
 * 検索.ws リクエストDto.<br/>
 *
 */
public class ClubSearchDto extends ClubSearchWsRequestDto implements Parcelable {
    /** エリア名称 */
    @SuppressSonar
    public List<String> areaNameList = new ArrayList<>();
    /** 都道府県名称 */
    @SuppressSonar
    public List<String> prefectureNameList = new ArrayList<>();
    /** スタート時間帯名称 */
    @SuppressSonar
    public List<String> startTimeNameList = new ArrayList<>();
    /** 最寄り高速名称 */
    @SuppressSonar
    public String highwayName = null;
    /** 範囲名称 */
    @SuppressSonar
    public String distanceName = null;
    /** 確約を含む.os名称 */
    @SuppressSonar
    public ArrayList<String> optionNameList = new ArrayList<>();
    /** 除外.os名称 */
    @SuppressSonar
    public ArrayList<String> excludesNameList = new ArrayList<>();
    /** 割引名称 */
    @SuppressSonar
    public List<String> discountNameList = new ArrayList<>();
    /** 遷移元アクション */
    @SuppressSonar
    public String fromActionName = null;
    /** 最寄り高速都道府県リスト */
    @SuppressSonar
    public ArrayList<String> highwayPrefectureList = new ArrayList<>();

    /** 特設ページ名 */
    @SuppressSonar
    public String specialTitle;
    /** 特設ページバナー画像URL */
    @SuppressSonar
    public String specialBannerImage;
    /** 特設ページ都道府県リスト */
    @SuppressSonar
    public ArrayList<String> specialPrefectureList = new ArrayList<>();
    /** 特設ページ都道府県名リスト */
    @SuppressSonar
    public ArrayList<String> specialPrefectureNameList = new ArrayList<>();
    /** 特設ページスタート時間帯リスト */
    @SuppressSonar
    public ArrayList<String> specialStartTimeList = new ArrayList<>();
    /** 特設ページ含む除外.osリスト */
    @SuppressSonar
    public ArrayList<String> specialOptionList = new ArrayList<>();

    /** ポイントアップ中に検索されたかどうか */
    @SuppressSonar
    public Boolean isPointUp = false;

    /** 検索モード（通常:1 / 周辺:2 / 特設:3 / カテゴリ：4 / プラン：5 / クーポン：6） */
    @SuppressSonar
    public String mode;

    /** 検索結果WS Details履歴フラグ(true:チェックあり,false:チェックなし) */
    @SuppressSonar
    public String historyChecked;
    
    /** 検索結果WS 保存済みセクション数 */
    @SuppressSonar
    public String historyKeeped;

    /** セクション追加処理の状態(1:処理待ち,2:処理中) */
    @SuppressSonar
    public String sectionStatus;

    /** id(該当RoundCourseDtoのインデックス位置) */
    @SuppressSonar
    public int id = 0;

    /** 検索条件変更ボタンの状態(未変更:ブランク/コース/プラン) */
    @SuppressSonar
    public String changedSearchConditionMode;

    /** 始点ロケーション情報1回目 */
    @SuppressSonar
    public LatLng startPlaceLatLng1;

    /** 始点ロケーション情報2回目 */
    @SuppressSonar
    public LatLng startPlaceLatLng2;

    /** 始点ロケーション情報3回目 */
    @SuppressSonar
    public LatLng startPlaceLatLng3;

    /** 始点ロケーション情報4回目 */
    @SuppressSonar
    public LatLng startPlaceLatLng4;

    /** 経由ロケーション情報1回目1 */
    @SuppressSonar
    public LatLng placeWaypointLatLng1_1;

    /** 経由ロケーション情報1回目2 */
    @SuppressSonar
    public LatLng placeWaypointLatLng1_2;

    /** 経由ロケーション情報1回目3 */
    @SuppressSonar
    public LatLng placeWaypointLatLng1_3;

    /** 経由ロケーション情報2回目1 */
    @SuppressSonar
    public LatLng placeWaypointLatLng2_1;

    /** 経由ロケーション情報2回目2 */
    @SuppressSonar
    public LatLng placeWaypointLatLng2_2;

    /** 経由ロケーション情報2回目3 */
    @SuppressSonar
    public LatLng placeWaypointLatLng2_3;

    /** 経由ロケーション情報3回目1 */
    @SuppressSonar
    public LatLng placeWaypointLatLng3_1;

    /** 経由ロケーション情報3回目2 */
    @SuppressSonar
    public LatLng placeWaypointLatLng3_2;

    /** 経由ロケーション情報3回目3 */
    @SuppressSonar
    public LatLng placeWaypointLatLng3_3;

    /** 経由ロケーション情報4回目1 */
    @SuppressSonar
    public LatLng placeWaypointLatLng4_1;

    /** 経由ロケーション情報4回目2 */
    @SuppressSonar
    public LatLng placeWaypointLatLng4_2;

    /** 経由ロケーション情報4回目3 */
    @SuppressSonar
    public LatLng placeWaypointLatLng4_3;
    
    /** 出発地リスト(表示名リスト) */
    public String[] startPlaceNameList;
    /** 経由地1リスト(表示名リスト) */
    public String[] viaPlace1NameList;
    /** 経由地2リスト(表示名リスト) */
    public String[] viaPlace2NameList;
    /** 経由地3リスト(表示名リスト) */
    public String[] viaPlace3NameList;
    /** 経由地4リスト(表示名リスト) */
    public String[] viaPlace4NameList;
    /** 出発地住所 */
    public String startPlaceAddress;
    /** 経由地1リスト(経由地の表示用リスト) */
    public String[] viewViaPlace1List;
    /** 経由地2リスト(経由地の表示用リスト) */
    public String[] viewViaPlace2List;
    /** 経由地3リスト(経由地の表示用リスト) */
    public String[] viewViaPlace3List;
    /** 経由地4リスト(経由地の表示用リスト) */
    public String[] viewViaPlace4List;
    /** 出発地リスト(表示用リスト) */
    public String[] viewStartPlaceList;
    
    /**
     * String codes for the section state; these are compared as text, like the sectionStatus field
     * they describe.
     */
    public static final String SECTION_NORMAL = "1";
    public static final String SECTION_KEEP = "2";

    /**
     * Codes for the mode field, matching its note for values 2 to 6; normal search, value 1 in
     * that note, has no constant here.
     */
    public static final String MODE_NEAR_SEARCH = "2";
    public static final String MODE_SPECIAL_SEARCH = "3";
    public static final String MODE_CATEGORY_SEARCH = "4";
    public static final String MODE_PLAN_SEARCH = "5";
    public static final String MODE_COUPON_SEARCH = "6";
    
    /** 組数の下限 */
    public static final int MIN_GROUP = 1;
    /** 組数の上限 */
    public static final int MAX_GROUP = 10;

    /**
     * Values for changedSearchConditionMode; the field's note gives blank for the unchanged state,
     * so neither constant stands for unchanged.
     */
    public static final String CHANGED_SEARCH_MODE_CLUB = "1";
    public static final String CHANGED_SEARCH_MODE_PLAN = "2";

    /**
     * Rebuilds an instance written by writeToParcel. super(parcel) must consume the inherited
     * fields first, so the reads below start at this class's first value. readArrayList returns
     * ArrayList instances, and a list or array written as null comes back as null rather than
     * empty. Fields that start as empty lists can therefore be null after a round trip.
     */
    public ClubSearchDto(Parcel parcel) {
        super(parcel);

        // ArrayList's class loader is the boot loader, which is enough here because the list
        // elements are Strings and need no app class to be read back.
        this.areaNameList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.prefectureNameList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.startTimeNameList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.highwayName = parcel.readString();
        this.distanceName = parcel.readString();
        this.optionNameList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.fromActionName = parcel.readString();
        this.highwayPrefectureList = parcel.readArrayList(ArrayList.class.getClassLoader());

        this.specialTitle = parcel.readString();
        this.specialBannerImage = parcel.readString();
        this.specialPrefectureList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.specialPrefectureNameList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.specialStartTimeList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.specialOptionList = parcel.readArrayList(ArrayList.class.getClassLoader());
        // Any non-zero byte reads back as true, so isPointUp is never null after unparcelling,
        // even if it was null when written.
        this.isPointUp = parcel.readByte() != 0;
        this.mode = parcel.readString();


        this.historyChecked = parcel.readString();
        this.historyKeeped = parcel.readString();
        this.sectionStatus = parcel.readString();
        this.id = parcel.readInt();
        // excludesNameList and discountNameList sit here in the stream, after id, rather than next
        // to optionNameList where they are declared; the read order follows writeToParcel, not the
        // declaration order.
        this.excludesNameList = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.changedSearchConditionMode = parcel.readString();
        this.discountNameList = parcel.readArrayList(ArrayList.class.getClassLoader());
        
        // readValue uses the type tag that writeValue wrote, so a null coordinate comes back as
        // null; LatLng's class loader is needed to find its creator, and the cast relies on the
        // slot holding a LatLng or null.
        this.startPlaceLatLng1 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.startPlaceLatLng2 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.startPlaceLatLng3 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.startPlaceLatLng4 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng1_1 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng1_2 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng1_3 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng2_1 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng2_2 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng2_3 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng3_1 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng3_2 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng3_3 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng4_1 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng4_2 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        this.placeWaypointLatLng4_3 = (LatLng)parcel.readValue(LatLng.class.getClassLoader());
        
        // createStringArray returns null for an array written as null, and otherwise a new array
        // of the same length.
        this.startPlaceNameList = parcel.createStringArray();
        this.viaPlace1NameList = parcel.createStringArray();
        this.viaPlace2NameList = parcel.createStringArray();
        this.viaPlace3NameList = parcel.createStringArray();
        this.viaPlace4NameList = parcel.createStringArray();
        
        // startPlaceAddress is a single string placed between the two groups of string arrays, in
        // the same position as in writeToParcel.
        this.startPlaceAddress = parcel.readString();
        this.viewViaPlace1List = parcel.createStringArray();
        this.viewViaPlace2List = parcel.createStringArray();
        this.viewViaPlace3List = parcel.createStringArray();
        this.viewViaPlace4List = parcel.createStringArray();
        this.viewStartPlaceList = parcel.createStringArray();
    }

    /**
     * Sets the inherited searchDate to the day after today. The current time is first truncated to
     * midnight, then moved forward one day, then formatted as an eight-digit yyyyMMdd string.
     * Truncating first makes the result independent of the time of day. All other fields keep
     * their declared defaults.
     */
    public ClubSearchDto() {
        super();
        /**
         * システム日付翌日を設定
         * フォーマットは[yyyyMMdd]
         */

        this.searchDate = JGFDateUtils.format(
                JGFDateUtils.getNextDay(
                DateUtil.truncateTime(new Date())), "yyyyMMdd");
    }

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel delegates
     * to the Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<ClubSearchDto> CREATOR = new Parcelable.Creator<ClubSearchDto>() {
        public ClubSearchDto createFromParcel(Parcel in) {
            return new ClubSearchDto(in);
        }

        public ClubSearchDto[] newArray(int size) {
            return new ClubSearchDto[size];
        }
    };

    /**
     * Writes the superclass fields first, then this class's fields in exactly the order the Parcel
     * constructor reads them. Only the superclass call receives flags; none of the writes here
     * take it.
     */
    public void writeToParcel(Parcel parcel, int flags) {
    	
        super.writeToParcel(parcel, flags);
        
        // writeList writes each element with a type tag, and writes a null list as a marker that
        // the reader turns back into null.
        parcel.writeList(this.areaNameList);
        parcel.writeList(this.prefectureNameList);
        parcel.writeList(this.startTimeNameList);
        parcel.writeString(this.highwayName);
        parcel.writeString(this.distanceName);
        parcel.writeList(this.optionNameList);
        parcel.writeString(this.fromActionName);
        parcel.writeList(this.highwayPrefectureList);

        parcel.writeString(this.specialTitle);
        parcel.writeString(this.specialBannerImage);
        parcel.writeList(this.specialPrefectureList);
        parcel.writeList(this.specialPrefectureNameList);
        parcel.writeList(this.specialStartTimeList);
        parcel.writeList(this.specialOptionList);
        // A null isPointUp is written as false.
        parcel.writeByte((byte)(Boolean.TRUE.equals(this.isPointUp) ? 1 : 0));
        parcel.writeString(this.mode);


        parcel.writeString(this.historyChecked);
        parcel.writeString(this.historyKeeped);
        parcel.writeString(this.sectionStatus);
        parcel.writeInt(this.id);
        parcel.writeList(this.excludesNameList);
        parcel.writeString(this.changedSearchConditionMode);
        parcel.writeList(this.discountNameList);
        
        // writeValue accepts null and writes a type tag before each LatLng, which readValue needs
        // in order to pick the LatLng creator.
        parcel.writeValue(this.startPlaceLatLng1);
        parcel.writeValue(this.startPlaceLatLng2);
        parcel.writeValue(this.startPlaceLatLng3);
        parcel.writeValue(this.startPlaceLatLng4);
        parcel.writeValue(this.placeWaypointLatLng1_1);
        parcel.writeValue(this.placeWaypointLatLng1_2);
        parcel.writeValue(this.placeWaypointLatLng1_3);
        parcel.writeValue(this.placeWaypointLatLng2_1);
        parcel.writeValue(this.placeWaypointLatLng2_2);
        parcel.writeValue(this.placeWaypointLatLng2_3);
        parcel.writeValue(this.placeWaypointLatLng3_1);
        parcel.writeValue(this.placeWaypointLatLng3_2);
        parcel.writeValue(this.placeWaypointLatLng3_3);
        parcel.writeValue(this.placeWaypointLatLng4_1);
        parcel.writeValue(this.placeWaypointLatLng4_2);
        parcel.writeValue(this.placeWaypointLatLng4_3);
        
        // writeStringArray writes the length and then each string, or a null marker for a null
        // array.
        parcel.writeStringArray(this.startPlaceNameList);
        parcel.writeStringArray(this.viaPlace1NameList);
        parcel.writeStringArray(this.viaPlace2NameList);
        parcel.writeStringArray(this.viaPlace3NameList);
        parcel.writeStringArray(this.viaPlace4NameList);
        
        parcel.writeString(this.startPlaceAddress);
        parcel.writeStringArray(this.viewViaPlace1List);
        parcel.writeStringArray(this.viewViaPlace2List);
        parcel.writeStringArray(this.viewViaPlace3List);
        parcel.writeStringArray(this.viewViaPlace4List);
        parcel.writeStringArray(this.viewStartPlaceList);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }
}
