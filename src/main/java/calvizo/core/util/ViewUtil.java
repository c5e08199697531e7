package calvizo.core.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * レイアウト XML の独自属性を読む。<br>
 * 属性値がリソース参照 (@string/... など) ならリソースの値を、そうでなければ書かれた値を返す。
 */
public class ViewUtil {

	private ViewUtil() {
	}

	public static boolean getAttributeBoolean(Resources res, AttributeSet attrs, String namespace, String name, boolean defaultValue) {
		int resId = attrs.getAttributeResourceValue(namespace, name, 0);
		if (resId != 0) {
			return res.getBoolean(resId);
		}
		return attrs.getAttributeBooleanValue(namespace, name, defaultValue);
	}

	/**
	 * @return 属性値、属性がなければ null
	 */
	public static String getAttributeString(Resources res, AttributeSet attrs, String namespace, String name) {
		int resId = attrs.getAttributeResourceValue(namespace, name, 0);
		if (resId != 0) {
			return res.getString(resId);
		}
		return attrs.getAttributeValue(namespace, name);
	}

	public static int getAttributeInteger(Resources res, AttributeSet attrs, String namespace, String name, int defaultValue) {
		int resId = attrs.getAttributeResourceValue(namespace, name, 0);
		if (resId != 0) {
			return res.getInteger(resId);
		}
		return attrs.getAttributeIntValue(namespace, name, defaultValue);
	}

	/**
	 * 色は @color/... または "#RRGGBB" / "#AARRGGBB" 等 Color.parseColor が読める形式。
	 */
	public static int getAttributeColor(Resources res, AttributeSet attrs, String namespace, String name, int defaultValue) {
		int resId = attrs.getAttributeResourceValue(namespace, name, 0);
		if (resId != 0) {
			return res.getColor(resId);
		}
		String value = attrs.getAttributeValue(namespace, name);
		if (StringUtil.isBlank(value)) {
			return defaultValue;
		}
		return Color.parseColor(value);
	}
}
