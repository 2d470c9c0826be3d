/*
 * Debounces taps app-wide through one shared timestamp of the last click that was let through.
 */
package com.lanvelia.utils

import android.os.SystemClock

object ClickUtils {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /**
     * True when this click comes within 500 ms of the last one that was let through.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A zero timestamp means no click yet, so the first call passes; a blocked click leaves
        // the time unchanged, e.g. taps at 1000, 1300 and 1600 ms: 1300 is blocked and 1600
        // passes.
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) return true
        lastClickTime = now
        return false
    }
}
