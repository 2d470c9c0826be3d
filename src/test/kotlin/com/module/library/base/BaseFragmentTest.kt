/*
 * Checks BaseFragment's first-load hook. Page counts its onFirstLoad calls and returns null from
 * getLayoutId. The test expects a pause and resume cycle not to run onFirstLoad a second time, and
 * expects the page to report itself user-visible after the resume.
 */
package com.module.library.base

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    class Page : BaseFragment() {
        var firstLoads = 0

        override fun getLayoutId(): Int? = null

        override fun initViews() {}

        override fun initData() {}

        override fun onFirstLoad() {
            firstLoads++
        }
    }

    @Test
    fun firstLoadRunsOnceAndEveryResumeShowsThePage() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = Page()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        controller.pause().resume()
        assertEquals(1, page.firstLoads)
        assertTrue(page.isUserVisible)
    }
}
