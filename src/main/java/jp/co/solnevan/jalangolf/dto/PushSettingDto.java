package jp.co.solnevan.jalangolf.dto;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

import calvizo.core.util.StringUtil;

/**
 * Flags are "0"/"1" strings. With the defaults, only the 12 o'clock time slot is on.
 */
public class PushSettingDto extends DeviceDto
{
	/** 通知時間帯 - 08 */
	@SuppressSonar
	public String notifyTimeRange08 = "0";

	/** 通知時間帯 - 12 */
	@SuppressSonar
	public String notifyTimeRange12 = "1";

	/** 通知時間帯 - 15 */
	@SuppressSonar
	public String notifyTimeRange15 = "0";

	/** 通知時間帯 - 18 */
	@SuppressSonar
	public String notifyTimeRange18 = "0";

	/** 対象ラウンド - 18h */
	@SuppressSonar
	public String roundType18h = "0";

	/** 対象ラウンド - 9h */
	@SuppressSonar
	public String roundType9h = "0";

	/** 対象日（通知利用）- 平日 */
	@SuppressSonar
	public String playDateWeekday = "0";

	/** 対象日（通知利用）- 土日祝 */
	@SuppressSonar
	public String playDateWeekendAndHoliday = "0";

	/** 対象プラン（通知利用）- 直前プラン */
	@SuppressSonar
	public String discountJustBefore = "0";

	/** 対象プラン（通知利用）- お得プラン */
	@SuppressSonar
	public String discountProfitable = "0";

	/** 対象プラン（通知利用）- 早割プラン */
	@SuppressSonar
	public String discountEarly = "0";

	/** 対象プラン（通知利用）- 期間限定プラン */
	@SuppressSonar
	public String discountTermLimited = "0";

	/** こだわり設定一覧 */
	@SuppressSonar
	public List<ClipDto> clubList = new ArrayList<>();

	/** 空きがあった場合通知する - プレー日 - 開始日からの日数 絞り込みID */
	@SuppressSonar
	public String playDateNarrowCd = "";

	/** [個人設定用]空きがあった場合通知する - プレー日 - 開始日からの日数 絞り込みコード<br>
	 * ※1始まり
	 * @return 入力されている値を返却する（未入力時は0を返却する）<br>
	 * ※0始まり <br>
	 **/
	public int getPlayDateNarrowCd()
	{
		// 指定されている際の処理
		if (StringUtil.isNotEmpty(this.playDateNarrowCd))
		{
			// The stored code is 1-based and the result 0-based: "3" gives 2. Non-numeric text
			// makes parseInt throw NumberFormatException.
			return Integer.parseInt(this.playDateNarrowCd) - 1;
		}

		// 未指定の場合は0
		return 0;
	}

	/** [個人設定用]空きがあった場合通知する - プレー日 - 開始日からの日数 絞り込みコード<br>
	 * ※1始まり <br>
	 * @param narrowCd 何日後絞り込みコード ※0始まり</br>
	 **/
	public void setPlayDateNarrowCd(int narrowCd)
	{
		// Inverse of the getter: 2 is stored as "3".
		this.playDateNarrowCd = Integer.toString(narrowCd + 1);
	}

	/** [個人設定用]空きがあった場合通知する - プレー日 - 指定されている<br>
	 * @return true=指定されている / false=指定されていない  **/
	public boolean isSelectedPlayTerm()
	{
		// "1", the first code (index 0), counts as no term chosen, and so does an empty value.
		return StringUtil.isNotEmpty(this.playDateNarrowCd) && !"1".equals(this.playDateNarrowCd);
	}
}
