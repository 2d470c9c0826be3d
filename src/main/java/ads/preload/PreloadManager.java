/*
 * Implements the ad manager as a process-wide singleton that serves ads from a timed result cache
 * and otherwise loads them, sharing requests already in flight. init copies the configuration into
 * fields and starts the mediation core. loadAndShow, which sits behind both preload methods, first
 * checks the result cache. On a miss it fails for cache-only calls, joins a load already running
 * for the preload slot or for the request's own slot, or starts a new load. Per-slot CacheItem
 * entries hold the loading flag and the queue of waiting callbacks; a finished load stores its ad
 * by cache key and drains that queue.
 */
package ads.preload;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.base.custom.AdErrors;
import com.base.custom.AdItem;
import com.base.utils.AdLog;
import com.synovan.ads.AdLoader;
import com.synovan.ads.MediationCore;
import com.synovan.ads.ad.AdFactory;
import com.synovan.ads.ad.base.NetworkRequestHolder;
import com.synovan.cache.CacheItem;
import com.synovan.cache.RequestInfoCache;
import com.synovan.cache.TimedResultCache;

import ads.preload.lifecycle.ActivityLifecycleTracker;

import java.util.ArrayList;
import java.util.List;

public class PreloadManager extends AdManager {
    public String appId;
    public String appKey;
    /**
     * Set by init from the config's debugMode flag and passed on to the core initializer.
     */
    public boolean autoPreload = false;
    public PreloadChecker preloadChecker;
    public String platform;
    public String channel;
    public boolean logEnabled;
    public Application application;
    public ShowListener showListener;

    public static volatile PreloadManager instance;

    public static PreloadManager getSharedInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    @Override
    public CachedAd getCachedAd(String adUnitId) {
        CachedAd ad = TimedResultCache.getInstance().get(adUnitId);
        if (ad == null && preloadChecker != null) {
            ad = TimedResultCache.getInstance().get(preloadChecker.getPreloadAdUnitId("open", false));
        }
        return ad;
    }

    @Override
    public List<AdItem> loadAds(Context context, boolean isCache, String appState, int... adTypes) {
        // Returns an empty list when init has not stored both an app id and an app key. Otherwise
        // a new factory creates one item per type and null results are left out, so the list can
        // be shorter than adTypes.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return new ArrayList<>();
        }
        List<AdItem> list = new ArrayList<>();
        for (int adType : adTypes) {
            AdItem ad = new AdFactory().createAd(context, appId, appKey, adType,isCache,appState);
            if (ad != null) {
                list.add(ad);
            }
        }
        return list;
    }

    @Override
    public void preloadAd(LoadCallback callback, Context context, AdRequest request) {
        // Passes onlyCache false, so a cache miss here always starts or joins a load.
        loadAndShow(callback, context, false, true,request);
    }

    @Override
    public void preloadAdOrFallback(LoadCallback callback, Context context, boolean cacheIfPreload, AdRequest request) {
        // Passes showCache false, so the show listener hears every outcome on this path.
        loadAndShow(callback, context, cacheIfPreload, false,request);
    }

    private void loadAndShow(LoadCallback callback, Context context, boolean onlyCache, boolean showCache,AdRequest request) {
        // With a checker, the lookup id is the preload slot for this type and preload flag;
        // without one, it is the request's own id, so the two ids then match.
        String adUnitId = preloadChecker != null ? preloadChecker.getPreloadAdUnitId(request.adType, request.preload) : request.adUnitId;
        if (request.adUnitId == null) request.adUnitId = adUnitId;
        // The preload slot is checked before the request's own id, so a ready preloaded ad wins.
        // For example, with the checker returning "p1" and a request id of "u1", "p1" is checked
        // first and then "u1".
        CachedAd ad = TimedResultCache.getInstance().get(adUnitId);
        if (ad == null) {
            ad = TimedResultCache.getInstance().get(request.adUnitId);
        }
        if (ad != null) {
            if (preloadChecker == null) {
                AdLog.log( request.tag + "");
                ad.showFromCache();
                if (showListener != null && !showCache) {
                    showListener.showCp2Sdk(request.tag, request.platform, ad.getCacheKey(), request.adType, null, true, false, request.preload);
                }
            } else {
                // The ad's own tag, not the request's, decides whether it is preloaded; the
                // listener then receives the ad's tag with fromCache false and preloaded true.
                if (preloadChecker.isPreload(ad.getTag())) {
                    AdLog.log( request.tag + "");
                    ad.showPreloaded();
                    if (showListener != null && !showCache) {
                        showListener.showCp2Sdk(ad.getTag(), request.platform, ad.getCacheKey(), request.adType, null, false, true, request.preload);
                    }
                } else {
                    AdLog.log( request.tag + "");
                    ad.showFromCache();
                    if (showListener != null && !showCache) {
                        showListener.showCp2Sdk(request.tag, request.platform, ad.getCacheKey(), request.adType, null, true, false, request.preload);
                    }
                }
            }
            if (callback != null) {
                callback.onAdLoaded(ad);
            }
            return;
        }

        // On a cache-only miss, the callback gets a no-cache error with a null ad, the listener
        // hears of the attempt, and the error is also reported through the dispatcher's delegate.
        if (onlyCache) {
            if (callback != null) {
                callback.onError(null, AdErrors.NoCacheError.create());
            }
            if (showListener != null && !showCache) {
                showListener.showCp2Sdk(request.tag, request.platform, request.adUnitId, request.adType, null, false, false,request.preload);
            }
            AdEventDispatcher.getInstance().getDelegate().reportAdError(request.tag, request.platform, request.adUnitId, request.adType, null, "no cahce and only show cache", request.preload, false, false, false);
            return;
        }
        if (!request.noCache) {
            CacheItem cacheEntry = RequestInfoCache.instance.getRequestInfo(adUnitId);
            boolean waitForPreload;
            synchronized (this) {
                // Joins the preload slot only when that slot differs from the request's id and is
                // loading; the flag is read under the same lock that guards setting it below.
                waitForPreload = !(request.adUnitId.equals(adUnitId)) && (cacheEntry != null && (cacheEntry.isLoading()));
            }
            if (waitForPreload) {
                if (callback != null) {
                    // The preload slot is already loading: attach to it instead of requesting again
                    cacheEntry.addCallback(callback);
                    cacheEntry.dispatch();
                }
                if (showListener != null && !showCache) {
                    showListener.showCp2Sdk(cacheEntry.getTag(), request.platform, cacheEntry.getAdUnitId(), request.adType, null, false, preloadChecker != null && preloadChecker.isPreload(cacheEntry.getTag()), request.preload);
                }
                AdLog.log(String.format("%s广告正在预加载，等待中...", request.adType));
                return;
            }
            // From here the request's own id keys the entry, which is created on first use so that
            // later callers for the same id find it.
            cacheEntry = RequestInfoCache.instance.getRequestInfo(request.adUnitId);
            if (cacheEntry == null) {
                cacheEntry = new CacheItem();
                RequestInfoCache.instance.putRequestInfo(request.adUnitId, cacheEntry);
            }
            // The callback is queued before the loading check, so a caller that finds a load
            // running waits on that entry, and the caller that starts the load is also served by
            // the drain in onAdLoaded or onError.
            if (callback != null) {
                cacheEntry.addCallback(callback);
                cacheEntry.dispatch();
            }
            synchronized (this) {
                // The check and the set of the loading flag happen under one lock, so of two
                // callers for the same id only one gets past and starts the loader.
                if (cacheEntry.isLoading()) {
                    if (showListener != null && !showCache) {
                        showListener.showCp2Sdk(cacheEntry.getTag(), request.platform, cacheEntry.getAdUnitId(), request.adType, null, false, preloadChecker != null && preloadChecker.isPreload(cacheEntry.getTag()), request.preload);
                    }
                    AdLog.log(String.format("同一个广告位%s正在请求，等待中...", request.adUnitId));
                    return;
                }
                // Records the start time, tag and id, so callers that join this entry later report
                // its tag and id to the listener.
                cacheEntry.setLoadTime(System.currentTimeMillis());
                cacheEntry.setTag(request.tag);
                cacheEntry.setAdUnitId(request.adUnitId);
                cacheEntry.setLoading(true);
            }
            if (showListener != null && !showCache) {
                showListener.showCp2Sdk(request.tag, request.platform, request.adUnitId, request.adType, null, false, false,request.preload);
            }
            CacheItem finalCacheEntry = cacheEntry;
            AdLoader task = new AdLoader(context, request);
            task.load(new LoadCallback() {
                @Override
                public void onAdLoaded(CachedAd cachedAd) {
                    if (preloadChecker != null && preloadChecker.isPreload(cachedAd.getTag())) {
                        cachedAd.showPreloaded();
                    }
                    // Stored under the ad's own cache key, which getCachedAd and loadAndShow later
                    // look up by slot id.
                    TimedResultCache.getInstance().put(cachedAd.getCacheKey(), cachedAd);
                    // Cleared before the waiting callbacks are drained, so one added meanwhile is
                    // served by its own dispatch or request.
                    finalCacheEntry.setLoading(false);
                    for (LoadCallback callback = finalCacheEntry.pollCallback(); callback != null; callback = finalCacheEntry.pollCallback()) {
                        callback.onAdLoaded(cachedAd);
                    }
                }

                @Override
                public void onError(CachedAd cachedAd, String error) {
                    // A failed load is not cached; each queued callback gets the error, and the
                    // cleared flag lets the next request start a fresh load.
                    finalCacheEntry.setLoading(false);
                    for (LoadCallback callback = finalCacheEntry.pollCallback(); callback != null; callback = finalCacheEntry.pollCallback()) {
                        callback.onError(cachedAd, error);
                    }
                }
            });
        } else {
            // On the no-cache path there is no entry and no sharing, so concurrent calls each
            // start their own loader, and the result goes straight to this caller without entering
            // the result cache.
            if (showListener != null && !showCache) {
                showListener.showCp2Sdk(request.tag, request.platform, request.adUnitId, request.adType, null, false, false, request.preload);
            }
            AdLoader task = new AdLoader(context, request);
            task.load(new LoadCallback() {
                @Override
                public void onAdLoaded(CachedAd cachedAd) {
                    if (preloadChecker != null && preloadChecker.isPreload(cachedAd.getTag())) {
                        cachedAd.showPreloaded();
                    }
                    if (callback != null) {
                        callback.onAdLoaded(cachedAd);
                    }
                }

                @Override
                public void onError(CachedAd cachedAd, String error) {
                    if (callback != null) {
                        callback.onError(cachedAd, error);
                    }
                }
            });
        }

    }

    @Override
    public void setLogEnabled(boolean isDebug) {

    }


    @Override
    public void updateUserId(String uid) {
        if (application != null) {
            MediationCore.Initializer.init(application, uid, platform, appKey, channel, autoPreload, logEnabled);
        }
    }

    @Override
    public void init(Application app, AdConfig adConfig, AdEventListener adEventListener, ShowListener showListener, LifecycleRegistrar lifecycleRegistrar, PreloadChecker preloadChecker, boolean isDebug) {
        this.showListener = showListener;
        this.logEnabled = isDebug;
        this.application = app;
        this.appId = adConfig.appId;
        this.appKey = adConfig.appKey;
        // The config's channel becomes platform and the config's region becomes channel, while the
        // core initializer below receives the config values directly.
        this.platform = adConfig.channel;
        this.channel = adConfig.region;
        this.preloadChecker = preloadChecker;
        this.autoPreload = adConfig.debugMode;
        if (lifecycleRegistrar != null) {
            lifecycleRegistrar.addActivityLifecycleCallbacks(ActivityLifecycleTracker.getCallbacks());
        }
        NetworkRequestHolder.instance.initRequestInfo(adConfig.slotInfo);
        AdEventDispatcher.getInstance().setDelegate(adEventListener);
        MediationCore.Initializer.init(app,adConfig.appId,adConfig.channel,adConfig.appKey,adConfig.region,adConfig.debugMode,logEnabled);
    }

    public PreloadChecker getPreloadChecker() {
        return preloadChecker;
    }

    public boolean isAutoPreload() {
        return autoPreload;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
