/*
 * Binds club and plan data to the views of one list cassette, on top of a cursor-backed adapter.
 * initPlan caches the plan-area views in a Holder; setClub then fills the club area from a
 * CourseListDto and the user's clip list, and setPlan fills the plan area from a PlanDto. setPlan
 * calls the private helpers for the application period, the reserve icon, prices and points, and
 * the hour-slot strip. Several branches switch layouts by calling abPatternCheck for pattern "A",
 * and two analytics events are sent at most once per adapter instance. Touches on the favorite
 * checkbox go to onTouch, which flips the box and reports the new state to the registered
 * OnTouchListener.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.MobileCore;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PlanDto;
import jp.co.solnevan.jalangolf.util.CassetteUtils;
import jp.co.solnevan.jalangolf.util.DisplayUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

/**
 * カセット表示用のアダプタの基底クラス
 */
public abstract class AbstractPlanCassetteAdapter extends CursorAdapter implements View.OnTouchListener {

    /**
     * Receiver of favorite-club toggles. onTouch calls it without a null check, so
     * setOnTouchListener must be called before any favorite checkbox can be tapped.
     */
    private OnTouchListener mOnTouchListener;

    /** 残り枠数空き表示のフォーマット **/
    private static final String REMAIN_FRAME_TEXT = "空き%s枠";
    /** 残り枠数実数表示のフォーマット **/
    private static final String REMAIN_REAL_NUM_FRAME_TEXT = "残り%s枠";
    /** 残り枠数残りわずかの共通文言 **/
    private static final String REMAIN_FEW_FRAME_TEXT = "残りわずか";
    /** 時間ありの値 **/
    private static final String HAS_TIME = "1";
    /** 時間なしの値 **/
    private static final String NOT_HAS_TIME = "0";
    /** 限定プランのリテラル文言 **/
    private static final String LIMITED_PLAN = "限定プラン";
    /** 日前までの限定プランのリテラル文言 **/
    private static final String UNTIL_DATE_LIMITED_PLAN = "日前までの限定プラン";
    /** から日の文言 **/
    private static final String FROM_PLAY_DATE = "※プレー日から";
    /** 初回のみ過去プレーラベルの表示を計測送信するためのフラグ **/
    private boolean isShowPastPlayLabel = true;
    /** 初回のみ評価件数の表示を計測送信するためのフラグ **/
    private boolean isShowReviewCount = true;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param c カーソル
     * @param autoRequery autoRequery
     */
    AbstractPlanCassetteAdapter(Context context, Cursor c, boolean autoRequery) {
        // autoRequery is handed straight to CursorAdapter, so requery behaviour when the cursor's
        // data changes is the base class's.
        super(context, c, autoRequery);
    }

    /**
     * Replaces any earlier listener; only one receiver is kept per adapter.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    /**
     * プラン部の項目を設定
     *
     * @param view 描画対象のビュー
     * @param holder ホルダ
     */
    void initPlan(View view, Holder holder) {
        // Every lookup here is relative to the given cassette view, so the Holder must be built
        // once per inflated view and reused on each bind. Each view lookup returns null if the id
        // is missing from the layout, and setPlan dereferences most of these fields without
        // checks.
        holder.planDetailName = (TextView) view.findViewById(R.id.planDetailName);
        holder.planTypePointUp = (TextView) view.findViewById(R.id.planTypePointUp);
        holder.planTypeDiscount = (TextView) view.findViewById(R.id.planTypeDiscount);
        holder.planTypeJalanGolf = (TextView) view.findViewById(R.id.planTypeJalanGolf);
        holder.planTypeStay = (TextView) view.findViewById(R.id.planTypeStay);
        holder.planTypeTournament = (TextView) view.findViewById(R.id.planTypeTournament);
        holder.planTypeRound15 = (TextView) view.findViewById(R.id.planTypeRound_1_5);
        holder.planTypeRound2 = (TextView) view.findViewById(R.id.planTypeRound_2);
        holder.planTypeRoundFree = (TextView) view.findViewById(R.id.planTypeRound_Free);
        holder.planTypeRoundHarf = (TextView) view.findViewById(R.id.planTypeRound_Harf);
        holder.planTypeLesson = (TextView) view.findViewById(R.id.planTypeLesson);
        holder.planTypeTicket = (TextView) view.findViewById(R.id.planTypeTicket);
        holder.planTypePLan = (TextView) view.findViewById(R.id.planTypePLan);
        holder.planTypePLan = (TextView) view.findViewById(R.id.planTypePLan);
        holder.planCompeParty = (TextView) view.findViewById(R.id.compeParty);
        holder.planReserveTerm = (TextView) view.findViewById(R.id.reserveTerm);
        holder.planDetailNotes = (TextView) view.findViewById(R.id.planDetailNotes);
        holder.contentsIconCady = (ImageView) view.findViewById(R.id.contentsIconCady);
        holder.contentsIconCar = (ImageView) view.findViewById(R.id.contentsIconCar);
        holder.contentsIconGuarantee = (ImageView) view.findViewById(R.id.contentsIconGuarantee);
        holder.contentsIconLunch = (ImageView) view.findViewById(R.id.contentsIconLunch);
        holder.reserveType = (TextView) view.findViewById(R.id.reserveType);
        holder.priceLayout = (LinearLayout) view.findViewById(R.id.price_layout);
        holder.price = (TextView) view.findViewById(R.id.price);
        holder.pointText = (LinearLayout) view.findViewById(R.id.point_text);
        holder.point = (TextView) view.findViewById(R.id.point);
        holder.pointLabel = (TextView) view.findViewById(R.id.pointLabel);
        holder.totalPrice = (TextView) view.findViewById(R.id.totalPrice);
        holder.rCouponPriceLayout = (LinearLayout) view.findViewById(R.id.r_coupon_price_layout);
        holder.noRCouponPrice = (TextView) view.findViewById(R.id.no_r_coupon_price);
        holder.noRCouponEnn = (TextView) view.findViewById(R.id.no_r_coupon_enn);
        holder.rCouponPrice = (TextView) view.findViewById(R.id.r_coupon_price);
        holder.pointBubble = (FrameLayout) view.findViewById(R.id.point_bubble);
        holder.pointUpBubble = (FrameLayout) view.findViewById(R.id.point_up_bubble);
        holder.textMultiplePoint = (TextView) view.findViewById(R.id.multiple_point);
        holder.textMultiplePointUp = (TextView) view.findViewById(R.id.multiple_point_up);
        holder.planPointUnusable = (TextView) view.findViewById(R.id.planPointUnusable);
        holder.planCouponUnusable = (TextView) view.findViewById(R.id.planCouponUnusable);
        holder.planPointCouponUnusable = (TextView) view.findViewById(R.id.planPointCouponUnusable);

        // カレンダーのトグルボタンのコントロール
        holder.calendarToggle = view.findViewById(R.id.calendar_toggle);
        // The calendar toggle is kept as a plain View while the two buttons are cast, so the
        // toggle's concrete widget type can differ between layouts.
        holder.monthToggleButton = (Button) view.findViewById(R.id.month_toggle_button);
        holder.weekToggleButton = (Button) view.findViewById(R.id.week_toggle_button);
        // 過去に利用したラベルのテキスト
        holder.pastPlayLabel = (RelativeLayout) view.findViewById(R.id.past_play_label);
        // Two alternative texts for the past-play label; setClub shows exactly one of them
        // according to the test pattern.
        holder.pastPlayTextX = (TextView) view.findViewById(R.id.past_play_text_x);
        holder.pastPlayTextA = (TextView) view.findViewById(R.id.past_play_text_a);
    }

    /**
     * クラブの項目を設定
     */
    void setClub(CourseListDto dto, Holder holder, Context context, List<ClipDto> clipDtoList, boolean isRatingReviewAb) {


        // setClub also reads Holder fields that initPlan does not assign (photo, name, catch copy,
        // rating and usability tags), so they must be filled before this runs.
        ViewGroup.LayoutParams layoutParams = holder.clubPhoto.getLayoutParams();
        // Sizes the photo to a 16:9 box across the full display width using integer division, so
        // the height is truncated first: a width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603
        // px.
        layoutParams.height = DisplayUtil.getDisplayWidth(context) / 16 * 9;
        holder.clubPhoto.setLayoutParams(layoutParams);

        // The fallback image id is set right after the URI, and the load starts only at show, so
        // the later settings are in place before loading begins.
        holder.clubPhoto.setUri(dto.originalPhotoPath);
        holder.clubPhoto.setDefaultImageId(R.drawable.image_failed_168_120);
        holder.clubPhoto.setAutoFit(false);
        holder.clubPhoto.show(true, false);
        holder.clubName.setText(dto.clubName);

        // AB3-108
        // キャッチコピーのAB
        {
            // Pattern A shows the catch copy; every other pattern hides it, so a recycled view
            // never keeps stale copy.
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_108_0_1.getTestCase(), "A")) {
                // Aパターン
                holder.catchCopyText.setVisibility(View.VISIBLE);
                holder.catchCopyText.setText(dto.catchCopy);

            } else {
                // Bパターン
                holder.catchCopyText.setVisibility(View.GONE);
            }
        }
        // AB3-106
        // 過去の利用のリテラル表示AB
        String lastPlayDate = dto.lastPlayDate;
        // A null last play date means the club was never played, and the whole label is hidden.
        if (lastPlayDate != null) {
            holder.pastPlayLabel.setVisibility(View.VISIBLE);
            if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_106_0_1.getTestCase(), "A")) {
                // Aパターン
                holder.pastPlayTextX.setVisibility(View.GONE);
                holder.pastPlayTextA.setVisibility(View.VISIBLE);

                // The stored date must match the year-month-day pattern with a Japanese weekday in
                // parentheses; LocalDate.parse throws DateTimeParseException otherwise, and
                // nothing here catches it.
                LocalDate localDate = LocalDate.parse(lastPlayDate,
                        DateTimeFormatter.ofPattern("yyyy年M月d日(E)", Locale.JAPAN));
                // Reformats the same date with the weekday dropped before it is inserted into the
                // label resource.
                String playDate = localDate.format(
                        DateTimeFormatter.ofPattern("yyyy年M月d日", Locale.JAPAN));

                // The formatted date fills the placeholder of the past_play_date_label string
                // resource.
                holder.pastPlayTextA.setText(context.
                        getString(R.string.past_play_date_label, playDate));
            } else {
                // Bパターン
                holder.pastPlayTextX.setVisibility(View.VISIBLE);
                holder.pastPlayTextA.setVisibility(View.GONE);
            }
            // The flag belongs to the adapter instance, so a new adapter sends the event again
            // even for the same club.
            if (isShowPastPlayLabel) {
                // ひとつのアダプタからは、ひとつのAnalyticsの通知だけを送信するためのフラグです
                isShowPastPlayLabel = false;
                // Sent on the first bind that shows the label, whichever pattern was chosen.
                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackPastPlayFirstDisplay();
            }
        } else {
            holder.pastPlayLabel.setVisibility(View.GONE);
        }

        // クリップ済みクラブIDとマッチ
        boolean isCheck = false;
        // Linear scan of the clip list by club id; an empty list leaves the box unchecked, and the
        // loop stops at the first match.
        for (ClipDto clipDto : clipDtoList) {
            if (dto.clubId.equals(clipDto.clubId)) {
                isCheck = true;
                break;
            }
        }
        // Set on every bind because the checkbox is reused between rows and would otherwise keep
        // the previous club's state.
        holder.checkFavoriteClub.setChecked(isCheck);

        // The club DTO is stored on the checkbox under a resource key so onTouch can tell which
        // club the tapped box belongs to.
        holder.checkFavoriteClub.setTag(R.id.key_favorite_club_filter_icon, dto);
        // The view id is overwritten with a fixed id; onTouch uses this id to recognise the
        // favorite checkbox.
        holder.checkFavoriteClub.setId(R.id.id_favorite_club_filter_icon);
        // The adapter itself is the touch handler, so taps are routed through onTouch rather than
        // the checkbox's normal click toggling.
        holder.checkFavoriteClub.setOnTouchListener(this);
        // Re-enables the box, which onTouch disables after a tap; rebinding the row is what makes
        // it tappable again.
        holder.checkFavoriteClub.setEnabled(true);


        // 移動時間
        if (StringUtil.isNotEmpty(dto.moveTime)) {
            // The label resource is prefixed to the raw moveTime text; an empty or null value
            // hides the row instead.
            String moveTimeText = context.getString(R.string.ClubList_move_time_Label)
                    + dto.moveTime;
            holder.moveTime.setText(moveTimeText);
            holder.moveTime.setVisibility(View.VISIBLE);
        } else {
            holder.moveTime.setVisibility(View.GONE);
        }

        // アクセス
        String accessCar = StringUtil.isNotEmpty(dto.accessCar) ? dto.accessCar : "";
        // prefectureName is concatenated unguarded, so a null value would show as "null", and its
        // length is taken just below.
        SpannableStringBuilder ssb = new SpannableStringBuilder(dto.prefectureName + " " + accessCar);
        // Only the prefecture part is bold; the span covers characters from 0 to the prefecture's
        // length, and the access text after the space keeps the normal weight.
        ssb.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                dto.prefectureName.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        holder.accessCar.setText(ssb);
        holder.accessCar.setVisibility(View.VISIBLE);

        // 評価欄
        if (StringUtil.isNotEmpty(dto.score)) {
            // score must parse as a float; the same string is parsed again for the text variants
            // below.
            holder.ratingBar.setRating(Float.parseFloat(dto.score));
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBarOff.setVisibility(View.GONE);
            holder.ratingCount.setVisibility(View.VISIBLE);
            // Pattern A with the rating/review flag off shows the raw score plus an optional
            // review count; pattern A with the flag on, and any other pattern, show the score to
            // one decimal in parentheses, e.g. "4" becomes "(4.0)".
            if(FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")){
                if(isRatingReviewAb){
                    holder.reviewCount.setVisibility(View.GONE);
                    String reviewScoreText = "(" + String.format(Locale.JAPAN, "%.1f", Float.parseFloat(dto.score)) + ")";
                    holder.ratingCount.setText(reviewScoreText);
                }else {
                    // In this branch the score is printed exactly as received, without the
                    // one-decimal formatting.
                    holder.ratingCount.setText(dto.score);
                    // The count may contain thousands separators, which are removed before
                    // parsing: "1,234" becomes 1234 and is shown as "(1,234件)", while a count of 4
                    // or less hides the count.
                    if (dto.reviewCount != null) {
                        // AB3-109
                        if (Integer.parseInt(dto.reviewCount.replace(",", "")) > 4) {
                            String reviewCountText = "(" + dto.reviewCount + "件)";
                            holder.reviewCount.setVisibility(View.VISIBLE);
                            holder.reviewCount.setText(reviewCountText);
                            // Per-adapter flag, so this event is sent only for the first row that
                            // shows a review count.
                            if (isShowReviewCount) {
                                // ひとつのアダプタからは、ひとつのanalyticsの通知だけを送信するためのフラグです
                                isShowReviewCount = false;
                                SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackActionShowNumberOfRatings();
                            }
                        } else {
                            holder.reviewCount.setVisibility(View.GONE);
                        }
                    } else {
                        holder.reviewCount.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.reviewCount.setVisibility(View.GONE);
                String reviewScoreText = "(" + String.format(Locale.JAPAN, "%.1f", Float.parseFloat(dto.score)) + ")";
                holder.ratingCount.setText(reviewScoreText);
            }

        } else {
            // Rating reset to 0 as well as hidden, so a recycled row does not keep the previous
            // club's stars.
            holder.ratingBar.setRating(0);
            holder.ratingBar.setVisibility(View.GONE);
            holder.ratingBarOff.setVisibility(View.VISIBLE);
            // Without a score, the placeholder is "(-)" except in pattern A with the flag off,
            // where a bare "-" is used and the count is hidden.
            if(FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(), "A")){
                if(isRatingReviewAb) {
                    holder.ratingCount.setText("(-)");
                } else {
                    holder.ratingCount.setText("-");
                    holder.reviewCount.setVisibility(View.GONE);
                }
            }else {
                holder.ratingCount.setText("(-)");
            }
        }

        // Rクーポン利用欄
        if (holder.couponUsable != null) {
            // The coupon tag is optional in the layout, so it is null-checked, unlike the point
            // tag below.
            holder.couponUsable.setVisibility(View.VISIBLE);
            if (null != dto.couponUsable) {
                // The incoming value is compared with the OK label string resource itself; any
                // other non-null value shows the NG label in grey.
                if (context.getString(R.string.ClubList_coupon_ok_Label).equals(dto.couponUsable)) {
                    holder.couponUsable.setText(context.getString(R.string.ClubList_coupon_ok_Label));
                    holder.couponUsable.setBackgroundResource(R.drawable.ic_orange_stroke);
                    holder.couponUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_orange));
                } else {
                    holder.couponUsable.setText(context.getString(R.string.ClubList_coupon_ng_Label));
                    holder.couponUsable.setBackgroundResource(R.drawable.ic_gray_stroke);
                    holder.couponUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_inactive_gray));
                }
                setPaddings(holder.couponUsable, context);
            } else {
                holder.couponUsable.setVisibility(View.GONE);
            }
        }

        // ポイント利用欄
        holder.pointUsable.setVisibility(View.VISIBLE);
        if (null != dto.pointUsable) {
            // The DTO value is compared with the "usable" label resource, but the text shown is
            // the separate OK or NG label.
            if (context.getString(R.string.ClubList_point_usable_Label).equals(dto.pointUsable)) {
                holder.pointUsable.setText(context.getString(R.string.ClubList_point_ok_Label));
                holder.pointUsable.setBackgroundResource(R.drawable.ic_green_stroke);
                holder.pointUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_main_green));
            } else {
                holder.pointUsable.setText(context.getString(R.string.ClubList_point_ng_Label));
                holder.pointUsable.setBackgroundResource(R.drawable.ic_gray_stroke);
                holder.pointUsable.setTextColor(ContextCompat.getColor(context, R.color.golf_inactive_gray));
            }
            setPaddings(holder.pointUsable, context);
        } else {
            holder.pointUsable.setVisibility(View.GONE);
        }

        // 練習スペース欄
        if (null != dto.practiceSpace) {
            // "1" (HAS_TIME) means a practice space exists; any other non-null value shows the "no
            // practice space" label.
            if (HAS_TIME.equals(dto.practiceSpace)) {
                holder.practiceSpace.setText(context.getString(R.string.ClubList_practice_space_Label));
                holder.practiceSpace.setBackgroundResource(R.color.golf_main_green);
            } else {
                holder.practiceSpace.setText(context.getString(R.string.ClubList_no_practice_space_Label));
                holder.practiceSpace.setBackgroundResource(R.color.golf_inactive_gray);
            }
            holder.practiceSpace.setVisibility(View.VISIBLE);
            setPaddings(holder.practiceSpace, context);
        } else {
            holder.practiceSpace.setVisibility(View.GONE);
        }

    }

    /**
     * 利用可否タグのパディングを設定
     *
     * @param tag 利用可否タグ
     * @param context コンテキスト
     */
    private void setPaddings(View tag, Context context) {
        // Converts dp to pixels with the display density and truncates: at density 3.0, 5 dp gives
        // 15 px and 2.5 dp gives 7 px (7.5 truncated).
        float scale = context.getResources().getDisplayMetrics().density;
        int paddingL = (int) (5 * scale);
        int paddingT = 0;
        int paddingR = (int) (5 * scale);
        int paddingB = (int) (2.5F * scale);
        tag.setPadding(paddingL, paddingT, paddingR, paddingB);
    }

    /**
     * プランの項目を設定
     *
     * @param dto プランDTO
     * @param holder ホルダ
     * @param context コンテキスト
     * @param isCommmon 通常の処理かRクーポンの処理かを判断するフラグ
     * @param isRCoupon Rクーポンフラグ
     */
    void setPlan(PlanDto dto, Holder holder, Context context,
                 boolean isCommmon, boolean isRCoupon) {

        // Only a non-null name is written to the text view.
        if (null != dto.planDetailName) {
            holder.planDetailName.setText(dto.planDetailName);
        }
        if (dto.isPointUp) {
            holder.planTypePointUp.setVisibility(View.VISIBLE);
        } else {
            holder.planTypePointUp.setVisibility(View.GONE);
        }
        // All four plan-type badges are hidden first, so at most one is visible after the switch
        // and an unmatched or null type shows none.
        holder.planTypeDiscount.setVisibility(View.GONE);
        holder.planTypeJalanGolf.setVisibility(View.GONE);
        holder.planTypeTicket.setVisibility(View.GONE);
        holder.planTypePLan.setVisibility(View.GONE);
        // The switch matches the exact Japanese label strings sent in planType.
        if (null != dto.planType) {
            switch (dto.planType) {
                case "おすすめ":
                    holder.planTypeJalanGolf.setVisibility(View.VISIBLE);
                    break;
                case "優待券":
                    holder.planTypeTicket.setVisibility(View.VISIBLE);
                    break;
                case "訳あり":
                    holder.planTypePLan.setVisibility(View.VISIBLE);
                    break;
                case "お得":
                    holder.planTypeDiscount.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Copies the three period fields into a small holder so setReserveTermType does not depend
        // on PlanDto.
        ReserveTermTypeParam param = new ReserveTermTypeParam();
        param.reserveEndYmd = dto.reserveEndYmd;
        param.reserveDayFrom = dto.reserveDayFrom;
        param.reserveDayTo = dto.reserveDayTo;

        // 申込期間
        setReserveTermType(dto.reserveTermType, holder.planReserveTerm, holder.planDetailNotes, param);

        // GDOコンペ区分
        if ("1".equals(dto.gdoCompeKbn)) {
            // Shown only for the exact value "1"; null or any other value hides the label.
            holder.planCompeParty.setVisibility(View.VISIBLE);
        } else {
            holder.planCompeParty.setVisibility(View.GONE);
        }
        
        // The icon and round-type views are bundled so the shared utility can set them from the
        // contents string.
        CassetteUtils.ContentsParam contentsParam = new CassetteUtils.ContentsParam();
        contentsParam.contentsIconCady = holder.contentsIconCady;
        contentsParam.contentsIconCar = holder.contentsIconCar;
        contentsParam.contentsIconGuarantee = holder.contentsIconGuarantee;
        contentsParam.contentsIconLunch = holder.contentsIconLunch;

        contentsParam.planTypeRound15 = holder.planTypeRound15;
        contentsParam.planTypeRound2 = holder.planTypeRound2;
        contentsParam.planTypeRoundFree = holder.planTypeRoundFree;
        contentsParam.planTypeRoundHarf = holder.planTypeRoundHarf;
        contentsParam.planTypeStay = holder.planTypeStay;
        contentsParam.planTypeTournament = holder.planTypeTournament;
        contentsParam.planTypeLesson = holder.planTypeLesson;

        CassetteUtils.setContents(dto.contents, contentsParam);

        // Runs before the price section; the reserve icon is visible only when reserveType is set
        // and remainFrameNum is null.
        setReserveTypeIcon(dto, holder, context);

        // Digits are grouped in threes, e.g. 12800 becomes "12,800", and 0 stays "0".
        DecimalFormat formatter = new DecimalFormat("#,###,##0");
        // price and totalPrice must be plain digits here; Integer.parseInt throws
        // NumberFormatException on a separator or a blank value.
        holder.price.setText(formatter.format(Integer.parseInt(dto.price)));
        String totalPriceText = "(総額 "+ formatter.format(Integer.parseInt(dto.totalPrice)) + "円)";
        holder.totalPrice.setText(totalPriceText);
        // The point value is passed as a string into the format_point resource.
        holder.point.setText(String.format(context.getString(R.string.format_point), dto.point));

        if (isCommmon && isRCoupon) {
            // Applies only when both flags are true; otherwise the price and coupon layouts are
            // left as they were.
            if (dto.discountPrice != null) {
                String discountDigits = dto.discountPrice.replace(",", "");
                // Coupon price = price minus discount: price "10000" with discount "1,500" gives
                // 8500, shown as "8,500".
                int discountPrice = Integer.parseInt(dto.price) - Integer.parseInt(discountDigits);
                holder.noRCouponPrice.setText(formatter.format(Integer.parseInt(dto.price)));
                // The original price and its yen label are struck through by OR-ing the strike
                // flag into the existing paint flags.
                holder.noRCouponPrice.setPaintFlags(
                        holder.noRCouponPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.noRCouponEnn.setPaintFlags(
                        holder.noRCouponEnn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.rCouponPrice.setText(formatter.format(discountPrice));
                // The discounted total subtracts the same discount from the total with separators
                // removed: "12,000" minus 1500 gives "(総額 10,500円)".
                String discountTotalPriceText = "(総額 "
                        + formatter.format(Integer.parseInt(dto.totalPrice.replace(",", "")) - Integer.parseInt(discountDigits)) + "円)";
                holder.totalPrice.setText(discountTotalPriceText);
                // Pattern A swaps in the coupon price layout; any other pattern keeps the normal
                // price layout visible.
                if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_111_0_1.getTestCase(), "A")) {
                    // Aパターンの場合はRクーポン適用後の金額レイアウトを表示する
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.rCouponPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.rCouponPriceLayout.setVisibility(View.GONE);
                }
            } else {
                // Without a discount the normal price layout is shown and the coupon layout
                // hidden.
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.rCouponPriceLayout.setVisibility(View.GONE);
            }
        }

        // ポイントアップ部

        String multiplePoint = (Integer.parseInt(dto.point) * 4) + "pt";
        // The multiplied figure is four times the point value: "50" gives "200pt". The same string
        // feeds both bubbles.
        holder.textMultiplePoint.setText(multiplePoint);
        // Normal bubble shown and point-up bubble hidden by default; the point-up branch swaps
        // them.
        holder.pointBubble.setVisibility(View.VISIBLE);
        holder.pointUpBubble.setVisibility(View.GONE);
        // A point-up plan shows the points as white text on an orange block with 3 dp side and 2
        // dp bottom padding.
        if (dto.isPointUp) {
            holder.point.setTextColor(ContextCompat.getColor(context, R.color.golf_01_white));
            holder.pointLabel.setTextColor(ContextCompat.getColor(context, R.color.golf_01_white));
            holder.pointText.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_11_orange));
            holder.pointText.setPadding(DisplayUtils.dipToPx(context, 3), 0, DisplayUtils.dipToPx(context, 3), DisplayUtils.dipToPx(context, 2));
            holder.textMultiplePointUp.setText(multiplePoint);
            holder.pointBubble.setVisibility(View.GONE);
            holder.pointUpBubble.setVisibility(View.VISIBLE);
        } else {
            // ポイントUPが無い場合は初期値に戻す
            holder.point.setTextColor(ContextCompat.getColor(context, R.color.golf_11_orange));
            // Every colour and the padding are reset explicitly so a row that previously showed
            // point-up styling is restored.
            holder.pointLabel.setTextColor(ContextCompat.getColor(context, R.color.golf_51_black));
            holder.pointText.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            holder.pointText.setPadding(0, 0, 0, 0);
        }


        // When both point and coupon are unusable, only the combined label shows; otherwise each
        // single label follows its own "1" flag.
        if ("1".equals(dto.planPointUnusable) && "1".equals(dto.planCouponUnusable)) {
            holder.planPointCouponUnusable.setVisibility(View.VISIBLE);
            holder.planPointUnusable.setVisibility(View.GONE);
            holder.planCouponUnusable.setVisibility(View.GONE);
        } else {
            holder.planPointCouponUnusable.setVisibility(View.GONE);
            if ("1".equals(dto.planPointUnusable)) {
                holder.planPointUnusable.setVisibility(View.VISIBLE);
            } else {
                holder.planPointUnusable.setVisibility(View.GONE);
            }
            if ("1".equals(dto.planCouponUnusable)) {
                holder.planCouponUnusable.setVisibility(View.VISIBLE);
            } else {
                holder.planCouponUnusable.setVisibility(View.GONE);
            }
        }

        // Runs last, after prices, so the slot strip and remaining-frame tag are set on every
        // bind.
        setRemainFrameByTimeBPattern(dto, holder, context);
    }

    /**
     * 申込期間を設定
     *
     * @param reserveTermType 申込期間種別
     * @param planReserveTerm 申込期間
     * @param planDetailNotes プラン備考
     * @param dto 申込期間パラメータ
     */
    private void setReserveTermType(String reserveTermType,
                                    TextView planReserveTerm, TextView planDetailNotes,
                                    ReserveTermTypeParam dto) {

        // A null type hides both the period label and the notes.
        if (null != reserveTermType) {

            // 申込期間種別が「1:日付指定」の場合
            if ("1".equals(reserveTermType)) {
                planReserveTerm.setVisibility(View.VISIBLE);
                // For type "1", the note reads the end date followed by "までの限定プラン"; with no end
                // date, the note is hidden while the period label stays visible.
                if (dto.reserveEndYmd != null) {
                    planDetailNotes.setText(dto.reserveEndYmd + "までの" + LIMITED_PLAN);
                    planDetailNotes.setVisibility(View.VISIBLE);
                } else {
                    planDetailNotes.setVisibility(View.GONE);
                }
                // 申込期間種別が「2:ピリオド指定」の場合
            } else if ("2".equals(reserveTermType)) {
                planReserveTerm.setVisibility(View.VISIBLE);
                // 申込期間開始、終了日付が両方とも日付指定されている場合
                if (dto.reserveDayFrom != null && dto.reserveDayTo != null) {
                    // 申込期間開始、終了日付が同じ日付の場合は1つ表示
                    // ・プレー日から30日前までの限定プラン
                    if (dto.reserveDayFrom.equals(dto.reserveDayTo)) {
                        // Equal bounds print one day count, e.g. "30" gives "※プレー日から30日前までの限定プラン".
                        planDetailNotes.setText(FROM_PLAY_DATE + dto.reserveDayFrom + UNTIL_DATE_LIMITED_PLAN);
                        planDetailNotes.setVisibility(View.VISIBLE);
                        // 申込期間開始、終了日付が別の日の場合は2つ表示
                        // ・プレー日から31-30日前までの限定プラン
                    } else {
                        // 小さい方を先に表示
                        if (Integer.parseInt(dto.reserveDayTo) > Integer.parseInt(dto.reserveDayFrom)) {
                            // The bounds are parsed as integers and the smaller is printed first,
                            // so from "31" and to "30" give "30-31" either way round. Both must be
                            // numeric.
                            planDetailNotes.setText(FROM_PLAY_DATE + dto.reserveDayFrom + "-" + dto.reserveDayTo + UNTIL_DATE_LIMITED_PLAN);
                        } else {
                            planDetailNotes.setText(FROM_PLAY_DATE + dto.reserveDayTo + "-" + dto.reserveDayFrom + UNTIL_DATE_LIMITED_PLAN);
                        }
                        planDetailNotes.setVisibility(View.VISIBLE);
                    }

                    // 申込期間開始日付のみ日付指定されている場合
                    // 2日前-2日前までの日付を表示
                } else if (dto.reserveDayFrom != null) {
                    // With only one bound present, it is repeated on both sides of the dash, e.g.
                    // "2-2".
                    planDetailNotes.setText(FROM_PLAY_DATE + dto.reserveDayFrom + "-" + dto.reserveDayFrom + UNTIL_DATE_LIMITED_PLAN);
                    planDetailNotes.setVisibility(View.VISIBLE);
                    // 申込期間終了日付のみ日付指定されている場合
                    // 2日前-2日前までの日付を表示
                } else if (dto.reserveDayTo != null) {
                    planDetailNotes.setText(FROM_PLAY_DATE + dto.reserveDayTo + "-" + dto.reserveDayTo + UNTIL_DATE_LIMITED_PLAN);
                    planDetailNotes.setVisibility(View.VISIBLE);
                    // 申込期間開始、終了日付が両方とも日付指定されていない場合は何も表示しない
                } else {
                    planDetailNotes.setVisibility(View.GONE);
                }
            }

            // 申込期間種別が指定されてない場合は申込期間、プラン備考ともに非表示
        } else {
            // Both views are hidden only when the type is null.
            planReserveTerm.setVisibility(View.GONE);
            planDetailNotes.setVisibility(View.GONE);
        }
    }

    /**
     * 申込アイコン(予約受付やキャンセル待ち)を設定
     *
     * @param dto 予約受付やキャンセル待ちの情報
     * @param holder ホルダ
     * @param context コンテキスト
     */
    private void setReserveTypeIcon(PlanDto dto,
                                    Holder holder, Context context) {

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // rows with and without an icon.
        if (null == dto.reserveType) {
            // 予約受付区分が空の場合: 非表示
            holder.reserveType.setVisibility(View.INVISIBLE);

        } else if (null == dto.remainFrameNum) {
            // 予約受付区分あり、残り枠数がない場合 = 予約受付/キャンセル待ち
            setReserveType(holder.reserveType, dto, context);

        } else {
            // 予約受付区分あり、残り枠数ある場合: 非表示
            holder.reserveType.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 予約受付やキャンセル待ちを設定
     *
     * @param reserveType 予約受付やキャンセル待ち
     * @param dto プランDTO
     * @param context コンテキスト
     */
    private void setReserveType(TextView reserveType, PlanDto dto, Context context) {

        // Style and visibility are set before the text; only "3" and "4" have texts here.
        reserveType.setBackgroundResource(R.drawable.ic_blue_stroke);
        reserveType.setTextColor(ContextCompat.getColor(context, R.color.golf_07_blue));
        reserveType.setVisibility(View.VISIBLE);

        if ("3".equals(dto.reserveType)) {
            reserveType.setText("リクエスト受付");
        } else if ("4".equals(dto.reserveType)) {
            reserveType.setText("キャンセル待ち");
        }
    }


    /**
     * 残り枠数を設定
     *
     * @param remainFrame 残り枠数
     * @param dto プランDTO
     * @param context コンテキスト
     */
    private void setRemainFrame(TextView remainFrame, PlanDto dto, Context context) {

        // Starts with the filled blue style; only the branch for six or more frames switches to
        // the outlined style.
        remainFrame.setBackgroundResource(R.drawable.ic_all_blue_stroke);
        remainFrame.setTextColor(ContextCompat.getColor(context, R.color.golf_01_white));
        remainFrame.setVisibility(View.VISIBLE);

        // A request or waiting plan has no remainFrameNum, so no count is shown. Otherwise it must
        // be numeric. The original string is printed, not the parsed number.
        if (dto.remainFrameNum == null) {
            remainFrame.setVisibility(View.GONE);
            return;
        }
        // A non-numeric value throws NumberFormatException; the check above only guards against
        // null.
        int remainFrameNum = Integer.parseInt(dto.remainFrameNum);
        // Thresholds: 3 or fewer (including 0) gives "残り3枠"-style text, 4 or 5 gives "残りわずか", 6 or
        // more gives "空き6枠"-style text with the outlined style.
        if (remainFrameNum <= 3) {
            // 4枠未満の場合、残り枠表示
            remainFrame.setText(String.format(REMAIN_REAL_NUM_FRAME_TEXT, dto.remainFrameNum));
        } else if (remainFrameNum <= 5) {
            // 5以下の場合、残りわずかと表示
            remainFrame.setText(REMAIN_FEW_FRAME_TEXT);
        } else {
            // 6以上の場合、枠あきの表示
            remainFrame.setText(String.format(REMAIN_FRAME_TEXT, dto.remainFrameNum));
            // スタイルを空き枠色に差し替え
            remainFrame.setBackgroundResource(R.drawable.ic_blue_stroke);
            remainFrame.setTextColor(ContextCompat.getColor(context, R.color.golf_07_blue));
        }
    }

    /**
     * 時間枠を設定
     *
     * @param dto プランDTO
     * @param holder ホルダ
     * @param context コンテキスト
     */
    private void setRemainFrameByTimeBPattern(PlanDto dto,
                                              Holder holder, Context context) {

        // 時間枠Bパターン(時間枠表示)
        if (dto.remainFrameOfHour != null) {
            // The four cells are set in time order, because each call may recolour the border of
            // the cell before it. The first and last backgrounds omit the inner sides so the cells
            // join into one strip.
            setRemainFrameTime(context, holder.textRemainSevenTimeBPattern, holder.borderSevenBPattern,
                    dto.remainFrameOfHour.sevenOclockFrame, null, null,
                    R.drawable.ic_blue_stroke_none_right, R.drawable.ic_gray_stroke_none_right);
            setRemainFrameTime(context, holder.textRemainEightTimeBPattern, holder.borderEightBPattern,
                    dto.remainFrameOfHour.eightOclockFrame, dto.remainFrameOfHour.sevenOclockFrame, holder.borderSevenBPattern,
                    R.drawable.ic_blue_stroke_none_side, R.drawable.ic_gray_stroke_none_side);
            setRemainFrameTime(context, holder.textRemainNineTimeBPattern, holder.borderNineBPattern,
                    dto.remainFrameOfHour.nineOclockFrame, dto.remainFrameOfHour.eightOclockFrame, holder.borderEightBPattern,
                    R.drawable.ic_blue_stroke_none_side, R.drawable.ic_gray_stroke_none_side);
            // The last cell has no right border, so null is passed for it.
            setRemainFrameTime(context, holder.textRemainOtherTimeBPattern, null,
                    dto.remainFrameOfHour.otherOclockFrame, dto.remainFrameOfHour.nineOclockFrame, holder.borderNineBPattern,
                    R.drawable.ic_blue_stroke_none_left, R.drawable.ic_gray_stroke_none_left);
            // The remaining-frame tag is refreshed only inside the slot strip, so it follows the
            // strip's visibility.
            setRemainFrame(holder.textRemainFrameBPattern, dto, context);
            holder.relativeRemainFrameBPattern.setVisibility(View.VISIBLE);
        } else {
            holder.relativeRemainFrameBPattern.setVisibility(View.GONE);
        }
    }

    /**
     * 各時間枠の表示を設定
     *
     * @param context コンテキスト
     * @param remainTimeTextView 時間枠
     * @param contentsLineWight 右側の区切り線
     * @param oclockFrame 各時枠
     * @param preOclockFrame 前の各時枠
     * @param contentsLineBlank 前の時間枠との区切り線
     * @param backgroundEnable 有効時の背景
     * @param backgroundDisable 無効時の背景
     */
    private void setRemainFrameTime(Context context, TextView remainTimeTextView, LinearLayout contentsLineWight, String oclockFrame,
                                    String preOclockFrame, LinearLayout contentsLineBlank, int backgroundEnable, int backgroundDisable) {
        // Only "1" counts as open; null or any other value gives the grey style. The cell's own
        // right border takes the cell's colour.
        if (HAS_TIME.equals(oclockFrame)) {
            remainTimeTextView.setBackgroundResource(backgroundEnable);
            if (contentsLineWight != null) {
                contentsLineWight.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_07_blue));
            }
            remainTimeTextView.setTextColor(ContextCompat.getColor(context, R.color.golf_07_blue));
            // When this cell is open and the previous one is "0", the shared border is turned blue
            // so the open cell has a blue left edge. Example: seven "0" and eight "1" first grey
            // the seven border, then turn it blue. For the first cell the previous value is null,
            // so the null border is never touched.
            if (NOT_HAS_TIME.equals(preOclockFrame)) {
                contentsLineBlank.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_07_blue));
            }
        } else {
            // A closed cell leaves the previous cell's border as that cell set it.
            remainTimeTextView.setBackgroundResource(backgroundDisable);
            if (contentsLineWight != null) {
                contentsLineWight.setBackgroundColor(ContextCompat.getColor(context, R.color.golf_55_line_light_gray));
            }
            remainTimeTextView.setTextColor(ContextCompat.getColor(context, R.color.golf_60_inactive_gray));
        }
    }

    /**
     * Attached in this file only to the favorite checkbox; it always returns true, so the event is
     * consumed and the checkbox's own click toggling does not run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Matches on the id that setClub writes onto the checkbox.
        if (view.getId() == R.id.id_favorite_club_filter_icon) {
            // Acts on ACTION_DOWN only, so one tap toggles once even though every event of the
            // gesture reaches here.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The DTO comes from the tag set during setClub.
                CourseListDto dto = (CourseListDto) view.getTag(R.id.key_favorite_club_filter_icon);
                // お気に入りクラブのチェック状態を反転して通知
                if (view instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) view;
                    // The state is flipped by hand because returning true keeps the checkbox from
                    // toggling itself.
                    checkbox.setChecked(!checkbox.isChecked());
                    // Disabled until the row is rebound, which blocks a repeat toggle while the
                    // listener handles this one.
                    checkbox.setEnabled(false);
                    // Reports the state after the flip, so true means the club was just checked.
                    mOnTouchListener.onTouchFavoriteClubIcon(dto, checkbox.isChecked());
                }
            }
        }

        return true;
    }

    /**
     * クリップ用のタップイベント通知インターフェース
     *
     */
    public interface OnTouchListener {

        /**
         * クリップ用のタップイベント通知
         *
         * @param clubDto クラブ
         * @param isChecked チェック
         */
        void onTouchFavoriteClubIcon(CourseListDto clubDto, boolean isChecked);
    }

    /**
     * Per-view cache of child views, filled once and reused on every bind. initPlan fills only the
     * plan-area fields.
     */
    static class Holder {
        protected View cassette;
        WebImageView bannerImage;
        protected LinearLayout calendar;
        LinearLayout planBaseLayoutEffect;
        View planLayout;
        // ラベル部
        protected TextView clubName;
        TextView catchCopyText;
        protected TextView moveTime;
        CheckBox checkFavoriteClub;
        WebImageView clubPhoto;
        protected TextView accessCar;
        RatingBar ratingBar;
        ImageView ratingBarOff;
        TextView ratingCount;
        LinearLayout ratingCassetteX;
        LinearLayout ratingCassetteA;
        TextView reviewCount;
        RelativeLayout pastPlayLabel;
        TextView pastPlayTextX;
        TextView pastPlayTextA;
        RelativeLayout listTopSpace;
        LinearLayout pointUpConditionLayout;
        // 上部余白タグ
        View dashedLineTop;
        LinearLayout dashedLineTopForDetailLayout;
        TextView dashedLineTopForDetail;
        View dummySpace;
        View dashedLineTopForClubList;
        LinearLayout linearPointUpNoticeLink;
        View viewClubClick;
        LinearLayout border;
        // ボトム部
        View planBaseLayout;
        View clubLayout;
        View bottonUnfilledSpace;
        RelativeLayout clubBottomUnfilledSpace;
        FrameLayout pointUpButton;
        View planButtonAPattern;
        View readNextButtonAPattern;
        RelativeLayout clCouponLayout;
        TextView clCouponText;
        RelativeLayout resultAvailableLayout;
        TextView resultAvailableLabel;
        // プランラベル
        protected TextView couponUsable;
        protected TextView pointUsable;
        protected TextView practiceSpace;
        protected LinearLayout priceLayout;
        protected LinearLayout rCouponPriceLayout;
        protected LinearLayout pointText;
        TextView totalPrice;
        protected TextView noRCouponPrice;
        protected TextView noRCouponEnn;
        protected TextView rCouponPrice;
        // 利用可否ラベル
        protected TextView planPointUnusable;
        protected TextView planCouponUnusable;
        private TextView planPointCouponUnusable;
        protected TextView price;
        protected TextView point;
        protected TextView pointLabel;
        FrameLayout pointBubble;
        TextView textMultiplePoint;
        FrameLayout pointUpBubble;
        TextView textMultiplePointUp;
        // 申込アイコン
        protected TextView reserveType;
        protected RecyclerView mCalendarViewPager;
        // 申込期間
        private TextView planReserveTerm;
        private TextView planDetailNotes;
        WeekCalendarMultiplePagerAdapter mWeekCalendarMultiplePagerAdapter;
        // コンテンツアイコン
        private ImageView contentsIconCady;
        private ImageView contentsIconCar;
        private ImageView contentsIconGuarantee;
        private ImageView contentsIconLunch;
        private TextView planTypeRound15;
        private TextView planTypeRound2;
        private TextView planTypeRoundFree;
        private TextView planTypeRoundHarf;
        private TextView planTypeStay;
        private TextView planTypeTournament;
        private TextView planTypeLesson;
        private TextView planTypePointUp;
        private TextView planTypeDiscount;
        private TextView planTypeJalanGolf;
        private TextView planTypeTicket;
        private TextView planTypePLan;
        private TextView planDetailName;
        private TextView planCompeParty;
        CheckBox checkAllPlan;
        CheckBox check500PointUp;
        CheckBox check1000PointUp;
        ImageView imageSaveConsiderListOn;
        ImageView imageSaveConsiderListOff;
        ViewStub stubPlanCassetteB;
        // Bパターンで追加になるパーツ
        RelativeLayout relativeRemainFrameBPattern;
        TextView textRemainSevenTimeBPattern;
        TextView textRemainEightTimeBPattern;
        TextView textRemainNineTimeBPattern;
        TextView textRemainOtherTimeBPattern;
        LinearLayout borderSevenBPattern;
        LinearLayout borderEightBPattern;
        LinearLayout borderNineBPattern;
        TextView textRemainFrameBPattern;
        // カレンダーのトグルボタンのコントロール用
        View calendarToggle;
        Button monthToggleButton;
        Button weekToggleButton;
    }

    /**
     * Carries the three application-period values from setPlan to setReserveTermType. Any of them
     * may be null, and each null case has its own branch.
     */
    private static class ReserveTermTypeParam {
        private String reserveEndYmd;
        private String reserveDayFrom;
        private String reserveDayTo;
    }
}
