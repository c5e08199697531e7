/*
 * Shows text badges for a golf plan by making views in an inflated layout visible: a point-up
 * badge, one plan-type badge picked by code, round and other-option badges from a ContentsDto, and
 * point/coupon unusable badges. buildIcons mostly only switches badges to VISIBLE; the one place
 * it hides any is an unrecognised plan type, so other badges shown by an earlier call on the same
 * view stay shown. Both constructors end in the same inflation, and the one-argument form passes
 * null attributes.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ContentsDto;

import calvizo.core.util.StringUtil;

/**
 * プランタイプアイコン表示クラス
 */
public class PlanTypeIconView extends LinearLayout {

	/** 親レイアウト */
	private View mView;
	/** ポイントUPアイコン */
	private TextView mTextPointUp;
	/** 割引アイコン */
	private TextView mTextDiscount;
	/** おすすめアイコン */
	private TextView mTextRecommend;
	/** チケットアイコン */
	private TextView mTextTicket;
	/** 引き換えアイコン */
	private TextView mTextTranslation;
	/** フリープレイアイコン */
	private TextView mTextFreePlay;

	/** コンペ */
	private TextView mTextCompe;
	/** ハーフラウンド追加 */
	private TextView mTextAddHalfRound;
	/** 1ラウンド追加 */
	private TextView mTextAddOneRound;
	/** ハーフラウンド */
	private TextView mTextHalfRound;
	/** エターナルハーフ */
	private TextView mTextEternalRound;
	/** オープンコンペ */
	private TextView mTextOpenCompe;
	/** ホテル付 */
	private TextView mTextHotel;
	/** 体験レッスン */
	private TextView mTextLesson;

	/** ポイント利用不可 */
	private TextView mTextPointUnusable;
	/** クーポン利用不可 */
	private TextView mTextCouponUnusable;
	/** ポイント・クーポン利用不可 */
	private TextView mTextPointCouponUnusable;

	/**
	 * コンストラクタ (From Code)
	 * @param context コンテクスト
	 */
	public PlanTypeIconView(final Context context) {
		this(context, null);
	}
	/**
	 * コンストラクタ (From xml)
	 * @param context コンテクスト
	 * @param attrs 属性
	 */
	public PlanTypeIconView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout to this view; every id below must exist in it, because buildIcons
		// uses the fields without null checks.
		mView = LayoutInflater.from(context).inflate(
				R.layout.parts_plan_type_icon_ab,
				this, true);
		mTextPointUp = (TextView) mView.findViewById(R.id.text_point_up);
		mTextDiscount = (TextView) mView.findViewById(R.id.text_discount);
		mTextRecommend = (TextView) mView.findViewById(R.id.text_recommend);
		mTextTicket = (TextView) mView.findViewById(R.id.text_ticket);
		mTextTranslation = (TextView) mView.findViewById(R.id.text_translation);
		mTextFreePlay = (TextView) mView.findViewById(R.id.text_free_play);
		mTextCompe = (TextView) mView.findViewById(R.id.text_compe);
		mTextAddHalfRound = (TextView) mView.findViewById(R.id.text_add_half_round);
		mTextAddOneRound = (TextView) mView.findViewById(R.id.text_add_one_round);
		mTextHalfRound = (TextView) mView.findViewById(R.id.text_half_round);
		mTextEternalRound = (TextView) mView.findViewById(R.id.text_eternal_round);
		mTextOpenCompe = (TextView) mView.findViewById(R.id.text_open_compe);
		mTextHotel = (TextView) mView.findViewById(R.id.text_hotel);
		mTextLesson = (TextView) mView.findViewById(R.id.text_lesson);
		mTextPointUnusable = (TextView) mView.findViewById(R.id.text_point_unusable);
		mTextCouponUnusable = (TextView) mView.findViewById(R.id.text_coupon_unusable);
		mTextPointCouponUnusable = (TextView) mView.findViewById(R.id.text_point_coupon_unusable);
	}

	/**
	 * プランタイプアイコン設定
	 * @param isPointUp ポイントアップフラグ
	 * @param planType プランタイプ
	 * @param isPointUnusable ポイント利用不可フラグ
	 * @param isCouponUnusable クーポン利用不可フラグ
	 * @param contentsDto コンテンツDto
	 */
	public void buildIcons(final Boolean isPointUp, final String planType, final String isPointUnusable,
			final String isCouponUnusable, final ContentsDto contentsDto) {
		// ポイントアップアイコン
		if (isPointUp == true) {
			// Reached only when isPointUp unboxes to true; a null Boolean throws on unboxing, and
			// false leaves the badge as it was.
			mTextPointUp.setVisibility(View.VISIBLE);
		}
		// プランタイプアイコン
		if (StringUtil.isNotEmpty(planType)) {
			// Only a planType that passes StringUtil.isNotEmpty gets here. Codes 2, 3, 5, 6 and 8
			// each show one badge and leave the other four untouched, while any other code hides
			// all five.
			switch (planType) {
				case "2" :
					mTextDiscount.setVisibility(View.VISIBLE);
					break;
				case "3" :
					mTextRecommend.setVisibility(View.VISIBLE);
					break;
				case "5" :
					mTextTicket.setVisibility(View.VISIBLE);
					break;
				case "6" :
					mTextTranslation.setVisibility(View.VISIBLE);
					break;
				case "8" :
					mTextFreePlay.setVisibility(View.VISIBLE);
					break;
				default :
					mTextDiscount.setVisibility(View.GONE);
					mTextRecommend.setVisibility(View.GONE);
					mTextTicket.setVisibility(View.GONE);
					mTextTranslation.setVisibility(View.GONE);
					mTextFreePlay.setVisibility(View.GONE);
					break;
			}
		}

		// A null contentsDto skips not only the option badges but also both unusable checks below,
		// even though those come from separate parameters.
		if (contentsDto != null){
			// オプションアイコン
			if (contentsDto.optionRound != null) {
				// At most one round badge is shown per call, chosen by the first matching code.
				if ("1".equals(contentsDto.optionRound)){
					// ハーフラウンド追加
					mTextAddHalfRound.setVisibility(View.VISIBLE);
				} else if ("2".equals(contentsDto.optionRound)){
					// 1ラウンド追加
					mTextAddOneRound.setVisibility(View.VISIBLE);
				} else if ("3".equals(contentsDto.optionRound)){
					// ハーフラウンド
					mTextHalfRound.setVisibility(View.VISIBLE);
				} else if ("4".equals(contentsDto.optionRound)){
					// エターナルハーフ
					mTextEternalRound.setVisibility(View.VISIBLE);
				}
			}
			if (contentsDto.otherOptions != null) {
				// Each listed option is checked on its own, so several badges can appear; null
				// entries and other codes are ignored.
				for (String otherOption: contentsDto.otherOptions) {
					if (otherOption != null) {
						if ("2".equals(otherOption)) {
							// 体験レッスン追加
							mTextLesson.setVisibility(View.VISIBLE);
						} else if ("3".equals(otherOption)) {
							// オープンコンペ追加
							mTextOpenCompe.setVisibility(View.VISIBLE);
						} else if ("5".equals(otherOption)) {
							// ホテル付追加
							mTextHotel.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// When both flags are "1", only the combined badge is shown, not the two single ones;
			// e.g. point "1" with coupon "0" shows just the point badge.
			if ("1".equals(isPointUnusable) && "1".equals(isCouponUnusable)){
				// ポイント・クーポン使用不可アイコン
				mTextPointCouponUnusable.setVisibility(View.VISIBLE);
			} else {
				if ("1".equals(isPointUnusable)){
					// ポイント使用不可アイコン
					mTextPointUnusable.setVisibility(View.VISIBLE);
				}
				if ("1".equals(isCouponUnusable)){
					// クーポン使用不可アイコン
					mTextCouponUnusable.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
