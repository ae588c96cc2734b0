/*
 * Keeps an access-ordered map whose entries carry their own size, and evicts
 * least-recently-accessed entries until the total fits a limit, telling the listener's handler
 * about each eviction. The running total is cached in cachedSize; a value of -1 makes size()
 * recompute it from every entry.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SizeLimitedCache {
    public final ListenerRef listener;
    public final LinkedHashMap map;
    public long maxSize;
    /**
     * Holds the known total size; -1 marks it unknown, so the next size() sums every entry.
     */
    public long cachedSize;

    public SizeLimitedCache(ListenerRef listener, long maxSize) {
        this.listener = listener;
        // The true flag orders iteration by access, so the first entry is always the least
        // recently used one.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
        this.maxSize = maxSize;
        // A non-positive maxSize is rejected during construction.
        if (maxSize <= 0) {
            Failures.illegalArgument("maxSize <= 0");
            throw null;
        }
    }

    public final void entryRemoved(Object obj, Object obj2, CacheEntry replacement) {
        CacheKey key = (CacheKey) obj;
        CacheEntry entry = (CacheEntry) obj2;
        ((RemovalHandler) this.listener.handler).onEntryRemoved(key, entry.payload, entry.info, entry.size);
    }

    public final long size() {
        long cached = this.cachedSize;
        if (cached != -1) {
            return cached;
        }
        long total = 0;
        for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
            total += safeSizeOf(entry.getKey(), entry.getValue());
        }
        this.cachedSize = total;
        return total;
    }

    public final long safeSizeOf(Object obj, Object obj2) {
        try {
            CacheKey key = (CacheKey) obj;
            long size = ((CacheEntry) obj2).size;
            // A negative entry size throws IllegalStateException, and the catch first resets
            // cachedSize to -1 so the next size() recomputes the total.
            if (size >= 0) {
                return size;
            }
            throw new IllegalStateException(("sizeOf(" + obj + ", " + obj2 + ") returned a negative value: " + size).toString());
        } catch (Exception e) {
            this.cachedSize = -1;
            throw e;
        }
    }

    /**
     * Evicts entries in least-recently-used order until size() is at most limit: with sizes 4, 3
     * and 5 and a limit of 8, only the size-4 entry is removed.
     */
    public final void trimToSize(long limit) {
        while (size() > limit) {
            LinkedHashMap linkedHashMap = this.map;
            if (!linkedHashMap.isEmpty()) {
                Map.Entry entry = (Map.Entry) CollectionHelpers.first(linkedHashMap.entrySet());
                Object key = entry.getKey();
                Object value = entry.getValue();
                linkedHashMap.remove(key);
                // cachedSize still holds the total from before the removal, so size() returns it
                // and the evicted entry's size is subtracted: 12 minus 4 gives 8.
                this.cachedSize = size() - safeSizeOf(key, value);
                entryRemoved(key, value, null);
            } else {
                // An empty map that still reports a nonzero size means the entry sizes changed
                // after they were counted, and this is reported as an illegal state.
                if (size() != 0) {
                    Failures.illegalState("sizeOf() is returning inconsistent values");
                    return;
                }
                return;
            }
        }
    }
}
