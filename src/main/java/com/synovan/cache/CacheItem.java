/*
 * Tracks one ad slot's request: a loading flag, its tag and unit id, the load time, and a queue of
 * callbacks waiting for the result. Callers add callbacks while the slot loads. dispatch then
 * hands the ad that TimedResultCache holds for the unit id to every waiting callback, but only
 * once loading is false and an ad is cached. Otherwise the callbacks stay queued for a later
 * dispatch.
 */
package com.synovan.cache;

import ads.preload.CachedAd;
import ads.preload.LoadCallback;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The request record of one ad slot, kept in {@link RequestInfoCache}: whether the slot is
 * loading, and the callbacks that wait for its result.
 */
public class CacheItem {
    private volatile boolean loading;
    private String tag;
    private String adUnitId;
    private long loadTime;
    /**
     * ConcurrentLinkedQueue lets callbacks be added and polled from different threads without
     * locking, and each callback is removed as it is polled, so it hears at most one result.
     */
    private final Queue<LoadCallback> callbacks = new ConcurrentLinkedQueue<>();

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void addCallback(LoadCallback callback) {
        callbacks.add(callback);
    }

    /**
     * The next waiting callback, or null when none waits.
     */
    public LoadCallback pollCallback() {
        return callbacks.poll();
    }

    /**
     * Once the slot has finished loading, hands its cached ad to the waiting callbacks; while it
     * loads, or with nothing cached, they keep waiting for the next result.
     */
    public void dispatch() {
        if (loading) {
            return;
        }
        CachedAd ad = TimedResultCache.getInstance().get(adUnitId);
        if (ad == null) {
            return;
        }
        // Polling until null also takes callbacks added while the loop runs, and every one of them
        // gets the same ad instance.
        for (LoadCallback callback = pollCallback(); callback != null; callback = pollCallback()) {
            callback.onAdLoaded(ad);
        }
    }
}
