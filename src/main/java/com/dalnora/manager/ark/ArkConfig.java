/*
 * An immutable value. ArkManager builds a new one per lookup from the stored JSON, with the scene
 * id as tag; missing keys become an empty unit id and type and false flags.
 */
package com.dalnora.manager.ark;

/**
 * One scene's ad config as ArkManager hands it out: the tag requests carry, the ad unit id, the ad
 * type, the preload (outer) flag and whether the scene is switched off.
 */
public class ArkConfig {
    private final String tag;
    private final String adUnitId;
    private final String adType;
    private final boolean preload;
    private final boolean disabled;

    public ArkConfig(String tag, String adUnitId, String adType, boolean preload, boolean disabled) {
        this.tag = tag;
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.preload = preload;
        this.disabled = disabled;
    }

    public String getTag() {
        return tag;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * No unit id means nothing can be requested.
     */
    public boolean isEmpty() {
        // A key missing from the JSON arrives here as an empty string from optString, so both
        // cases count as empty.
        return adUnitId == null || adUnitId.isEmpty();
    }
}
