package calvizo.core.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	private DateUtil() {
	}

	/**
	 * 時刻部分 (時・分・秒・ミリ秒) を切り捨てた日付を返す。端末のタイムゾーンで 0:00:00.000 となる。
	 *
	 * @param date 元の日付 (変更しない)
	 * @return 新しい Date、date が null なら null
	 */
	public static Date truncateTime(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
