/*
 * Holds the criteria for facility and plan searches as public fields, mostly strings and string
 * lists with one Boolean, and parcels them so they can be passed between Android components.
 * writeToParcel and the Parcel constructor visit the same thirty-eight values in one fixed order.
 * That order, not the order in which fields are declared, defines the parcel layout, so adding,
 * removing or moving a field means changing both methods at the same spot.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

/**
 * 施設検索・プラン検索用のDTOクラス
 *
 */
public class ClubSearchWsRequestDto extends WsRequestDto implements Parcelable {

    /** クラブ名 */
    @SuppressSonar
    public String clubName;
    /** 検索日(年月) */
    @SuppressSonar
    public String searchDate;
    /** 何日間探すのか */
    @SuppressSonar
    public String playAroundDays;
    /** 検索日(日) */
    @SuppressSonar
    public String searchYmdType;
    /** エリア */
    @SuppressSonar
    public ArrayList<String> area;
    /** 都道府県 */
    @SuppressSonar
    public ArrayList<String> prefecture;
    /** 値段最少 */
    @SuppressSonar
    public String minimumPrice;
    /** 値段最大 */
    @SuppressSonar
    public String maxPrice;
    /** スタート時間 */
    @SuppressSonar
    public ArrayList<String> startTime;
    /** ラウンド回数 */
    @SuppressSonar
    public String sequency;
    /** 高速道路で検索 */
    @SuppressSonar
    public String highway;
    /** 距離検索 */
    @SuppressSonar
    public String distance;
    /** オプション */
    @SuppressSonar
    public ArrayList<String> option;
    @SuppressSonar
    public String planKbn;
    @SuppressSonar
    public String photoSize;
    /** ソート */
    @SuppressSonar
    public String sort;
    /** ページ */
    @SuppressSonar
    public String page;
    /** 取得するオブジェクトの数 */
    @SuppressSonar
    public String count;
    /** 取得開始行 */
    @SuppressSonar
    public String offset;
    /** カレンダーオプション */
    @SuppressSonar
    public String calendarType;
    @SuppressSonar
    public String featureId;
    /** 開始検索日 */
    @SuppressSonar
    public String startYmd;
    /** 終了検索日 */
    @SuppressSonar
    public String endYmd;
    /** 緯度 */
    @SuppressSonar
    public String latitude;
    /** 経度 */
    @SuppressSonar
    public String longitude;

    /** 検索時に移動時間を適用させるか */
    @SuppressSonar
    public Boolean isMoveTime = false;
    /** 許容する移動時間を表すラベル */
    @SuppressSonar
    public String moveTimeDescription;
    /** アクセストークン */
    @SuppressSonar
    public String accessToken;
    /** apiバージョン */
    @SuppressSonar
    public String apiVersion;
    /** 結果に含めないクラブのID */
    @SuppressSonar
    public List<String> favoriteClubIds = new ArrayList<String>();
    /** クーポンID */
    @SuppressSonar
    public String selectCouponId;
    @SuppressSonar
    public List<String> discount;
    /** 移動ポイントの緯度 */
    @SuppressSonar
    public String multiplePointLat;
    /** 移動ポイントの経度 */
    @SuppressSonar
    public String multiplePointLng;
    /** 半径 */
    @SuppressSonar
    public String radius;

    /** 省略する住所 */
    @SuppressSonar
    public String afterPoint;
    /** 許容する移動時間(分) */
    @SuppressSonar
    public String moveTime;
    /** 除外オプション */
    @SuppressSonar
    public ArrayList<String> excludesOption;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Start of the fixed order shared with the Parcel constructor: four strings first, then
        // the area and prefecture lists.
        dest.writeString(clubName);
        dest.writeString(searchDate);
        dest.writeString(playAroundDays);
        dest.writeString(searchYmdType);
        // writeList tags each element with its type and writes a null list as length -1, so
        // readArrayList can restore either case.
        dest.writeList(area);
        dest.writeList(prefecture);
        dest.writeString(minimumPrice);
        dest.writeString(maxPrice);
        dest.writeList(startTime);
        dest.writeString(sequency);
        dest.writeString(highway);
        dest.writeString(distance);
        dest.writeList(option);
        dest.writeString(planKbn);
        dest.writeString(photoSize);
        dest.writeString(sort);
        dest.writeString(page);
        dest.writeString(count);
        dest.writeString(offset);
        dest.writeString(calendarType);
        dest.writeString(featureId);
        dest.writeString(startYmd);
        dest.writeString(endYmd);
        dest.writeString(latitude);
        dest.writeString(longitude);
        // moveTime is written here, after longitude, even though it is declared near the end; the
        // constructor reads it at this same position.
        dest.writeString(moveTime);
        dest.writeString(moveTimeDescription);
        // Stored as one byte, 1 for true and 0 for false. The ternary unboxes the field, so it
        // must be non-null when this runs.
        dest.writeByte((byte) (isMoveTime ? 1 : 0));
        dest.writeString(apiVersion);
        dest.writeString(accessToken);
        dest.writeList(excludesOption);
        dest.writeString(afterPoint);
        dest.writeList(favoriteClubIds);
        // The last five values must be mirrored, in this order, at the end of the constructor.
        dest.writeList(this.discount);
        dest.writeString(this.multiplePointLat);
        dest.writeString(this.multiplePointLng);
        dest.writeString(this.radius);
        dest.writeString(this.selectCouponId);
    }

    /**
     * Android calls this to rebuild instances; both methods create only this class.
     */
    public static final Parcelable.Creator<ClubSearchWsRequestDto> CREATOR =
            new Parcelable.Creator<ClubSearchWsRequestDto>() {

        @Override
        public ClubSearchWsRequestDto[] newArray(int size) {
            return new ClubSearchWsRequestDto[size];
        }

        @Override
        public ClubSearchWsRequestDto createFromParcel(Parcel in) {
            return new ClubSearchWsRequestDto(in);
        }
    };

    /**
     * New instances keep the initial values: isMoveTime false and an empty favoriteClubIds list.
     * Every other field starts null.
     */
    public ClubSearchWsRequestDto() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later value.
     */
    public ClubSearchWsRequestDto(Parcel in) {
        clubName = in.readString();
        searchDate = in.readString();
        playAroundDays = in.readString();
        searchYmdType = in.readString();
        // The loader only has to resolve the element types written by writeList, and elements
        // written as strings come back as strings.
        area = in.readArrayList(ArrayList.class.getClassLoader());
        prefecture = in.readArrayList(ArrayList.class.getClassLoader());
        minimumPrice = in.readString();
        maxPrice = in.readString();
        startTime = in.readArrayList(ArrayList.class.getClassLoader());
        sequency = in.readString();
        highway = in.readString();
        distance = in.readString();
        option = in.readArrayList(ArrayList.class.getClassLoader());
        planKbn = in.readString();
        photoSize = in.readString();
        sort = in.readString();
        page = in.readString();
        count = in.readString();
        offset = in.readString();
        calendarType = in.readString();
        featureId = in.readString();
        startYmd = in.readString();
        endYmd = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        moveTime = in.readString();
        moveTimeDescription = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that was written.
        isMoveTime = in.readByte() != 0;
        apiVersion = in.readString();
        accessToken = in.readString();
        excludesOption = in.readArrayList(ArrayList.class.getClassLoader());
        afterPoint = in.readString();
        // A null list written by writeList reads back as null, so favoriteClubIds can be null
        // after restoring even though new instances start with an empty list.
        favoriteClubIds = in.readArrayList(ArrayList.class.getClassLoader());
        discount = in.readArrayList(ArrayList.class.getClassLoader());
        multiplePointLat = in.readString();
        multiplePointLng = in.readString();
        radius = in.readString();
        // Last read; it must stay last to match writeToParcel.
        selectCouponId = in.readString();
    }
}
