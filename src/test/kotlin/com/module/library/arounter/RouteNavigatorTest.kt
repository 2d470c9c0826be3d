/*
 * Checks RouteNavigator's path lookups. A fragment path returns a new instance on every call, with
 * the extras set as its arguments. A path without a route returns null and starts nothing. An
 * activity path starts from the activity that SDKLib's app state manager reports as current, and
 * falls back to the Application with FLAG_ACTIVITY_NEW_TASK once nothing is resumed.
 */
package com.module.library.arounter

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lanvelia.ad.SDKLib
import com.module.wifinear.WifiNearListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteNavigatorTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun fragmentRouteGivesANewFragmentWithTheExtras() {
        val first = RouteNavigator.navigate("/wifiNearLibrary/WifiNearListFragment")
        val bundle = Bundle().apply { putString("url", "u") }
        val second = RouteNavigator.navigateWithExtras("/wifiNearLibrary/WifiNearListFragment", bundle)
        assertTrue(second is WifiNearListFragment)
        // The two results are different objects, so fragment routes never hand back a cached
        // instance.
        assertNotSame(first, second)
        assertEquals("u", (second as WifiNearListFragment).arguments?.getString("url"))
    }

    @Test
    fun pathWithoutRouteReturnsNullAndStartsNothing() {
        // Neither path has a route, so both calls return null whether or not a Bundle is passed.
        assertNull(RouteNavigator.navigate("/boost/BoostActivity"))
        assertNull(RouteNavigator.navigateWithExtras("/money_sdk/webview/WebViewActivity", Bundle()))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun activityRouteStartsFromTheResumedActivity() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // setup() resumes the activity, which makes it the current one in the app state manager.
        assertSame(activity, SDKLib.getAppStateManager().currentActivity)
        RouteNavigator.navigate("/accountcheck/AccountCheckActivity")
        val started = shadowOf(activity).nextStartedActivity
        // Starting from an activity needs no new task, so the flag is absent.
        assertEquals(0, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)

        // Once nothing is resumed, the Application starts it in a new task.
        controller.pause()
        // Pausing alone clears the current activity.
        assertNull(SDKLib.getAppStateManager().currentActivity)
        RouteNavigator.navigate("/accountcheck/AccountCheckActivity")
        assertTrue(shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
