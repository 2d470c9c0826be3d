/*
 * getPlacementName and getValue both return typeName, so PRELOAD_REWARDED gives preload_rewarded
 * either way; that is the key ArkManager.requestAd looks up.
 */
package com.dalnora

/**
 * The six preload placements. One name serves as the placement's type name, its scene name and
 * its value: the ad config store holds a config under it.
 */
enum class AdPlacement(val typeName: String) {
    PRELOAD_INS("preload_ins"),
    PRELOAD_FULL_VIDEO_INSIDE("preload_full_video_inside"),
    PRELOAD_FULL_VIDEO_OUTER("preload_full_video_outer"),
    PRELOAD_NATIVE("preload_native"),
    PRELOAD_REWARDED("preload_rewarded"),
    PRELOAD_SPLASH("preload_splash");

    fun getPlacementName(): String = typeName

    fun getValue(): String = typeName
}
