/*
 * Loads a splash ad by sending two no-cache requests at once and reporting to the caller a single
 * time. loadSplash resets the shared state (splashFilled, pendingCount, failedReasons), and the
 * one wrapper shared by both requests updates it. The first success goes to the caller. A later
 * success is kept as currentAd or put in TimedResultCache, depending on isDefaultLoadEnabled.
 * Failure is reported only after both requests end without a fill. init must run first to set the
 * context and the flag.
 */
package com.dalnora.model.ad.formats

import ads.preload.AdRequest
import ads.preload.CachedAd
import ads.preload.LoadCallback
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.base.utils.AdLog
import com.base.utils.SpUtils
import com.synovan.cache.TimedResultCache

/**
 * @filename : DefaultAdLoader
 * @Description : 默认的开屏广告的加载管理类
 */
@SuppressLint("StaticFieldLeak")
object DefaultAdLoader {

    /**
     * Read with a default of true and then stored as false. It is therefore true on the first init
     * against that storage and false afterwards, unless something else writes the key.
     */
    var isDefaultLoadEnabled = false
        private set
    private var splashFilled = false
    /**
     * Requests still outstanding. This matches the two loadSplashAd calls in loadSplash.
     */
    private var pendingCount = 2
    /**
     * Error strings from both requests. The failure callback sends their toString, for example
     * [e1, e2].
     */
    private val failedReasons = ArrayList<String?>()
    private var appContext: Context? = null
    /**
     * Holds a second filled ad when isDefaultLoadEnabled is true. Each later fill overwrites it.
     */
    var currentAd: CachedAd? = null

    fun init(context: Context) {
        appContext = context
        isDefaultLoadEnabled = SpUtils.get(context, "is_loadDefault", true) as Boolean
        SpUtils.put(context, "is_loadDefault", false)
    }

    fun loadSplash(
        activity: Activity?,
        tag: String?,
        platform: String?,
        adUnitId: String?,
        callback: ((success: Boolean, error: String?, cachedAd: CachedAd?) -> Unit)?
    ) {

        // Reset before both requests, so counting starts fresh for this call.
        splashFilled = false
        pendingCount = 2
        failedReasons.clear()

        AdLog.debug("是否加载兜底的配置：$isDefaultLoadEnabled")
        val wrapCallback = wrapLoadCallback(callback)
        loadSplashAd(activity,tag,platform,adUnitId,wrapCallback)
        // The same request is sent twice. Both results pass through one wrapper, so the caller
        // gets one outcome.
        loadSplashAd(activity,tag,platform,adUnitId,wrapCallback)
    }

    private fun wrapLoadCallback(callback: ((success: Boolean, error: String?, cachedAd: CachedAd?) -> Unit)?): ((cachedAd: CachedAd?, success: Boolean, error: String?) -> Unit) {
        return { cachedAd: CachedAd?, success: Boolean, error: String? ->
            if (success && cachedAd != null) {
                // A success after the first fill is set aside and not passed to the caller.
                if (splashFilled) {
                    if (isDefaultLoadEnabled) {
                        AdLog.debug("开屏已填充，广告备用")
                        currentAd=cachedAd
                    } else {
                        AdLog.debug("开屏已填充，广告缓存")
                        TimedResultCache.getInstance().put(cachedAd.cacheKey, cachedAd)
                    }
                } else {
                    splashFilled = true
                    callback?.invoke(true, null, cachedAd)
                }
            }

            // Decremented on every result, success or failure, so it reaches 0 once both requests
            // have returned.
            pendingCount--
            if (error != null) {
                failedReasons.add(error)
            }

            // Failure is sent only when both requests have ended and neither filled. For example,
            // one error followed by one success gives pendingCount 0 with splashFilled true, so
            // nothing more is sent.
            if (pendingCount <= 0 && !splashFilled) {
                callback?.invoke(false, failedReasons.toString(), null)
            }
        }
    }

    /**
     * 不走缓存加载一次开屏广告
     */
    private fun loadSplashAd(
        activity: Activity?,
        tag: String?,
        platform: String?,
        adUnitId: String?,
        callback: ((cachedAd: CachedAd?, success: Boolean, error: String?) -> Unit)?
    ) {
        val request = AdRequest.AdRequestBuilder()
            .setTag(tag)
            .setPlatform(platform)
            .setAdUnitId(adUnitId)
            .setNoCache()
            .setAdType("open")
            .build()
        ads.preload.AdManager.getInstance()
            .preloadAd(object : LoadCallback {
                override fun onAdLoaded(cachedAd: CachedAd) {
                    callback?.invoke(cachedAd, true, null)
                }

                override fun onError(cachedAd: CachedAd?, error: String?) {
                    // The failed cachedAd is dropped, because the wrapper only needs the error.
                    callback?.invoke(null, false, error)
                }
            }, activity, request)
    }

    /**
     * True only when a running process with this app's process name has foreground importance.
     * False before init or when the process list is null.
     */
    fun isAppInForeground(): Boolean {
        val ctx = appContext ?: return false
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.runningAppProcesses ?: return false
        return tasks.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == ctx.applicationInfo.processName }
    }
}
