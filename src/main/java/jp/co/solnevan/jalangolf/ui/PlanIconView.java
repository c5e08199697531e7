/*
 * Inflates a row of four plan option icons (caddie, cart, guarantee, lunch) into itself and sets
 * each icon's image from string codes in a ContentsDto. Both constructors do the same inflation
 * and lookups, so buildIcons can be called right after either one.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ContentsDto;

/**
 * プランアイコン情報付けクラス
 */
public class PlanIconView extends LinearLayout {

	/** キャディ */
	private ImageView mImgCaddy;
	/** カート */
	private ImageView mImgCart;
	/** 保証系 */
	private ImageView mImgGuarantee;
	/** ランチ */
	private ImageView mImgLunch;
	/** 親レイアウト */
	private View mView;

	/**
	 * コンストラクタ (From Code)
	 * @param context コンテクスト
	 */
	public PlanIconView(final Context context) {
		super(context);
		// With attachToRoot true, the returned view is this layout, so the lookups below search
		// the inflated children.
		mView = LayoutInflater.from(context).inflate(
				R.layout.parts_plan_icon,
				this, true);
		// Each id must exist in parts_plan_icon, because buildIcons uses these fields without null
		// checks.
		mImgCaddy = (ImageView) mView.findViewById(R.id.img_caddy);
		mImgCart = (ImageView) mView.findViewById(R.id.img_cart);
		mImgGuarantee = (ImageView) mView.findViewById(R.id.img_guarantee);
		mImgLunch = (ImageView) mView.findViewById(R.id.img_lunch);
	}
	/**
	 * コンストラクタ (From xml)
	 * @param context コンテクスト
	 * @param attrs 属性
	 */
	public PlanIconView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mView = LayoutInflater.from(context).inflate(
				R.layout.parts_plan_icon,
				this, true);
		mImgCaddy = (ImageView) mView.findViewById(R.id.img_caddy);
		mImgCart = (ImageView) mView.findViewById(R.id.img_cart);
		mImgGuarantee = (ImageView) mView.findViewById(R.id.img_guarantee);
		mImgLunch = (ImageView) mView.findViewById(R.id.img_lunch);
	}

	/**
	 * アイコン設定
	 * @param contentsDto コンテンツDto
	 */
	public void buildIcons(final ContentsDto contentsDto) {
		// contentsDto must not be null. Each of the four fields is checked on its own, and a null
		// or unmatched code, e.g. optionCart "5", leaves that icon's current image unchanged,
		// including an image set by an earlier call.
		if (contentsDto.optionCaddie != null) {
			// nullじゃない時　=> 存在してる時のみ
			if ("0".equals(contentsDto.optionCaddie)) {
				// キャディ無しアイコン
				mImgCaddy.setImageResource(R.drawable.ic_plan_cady_off);
			} else if ("1".equals(contentsDto.optionCaddie)) {
				// キャディ有りアイコン
				mImgCaddy.setImageResource(R.drawable.ic_plan_cady);
			}
		}
		if (contentsDto.optionCart != null) {
			// nullじゃない時　=> 存在してる時のみ
			if ("1".equals(contentsDto.optionCart)) {
				// 4人乗り
				mImgCart.setImageResource(R.drawable.ic_plan_cart4);
			} else if ("2".equals(contentsDto.optionCart)) {
				// 2人乗り
				mImgCart.setImageResource(R.drawable.ic_plan_cart2);
			} else if ("3".equals(contentsDto.optionCart)) {
				// 電動カート
				mImgCart.setImageResource(R.drawable.ic_plan_electric_cart);
			} else if ("4".equals(contentsDto.optionCart)) {
				// 人力プッシュ
				mImgCart.setImageResource(R.drawable.ic_plan_cart_hand);
			} else if ("0".equals(contentsDto.optionCart)) {
				// カート無し
				mImgCart.setImageResource(R.drawable.ic_plan_cart_hand_off);
			}
		}
		if (contentsDto.optionNumber != null) {
			if ("1".equals(contentsDto.optionNumber)) {
				// 2b
				mImgGuarantee.setImageResource(R.drawable.ic_plan_2b);
			} else if ("2".equals(contentsDto.optionNumber)) {
				// 2pax guarantee
				mImgGuarantee.setImageResource(R.drawable.ic_plan_2p);
			} else if ("3".equals(contentsDto.optionNumber)) {
				// 1pax guarantee
				mImgGuarantee.setImageResource(R.drawable.ic_plan_1p);
			} else if ("0".equals(contentsDto.optionNumber)) {
				// 保証なし
				mImgGuarantee.setImageResource(R.drawable.ic_plan_2b_off);
			}
		}
		// Visibility is never changed here, so an icon whose code is null or unknown still shows
		// with whatever image the layout or an earlier call gave it.
		if (contentsDto.optionLunch != null) {
			if ("0".equals(contentsDto.optionLunch)) {
				// Lunch off
				mImgLunch.setImageResource(R.drawable.ic_plan_lunch_off);
			} else if ("1".equals(contentsDto.optionLunch)) {
				// Lunch on
				mImgLunch.setImageResource(R.drawable.ic_plan_lunch);
			}
		}
	}
}
