/*
 * Of the seven events, only onAdShowFailure may get a null ad. onAdClosed also reports whether the
 * reward came, and onNative hands over a view to place.
 */
package com.dalnora

import ads.preload.CachedAd
import android.view.View

/**
 * Events of one ad shown by AdLoader.loadRewardedVideo, on the UI thread. The first argument is the
 * scene's tag. A failure before any ad was loaded has a null ad.
 */
interface ShowCallback {
    fun onAdShowFailure(tag: String?, ad: CachedAd?)

    fun onAdClicked(tag: String?, ad: CachedAd)

    fun onAdRewarded(tag: String?, ad: CachedAd)

    fun onShowing(tag: String?, ad: CachedAd)

    fun onAdClosed(tag: String?, isRewarded: Boolean, ad: CachedAd)

    fun onAdShow(tag: String?, ad: CachedAd)

    fun onNative(tag: String?, view: View, ad: CachedAd)
}
