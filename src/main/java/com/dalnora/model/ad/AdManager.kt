/*
 * Keeps the application and callback, then starts the ads.preload SDK with a config built from the
 * app identifiers and the slot fields of AdActivityRegistry. Three adapters go to the SDK, along
 * with the event listener from AdTrackManager. Lifecycle registration is forwarded to
 * ActivityLifecycleTracker, show reports go to AnalysisManager, and preload questions go to
 * PreloadManager. initialize must run before PreloadManager reads application or callback, because
 * both stay null until then.
 */
package com.dalnora.model.ad

import ads.preload.AdConfig
import android.app.Application
import com.base.custom.AdCallback
import com.dalnora.manager.lifecycle.ActivityLifecycleTracker
import com.dalnora.model.ad.formats.AdActivityRegistry
import com.dalnora.model.analysis.AdTrackManager
import com.dalnora.model.analysis.AnalysisManager

/**
 * @filename : AdManager
 * @Description : 广告管理类
 */
object AdManager {

    /**
     * Set only by initialize. PreloadManager skips the rewarded preload while this is null.
     */
    var application: Application? = null
        private set
    /**
     * Set only by initialize. PreloadManager passes it into native preload requests only.
     */
    var callback: AdCallback? = null
        private set

    object ActivityLifecycleAdapter : ads.preload.AdManager.LifecycleRegistrar {
        override fun addActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
            ActivityLifecycleTracker.registerCallback(callback)
        }
    }

    object Cp2Shower : ads.preload.AdManager.ShowListener {
        override fun showCp2Sdk(
            tag: String?,
            platform: String?,
            adUnitId: String?,
            adType: String?,
            errorCode: String?,
            fromCache: Boolean,
            preloaded: Boolean,
            isAsync: Boolean
        ) {
            AnalysisManager.getInstance()
                .showCp2Sdk(tag, platform, adUnitId, adType, errorCode, fromCache, preloaded, isAsync)
        }
    }

    /**
     * Both answers come from PreloadManager. isPreload compares the type with AdPlacement typeName
     * values, and the unit id lookup maps short type names such as native or rvideo.
     */
    val preloadChecker = object : ads.preload.AdManager.PreloadChecker {
        override fun isPreload(type: String?): Boolean {
            return PreloadManager.isPreloadType(type)
        }

        override fun getPreloadAdUnitId(type: String?, isOuter: Boolean): String? {
            return PreloadManager.getPreloadAdUnitId(type, isOuter)
        }
    }

    fun initialize(
        application: Application?,
        appId: String,
        appName: String,
        appKey: String,
        channel: String,
        region: String,
        callback: AdCallback?,
        debug: Boolean,
        enableLog: Boolean
    ) {
        // Both are replaced on every call, including with null, so a later initialize overwrites
        // what PreloadManager sees.
        this.application = application
        this.callback = callback
        // The debug flag goes into the built config, while enableLog is passed as a separate
        // argument after the listener, show listener, lifecycle registrar and preload checker.
        ads.preload.AdManager.getInstance().init(
            application,
            AdConfig.AdConfigBuilder()
                .setAppId(appId)
                .setAppName(appName)
                .setAppKey(appKey)
                .setSlotInfo(
                    AdConfig.SlotInfo(
                        AdActivityRegistry.slotId,
                        AdActivityRegistry.slotName,
                        AdActivityRegistry.slotType
                    )
                )
                .setChannel(channel)
                .setRegion(region)
                .setDebugMode(debug)
                .build(),
            AdTrackManager.getInstance().adEventListener,
            Cp2Shower,
            ActivityLifecycleAdapter,
            preloadChecker,
            enableLog
        )
    }
}
