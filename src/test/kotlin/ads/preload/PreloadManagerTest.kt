/*
 * Robolectric tests of PreloadManager's preload, fallback and show paths against TimedResultCache,
 * with ad loads finishing on the main looper. setUp re-inits the shared SDK with two fakes. A
 * proxy event listener records each call's method name and arguments. A preload checker maps an ad
 * type t to the unit "pre-t" and treats only the tag "preload" as preload. setUp then empties the
 * cache. The SDK and cache are singletons, so every test relies on that reset. Assertions read the
 * recorded reports, loaded ads and error messages.
 */
package ads.preload

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.base.custom.AdError
import com.base.custom.AdErrors
import com.synovan.cache.CacheEntry
import com.synovan.cache.CacheItem
import com.synovan.cache.TimedResultCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PreloadManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val sdk = PreloadManager.getSharedInstance()
    private val cache = TimedResultCache.getInstance()
    /**
     * Each entry is an AdEventListener method name with its raw argument array, which a proxy
     * passes as null for a method without arguments.
     */
    private val reports = mutableListOf<Pair<String, Array<Any?>>>()
    private val loaded = mutableListOf<CachedAd>()
    private val errors = mutableListOf<String?>()
    private val callback = object : LoadCallback {
        override fun onAdLoaded(cachedAdv: CachedAd) {
            loaded += cachedAdv
        }

        override fun onError(cachedAdv: CachedAd?, error: String?) {
            errors += error
        }
    }

    @Before
    fun setUp() {
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdManager.AdEventListener::class.java)) { _, m, args ->
            reports += m.name to args
            null
        } as AdManager.AdEventListener
        val checker = object : AdManager.PreloadChecker {
            override fun getPreloadAdUnitId(adType: String?, isAsync: Boolean) = "pre-$adType"
            override fun isPreload(tag: String?) = tag == "preload"
        }
        sdk.init(app, AdConfig.AdConfigBuilder().setAppId("id").setAppKey("key").build(), listener, null, null, checker, false)
        // Cleared after init so no ad put by an earlier test can be served here.
        cache.entries.clear()
    }

    /**
     * Every request carries tag "t" and platform "p", which the error report assertions below
     * check for.
     */
    private fun request(adType: String, unitId: String?) =
        AdRequest.AdRequestBuilder().setTag("t").setPlatform("p").setAdType(adType).setAdUnitId(unitId).build()

    // TimedResultCache serves an entry only from the millisecond after it was put.
    private fun idle() {
        // idleFor runs the loads posted to the main looper; the real sleep then moves
        // System.currentTimeMillis past the put's millisecond, which idleFor does not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }

    @Test
    fun preloadCachesTheAdUnderItsUnitIdForFortyMinutes() {
        sdk.preloadAd(null, app, request("rvideo", "u-40"))
        idle()
        val ad = cache.get("u-40")
        assertNotNull(ad)
        assertEquals("rvideo", ad!!.adType)
        val now = System.currentTimeMillis()
        // 40 * 60 * 1000 ms is forty minutes: an entry stamped one second inside that age is still
        // served, one stamped one second past it is not.
        cache.entries["u-40"] = CacheEntry(ad, now - 40 * 60 * 1000 + 1000)
        assertSame(ad, cache.get("u-40"))
        cache.entries["u-40"] = CacheEntry(ad, now - 40 * 60 * 1000 - 1000)
        assertNull(cache.get("u-40"))
        // With the entry expired, the fallback request finds nothing cached and fails with the
        // no-cache message.
        sdk.preloadAdOrFallback(callback, app, true, request("rvideo", "u-40"))
        assertEquals(listOf(AdErrors.NoCacheError.create()), errors)
    }

    @Test
    fun adsAreMadeWithTheConfiguredAppId() {
        // loadAds returns exactly one ad for these arguments, and its appId comes from the config
        // set in setUp.
        assertEquals("id", sdk.loadAds(app, false, "s", 3).single().appId)
    }

    @Test
    fun cachedAdOfTheAskedUnitComesBeforeTheOpenAd() {
        // The open preload names no unit, so it loads the checker's "pre-open"; below, a cached
        // unit is returned itself while an uncached one falls back to that open ad.
        sdk.preloadAd(null, app, request("open", null))
        sdk.preloadAd(null, app, request("ins", "u-asked"))
        idle()
        assertEquals("u-asked", sdk.getCachedAd("u-asked").cacheKey)
        assertEquals("pre-open", sdk.getCachedAd("u-none").cacheKey)
    }

    @Test
    fun withoutAPreloadCheckerRequestsLoadTheirOwnUnit() {
        // With a null checker, requests keep their own unit id, and the ad the callback gets is
        // the same instance the cache serves.
        sdk.init(app, AdConfig.AdConfigBuilder().setAppId("id").setAppKey("key").build(), null, null, null, null, false)
        sdk.preloadAd(callback, app, request("ins", "u-own"))
        idle()
        assertEquals(listOf("u-own"), loaded.map { it.cacheKey })
        assertSame(loaded[0], sdk.getCachedAd("u-own"))
    }

    @Test
    fun secondRequestForALoadingSlotWaitsForTheSameAd() {
        sdk.preloadAd(callback, app, request("ins", "u-wait"))
        // The second request finds the slot still loading, so nothing arrives before idle;
        // afterwards both callbacks hold the same ad instance.
        sdk.preloadAd(callback, app, request("ins", "u-wait"))
        assertEquals(0, loaded.size)
        idle()
        assertEquals(2, loaded.size)
        assertSame(loaded[0], loaded[1])
    }

    @Test
    fun showRequestWaitsOnTheLoadingPreloadOfItsType() {
        // A preload request names no unit id: it loads the checker's preload unit id.
        sdk.preloadAd(null, app, request("full_video", null))
        // The show request names scene-unit but waits on the full_video preload still loading,
        // gets the pre-full_video ad, and nothing is cached under scene-unit.
        sdk.preloadAdOrFallback(callback, app, false, request("full_video", "scene-unit"))
        idle()
        assertEquals(listOf("pre-full_video"), loaded.map { it.cacheKey })
        assertSame(loaded[0], cache.get("pre-full_video"))
        assertNull(cache.get("scene-unit"))
    }

    @Test
    fun fallbackWithNothingCachedFailsWithTheNoCacheError() {
        sdk.preloadAdOrFallback(callback, app, true, request("rvideo", "u-none"))
        // The error arrives before any idle, and exactly one reportAdError is recorded whose first
        // six arguments are tag, platform, unit, type, null and the message.
        assertEquals(listOf(AdError.NO_CACHE.message), errors)
        assertEquals(AdErrors.NoCacheError.create(), AdError.NO_CACHE.message)
        val (name, args) = reports.single()
        assertEquals("reportAdError", name)
        assertEquals(listOf("t", "p", "u-none", "rvideo", null, AdError.NO_CACHE.message), args.take(6))
        // Idling afterwards shows the fallback started no load of its own.
        idle()
        assertNull(cache.get("u-none"))
        assertEquals(0, loaded.size)
    }

    @Test
    fun loadErrorIsReportedAndTheSlotCanLoadAgain() {
        // An empty unit id makes the load fail; after that failure the slot accepts a new request,
        // so the second call also fails and reports again.
        sdk.preloadAd(callback, app, request("native", ""))
        idle()
        sdk.preloadAd(callback, app, request("native", ""))
        idle()
        assertEquals(2, errors.size)
        assertEquals(listOf("reportAdError", "reportAdError"), reports.map { it.first })
        assertEquals(0, loaded.size)
    }

    @Test
    fun shownAdReportsItsEventsAndIsNotServedAgain() {
        sdk.preloadAd(callback, app, request("rvideo", "u-show"))
        idle()
        val ad = loaded.single()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val seen = mutableListOf<String>()
        val view = ad.createView(activity, BannerRequest.BannerRequestBuilder().setContainer(container).build(), object : AdListenerAdapter() {
            override fun onClicked(ad: CachedAd) { seen += "clicked" }
            override fun onRewarded(ad: CachedAd) { seen += "rewarded" }
            override fun onShowing(ad: CachedAd) { seen += "showing" }
            override fun onDismissed(ad: CachedAd) { seen += "dismissed" }
            override fun onImpression(ad: CachedAd) { seen += "impression" }
            override fun onShowFailure(ad: CachedAd, msg: String) { seen += "failure" }
        })
        assertSame(container, view.parent)
        // Once the view is made for a ready ad, the cache no longer returns it.
        assertNull(cache.get("u-show"))
        view.performClick()
        (view as FrameLayout).getChildAt(1).performClick()
        assertEquals(listOf("showing", "impression", "clicked", "rewarded", "dismissed"), seen)
        assertNull(view.parent)
        assertEquals(listOf("reportAdShow", "reportAdClick", "reportAdReward", "reportAdClose"), reports.map { it.first })
    }

    @Test
    fun waitingCallbackGetsTheCachedAdOnlyOnceItsSlotHasLoaded() {
        sdk.preloadAd(null, app, request("open", "u-disp"))
        idle()
        // A hand-built item for a unit that is already cached: while isLoading is true dispatch
        // keeps the callback queued, and once it is false the callback gets the cached ad and the
        // queue is left empty.
        val item = CacheItem()
        item.adUnitId = "u-disp"
        item.isLoading = true
        item.addCallback(callback)
        item.dispatch()
        assertEquals(0, loaded.size)
        item.isLoading = false
        item.dispatch()
        assertSame(cache.get("u-disp"), loaded.single())
        assertNull(item.pollCallback())
    }
}
