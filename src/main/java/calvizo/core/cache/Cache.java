package calvizo.core.cache;

/**
 * キーごとに値を有効期限付きで保持するキャッシュ。
 */
public interface Cache<T> {

	/**
	 * @return 有効期限内の値、なければ null
	 */
	T get(String key);

	/**
	 * @param maxAge 有効期間 (ミリ秒)
	 */
	void set(String key, T value, long maxAge);

	void clear();
}
