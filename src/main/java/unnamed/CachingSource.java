/*
 * Wraps a DataSource and forwards describe, open and get to it, while close does nothing. For get,
 * a null result stays null and an entry whose key is null is returned as is; any other entry is
 * rebuilt into a new CacheEntry from the same values.
 */
package unnamed;

import java.util.Map;

public final class CachingSource extends CacheSource {

    public final DataSource delegate;

    public CachingSource(DataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CacheDescription describe(CacheKey key) {
        return this.delegate.describe(key);
    }

    @Override
    public final CacheHandle open(CacheKey key) {
        return this.delegate.open(key);
    }

    @Override
    public final CacheEntry get(CacheKey key) {
        CacheEntry entry = this.delegate.get(key);
        if (entry == null) {
            return null;
        }
        CacheKey oldKey = (CacheKey) entry.key;
        // Rebuilding casts the numeric fields to Long and entries to Map, so values of other types
        // throw ClassCastException here.
        return oldKey == null ? entry
                : new CacheEntry(
                entry.hit,
                entry.expired,
                oldKey,
                (Long) entry.contentLengthBytes,
                (Long) entry.sizeBytes,
                (Long) entry.expiresAtMillis,
                (Long) entry.createdAtMillis,
                (Map) entry.entries
        );
    }

    @Override
    public final String toString() {
        return TypeInfo.of(CachingSource.class).getSimpleName() + "(" + this.delegate + ")";
    }

    @Override
    public final void close() {
    }
}
