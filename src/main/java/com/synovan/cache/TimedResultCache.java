/*
 * Lazily created singleton that stores CachedAd results with their insertion time and returns one
 * only while it is ready and within the age limit.
 */
package com.synovan.cache;

import ads.preload.CachedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 带有效期元数据的结果缓存
 * 线程安全，内部使用synchronized锁保护
 */
public class TimedResultCache {
    public final Object lock = new Object();
    public final Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile TimedResultCache instance = null;

    public static TimedResultCache getInstance() {
        if (instance == null) {
            synchronized (TimedResultCache.class) {
                if (instance == null) {
                    instance = new TimedResultCache();
                }
            }
        }

        return instance;
    }

    /**
     * 获取结果：没有有效数据返回null
     * 有效条件：数据非空 && 数据isReady==true && 有有效期 && 有效期未过期 && 未超过40分钟
     */
    public CachedAd get(String type) {
        CacheEntry entry;
        synchronized (lock) {
            entry = entries.get(type);
        }
        // Only the lookup holds the lock; readiness and age are checked on the entry after the
        // lock is released.
        if (entry == null || entry.getCachedAd() == null || !entry.getCachedAd().isReady()) {
            return null;
        }
        long now = System.currentTimeMillis();
        // 条件1：准备时间大于0
        if (entry.getCreateTime() <= 0) return null;
        // 条件2：准备时间小于当前时间（不能是未来时间）
        if (entry.getCreateTime() >= now) return null;
        // 条件3：未超过40分钟（40 * 60 * 1000 = 2400000ms）
        long MAX_TIME = 40 * 60 * 1000;
        // For example, put at time T: a get at T plus 2,400,000 ms still returns the ad, but one
        // at T plus 2,400,001 ms gets null; a get in the same millisecond as the put also gets
        // null.
        if (now - entry.getCreateTime() > MAX_TIME) return null;
        return entry.getCachedAd();
    }

    /**
     * 存入数据，同时记录准备时间
     */
    public void put(String type, CachedAd result) {
        synchronized (lock) {
            // Replaces any entry for the key and restarts its age clock.
            entries.put(type, new CacheEntry(result, System.currentTimeMillis()));
        }
    }

    /**
     * 移除单个key数据
     */
    public void remove(String type) {
        synchronized (lock) {
            entries.remove(type);
        }
    }
}
