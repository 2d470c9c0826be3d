/*
 * Robolectric tests of the launcher SplashActivity, with the ad state reset before and after each
 * test because the caches are static. With ads on, starting it preloads every AdPlacement into
 * TimedResultCache under the unit id ArkManager resolves for its type. It then shows the splash
 * ad, and only when the ad's close text is clicked does it open MainActivity and finish. With
 * DomesticCode disabled, it opens MainActivity at once and caches nothing even after the looper
 * runs.
 */
package com.dalnora.ui.splash

import com.dalnora.AdPlacement
import com.dalnora.AdTestSupport
import com.dalnora.DomesticCode
import com.dalnora.manager.ark.ArkManager
import com.elrivel.MainActivity
import com.synovan.cache.TimedResultCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() = AdTestSupport.reset()

    @After
    fun tearDown() = AdTestSupport.reset()

    @Test
    fun launcherPreloadsEveryPlacementShowsTheSplashThenOpensMain() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AdTestSupport.idle()
        for (placement in AdPlacement.values()) {
            val unitId = ArkManager.resolveAdUnitId(placement.typeName)
            assertTrue(placement.name, TimedResultCache.getInstance().entries.containsKey(unitId))
        }
        // The splash ad is on screen; main opens when it closes.
        assertNull(shadowOf(activity).nextStartedActivity)
        AdTestSupport.findText(activity.window.decorView, "关闭")!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun adsSwitchedOffOpenMainAtOnceWithoutPreloading() {
        DomesticCode.getInstance().isDisabled = true
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        AdTestSupport.idle()
        assertTrue(TimedResultCache.getInstance().entries.isEmpty())
    }
}
