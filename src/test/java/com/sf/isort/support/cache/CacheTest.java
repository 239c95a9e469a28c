/*
 * Tests three cache pieces. For LocalCache: the remove listener and the default returned for a
 * missing key. For ExpireLocalCache: periodic removal of expired entries, and shutdown, which must
 * not stop other instances. For the shared CacheManager registry: duplicate registrations are
 * refused, and a cache is created once by its class.
 */
package com.sf.isort.support.cache;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CacheTest {

    /**
     * A concrete subclass whose class object is the key given to getCacheIfNoExist and getCache.
     */
    public static class StationCache extends LocalCache<String, String> {
    }

    @Test
    void localCacheRemoveTellsNormalAndMissingKeyGivesDefault() throws Exception {
        BlockingQueue<List<Object>> removed = new LinkedBlockingQueue<>();
        LocalCache<String, Integer> cache = new LocalCache<>();
        // The listener may be called on another thread, so events go into a blocking queue and the
        // test waits for them with timed polls.
        cache.setRemoveListener((key, value, reason) -> removed.add(List.of(key, value, reason)));
        cache.put("a", 1);
        assertEquals(1, cache.get("a", 9));
        assertEquals(9, cache.get("b", 9));
        assertEquals(1, cache.remove("a"));
        // A second remove of a key that is gone returns null, and the 200 ms poll below shows it
        // fires no second event.
        assertNull(cache.remove("a"));
        assertEquals(List.of("a", 1, Reason.NORMAL), removed.poll(5, TimeUnit.SECONDS));
        assertNull(removed.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    void expireCacheSweepsExpiredEntriesAndKeepsReplacedValue() throws Exception {
        BlockingQueue<List<Object>> removed = new LinkedBlockingQueue<>();
        // The constructor takes a 50 ms period. The 100 ms entries are expected to be removed well
        // within the 5 s poll.
        ExpireLocalCache<String, Integer> cache = new ExpireLocalCache<>(50, TimeUnit.MILLISECONDS);
        cache.setRemoveListener((key, value, reason) -> removed.add(List.of(key, value, reason)));
        cache.put("a", 1, 100, TimeUnit.MILLISECONDS);
        cache.put("b", 1, 100, TimeUnit.MILLISECONDS);
        // Putting b again with a one-minute lifetime replaces the 100 ms one. It fires no listener
        // event, since the only event ever seen is a's EXPIRED.
        cache.put("b", 2, 1, TimeUnit.MINUTES);
        assertEquals(List.of("a", 1, Reason.EXPIRED), removed.poll(5, TimeUnit.SECONDS));
        // 300 ms is well past b's first 100 ms lifetime, so finding b still holding 2 proves the
        // second put reset its lifetime.
        Thread.sleep(300);
        assertFalse(cache.containsKey("a"));
        assertEquals(2, cache.get("b"));
        assertNull(removed.poll());
        ExpireLocalCache<String, Integer> other = new ExpireLocalCache<>(50, TimeUnit.MILLISECONDS);
        other.put("c", 3, 100, TimeUnit.MILLISECONDS);
        // After shutdown this cache holds no entries at all, including b, which still had almost a
        // minute to live.
        cache.shutdown();
        assertEquals(0, cache.size());
        // one cache's shutdown leaves the others sweeping and new ones can start
        ExpireLocalCache<String, Integer> later = new ExpireLocalCache<>(50, TimeUnit.MILLISECONDS);
        later.put("d", 4, 100, TimeUnit.MILLISECONDS);
        // 500 ms is enough for c and d, each with a 100 ms lifetime, to be removed by the caches
        // that are still running.
        Thread.sleep(500);
        assertFalse(other.containsKey("c"));
        assertFalse(later.containsKey("d"));
        other.shutdown();
        later.shutdown();
    }

    @Test
    void registryRefusesDuplicatesAndCreatesOnce() {
        // INST is one registry shared by the whole JVM, so registrations stay for the rest of the
        // run. Two unnamed plain LocalCache instances clash, as the second registerCache throws.
        CacheManager manager = CacheManager.INST;
        manager.registerCache(new LocalCache<String, String>());
        assertThrows(CategoryAlreadyExistsException.class, () -> manager.registerCache(new LocalCache<String, String>()));
        manager.registerCache("sort", new LocalCache<String, String>());
        assertThrows(CategoryAlreadyExistsException.class, () -> manager.registerCache("sort", new LocalCache<String, String>()));

        // The first call creates and registers the cache. The later calls, and getCache, return
        // that same instance.
        StationCache created = manager.getCacheIfNoExist(StationCache.class);
        assertNotNull(created);
        assertSame(created, manager.getCacheIfNoExist(StationCache.class));
        assertSame(created, manager.getCache(StationCache.class));
    }
}
