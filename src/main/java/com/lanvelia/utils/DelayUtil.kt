/*
 * Kotlin-lambda delay helper that hands the block to UiHandler's main-thread handler.
 */
package com.lanvelia.utils

object DelayUtil {
    /**
     * Runs block on the main thread after delayMillis.
     */
    @JvmStatic
    fun delay(delayMillis: Long, block: () -> Unit) = UiHandler.post(delayMillis, block)
}
