/*
 * Starts the app's services in onCreate in a fixed order. It stores the static instance first, so
 * AppProvider, SpStore and SDKLib work during the later steps. It then registers the activity
 * tracker, adds the router groups, and starts the ad layer and push. Calling get() before onCreate
 * throws, because instance is lateinit.
 */
package com.lanvelia.global

import android.app.Application
import android.content.pm.ApplicationInfo
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$accountcheck`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$homeLibrary`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$main`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$wifiNearLibrary`
import com.dalnora.manager.config.SceneConfigManager
import com.dalnora.manager.lifecycle.ActivityLifecycleTracker
import com.dalnora.model.ad.AdManager
import com.dalnora.model.ad.formats.DefaultAdLoader
import com.igexin.sdk.PushManager
import com.lanvelia.R
import com.lanvelia.ad.AppStateManager

/**
 * The app's Application: sets up, once, the router with every route group, the ad layer and push,
 * and follows which activity is in front (SDKLib.getAppStateManager()).
 */
class GlobalApplication : Application() {
    /**
     * Created along with the Application object, so it exists before onCreate registers it.
     */
    val appStateManager = AppStateManager()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Registered before any activity is created, so the tracker sees the first resume.
        registerActivityLifecycleCallbacks(appStateManager)
        initRouter()
        initAds()
        PushManager.getInstance().initialize(this)
    }

    private fun initRouter() {
        // Nothing here can scan the dex files for route groups, so each group is added by hand.
        ARouter.init(this)
        // ARouter.addRouteGroup refuses a group whose stored group name differs from the path's
        // first segment, as homeLibrary's lowercase one does; the groups go in under that segment.
        LogisticsCenter.addRouteGroupDynamic("homeLibrary", `ARouter$$Group$$homeLibrary`())
        LogisticsCenter.addRouteGroupDynamic("wifiNearLibrary", `ARouter$$Group$$wifiNearLibrary`())
        LogisticsCenter.addRouteGroupDynamic("main", `ARouter$$Group$$main`())
        LogisticsCenter.addRouteGroupDynamic("accountcheck", `ARouter$$Group$$accountcheck`())
    }

    private fun initAds() {
        // True for debuggable builds; it is passed as both of the last two arguments of
        // AdManager.initialize.
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        ActivityLifecycleTracker.register(this)
        // Loads the scene config in Application.onCreate, before any activity can ask
        // TaskDialogLauncher to resolve a scene.
        SceneConfigManager.loadConfig(this)
        DefaultAdLoader.init(this)
        AdManager.initialize(
            this,
            packageName,
            getString(R.string.app_name),
            getString(R.string.ad_app_key),
            getString(R.string.ad_channel),
            getString(R.string.ad_region),
            null,
            debug,
            debug
        )
    }

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: GlobalApplication

        @JvmStatic
        fun get(): GlobalApplication = instance
    }
}
