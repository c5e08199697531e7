/*
 * Holds one reservation's full detail (club, plan, start times, prices, taxes, points, deadlines,
 * cancel rule, party, coupon and nested response objects), filled by Gson from JSON keys and
 * passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order, because a Parcel stores values by
 * position and not by name. Object arrays are read back as plain Parcelable[] and copied into
 * typed arrays through the shared scratch field parcelableList. The CREATOR gives the framework
 * its only way to call the private constructor.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.element.ClubResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.CouponResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PlanResponseDto;

/**
 * 予約詳細情報
 */
public class ReserveDetailDto implements Parcelable {
	/** 予約ID */
	public String reserveId;
	/** 予約番号 */
	@SerializedName("reserveNo")
	public String reserveNo;
	/** 受付日 */
	@SerializedName("receiptDate")
	public String receiptDate;
	/** Type */
	@SerializedName("reserveType")
	public String reserveType;
	/** GDOクラブコード */
	public String clubId;
	/** エリア-URLコード-店舗コード */
	public String urlCd; 
	/** ゴルフ場名 */
	public String clubName;
	/** 郵便コード */
	public String postalCode;
	/** アドレス */
	public String address;
	/** TEL */
	public String telNo;
	/** 年月日 */
	@SerializedName("ymd")
	public String ymd;
	/** プランコード */
	public String planDetailId;
	/** プラン名 */
	public String planDetailName;
	/**プラン不備情報  */
	public String planImperfectReason;
	/** プランタイプ */
	public String planType;
	/** プラン詳細 */
	public ContentsDto contents;
    /** CompeDetail */
    public String detail;
	/** ポイントアップ対象か否か */
	public Boolean isPointUp;
	/** Parcel読み込み用の一時配列 */
	private Parcelable[] parcelableList;
	/**コースリスト*/
	@SerializedName("startTime")
	public StartTimeDto[] startTime;
	/** 要望 */
	@SerializedName("request")
	public RequestDto request;
	/** プレイ人数 */
	@SerializedName("players")
	public String players;
	/** キャディ */
	@SerializedName("party")
	public String party;
	/**通常額*/
	@SerializedName("price")
	public String price;
    /**通常額（税別）*/
    @SerializedName("golmajiPrice")
    public String golmajiPrice;
	/** 消費税 */
	@SerializedName("consumptionTax")
	public String consumptionTax;
	/** 利用ポイント */
	@SerializedName("usePoint")
	public String usePoint;
	/**利用ポイント額*/
	@SerializedName("pointUsedPrice")
	public String pointUsedPrice;
	/** 支払額 */
	@SerializedName("paymentPrice")
	public String paymentPrice;
    /** 支払 */
    @SerializedName("golmajiPaymentPrice")
    public String golmajiPaymentPrice;
	/** 税金分 */
	@SerializedName("clubTax")
	public String clubTax;
	/** 無料/非課税累計額 */
	@SerializedName("taxExemptExpense")
	public String taxExemptExpense;
	/** 消費税率 */
	@SerializedName("consumptionTaxRate")
	public String consumptionTaxRate;
	/** 消費税区分 */
	@SerializedName("consumptionTaxType")
	public String consumptionTaxType;
	/** 税金種別 */
	@SerializedName("clubTaxType")
	public String clubTaxType;
	/** 予約連絡事項 */
	@SerializedName("remark")
	public RemarkDto remark;
	/** ポイント：予約ポイント */
	@SerializedName("totalPoint")
	public String totalPoint;
	/** ポイント：割り勘 */
	@SerializedName("pointDividedByPeople")
	public String pointDividedByPeople;
	/** ポイント：メインポイント(値引き分) */
	@SerializedName("mainPoint")
	public String mainPoint;
	/** ポイント：割り勘メインポイント(値引き分) */
	@SerializedName("dividedMainPoint")
	public String dividedMainPoint;
	/** ポイント：限定ポイント(値引き分) */
	@SerializedName("limitedPoint")
	public String limitedPoint;
	/** ポイント：割り勘限定ポイント(値引き分) */
	@SerializedName("dividedLimitedPoint")
	public String dividedLimitedPoint;
	/** 予約変更可能期限日数 */
	@SerializedName("rsvChangeDeadlineDays")
	public String rsvChangeDeadlineDays;
	/** 予約変更可能期限時刻 */
	@SerializedName("rsvChangeDeadlineTime")
	public String rsvChangeDeadlineTime;
	/** 予約変更可能期限 */
	@SerializedName("rsvChangeDeadlineComment")
	public String rsvChangeDeadlineComment;
	/** 予約キャンセル期限日数 */
	@SerializedName("rsvCancelDeadlineDays")
	public String rsvCancelDeadlineDays;
	/** 予約キャンセル期限時刻 */
	@SerializedName("rsvCancelDeadlineTime")
	public String rsvCancelDeadlineTime;
	/** 予約キャンセル期限 */
	@SerializedName("rsvCancelDeadlineComment")
	public String rsvCancelDeadlineComment;
	/** キャンセル規定 */
	@SerializedName("cancelRule")
	public CancelRuleDto cancelRule;
	/** パーティ名送信用リスト */
	@SerializedName("partyInfo")
	public PartyInfoDto[] partyInfo;
	/** 代表者 */
	@SerializedName("delegate")
	public DelegateDto delegate;
	/** Version */
	@SerializedName("version")
	public String version;
	/** Compe Detail */
	@SerializedName("compeDetail")
	public CompeDetailDto compeDetail;
    /** プラン有効期間のタイプ */
    @SerializedName("reserveTermType")
    public String reserveTermType;
    /** プラン有効期間の開始日 */
    @SerializedName("reserveStartYmd")
    public String reserveStartYmd;
    /** プラン有効期間の終了日 */
    @SerializedName("reserveEndYmd")
    public String reserveEndYmd;
    /** プラン有効 曜日FROM */
    @SerializedName("reserveDayFrom")
    public String reserveDayFrom;
    /** プラン有効 曜日TO */
    @SerializedName("reserveDayTo")
    public String reserveDayTo;
    /** リクエストステータス */
    public String requestStatus;
	/** クーポンID */
    public String couponId;
	/** クーポン名 */
    public String couponName;
	/** クーポン内容 */
    public String couponNote;
	/** クーポン値引額 */
    public String discountPrice;
    /** プランポイント利用不可 */
    public String planPointUnusable;
    /** プランクーポン利用不可 */
    public String planCouponUnusable;
    /** ご優待特典 */
    public String specialFavor;
    /** 合計金額 */
    @SerializedName("totalPrice")
    public String totalPrice;
    /** 合計金額（ゴルマジ） */
    @SerializedName("golmajiTotalPrice")
    public String golmajiTotalPrice;
    /** 同伴者支払額 */
    @SerializedName("friendPaymentPrice")
    public String friendPaymentPrice;
    /**クーポンコードのGDO ID*/
	public String couponTarget;
    /** クラブレスポンス */
    @SerializedName("club")
    public ClubResponseDto mClubResponseDto;
    /** プランレスポンス */
    @SerializedName("plan")
    public PlanResponseDto mPlanResponseDto;
    /** クーポンレスポンス */
    @SerializedName("coupon")
    public CouponResponseDto mCouponResponseDto;
    /** 交通機関ありなしフラグ */
    @SerializedName("goingWithFlg")
    public String goingWithFlg;
    /**
     * Android looks up this public static CREATOR by reflection to rebuild the object from a
     * Parcel, for example from Intent extras, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ReserveDetailDto> CREATOR
    = new Parcelable.Creator<ReserveDetailDto>() {
        public ReserveDetailDto createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which can be reached only through this
            // CREATOR.
            return new ReserveDetailDto(in);
        }
        public ReserveDetailDto[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when it
            // reads typed arrays.
            return new ReserveDetailDto[size];
        }
    };

	/** コンストラクタ */
	public ReserveDetailDto(){}
	/** Parcel用コンストラクタ */
	private ReserveDetailDto(Parcel in) {
		// Reads run in exactly the order writeToParcel writes them. Adding, removing or moving one
		// field in only one of the two methods shifts every later read, so for example reserveNo
		// would receive receiptDate's value. A string written as null reads back as null.
		reserveId = in.readString();
		reserveNo = in.readString();
		receiptDate = in.readString();
		reserveType = in.readString();
		clubId = in.readString();
		urlCd = in.readString();
		clubName = in.readString();
		postalCode = in.readString();
		address = in.readString();
		telNo = in.readString();
		ymd = in.readString();
		planDetailId = in.readString();
		planDetailName = in.readString();
        planImperfectReason = in.readString();
        planType = in.readString();
		// Nested objects are read with their own class's loader so the Parcel can create them. A
		// null written by writeParcelable reads back as null.
		contents = in.readParcelable(ContentsDto.class.getClassLoader());
        detail = in.readString();
		// writeToParcel writes 1 only for Boolean.TRUE, so both null and false read back as false.
		// A field that was null therefore comes back as Boolean.FALSE after one round trip.
		isPointUp = 0 != in.readByte();
		// readParcelableArray returns a Parcelable[] and not a StartTimeDto[], so each element is
		// cast and copied into a new typed array. The cast holds for data written from startTime
		// in writeToParcel.
		parcelableList = in.readParcelableArray(NewRoundCourseDto.class
				.getClassLoader());
		if (null != parcelableList) {
			// An array written with length 0 becomes an empty StartTimeDto[0], not null.
			startTime = new StartTimeDto[parcelableList.length];
			for (int i = 0 ; parcelableList.length > i ; i++) {
				startTime[i] = (StartTimeDto)parcelableList[i];
			}
		} else {
			// A null array written by writeParcelableArray reads back as null, so null stays
			// distinct from empty.
			startTime = null;
		}
		// The scratch field is cleared so it keeps no reference to the array, and it is reused
		// below for partyInfo.
		parcelableList = null;
		request = in.readParcelable(RequestDto.class.getClassLoader());
		players = in.readString();
		party = in.readString();
		price = in.readString();
		golmajiPrice = in.readString();
		consumptionTax = in.readString();
		usePoint = in.readString();
		pointUsedPrice = in.readString();
		paymentPrice = in.readString();
        golmajiPaymentPrice = in.readString();
		clubTax = in.readString();
		taxExemptExpense = in.readString();
		consumptionTaxRate = in.readString();
		consumptionTaxType = in.readString();
		clubTaxType = in.readString();
		remark = in.readParcelable(RemarkDto.class.getClassLoader());
		totalPoint = in.readString();
		pointDividedByPeople = in.readString();
		mainPoint = in.readString();
		dividedMainPoint = in.readString();
		limitedPoint = in.readString();
		dividedLimitedPoint = in.readString();
		rsvChangeDeadlineDays = in.readString();
		rsvChangeDeadlineTime = in.readString();
		rsvChangeDeadlineComment = in.readString();
		rsvCancelDeadlineDays = in.readString();
		rsvCancelDeadlineTime = in.readString();
		rsvCancelDeadlineComment = in.readString();
		cancelRule = in.readParcelable(CancelRuleDto.class.getClassLoader());
		// partyInfo uses the same copy-and-cast pattern as startTime. It must stay between
		// cancelRule and delegate to match the write order.
		parcelableList = in.readParcelableArray(NewRoundCourseDto.class
				.getClassLoader());
		if (null != parcelableList) {
			partyInfo = new PartyInfoDto[parcelableList.length];
			for (int i = 0 ; parcelableList.length > i ; i++) {
				partyInfo[i] = (PartyInfoDto)parcelableList[i];
			}
		} else {
			partyInfo = null;
		}
		parcelableList = null;
		delegate = in.readParcelable(DelegateDto.class.getClassLoader());
		version = in.readString();
		compeDetail = in.readParcelable(CompeDetailDto.class.getClassLoader());
        reserveTermType = in.readString();
        reserveStartYmd = in.readString();
        reserveEndYmd = in.readString();
        reserveDayFrom = in.readString();
        reserveDayTo = in.readString();
        requestStatus = in.readString();
	    couponId = in.readString();
		couponName = in.readString();
		couponNote = in.readString();
		discountPrice = in.readString();
		planPointUnusable = in.readString();
		planCouponUnusable = in.readString();
        specialFavor = in.readString();
        totalPrice = in.readString();
        golmajiTotalPrice = in.readString();
        friendPaymentPrice = in.readString();
        couponTarget = in.readString();
        // The three response objects sit between couponTarget and goingWithFlg in both methods.
        mClubResponseDto = in.readParcelable(ClubResponseDto.class.getClassLoader());
        mPlanResponseDto = in.readParcelable(PlanResponseDto.class.getClassLoader());
        mCouponResponseDto = in.readParcelable(CouponResponseDto.class.getClassLoader());
        // goingWithFlg is the last value read. A new field must be added at the same position here
        // and in writeToParcel.
        goingWithFlg = in.readString();
	}
	/** {@inheritDoc} */
	public int describeContents() {
		// Returning 0 declares that the contents hold no file descriptors.
		return 0;
	}

	/** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence of writes below is the whole layout of the Parcel data, and the Parcel
		// constructor mirrors it line for line.
		dest.writeString(reserveId);
		dest.writeString(reserveNo);
		dest.writeString(receiptDate);
		dest.writeString(reserveType);
		dest.writeString(clubId);
		dest.writeString(urlCd);
		dest.writeString(clubName);
		dest.writeString(postalCode);
		dest.writeString(address);
		dest.writeString(telNo);
		dest.writeString(ymd);
		dest.writeString(planDetailId);
		dest.writeString(planDetailName);
        dest.writeString(planImperfectReason);
        dest.writeString(planType);
		// writeParcelable also records the object's class name so the reader can create the right
		// type. A null is written as a marker that reads back as null.
		dest.writeParcelable(contents, flags);
        dest.writeString(detail);
		// Boolean.TRUE.equals avoids the NullPointerException that unboxing a null isPointUp would
		// throw.
		dest.writeByte((byte) (Boolean.TRUE.equals(isPointUp) ? 1 : 0));
		// writeParcelableArray writes the length (or a null marker) and then each element with its
		// class name. This is what readParcelableArray in the constructor expects.
		dest.writeParcelableArray(startTime, flags);
		dest.writeParcelable(request, flags);
		dest.writeString(players);
		dest.writeString(party);
		dest.writeString(price);
		dest.writeString(golmajiPrice);
		dest.writeString(consumptionTax);
		dest.writeString(usePoint);
		dest.writeString(pointUsedPrice);
		dest.writeString(paymentPrice);
        dest.writeString(golmajiPaymentPrice);
		dest.writeString(clubTax);
		dest.writeString(taxExemptExpense);
		dest.writeString(consumptionTaxRate);
		dest.writeString(consumptionTaxType);
		dest.writeString(clubTaxType);
		dest.writeParcelable(remark, flags);
		dest.writeString(totalPoint);
		dest.writeString(pointDividedByPeople);
		dest.writeString(mainPoint);
		dest.writeString(dividedMainPoint);
		dest.writeString(limitedPoint);
		dest.writeString(dividedLimitedPoint);
		dest.writeString(rsvChangeDeadlineDays);
		dest.writeString(rsvChangeDeadlineTime);
		dest.writeString(rsvChangeDeadlineComment);
		dest.writeString(rsvCancelDeadlineDays);
		dest.writeString(rsvCancelDeadlineTime);
		dest.writeString(rsvCancelDeadlineComment);
		dest.writeParcelable(cancelRule, flags);
		// partyInfo is written right after cancelRule, matching the read position in the
		// constructor.
		dest.writeParcelableArray(partyInfo, flags);
		dest.writeParcelable(delegate, flags);
		dest.writeString(version);
		dest.writeParcelable(compeDetail, flags);
        dest.writeString(reserveTermType);
        dest.writeString(reserveStartYmd);
        dest.writeString(reserveEndYmd);
        dest.writeString(reserveDayFrom);
        dest.writeString(reserveDayTo);
        dest.writeString(requestStatus);
		dest.writeString(couponId);
		dest.writeString(couponName);
		dest.writeString(couponNote);
		dest.writeString(discountPrice);
		dest.writeString(planPointUnusable);
		dest.writeString(planCouponUnusable);
        dest.writeString(specialFavor);
        dest.writeString(totalPrice);
        dest.writeString(golmajiTotalPrice);
        dest.writeString(friendPaymentPrice);
        dest.writeString(couponTarget);
        dest.writeParcelable(mClubResponseDto, flags);
        dest.writeParcelable(mPlanResponseDto, flags);
        dest.writeParcelable(mCouponResponseDto, flags);
        // This last write pairs with the constructor's final read.
        dest.writeString(goingWithFlg);
	}

}
