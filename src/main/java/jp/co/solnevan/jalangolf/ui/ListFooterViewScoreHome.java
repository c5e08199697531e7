/*
 * Builds a list footer in code: a centered "load more" label and a spinner-plus-text loading row
 * share the same spot, a small right-aligned description label spans the top, and a 1dp top line
 * is inflated from a layout. Callers fill in the texts through the setters and switch between the
 * two states with setLoading, which also flips the enabled state. The two-argument visibility
 * setters also hide the top line for the first row and show it otherwise. The footer starts
 * disabled, with both the label and the loading row visible, until setLoading is called.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.util.DisplayUtils;

/**
 * 「もっと読む」＆annie文言を表示するためのフッタークラス
 */
public class ListFooterViewScoreHome extends RelativeLayout {

	/** annie文言用ラベル下部最低高さdp */
	private static final int DESCRIPTION_HEIGHT_DP = 34;

	/** もっと読む用ラベル下部最低高さdp */
	private static final int MINIMUM_HEIGHT_DP = 34;

	/** 上下paddingPX */
	private static final int VERTICAL_PADDING_DP = 4;

	/** 普通のテキストsize */
	private static final int NORMAL_TEXT_SIZE_SP = 13;

	/** 小さいテキストsize */
	private static final int SMALL_TEXT_SIZE_SP = 10;

	/**
	 * Label for the load-more text; it is hidden while loading and is the only view read by
	 * getLoadMoreVisibility.
	 */
	private final TextView mLoadMoreLabel;
	private final TextView mDescriptionLabel;
	/**
	 * Text beside the spinner; after construction only setTextColor changes it.
	 */
	private final TextView mloadingText;
	/**
	 * Holds the spinner and its text; shown in place of mLoadMoreLabel while loading.
	 */
	private final LinearLayout mLoadingView;
	/**
	 * Separator along the top edge; the isFirst overloads hide it for the first row.
	 */
	private final TextView mTopLine;

	/**
	 * コンストラクタ
	 * @param context context
	 */
	public ListFooterViewScoreHome(final Context context) {

		super(context);

		// The *_DP constants hold dp values. Each one goes through dipToPx before use, as do the
		// literal 18 and 1 below.
		setMinimumHeight(DisplayUtils.dipToPx(context, MINIMUM_HEIGHT_DP));
		setBackgroundResource(R.drawable.selector_list_cassette);

		int vpadding = DisplayUtils.dipToPx(context, VERTICAL_PADDING_DP);
		setPadding(0, 0, 0, vpadding);
		// Stays disabled until setLoading(false), and setLoading(true) disables it again, so the
		// footer is enabled exactly when setLoading last received false.
		setEnabled(false);

		RelativeLayout.LayoutParams params;

		//もっと読むセットアップ
		mLoadMoreLabel = new TextView(context);
		mLoadMoreLabel.setTextColor(getResources().getColor(
				R.color.golf_white));
		mLoadMoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				NORMAL_TEXT_SIZE_SP);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The 18dp top margin pushes the label down; the loading row is given the same 18dp margin
		// below.
		params.setMargins(0, DisplayUtils.dipToPx(context, 18), 0, 0);
		addView(mLoadMoreLabel, params);

		//ローディングアニメーション
		mLoadingView = new LinearLayout(context);
		mLoadingView.setOrientation(LinearLayout.HORIZONTAL);
		mLoadingView.setGravity(Gravity.CENTER_VERTICAL);

		ProgressBar bar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmallInverse);
		bar.setIndeterminate(true);
		mLoadingView.addView(bar, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mloadingText = new TextView(context);
		mloadingText.setTextColor(getResources().getColor(R.color.golf_white));
		mloadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				NORMAL_TEXT_SIZE_SP);
		mloadingText.setText(R.string.progress_reading);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Reuses the 4dp vertical padding as the gap between the spinner and the loading text.
		lparams.leftMargin = vpadding;
		mLoadingView.addView(mloadingText, lparams);

		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingParams.setMargins(0, DisplayUtils.dipToPx(context, 18), 0, 0);
		addView(mLoadingView, loadingParams);

		//annie文言表示
		mDescriptionLabel = new TextView(context);
		mDescriptionLabel.setGravity(Gravity.RIGHT | Gravity.TOP);
		mDescriptionLabel.setTextColor(getResources().getColor(
				R.color.golf_TextColorWhite));
		mDescriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				SMALL_TEXT_SIZE_SP);
		// A full-width box of fixed 34dp height with no placement rules, so it sits at the
		// top-left of the footer, and RIGHT|TOP gravity puts the text in its top-right corner.
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, DESCRIPTION_HEIGHT_DP));
		addView(mDescriptionLabel, params);

		//TOP線セットアップ
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with a null root, so any layout params on the XML root are dropped and the
		// MATCH_PARENT by 1dp params below apply instead; the layout's root must be a TextView for
		// this cast to succeed.
		mTopLine = (TextView) inflater.inflate(
				R.layout.parts_footerview_topline, null, false);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 1));
		// ローディング表示は上端基準で配置
		loadingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(mTopLine, params);
	}

	/**
	 * もっと読むテキストリソースセット
	 * @param loadMoreLabelId リソースID
	 */
	public void setLoadMoreText(final int loadMoreLabelId) {
		mLoadMoreLabel.setText(loadMoreLabelId);
	}

	/**
	 * もっと読むテキストセット
	 * @param loadMoreTextValue 文字列
	 */
	public void setLoadMoreText(final CharSequence loadMoreTextValue) {
		mLoadMoreLabel.setText(loadMoreTextValue);
	}

	/**
	 * 概要テキストリソースセット
	 * @param descriptionLabelId リソースID
	 */
	public void setDescriptionText(final int descriptionLabelId) {
		mDescriptionLabel.setText(descriptionLabelId);
	}

	/**
	 * 概要テキストセット
	 * @param descriptionTextValue 文字列
	 */
	public void setDescriptionText(final CharSequence descriptionTextValue) {
		mDescriptionLabel.setText(descriptionTextValue);
	}

	/**
	 * ローディング表示セット
	 * @param isLoading ローディング表示Flg
	 */
	public void setLoading(final boolean isLoading) {
		// Enabled state is the inverse of the flag: true disables the footer while the spinner row
		// replaces the label, and false re-enables it and swaps them back.
		setEnabled(!isLoading);
		if (isLoading) {
			mLoadMoreLabel.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			mLoadMoreLabel.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 表示・非表示セット
	 * @param visibility 表示・非表示Flg
	 */
	public void setLoadMoreVisibility(final int visibility) {
		// The same value goes to both the label and the loading row, so VISIBLE shows both until
		// setLoading picks one; the top line is left untouched.
		mLoadMoreLabel.setVisibility(visibility);
		mLoadingView.setVisibility(visibility);
	}

	/**
	 * 表示・非表示セット(上線の表示・非表示も設定)
	 *
	 * @param visibility 表示・非表示Flg
	 * @param isFirst 最初の行か否か (最初の場合はTOP線を表示しない)
	 */
	public void setLoadMoreVisibility(final int visibility,
													final boolean isFirst) {
		mLoadMoreLabel.setVisibility(visibility);
		mLoadingView.setVisibility(visibility);
		// isFirst true hides the top line and false shows it, whatever visibility is passed.
		if (isFirst) {
			mTopLine.setVisibility(View.GONE);
		} else {
			mTopLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 表示・非表示Flg取得
	 * @return 表示・非表示Flg
	 */
	public int getLoadMoreVisibility() {
		// Reads only the label, so after setLoading(true) this returns GONE even though the
		// loading row is visible.
		return mLoadMoreLabel.getVisibility();
	}

	/**
	 * RelativeLayout内背景セット
	 * @param backgroundResId リソースID
	 */
	public void setBackground(final int backgroundResId) {
		// Takes a resource id, so it overloads View.setBackground(Drawable) rather than overriding
		// it; an int argument resolves here.
		this.setBackgroundResource(backgroundResId);
	}

	/**
	 * 概要テキスト表示・非表示Flgセット
	 * @param visibilityFlg 表示・非表示Flg
	 */
	public void setDescriptionLabelVisibility(final int visibilityFlg) {
		mDescriptionLabel.setVisibility(visibilityFlg);
	}

	/**
	 * 概要テキスト表示・非表示Flgセット(上線の表示・非表示も設定)
	 * @param visibilityFlg 概要テキスト表示・非表示Flg
	 * @param isFirst 最初の行か否か (最初の場合はTOP線を表示しない)
	 */
	public void setDescriptionLabelVisibility(final int visibilityFlg, final boolean isFirst) {
		// Changes only the description label and the top line; the load-more label and the loading
		// row keep their state.
		mDescriptionLabel.setVisibility(visibilityFlg);
		if (isFirst) {
			mTopLine.setVisibility(View.GONE);
		} else {
			mTopLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 概要テキスト表示・非表示Flg取得
	 * @return 概要テキスト表示・非表示Flg
	 */
	public int getDescriptionLabelVisibility() {
		return mDescriptionLabel.getVisibility();
	}

	/**
	 * テキストカラー領域まとめて変更
	 * @param pColor カラーcodeint型
	 */
	public void setTextColor(final int pColor) {
		// The top line is the one text view whose color this leaves unchanged.
		mloadingText.setTextColor(pColor);
		mDescriptionLabel.setTextColor(pColor);
		mLoadMoreLabel.setTextColor(pColor);
	}
}
