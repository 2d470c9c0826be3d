/*
 * Robolectric tests of the app's ActivityLifecycleTracker. The tests cover the reports for
 * foreground starts, time spent and the open-ad trigger, read from the log through AdTestSupport.
 * They also cover when coming back to the app starts DefaultSplashActivity. setUp clears the
 * caches, the activity stack, the first-start flag, the last ad pause time and DefaultAdLoader's
 * current ad. All of these are static and would otherwise carry over between tests.
 */
package com.dalnora.manager.lifecycle

import android.app.Activity
import android.content.Intent
import ads.preload.AdManager
import ads.preload.AdRequest
import ads.preload.CachedAd
import ads.preload.LoadCallback
import com.dalnora.AdTestSupport
import com.dalnora.model.ad.formats.DefaultAdLoader
import com.dalnora.ui.splash.DefaultSplashActivity
import com.dalnora.ui.splash.SplashActivity
import com.synovan.cache.TimedResultCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleTrackerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Log prefix of the open-ad trigger report; its status and reward_value fields tell whether a
     * splash was shown and whether a cached or spare ad was used.
     */
    private val trigger = "开屏广告_触发"

    @Before
    fun setUp() {
        AdTestSupport.reset()
        ActivityLifecycleTracker.activityStack.clear()
        ActivityLifecycleTracker.isFirstStart = false
        ActivityLifecycleTracker.lastAdPauseTime = 0
        DefaultAdLoader.currentAd = null
    }

    /**
     * Each call takes the next started intent off the queue, so repeated calls drain it and then
     * return null.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun comingBackShowsTheCachedSplashAndReportsTheTrigger() {
        // With isFirstStart set, the first start reports a foreground start but no trigger.
        ActivityLifecycleTracker.isFirstStart = true
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(AdTestSupport.reports(trigger).isEmpty())
        // The sleep lets time pass before the stop, so the stop makes one time report.
        Thread.sleep(2)
        controller.pause().stop()
        AdTestSupport.idle()
        assertEquals(1, AdTestSupport.reports("应用_时长").size)
        // Starting the stopped activity again counts as coming back, which reports a second
        // foreground start and a successful trigger with a cached ad.
        controller.start()
        // Both starts, the first one and coming back, are foreground starts.
        assertEquals(2, AdTestSupport.reports("应用_前台").size)
        val report = AdTestSupport.reports(trigger).single()
        assertTrue(report, report.contains("status=成功") && report.contains("reward_value=瀑布流"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DefaultSplashActivity::class.java.name, intent.component?.className)

        // The splash shows the cached ad and leaves when it is closed.
        val splash = Robolectric.buildActivity(DefaultSplashActivity::class.java, intent).setup().get()
        AdTestSupport.findText(splash.window.decorView, "关闭")!!.performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aSecondInstanceOfTheSameScreenKeepsTheAppInFront() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // Two activities are started and only the first is stopped; the second stays on the stack,
        // so the app stays in front and no time report is made.
        Robolectric.buildActivity(Activity::class.java).setup()
        Thread.sleep(2)
        first.pause().stop()
        assertFalse(ActivityLifecycleTracker.isStackEmpty())
        assertTrue(AdTestSupport.reports("应用_时长").isEmpty())
    }

    @Test
    fun splashRulesOnComingBack() {
        // Within 3 s of a full-screen ad, with "side", or for the splash itself: no splash.
        ActivityLifecycleTracker.lastAdPauseTime = System.currentTimeMillis()
        Robolectric.buildActivity(Activity::class.java).setup()
        // The stack is cleared after each start so the next start again counts as coming back.
        ActivityLifecycleTracker.activityStack.clear()
        ActivityLifecycleTracker.lastAdPauseTime = 0
        Robolectric.buildActivity(Activity::class.java, Intent().putExtra("side", true)).setup()
        ActivityLifecycleTracker.activityStack.clear()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ActivityLifecycleTracker.activityStack.clear()
        assertTrue(AdTestSupport.reports(trigger).isEmpty())

        // Nothing cached: the spare is cached under the splash unit id and shown.
        AdTestSupport.idle()
        AdTestSupport.reset()
        var spare: CachedAd? = null
        // The spare is an open ad for unit spare loaded with setNoCache; the ad the callback gets
        // is kept and then set as DefaultAdLoader's current ad.
        val request = AdRequest.AdRequestBuilder().setAdUnitId("spare").setAdType("open").setNoCache().build()
        AdManager.getInstance().preloadAd(object : LoadCallback {
            override fun onAdLoaded(cachedAdv: CachedAd) { spare = cachedAdv }
            override fun onError(cachedAdv: CachedAd?, error: String?) {}
        }, app, request)
        AdTestSupport.idle()
        // Drains the starts queued so far, so nextStarted below sees only the one from coming
        // back.
        while (nextStarted() != null) continue
        DefaultAdLoader.currentAd = spare
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(AdTestSupport.reports(trigger).single().contains("reward_value=兜底"))
        assertEquals(DefaultSplashActivity::class.java.name, nextStarted())
        // Showing the spare puts it into the cache under unit_splash and clears currentAd, so a
        // spare serves one showing.
        assertSame(spare, TimedResultCache.getInstance().entries["unit_splash"]?.cachedAd)
        assertNull(DefaultAdLoader.currentAd)

        // Neither cached nor spare: the miss is reported and nothing is shown.
        ActivityLifecycleTracker.activityStack.clear()
        AdTestSupport.reset()
        // After reset nothing is cached and no spare is held, so the trigger reports a failure and
        // no activity starts.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(AdTestSupport.reports(trigger).single().contains("status=失败"))
        assertNull(nextStarted())
    }
}
