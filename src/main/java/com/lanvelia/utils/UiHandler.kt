/*
 * Wraps one Handler on the main Looper, shared by every caller, for posting lambdas or Runnables
 * and for cancelling Runnables.
 */
package com.lanvelia.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs code on the main thread, now or after a delay in milliseconds.
 */
object UiHandler {
    /**
     * Bound to the main looper, so blocks run on the UI thread whichever thread posts them.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(block: () -> Unit) {
        handler.post(block)
    }

    @JvmStatic
    fun post(delayMillis: Long, block: () -> Unit) {
        handler.postDelayed(block, delayMillis)
    }

    @JvmStatic
    fun postDelayed(delayMillis: Long, runnable: Runnable) {
        handler.postDelayed(runnable, delayMillis)
    }

    /**
     * Only Runnable posts can be cancelled; a lambda given to post is wrapped in a Runnable the
     * caller never holds.
     */
    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
