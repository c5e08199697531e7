/*
 * Renders each row of a past-reservations list from a Cursor whose DATA column holds a marshalled
 * Bundle containing a PastReserveDto. getView inflates or reuses a row through setViewHolder,
 * unpacks the DTO and passes it to setDto, which hides every action frame and then re-shows them
 * and their divider lines from the DTO's flags. Each frame is given one of the ID_CASSETTE_BUTTON
 * ids and a tag holding the DTO, so the single onClick can route taps to the matching
 * OnItemClickListener callback. The roundScore field is shared state read both at bind time and at
 * tap time to mark a round whose score entry was suspended.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.util.WebImageView;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;

import calvizo.core.util.StringUtil;

/**
 * 過去の予約のアダプター
 */
public class PastReservationCassetteAdapter extends AbstractReservedCassetteAdapter implements View.OnClickListener, View.OnTouchListener {

    /** スコア登録ボタンID */
    private static final int ID_CASSETTE_BUTTON1 = 115;
    /** スコア履歴ボタンID */
    private static final int ID_CASSETTE_BUTTON2 = 116;
    /** クチコミ投稿ボタンID */
    private static final int ID_CASSETTE_BUTTON3 = 117;
    /** もう一度予約ボタンID */
    private static final int ID_CASSETTE_BUTTON4 = 118;
    /** コース詳細ボタンID */
    private static final int ID_CASSETTE_BUTTON5 = 119;
    /** ポイント明細ボタンID */
    private static final int ID_CASSETTE_BUTTON6 = 120;
    /** もう一度予約ボタンID */
    private static final int ID_CASSETTE_BUTTON7 = 121;

    /** スコア登録ラベル */
    private static final String SCORE_REGISTER = "スコア登録\n";
    /** スコア登録中断中ラベル */
    private static final String SCORE_REGISTER_INTERRUPTION = "中断中";
    /** スコア未登録ラベル */
    private static final String SCORE_NOT_REGISTER = "未登録";

    /** 料金フォーマット */
    private final String mPriceFormat;

    /** コンテキスト */
    private final Context mContext;

    /** 中断データ */
    private RoundScoreDataWsRequestDto roundScore;

    /** イベントハンドラ */
    private OnItemClickListener mOnItemClickListener;

    // ====================================================

    /**
     * コンストラクタ
     *
     * @param context
     * @param c
     * @param autoRequery
     */
    public PastReservationCassetteAdapter(Context context, Cursor c, boolean autoRequery, TextAppearanceSpan normalTextAppearanceSpan,
            TextAppearanceSpan boldTextAppearanceSpan, RoundScoreDataWsRequestDto dto) {
        // The parent constructor receives the cursor and the two text spans; mInflater and
        // mClassLoader used later come from the parent.
        super(context, c, autoRequery, normalTextAppearanceSpan, boldTextAppearanceSpan);

        mContext = context;
        // May be null, which means no score entry is suspended; every comparison against it checks
        // for null first.
        roundScore = dto;
        // Read once here; setDto fills it with the parsed total price as an integer argument.
        mPriceFormat = context.getString(R.string.format_tax_include_price);
    }

    /**
     * イベントハンドラのセットメソッド
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Must be set before any row is tapped, because onClick and the point-history link call
        // this listener directly.
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * スコア中断情報を設定します。
     *
     * @param dto
     */
    public void setRoundScoreWsRequestDto(RoundScoreDataWsRequestDto dto) {
        // Rows that are already bound keep their "中断中" or "未登録" label until they are bound again,
        // while onClick reads the new value at the moment of the tap.
        roundScore = dto;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows already carry a ViewHolder in their tag from setViewHolder, so only a null
		// convertView is inflated.
		if (convertView == null) {
			convertView = setViewHolder();
		}

        Cursor c = getCursor();
        // If the cursor is missing or the position is out of range, the view is returned
        // unchanged, so a recycled view keeps its previous contents.
        if (c != null && c.moveToPosition(position)) {
        	byte[] data = c.getBlob(c.getColumnIndex("DATA"));

        	// The blob is the raw form of a Bundle: unmarshall loads the bytes, setDataPosition(0)
        	// rewinds the parcel so readBundle starts at the beginning, and the class loader lets
        	// the Bundle rebuild the PastReserveDto Parcelable.
        	Parcel p = Parcel.obtain();
        	p.unmarshall(data, 0, data.length);
        	p.setDataPosition(0);
        	Bundle bundle = p.readBundle(mClassLoader);

        	PastReserveDto dto = null;
        	if(bundle != null) {
        		// The DTO is stored under the canonical class name of PastReserveDto as its key; a
        		// bundle without that entry leaves dto null and the row is not filled.
        		dto = bundle.getParcelable(PastReserveDto.class.getCanonicalName());
        	}

        	// The parcel is returned to the pool only after the DTO has been read out of it.
        	p.recycle();

        	ViewHolder holder = (ViewHolder)convertView.getTag();

        	if (dto != null) {
        		// Only the first row shows the top spacer and the point-history link text; every
        		// other row hides both, which also clears them from a recycled first row.
        		if (position == 0) {
        			holder.topSpace.setVisibility(View.VISIBLE);
        			createTextLink(holder.pointHistoryGuide);
        		} else {
        			holder.topSpace.setVisibility(View.GONE);
        			holder.pointHistoryGuide.setVisibility(View.GONE);
        		}


        		setDto(dto, holder);
        		convertView.setTag(holder);

            }
        }

        return convertView;
	}

    /**
     * 押下時のイベント
     */
	@Override
	public void onClick(View v) {

		// The frame ids were replaced in setDto with ID_CASSETTE_BUTTON1 to 7, so these
		// comparisons pick the action, and each branch reads the DTO from that button's own tag
		// key.
		if (v.getId() == ID_CASSETTE_BUTTON1) {

		    PastReserveDto dto = (PastReserveDto)v.getTag(R.id.tag_pastReservation_button1_dto);
		    PastReserveDto tmpRoundScore = dto;
            // スコア中断状態の判定
            if (roundScore != null) {
                // Uses the same three-field match as setDto: play date, club id and reservation id
                // must all be non-null and equal to the suspended data. The result is written into
                // the tagged DTO itself before the listener receives it.
                if (tmpRoundScore.ymd != null && tmpRoundScore.ymd.equals(roundScore.playDate)
                        && tmpRoundScore.clubId != null && tmpRoundScore.clubId.equals(roundScore.clubId)
                        && tmpRoundScore.reserveId != null && tmpRoundScore.reserveId.equals(roundScore.reserveId)) {
                    // 1 marks the round as suspended; for example, ymd, clubId and reserveId all
                    // equal to the saved values give 1, and a different reserveId gives 0.
                    dto.isSuspend = 1;
                } else {
                    dto.isSuspend = 0;
                }
            } else {
                dto.isSuspend = 0;
            }
		    mOnItemClickListener.onScoreInput(dto);

		    // The score-register tap is tracked twice: directly through SiteCatalystWrapper here,
		    // and through the listener callback on the next line.
		    SiteCatalystWrapper.getInstance(MobileCore.getApplication()).trackReservePlaylistForScore();
            mOnItemClickListener.siteCatalystScoreRegister();

		} else if (v.getId() == ID_CASSETTE_BUTTON2) {

			PastReserveDto dto = (PastReserveDto)v.getTag(R.id.tag_pastReservation_button2_dto);
			mOnItemClickListener.onScoreHistory(dto);

            mOnItemClickListener.siteCatalystPastScore();

		} else if (v.getId() == ID_CASSETTE_BUTTON3) {

			PastReserveDto dto = (PastReserveDto)v.getTag(R.id.tag_pastReservation_button3_dto);
			mOnItemClickListener.onRating(dto);

            mOnItemClickListener.siteCatalystPostReviews();

		} else if (v.getId() == ID_CASSETTE_BUTTON4) {

			// setDto always hides frame[3], so this branch fires only for a view that has been
			// made visible some other way; the visible re-book action is ID_CASSETTE_BUTTON7
			// below.
			PastReserveDto dto = (PastReserveDto)v.getTag(R.id.tag_pastReservation_button4_dto);
			mOnItemClickListener.onReserveAgain(dto);

            mOnItemClickListener.siteCatalystBookAgain();

		} else if (v.getId() == ID_CASSETTE_BUTTON5) {

			PastReserveDto dto = (PastReserveDto)v.getTag(R.id.tag_pastReservation_button5_dto);
			mOnItemClickListener.onCourseDetail(dto);

		} else if (v.getId() == ID_CASSETTE_BUTTON6) {

		    PastReserveDto dto = (PastReserveDto)v.getTag(R.id.tag_pastReservation_button6_dto);
            mOnItemClickListener.onPointDetail(dto);

        } else if (v.getId() == ID_CASSETTE_BUTTON7) {

            PastReserveDto dto = (PastReserveDto)v.getTag(R.id.tag_pastReservation_button7_dto);
            // Same listener call as button 4; only the tracking callback that follows differs.
            mOnItemClickListener.onReserveAgain(dto);

            mOnItemClickListener.siteCatalystBookAgainPrimary();
        }

	}

	/**
	 * データが設定されたViewを生成します。
	 * @param dto
	 * @param holder
	 */
	private void setDto(PastReserveDto dto, ViewHolder holder) {

        // ラウンド日
		holder.playDate.setText(formatDate(dto.ymd));

		// 写真
		holder.clubPhoto.setUri(dto.path);
		// The fallback image is set after the URI and before show is called.
		holder.clubPhoto.setDefaultImageId(R.drawable.img_failed_120x90);
		holder.clubPhoto.setAutoFit(false);
		holder.clubPhoto.show(false, false);

        // ゴルフ場名
		holder.clubName.setText(dto.clubName);

        // 同伴プレイ判定
		if("1".equals(dto.goingWithFlg)) {
		    // Rows flagged goingWithFlg "1" (companion play) hide the reservation number and both
		    // point areas, and the point strings are never parsed for them.
		    holder.numberLayout.setVisibility(View.GONE);
            holder.pointUseLayout.setVisibility(View.GONE);
            holder.pointGiveLayout.setVisibility(View.GONE);
        } else {
            holder.numberLayout.setVisibility(View.VISIBLE);
            holder.pointUseLayout.setVisibility(View.VISIBLE);
            holder.pointGiveLayout.setVisibility(View.VISIBLE);

            holder.reserveNumber.setText(dto.reserveNo);
            // The point strings are parsed to int before formatting; for example, "500" becomes
            // 500 in the format_point_japanese pattern.
            holder.pointUse.setText(String.format(mContext.getString(R.string.format_point_japanese), (Integer.parseInt(dto.pointUse))));
            holder.pointGive.setText(String.format(mContext.getString(R.string.format_point_japanese), (Integer.parseInt(dto.pointGive))));
        }

        // 予約人数
		holder.group.setText(dto.groupCount + "組" + dto.playerAmount + "名");

        // 表示を変更する
        if ("1".equals(dto.goingWithFlg)) {
            holder.priceLabel.setText(R.string.ReserveStatusInquiry_Reserved_Label6);
        } else {
            holder.priceLabel.setText(R.string.ReserveStatusInquiry_Reserved_Label5);
        }

        // 料金
        if (StringUtil.isNotEmpty(dto.planType)) {
            // Plan type "7" shows fixed text instead of a price, and totalPrice is not parsed for
            // it; any other or empty planType formats the parsed totalPrice, for example "12000"
            // as 12000 in mPriceFormat.
            if("7".equals(dto.planType)){
                holder.price.setText("ゴルマジ料金");
            } else {
                holder.price.setText(String.format(mPriceFormat, (Integer.parseInt(dto.totalPrice))));
            }
        } else {
            holder.price.setText(String.format(mPriceFormat, (Integer.parseInt(dto.totalPrice))));
        }

		// ボタン
		for(int i = 0; i < ViewHolder.POSITION_MAX; i++) {
			// Each loop index maps to a fixed action: indices 0 to 5 use buttons 1 to 6, and index
			// 6 uses button 7, which is the primary re-book button found in setViewHolder.
			if(i == 0) {
				holder.frame[i].setTag(R.id.tag_pastReservation_button1_dto, dto);
				// setId overwrites the layout id of the frame with the constant that onClick
				// compares against.
				holder.frame[i].setId(ID_CASSETTE_BUTTON1);
			} else if(i == 1) {
				holder.frame[i].setTag(R.id.tag_pastReservation_button2_dto, dto);
				holder.frame[i].setId(ID_CASSETTE_BUTTON2);
			} else if(i == 2) {
				holder.frame[i].setTag(R.id.tag_pastReservation_button3_dto, dto);
				holder.frame[i].setId(ID_CASSETTE_BUTTON3);
            } else if(i == 3) {
                holder.frame[i].setTag(R.id.tag_pastReservation_button4_dto, dto);
                holder.frame[i].setId(ID_CASSETTE_BUTTON4);
			} else if (i == 4) {
                holder.frame[i].setTag(R.id.tag_pastReservation_button5_dto, dto);
                holder.frame[i].setId(ID_CASSETTE_BUTTON5);
            } else if (i == 5) {
                holder.frame[i].setTag(R.id.tag_pastReservation_button6_dto, dto);
                holder.frame[i].setId(ID_CASSETTE_BUTTON6);
            } else {
                holder.frame[i].setTag(R.id.tag_pastReservation_button7_dto, dto);
                holder.frame[i].setId(ID_CASSETTE_BUTTON7);
            }
			holder.frame[i].setOnClickListener(this);
			// Every frame starts hidden on each bind, so a recycled row shows only what the rules
			// below turn on again.
			holder.frame[i].setVisibility(View.GONE);
		}

		// History, course detail and the primary re-book frame are always shown at this point;
		// frame[3], the other re-book button, always stays hidden.
		holder.frame[1].setVisibility(View.VISIBLE);                                                // 履歴
        holder.frame[4].setVisibility(View.VISIBLE);                                                // コース詳細
        holder.frame[3].setVisibility(View.GONE);                                                   // もう一度予約する
        holder.frame[6].setVisibility(View.VISIBLE);                                                // もう一度予約する
        holder.incitingWord.setVisibility(View.VISIBLE);                                            // 誘い文句

        // スコア登録が許可されている場合
        if (StringUtil.equals("1", dto.scoreKbn)) {
            // スコア中断状態の判定
            if (roundScore != null) {
                // A match on date, club and reservation labels the score button as suspended; any
                // other case, including no suspended data, shows it as not registered.
                if (dto.ymd != null && dto.ymd.equals(roundScore.playDate)
                        && dto.clubId != null && dto.clubId.equals(roundScore.clubId)
                        && dto.reserveId != null && dto.reserveId.equals(roundScore.reserveId)) {

                    holder.frame[0].setVisibility(View.VISIBLE);
                    holder.scoreRegisterStatus.setText(SCORE_REGISTER_INTERRUPTION);

                } else {

                    holder.frame[0].setVisibility(View.VISIBLE);
                    holder.scoreRegisterStatus.setText(SCORE_NOT_REGISTER);
                }

            } else {

                holder.frame[0].setVisibility(View.VISIBLE);
                holder.scoreRegisterStatus.setText(SCORE_NOT_REGISTER);
            }

            // 灰色線2番を表示
            holder.grayLineSecond.setVisibility(View.VISIBLE);

            // 誘い文句非表示
            holder.incitingWord.setVisibility(View.GONE);
        }

        // View非表示時に線を非表示にする(スコア登録)
        if (holder.frame[0].getVisibility() == View.GONE) {
            // The check comes after the score branch: frame[0] is still GONE only when scoreKbn is
            // not "1", so the second line is cleared even if a recycled row had it visible.
            holder.grayLineSecond.setVisibility(View.GONE);
        }

        	// クチコミ投稿
		if("0".equals(dto.reviewPostFlg)){
			// Only reviewPostFlg "0" shows the review frame and its line; any other value,
			// including null, leaves both as set by the check that follows.
			holder.frame[2].setVisibility(View.VISIBLE);
			holder.grayLineThird.setVisibility(View.VISIBLE);
		}

        // View非表示時に線を非表示にする(クチコミ投稿)
        if (holder.frame[2].getVisibility() == View.GONE) {
            holder.grayLineThird.setVisibility(View.GONE);
        }

		// ポイントボタン
		if (!"0".equals(dto.pointGive)) {
			// Any pointGive other than "0", including null, shows the point-detail frame.
			holder.frame[5].setVisibility(View.VISIBLE);
		}

        // 同伴プレイ
        if ("1".equals(dto.goingWithFlg)) {
            holder.statusPlayedAsCompanion.setVisibility(View.VISIBLE);
            // This runs after the score and review steps, so companion rows lose the score and
            // history frames even when scoreKbn is "1", and lines two and three are cleared as
            // well.
            holder.frame[0].setVisibility(View.GONE);
            holder.frame[1].setVisibility(View.GONE);
            // View非表示時に線を非表示にする(履歴非表示)
            holder.grayLineSecond.setVisibility(View.GONE);
            // View非表示時に線を非表示にする(クチコミ非表示)
            holder.grayLineThird.setVisibility(View.GONE);
        } else {
            holder.statusPlayedAsCompanion.setVisibility(View.GONE);
        }

        // スコア登録・履歴・クチコミがすべて非表示の場合は線を非表示にする
        if (holder.frame[0].getVisibility() == View.GONE && holder.frame[1].getVisibility() == View.GONE
                && holder.frame[2].getVisibility() == View.GONE) {
            // This reads the final visibility of frames 0 to 2 and must stay last. For example, a
            // companion row with reviewPostFlg "1" has all three hidden, so lines one and four are
            // hidden too.
            holder.grayLineFirst.setVisibility(View.GONE);
            holder.grayLineFourth.setVisibility(View.GONE);
        } else {
            holder.grayLineFirst.setVisibility(View.VISIBLE);
            holder.grayLineFourth.setVisibility(View.VISIBLE);
        }

    }

	/**
	 * ViewHolderをセットして返します。
	 * @return
	 */
	private View setViewHolder() {
        // Inflated with no parent, so the row is not attached here; the list adds the returned
        // view.
        View view = mInflater.inflate(R.layout.parts_cassette_pastreservation, null);
        ViewHolder holder = new ViewHolder();
        holder.cassette = view.findViewById(R.id.ReservedCassette);
        // Touches on the cassette background are consumed by onTouch, so they stop there instead
        // of passing to the list.
        holder.cassette.setOnTouchListener(this);
        holder.topSpace = view.findViewById(R.id.top_space);
        holder.pointHistoryGuide = (TextView)view.findViewById(R.id.point_history_guide);
        holder.playDate = (TextView)view.findViewById(R.id.playDate);
        holder.clubPhoto = (WebImageView)view.findViewById(R.id.clubPhoto);
        holder.clubName = (TextView)view.findViewById(R.id.clubName);
        holder.reserveNumber = (TextView)view.findViewById(R.id.reserveNumber);
        holder.pointUse = (TextView)view.findViewById(R.id.pointUse);
        holder.pointGive = (TextView)view.findViewById(R.id.pointGive);
        holder.group = (TextView)view.findViewById(R.id.group);
        holder.price = (TextView)view.findViewById(R.id.price);

        // Viewとボタン
        for(int i = 0; i < ViewHolder.POSITION_MAX; i++) {
        	// Only indices 0 to 2 also keep a TextView in button[]; for indices 3 to 6 only the
        	// frame is stored, and index 6 is the primary re-book button.
        	if(i == 0) {
        		holder.button[i] = (TextView)view.findViewById(R.id.button1);
        		holder.frame[i] = view.findViewById(R.id.button1FrameLayout);
        	} else if(i == 1) {
        		holder.button[i] = (TextView)view.findViewById(R.id.button2);
        		holder.frame[i] = view.findViewById(R.id.button2FrameLayout);
        	} else if(i == 2) {
        		holder.button[i] = (TextView)view.findViewById(R.id.button3);
        		holder.frame[i] = view.findViewById(R.id.button3FrameLayout);
        	} else if (i == 3) {
        		holder.frame[i] = view.findViewById(R.id.button4FrameLayout);
            } else if (i == 4) {
                holder.frame[i] = view.findViewById(R.id.button5FrameLayout);
            } else if (i == 5) {
                holder.frame[i] = view.findViewById(R.id.button6FrameLayout);
        	} else {
        		holder.frame[i] = view.findViewById(R.id.primary_reserve_button);
        	}
        }

        // 同伴プレイエリア
        holder.statusPlayedAsCompanion = (RelativeLayout) view.findViewById(R.id.status_played_as_companion);
        // ご予約番号エリア
        holder.numberLayout = (RelativeLayout) view.findViewById(R.id.number_layout);
        // 使用ポイントエリア
        holder.pointUseLayout = (RelativeLayout) view.findViewById(R.id.point_use_layout);
        // 付与ポイントエリア
        holder.pointGiveLayout = (RelativeLayout) view.findViewById(R.id.point_give_layout);
        // 料金ラベルテキスト
        holder.priceLabel = (TextView) view.findViewById(R.id.priceLabel);
        // 誘い文句
        holder.incitingWord = (TextView) view.findViewById(R.id.inciting_word);
        // 灰色線1番
        holder.grayLineFirst = (TextView) view.findViewById(R.id.past_reserve_gray_line1);
        // 灰色線2番
        holder.grayLineSecond = (TextView) view.findViewById(R.id.past_reserve_gray_line2);
        // 灰色線3番
        holder.grayLineThird = (TextView) view.findViewById(R.id.past_reserve_gray_line3);
        // 灰色線4番
        holder.grayLineFourth = (TextView) view.findViewById(R.id.past_reserve_gray_line4);

        // スコア登録テキスト
        holder.scoreRegisterStatus = (TextView) view.findViewById(R.id.text_score_status);

        // getView reads this tag back when the row is reused, so it must be set before the view is
        // returned.
        view.setTag(holder);
        return view;
	}

	/**
	 * テキストリンクを作成します。
	 */
	private void createTextLink(TextView v) {

		// クリック可能な部分の設定
        SpannableString string = new SpannableString(
        		mContext.getString(R.string.PointHistory_WebGuide_Label));
        // The clickable range is offsets 28 to 34 of the label resource, so that string must be at
        // least 34 characters long or setSpan throws.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
            	// リンク時イベントの実行
            	mOnItemClickListener.onPointHistory();
            }
        }, 28, 34, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        v.setLinkTextColor(Color.parseColor("#ff0562d9"));
        v.setText(string);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the text
        // only appears in the link colour.
        v.setMovementMethod(LinkMovementMethod.getInstance());
        v.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns true, so every touch that reaches the cassette itself is consumed.
		return true;
	}

	/**
	 * 過去の予約のアダプター用のイベントハンドラ
	 */
	public interface OnItemClickListener {

	    /**
	     * スコア登録ボタン押下時イベント
	     * @param pastReserveDto
	     */
	    public void onScoreInput(PastReserveDto pastReserveDto);

		/**
		 * スコア履歴ボタン押下時イベント
		 * @param pastReserveDto
		 */
		public void onScoreHistory(PastReserveDto pastReserveDto);

		/**
		 * クチコミ投稿ボタン押下時イベント
		 * @param pastReserveDto
		 */
		public void onRating(PastReserveDto pastReserveDto);

		/**
		 * もう一度予約ボタン押下時イベント
		 * @param pastReserveDto
		 */
		public void onReserveAgain(PastReserveDto pastReserveDto);

		/**
		 * コースの詳細ボタン押下時イベント
		 * @param pastReserveDto
		 */
		public void onCourseDetail(PastReserveDto pastReserveDto);

		/**
		 * ポイント明細ボタン押下時イベント
         *
		 * @param pastReserveDto
		 */
		public void onPointDetail(PastReserveDto pastReserveDto);

		/**
		 * ポイント履歴リンク押下時イベント
		 */
		public void onPointHistory();

        /**
         * 過去の予約からスコア登録に遷移した場合のSiteCatalystトラッキング
         */
        public void siteCatalystScoreRegister();

        /**
         * 過去の予約から過去スコアに遷移した場合のSiteCatalystトラッキング
         */
        public void siteCatalystPastScore();

        /**
         * 過去の予約からクチコミ投稿に遷移した場合のSiteCatalystトラッキング
         */
        public void siteCatalystPostReviews();

        /**
         * 過去の予約からもう一度予約に遷移した場合のSiteCatalystトラッキング
         */
        public void siteCatalystBookAgain();

        /**
         * 過去の予約からもう一度予約に遷移した場合のSiteCatalystトラッキング(プライマリ)
         */
        public void siteCatalystBookAgainPrimary();
	}

	// ======================================================================

	/**
	 *
	 * Viewホルダー
	 */
	static class ViewHolder {

		/** 位置最大値：ボタン数 */
		static final int POSITION_MAX = 7;

		/** Viewフレーム */
		private View[] frame = new View[POSITION_MAX];

		/** ボタン */
		private TextView[] button = new TextView[POSITION_MAX];

		/** カセット */
		private View cassette;

		/** ポイント明細案内Webリンク付 */
		private TextView pointHistoryGuide;

		/** ポイント明細案内余白 */
		private View topSpace;

		/** ラウンド日 */
		private TextView playDate;

        /** クラブ写真 */
		private WebImageView clubPhoto;

        /** クラブ名 */
		private TextView clubName;

		/** 予約番号 */
        private TextView reserveNumber;

        /** 使用ポイント */
        private TextView pointUse;

        /** 付与ポイント */
        private TextView pointGive;

		/** グループ */
		private TextView group;

		/** 価格 */
		private TextView price;

        /** ご予約番号エリア */
        private RelativeLayout numberLayout;

        /** 使用ポイントエリア */
        private RelativeLayout pointUseLayout;

        /** 付与ポイントエリア */
        private RelativeLayout pointGiveLayout;

        /** 料金ラベルテキスト */
        private TextView priceLabel;

        /** 誘い文句 */
        private TextView incitingWord;

        /** 灰色線1番 */
        private TextView grayLineFirst;

        /** 灰色線2番 */
        private TextView grayLineSecond;

        /** 灰色線3番 */
        private TextView grayLineThird;

        /** 灰色線4番 */
        private TextView grayLineFourth;

        /** スコア登録状況テキスト */
        private TextView scoreRegisterStatus;

        /** 同伴プレイエリア */
        private RelativeLayout statusPlayedAsCompanion;
	}

}
