package calvizo.core.util;

import java.util.List;

public class KeyValueUtil {

	private KeyValueUtil() {
	}

	/**
	 * キーが一致する最初の組を返す。
	 *
	 * @param list 検索対象
	 * @param key キー (null 同士も一致とみなす)
	 * @return 一致した組、見つからない場合や list が null の場合は null
	 */
	public static <K, V> KeyValue<K, V> findKeyValue(List<KeyValue<K, V>> list, K key) {
		if (list == null) {
			return null;
		}
		for (KeyValue<K, V> keyValue : list) {
			if (keyValue != null && (key == null ? keyValue.key == null : key.equals(keyValue.key))) {
				return keyValue;
			}
		}
		return null;
	}
}
