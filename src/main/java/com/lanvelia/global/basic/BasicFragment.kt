/*
 * Wraps the fragment's view lifecycle in simpler hooks and folds resume, pause and hide changes
 * into one visible-or-not signal. updateUserVisible compares isResumed && !isHidden with the last
 * reported value and calls onUserVisibleChanged only when it changes.
 */
package com.lanvelia.global.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanvelia.global.util.ActivityUtil

/**
 * Base of the app's pages. The view comes from getLayoutId; once it exists initView runs (by
 * default onInitView). Each resume runs onPageShown. Becoming visible to the user (resumed and not
 * hidden) or no longer visible runs onUserVisibleChanged (by default onVisibilityChanged).
 */
abstract class BasicFragment : Fragment() {
    /**
     * The last value reported to onUserVisibleChanged. It starts false, so the first visible
     * resume reports true.
     */
    private var userVisible = false

    abstract fun getLayoutId(): Int?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no layout id, Fragment's default runs; if that gives no view, onViewCreated and
        // therefore initView do not run.
        val layoutId = getLayoutId() ?: return super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    open fun initView() {
        onInitView()
    }

    open fun onInitView() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the visibility check, even while the fragment is hidden.
        onPageShown()
        updateUserVisible()
    }

    override fun onPause() {
        super.onPause()
        updateUserVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding a resumed page reports false and showing it again reports true; a hide change
        // while paused reports nothing, since the page is not visible either way.
        updateUserVisible()
    }

    open fun onPageShown() {
    }

    open fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        onVisibilityChanged(isVisibleToUser)
    }

    open fun onVisibilityChanged(isVisible: Boolean) {
    }

    /**
     * Added, with its view, to an activity that is not finishing or destroyed.
     */
    fun isFragmentAlive(): Boolean = isAdded && view != null && ActivityUtil.isAlive(activity)

    private fun updateUserVisible() {
        val visible = isResumed && !isHidden
        if (visible != userVisible) {
            userVisible = visible
            onUserVisibleChanged(visible)
        }
    }
}
