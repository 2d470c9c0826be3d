/*
 * Stores CacheItem values by string key in a static HashMap, with each get and put guarded by one
 * shared lock.
 */
package com.synovan.cache;

import java.util.HashMap;
import java.util.Map;

public final class RequestInfoCache {
    public static final RequestInfoCache instance = new RequestInfoCache();

    public static final Object lock = new Object();

    public static final Map<String, CacheItem> requestInfos = new HashMap<>();

    public final CacheItem getRequestInfo(String key) {
        synchronized (lock) {
            return requestInfos.get(key);
        }
    }

    public final void putRequestInfo(String key, CacheItem requestInfo) {
        synchronized (lock) {
            // A put on an existing key replaces the old item.
            requestInfos.put(key, requestInfo);
        }
    }
}
