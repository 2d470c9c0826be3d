/*
 * Tests the app's AdLoader entry points on a plain activity whose content is a FrameLayout
 * container. A recording ShowCallback and LoadListener write each event as a "name:tag" or
 * "name:platform" string into one list. The assertions therefore check both which events arrived
 * and their order.
 */
package com.dalnora.model.ad.formats

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import ads.preload.CachedAd
import com.base.custom.AdCallback
import com.dalnora.AdConfig
import com.dalnora.AdTestSupport
import com.dalnora.ShowCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {
    private val events = mutableListOf<String>()
    private val recorder = object : ShowCallback {
        override fun onAdShowFailure(tag: String?, ad: CachedAd?) { events += "failure:$tag:$ad" }
        override fun onAdClicked(tag: String?, ad: CachedAd) { events += "clicked:$tag" }
        override fun onAdRewarded(tag: String?, ad: CachedAd) { events += "rewarded:$tag" }
        override fun onShowing(tag: String?, ad: CachedAd) { events += "showing:$tag" }
        override fun onAdClosed(tag: String?, isRewarded: Boolean, ad: CachedAd) { events += "closed:$tag:$isRewarded" }
        override fun onAdShow(tag: String?, ad: CachedAd) { events += "shown:$tag" }
        override fun onNative(tag: String?, view: View, ad: CachedAd) { events += "native:$tag" }
    }
    private val listener = object : LoadListener {
        override fun onSuccess(platform: String) { events += "success:$platform" }
        override fun onFailure(platform: String) { events += "failure:$platform" }
    }
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        AdTestSupport.reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    @Test
    fun rewardedVideoShowsAndReportsEveryEvent() {
        // Scene and tag are both wifi_test, and the ad is placed in the container passed through
        // AdConfig once the looper runs.
        AdLoader.loadRewardedVideo(activity, recorder, "wifi_test", "wifi_test", AdConfig(container = container))
        AdTestSupport.idle()
        val ad = container.getChildAt(0)
        ad.performClick()
        // The first click hits the ad itself and the close text then ends it; the closed event
        // comes after the reward and carries isRewarded true.
        AdTestSupport.findText(ad, "关闭")!!.performClick()
        assertEquals(
            listOf("showing:wifi_test", "shown:wifi_test", "native:wifi_test", "clicked:wifi_test", "rewarded:wifi_test", "closed:wifi_test:true"),
            events
        )
    }

    @Test
    fun unconfiguredSceneReportsAShowFailure() {
        // An unknown scene fails at once, before any idle, with a null ad, and nothing is added to
        // the container.
        AdLoader.loadRewardedVideo(activity, recorder, "no_such_scene", "p", AdConfig(container = container))
        assertEquals(listOf("failure:no_such_scene:null"), events)
        assertEquals(0, container.childCount)
    }

    @Test
    fun nativeAdReportsSuccessOrFailure() {
        AdLoader.loadNativeAd(activity, listener, "preload_native", "native", object : AdCallback {}, false)
        // The unknown scene fails synchronously, so its failure is listed before the success even
        // though its call comes second; the success is only reported after idle and names the
        // platform native.
        AdLoader.loadNativeAd(activity, listener, "no_such_scene", "native", object : AdCallback {}, false)
        AdTestSupport.idle()
        assertEquals(listOf("failure:no_such_scene", "success:native"), events)
    }
}
