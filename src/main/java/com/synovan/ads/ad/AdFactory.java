/*
 * Builds an AdItem straight from the given app id, key, ad type, cache flag and app state.
 */
package com.synovan.ads.ad;

import android.content.Context;

import com.base.custom.AdItem;

public class AdFactory {
    public AdItem createAd(Context context, String appId, String appKey, int adType, boolean isCache, String appState) {
        return new AdItem(appId, appKey, adType, isCache, appState);
    }
}
