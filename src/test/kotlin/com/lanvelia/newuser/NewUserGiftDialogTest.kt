/*
 * Shows NewUserGiftDialog over a bare activity with fixed texts and a listener that records which
 * callback ran. The tests check the dialog's texts, the privacy row that a stored switch hides,
 * and what each button does to the dialog. The amount button goes through a reward video first,
 * which closeAd from TaskDialogLauncherTest ends.
 */
package com.lanvelia.newuser

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lanvelia.R
import com.lanvelia.data.ReportReturn
import com.lanvelia.global.sp.SpStore
import com.lanvelia.task.TaskDialogLauncherTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewUserGiftDialogTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity and an empty
     * call list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = ArrayList<String>()

    private fun showDialog(): NewUserGiftDialog {
        // ReportReturn carries the award amount; the second and third arguments fill the content
        // line and the online-time sentence.
        val dialog = NewUserGiftDialog(activity, ReportReturn("0.3元"), "新人红包", "10分钟")
        dialog.setOnDialogListener(object : NewUserGiftDialog.OnDialogListener {
            override fun onGetAmountClick() { calls.add("amount") }
            override fun onServiceClick() { calls.add("service") }
            override fun onPrivacyClick() { calls.add("privacy") }
            override fun onCloseClick() { calls.add("close") }
        })
        dialog.show()
        return dialog
    }

    private fun NewUserGiftDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsAwardBalanceOnlineTimeAndPrivacyRow() {
        val dialog = showDialog()
        assertEquals("0.3元", dialog.text(R.id.tv_amount))
        assertEquals("我的奖励:0≈0元", dialog.text(R.id.tv_amount_text))
        assertEquals("新人红包", dialog.text(R.id.tvContent))
        assertEquals("在线满10分钟可继续领取奖励", dialog.text(R.id.imageView3_bottom_tv))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.privacy_text).visibility)

        // With the stored switch on, a newly shown dialog hides the privacy row; the row is read
        // from a second, fresh dialog.
        SpStore.get().putBoolean("key_privacy_switch", true)
        assertEquals(View.GONE, showDialog().findViewById<View>(R.id.privacy_text).visibility)
    }

    @Test
    fun getAmountPlaysTheRewardVideoThenReachesTheListener() {
        val dialog = showDialog()
        // The click dismisses the dialog at once but holds the listener call until the reward
        // video is closed.
        dialog.findViewById<View>(R.id.get_amount).performClick()
        assertFalse(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling lets the ad start, yet the listener has not been told anything.
        assertEquals(emptyList<String>(), calls)
        assertTrue(TaskDialogLauncherTest.closeAd(activity.findViewById(android.R.id.content)))
        assertEquals(listOf("amount"), calls)
    }

    @Test
    fun serviceAndPrivacyKeepTheDialogWhileCloseDismissesIt() {
        val dialog = showDialog()
        // Service and privacy report to the listener but leave the dialog up; close reports and
        // dismisses. Calls arrive in click order.
        dialog.findViewById<View>(R.id.serviceBtn).performClick()
        dialog.findViewById<View>(R.id.privacyBtn).performClick()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.dialog_close).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("service", "privacy", "close"), calls)
    }
}
