/*
 * Preloads and shows the splash ("open") ad for the app. preloadSplash resolves the preload scene,
 * fetches its config on a background thread, issues a preload request and records when it did so
 * in lastPreloadTime. showSplash later resolves the splash scene, looks for an ad cached under the
 * config's unit id, falls back to DefaultAdLoader.currentAd, or reports a no-cache error, then
 * reports a trigger event that includes the seconds elapsed since the last preload. Both methods
 * stop early when the scene is empty, ads are disabled or the config is missing or disabled.
 */
package com.dalnora.model.ad.formats

import android.app.Activity
import android.text.TextUtils
import ads.preload.AdManager
import ads.preload.AdRequest
import ads.preload.CachedAd
import ads.preload.LoadCallback
import ads.preload.AdEventDispatcher
import com.base.custom.AdError
import com.base.thread.ThreadUtils
import com.base.utils.AdLog
import com.dalnora.AdPlacement
import com.dalnora.DomesticCode
import com.dalnora.manager.ark.ArkManager
import com.dalnora.manager.config.SceneConfigManager
import com.dalnora.model.analysis.AnalysisKey
import com.dalnora.model.analysis.AnalysisManager
import com.dalnora.model.analysis.AnalysisParam
import com.dalnora.model.analysis.AnalysisReporter
import com.dalnora.ui.splash.DefaultSplashActivity
import com.synovan.cache.TimedResultCache
import java.math.BigDecimal

/**
 * Splash Ad Loader
 */
object SplashAdManager {
    /**
     * Zero until the first preload request is issued; elapsedSecondsSince treats zero as no
     * preload and reports 0.
     */
    private var lastPreloadTime: Long = 0

    /**
     * Preload an splash ad
     */
    fun preloadSplash(activity: Activity?) {
        val splashScene = AdPlacement.PRELOAD_SPLASH.getValue()
        // Same value as splashScene, used both as the config key and as the request's platform.
        val sceneId = AdPlacement.PRELOAD_SPLASH.getValue()
        if (TextUtils.isEmpty(sceneId)) {
            AdLog.error(SceneConfigManager.buildSceneConfigMissingMessage(splashScene))
            return
        }

        if (DomesticCode.getInstance().isAdsDisabled()) {
            return
        }
        // The config lookup and request start off the calling thread.
        ThreadUtils.execute {
            ArkManager.getAdConfig(sceneId) { config ->
                if (config == null || config.isDisabled()) {
                    AdLog.error(SceneConfigManager.buildAdConfigNotice(sceneId, splashScene))
                    return@getAdConfig
                }
                val request = AdRequest.AdRequestBuilder().setTag(config.getTag()).setPlatform(splashScene).setAdUnitId(config.getAdUnitId()).setAdType("open").build()
                // Stamped before the request goes out and whatever its outcome, since both load
                // callbacks are empty; showSplash checks the cache itself instead.
                lastPreloadTime = System.currentTimeMillis()
                AdManager.getInstance().preloadAd(object : LoadCallback {
                    override fun onAdLoaded(ad: CachedAd) {}

                    override fun onError(ad: CachedAd?, msg: String) {}
                }, activity, request)
            }
        }

    }

    /**
     * Show the cached or fallback splash ad and report the trigger event
     */
    fun showSplash(activity: Activity?) {
        // The scene and target activity come from the registry, and the scene is resolved to a
        // sceneId before the config lookup.
        val splashScene = AdActivityRegistry.getSplashScene()
        val targetClass = AdActivityRegistry.getTargetActivityClass()
        val sceneId = SceneConfigManager.resolveScene(splashScene)
        if (sceneId.isNullOrEmpty()) {
            AdLog.error(SceneConfigManager.buildSceneConfigMissingMessage(splashScene))
            return
        }

        if (DomesticCode.getInstance().isAdsDisabled()) {
            return
        }

        ArkManager.getAdConfig(sceneId) { config ->
            if (config == null || config.isDisabled()) {
                AdLog.error(SceneConfigManager.buildAdConfigNotice(sceneId, splashScene))
                return@getAdConfig
            }
            var result = "成功"
            // The cache is keyed by the config's ad unit id, the same id the preload request used.
            val cachedAd: CachedAd? = AdManager.getInstance().getCachedAd(config.getAdUnitId())
            var mode = ""
            if (cachedAd != null) {
                // 优先使用缓存的广告
                AdLog.debug("使用缓存的开屏广告")
                DefaultSplashActivity.start(activity, splashScene, targetClass)
                mode = "瀑布流"
            } else {
                // 兜底广告
                if (DefaultAdLoader.currentAd != null) {
                    AdLog.debug("使用兜底的开屏广告")
                    DefaultAdLoader.currentAd?.let {
                        // The fallback ad is stored under the unit id before the activity starts,
                        // then cleared so it is shown at most once.
                        TimedResultCache.getInstance().put(config.getAdUnitId(), it)
                    }
                    // 清空缓存的兜底广告
                    DefaultAdLoader.currentAd = null
                    DefaultSplashActivity.start(activity, splashScene, targetClass)
                    mode = "兜底"
                } else {
                    // 开屏广告没有缓存
                    AnalysisManager.getInstance().trackAdEvent(config.getTag(), splashScene, config.getAdUnitId(), "open", null, false, false, false)
                    result = "失败"
                    AdLog.debug("开屏广告没缓存")
                    AdEventDispatcher.getInstance().getDelegate().reportAdError(config.getTag(), splashScene, config.getAdUnitId(), config.getAdType(), null, AdError.NO_CACHE.message, false, false, false, false)
                }
            }
            // Every path that reaches here reports one trigger event, including the failure path.
            val source = if (DefaultAdLoader.isAppInForeground()) "前台" else "后台"
            AnalysisReporter.report("开屏广告_触发", AnalysisParam(AnalysisKey.TYPE.getKey(), sceneId), AnalysisParam(AnalysisKey.STATUS.getKey(), result), AnalysisParam(AnalysisKey.SOURCE.getKey(), source), AnalysisParam(AnalysisKey.INFO_VALUE.getKey(), elapsedSecondsSince(lastPreloadTime).toString()), AnalysisParam(AnalysisKey.REWARD_VALUE.getKey(), mode))
        }

    }

    /**
     * 计算startTime到当前时间的秒数
     */
    private fun elapsedSecondsSince(startTime: Long): Float {
        val current = System.currentTimeMillis()
        // Guards both an unset timestamp and a clock that is not ahead of it, returning 0 in
        // either case.
        if (startTime <= 0 || startTime >= current) {
            return 0f
        }
        val elapsedMillis = current - startTime
        // Example: 12345 ms elapsed gives 12.345 s, which roundToOneDecimal turns into 12.3.
        val elapsedSeconds = elapsedMillis.toDouble() / 1000
        return roundToOneDecimal(elapsedSeconds)
    }

    /**
     * 将 double 保留一位小数，返回 float
     */
    private fun roundToOneDecimal(value: Double): Float {
        return try {
            // valueOf takes the double's shortest decimal form, so 0.3 stays 0.3 rather than
            // 0.2999... before flooring.
            val bd = BigDecimal.valueOf(value)
            // ROUND_FLOOR truncates toward negative infinity, so 12.39 becomes 12.3 rather than
            // 12.4.
            bd.setScale(1, BigDecimal.ROUND_FLOOR).toFloat()
        } catch (e: Exception) {
            // Any failure is logged and reported as 0 seconds.
            AdLog.exception(e)
            0f
        }
    }
}
