/*
 * Checks a keyed cache and a single-value cache that load through a callback and load again once
 * an entry is older than the given age; an AtomicInteger counts loads, so each value shows which
 * load produced it.
 */
package cn.daldevex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class CacheTest {

    @Test
    public void cacheLoadsThroughItsCallbackAndEntriesExpire() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        Cache<String, String> cache = new Cache<>(key -> key + loads.incrementAndGet(), 500);
        assertEquals("a1", cache.get("a"));
        assertEquals("a1", cache.get("a"));
        assertEquals("b2", cache.get("b"));
        Thread.sleep(600);
        // The 600 ms sleep passes the 500 age, so "a" is loaded again as load three; remove and
        // clearAll each force another load.
        assertEquals("a3", cache.get("a"));
        cache.remove("a");
        assertEquals("a4", cache.get("a"));
        cache.clearAll();
        assertEquals("b5", cache.get("b"));
    }

    @Test
    public void nullResultsAreNotCached() {
        AtomicInteger loads = new AtomicInteger();
        Cache<String, String> cache = new Cache<>(key -> {
            loads.incrementAndGet();
            return null;
        }, 10000);
        // A null result is not stored, so both gets call the loader, giving two loads.
        assertNull(cache.get("a"));
        assertNull(cache.get("a"));
        assertEquals(2, loads.get());
    }

    @Test
    public void cacheSingleReloadsOnceItsValueIsOld() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        CacheSingle<Integer> single = new CacheSingle<>(loads::incrementAndGet, 500);
        assertEquals(Integer.valueOf(1), single.get());
        assertEquals(Integer.valueOf(1), single.get());
        Thread.sleep(600);
        // Past the age, the single value is loaded a second time.
        assertEquals(Integer.valueOf(2), single.get());
    }
}
