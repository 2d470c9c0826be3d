/*
 * Delegates to ActivityUtil.isAlive, so both give the same answer.
 */
package com.lanvelia.global.util

import android.app.Activity

object ActivityUtils {
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = ActivityUtil.isAlive(activity)
}
