/*
 * Models one reservation from the reservation-status response, filled by Gson from the JSON keys
 * in the annotations and passed between Android components as a Parcelable. Apart from startTime,
 * an array of StartTimeDto, every field is kept as a string, counts, prices and flags included.
 * writeToParcel and the private Parcel constructor form a pair: they handle the same 28 fields in
 * the same order, and CREATOR feeds parcel reads into that constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.StartTimeDto;

/**
 * 予約状況取得API(/reserveSelect/)の予約1件.
 * <p>
 * The fields carry the names of ReserveSelectDto, which the reservation lists show. A fixed
 * reservation has its start times in startTime; a requested one has requestStatus and its
 * requested time slots in timeZoneFirst to timeZoneThird. ymd is yyyyMMdd.
 * </p>
 */
public class ReserveContentsDto implements Parcelable {

    /** 予約ID */
    @SerializedName("reserveId")
    public String reserveId;

    /** 予約番号 */
    @SerializedName("reserveNo")
    public String reserveNo;

    /** 予約タイプ */
    @SerializedName("reserveType")
    public String reserveType;

    /** リクエストステータス */
    @SerializedName("requestStatus")
    public String requestStatus;

    /** ゴルフ場ID */
    @SerializedName("clubId")
    public String clubId;

    /** ゴルフ場URLコード */
    @SerializedName("urlCd")
    public String urlCd;

    /** ゴルフ場名 */
    @SerializedName("clubName")
    public String clubName;

    /** プレー日(yyyyMMdd) */
    @SerializedName("ymd")
    public String ymd;

    /** 画像パス */
    @SerializedName("path")
    public String path;

    /** プラン詳細ID */
    @SerializedName("planDetailId")
    public String planDetailId;

    /** プランタイプ */
    @SerializedName("planType")
    public String planType;

    /** スタート時間(確定予約) */
    @SerializedName("startTime")
    public StartTimeDto[] startTime;

    /** 第1希望時間帯(リクエスト予約) */
    @SerializedName("timeZoneFirst")
    public String timeZoneFirst;

    /** 第2希望時間帯(リクエスト予約) */
    @SerializedName("timeZoneSecond")
    public String timeZoneSecond;

    /** 第3希望時間帯(リクエスト予約) */
    @SerializedName("timeZoneThird")
    public String timeZoneThird;

    /** プレイ人数 */
    @SerializedName("players")
    public String players;

    /** 組数 */
    @SerializedName("party")
    public String party;

    /** 登録済みの同伴者数 */
    @SerializedName("registeredPlayer")
    public String registeredPlayer;

    /** 通常額 */
    @SerializedName("price")
    public String price;

    /** 合計支払い額 */
    @SerializedName("totalPrice")
    public String totalPrice;

    /** 予約日 */
    @SerializedName("reserveFixDate")
    public String reserveFixDate;

    /** キャンセル日 */
    @SerializedName("cancelDate")
    public String cancelDate;

    /** version */
    @SerializedName("version")
    public String version;

    /** スコア入力可否区分 */
    @SerializedName("scoreKbn")
    public String scoreKbn;

    /** 予約変更可能期間 */
    @SerializedName("isBeforeChangeDedline")
    public String isBeforeChangeDedline;

    /** 予約キャンセル可能期間 */
    @SerializedName("isBeforeCancelDedline")
    public String isBeforeCancelDedline;

    /** 消費税区分 */
    @SerializedName("consumptionTaxType")
    public String consumptionTaxType;

    /** 交通機関ありなしフラグ */
    @SerializedName("goingWithFlg")
    public String goingWithFlg;

    /**
     * Parcel looks this field up by reflection under the name CREATOR, also when the object sits
     * inside a list or another parcelable, so it must keep its name and stay public static.
     */
    public static final Creator<ReserveContentsDto> CREATOR = new Creator<ReserveContentsDto>() {
        @Override
        public ReserveContentsDto createFromParcel(Parcel in) {
            return new ReserveContentsDto(in);
        }

        @Override
        public ReserveContentsDto[] newArray(int size) {
            return new ReserveContentsDto[size];
        }
    };

    /**
     * Gson uses this no-argument constructor and then sets only the keys present in the JSON, so
     * any missing key leaves its field null.
     */
    public ReserveContentsDto() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private ReserveContentsDto(Parcel in) {
        // Every value except startTime is a string, so a read out of step with writeToParcel would
        // not throw; it would silently move values into the wrong fields, for example price and
        // totalPrice trading places.
        reserveId = in.readString();
        reserveNo = in.readString();
        reserveType = in.readString();
        requestStatus = in.readString();
        clubId = in.readString();
        urlCd = in.readString();
        clubName = in.readString();
        ymd = in.readString();
        path = in.readString();
        planDetailId = in.readString();
        planType = in.readString();
        // createTypedArray takes the element CREATOR directly, so no class loader is needed; a
        // null array comes back null and an empty one as a zero-length array.
        startTime = in.createTypedArray(StartTimeDto.CREATOR);
        timeZoneFirst = in.readString();
        timeZoneSecond = in.readString();
        timeZoneThird = in.readString();
        players = in.readString();
        party = in.readString();
        registeredPlayer = in.readString();
        price = in.readString();
        totalPrice = in.readString();
        reserveFixDate = in.readString();
        cancelDate = in.readString();
        version = in.readString();
        scoreKbn = in.readString();
        isBeforeChangeDedline = in.readString();
        isBeforeCancelDedline = in.readString();
        consumptionTaxType = in.readString();
        goingWithFlg = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads by; a new field has to be
        // added at the same position in both methods.
        dest.writeString(reserveId);
        dest.writeString(reserveNo);
        dest.writeString(reserveType);
        dest.writeString(requestStatus);
        dest.writeString(clubId);
        dest.writeString(urlCd);
        dest.writeString(clubName);
        dest.writeString(ymd);
        dest.writeString(path);
        dest.writeString(planDetailId);
        dest.writeString(planType);
        // writeTypedArray stores the length and then each element behind a null marker but without
        // its class name, which is why the reader must name StartTimeDto.CREATOR itself.
        dest.writeTypedArray(startTime, flags);
        dest.writeString(timeZoneFirst);
        dest.writeString(timeZoneSecond);
        dest.writeString(timeZoneThird);
        dest.writeString(players);
        dest.writeString(party);
        dest.writeString(registeredPlayer);
        dest.writeString(price);
        dest.writeString(totalPrice);
        dest.writeString(reserveFixDate);
        dest.writeString(cancelDate);
        dest.writeString(version);
        dest.writeString(scoreKbn);
        dest.writeString(isBeforeChangeDedline);
        dest.writeString(isBeforeCancelDedline);
        dest.writeString(consumptionTaxType);
        dest.writeString(goingWithFlg);
    }
}
