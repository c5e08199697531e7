/*
 * Renders each reserved-booking row of a cursor-backed list. getView decodes the row's parcel blob
 * from the DATA column into a ReserveSelectDto and fills a cached ViewHolder. It then decides
 * which of thirteen action frames, status badges and divider lines to show from the DTO's flags,
 * an A/B test value and the suspended round in roundScore. Each frame is tagged with the DTO and
 * given a fixed view ID, so onClick can route a tap to the matching OnItemClickListener callback.
 * The listener and roundScore are set by the caller and shared by every row.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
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
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;

import calvizo.core.util.StringUtil;

/**
 * 予約済みカセットのアダプター<br>
 *
 */
public class ReservedCassetteAdapter extends AbstractReservedCassetteAdapter implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Fixed view IDs that getView assigns to frame index i as 115 + i (index 0 gets 115, index 12
	 * gets 127). onClick matches a tapped view against only these values, so they must stay
	 * distinct from each other.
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
	public static final int ID_CASSETTE_BUTTON12 = 126;
	public static final int ID_CASSETTE_BUTTON13 = 127;
	
    // スコア登録状態の表示文言
    private static final String SCORE_NOT_REGISTER = "未登録";
    /**
     * Shown when the suspended round in roundScore belongs to this booking; SCORE_NOT_REGISTER is
     * shown otherwise.
     */
    private static final String SCORE_REGISTER_INTERRUPTION = "中断中";
    
	/**
	 * Price format string read once from resources in the constructor; it is formatted with a
	 * single int built from totalPrice.
	 */
	private final String mPriceFormat;
	
	/**
	 * Receives every button callback; onClick calls it without a null check, so it must be set
	 * before any button can be tapped.
	 */
	private OnItemClickListener mOnItemClickListener;
	
    /**
     * The suspended score round, or null when there is none. It is read when a row is bound and
     * again on a score-button tap, so rows already on screen keep their status text until they are
     * bound again.
     */
    private RoundScoreDataWsRequestDto roundScore;

	// ★ [クリックイベント] インターフェース
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		// Replaces any earlier listener, and the new one applies to all rows.
		mOnItemClickListener = onItemClickListener;
	}
	
	/*
	 * [ 各ボタンのクリックイベントInterface ]
	 */
	public interface OnItemClickListener {
		/**
		 * Each callback receives the same DTO that getView stored on the tapped frame under that
		 * button's tag key.
		 */
		void onRegistrationOfAccompanyingPerson(ReserveSelectDto reserveSelectDto); // ボタン1　同伴者登録
		void onChangeOfAccompanyingPerson(ReserveSelectDto reserveSelectDto); // ボタン2　同伴者変更
		void onReservationsInquiry(ReserveSelectDto reserveSelectDto); // ボタン3　予約内容照会
		void onChangeOfReservations(ReserveSelectDto reserveSelectDto); // ボタン4　予約変更/キャンセルリクエスト
		void onGolfCourseInquiry(ReserveSelectDto reserveSelectDto); // ボタン5　ゴルフ場内容照会
		void onCancel(ReserveSelectDto reserveSelectDto); // ボタン6　X予約キャンセル/キャンセルリクエスト
		void onReserveAgain(ReserveSelectDto reserveSelectDto); // ボタン7　再予約
		void onCourseDetail(ReserveSelectDto reserveSelectDto); // ボタン8　コース詳細
		void onShareButton(ReserveSelectDto reserveSelectDto); // ボタン9　同行者に共有（予約内容を共有タイトル）
		void onShareLineButton(ReserveSelectDto reserveSelectDto); // Line共有ボタンの追加
		void onShareMailButton(ReserveSelectDto reserveSelectDto); // e-mail共有ボタンの追加
		void onShareSmsButton(ReserveSelectDto reserveSelectDto); // SMS共有ボタンの追加
        /**
         * Before this is called, onClick sets isSuspend on the DTO to 1 when the booking matches
         * roundScore, and to 0 otherwise.
         */
        void onScoreInput(ReserveSelectDto reserveSelectDto); // スコア入力ボタン
    }
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param context
	 * @param c
	 * @param autoRequery
	 */
	public ReservedCassetteAdapter(Context context, Cursor c, boolean autoRequery, TextAppearanceSpan textSmall,TextAppearanceSpan textHeadder) {
		// The two spans are only passed on to the base class.
		super(context, c, autoRequery, textSmall,textHeadder);
		mPriceFormat = context.getString(R.string.format_tax_include_price);
	}
	
	public void setRoundScoreWsRequestDto(RoundScoreDataWsRequestDto roundScoreGet){
	    // Does not rebind any rows itself.
	    this.roundScore = roundScoreGet;
	}

	/**
	 * 予約一覧のカセット要素でのView設定処理<br>
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ViewHolder as a tag from setViewHolder. Only a new
		// row is inflated here.
		View cassette = convertView;
		ViewHolder viewHolder = null;
		
		if (cassette == null) {
			cassette =setViewHolder();
		}

		// DBからDTOへの変換
		Cursor c = getCursor();
		// If the cursor is null or the position cannot be reached, the view is returned without
		// being bound.
		if (c != null && c.moveToPosition(position)) {
			byte[] data = c.getBlob(c.getColumnIndex("DATA"));
			Parcel pacel = Parcel.obtain();
			// The blob holds a marshalled Bundle. The read position is reset to 0 because
			// unmarshall leaves it at the end, and readBundle would otherwise read nothing.
			pacel.unmarshall(data, 0, data.length);
			pacel.setDataPosition(0);
			// The Bundle is keyed by the DTO class's canonical name. The class loader is needed so
			// the Parcelable class can be resolved.
			ReserveSelectDto reserveSelectDto = pacel.readBundle(mClassLoader)
					.getParcelable(ReserveSelectDto.class.getCanonicalName());
			// Returns the Parcel to the pool; the DTO has already been read out of it.
			pacel.recycle();

			viewHolder = (ViewHolder) cassette.getTag();
			// When the Bundle has no DTO, the row keeps whatever a recycled view showed before.
			if (reserveSelectDto != null) {
				// 筆頭予約のみPaddingを調整する
				if (position == 0) {
					// Only the first row gets the extra top space.
					viewHolder.topSpace.setVisibility(View.VISIBLE);
				} else {
					viewHolder.topSpace.setVisibility(View.GONE);
				}
				// カセット要素へ取得データをセット
				getView(reserveSelectDto, viewHolder, position);
				cassette.setTag(viewHolder);
			}
		}
		return cassette;
	}
	
	/**
	 * ViewHolderの設定処理<br>
	 *
	 * @return
	 */
	private View setViewHolder(){
		View cassette;
		ViewHolder viewHolder;
		
		// All findViewById lookups by layout ID must happen here. Later, getView replaces the
		// frame IDs with the ID_CASSETTE_BUTTON values, after which those layout IDs no longer
		// match.
		cassette = mInflater.inflate(R.layout.parts_cassette_reserved, null);
		viewHolder = new ViewHolder();
		viewHolder.cassette = cassette.findViewById(R.id.ReservedCassette);
		// The cassette root consumes touches, as onTouch shows.
		viewHolder.cassette.setOnTouchListener(this);
		viewHolder.topSpace = cassette.findViewById(R.id.top_space);
		viewHolder.playDate = (TextView) cassette.findViewById(R.id.playDate);
		viewHolder.clubPhoto = (WebImageView) cassette.findViewById(R.id.clubPhoto);
		viewHolder.clubName = (TextView) cassette.findViewById(R.id.clubName);
		viewHolder.reserveNumber = (TextView) cassette.findViewById(R.id.reserveNumber);
		viewHolder.startTime = (TextView) cassette.findViewById(R.id.startTime);
		viewHolder.group = (TextView) cassette.findViewById(R.id.group);
		viewHolder.price = (TextView) cassette.findViewById(R.id.price);
		viewHolder.buttonLayout = cassette.findViewById(R.id.buttonLayout);
		// Frame index i corresponds to ID_CASSETTE_BUTTON(i+1) and to tag key button(i+1)_dto.
		// Only indices 0 to 5 also have a TextView in button[]; for indices 6 to 12, button[i]
		// stays null.
		for (int i = 0; i < ViewHolder.POSITION_MAX; i++) {
			if (i == 0) { // ボタン1　同伴者登録
				viewHolder.button[i] = (TextView) cassette.findViewById(R.id.button1);
				viewHolder.frame[i] = cassette.findViewById(R.id.button1FrameLayout);
			} else if (i == 1) { // ボタン2　同伴者変更
				viewHolder.button[i] = (TextView) cassette.findViewById(R.id.button2);
				viewHolder.frame[i] = cassette.findViewById(R.id.button2FrameLayout);
			} else if (i == 2) { // ボタン3　予約内容照会
				viewHolder.button[i] = (TextView) cassette.findViewById(R.id.button3);
				viewHolder.frame[i] = cassette.findViewById(R.id.button3FrameLayout);
			} else if (i == 3) { // ボタン4　予約変更/キャンセルリクエスト
				viewHolder.button[i] = (TextView) cassette.findViewById(R.id.button4);
				viewHolder.frame[i] = cassette.findViewById(R.id.button4FrameLayout);
			} else if (i == 4) { // ボタン5　ゴルフ場内容照会
				viewHolder.button[i] = (TextView) cassette.findViewById(R.id.button5);
				viewHolder.frame[i] = cassette.findViewById(R.id.button5FrameLayout);
			} else if (i == 5) { // ボタン6　X予約キャンセル/キャンセルリクエスト
				viewHolder.button[i] = (TextView) cassette.findViewById(R.id.button6);
				viewHolder.frame[i] = cassette.findViewById(R.id.button6FrameLayout);
			} else if (i == 6) { // ボタン7　再予約
				viewHolder.frame[i] = cassette.findViewById(R.id.primary_reserve_button);
			} else if (i == 7) { // ボタン8　コース詳細
				viewHolder.frame[i] = cassette.findViewById(R.id.button8FrameLayout);
			} else if (i == 8) { // ボタン9　同行者に共有（予約内容を共有）
				viewHolder.frame[i] = cassette.findViewById(R.id.button9FrameLayout);
			} else if (i == 9) { // Line共有ボタンの追加
				viewHolder.frame[i] = cassette.findViewById(R.id.share_line_button);
			} else if (i == 10) { // e-mail共有ボタンの追加
				viewHolder.frame[i] = cassette.findViewById(R.id.share_mail_button);
			} else if (i == 11) { // SMS共有ボタンの追加
				viewHolder.frame[i] = cassette.findViewById(R.id.share_sms_button);
			} else {
				// Index 12, the score-input frame, uses the button10 frame layout even though its
				// ID becomes ID_CASSETTE_BUTTON13.
				viewHolder.frame[i] = cassette.findViewById(R.id.button10FrameLayout);
			}
		}
		viewHolder.statusBookedAsCompanion = (RelativeLayout) cassette.findViewById(R.id.status_booked_as_companion);
		viewHolder.statusRequestConfirmed = (RelativeLayout) cassette.findViewById(R.id.status_request_confirmed);
		viewHolder.numberLayout = (RelativeLayout) cassette.findViewById(R.id.number_layout);
		viewHolder.priceLabel = (TextView) cassette.findViewById(R.id.priceLabel);
		viewHolder.textScoreStatus = (TextView) cassette.findViewById(R.id.text_score_status);
		viewHolder.grayLineSecond = (TextView) cassette.findViewById(R.id.past_reserve_gray_line2);
		viewHolder.grayLineThird = (TextView) cassette.findViewById(R.id.past_reserve_gray_line3);
		viewHolder.grayLineFourth = (TextView) cassette.findViewById(R.id.past_reserve_gray_line4);
		viewHolder.grayLineSixth = (TextView) cassette.findViewById(R.id.past_reserve_gray_line6);
		viewHolder.shareText = (RelativeLayout) cassette.findViewById(R.id.share_text);
		viewHolder.scoreRegisterStatus = (TextView)cassette.findViewById(R.id.score_register_status);
		// getView reads this tag back for every reuse of the view.
		cassette.setTag(viewHolder);
		return cassette;
	}
	
	/**
	 * カセットへのタッチイベントを消費する<br>
	 * 
	 */
	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		// Returning true consumes every touch that reaches the cassette itself, so the row does
		// not respond as a whole. Child frames with click listeners still receive their own
		// touches first.
		return true;
	}

	/**
	 * 各ユーザ操作処理を行う。
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the ID that getView assigned. Each branch reads the DTO from that button's
		// own tag key and hands it to the matching callback.
		if (v.getId() == ID_CASSETTE_BUTTON1) { // ボタン1　同伴者登録
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button1_dto);
			mOnItemClickListener.onRegistrationOfAccompanyingPerson(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON2){ // ボタン2　同伴者変更
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button2_dto);
			mOnItemClickListener.onChangeOfAccompanyingPerson(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON3){ // ボタン3　予約内容照会
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button3_dto);
			mOnItemClickListener.onReservationsInquiry(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON4){ // ボタン4　予約変更/キャンセルリクエスト
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button4_dto);
			mOnItemClickListener.onChangeOfReservations(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON5){ // ボタン5　ゴルフ場内容照会
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button5_dto);
			mOnItemClickListener.onGolfCourseInquiry(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON6){ // ボタン6　Xリクエスト予約キャンセル
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button6_dto);
			mOnItemClickListener.onCancel(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON7){ // ボタン7　再予約
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button7_dto);
			mOnItemClickListener.onReserveAgain(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON8){ // ボタン8　コース詳細
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button8_dto);
			mOnItemClickListener.onCourseDetail(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON9){ // ボタン9　同行者に共有（予約内容を共有）
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button9_dto);
			mOnItemClickListener.onShareButton(reserveSelectDto);
		} else if(v.getId() == ID_CASSETTE_BUTTON10){ // Line共有ボタンの追加
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button10_dto);
			mOnItemClickListener.onShareLineButton(reserveSelectDto);
			// The analytics event is sent after the listener has been called.
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReserveConfirmShareLineButton();
		} else if(v.getId() == ID_CASSETTE_BUTTON11){ // e-mail共有ボタンの追加
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button11_dto);
			mOnItemClickListener.onShareMailButton(reserveSelectDto);
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReserveConfirmShareMailButton();
		} else if(v.getId() == ID_CASSETTE_BUTTON12){ // SMS共有ボタンの追加
			ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button12_dto);
			mOnItemClickListener.onShareSmsButton(reserveSelectDto);
			SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReserveConfirmShareSmsButton();
		} else if(v.getId() == ID_CASSETTE_BUTTON13){ // スコア入力ボタン
		    // Suspension is checked again at tap time, so a roundScore set after binding still
		    // counts. isSuspend is written onto the DTO instance that is stored on the frame's
		    // tag.
		    ReserveSelectDto reserveSelectDto = (ReserveSelectDto)v.getTag(R.id.tag_reserved_button13_dto);
		      if (roundScore != null) {
		        // All three of date, club and reserve ID must be non-null and equal. For example,
		        // ymd, clubId and reserveId all equal to roundScore's playDate, clubId and
		        // reserveId gives 1; a difference in any one field gives 0.
		        if ((reserveSelectDto.ymd != null && reserveSelectDto.ymd.equals(roundScore.playDate)) &&
	                  (reserveSelectDto.clubId != null && reserveSelectDto.clubId.equals(roundScore.clubId)) &&
	                  (reserveSelectDto.reserveId != null && reserveSelectDto.reserveId.equals(roundScore.reserveId))) {
                  reserveSelectDto.isSuspend = 1;
	            } else {
                  reserveSelectDto.isSuspend = 0;
	            }
		      } else {
		        reserveSelectDto.isSuspend = 0;
		      }
        	mOnItemClickListener.onScoreInput(reserveSelectDto);
        	SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReserveListForScore();
		}
	}
	
	/**
	 * ViewHolder<br>
	 * 
	 */
	static class ViewHolder {
		/**
		 * Sizes both arrays. Indices 0 to 12 are the thirteen action frames, in the order of the
		 * OnItemClickListener callbacks.
		 */
		static final int POSITION_MAX = 13;
		private View cassette;
		private View topSpace;
		private TextView playDate;
		private WebImageView clubPhoto;
		private TextView clubName;
		private TextView reserveNumber;
		private TextView startTime;
		private TextView group;
		private TextView priceLabel;
		private TextView price;
		private View buttonLayout;
		/**
		 * Filled only for indices 0 to 5 and not read by getView.
		 */
		private final TextView[] button = new TextView[POSITION_MAX];
		/**
		 * Entries stay null when the layout lacks that frame. The loop in getView skips null
		 * entries, but the direct index accesses after it do not.
		 */
		private final View[] frame = new View[POSITION_MAX];
		private RelativeLayout statusBookedAsCompanion;
		private RelativeLayout statusRequestConfirmed;
		private RelativeLayout numberLayout;
		private TextView textScoreStatus;
		private TextView grayLineFourth;
		private TextView grayLineThird;
		private TextView grayLineSecond;
		private TextView grayLineSixth;
		private RelativeLayout shareText;
      private TextView scoreRegisterStatus;
	}

	/**
	 * カセット要素への取得データセット処理<br>
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void getView(ReserveSelectDto reserveSelectDto, ViewHolder viewHolder, int position) {
		// formatDate and startTime come from the base class.
		viewHolder.playDate.setText(formatDate(reserveSelectDto.ymd)); // 日付
		viewHolder.clubPhoto.setUri(reserveSelectDto.path); // ゴルフ場写真
		viewHolder.clubPhoto.setDefaultImageId(R.drawable.img_failed_120x90);
		viewHolder.clubPhoto.setAutoFit(false);
		viewHolder.clubPhoto.show(false, false);

		viewHolder.clubName.setText(reserveSelectDto.clubName); // ゴルフ場名

		// The reserve number is shown only when goingWithFlg is not "1". A null flag shows it.
		if ("1".equals(reserveSelectDto.goingWithFlg)) {
			viewHolder.numberLayout.setVisibility(View.GONE);
		} else {
			viewHolder.numberLayout.setVisibility(View.VISIBLE);
			viewHolder.reserveNumber.setText(reserveSelectDto.reserveNo); // 予約番号
		}

		viewHolder.startTime.setText(startTime(reserveSelectDto)); // スタート時間

		// For example, party 2 and players 8 give "2組8名".
		viewHolder.group.setText(reserveSelectDto.party + "組" + reserveSelectDto.players + "名"); // 組数/プレイヤー数
		if ("1".equals(reserveSelectDto.goingWithFlg)) {
			viewHolder.priceLabel.setText(R.string.ReserveStatusInquiry_Reserved_Label6);
		} else {
			viewHolder.priceLabel.setText(R.string.ReserveStatusInquiry_Reserved_Label5);
		}
		// When planType is "7", a fixed label replaces the price. In every other case, including
		// an empty planType, totalPrice is parsed as an int and formatted; a non-numeric
		// totalPrice makes Integer.parseInt throw NumberFormatException.
		if(StringUtil.isNotEmpty(reserveSelectDto.planType)) {
			if("7".equals(reserveSelectDto.planType)) {
				viewHolder.price.setText("ゴルマジ料金");
			} else {
				// For example, totalPrice "12000" becomes the int 12000, which is substituted into
				// mPriceFormat.
				viewHolder.price.setText(String.format(mPriceFormat, Integer.parseInt(reserveSelectDto.totalPrice))); // 金額
			}
		} else {
			viewHolder.price.setText(String.format(mPriceFormat, Integer.parseInt(reserveSelectDto.totalPrice))); // 金額
		}
		

		// Every frame is rebound on each call because views are recycled across rows. Its tag must
		// point at this row's DTO, and it starts out hidden so that only the rules below decide
		// what is visible.
		for (int i = 0; i < ViewHolder.POSITION_MAX; i++) {
			if (viewHolder.frame[i] != null){
				if(i == 0){ // ボタン1　同伴者登録
					viewHolder.frame[i].setTag(R.id.tag_reserved_button1_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON1);
				} else if(i == 1){ // ボタン2　同伴者変更
					viewHolder.frame[i].setTag(R.id.tag_reserved_button2_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON2);
				} else if(i == 2){ // ボタン3　予約内容照会
					viewHolder.frame[i].setTag(R.id.tag_reserved_button3_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON3);
				} else if(i == 3){ // ボタン4　予約変更/キャンセルリクエスト
					viewHolder.frame[i].setTag(R.id.tag_reserved_button4_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON4);
				} else if(i == 4){ // ボタン5　ゴルフ場内容照会
					viewHolder.frame[i].setTag(R.id.tag_reserved_button5_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON5);
				} else if(i == 5){ // ボタン6　Xリクエスト予約キャンセル
					viewHolder.frame[i].setTag(R.id.tag_reserved_button6_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON6);
				} else if(i == 6){ // ボタン7　再予約
					viewHolder.frame[i].setTag(R.id.tag_reserved_button7_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON7);
				} else if(i == 7){ // ボタン8　コース詳細
					viewHolder.frame[i].setTag(R.id.tag_reserved_button8_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON8);
				} else if(i == 8){ // ボタン9　同行者に共有（予約内容を共有）
					viewHolder.frame[i].setTag(R.id.tag_reserved_button9_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON9);
				} else if(i == 9){ // Line共有ボタンの追加
					viewHolder.frame[i].setTag(R.id.tag_reserved_button10_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON10);
				} else if(i == 10){ // e-mail共有ボタンの追加
					viewHolder.frame[i].setTag(R.id.tag_reserved_button11_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON11);
				} else if(i == 11){ // SMS共有ボタンの追加
					viewHolder.frame[i].setTag(R.id.tag_reserved_button12_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON12);
				} else {
					viewHolder.frame[i].setTag(R.id.tag_reserved_button13_dto, reserveSelectDto);
					viewHolder.frame[i].setId(ID_CASSETTE_BUTTON13);
				}
				viewHolder.frame[i].setOnClickListener(this);
				viewHolder.frame[i].setVisibility(View.GONE);
			}
		}
		// Indices 2, 4, 6 and 7 are shown for every booking. Index 4 may still be hidden later for
		// companion bookings.
		viewHolder.frame[2].setVisibility(View.VISIBLE);  // 予約内容照会　常に設定
		viewHolder.frame[4].setVisibility(View.VISIBLE);  // ゴルフ場内容照会　常に設定
		viewHolder.frame[6].setVisibility(View.VISIBLE);  // 再予約　常に設定
		viewHolder.frame[7].setVisibility(View.VISIBLE);  // コース詳細　常に設定

		// Test pattern "A" shows the share header and the three separate share frames (9, 10, 11).
		// Any other pattern shows only the single share frame at index 8.
		if(FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_105_0_1.getTestCase(),"A")) {
			viewHolder.shareText.setVisibility(View.VISIBLE);
			viewHolder.frame[9].setVisibility(View.VISIBLE); // Line共有ボタンの設定
			viewHolder.frame[10].setVisibility(View.VISIBLE); // e-mail共有ボタンの設定
			viewHolder.frame[11].setVisibility(View.VISIBLE); // SMS共有ボタンの設定
		} else {
			viewHolder.shareText.setVisibility(View.GONE);
			viewHolder.frame[8].setVisibility(View.VISIBLE);  // 同行者に共有(予約内容を共有) Aパターン以外の場合に表示
		}

		// Only the exact value "0" hides the change frame. Any other value, including null, shows
		// it. The cancel frame below follows the same rule.
		if ("0".equals(reserveSelectDto.isBeforeChangeDedline)) // 変更期限切れ
			viewHolder.frame[3].setVisibility(View.GONE);  // 予約変更　フラグ0のときのみ非表示になります。
		else
			viewHolder.frame[3].setVisibility(View.VISIBLE);

		if ("0".equals(reserveSelectDto.isBeforeCancelDedline)) // キャンセル期限切れ
			viewHolder.frame[5].setVisibility(View.GONE);  // 予約キャンセル
		else
			viewHolder.frame[5].setVisibility(View.VISIBLE);


		// Each divider follows its frame's visibility at this point. These checks run before the
		// companion block below, so moving them after that block would change the dividers for
		// companion bookings.
		if(viewHolder.frame[3].getVisibility()==View.VISIBLE){
			viewHolder.grayLineSixth.setVisibility(View.VISIBLE);
		} else {
			viewHolder.grayLineSixth.setVisibility(View.GONE);
		}
		if(viewHolder.frame[4].getVisibility()==View.VISIBLE){
			viewHolder.grayLineThird.setVisibility(View.VISIBLE);
		} else {
			viewHolder.grayLineThird.setVisibility(View.GONE);
		}
		if(viewHolder.frame[5].getVisibility()==View.VISIBLE){
			viewHolder.grayLineFourth.setVisibility(View.VISIBLE);
		} else {
			viewHolder.grayLineFourth.setVisibility(View.GONE);
		}



		// Both branches show frame 0 and hide frame 1; only the status text differs. For example,
		// "0" shows "確認", while "2" shows "未2名".
		if ("0".equals(reserveSelectDto.registeredPlayer)) { // 登録プレイヤー
			// 未登録の同伴者がいない場合は「確認」を表示する
			viewHolder.frame[0].setVisibility(View.VISIBLE);
			viewHolder.frame[1].setVisibility(View.GONE);
			viewHolder.textScoreStatus.setText("確認");
		} else {
			// 未登録の同伴者数を表示する
			viewHolder.frame[0].setVisibility(View.VISIBLE);
			viewHolder.frame[1].setVisibility(View.GONE);
			viewHolder.textScoreStatus.setText("未" + reserveSelectDto.registeredPlayer + "名");
		}
		// The request badge appears only for request-type bookings that were not booked as a
		// companion.
		if("リクエスト予約".equals(reserveSelectDto.reserveType) && !"1".equals(reserveSelectDto.goingWithFlg)) { // 予約タイプ
			viewHolder.statusRequestConfirmed.setVisibility(View.VISIBLE);
		} else {
			viewHolder.statusRequestConfirmed.setVisibility(View.GONE);
		}
		// For a companion booking, the registration, change, course-inquiry and cancel frames are
		// hidden again, overriding the earlier rules, along with the whole button layout.
		if ("1".equals(reserveSelectDto.goingWithFlg)) { // 代表/同行者フラグ
			viewHolder.statusBookedAsCompanion.setVisibility(View.VISIBLE);
			viewHolder.frame[0].setVisibility(View.GONE);
			viewHolder.frame[1].setVisibility(View.GONE);
			viewHolder.frame[3].setVisibility(View.GONE);  // 予約変更
			viewHolder.frame[4].setVisibility(View.GONE);  // ゴルフ場内容照会
			viewHolder.frame[5].setVisibility(View.GONE);  // 予約キャンセル
			viewHolder.buttonLayout.setVisibility(View.GONE);
		} else {
			viewHolder.statusBookedAsCompanion.setVisibility(View.GONE);
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
		}


        // スコア入力ボタンの表示を設定します。
		// 表示条件：予約フラグ（scoreKbn）が「1」の場合に表示
		if (StringUtil.equals("1", reserveSelectDto.scoreKbn)) {
			// 中断中のスコアがこの予約のものの場合は「中断中」を表示
		    if (roundScore != null) {
                // Uses the same three-field match as onClick. For example, a match on all of date,
                // club and reserve ID shows SCORE_REGISTER_INTERRUPTION; any mismatch or a null
                // roundScore shows SCORE_NOT_REGISTER.
                if ((reserveSelectDto.ymd != null && reserveSelectDto.ymd.equals(roundScore.playDate)) &&
                        (reserveSelectDto.clubId != null && reserveSelectDto.clubId.equals(roundScore.clubId)) &&
                        (reserveSelectDto.reserveId != null && reserveSelectDto.reserveId.equals(roundScore.reserveId))) {
                    viewHolder.frame[12].setVisibility(View.VISIBLE);
    				viewHolder.scoreRegisterStatus.setText(SCORE_REGISTER_INTERRUPTION);
                } else {
                    viewHolder.frame[12].setVisibility(View.VISIBLE);
                    viewHolder.scoreRegisterStatus.setText(SCORE_NOT_REGISTER);
                }
		    } else {
		        viewHolder.frame[12].setVisibility(View.VISIBLE);
		        viewHolder.scoreRegisterStatus.setText(SCORE_NOT_REGISTER);
		    }
		}

		// Must run after the score block, because it reads frame 12's final visibility.
		if (viewHolder.frame[12].getVisibility() == View.VISIBLE) {
			viewHolder.grayLineSecond.setVisibility(View.VISIBLE);
		} else {
			viewHolder.grayLineSecond.setVisibility(View.GONE);
		}
	}
}
