/*
 * Runs TestWifiActivity with and without a connected wifi network and advances the main looper one
 * second at a time to follow its timed sequence. The sequence is a wait, a result text in hint1, a
 * reward video, then a return to MainActivity. Videos are found and closed with
 * TaskDialogLauncherTest.closeAd, whose Boolean result tells whether one was on screen.
 */
package com.elrivel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import com.lanvelia.task.TaskDialogLauncherTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TestWifiActivityTest {

    /**
     * Advances the main looper clock by the given number of seconds, running every delayed post
     * that falls due in that span.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun hint1(activity: TestWifiActivity) = activity.findViewById<TextView>(R.id.test_wifi_hint1).text.toString()

    /**
     * Makes the connectivity service report a connected wifi network. The off-wifi test skips
     * this, so the activity does not see wifi there.
     */
    private fun onWifi() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @Test
    fun onWifiTheTestCompletesPlaysTheRewardVideoAndReturnsToMain() {
        onWifi()
        val activity = Robolectric.buildActivity(TestWifiActivity::class.java).setup().get()
        // At 3 s the completed text is not there yet, and at 4 s it is, so the check ends between
        // those points. One more second brings the reward video.
        idle(3)
        assertFalse(hint1(activity) == "检测完成")
        idle(1)
        assertEquals("检测完成", hint1(activity))
        idle(1)
        assertTrue("reward video shown", TaskDialogLauncherTest.closeAd(activity.findViewById(android.R.id.content)))
        // Closing the video leads, one second later, to the activity finishing and starting
        // MainActivity.
        idle(1)
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun backDuringTheWaitReturnsToMainOnceWithoutTheTest() {
        onWifi()
        val activity = Robolectric.buildActivity(TestWifiActivity::class.java).setup().get()
        idle(1)
        // Back at 1 s starts MainActivity at once. The 6 s idle that follows shows that the
        // pending check, the video and a second start were all dropped.
        activity.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        idle(6)
        assertFalse("no reward video", TaskDialogLauncherTest.closeAd(activity.findViewById(android.R.id.content)))
        // nextStartedActivity consumed the intent read above, so null here means there was no
        // second start.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun offWifiTheTestFailsAndStaysUntilBackReturnsToMain() {
        val activity = Robolectric.buildActivity(TestWifiActivity::class.java).setup().get()
        // Without wifi, the failure text is shown by 5 s, and the activity stays open until back
        // is pressed.
        idle(5)
        assertEquals("检测失败", hint1(activity))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
