/*
 * Checks what playRewardVideo passes to its callback: true only when a rewarded ad was shown and
 * then closed, and false for an interstitial scene or an unknown scene id. Its companion closeAd
 * is shared with other tests to close whichever ad is on screen.
 */
package com.lanvelia.task

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskDialogLauncherTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs one play, idles so the ad shows, closes it and returns every answer. A list rather than
     * one value lets the tests assert that the callback fired exactly once.
     */
    private fun answerOf(adId: String?): List<Boolean> {
        val answers = ArrayList<Boolean>()
        TaskDialogLauncher().playRewardVideo(activity, adId) { answers.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        closeAd(activity.findViewById(android.R.id.content))
        return answers
    }

    @Test
    fun rewardVideoClosedAfterItsRewardAnswersTrue() {
        assertEquals(listOf(true), answerOf("preload_rewarded"))
    }

    @Test
    fun adWithoutRewardOrSceneWithoutConfigAnswersFalse() {
        // False comes both from a scene whose ad gives no reward and from a scene with no config.
        assertEquals(listOf(false), answerOf("preload_ins"))
        assertEquals(listOf(false), answerOf("no_such_scene"))
    }

    companion object {
        /** Taps the close control of the ad shown in the view tree, if one is shown. */
        fun closeAd(view: View): Boolean {
            // Only a TextView with the close text and a click listener counts, so a plain label
            // with the same text is passed over. The result is performClick's, which is true when
            // a listener ran.
            if (view is TextView && view.text.toString() == "关闭" && view.hasOnClickListeners()) return view.performClick()
            // Searches children depth-first and stops at the first match, so each call closes at
            // most one ad.
            if (view is ViewGroup) for (i in 0 until view.childCount) if (closeAd(view.getChildAt(i))) return true
            return false
        }
    }
}
