/*
 * Started through start() with a scene and a target class as extras. onCreate resolves the scene,
 * looks up its config and shows the unit's cached ad, or else leaves at once. Because ArkManager
 * calls back synchronously, that choice is made inside onCreate. showAd is shared with
 * SplashActivity, which passes its own close action.
 */
package com.dalnora.ui.splash

import ads.preload.AdListenerAdapter
import ads.preload.AdManager
import ads.preload.BannerRequest
import ads.preload.CachedAd
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalnora.manager.ark.ArkManager
import com.dalnora.manager.config.SceneConfigManager

/**
 * Shows the cached splash ad of a scene when the app comes back to the foreground and leaves when
 * the ad closes (opening the target first when nothing of the app is left under it).
 */
class DefaultSplashActivity : Activity() {

    private var target: Class<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        // getSerializableExtra works here because a Class is Serializable. A missing or
        // wrong-typed extra leaves target null, and leave then just finishes.
        target = intent.getSerializableExtra(EXTRA_TARGET) as? Class<*>
        val scene = SceneConfigManager.resolveScene(intent.getStringExtra(EXTRA_SCENE))
        // A null scene, a scene without config, or a unit with no cached ad all lead straight to
        // leave.
        ArkManager.getAdConfig(scene) { config ->
            val ad = config?.let { AdManager.getInstance().getCachedAd(it.getAdUnitId()) }
            if (ad == null) leave() else showAd(this, container, ad, scene) { leave() }
        }
    }

    private fun leave() {
        // Dismissal and show failure can both call leave; the isFinishing check keeps the target
        // from being started twice.
        if (isFinishing) return
        // The target starts only when this activity is the task root; otherwise finishing reveals
        // the screen that was already under the splash.
        if (isTaskRoot) {
            target?.let { startActivity(Intent(this, it)) }
        }
        finish()
    }

    companion object {
        private const val EXTRA_SCENE = "scene"
        private const val EXTRA_TARGET = "target"

        @JvmStatic
        fun start(activity: Activity?, scene: String, target: Class<*>?) {
            activity ?: return
            activity.startActivity(Intent(activity, DefaultSplashActivity::class.java).putExtra(EXTRA_SCENE, scene).putExtra(EXTRA_TARGET, target))
        }

        /**
         * Renders a splash ad into container; onClosed runs on the UI thread when it is dismissed
         * or fails to show.
         */
        internal fun showAd(activity: Activity, container: ViewGroup, ad: CachedAd, tag: String?, onClosed: () -> Unit) {
            val request = BannerRequest.BannerRequestBuilder().setContainer(container).setClosable(true).setAutoShow(true).setTag(tag).build()
            // The ad shows inside the request's container.
            ad.createView(activity, request, object : AdListenerAdapter() {
                override fun onDismissed(ad: CachedAd) {
                    // runOnUiThread runs onClosed at once when called on the UI thread, and
                    // otherwise posts it there.
                    activity.runOnUiThread(onClosed)
                }

                override fun onShowFailure(ad: CachedAd, msg: String) {
                    activity.runOnUiThread(onClosed)
                }
            })
        }
    }
}
