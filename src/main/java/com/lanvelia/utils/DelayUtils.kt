/*
 * Same as DelayUtil.delay under a postDelayed name, with the same main-thread scheduling.
 */
package com.lanvelia.utils

object DelayUtils {
    @JvmStatic
    fun postDelayed(delayMillis: Long, block: () -> Unit) = DelayUtil.delay(delayMillis, block)
}
