package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.StartTimeDto;

/**
 * 予約状況取得API(/reserveSelect/)の予約1件.
 * <p>
 * The club and the plan come nested, as in the reservation detail: club holds clubId, urlCd and
 * clubName, plan holds planDetailId (JSON "id") and planType, and request holds the requested
 * start-time slots of a requested (not yet fixed) reservation. ymd is yyyyMMdd.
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

    /** プレー日(yyyyMMdd) */
    @SerializedName("ymd")
    public String ymd;

    /** 画像パス */
    @SerializedName("path")
    public String path;

    /** ゴルフ場 */
    @SerializedName("club")
    public ClubResponseDto club;

    /** プラン */
    @SerializedName("plan")
    public PlanResponseDto plan;

    /** スタート時間(確定予約) */
    @SerializedName("startTime")
    public StartTimeDto[] startTime;

    /** 希望スタート時間(リクエスト予約) */
    @SerializedName("request")
    public RequestStartTimeDto request;

    /** プレイ人数 */
    @SerializedName("players")
    public String players;

    /** 組数 */
    @SerializedName("party")
    public String party;

    /** 登録名 */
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

    public ReserveContentsDto() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private ReserveContentsDto(Parcel in) {
        reserveId = in.readString();
        reserveNo = in.readString();
        reserveType = in.readString();
        requestStatus = in.readString();
        ymd = in.readString();
        path = in.readString();
        club = in.readParcelable(ClubResponseDto.class.getClassLoader());
        plan = in.readParcelable(PlanResponseDto.class.getClassLoader());
        startTime = in.createTypedArray(StartTimeDto.CREATOR);
        request = in.readParcelable(RequestStartTimeDto.class.getClassLoader());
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reserveId);
        dest.writeString(reserveNo);
        dest.writeString(reserveType);
        dest.writeString(requestStatus);
        dest.writeString(ymd);
        dest.writeString(path);
        dest.writeParcelable(club, flags);
        dest.writeParcelable(plan, flags);
        dest.writeTypedArray(startTime, flags);
        dest.writeParcelable(request, flags);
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
