/*
 * Plays reward videos through the ad layer's AdLoader and turns the outcome into a boolean
 * callback. The AdConfig used here is the ad layer's class, not com.lanvelia.ad.AdConfig. launch
 * wraps playRewardVideo and drops the boolean.
 */
package com.lanvelia.task

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.preload.CachedAd
import com.base.utils.AdLog
import com.dalnora.AdConfig
import com.dalnora.ShowCallback
import com.dalnora.manager.config.SceneConfigManager
import com.dalnora.model.ad.formats.AdLoader

/**
 * Runs the reward-video tasks through the app's ad layer.
 */
class TaskDialogLauncher {

    /**
     * Plays the reward video of the ad scene adId over the activity and answers whether it was
     * rewarded: the reward flag when the video closes, false when it can't be shown or the scene
     * is not configured.
     */
    fun playRewardVideo(activity: Activity, adId: String?, callback: (Boolean) -> Unit) {
        // The ad id is mapped to a scene id before anything is loaded.
        val sceneId = SceneConfigManager.resolveScene(adId)
        // Both ids must be non-empty. If either is missing, the missing-scene message is logged
        // and the callback gets false at once, on the calling thread.
        if (adId.isNullOrEmpty() || sceneId.isNullOrEmpty()) {
            AdLog.error(SceneConfigManager.buildSceneConfigMissingMessage(adId))
            callback(false)
            return
        }
        // The activity's content frame, which is passed to the ad layer as its container.
        val container = activity.findViewById<ViewGroup>(android.R.id.content)
        AdLoader.loadRewardedVideo(activity, object : ShowCallback {
            // A show failure answers false.
            override fun onAdShowFailure(tag: String?, ad: CachedAd?) = callback(false)

            // The reward flag is read only when the video closes; onAdRewarded does nothing, so
            // closing is what ends the wait.
            override fun onAdClosed(tag: String?, isRewarded: Boolean, ad: CachedAd) = callback(isRewarded)

            override fun onAdClicked(tag: String?, ad: CachedAd) {}

            override fun onAdRewarded(tag: String?, ad: CachedAd) {}

            override fun onShowing(tag: String?, ad: CachedAd) {}

            override fun onAdShow(tag: String?, ad: CachedAd) {}

            override fun onNative(tag: String?, view: View, ad: CachedAd) {}
        }, sceneId, adId, AdConfig(container = container))
    }

    /**
     * Runs the task the key names, its reward video, then calls back whatever the video's outcome.
     */
    fun launch(activity: Activity, key: String, callback: () -> Unit) {
        // The lambda ignores the boolean, so a video that was skipped or failed still runs the
        // task's callback.
        playRewardVideo(activity, key) { callback() }
    }
}
