/*
 * Declares the ad-loading contract and the callback interfaces that the host app supplies to it.
 * getInstance always returns the PreloadManager singleton, so callers reach the concrete logic
 * only through these abstract methods. init must run first, because it stores the listener,
 * registrar and preload checker that the load and show paths consult. Until then, loadAds returns
 * an empty list, since no app id or key is stored.
 */
package ads.preload;

import android.app.Application;
import android.content.Context;

import com.base.custom.AdItem;

import ads.preload.report.model.AdDetail;

import java.util.List;

public abstract class AdManager {
    public static AdManager getInstance() {
        return PreloadManager.getSharedInstance();
    }

    /**
     * Receives ad events through AdEventDispatcher's delegate; the implementation reports an error
     * here when a cache-only request finds nothing.
     */
    public interface AdEventListener {
        void reportAdClick(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, boolean fromCache, boolean preloaded, boolean isAsync);

        void reportAdClose(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, String errorMsg, boolean fromCache, boolean preloaded, boolean isAsync);

        void reportAdError(String tag, String platform, String id, String adType, String errorCode, String errorMsg, boolean isAsync, boolean fromCache, boolean preloaded, boolean retried);

        void reportAdPrice(String tag, String platform, String id, String adType, String format, boolean clientBidding, float origPrice);

        void reportAdPriceDetail(String tag, String platform, String id, String adType, String format, boolean clientBidding, float origPrice, String origPriceUnit);

        void reportAdReward(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, AdDetail adDetail, boolean fromCache, boolean preloaded, boolean isAsync);

        void reportAdRewardSimple(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, boolean fromCache, boolean preloaded, boolean isAsync);

        void reportAdShow(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, AdDetail adDetail, boolean fromCache, boolean preloaded, boolean isAsync);

        void reportAdEvent(String tag, String platform, String id, String adType, String eventName);
    }

    /**
     * Called once in init, and only when supplied, to register the activity lifecycle tracker's
     * callbacks.
     */
    public interface LifecycleRegistrar {
         void addActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);
    }

    public interface ShowListener {

        /**
         * fromCache is true for an ad served from the result cache and preloaded is true for one
         * the checker marks as preloaded; isAsync carries the request's preload flag.
         */
        void showCp2Sdk(String tag, String platform, String cacheKey, String adType, String errorCode, boolean fromCache, boolean preloaded, boolean isAsync);

    }

    /**
     * getPreloadAdUnitId maps an ad type and the request's preload flag to the slot whose cached
     * or loading result a request may reuse. isPreload decides, from an ad's tag, whether that ad
     * is shown as preloaded or as cached.
     */
    public interface PreloadChecker {
        String getPreloadAdUnitId(String adType, boolean isAsync);
        boolean isPreload(String tag);
    }

    public abstract void init(Application app, AdConfig adConfig, AdEventListener adEventListener, ShowListener showListener, LifecycleRegistrar lifecycleRegistrar, PreloadChecker preloadChecker, boolean isDebug);

    public abstract void updateUserId(String uid);

    public abstract void setLogEnabled(boolean isDebug);

    public abstract CachedAd getCachedAd(String adUnitId);

    /**
     * Returns one item per ad type the factory can create and skips the types it cannot create.
     */
    public abstract List<AdItem> loadAds(Context context, boolean isOnlyCache, String tag, int... adTypes);

    /**
     * Delivers a cached ad or loads one, without notifying the show listener.
     */
    public abstract void preloadAd(LoadCallback callback, Context context, AdRequest request);

    /**
     * Delivers a cached ad or loads one; fails when nothing is cached and {@code cacheIfPreload} is set.
     */
    public abstract void preloadAdOrFallback(LoadCallback callback, Context context, boolean cacheIfPreload, AdRequest request);
}
