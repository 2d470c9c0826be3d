/*
 * Loads ads for a scene and turns the ad library's load and lifecycle events into calls on
 * caller-supplied callbacks. Both loaders first fetch the scene's config from ArkManager
 * asynchronously; a missing or disabled config reports failure with the sceneId and logs a notice,
 * otherwise a request is built from the config's tag, unit id and type. loadRewardedVideo also
 * builds a view for the loaded ad and relays its events. AdShownTracker state keyed by platform is
 * reset before each rewarded request and read when the ad arrives, which links markAdShown to the
 * ad's closability.
 */
package com.dalnora.model.ad.formats

import android.app.Activity
import ads.preload.AdListenerAdapter
import ads.preload.AdManager
import ads.preload.AdRequest
import ads.preload.BannerRequest
import ads.preload.CachedAd
import ads.preload.LoadCallback
import com.base.custom.AdCallback
import com.base.utils.AdLog
import com.dalnora.AdConfig
import com.dalnora.ShowCallback
import com.dalnora.manager.ark.ArkManager
import com.dalnora.manager.config.SceneConfigManager
import com.dalnora.model.ad.AdShownTracker
import com.dalnora.model.ad.PreloadManager
import com.dalnora.ui.rewarded.RewardedUiController

/**
 * Ad Loader
 */
object AdLoader {

    /**
     * Sets the tracker entry for the given key to shown; loadRewardedVideo reads the entry under
     * its platform string when an ad arrives, so marking that same string after the request makes
     * the ad closable.
     */
    fun markAdShown(sceneId: String?) {
        AdShownTracker.setShown(sceneId, true)
    }

    /**
     * Load an ad for the scene, render it and report its events to the callback
     */
    fun loadRewardedVideo(activity: Activity?, showCallback: ShowCallback?, sceneId: String, platform: String, info: AdConfig) {
        // The config arrives in a callback, so nothing below runs until ArkManager answers; on
        // failure the callback gets the sceneId and a null ad.
        ArkManager.getAdConfig(sceneId) { arkConfig ->
            if (arkConfig == null || arkConfig.isDisabled()) {
                showCallback?.run { onAdShowFailure(sceneId, null) }
                AdLog.error(SceneConfigManager.buildAdConfigNotice(sceneId, platform))
            } else {
                // Reset before the request so a flag left from an earlier show cannot make this ad
                // closable; only a set-to-shown between here and load does.
                AdShownTracker.setShown(platform, false)
                val request = AdRequest.AdRequestBuilder().setAdInfo(info.adInfo).setTag(arkConfig.getTag()).setPlatform(platform).setAdUnitId(arkConfig.getAdUnitId()).setAdType(arkConfig.getAdType()).setPreload(info.preload).build()
                // Unlike loadNativeAd, this path passes info.fallback so the manager can
                // substitute another ad when the preload is not available.
                AdManager.getInstance().preloadAdOrFallback(object : LoadCallback {
                    override fun onAdLoaded(ad: CachedAd) {
                        val isClosable = AdShownTracker.isShown(platform)
                        // One-element array is a mutable flag shared by the listener's callbacks:
                        // onRewarded sets it and onDismissed passes it on, so onAdClosed tells
                        // whether a reward was earned.
                        val isRewarded = booleanArrayOf(false)
                        val bannerRequest = BannerRequest.BannerRequestBuilder().setContainer(info.container).setClosable(isClosable).setAnimated(info.animated).setAutoShow(info.preload).setSceneId(sceneId).setTag(platform).build()
                        // Every event is posted to the activity's UI thread; with a null activity
                        // the showCallback calls are skipped but the RewardedUiController and
                        // preload side effects still run.
                        val view = ad.createView(activity, bannerRequest, object : AdListenerAdapter() {
                            override fun onClicked(ad: CachedAd) {
                                activity?.runOnUiThread {
                                    showCallback?.onAdClicked(arkConfig.getTag(), ad)
                                }
                            }

                            override fun onRewarded(ad: CachedAd) {
                                isRewarded[0] = true
                                // Only ads of type "rvideo" notify RewardedUiController, while
                                // onDismissed notifies it for every type.
                                if ("rvideo" == ad.getAdType()) {
                                    RewardedUiController.onRewarded()
                                }
                                activity?.runOnUiThread { showCallback?.onAdRewarded(arkConfig.getTag(), ad) }
                            }

                            override fun onShowing(ad: CachedAd) {
                                activity?.runOnUiThread { showCallback?.onShowing(arkConfig.getTag(), ad) }
                            }

                            override fun onDismissed(ad: CachedAd) {
                                RewardedUiController.onDismissed()
                                activity?.runOnUiThread { showCallback?.onAdClosed(arkConfig.getTag(), isRewarded[0], ad) }
                            }

                            override fun onImpression(ad: CachedAd) {
                                // A shown or failed ad has used up its slot, so the cache for that
                                // ad type is refilled with the same preload flag.
                                PreloadManager.preloadByType(activity, ad.getAdType(), info.preload)
                                activity?.runOnUiThread { showCallback?.onAdShow(arkConfig.getTag(), ad) }
                            }

                            override fun onShowFailure(ad: CachedAd, msg: String) {
                                PreloadManager.preloadByType(activity, ad.getAdType(), info.preload)
                                activity?.runOnUiThread { showCallback?.onAdShowFailure(arkConfig.getTag(), ad) }
                            }
                        })
                        // onNative is only sent when createView produced a view; otherwise the
                        // caller hears nothing until a listener event fires.
                        if (view != null) {
                            activity?.runOnUiThread { showCallback?.onNative(arkConfig.getTag(), view, ad) }
                        }
                    }

                    // Load failure reports the config tag, not the sceneId, and the ad may be
                    // null.
                    override fun onError(ad: CachedAd?, msg: String) {
                        activity?.runOnUiThread { showCallback?.onAdShowFailure(arkConfig.getTag(), ad) }
                    }
                }, activity, info.fallback, request)
            }
        }
    }

    /**
     * Preload an ad and report the result to the listener
     */
    fun loadNativeAd(activity: Activity?, loadCallback: LoadListener?, sceneId: String, platform: String, adCallback: AdCallback, preload: Boolean) {
        // The config lookup and an early failure use sceneId. Load results report platform instead.
        ArkManager.getAdConfig(sceneId) { arkConfig ->
            if (arkConfig == null || arkConfig.isDisabled()) {
                // Early failure reports sceneId, while load results below report platform, so
                // listeners must accept both keys.
                loadCallback?.run { onFailure(sceneId) }
                AdLog.error(SceneConfigManager.buildAdConfigNotice(sceneId, platform))
            } else {
                // The AdCallback is passed as the request's ad info.
                val request = AdRequest.AdRequestBuilder().setAdInfo(adCallback).setTag(arkConfig.getTag()).setPlatform(platform).setAdUnitId(arkConfig.getAdUnitId()).setAdType(arkConfig.getAdType()).setPreload(preload).build()
                AdManager.getInstance().preloadAd(object : LoadCallback {
                    override fun onAdLoaded(ad: CachedAd) {
                        // Results are delivered only when an activity is present, since they are
                        // posted through its UI thread.
                        activity?.run { runOnUiThread { loadCallback?.onSuccess(platform) } }
                    }

                    override fun onError(ad: CachedAd?, msg: String) {
                        activity?.run { runOnUiThread { loadCallback?.onFailure(platform) } }
                    }
                }, activity, request)
            }
        }
    }
}
