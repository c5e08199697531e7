/*
 * Groups a round's analysis results, an overall evaluation plus remaining-score, score-trend and
 * hole-trend arrays, mapped from JSON by Gson and passed as a Parcelable. writeToParcel writes the
 * evaluation and then the three arrays in a fixed order. The Parcel constructor reads them back in
 * that order, copying each plain Parcelable[] into a typed array through one reused scratch field.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ラウンド分析Dto
 * 
 * 
 */
public class RoundAnalysisDto implements Parcelable {

	/** 総合評価 */
	@SerializedName("comprehensiveEvaluation")
	public ComprehensiveEvaluationDto comprehensiveEvaluation;
	/** 残りスコア推移 */
	@SerializedName("scoreRemained")
	public ScoreRemainedDto[] scoreRemainedList;
	/** スコア推移Dto */
	@SerializedName("scoreTrend")
	public TrendDto[] scoreTrendList;
	/** ホール推移Dto */
	@SerializedName("holeTrend")
	public TrendDto[] holeTrendList;
	/** Parcel読み込み用の一時配列 */
	private Parcelable[] parcelableList;

	/** コンストラクタ */
	public RoundAnalysisDto() {
	}

	/**
	 * Android looks up this public static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<RoundAnalysisDto> CREATOR = new Parcelable.Creator<RoundAnalysisDto>() {
		public RoundAnalysisDto createFromParcel(Parcel in) {
			return new RoundAnalysisDto(in);
		}

		public RoundAnalysisDto[] newArray(int size) {
			return new RoundAnalysisDto[size];
		}
	};

	/** Parcelコンストラクタ */
	public RoundAnalysisDto(Parcel in) {
		// Read first, matching the first write. A null evaluation reads back as null.
		comprehensiveEvaluation = in
				.readParcelable(ComprehensiveEvaluationDto.class
						.getClassLoader());
		// Each element is cast to ScoreRemainedDto. A null array stays null, and a length-0 array
		// becomes an empty typed array.
		parcelableList = in
				.readParcelableArray(ScoreRemainedDto.class.getClassLoader());
		if (null != parcelableList) {
			scoreRemainedList = new ScoreRemainedDto[parcelableList.length];
			for (int i = 0; parcelableList.length > i; i++) {
				scoreRemainedList[i] = (ScoreRemainedDto) parcelableList[i];
			}
		} else {
			scoreRemainedList = null;
		}
		parcelableList = null;

		// scoreTrendList and holeTrendList have the same element type, so swapping the read or
		// write order of these two would raise no error and would silently exchange the two lists.
		parcelableList = in.readParcelableArray(TrendDto.class.getClassLoader());
		if (null != parcelableList) {
			scoreTrendList = new TrendDto[parcelableList.length];
			for (int i = 0; parcelableList.length > i; i++) {
				scoreTrendList[i] = (TrendDto) parcelableList[i];
			}
		} else {
			scoreTrendList = null;
		}
		parcelableList = null;

		parcelableList = in.readParcelableArray(TrendDto.class.getClassLoader());
		if (null != parcelableList) {
			holeTrendList = new TrendDto[parcelableList.length];
			for (int i = 0; parcelableList.length > i; i++) {
				holeTrendList[i] = (TrendDto) parcelableList[i];
			}
		} else {
			holeTrendList = null;
		}
		// The scratch field is cleared after the last copy so it holds no array reference.
		parcelableList = null;

	}

	/** {@inheritDoc} */
	public int describeContents() {
		// Returning 0 declares no file descriptors in the contents.
		return 0;
	}

	/** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(comprehensiveEvaluation, flags);
		dest.writeParcelableArray(scoreRemainedList, flags);
		// Score trend must be written before hole trend to match the constructor's reads.
		dest.writeParcelableArray(scoreTrendList, flags);
		dest.writeParcelableArray(holeTrendList, flags);
	}
}
