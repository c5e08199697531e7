/*
 * Decides whether a club search DTO describes a feature search limited to a date range: true only
 * when the DTO is non-null and its feature ID, start and end dates are all non-empty.
 */
package jp.co.solnevan.jalangolf.util;

import jp.co.solnevan.jalangolf.dto.ClubSearchDto;

import calvizo.core.util.StringUtil;

public final class FeatureUtils {

	private FeatureUtils() {}

	/**
	 * 期間指定の特集検索かどうか判断する。
	 * @param dto 特集情報DTO
	 * @return 期間指定の特集検索の場合はtrue。それ以外はfalse。
	 */
	public static boolean isTermFeature(ClubSearchDto dto) {
		boolean result = false;

		if (dto != null) {
			if (StringUtil.isNotEmpty(dto.featureId)
			&&	StringUtil.isNotEmpty(dto.startYmd)
			&&	StringUtil.isNotEmpty(dto.endYmd)) {
				result = true;
			}
		}

		return result;
	}

}
