/*
 * Checks the SDK state that the app's startup leaves in the Robolectric application. The shared
 * PreloadManager holds the app's preload checker and show listener. The dispatcher's delegate is
 * the tracking listener, and the SDK's lifecycle callbacks are registered with the app's tracker.
 * MediationCore holds the application, the package name as user id and the ad_app_key string. The
 * network request slot is unit_splash. The second test runs an app preload by type and reads the
 * ad back from TimedResultCache under the unit id the app resolves for it.
 */
package ads.preload

import android.os.Looper
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.dalnora.model.analysis.AdTrackManager
import com.gj.wifi.R
import com.synovan.ads.MediationCore
import com.synovan.ads.ad.base.NetworkRequestHolder
import com.synovan.cache.TimedResultCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.dalnora.manager.lifecycle.ActivityLifecycleTracker as AppTracker
import com.dalnora.model.ad.AdManager as AppAdManager
import com.dalnora.model.ad.PreloadManager as AppPreloadManager

/** The SDK as the app's start sets it up. */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appStartHandsConfigSlotListenersAndCheckerToTheSdk() {
        val sdk = PreloadManager.getSharedInstance()
        assertSame(AppAdManager.preloadChecker, sdk.preloadChecker)
        assertSame(AppAdManager.Cp2Shower, sdk.showListener)
        assertSame(AdTrackManager.getInstance().adEventListener, AdEventDispatcher.getInstance().delegate)
        assertTrue(AppTracker.callbacks.contains(ads.preload.lifecycle.ActivityLifecycleTracker.getCallbacks()))
        assertSame(app, MediationCore.application)
        assertEquals(app.packageName, MediationCore.userId)
        assertEquals(app.getString(R.string.ad_app_key), MediationCore.appKey)
        assertEquals(app.getString(R.string.ad_app_key), sdk.appKey)
        val slot = NetworkRequestHolder.instance.requestInfo as PangleNetworkRequestInfo
        assertEquals("unit_splash", slot.slotId)
    }

    @Test
    fun appPreloadPutsTheAdIntoTheCacheUnderItsUnitId() {
        val unitId = AppPreloadManager.getPreloadAdUnitId("rvideo", false)!!
        // Removed first so the read below can only see the ad this preload puts.
        TimedResultCache.getInstance().remove(unitId)
        AppPreloadManager.preloadByType(null, "rvideo")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        // The looper run lets the load finish, and the sleep moves the wall clock past the put's
        // millisecond so the cache serves the entry.
        Thread.sleep(5)
        val ad = TimedResultCache.getInstance().get(unitId)!!
        assertEquals(unitId, ad.cacheKey)
        assertEquals("rvideo", ad.adType)
    }
}
