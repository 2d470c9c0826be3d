/*
 * Fixes the order of an activity's setup in onCreate, after the platform's own: content comes
 * first and page setup second, so initData can find views.
 */
package com.lanvelia.global.basic

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens. onCreate sets the content (setContentLayout, by default the layout of
 * getLayoutId) and then sets the page up (setupPages, by default initData). Back runs onBackClick,
 * which by default does the usual back.
 */
abstract class BasicActivity : AppCompatActivity() {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected val LOG_TAG: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout()
        setupPages()
    }

    /**
     * Returning null skips setContentView, for subclasses that set their content in some other
     * way.
     */
    open fun getLayoutId(): Int? = null

    open fun setContentLayout() {
        getLayoutId()?.let { setContentView(it) }
    }

    open fun setupPages() {
        initData()
    }

    open fun initData() {
    }

    override fun onBackPressed() {
        onBackClick()
    }

    /**
     * A subclass override that does not call super keeps the activity open when back is pressed.
     */
    open fun onBackClick() {
        super.onBackPressed()
    }
}
