/*
 * Checks that the memory cache evicts its least recently used entry when full and drops an entry
 * whose lifetime has already passed. It also checks that the file cache is bounded by bytes on
 * disk, evicts the same way and keeps entries across instances over one folder.
 */
package calvizo.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import calvizo.core.cache.FileCache.BitmapCacheEntry;

/**
 * The caches keep what they are given and evict the least recently used first.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * One hour in milliseconds, used as the entry lifetime so nothing expires during the test.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void memoryCacheEvictsLeastRecentlyUsedAndExpired() {
        MemoryCache<String> cache = new MemoryCache<>(2);
        cache.set("a", "A", HOUR);
        cache.set("b", "B", HOUR);
        assertEquals("A", cache.get("a"));
        // With capacity 2, reading a just before makes b the least recently used, so adding c
        // evicts b.
        cache.set("c", "C", HOUR);
        assertNull(cache.get("b"));
        assertEquals("A", cache.get("a"));
        assertEquals("C", cache.get("c"));

        // A negative lifetime makes the entry already expired, so get returns null for it.
        cache.set("old", "O", -1);
        assertNull(cache.get("old"));
    }

    @Test
    public void fileCacheKeepsImagesWithinItsSizeLeastRecentlyUsedOut() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "file-cache-test");
        BitmapCacheEntry entry = new BitmapCacheEntry();
        entry.mBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        FileCache probe = new FileCache(new File(context.getCacheDir(), "file-cache-probe"), Long.MAX_VALUE);
        probe.set("probe", entry, HOUR);
        // One image's file size on disk, measured with an unbounded cache. The probe folder must
        // hold only this file.
        long size = new File(context.getCacheDir(), "file-cache-probe").listFiles()[0].length();

        // Room for exactly two images of that size, so a third forces one out, which leaves two
        // files in the folder.
        FileCache cache = new FileCache(dir, 2 * size);
        cache.set("a", entry, HOUR);
        cache.set("b", entry, HOUR);
        assertNotNull(cache.get("a"));
        cache.set("c", entry, HOUR);
        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertEquals(8, cache.get("c", true).mBitmap.getWidth());
        assertEquals(2, dir.listFiles().length);

        // a new instance over the same folder finds the kept images
        assertNotNull(new FileCache(dir, 2 * size).get("c"));
    }
}
