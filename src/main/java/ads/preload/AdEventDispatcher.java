/*
 * Acts as the single, process-wide forwarding point for ad event reports. PreloadManager.init
 * installs the host's listener as the delegate, and reporting code calls getDelegate() before
 * calling a report method. When no delegate is set, getDelegate returns the dispatcher itself, and
 * its report methods do nothing. Reports made before init, or after an init given a null listener,
 * are therefore dropped without error.
 */
package ads.preload;

import ads.preload.AdManager.AdEventListener;
import ads.preload.report.model.AdDetail;

public class AdEventDispatcher implements AdEventListener {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public volatile static AdEventDispatcher instance;
    public AdEventListener delegate;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static AdEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdEventDispatcher.class) {
                if (instance == null) {
                    instance = new AdEventDispatcher();
                }
            }
        }
        return instance;
    }

    public AdEventListener getDelegate() {
        // Falls back to this object, so callers never need a null check before reporting.
        return delegate != null ? delegate : this;
    }

    /**
     * Passing null restores the no-op fallback of getDelegate.
     */
    public void setDelegate(AdEventListener delegate){
        this.delegate = delegate;
    }

    /**
     * The body is empty, as in every report method here; these run only when no delegate is set.
     */
    @Override
    public void reportAdClick(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, boolean fromCache, boolean preloaded, boolean isAsync) {

    }

    @Override
    public void reportAdClose(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, String errorMsg, boolean fromCache, boolean preloaded, boolean isAsync) {

    }

    @Override
    public void reportAdError(String tag, String platform, String id, String adType, String errorCode, String errorMsg, boolean isAsync, boolean fromCache, boolean preloaded, boolean retried) {

    }

    @Override
    public void reportAdPrice(String tag, String platform, String id, String adType, String format, boolean clientBidding, float origPrice) {

    }

    @Override
    public void reportAdPriceDetail(String tag, String platform, String id, String adType, String format, boolean clientBidding, float origPrice, String origPriceUnit) {

    }

    @Override
    public void reportAdReward(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, AdDetail adDetail, boolean fromCache, boolean preloaded, boolean isAsync) {

    }

    @Override
    public void reportAdRewardSimple(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, boolean fromCache, boolean preloaded, boolean isAsync) {

    }

    @Override
    public void reportAdShow(String tag, String platform, String id, String adType, String format, String adInfo, String adapterInfo, String errorCode, AdDetail adDetail, boolean fromCache, boolean preloaded, boolean isAsync) {

    }

    @Override
    public void reportAdEvent(String tag, String platform, String id, String adType, String eventName) {

    }


}
