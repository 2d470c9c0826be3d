/*
 * Runnable-based scheduling on UiHandler; removeTask needs the same Runnable instance that was
 * posted.
 */
package com.lanvelia.utils

object HandlerUtils {
    @JvmStatic
    fun postDelayed(delayMillis: Long, task: Runnable) = UiHandler.postDelayed(delayMillis, task)

    @JvmStatic
    fun removeTask(task: Runnable) = UiHandler.removeCallbacks(task)
}
