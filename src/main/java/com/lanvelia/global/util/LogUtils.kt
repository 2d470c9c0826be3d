/*
 * Delegates to LogUtil.log with the same tag and message.
 */
package com.lanvelia.global.util

object LogUtils {
    @JvmStatic
    fun log(tag: String, msg: String) = LogUtil.log(tag, msg)
}
