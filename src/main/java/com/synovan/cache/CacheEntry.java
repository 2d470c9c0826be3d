/*
 * Pairs a cached ad with the millisecond time it was stored; the cache compares that time with the
 * clock, and the tests show an entry older than forty minutes is no longer served.
 */
package com.synovan.cache;

import ads.preload.CachedAd;

/**
 * A cached ad and the time it was put into {@link TimedResultCache}.
 */
public class CacheEntry {
    private final CachedAd cachedAd;
    private final long createTime;

    public CacheEntry(CachedAd cachedAd, long createTime) {
        this.cachedAd = cachedAd;
        this.createTime = createTime;
    }

    public CachedAd getCachedAd() {
        return cachedAd;
    }

    public long getCreateTime() {
        return createTime;
    }
}
