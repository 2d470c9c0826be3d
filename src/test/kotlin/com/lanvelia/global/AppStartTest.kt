/*
 * Checks what the Application sets up at start: both singletons point at it, and the router
 * resolves fragments and starts activities for every route group. It also checks that the ad layer
 * and its SDK hold the same Application, and that push started once, counted by its log lines.
 */
package com.lanvelia.global

import com.dalnora.model.ad.AdManager
import com.elrivel.MainActivity
import com.module.accountcheck.AccountCheckActivity
import com.module.homelibrary.NewWifiHomeFragment
import com.module.library.arounter.RouteNavigator
import com.module.wifinear.WifiNearListFragment
import com.synovan.ads.MediationCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationSetsUpRoutesAdsAndPush() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric builds the manifest's application class, and both static getters must return
        // that same instance.
        assertTrue(app is GlobalApplication)
        assertSame(app, GlobalApplication.get())
        assertSame(app, AppProvider.get())

        // Every route group is in, homeLibrary's too (its stored group name is lowercase).
        assertTrue(RouteNavigator.navigate("/homeLibrary/NewWifiHomeFragment") is NewWifiHomeFragment)
        assertTrue(RouteNavigator.navigate("/wifiNearLibrary/WifiNearListFragment") is WifiNearListFragment)
        // Activity routes start their activity through the Application instead of returning an
        // object, so the started intent is read from the Application's shadow.
        RouteNavigator.navigate("/accountcheck/AccountCheckActivity")
        assertEquals(AccountCheckActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // This path names main twice and must resolve to MainActivity exactly as written.
        RouteNavigator.navigate("/main/main/MainActivity")
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The ad layer was handed this Application and passed it on to the SDK.
        assertSame(app, AdManager.application)
        assertSame(app, MediationCore.application)
        // Push was started once, for this app.
        assertEquals(1, ShadowLog.getLogsForTag("PushManager").size)
    }
}
