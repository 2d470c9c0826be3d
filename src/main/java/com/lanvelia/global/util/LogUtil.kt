/*
 * Writes debug-level messages to the Android log.
 */
package com.lanvelia.global.util

import android.util.Log

object LogUtil {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
