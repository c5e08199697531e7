package calvizo.core.cache;

import java.util.Map;

import calvizo.core.util.LruHashMap;

/**
 * メモリ上のキャッシュ。件数が上限を超えると最も長く参照されていないものから捨てる。
 * 期限切れの値は get の時点で捨てる。
 */
public class MemoryCache<T> implements Cache<T> {

	public static final int DEFAULT_MAX_SIZE = 32;

	private final Map<String, Entry<T>> mMap;

	public MemoryCache() {
		this(DEFAULT_MAX_SIZE);
	}

	public MemoryCache(int maxSize) {
		mMap = new LruHashMap<String, Entry<T>>(maxSize);
	}

	@Override
	public synchronized T get(String key) {
		Entry<T> entry = mMap.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.expiresAt < System.currentTimeMillis()) {
			mMap.remove(key);
			return null;
		}
		return entry.value;
	}

	@Override
	public synchronized void set(String key, T value, long maxAge) {
		if (value == null) {
			mMap.remove(key);
			return;
		}
		mMap.put(key, new Entry<T>(value, System.currentTimeMillis() + maxAge));
	}

	@Override
	public synchronized void clear() {
		mMap.clear();
	}

	private static class Entry<T> {
		final T value;
		final long expiresAt;

		Entry(T value, long expiresAt) {
			this.value = value;
			this.expiresAt = expiresAt;
		}
	}
}
