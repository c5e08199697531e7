/*
 * Shows each row of a cursor of requested reservations as a cassette card and passes taps on its
 * buttons to a registered listener. The public getView reads a ReserveSelectDto from the row's
 * DATA blob through a Parcel. It reuses or inflates a layout whose ViewHolder is kept as the
 * view's tag, then calls the private getView overload. That overload fills the text fields and
 * decides which of the eleven button frames are visible, based on request status, deadline flags
 * and an A/B test. Each frame gets a fixed id and the row's dto as a keyed tag, and onClick maps
 * the id back to one listener method, so setOnItemClickListener must be called before the first
 * tap.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.WebImageView;

import calvizo.core.util.StringUtil;

public class RequestedCassetteAdapter extends AbstractReservedCassetteAdapter implements View.OnClickListener,
    View.OnTouchListener {

  /**
   * View ids given at bind time to frames 0 through 10 in order, so BUTTON1 is frame 0 and
   * BUTTON11 is frame 10; onClick dispatches on these values, so they must stay distinct and keep
   * the same order as the binding loop.
   */
  public static final int ID_CASSETTE_BUTTON1 = 115;
  public static final int ID_CASSETTE_BUTTON2 = 116;
  public static final int ID_CASSETTE_BUTTON3 = 117;
  public static final int ID_CASSETTE_BUTTON4 = 118;
  public static final int ID_CASSETTE_BUTTON5 = 119;
  public static final int ID_CASSETTE_BUTTON6 = 120;
  public static final int ID_CASSETTE_BUTTON7 = 121;
  public static final int ID_CASSETTE_BUTTON8 = 122;
  public static final int ID_CASSETTE_BUTTON9 = 123;
  public static final int ID_CASSETTE_BUTTON10 = 124;
  public static final int ID_CASSETTE_BUTTON11 = 125;

  /**
   * Callbacks for the eleven cassette buttons in frame order, from confirmation at frame 0 to SMS
   * share at frame 10; each one receives the dto of the row whose button was tapped.
   */
  public interface OnItemClickListener {
    void onConfirmationOfRequest(ReserveSelectDto dto);

    void onDetailOfRequest(ReserveSelectDto dto);

    void onChangeOfRequest(ReserveSelectDto dto);

    void onGolfCourseInquiry(ReserveSelectDto dto);

    void onCancel(ReserveSelectDto dto);

    void onReserveAgain(ReserveSelectDto dto);

    void onCourseDetail(ReserveSelectDto dto);

    void onShareButton(ReserveSelectDto dto);

    void onShareLineButton(ReserveSelectDto dto);

    void onShareMailButton(ReserveSelectDto dto);

    void onShareSmsButton(ReserveSelectDto dto);

  }
  /**
   * カセット内ボタン押下通知リスナー
   */
  private OnItemClickListener mOnItemClickListener;

  /**
   * Caches the child views of one inflated cassette so a recycled row can be rebound without new
   * lookups; index i of frame is the slot that gets ID_CASSETTE_BUTTON(i+1).
   */
  static class ViewHolder {
    /** 全体 */
    private View cassette;
    /** 予約日 */
    private TextView playDate;
    /** ゴルフ場写真 */
    private WebImageView clubPhoto;
    /** ゴルフ場名 */
    private TextView clubName;
    /** テーブル */
    private View table;
    /** 予約番号 */
    private TextView reserveNumber;
    /** 予約時間1ラベル */
    private TextView timeZoneFirstLabel;
    /** 予約時間2ラベル */
    private TextView timeZoneSecondLabel;
    /** 予約時間3ラベル */
    private TextView timeZoneThirdLabel;
    /** 予約時間1 */
    private TextView timeZoneFirst;
    /** 予約時間2 */
    private TextView timeZoneSecond;
    /** 予約時間3 */
    private TextView timeZoneThird;
    /** 組 */
    private TextView group;
    /** 料金 */
    private TextView price;
    /** ボタン */
    private final TextView[] button = new TextView[POSITION_MAX];
    /** ボタン */
    private final View[] frame = new View[POSITION_MAX];
    /** ボタンレイアウト */
    private View buttonLayout;
    /** 先頭空白 */
    private View topSpace;
    /** リクエスト確定日時 */
    private RelativeLayout statusRequestConfirmedLayout;
    /** キャンセル */
    private RelativeLayout statusRequestCanceledLayout;
    /** リクエスト確定日時 */
    private TextView statusRequestConfirmedDate;
    /** キャンセル日時 */
    private TextView statusRequestCanceledDate;
    /** 予約番号レイアウト */
    private RelativeLayout numberLayout;
    /** 価格ラベル */
    private TextView priceLabel;
    /** 区切り線2 */
    private TextView grayLineSecond;
    /** 区切り線3 */
    private TextView grayLineThird;
    /** シェア文言レイアウト */
    private RelativeLayout shareText;
    /**
     * Number of button slots; the share block uses indices POSITION_MAX-4 to POSITION_MAX-1, which
     * are 7 to 10 when this value is 11.
     */
    static final int POSITION_MAX = 11;
  }

  /**
   * 価格フォーマット
   */
  private final String mPriceFormat;

  /**
   * コンストラクタ
   *
   * @param context     Context
   * @param c           Cursor
   * @param autoRequery 自動的に再問い合わせを行うか
   * @param firstSpan   TextAppearanceSpan
   * @param lastSpan    TextAppearanceSpan
   */
  public RequestedCassetteAdapter(final Context context, final Cursor c,
      final boolean autoRequery,
      final TextAppearanceSpan firstSpan,
      final TextAppearanceSpan lastSpan) {
    // The price format is read once here and later receives the parsed integer total price as its
    // single argument.
    super(context, c, autoRequery, firstSpan, lastSpan);
    mPriceFormat = context
        .getString(R.string.format_tax_include_price);
  }

  /**
   * Replaces any earlier listener; onClick calls it directly, so it must be set before a button
   * can be tapped.
   */
  public void setOnItemClickListener(final OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  /**
   * Binds one list row. The DATA column holds a marshalled Parcel containing a Bundle, and the dto
   * is stored in it under ReserveSelectDto's canonical class name. If the cursor is null, cannot
   * move to position, or yields no dto, the view is returned without rebinding, so a recycled view
   * keeps its previous content.
   */
  @Override
  public View getView(final int position, final View view, final ViewGroup parent) {
    View v = view;
    if (v == null) {
      // Only a freshly inflated view gets its ViewHolder here; a recycled view is expected to
      // carry the tag set by setViewHolder.
      v = setViewHolder();
    }
    Cursor c = getCursor();
    if (c != null && c.moveToPosition(position)) {
      // Bundleより対象dtoを取得
      byte[] bytes = c.getBlob(c.getColumnIndex("DATA"));
      // The blob is copied into a pooled Parcel, and the read position is reset to 0 because
      // unmarshall leaves it at the end of the data.
      Parcel copyParcel = Parcel.obtain();
      copyParcel.unmarshall(bytes, 0, bytes.length);
      copyParcel.setDataPosition(0);
      // mClassLoader lets the Bundle resolve the ReserveSelectDto class while unparcelling.
      Bundle bndl = copyParcel.readBundle(mClassLoader);
      ReserveSelectDto dto = (ReserveSelectDto) bndl
          .getParcelable(ReserveSelectDto.class.getCanonicalName());
      // The Parcel goes back to the pool only after getParcelable has taken the dto out of the
      // Bundle.
      copyParcel.recycle();
      ViewHolder holder = (ViewHolder) v.getTag();
      if (dto != null) {
        // The top spacer shows only on the first row; it is set on every bind because a holder can
        // move between positions.
        if (position == 0) {
          // 先頭のみ空白部分表示
          holder.topSpace.setVisibility(View.VISIBLE);
        } else {
          // 先頭以降は空白部分表示しない
          holder.topSpace.setVisibility(View.GONE);
        }
        getView(dto, holder);
        v.setTag(holder);
      }
    }
    return v;
  }

  /**
   * Finds the tapped frame by the id set in the private getView and reads the dto from the tag key
   * paired with that id; ids 8 to 11 use the tag_reserved keys, the others the tag_requested keys.
   * The LINE, mail and SMS share taps also send a tracking event after the listener call. Any
   * other id is ignored.
   */
  @Override
  public void onClick(final View v) {
    // view毎のdto
    ReserveSelectDto dto;

    if (v.getId() == ID_CASSETTE_BUTTON1) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_requested_button1_dto);
      mOnItemClickListener.onConfirmationOfRequest(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON2) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_requested_button2_dto);
      mOnItemClickListener.onDetailOfRequest(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON3) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_requested_button3_dto);
      mOnItemClickListener.onChangeOfRequest(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON4) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_requested_button4_dto);
      mOnItemClickListener.onGolfCourseInquiry(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON5) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_requested_button5_dto);
      mOnItemClickListener.onCancel(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON6) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_requested_button6_dto);
      mOnItemClickListener.onReserveAgain(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON7) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_requested_button7_dto);
      mOnItemClickListener.onCourseDetail(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON8) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_reserved_button8_dto);
      mOnItemClickListener.onShareButton(dto);
    } else if (v.getId() == ID_CASSETTE_BUTTON9) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_reserved_button9_dto);
      mOnItemClickListener.onShareLineButton(dto);

      SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReserveConfirmShareLineButton();
    } else if (v.getId() == ID_CASSETTE_BUTTON10) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_reserved_button10_dto);
      mOnItemClickListener.onShareMailButton(dto);

      SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReserveConfirmShareMailButton();
    } else if (v.getId() == ID_CASSETTE_BUTTON11) {
      dto = (ReserveSelectDto) v.getTag(R.id.tag_reserved_button11_dto);
      mOnItemClickListener.onShareSmsButton(dto);

      SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReserveConfirmShareSmsButton();
    }
  }

  /**
   * Sets every field and visibility from dto, because the holder may still hold another row's
   * state. All frames are first hidden, then shown again by status: 断り済 shows only the cancel date
   * row, 受付済 shows the confirmed date and frame 0, and 未処理 shows the button bar with frames 1 and
   * 5 plus frames chosen by the deadline flags. Frame 6 is always shown, and share frames are
   * added for any status other than 断り済. The divider lines are decided last, from the final state
   * of frames 2 and 3.
   */
  private void getView(final ReserveSelectDto dto, final ViewHolder holder) {

    // 予約日
    holder.playDate.setText(formatDate(dto.ymd));

    // ゴルフ場写真
    holder.clubPhoto.setUri(dto.path);
    holder.clubPhoto.setDefaultImageId(R.drawable.img_failed_120x90);
    holder.clubPhoto.setAutoFit(false);
    holder.clubPhoto.show(false, false);

    // ゴルフ場名
    holder.clubName.setText(dto.clubName);

    // 予約番号
    if ("1".equals(dto.goingWithFlg)) {
      // When goingWithFlg is "1" the number row is hidden and its text is left as it was; any
      // other value, null included, shows it with reserveNo.
      holder.numberLayout.setVisibility(View.GONE);
    } else {
      holder.numberLayout.setVisibility(View.VISIBLE);
      // リクエスト番号
      holder.reserveNumber.setText(dto.reserveNo);
    }

    // 希望時間
    holder.timeZoneFirstLabel.setVisibility(View.GONE);
    holder.timeZoneSecondLabel.setVisibility(View.GONE);
    holder.timeZoneThirdLabel.setVisibility(View.GONE);
    holder.timeZoneFirst.setVisibility(View.GONE);
    holder.timeZoneSecond.setVisibility(View.GONE);
    holder.timeZoneThird.setVisibility(View.GONE);
    // Slots are shown as a chain: a slot appears only when every earlier slot is non-null. For
    // example, first 7, second null and third 9 shows only "7時台", and a null first slot hides all
    // three.
    if (dto.timeZoneFirst != null) {
      holder.timeZoneFirst.setText(dto.timeZoneFirst + "時台");
      holder.timeZoneFirstLabel.setVisibility(View.VISIBLE);
      holder.timeZoneFirst.setVisibility(View.VISIBLE);
      if (dto.timeZoneSecond != null) {
        holder.timeZoneSecond.setText(dto.timeZoneSecond + "時台");
        holder.timeZoneSecondLabel.setVisibility(View.VISIBLE);
        holder.timeZoneSecond.setVisibility(View.VISIBLE);
        if (dto.timeZoneThird != null) {
          holder.timeZoneThird.setText(dto.timeZoneThird + "時台");
          holder.timeZoneThirdLabel.setVisibility(View.VISIBLE);
          holder.timeZoneThird.setVisibility(View.VISIBLE);
        }
      }
    }

    // 組
    holder.group.setText(dto.party + "組" + dto.players + "名");

    // 価格ラベル
    if ("1".equals(dto.goingWithFlg)) {
      // The label is chosen by the same goingWithFlg test that hides the number row.
      holder.priceLabel.setText(R.string.ReserveStatusInquiry_Reserved_Label6);
    } else {
      holder.priceLabel.setText(R.string.ReserveStatusInquiry_Reserved_Label5);
    }

    // 料金
    if (StringUtil.isNotEmpty(dto.planType)) {
      // プランタイプ7の場合、金額ではなく「ゴルマジ料金」と表記
      if ("7".equals(dto.planType)) {
        // For planType "7" a fixed label replaces the price, so totalPrice is not parsed in that
        // case.
        holder.price.setText("ゴルマジ料金");
      } else {
        // totalPrice must be a plain decimal integer, since Integer.parseInt throws on null or
        // other text; "12000" is passed to mPriceFormat as 12000.
        holder.price.setText(String.format(mPriceFormat,
            Integer.parseInt(dto.totalPrice)));
      }
    } else {
      // An empty or null planType takes the same price path as any type other than "7".
      holder.price.setText(String.format(mPriceFormat,
          Integer.parseInt(dto.totalPrice)));
    }

    // ボタン
    for (int i = 0; i < RequestedCassetteAdapter.ViewHolder.POSITION_MAX; i++) {
      // Each non-null frame gets its id, the dto under the tag key onClick reads for that id, and
      // this adapter as click listener, and is then hidden; the rules below decide which frames
      // reappear.
      if (holder.frame[i] != null) {
        if (i == 0) {
          holder.frame[i].setTag(R.id.tag_requested_button1_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON1);
        } else if (i == 1) {
          holder.frame[i].setTag(R.id.tag_requested_button2_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON2);
        } else if (i == 2) {
          holder.frame[i].setTag(R.id.tag_requested_button3_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON3);
        } else if (i == 3) {
          holder.frame[i].setTag(R.id.tag_requested_button4_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON4);
        } else if (i == 4) {
          holder.frame[i].setTag(R.id.tag_requested_button5_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON5);
        } else if (i == 5) {
          holder.frame[i].setTag(R.id.tag_requested_button6_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON6);
        } else if (i == 6) {
          holder.frame[i].setTag(R.id.tag_requested_button7_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON7);
        } else if (i == 7) {
          holder.frame[i].setTag(R.id.tag_reserved_button8_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON8);
        } else if (i == 8) {
          holder.frame[i].setTag(R.id.tag_reserved_button9_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON9);
        } else if (i == 9) {
          holder.frame[i].setTag(R.id.tag_reserved_button10_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON10);
        } else {
          holder.frame[i].setTag(R.id.tag_reserved_button11_dto, dto);
          holder.frame[i].setId(ID_CASSETTE_BUTTON11);
        }
        holder.frame[i].setOnClickListener(this);
        holder.frame[i].setVisibility(View.GONE);
      }
    }
    // コース詳細ボタンは常に表示する
    holder.frame[6].setVisibility(View.VISIBLE);

    // Both status rows start hidden, so a recycled holder shows at most the one row chosen below.
    holder.statusRequestConfirmedLayout.setVisibility(View.GONE);
    holder.statusRequestCanceledLayout.setVisibility(View.GONE);

    // ボタンレイアウト
    holder.buttonLayout.setVisibility(View.GONE);
    // The share text starts hidden and is shown only for pattern "A" of the share test below.
    holder.shareText.setVisibility(View.GONE);
    // リクエストのキャンセル完了時
    if ("断り済".equals(dto.requestStatus)) {
      // Finished statuses use the fully rounded table background, while 未処理 uses the top-rounded
      // one with the button bar attached under it.
      holder.table.setBackgroundResource(R.drawable.shape_radius_8dp_alpha100);
      holder.statusRequestCanceledLayout.setVisibility(View.VISIBLE);
      String text = "キャンセル日時：" + formatDate(dto.cancelDate);
      holder.statusRequestCanceledDate.setText(text);
    } else if ("受付済".equals(dto.requestStatus)) {
      // リクエスト確定完了時
      holder.table.setBackgroundResource(R.drawable.shape_radius_8dp_alpha100);
      holder.statusRequestConfirmedLayout.setVisibility(View.VISIBLE);
      String text = "リクエスト確定日時：" + formatDate(dto.reserveFixDate);
      holder.statusRequestConfirmedDate.setText(text);
      // Only the 受付済 status shows frame 0, whose tap calls onConfirmationOfRequest.
      holder.frame[0].setVisibility(View.VISIBLE);
    } else if ("未処理".equals(dto.requestStatus)) {
      // 未処理
      holder.table.setBackgroundResource(R.drawable.shape_radius_top_8dp_alpha100);
      holder.buttonLayout.setVisibility(View.VISIBLE);
      holder.frame[1].setVisibility(View.VISIBLE);// 予約要求の詳細
      // Frames 1 and 5 are shown for every unprocessed request, whatever the deadline flags are.
      holder.frame[5].setVisibility(View.VISIBLE);// 再予約
      // リクエスト内容変更ボタンの表示制御
      if (dto.isBeforeChangeDedline != null && !"0".equals(dto.isBeforeChangeDedline)) {
        // 可
        holder.frame[2].setVisibility(View.VISIBLE);// リクエスト内容の変更
        holder.frame[3].setVisibility(View.VISIBLE);// ゴルフ場への問い合わせ
      }

      // リクエストキャンセルボタンの表示制御
      if (dto.isBeforeCancelDedline != null) {
        // Frame 3 can be turned on by either check. A change flag other than "0" shows frames 2
        // and 3, a cancel flag of "0" shows frame 3, any other cancel flag shows frame 4, and a
        // null flag adds nothing. For example, change "1" with cancel "0" gives frames 1, 2, 3 and
        // 5.
        if ("0".equals(dto.isBeforeCancelDedline)) {
          // 不可
          holder.frame[3].setVisibility(View.VISIBLE);// ゴルフ場への問い合わせ
        } else {
          // 可
          holder.frame[4].setVisibility(View.VISIBLE);// 予約をキャンセルする
        }
      }
    }

    // SNSボタン
    if (!"断り済".equals(dto.requestStatus)) {
      // A remote-config A/B test picks the share layout. Pattern "A" shows the share text and
      // frames 8 to 10 (LINE, mail, SMS), and any other result shows only the single share frame
      // 7.
      String fcmTestCase = FirebaseRemoteConfigUtil.ABTestCase.AB3_105_0_1
          .getTestCase();
      if (FirebaseRemoteConfigUtil.abPatternCheck(fcmTestCase, "A")) {
        holder.shareText.setVisibility(View.VISIBLE);
        holder.frame[ViewHolder.POSITION_MAX - 3].setVisibility(View.VISIBLE);
        holder.frame[ViewHolder.POSITION_MAX - 2].setVisibility(View.VISIBLE);
        holder.frame[ViewHolder.POSITION_MAX - 1].setVisibility(View.VISIBLE);
      } else {
        holder.frame[ViewHolder.POSITION_MAX - 4].setVisibility(View.VISIBLE);
      }
    }

    // 区切り線
    if (holder.frame[2].getVisibility() == View.VISIBLE) {
      // 2番目が存在する
      holder.grayLineSecond.setVisibility(View.VISIBLE);
    } else {
      holder.grayLineSecond.setVisibility(View.GONE);
    }
    // Like the second divider, the third follows the final visibility of its frame, so both checks
    // must stay after every frame visibility change above.
    if (holder.frame[3].getVisibility() == View.VISIBLE) {
      // 3番目が存在する
      holder.grayLineThird.setVisibility(View.VISIBLE);
    } else {
      holder.grayLineThird.setVisibility(View.GONE);
    }
  }

  /**
   * Inflates one cassette with no parent, looks up its children into a new ViewHolder and stores
   * the holder as the root's tag, which getView casts back. Slots 5 to 10 have no separate button
   * TextView, so button[5] through button[10] stay null. frame[5] is the primary reserve button
   * and frames 8 to 10 are the share buttons.
   */
  private View setViewHolder() {
    View v = mInflater.inflate(R.layout.parts_cassette_requested, null);

    ViewHolder holder = new ViewHolder();
    // 全体
    holder.cassette = v.findViewById(R.id.ReservedCassette);
    // Touches that no child view handles end in onTouch, which consumes them.
    holder.cassette.setOnTouchListener(this);
    // 先頭空白
    holder.topSpace = v.findViewById(R.id.top_space);
    // 予約日
    holder.playDate = v.findViewById(R.id.playDate);
    // ゴルフ場写真
    holder.clubPhoto = v.findViewById(R.id.clubPhoto);
    // ゴルフ場名
    holder.clubName = v.findViewById(R.id.clubName);
    // テーブル
    holder.table = v.findViewById(R.id.table);
    // 予約番号
    holder.reserveNumber = v.findViewById(R.id.reserveNumber);
    // 予約時間1ラベル
    holder.timeZoneFirstLabel = v.findViewById(R.id.timeZoneFirstLabel);
    // 予約時間2ラベル
    holder.timeZoneSecondLabel = v.findViewById(R.id.timeZoneSecondLabel);
    // 予約時間3ラベル
    holder.timeZoneThirdLabel = v.findViewById(R.id.timeZoneThirdLabel);
    // 予約時間1
    holder.timeZoneFirst = v.findViewById(R.id.timeZoneFirst);
    // 予約時間2
    holder.timeZoneSecond = v.findViewById(R.id.timeZoneSecond);
    // 予約時間3
    holder.timeZoneThird = v.findViewById(R.id.timeZoneThird);
    // 組
    holder.group = v.findViewById(R.id.group);
    // 料金
    holder.price = v.findViewById(R.id.price);
    // ボタンレイアウト
    holder.buttonLayout = v.findViewById(R.id.buttonLayout);
    // ボタン
    for (int i = 0; i < RequestedCassetteAdapter.ViewHolder.POSITION_MAX; i++) {
      // Each index must point to the same layout button that the binding loop's id and tag for
      // that index expect.
      if (i == 0) {
        holder.button[i] = v.findViewById(R.id.button1);
        holder.frame[i] = v.findViewById(R.id.button1FrameLayout);
      } else if (i == 1) {
        holder.button[i] = v.findViewById(R.id.button2);
        holder.frame[i] = v.findViewById(R.id.button2FrameLayout);
      } else if (i == 2) {
        holder.button[i] = v.findViewById(R.id.button3);
        holder.frame[i] = v.findViewById(R.id.button3FrameLayout);
      } else if (i == 3) {
        holder.button[i] = v.findViewById(R.id.button4);
        holder.frame[i] = v.findViewById(R.id.button4FrameLayout);
      } else if (i == 4) {
        holder.button[i] = v.findViewById(R.id.button5);
        holder.frame[i] = v.findViewById(R.id.button5FrameLayout);
      } else if (i == 5) {
        holder.frame[i] = v.findViewById(R.id.primary_reserve_button);
      } else if (i == 6) {
        holder.frame[i] = v.findViewById(R.id.button7FrameLayout);
      } else if (i == 7) {
        holder.frame[i] = v.findViewById(R.id.button8FrameLayout);
      } else if (i == 8) {
        holder.frame[i] = v.findViewById(R.id.share_line_button);
      } else if (i == 9) {
        holder.frame[i] = v.findViewById(R.id.share_mail_button);
      } else {
        holder.frame[i] = v.findViewById(R.id.share_sms_button);
      }
    }

    holder.statusRequestConfirmedLayout = v
        .findViewById(R.id.status_request_confirmed_layout);
    holder.statusRequestCanceledLayout = v
        .findViewById(R.id.status_request_canceled_layout);
    holder.statusRequestConfirmedDate = v.findViewById(R.id.status_request_confirmed_date);
    holder.statusRequestCanceledDate = v.findViewById(R.id.status_request_canceled_date);
    holder.numberLayout = v.findViewById(R.id.number_layout);
    holder.priceLabel = v.findViewById(R.id.priceLabel);
    holder.grayLineSecond = v.findViewById(R.id.past_reserve_gray_line2);
    holder.grayLineThird = v.findViewById(R.id.past_reserve_gray_line3);

    //共有
    holder.shareText = v.findViewById(R.id.share_text);
    // Tagにホルダーを保持しておく
    v.setTag(holder);
    return v;
  }

  /**
   * Returning true marks every touch that reaches the cassette itself as handled.
   */
  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // カセット全体のタッチイベントは消費するだけ
    return true;
  }
}
