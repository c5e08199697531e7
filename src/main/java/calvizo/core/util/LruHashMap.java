package calvizo.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最大件数を超えると最も長く参照されていない要素から削除する Map。<br>
 * スレッドセーフではないので、共有する場合は Collections.synchronizedMap で包む。
 */
public class LruHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int mMaxSize;

	public LruHashMap(int maxSize) {
		// accessOrder = true: get / put で参照された要素が末尾 (最新) に移る
		super(16, 0.75f, true);
		mMaxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > mMaxSize;
	}
}
