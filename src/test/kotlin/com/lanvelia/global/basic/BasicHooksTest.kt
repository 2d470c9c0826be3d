/*
 * Pins down the template hooks of BasicActivity and BasicFragment by subclassing them, recording
 * each hook call in a list and comparing against exact sequences. The activities show that a
 * layout id leads to content and then initData, and that setContentLayout together with setupPages
 * skips initData. They also show that back goes to onBackClick. The fragment shows its hook order
 * through add, hide, show, host pause and remove.
 */
package com.lanvelia.global.basic

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasicHooksTest {

    /**
     * Uses a platform list-item layout, so finding its text view inside initData proves the
     * content was set first.
     */
    class LayoutActivity : BasicActivity() {
        val calls = ArrayList<String>()
        override fun getLayoutId(): Int = android.R.layout.simple_list_item_1
        override fun initData() {
            calls += "initData:" + (findViewById<View>(android.R.id.text1) != null)
        }
        override fun onBackClick() {
            calls += "back"
        }
    }

    /**
     * Sets its content itself instead of giving a layout id, and overrides setupPages, so the base
     * class order and the skipped initData become visible.
     */
    class PagesActivity : BasicActivity() {
        val calls = ArrayList<String>()
        override fun setContentLayout() {
            calls += "content"
            setContentView(FrameLayout(this))
        }
        override fun setupPages() {
            calls += "pages"
        }
        override fun initData() {
            calls += "initData"
        }
    }

    /**
     * Records each hook. initView and onUserVisibleChanged call super, so the base class still
     * drives onInitView, onPageShown and onVisibilityChanged after them.
     */
    class PageFragment : BasicFragment() {
        val calls = ArrayList<String>()
        override fun getLayoutId(): Int? = android.R.layout.simple_list_item_1
        override fun initView() {
            calls += "initView:" + (view != null)
            super.initView()
        }
        override fun onInitView() {
            calls += "onInitView"
        }
        override fun onPageShown() {
            calls += "shown"
        }
        override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
            calls += "user:$isVisibleToUser"
            super.onUserVisibleChanged(isVisibleToUser)
        }
        override fun onVisibilityChanged(isVisible: Boolean) {
            calls += "visible:$isVisible"
        }
    }

    @Test
    fun layoutIdHooksRunAfterTheContentAndBackGoesToOnBackClick() {
        val activity = Robolectric.buildActivity(LayoutActivity::class.java).setup().get()
        // Back is handled by onBackClick alone: it is recorded, and the activity does not finish.
        activity.onBackPressed()
        assertEquals(listOf("initData:true", "back"), activity.calls)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun ownSetupPagesReplacesInitData() {
        val activity = Robolectric.buildActivity(PagesActivity::class.java).setup().get()
        // initData never runs when setupPages is overridden; the content hook comes first.
        assertEquals(listOf("content", "pages"), activity.calls)
    }

    @Test
    fun fragmentHooksFollowCreateResumeHideAndPause() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = PageFragment()
        // commitNow takes the fragment straight to the host's resumed state. One add therefore
        // yields the whole start sequence: view present, onInitView, first page shown, then
        // user-visible and visible set to true.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(listOf("initView:true", "onInitView", "shown", "user:true", "visible:true"), fragment.calls)
        assertTrue(fragment.isFragmentAlive())

        fragment.calls.clear()
        // Hide gives the false pair, show the true pair, and pausing the host the false pair
        // again; onPageShown does not repeat on show.
        controller.get().supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        controller.get().supportFragmentManager.beginTransaction().show(fragment).commitNow()
        controller.pause()
        assertEquals(listOf("user:false", "visible:false", "user:true", "visible:true", "user:false", "visible:false"), fragment.calls)

        controller.get().supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Once removed, the fragment no longer counts as alive.
        assertFalse(fragment.isFragmentAlive())
    }
}
