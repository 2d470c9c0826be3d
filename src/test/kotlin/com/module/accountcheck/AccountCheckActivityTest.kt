/*
 * Starts AccountCheckActivity with and without the side extra. It checks the content fragment,
 * that the back icon reports and leaves, that recreation keeps a single search page, and that back
 * from the side entry goes by way of MainActivity.
 */
package com.module.accountcheck

import android.content.Intent
import android.view.KeyEvent
import android.util.Log
import com.elrivel.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AccountCheckActivityTest {

    /**
     * The side extra chooses the exit: false only finishes, while true also starts MainActivity.
     */
    private fun start(side: Boolean) =
        Robolectric.buildActivity(AccountCheckActivity::class.java, Intent().putExtra("side", side)).setup().get()

    @Test
    fun showsTheSearchPageAndTheBackIconReportsAndLeaves() {
        val activity = start(false)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.account_check_content) is AccountSearchFragment)
        activity.findViewById<android.view.View>(R.id.account_check_back_iv).performClick()
        // The report is detected as an INFO log line containing the click event name.
        assertTrue(ShadowLog.getLogs().any { it.type == Log.INFO && it.msg.contains("泄露查询_点击") })
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aRecreatedScreenKeepsOneSearchPage() {
        // recreate() restores saved fragments, so the activity must not add a second search page
        // when state is restored.
        val controller = Robolectric.buildActivity(AccountCheckActivity::class.java).setup().recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is AccountSearchFragment })
    }

    @Test
    fun backFromTheSideEntryGoesThroughTheMainScreen() {
        val activity = start(true)
        // onKeyUp must return true to show the back key was consumed.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertTrue(activity.isFinishing)
        // The MainActivity start goes through the Application, so its intent is read from the
        // Application's shadow, not the activity's.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
    }
}
