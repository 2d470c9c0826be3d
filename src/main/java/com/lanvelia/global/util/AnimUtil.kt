/*
 * Builds new fade animations on each call.
 */
package com.lanvelia.global.util

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

object AnimUtil {
    @JvmStatic
    fun fadeIn(): Animation = AlphaAnimation(0f, 1f).apply { duration = 300 }

    /**
     * 200 ms, the time MainActivity waits before hiding the faded view.
     */
    @JvmStatic
    fun fadeOut(): Animation = AlphaAnimation(1f, 0f).apply {
        duration = 200
        // Without this, the view would snap back to full alpha before it is hidden.
        fillAfter = true
    }
}
