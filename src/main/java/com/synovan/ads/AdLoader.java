/*
 * Requests an ad from TTAd for the request's unit id and type, wraps a success in a new LoadedAd
 * for the LoadCallback, and on failure reports to the dispatcher's event listener before calling
 * the callback's onError. LoadedAd is then the cached item. Its cache key is the unit id, and it
 * stays ready until the ad's onShow fires. The fromCache and preloaded flags, set by showFromCache
 * and showPreloaded, go out with every show, click, reward and close report. createView relays
 * those four interaction events to both the event listener and the AdListenerAdapter.
 */
package com.synovan.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.TTAd;

import ads.preload.AdEventDispatcher;
import ads.preload.AdListenerAdapter;
import ads.preload.AdManager.AdEventListener;
import ads.preload.AdRequest;
import ads.preload.BannerRequest;
import ads.preload.CachedAd;
import ads.preload.LoadCallback;
import ads.preload.lifecycle.ActivityLifecycleTracker;

/**
 * Loads one ad from the ad network for a request and answers the callback; a load error is also
 * reported to the event listener.
 */
public class AdLoader {
    private final AdRequest request;

    public AdLoader(Context context, AdRequest request) {
        this.request = request;
    }

    public void load(LoadCallback callback) {
        TTAd.load(request.adUnitId, request.adType, new TTAd.LoadListener() {
            @Override
            public void onLoaded(TTAd ad) {
                // Each success builds a fresh LoadedAd, so its shown flag and show flags start
                // false for every load.
                callback.onAdLoaded(new LoadedAd(request, ad));
            }

            @Override
            public void onError(String msg) {
                // The error goes to the listener first, with null where an ad would be and the
                // three trailing flags always false; the callback then gets a null ad and the same
                // message.
                AdEventDispatcher.getInstance().getDelegate().reportAdError(request.tag, request.platform, request.adUnitId, request.adType, null, msg, request.preload, false, false, false);
                callback.onError(null, msg);
            }
        });
    }

    /**
     * A loaded ad, cached under the unit id it was loaded for. It serves one showing.
     */
    static final class LoadedAd extends CachedAd {
        private final AdRequest request;
        private final TTAd ad;
        /**
         * Read only when an event is reported, so showFromCache or showPreloaded must run before
         * the view fires onShow for the show report to carry them.
         */
        private boolean fromCache;
        private boolean preloaded;
        /**
         * Volatile so the write made from the interaction callback is seen by whichever thread
         * next calls isReady.
         */
        private volatile boolean shown;

        LoadedAd(AdRequest request, TTAd ad) {
            this.request = request;
            this.ad = ad;
        }

        @Override
        public String getTag() {
            return request.tag;
        }

        @Override
        public String getAdType() {
            return request.adType;
        }

        @Override
        public String getCacheKey() {
            return request.adUnitId;
        }

        @Override
        public boolean isReady() {
            // Only onShow ever sets shown, and nothing clears it, so once shown this ad is never
            // ready again and is not served a second time.
            return !shown;
        }

        @Override
        public void showFromCache() {
            fromCache = true;
        }

        @Override
        public void showPreloaded() {
            preloaded = true;
        }

        /**
         * Builds the ad's view for the activity (else the resumed one) and shows it in the
         * request's ad view or container when it names one.
         */
        @Override
        public View createView(Activity activity, BannerRequest bannerRequest, AdListenerAdapter adListenerAdapter) {
            // With no activity passed, the tracked current activity is used; with neither, the
            // adapter hears a show failure and null is returned, so callers must handle a null
            // view.
            Activity host = activity != null ? activity : ActivityLifecycleTracker.getCurrentActivity();
            if (host == null) {
                adListenerAdapter.onShowFailure(this, "no activity to show the ad");
                return null;
            }
            // The delegate is read once here, so all four events of this view go to the listener
            // that was current when the view was made.
            AdEventListener events = AdEventDispatcher.getInstance().getDelegate();
            View view = ad.getView(host, new TTAd.InteractionListener() {
                @Override
                public void onShow() {
                    // Marked shown before any report or listener runs, so isReady is already false
                    // when the adapter's onShowing and onImpression see the ad.
                    shown = true;
                    events.reportAdShow(request.tag, request.platform, request.adUnitId, request.adType, null, null, null, null, null, fromCache, preloaded, request.preload);
                    adListenerAdapter.onShowing(LoadedAd.this);
                    adListenerAdapter.onImpression(LoadedAd.this);
                }

                @Override
                public void onClick() {
                    events.reportAdClick(request.tag, request.platform, request.adUnitId, request.adType, null, null, null, null, fromCache, preloaded, request.preload);
                    adListenerAdapter.onClicked(LoadedAd.this);
                }

                @Override
                public void onReward() {
                    events.reportAdReward(request.tag, request.platform, request.adUnitId, request.adType, null, null, null, null, null, fromCache, preloaded, request.preload);
                    adListenerAdapter.onRewarded(LoadedAd.this);
                }

                @Override
                public void onClose() {
                    events.reportAdClose(request.tag, request.platform, request.adUnitId, request.adType, null, null, null, null, null, fromCache, preloaded, request.preload);
                    adListenerAdapter.onDismissed(LoadedAd.this);
                }
            });
            // adView takes precedence over container; with neither set, the view is returned
            // unattached for the caller to place.
            ViewGroup parent = bannerRequest.adView != null ? bannerRequest.adView : bannerRequest.container;
            if (parent != null) {
                parent.addView(view);
            }
            return view;
        }
    }
}
