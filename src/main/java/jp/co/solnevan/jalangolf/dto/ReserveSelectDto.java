/*
 * Carries the summary of one reservation chosen from a list (ids, club, date, start times,
 * preferred time zones, players, prices, deadline flags) between Android components as a
 * Parcelable. The Parcel constructor reads values in the same order writeToParcel writes them.
 * startTime is the only array, and it is copied from a plain Parcelable[] into a typed array
 * through a scratch field.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 予約詳細用Dto
 * 
 */
public class ReserveSelectDto implements Parcelable{
	/**予約ID*/
	public String reserveId;
	/** 予約番号 */
	public String reserveNo;
	/**予約タイプ*/
	public String reserveType;
	/** リクエストステータス */
	public String requestStatus;
	/** GDOクラブコード */
	public String clubId;
	/** エリア-URLコード-店舗コード */
	public String urlCd; 
	/** ゴルフ場名 */
	public String clubName;
	/** 年月日 */
	public String ymd;
	/**path*/
	public String path;
	/** プランコード */
	public String planDetailId;
	/** Parcel読み込み用の一時配列 */
	private Parcelable[] parcelableList;
	/**コースリスト*/
	public StartTimeDto[] startTime;
	/**第1候補時間*/
	public String timeZoneFirst;
	/**第2候補時間*/
	public String timeZoneSecond;
	/**第3候補時間*/
	public String timeZoneThird;
	/** プレイ人数 */
	public String players;
	/** キャディ */
	public String party;
	/** 登録名 */
	public String registeredPlayer;
	/**通常額*/
	public String price;
	/**合計支払い額*/
	public String totalPrice;
	/**予約日*/
	public String reserveFixDate;
	/**キャンセル日*/
	public String cancelDate;
	/**version*/
	public String version;
	/** スコア入力可否区分 */
	public String scoreKbn;
	/** 予約変更可能期間 */
	public String isBeforeChangeDedline;
	/** 予約キャンセル可能期間 */
	public String isBeforeCancelDedline;
	/** 消費税区分 */
	public String consumptionTaxType;
	/**プランタイプ */
	public String planType;
	/**サスペンド状態かをチェック */
	public int isSuspend;
	/** 交通機関ありなしフラグ */
	public String goingWithFlg;
    /**
     * Android finds this public static CREATOR by reflection to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ReserveSelectDto> CREATOR = new Parcelable.Creator<ReserveSelectDto>() {
        public ReserveSelectDto createFromParcel(Parcel in) {
            return new ReserveSelectDto(in);
        }

        public ReserveSelectDto[] newArray(int size) {
            // Returns an array of nulls of the given size, for the framework to fill.
            return new ReserveSelectDto[size];
        }
    };

	/** コンストラクタ */
	public ReserveSelectDto(){}

    /** Parcelコンストラクタ */
    public ReserveSelectDto(Parcel in) {
    	// Each read matches the writeToParcel call at the same position. Reordering or skipping
    	// one field on either side shifts all later values.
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
		// The Parcelable[] result is cast element by element into a new StartTimeDto[]. A length-0
		// array becomes an empty array, and a null array stays null.
		parcelableList = in.readParcelableArray(NewRoundCourseDto.class.getClassLoader());
		if (null != parcelableList) {
			startTime = new StartTimeDto[parcelableList.length];
			for (int i = 0 ; parcelableList.length > i ; i++) {
				startTime[i] = (StartTimeDto)parcelableList[i];
			}
		} else {
			startTime = null;
		}
		// The scratch field is cleared so no extra reference to the array remains after
		// construction.
		parcelableList = null;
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
		planType = in.readString();
		// goingWithFlg is the last value, matching the final write.
		goingWithFlg = in.readString();
	}

    /** {@inheritDoc} */
	public int describeContents() {
		// Returning 0 declares no file descriptors in the contents.
		return 0;
	}

	/** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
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
		// writeParcelableArray stores the length (or a null marker) and each element's class name,
		// which is what the constructor's readParcelableArray expects at this position.
		dest.writeParcelableArray(startTime, flags);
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
		dest.writeString(planType);
		// goingWithFlg must stay last here and in the constructor.
		dest.writeString(goingWithFlg);
	}
}
