/*
 * Shows a read-only summary of the search conditions held in the ClubSearchDto that arrives with
 * the launching intent, and reports a choice back to the caller. onCreate binds every row view,
 * wires the close and change-conditions controls, then calls searchCondition. searchCondition
 * first hides every row, then shows only those the DTO fills, with discountDisplay handling the
 * discount row. The change button returns the same DTO with RESULT_OK, and the close controls
 * return RESULT_CANCELED.
 */
package jp.co.solnevan.jalangolf.activity.description;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractFragmentActivity;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.ui.MotionableScrollView;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

import calvizo.core.util.StringUtil;

/**
 * 検索条件を表すアクティビティ
 */
public class SearchDescriptionActivity extends AbstractFragmentActivity implements View.OnClickListener {
	
	// 与えられたDTO
	private ClubSearchDto mClubSearchDto;

	// プレイ日
	private TextView mPlayDayTextview;
	/**
	 * Each *Layout field is the row container whose visibility searchCondition toggles, while the
	 * paired TextView holds that row's text.
	 */
	private View mPlayDayLayout;
	
	// エリア
	private TextView mAreaTextview;
	private View mAreaLayout;
	
	// 金額（プレイ費用）
	private TextView mPlayFeeTextview;
	private View mPlayFeeLayout;

	// 割引
	private TextView mTextDiscount;
	private View mLinearDiscount;
	
	// 組数
	private TextView mGroupTextview;
	private View mGroupLayout;
	
	// スタート時間
	private TextView mStartTimeTextview;
	private View mStartTimeLayout;
	
	// 高速道路
	private TextView mHighwayTextview;
	private View mHighwayLayout;
	
	// 距離
	private TextView mDistanceTextview;
	private View mDistanceLayout;
	
	// オプション
	private TextView mOptionTextview;
	private View mOptionLayout;
	
	// スペシャルタイトル・クラブ名
	private TextView mSpecialTitleTextview;
	private View mClubNameLayout;
	
	// 付帯設備
	private TextView mExcludesOptionTextview;
	private View mExcludesOptionLayout;
	/**
	 * Close control in the body, handled by onClick with RESULT_CANCELED.
	 */
	private LinearLayout mLinearSearchDescriptionClose;
	/**
	 * Change-conditions control, handled by onClick, which returns the DTO with RESULT_OK.
	 */
	private LinearLayout mLinearChangeSearchConditions;
	/**
	 * Scroll view whose bottom padding searchCondition drops to 0 when the footer is hidden.
	 */
	private MotionableScrollView mScrollSearchDescription;
	/**
	 * Footer that searchCondition hides for a dated special search limited to one prefecture.
	 */
	private LinearLayout mLinearSearchDescriptionFooter;

	// アイコン：閉じる
	private View mCloseButton;

	/**
	 * Views must all be bound before searchCondition runs, because it touches every row field and
	 * the DTO.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レイアウト設定
		setContentView(R.layout.parts_searchdescription_new);

		// intentに添付されたDTOを取得
		Intent i = getIntent();
		// The extra key is the DTO's canonical class name, the same key used when returning it in
		// onClick. The intent must carry the DTO, since searchCondition dereferences it without a
		// null check.
		mClubSearchDto = (ClubSearchDto)i.getParcelableExtra(ClubSearchDto.class.getCanonicalName());
		// プレイ日
		mPlayDayTextview = (TextView)findViewById(R.id.PlayDayTextview);
		// エリア
		mAreaTextview = (TextView)findViewById(R.id.AreaTextview);
		// プレイ費用
		mPlayFeeTextview = (TextView)findViewById(R.id.PlayFeeTextview);
		// 組数
		mGroupTextview = (TextView)findViewById(R.id.GroupTextview);
		// スタート時間
		mStartTimeTextview = (TextView)findViewById(R.id.StartTimeTextview);
		// 高速 
		mHighwayTextview = (TextView)findViewById(R.id.HighwayTextview);
		// 距離
		mDistanceTextview = (TextView)findViewById(R.id.DistanceTextview);
		// オプション
		mOptionTextview = (TextView)findViewById(R.id.OptionTextview);
		// 付帯設備
		mExcludesOptionTextview = (TextView)findViewById(R.id.excludesOptionTextview);
		// 割引
		mTextDiscount = findViewById(R.id.text_discount);

        mLinearSearchDescriptionClose = findViewById(R.id.linear_search_description_close);
        mLinearChangeSearchConditions = findViewById(R.id.linear_change_search_conditions);
        mLinearSearchDescriptionFooter = findViewById(R.id.linear_search_description_footer);
        mScrollSearchDescription = findViewById(R.id.scroll_search_description);

        // プレイ日レイアウト
        mPlayDayLayout = findViewById(R.id.PlayDayLayout);
 		// エリアレイアウト
 		mAreaLayout = findViewById(R.id.AreaLayout);
 		// プレイ費用
 		mPlayFeeLayout = findViewById(R.id.PlayFeeLayout);
		// 組数
		mGroupLayout = findViewById(R.id.GroupLayout);
		// スタート時間
		mStartTimeLayout = findViewById(R.id.StartTimeLayout);
		// 高速
		mHighwayLayout = findViewById(R.id.HighwayLayout);
		// 距離
		mDistanceLayout = findViewById(R.id.DistanceLayout);
		// オプション
		mOptionLayout = findViewById(R.id.OptionLayout);
		// クラブ名
		mClubNameLayout = findViewById(R.id.ClubNameLayout);
		// 付帯設備
		mExcludesOptionLayout = findViewById(R.id.excludesOptionLayout);
		// 割引
		mLinearDiscount = findViewById(R.id.linear_discount);
		// スペシャルタイトル
		mSpecialTitleTextview = (TextView)findViewById(R.id.SpecialTitleTextview);

		// 閉じるボタン
		mCloseButton = findViewById(R.id.activity_icon_description_close_imageView);
		// This icon gets its own listener rather than this activity, and it cancels and closes.
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
        // Both body controls route to onClick below, which tells them apart by view identity.
        mLinearSearchDescriptionClose.setOnClickListener(this);
        mLinearChangeSearchConditions.setOnClickListener(this);
		// 検索条件表示
		searchCondition();

        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars; the insets are returned so they keep propagating.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.IconDescriptionLayout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mCloseButton)) {
			finish();
		} else if (v.equals(mLinearSearchDescriptionClose)) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.equals(mLinearChangeSearchConditions)) {

			// Hands back the unchanged DTO under the same key it arrived with, so the caller can
			// reopen its search form with these conditions.
			Intent i = new Intent();
			i.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
			setResult(RESULT_OK, i);
			finish();
		}

	}

	/**
	 * 検索条件の表示
	 */
	private void searchCondition() {
		// 非表示に戻しておく
		mPlayDayLayout.setVisibility(View.GONE);
		// Every row is hidden first so that only rows for conditions actually set become visible.
		mSpecialTitleTextview.setVisibility(View.GONE);

		mAreaLayout.setVisibility(View.GONE);
		mPlayFeeLayout.setVisibility(View.GONE);
		mGroupLayout.setVisibility(View.GONE);
		mStartTimeLayout.setVisibility(View.GONE);
		mDistanceLayout.setVisibility(View.GONE);
		mHighwayLayout.setVisibility(View.GONE);
		mOptionLayout.setVisibility(View.GONE);
		mClubNameLayout.setVisibility(View.GONE);
		mExcludesOptionLayout.setVisibility(View.GONE);
		mLinearDiscount.setVisibility(View.GONE);

		// スペシャルタイトル名
		if (mClubSearchDto.specialTitle != null) {
			// For a special search, the play-day row appears only when neither a start nor an end
			// date is set.
			if (mClubSearchDto.startYmd == null && mClubSearchDto.endYmd == null) {
				mPlayDayLayout.setVisibility(View.VISIBLE);
			} else {
				mPlayDayLayout.setVisibility(View.GONE);
			}

			// 期間指定ありで都道府県が1件の場合はフッターを表示しない
			if (mClubSearchDto.startYmd != null && mClubSearchDto.endYmd != null) {
				if (mClubSearchDto.specialPrefectureList != null
						&& mClubSearchDto.specialPrefectureList.size() == 1) {
                    // Hiding the footer also zeroes the scroll view's bottom padding, keeping its
                    // other padding, so no blank strip is left where the footer was.
                    mLinearSearchDescriptionFooter.setVisibility(View.GONE);
                    // フッター分の下余白をなくす
                    mScrollSearchDescription.setPadding(
                            mScrollSearchDescription.getPaddingLeft(),
                            mScrollSearchDescription.getPaddingTop(),
                            mScrollSearchDescription.getPaddingRight(),
                            0);
                }
			}

		} else {
			// A search without a special title always shows the play-day row.
			mPlayDayLayout.setVisibility(View.VISIBLE);
		}

		// プレイ日
		StringBuilder ymd = new StringBuilder();
		
		// searchDate must be in yyyyMMdd form; it is reformatted as month, day and weekday.
		ymd.append(JGFDateUtils.format(JGFDateUtils.parse(mClubSearchDto.searchDate, "yyyyMMdd"), "M月d日(E)"));
		ymd.append(" ");
		if (StringUtil.isNotEmpty(mClubSearchDto.playAroundDays)) {
			//日数＝前後日数+1
			int day = (Integer.parseInt(mClubSearchDto.playAroundDays) + 1);
			ymd.append("～").append(String.valueOf(day)).append(getResources().getString(R.string.Clublist_Parts_Nichikann_Label));
			if (StringUtil.isNotEmpty(mClubSearchDto.searchYmdType)) {
				// 平日・土日祝の指定を追加して表示
				if (mClubSearchDto.searchYmdType.equals("1")) {
					ymd.append(getResources().getString(R.string.Clublist_Parts_Heijitu_Label));
				} else if (mClubSearchDto.searchYmdType.equals("2")) {
					ymd.append(getResources()
							.getString(R.string.Clublist_Parts_Donichisyuku_Label));
				}
			}
		}
		mPlayDayTextview.setText(ymd);
		
		// With an empty club name, the area and condition rows are built; otherwise the club-name
		// branch below keeps them hidden.
		if (StringUtil.isEmpty(mClubSearchDto.clubName)) {
			// エリア選択
			StringBuilder area = new StringBuilder();
			// A non-empty travel-time description takes precedence over the prefecture list when
			// isMoveTime is set.
			if (mClubSearchDto.isMoveTime && StringUtil.isNotEmpty(mClubSearchDto.moveTimeDescription)) {
				// 移動時間
				area.append(mClubSearchDto.moveTimeDescription);
			} else {
				if (mClubSearchDto.prefectureNameList != null) {
					// Joins prefecture names with commas, e.g. [A, B] gives "A,B".
					for (String s : mClubSearchDto.prefectureNameList) {
						if (area.length() > 0) {
							area.append(",");
						}
						area.append(s);
					}
				}
				// エリア未選択
				if (area.length() == 0) {
					// スペシャルタイトルの場合
					if (mClubSearchDto.specialTitle != null && 
							mClubSearchDto.specialPrefectureNameList != null
							&& mClubSearchDto.specialPrefectureNameList.size() == 1) {
						
						// With no prefecture chosen, a special search with exactly one special
						// prefecture shows that name; any other case shows the all-areas label.
						area.append(mClubSearchDto.specialPrefectureNameList.get(0));
						
					} else {
						// 全地域
						area.append(getResources().getString(R.string.Clublist_Parts_Zennchiiki_Label));
					}
				}
			} 
			mAreaTextview.setText(area);
			mAreaLayout.setVisibility(View.VISIBLE);
			
			// Fee, group, start time, highway, distance, option, facility and discount rows exist
			// only for non-special searches.
			if (mClubSearchDto.specialTitle == null) {
				// プレイ費用
				StringBuilder fee = new StringBuilder();
				if (StringUtil.isNotEmpty(mClubSearchDto.minimumPrice)) {
					// "%,3d" adds grouping separators with a minimum width of 3, e.g. 5000 gives
					// "5,000円～" where the default locale groups with commas.
					fee.append(String.format("%,3d",Integer.parseInt(mClubSearchDto.minimumPrice)) + "円～");
					// The fee row becomes visible only if a lower or upper bound is set. With
					// neither, the "no limit" text is still built, but the row stays hidden.
					mPlayFeeLayout.setVisibility(View.VISIBLE);
				} else {
					fee.append("下限なし～");
				}
				if (StringUtil.isNotEmpty(mClubSearchDto.maxPrice)) {
					fee.append(String.format("%,3d", Integer.parseInt(mClubSearchDto.maxPrice)) + "円");
					mPlayFeeLayout.setVisibility(View.VISIBLE);
				} else {
					fee.append("上限なし");
				}
				if (fee.length() != 0) {
					mPlayFeeTextview.setText(fee);
				}

				// 希望条件を表示
				if (mClubSearchDto.specialTitle == null) {
					// Within this branch the group row is always shown, with a default of one
					// group.
					mGroupLayout.setVisibility(View.VISIBLE);
				}
				// 組数
				StringBuilder group = new StringBuilder();
				if (StringUtil.isNotEmpty(mClubSearchDto.sequency)) {
					// Any value containing OVER is shown as ten or more groups; an empty value
					// shows one group.
					if (mClubSearchDto.sequency.matches(".*OVER.*")) {
						group.append("10組以上");
					} else {
						group.append(mClubSearchDto.sequency).append("組");
					}
				} else {
					group.append("1組");
				}
				mGroupTextview.setText(group);

				// スタート時間
				StringBuilder startTime = new StringBuilder();
				// The start-time row shows only for a non-empty list, but the text is set either
				// way, possibly to an empty string.
				if (mClubSearchDto.startTimeNameList != null && !mClubSearchDto.startTimeNameList.isEmpty()) {
					for (String s : mClubSearchDto.startTimeNameList) {
						if (startTime.length() > 0) {
							startTime.append(",");
						}
						startTime.append(s);
					}
					mStartTimeLayout.setVisibility(View.VISIBLE);
				}
				mStartTimeTextview.setText(startTime);

				// Highway and distance rows show whenever their name is non-null, even if it is an
				// empty string.
				if (mClubSearchDto.highwayName != null) {
					// 高速
					mHighwayTextview.setText(mClubSearchDto.highwayName);
					mHighwayLayout.setVisibility(View.VISIBLE);
				}
				// 距離
				if (mClubSearchDto.distanceName != null) {
					mDistanceTextview.setText(mClubSearchDto.distanceName);
					mDistanceLayout.setVisibility(View.VISIBLE);
				}
				// オプション
				StringBuilder option = new StringBuilder();
				if (mClubSearchDto.optionNameList != null && !mClubSearchDto.optionNameList.isEmpty()) {
					for (String s : mClubSearchDto.optionNameList) {
						// The label is replaced only in the loop's local variable, so the display
						// changes while the DTO's list stays as it was.
						if ("じゃらんゴルフ限定".equals(s)) {
							s = "おすすめ";
						}
						if (option.length() > 0) {
							option.append(",");
						}
						option.append(s);
					}
					mOptionTextview.setText(option);
					mOptionLayout.setVisibility(View.VISIBLE);
				}
				// 付帯設備
				StringBuilder excludesOption = new StringBuilder();
				// Facility names are joined with commas the same way, and the row shows only for a
				// non-empty list.
				if (mClubSearchDto.excludesNameList != null && !mClubSearchDto.excludesNameList.isEmpty()) {
					for (String s : mClubSearchDto.excludesNameList) {
						if (excludesOption.length() > 0) {
							excludesOption.append(",");
						}
						excludesOption.append(s);
					}
					mExcludesOptionTextview.setText(excludesOption);
					mExcludesOptionLayout.setVisibility(View.VISIBLE);
				}

				discountDisplay();
			}

			// The club-name row is hidden on both paths.
			mClubNameLayout.setVisibility(View.GONE);
		} else {
			// クラブ名検索時。
			mAreaLayout.setVisibility(View.GONE);
			mPlayFeeLayout.setVisibility(View.GONE);
			mGroupLayout.setVisibility(View.GONE);
			mStartTimeLayout.setVisibility(View.GONE);
			mDistanceLayout.setVisibility(View.GONE);
			mHighwayLayout.setVisibility(View.GONE);
			mOptionLayout.setVisibility(View.GONE);
			mExcludesOptionLayout.setVisibility(View.GONE);
			mClubNameLayout.setVisibility(View.GONE);

		}
	}

	// 割引情報表示
	private void discountDisplay() {
		// The discount row shows only for a non-empty list, joined with commas. Otherwise it stays
		// hidden from the reset in searchCondition.
		if (mClubSearchDto.discountNameList != null && !mClubSearchDto.discountNameList.isEmpty()) {
			mTextDiscount.setText(StringUtil.join(mClubSearchDto.discountNameList, ","));
			mLinearDiscount.setVisibility(View.VISIBLE);
		}
	}
}
