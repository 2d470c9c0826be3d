/*
 * A fixed value: all five fields are final and set once by the constructor. adType here is an int
 * code, while BaseAd reports its type as text.
 */
package com.base.custom;

/**
 * One ad item made by {@code AdFactory.createAd} for an app and an ad type.
 */
public class AdItem {
    public final String appId;
    public final String appKey;
    public final int adType;
    public final boolean isCache;
    public final String appState;

    public AdItem(String appId, String appKey, int adType, boolean isCache, String appState) {
        this.appId = appId;
        this.appKey = appKey;
        this.adType = adType;
        this.isCache = isCache;
        this.appState = appState;
    }
}
