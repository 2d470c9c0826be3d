/*
 * onCreate resolves the splash scene, then checks the app-wide switch and the scene's config, then
 * asks DefaultAdLoader for a splash ad; any missing piece or failed load opens the target instead.
 * The load result is handled on the UI thread. A loaded ad is shown through
 * DefaultSplashActivity.showAd, with openTarget as its close action.
 */
package com.dalnora.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.base.utils.AdLog
import com.dalnora.DomesticCode
import com.dalnora.manager.ark.ArkManager
import com.dalnora.manager.config.SceneConfigManager
import com.dalnora.model.ad.formats.AdActivityRegistry
import com.dalnora.model.ad.formats.DefaultAdLoader

/**
 * The launcher. ActivityLifecycleTracker preloads every placement when it is created; it loads a
 * splash ad, shows it and opens the target when the ad closes, or opens the target at once when no
 * ad comes.
 */
class SplashActivity : Activity() {

    private var targetOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        val scene = SceneConfigManager.resolveScene(AdActivityRegistry.getSplashScene())
        // A null scene or a set app-wide switch skips both the config lookup and any ad request.
        if (scene == null || DomesticCode.getInstance().isAdsDisabled()) {
            openTarget()
            return
        }
        ArkManager.getAdConfig(scene) { config ->
            if (config == null || config.isDisabled()) {
                openTarget()
                return@getAdConfig
            }
            // The load uses the config's tag, while the ad shown below is tagged with the scene.
            DefaultAdLoader.loadSplash(this, config.getTag(), scene, config.getAdUnitId()) { success, error, cachedAd ->
                runOnUiThread {
                    if (success && cachedAd != null) {
                        DefaultSplashActivity.showAd(this, container, cachedAd, scene) { openTarget() }
                    } else {
                        AdLog.debug("开屏广告加载失败：$error")
                        openTarget()
                    }
                }
            }
        }
    }

    private fun openTarget() {
        // The close path and the failure paths can both end here; the flag lets the target start
        // only once and finish run only once.
        if (targetOpened) return
        targetOpened = true
        startActivity(Intent(this, AdActivityRegistry.getTargetActivityClass()))
        finish()
    }
}
