/*
 * Drives preloading of ad placements. preloadByType maps a short type name to one placement, or to
 * all six when the type is null, and each helper checks its context before calling preloadAd.
 * preloadAd stops when DomesticCode reports disabled or when the placement is in the list set by
 * updatePreloadConfigs. Otherwise it asks ArkManager for that placement's config and, if one comes
 * back, builds an AdRequest for the ads.preload SDK. getPreloadAdUnitId and isPreloadType answer
 * the preload checker that AdManager installs in the SDK.
 */
package com.dalnora.model.ad

import ads.preload.AdRequest
import android.app.Activity
import android.content.Context
import com.base.custom.AdCallback
import com.base.utils.AdLog
import com.dalnora.AdPlacement
import com.dalnora.DomesticCode
import com.dalnora.manager.ark.ArkManager
import com.dalnora.manager.config.SceneConfigManager

/**
 * @filename : PreloadManager
 * @Description : 预加载广告管理类
 */
object PreloadManager {

    /**
     * Placements listed here are skipped by preloadAd. Null means none are skipped.
     */
    private var preloadConfigs: Array<AdPlacement>? = null

    /**
     * 设置的广告位不会再被预加载
     */
    fun updatePreloadConfigs(configs: Array<AdPlacement>?) {
        // Replaces the whole list. Passing null clears it.
        preloadConfigs = configs
    }

    /**
     * Type strings that match no branch do nothing.
     */
    fun preloadByType(activity:Activity?,type: String?= null,isOuter:Boolean?= null) {
        when (type){
            "rvideo"->preloadRewardedVideo()
            "full_video"->{
                // For full_video with a null isOuter, neither variant loads, so
                // preloadByType(activity, "full_video") does nothing.
                isOuter?.let {
                    if (it) preloadFullVideoOuter(activity) else preloadFullVideoInside(activity)
                }
            }
            "ins" -> preloadInsert(activity)
            "open" -> preloadSplash(activity)
            "native" -> preloadNative(activity)
            // With no type, every placement is tried in this order. Each helper still returns on
            // its own when its context is missing.
            null->{
                preloadNative(activity)
                preloadInsert(activity)
                preloadRewardedVideo()
                preloadSplash(activity)
                preloadFullVideoInside(activity)
                preloadFullVideoOuter(activity)
            }
        }
    }
    private fun preloadInsert(activity:Activity?) {
        if (activity==null)return
        preloadAd(activity, AdPlacement.PRELOAD_INS,null)
    }

    private fun preloadFullVideoInside(activity:Activity?) {
        if (activity==null)return
        preloadAd(activity, AdPlacement.PRELOAD_FULL_VIDEO_INSIDE,null)
    }

    private fun preloadFullVideoOuter(activity:Activity?) {
        if (activity==null)return
        preloadAd(activity, AdPlacement.PRELOAD_FULL_VIDEO_OUTER,null)
    }

    private fun preloadNative(activity:Activity?) {
        if (activity==null)return
        // Native is the only placement that carries AdManager.callback into its request.
        preloadAd(activity, AdPlacement.PRELOAD_NATIVE,AdManager.callback)
    }

    /**
     * Uses the Application instead of an Activity, so it still runs when preloadByType gets a null
     * activity.
     */
    private fun preloadRewardedVideo() {
        val ctx = AdManager.application ?: return
        preloadAd(ctx, AdPlacement.PRELOAD_REWARDED,null)
    }

    private fun preloadSplash(activity:Activity?) {
        if (activity==null)return
        preloadAd(activity, AdPlacement.PRELOAD_SPLASH,null)
    }

    private fun preloadAd(context: Context?, placement: AdPlacement, callback: AdCallback?) {
        // Checked first, so a disabled state stops both the blocklist log and the ArkManager
        // request.
        if (DomesticCode.getInstance().isDisabled) return
        val typeName = placement.typeName

        if (preloadConfigs?.contains(placement)==true){
            AdLog.log(SceneConfigManager.buildPreloadTip(typeName))
            return
        }
        // The request is built inside this callback. A null or empty response only logs a notice
        // and sends nothing to the SDK.
        ArkManager.requestAd(typeName) { response ->
            if (response==null||response.isEmpty){
                AdLog.log(SceneConfigManager.buildAdConfigNotice(typeName,typeName))
                return@requestAd
            }
            val request = AdRequest.AdRequestBuilder()
                .setAdInfo(callback)
                .setTag(response.tag)
                .setPlatform(typeName)
                .setPreload(response.isPreload)
                .setAdType(response.adType)
                .build()

            // No LoadCallback is passed, so this code never sees whether the preload succeeded.
            ads.preload.AdManager.getInstance().preloadAd(null,context, request)
        }
    }

    fun getPreloadAdUnitId(type: String?, isOuter: Boolean? = null): String? {
        var typeName: String?=null
        // Unknown types, and full_video with a null isOuter, leave typeName null, and that null is
        // still passed to resolveAdUnitId.
        when (type){
            "native"-> typeName=AdPlacement.PRELOAD_NATIVE.typeName
            "rvideo"-> typeName=AdPlacement.PRELOAD_REWARDED.typeName
            "full_video"->{
                isOuter?.let {
                    typeName=if (it) AdPlacement.PRELOAD_FULL_VIDEO_OUTER.typeName else AdPlacement.PRELOAD_FULL_VIDEO_INSIDE.typeName
                }
            }
            "ins" -> typeName=AdPlacement.PRELOAD_INS.typeName
            "open" -> typeName=AdPlacement.PRELOAD_SPLASH.typeName
        }
        return ArkManager.resolveAdUnitId(typeName)
    }

    fun isPreloadType(type: String?): Boolean {
        // True when any AdPlacement entry has exactly this typeName. A short name is true only if
        // some entry's typeName equals it.
        return AdPlacement.entries.find { it.typeName==type }!=null
    }
}
