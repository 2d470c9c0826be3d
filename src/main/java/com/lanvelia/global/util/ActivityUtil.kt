/*
 * Checks whether an activity is still usable before UI work on it, as ImageLoader and
 * BasicFragment do.
 */
package com.lanvelia.global.util

import android.app.Activity

object ActivityUtil {
    /**
     * True while the activity can still show things: not null, not finishing, not destroyed.
     */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
