/*
 * Fills one plan row's option icons and labels from a ContentsDto through setContents;
 * ContentsParam only carries the row's views to it. Each option field is compared with fixed
 * string codes. Caddie, cart, guarantee and lunch codes choose an icon drawable, while the round
 * code and the otherOptions entries make single labels visible.
 */
package jp.co.solnevan.jalangolf.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ContentsDto;

/**
 * プランカセットの共通処理
 */
public final class CassetteUtils {

    private CassetteUtils() {
    }

    /**
     * プランの内容（オプション）を表示するViewの組
     */
    public static class ContentsParam {
        /** キャディ */
        public ImageView contentsIconCady;
        /** カート */
        public ImageView contentsIconCar;
        /** 保証系 */
        public ImageView contentsIconGuarantee;
        /** ランチ */
        public ImageView contentsIconLunch;
        /** 1.5ラウンド（ハーフラウンド追加） */
        public TextView planTypeRound15;
        /** 2ラウンド（1ラウンド追加） */
        public TextView planTypeRound2;
        /** ラウンド無制限（エターナル） */
        public TextView planTypeRoundFree;
        /** ハーフラウンド */
        public TextView planTypeRoundHarf;
        /** 宿泊付 */
        public TextView planTypeStay;
        /** オープンコンペ */
        public TextView planTypeTournament;
        /** 体験レッスン */
        public TextView planTypeLesson;
    }

    /**
     * プランの内容をアイコン・ラベルに反映する
     * Rows are recycled, so every label is hidden first and only the delivered options are shown.
     *
     * @param contentsDto プランの内容（nullの時はラベルを隠すのみ）
     * @param param 表示先
     */
    public static void setContents(ContentsDto contentsDto, ContentsParam param) {
        // Unlike these labels, the four icons are never reset.
        param.planTypeRound15.setVisibility(View.GONE);
        param.planTypeRound2.setVisibility(View.GONE);
        param.planTypeRoundFree.setVisibility(View.GONE);
        param.planTypeRoundHarf.setVisibility(View.GONE);
        param.planTypeStay.setVisibility(View.GONE);
        param.planTypeTournament.setVisibility(View.GONE);
        param.planTypeLesson.setVisibility(View.GONE);
        // A null DTO leaves every label hidden and every icon as it was.
        if (contentsDto == null) {
            return;
        }

        // キャディ
        if ("0".equals(contentsDto.optionCaddie)) {
            // Only codes 0 and 1 change the caddie icon; any other value, null included, keeps the
            // image the view already has, and the other three icons work the same way.
            param.contentsIconCady.setImageResource(R.drawable.ic_plan_cady_off);
        } else if ("1".equals(contentsDto.optionCaddie)) {
            param.contentsIconCady.setImageResource(R.drawable.ic_plan_cady);
        }
        // カート
        if ("1".equals(contentsDto.optionCart)) {
            // Cart codes 1 to 4 pick four different icons and 0 picks the off icon; comparing from
            // the literal side means a null code simply matches nothing.
            param.contentsIconCar.setImageResource(R.drawable.ic_plan_cart4);
        } else if ("2".equals(contentsDto.optionCart)) {
            param.contentsIconCar.setImageResource(R.drawable.ic_plan_cart2);
        } else if ("3".equals(contentsDto.optionCart)) {
            param.contentsIconCar.setImageResource(R.drawable.ic_plan_electric_cart);
        } else if ("4".equals(contentsDto.optionCart)) {
            param.contentsIconCar.setImageResource(R.drawable.ic_plan_cart_hand);
        } else if ("0".equals(contentsDto.optionCart)) {
            param.contentsIconCar.setImageResource(R.drawable.ic_plan_cart_hand_off);
        }
        // 保証系
        if ("1".equals(contentsDto.optionNumber)) {
            // Guarantee codes 1, 2 and 3 each select their own icon and 0 the off icon.
            param.contentsIconGuarantee.setImageResource(R.drawable.ic_plan_2b);
        } else if ("2".equals(contentsDto.optionNumber)) {
            param.contentsIconGuarantee.setImageResource(R.drawable.ic_plan_2p);
        } else if ("3".equals(contentsDto.optionNumber)) {
            param.contentsIconGuarantee.setImageResource(R.drawable.ic_plan_1p);
        } else if ("0".equals(contentsDto.optionNumber)) {
            param.contentsIconGuarantee.setImageResource(R.drawable.ic_plan_2b_off);
        }
        // ランチ
        if ("0".equals(contentsDto.optionLunch)) {
            param.contentsIconLunch.setImageResource(R.drawable.ic_plan_lunch_off);
        } else if ("1".equals(contentsDto.optionLunch)) {
            param.contentsIconLunch.setImageResource(R.drawable.ic_plan_lunch);
        }

        // ラウンド
        if ("1".equals(contentsDto.optionRound)) {
            // At most one round label is shown, since the codes are exclusive branches. Code 3
            // maps to the half-round label and 4 to the unlimited one, the reverse of the field
            // order.
            param.planTypeRound15.setVisibility(View.VISIBLE);
        } else if ("2".equals(contentsDto.optionRound)) {
            param.planTypeRound2.setVisibility(View.VISIBLE);
        } else if ("3".equals(contentsDto.optionRound)) {
            param.planTypeRoundHarf.setVisibility(View.VISIBLE);
        } else if ("4".equals(contentsDto.optionRound)) {
            param.planTypeRoundFree.setVisibility(View.VISIBLE);
        }
        // その他オプション
        if (contentsDto.otherOptions != null) {
            // Unlike the round code, several entries can each show a label, so lesson, open
            // competition and stay can appear together; unknown or repeated entries change nothing
            // more.
            for (String otherOption : contentsDto.otherOptions) {
                if ("2".equals(otherOption)) {
                    param.planTypeLesson.setVisibility(View.VISIBLE);
                } else if ("3".equals(otherOption)) {
                    param.planTypeTournament.setVisibility(View.VISIBLE);
                } else if ("5".equals(otherOption)) {
                    param.planTypeStay.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
