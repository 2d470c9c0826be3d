/*
 * Drives MainActivity under Robolectric through its tabs, download float, guidance overlays, wifi
 * guide card, back-key chain, one-time page-show report and daily-task guide. Most tests post
 * events on the default EventBus and then read views through the synthetic properties. Every
 * activity is built through start(), which records its controller for tearDown. Apart from the
 * HOME guidance step, assertions come straight after a post with no idling, so they only pass if
 * the activity handles these events on the posting thread.
 */
package com.elrivel

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.gj.wifi.R
import com.lanvelia.data.DownloadAppInfo
import com.lanvelia.event.TabCheckEvent
import com.lanvelia.event.WifiGuideEvent
import com.lanvelia.global.sp.SpStore
import com.lanvelia.task.GuidanceStep
import com.lanvelia.task.IdiomGuidanceEvent
import com.lanvelia.view.DownloadDialog
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Every controller built in a test, in order, so tearDown reaches all of them, including the
     * two that pageShowReportsOaidOnceUntilKeyIsWritten creates.
     */
    private val controllers = ArrayList<ActivityController<MainActivity>>()

    private fun start(): MainActivity {
        // setup() runs create, start, resume and visible. The extra idle of the main looper then
        // runs anything posted during those steps, so the returned activity has finished its
        // start-up work.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controllers.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    // Activities left alive would stay registered on EventBus for the next test.
    @After
    fun tearDown() = controllers.forEach { it.destroy() }

    /**
     * The free-wifi tab is found by id rather than through a synthetic property; clicking it moves
     * the pager to page 1.
     */
    private fun MainActivity.freeWifiTab() = findViewById<RadioButton>(R.id.rb_free_wifi_tab)

    @Test
    fun radioButtonsSwitchPagesAndNewsTabIsGoneWithSwitchOff() {
        val a = start()
        // With the news switch off, the news tab is GONE and the pager holds only two pages: home
        // at 0 and free wifi at 1.
        assertEquals(View.GONE, a.rb_baidu_news.visibility)
        assertEquals(2, a.main_pager.adapter!!.itemCount)
        a.freeWifiTab().performClick()
        assertEquals(1, a.main_pager.currentItem)
        a.rb_home_page.performClick()
        assertEquals(0, a.main_pager.currentItem)
        a.freeWifiTab().performClick()
        // A TabCheckEvent for index 0 must bring the pager back to home even though the free-wifi
        // tab was the last one clicked.
        EventBus.getDefault().post(TabCheckEvent(0))
        assertEquals(0, a.main_pager.currentItem)
    }

    @Test
    fun downloadFloatFollowsStatusAndTapToastsOrOpensDialog() {
        val a = start()
        // currentStatus 1 with progress 40 shows the float and its icon, sets the ring to 40, and
        // makes a tap show only the toast asserted below.
        EventBus.getDefault().post(DownloadAppInfo(currentStatus = 1, targetStatus = 3, progress = 40))
        assertEquals(View.VISIBLE, a.circleProgressV.visibility)
        assertEquals(View.VISIBLE, a.downloadImage.visibility)
        assertEquals(40, a.circleProgressV.progress)
        a.circleProgressV.performClick()
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast())

        // currentStatus 2 puts the ring at 100 although the event still carries 40, and a tap now
        // opens a DownloadDialog instead of a toast.
        EventBus.getDefault().post(DownloadAppInfo(currentStatus = 2, targetStatus = 3, progress = 40))
        assertEquals(100, a.circleProgressV.progress)
        a.circleProgressV.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is DownloadDialog && dialog.isShowing)

        // currentStatus 0 hides both float views and also dismisses the dialog opened above.
        EventBus.getDefault().post(DownloadAppInfo(currentStatus = 0, targetStatus = 3))
        assertEquals(View.GONE, a.circleProgressV.visibility)
        assertEquals(View.GONE, a.downloadImage.visibility)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun homeGuidanceHighlightsHomeTabAndTapRunsStep() {
        val a = start()
        a.freeWifiTab().performClick()
        EventBus.getDefault().post(GuidanceStep.HOME)
        // The HOME step appears only after a delay; three seconds of looper time is enough for the
        // overlay to become visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, a.main_guidance_view.visibility)

        // The touch point is the home tab's centre in window coordinates minus the overlay's own
        // window offset, which puts it in the overlay's local coordinates. For example, a tab
        // centred at (90, 1800) with the overlay at (0, 30) gives (90, 1770).
        val tab = Rect()
        a.rb_home_page.getGlobalVisibleRect(tab)
        val at = IntArray(2)
        a.main_guidance_view.getLocationInWindow(at)
        val x = tab.exactCenterX() - at[0]
        val y = tab.exactCenterY() - at[1]
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point and time form a tap. Inside the highlight, it must
        // check the home tab, move the pager to 0 and hide the overlay.
        a.main_guidance_view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        a.main_guidance_view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))

        assertTrue(a.rb_home_page.isChecked)
        assertEquals(0, a.main_pager.currentItem)
        assertEquals(View.GONE, a.main_guidance_view.visibility)
    }

    @Test
    fun homeGuideEventShowsWifiGuideWhoseButtonRunsActionAndHidesIt() {
        val a = start()
        var ran = false
        // Type 0 shows the card whose button carries the label asserted below, unlike type 1 in
        // safeCheckGuideRunsActionFromButtonOnly. The lambda is the action that button must run.
        EventBus.getDefault().post(WifiGuideEvent(0, 0, 300) { ran = true })
        val button = a.findViewById<TextView>(R.id.wifi_guide_btn)
        assertEquals("立即加速", button.text.toString())
        assertTrue(button.isShown)
        button.performClick()
        assertTrue(ran)
        // A single click both runs the action and hides the guide, so the button is no longer
        // shown.
        assertFalse(button.isShown)
    }

    @Test
    fun backClosesOverlayThenStopsAtWifiGuideThenGoesHomeThenFinishes() {
        val a = start()
        // Back first only closes a visible guidance overlay; nothing else happens on that press.
        EventBus.getDefault().post(IdiomGuidanceEvent(Rect(0, 0, 50, 50)))
        assertEquals(View.VISIBLE, a.main_guidance_view.visibility)
        a.onBackPressed()
        assertEquals(View.GONE, a.main_guidance_view.visibility)

        // While the wifi guide is up, back is swallowed and the activity stays. Clicking the guide
        // button dismisses the guide so the next back can move on.
        EventBus.getDefault().post(WifiGuideEvent(1, 10, 300) {})
        a.onBackPressed()
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.wifi_guide_btn).performClick()

        // Back on the free-wifi tab returns to home instead of finishing; only back on the home
        // tab finishes.
        a.freeWifiTab().performClick()
        a.onBackPressed()
        assertTrue(a.rb_home_page.isChecked)
        assertEquals(0, a.main_pager.currentItem)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun pageShowReportsOaidOnceUntilKeyIsWritten() {
        // Precondition: the key is unset, so the first start is the one that sends the report.
        assertFalse(SpStore.get().getBoolean("key_main_oaid_pageshow_finished_2", false))
        start()
        assertTrue(SpStore.get().getBoolean("key_main_oaid_pageshow_finished_2", false))
        // The second start finds the key already written. It therefore logs only its screen_value
        // line, which gives one main_oaid_pageshow line against two screen_value lines under the
        // StatTracker tag.
        start()
        val tracked = ShadowLog.getLogsForTag("StatTracker").map { it.msg }
        assertEquals(1, tracked.count { it.startsWith("main_oaid_pageshow") })
        assertEquals(2, tracked.count { it.startsWith("screen_value") })
    }

    @Test
    fun tapOutsideHighlightDoesNotRunStep() {
        val a = start()
        a.freeWifiTab().performClick()
        // The highlight is the 50×50 square at the top left, and (200, 200) lies outside it. So
        // the overlay stays, and the pager keeps page 1 from the click above.
        EventBus.getDefault().post(IdiomGuidanceEvent(Rect(0, 0, 50, 50)))
        val time = SystemClock.uptimeMillis()
        a.main_guidance_view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        a.main_guidance_view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 200f, 200f, 0))
        assertEquals(View.VISIBLE, a.main_guidance_view.visibility)
        assertEquals(1, a.main_pager.currentItem)
    }

    @Test
    fun safeCheckGuideRunsActionFromButtonOnly() {
        val a = start()
        var runs = 0
        // Type 1 changes the button label, makes the boost card INVISIBLE (it keeps its space) and
        // shows the safety card.
        EventBus.getDefault().post(WifiGuideEvent(1, 10, 300) { runs++ })
        assertEquals("立即检测", a.findViewById<TextView>(R.id.wifi_guide_btn).text.toString())
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.guide_wifi_boost_layout).visibility)
        val safeCard = a.findViewById<View>(R.id.guide_wifi_safe_layout)
        assertEquals(View.VISIBLE, safeCard.visibility)
        // Clicking the card itself must neither run the action nor close the guide; only the
        // button does that.
        safeCard.performClick()
        assertEquals(0, runs)
        assertTrue(safeCard.isShown)
    }

    @Test
    fun dailyTaskCompleteShowsUserGuideUntilConfirmed() {
        val a = start()
        // Confirming hides the user guide only for that occasion: a second DAILY_TASK_COMPLETE
        // shows it again, so nothing stored blocks a repeat.
        EventBus.getDefault().post(GuidanceStep.DAILY_TASK_COMPLETE)
        val confirm = a.findViewById<View>(R.id.view_confirm)
        assertTrue(confirm.isShown)
        confirm.performClick()
        assertFalse(confirm.isShown)
        EventBus.getDefault().post(GuidanceStep.DAILY_TASK_COMPLETE)
        assertTrue(confirm.isShown)
    }
}
